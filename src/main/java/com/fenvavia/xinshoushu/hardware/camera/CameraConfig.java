/*
 * Wraps a PhotoObj with read-only getters for the camera screen. A null PhotoObj is replaced by a
 * new one, so callers get its field defaults. getQuality and getJpegQuality return the same value.
 */
package com.fenvavia.xinshoushu.hardware.camera;

/**
 * The camera screen's view of a PhotoObj; without one the PhotoObj defaults apply.
 */
public class CameraConfig {
    private final PhotoObj obj;

    public CameraConfig(PhotoObj obj) {
        // Example: new CameraConfig(null).getWidth() returns 800, the PhotoObj default.
        this.obj = obj != null ? obj : new PhotoObj();
    }

    public int getWidth() {
        return obj.width;
    }

    public int getHeight() {
        return obj.height;
    }

    public int getPictureWidth() {
        return obj.pictureWidth;
    }

    public int getPictureHeight() {
        return obj.pictureHeight;
    }

    public int getJpegQuality() {
        return obj.quality;
    }

    public int getQuality() {
        return getJpegQuality();
    }

    public String getWarningMessage() {
        return obj.warningMessage;
    }

    public boolean isAlbumMode() {
        return obj.albumMode;
    }

    public boolean shouldProcessAlbumPhoto() {
        return obj.processAlbumPhoto;
    }

    public boolean isGrayscale() {
        return obj.grayscale;
    }

    public boolean isFrontFacing() {
        return obj.frontFacing;
    }

    public boolean isPreviewEnabled() {
        return obj.previewEnabled;
    }

    public boolean isOverlayEnabled() {
        return obj.overlayEnabled;
    }

    public boolean isOrientationChecked() {
        return obj.orientationChecked;
    }

    public boolean isBackAllowed() {
        return obj.backAllowed;
    }
}
