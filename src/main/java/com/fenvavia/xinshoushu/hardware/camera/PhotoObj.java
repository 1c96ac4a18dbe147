/*
 * Holds the settings of one photo; its field initialisers are the defaults the camera screen sees
 * when no object is given.
 */
package com.fenvavia.xinshoushu.hardware.camera;

/**
 * Settings of one photo evidence: the camera screen reads them through CameraConfig.
 */
public class PhotoObj {
    public int Cid;
    /**
     * Preview size defaults to 800x600 and picture size to 1280x720.
     */
    public int width = 800;
    public int height = 600;
    public int pictureWidth = 1280;
    public int pictureHeight = 720;
    /**
     * JPEG quality on the 0 to 100 scale.
     */
    public int quality = 80;
    public String warningMessage = "请确认照片清晰可辨";
    public boolean albumMode;
    public boolean processAlbumPhoto;
    public boolean grayscale;
    public boolean frontFacing;
    public boolean previewEnabled = true;
    public boolean overlayEnabled;
    public boolean orientationChecked;
    public boolean backAllowed = true;
}
