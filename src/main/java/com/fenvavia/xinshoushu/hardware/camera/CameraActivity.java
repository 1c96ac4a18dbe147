/*
 * Runs one capture request. It either shows a full-screen landscape camera screen or hands off to
 * the system picture chooser, choosing by an int extra in the launching Intent. In the camera
 * flow, buildCameraView builds every view in code and wires listeners. showPreview then swaps in a
 * still-image screen with confirm and retake buttons and starts a check task, and saveAndFinish
 * writes the image on a background thread and closes. In the chooser flow, onActivityResult
 * resolves the picked file path and copies it to outputPath. Each outcome goes back through
 * setResult and, when one is registered, the shared CaptureCallback; accelerometer readings feed
 * orientationHelper, while deviceOrientation drives view rotation, preview rotation and the
 * orientation lock.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvavia.xinshoushu.UI.BackgroundTask;
import com.fenvavia.xinshoushu.UI.PreviewImageView;
import com.fenvavia.xinshoushu.config.ConfigManager;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Iterator;
import java.util.List;

/**
 * Activity that also serves as its own accelerometer listener; it is registered in onResume and
 * unregistered in onPause, and it holds the camera and result screens it builds in code.
 */
@NBSInstrumented
public class CameraActivity extends Activity implements SensorEventListener
{
    /**
     * Intent extra key for the operation type; onCreate switches on it: 1 opens the camera screen,
     * 2 opens the picture chooser, and any other value, including a missing extra read as 0,
     * cancels and finishes.
     */
    public static final String BUNDLE_OPER_TYPE="BUNDLE_OPER_TYPE";
    /**
     * Key for the int that selects a CameraConfig through PhotoHelper.getConfig; it is read from
     * the Intent extras on first launch and from the saved-state Bundle on recreation.
     */
    public static final String BUNDLE_PHOTO_CONFIG_KEY="BUNDLE_PHOTO_CONFIG_KEY";

    public static final int BUNDLE_OPER_TYPE_PHOTO=1;
    public static final int BUNDLE_OPER_TYPE_GALLERY=2;

    //选择图片的请求码
    public static final int REQUEST_CODE_GALLERY = 99;
    /**
     * Saved-state flag; onSaveInstanceState stores orientationLocked under it, and onCreate takes
     * the restore branch only when it reads back true.
     */
    private final static String KEY_PREVIEW_SAVED = "IS_PREVIEW_SAVED";
    private final static String KEY_PREVIEW_IMAGE = "BUNDLE_PREVIEW_IMAGE";
    private final static String KEY_CAMERA_ID = "BUNDLE_CAMERA_ID";
    private final static String KEY_ORIENTATION = "BUNDLE_ORIENTATION";
    /**
     * Keeps outputPath across recreation, so a restored instance still writes to the file the
     * caller named.
     */
    private final static String KEY_IMAGE_BUFFER_LOCATION = "BUNDLE_IMAGE_BUFFER_LOCATION";
    /**
     * Views are built in code without XML, so these ids are the only way findViewById and
     * rotateViews can get them back; ids inside one content tree must stay distinct.
     */
    private final static int ID_PREVIEW_IMAGE = 1,
            ID_BOTTOM_BAR = 2,
            ID_CONFIRM_BUTTON = 3,
            ID_RETAKE_BUTTON = 4,
            ID_CAMERA_VIEW = 5,
            ID_SHOOT_BUTTON = 6,
            ID_LABEL_FIRST = 7,
            ID_LABEL_SECOND = 8;
    /**
     * Value buildCameraView writes into displayOrientation each time the camera screen is rebuilt.
     */
    private static final int ROTATION_DEFAULT = 1;
    private static final String TAG = "CameraActivity";
    /**
     * Auxiliary class used to determine the orientation for the OSD.
     */
    private BitmapScaler orientationHelper;
    /**
     * Context passed to every view constructor and to the check task; it is always this instance.
     */
    private Activity hostActivity = this;
    /**
     * The UI Content for the camera.
     */
    private FrameLayout cameraLayout;
    /**
     * The UI content for the result.
     */
    private RelativeLayout resultLayout;
    /**
     * Sensor manager used to calculate the device orientation.
     */
    private SensorManager sensorManager;
    /**
     * Sensor used to calculate the device rotation.
     */
    private Sensor sensor;
    /**
     * Configuration for the internal Camera API.
     */
    CameraConfig photoConfig;
    /**
     * Helper class for controlling Camera interaction.
     */
    CameraPreview cameraView;
    /**
     * Bitmap used to draw the preview of the picture.
     */
    Bitmap previewBitmap;
    /**
     * Id of the currently used Camera API.
     */
    int cameraId = 0;
    /**
     * Flag set once the screen orientation has been locked.
     */
    boolean orientationLocked = false;
    boolean busy = false;
    /**
     * Starts at 1 and is reset to ROTATION_DEFAULT (also 1) by buildCameraView.
     */
    int displayOrientation = 1;
    /**
     * Path to the file where the image shall be written.
     */
    String outputPath;
    boolean photoTaken = false;
    /**
     * Key for the current photo configuration.
     */
    private int photoConfigKey;
    /**
     * Defines the device's current orientation.
     */
    int deviceOrientation = Surface.ROTATION_0;
    /**
     * Flag determining if the OSD is displayed.
     */
    boolean previewActive = true;
    /**
     * Flags used to determine wether all sensors are active.
     */
    private int sensorFlags = 0;
    /**
     * Callback invoked when a picture is taken.
     */
    Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);
    /**
     * Sets up the camera screen and the orientation sensors.
     */
    private void initialize() {
        // Lock the screen oritentation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Set before buildCameraView, which reads screen sizes, pixel conversions and drawables
        // from the same ConfigManager instance.
        ConfigManager.getInstance().setContext(this);

        buildCameraView();


        // setupSensors runs after the views exist; the listener itself is registered only later,
        // in onResume.
        setupSensors();
        // 153 marks the device orientation as not yet known
        deviceOrientation = 153;
        // Enable rendering of the OSD
        previewActive = true;

    }

    /**
     * Rotates the instruction views towards the given orientation.
     *
     * @param orientation The new orientation.
     */
    void rotateViews(int orientation) {
        // Nothing animates when the orientation is unchanged or deviceOrientation still holds the
        // unknown marker. This method never writes deviceOrientation itself, so the caller must
        // update it for the next call to start from the new angle.
        if (orientation != deviceOrientation &&
                deviceOrientation != 153) {
            int fromDegrees = getRotationAngle();
            // Angles are negative multiples of 90 taken from Surface rotation indexes; for
            // example, going from ROTATION_0 (0) to ROTATION_90 (1) animates from 0 to -90
            // degrees, and to ROTATION_270 (3) from 0 to -270.
            int toDegrees = -orientation * 90;
            RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);

            animation.setDuration(500);
            // Without fill-after the views would snap back to their unrotated pose once the 500 ms
            // animation ends.
            animation.setFillAfter(true);
            // A second animation object with the same angles drives both labels, so the shutter
            // button and the labels each run their own instance.
            RotateAnimation labelAnimation = new RotateAnimation(fromDegrees,
                    toDegrees,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);

            labelAnimation.setDuration(500);
            labelAnimation.setFillAfter(true);
            View btnPhotoShoot = findViewById(ID_SHOOT_BUTTON);
            View btnPhotoShootLable1 = findViewById(ID_LABEL_FIRST);
            View btnPhotoShootLable2 = findViewById(ID_LABEL_SECOND);
            // These views exist only while the camera layout is the content view; after
            // showPreview calls setContentView with the result layout, findViewById returns null
            // and the matching animation is skipped.
            if (btnPhotoShoot != null) {
                btnPhotoShoot.startAnimation(animation);
            }

            if (btnPhotoShootLable1 != null)
                btnPhotoShootLable1.startAnimation(labelAnimation);

            if (btnPhotoShootLable2 != null)
                btnPhotoShootLable2.startAnimation(labelAnimation);
        }
    }

    /**
     * Executes a thread for processing the preview
     * picture and saves it to the output file.
     *
     * @param bitmap The preview picture
     */
    void saveAndFinish(Bitmap bitmap) {

        // The save runs off the UI thread while RESULT_OK is set and the activity finishes right
        // away, so the result code is already set before the bitmap write has run and does not
        // depend on its outcome.
        Thread finalizeProcess = new Thread(new SaveBitmapTask(this, bitmap));

        finalizeProcess.start();
        this.setResult(RESULT_OK);
        this.finish();
    }

    /**
     * Reports an outcome to the registry's CaptureCallback and does nothing when none is
     * registered; this file passes false for cancel, back, unknown operation or a failed copy, and
     * true for a successful chooser copy.
     */
    static void notifyResult(boolean result) {
        CaptureCallback captureCallback =
                CallbackRegistry.getInstance().getCaptureCallback();

        if (captureCallback != null) {
            captureCallback.onSaveFinished(result);
        }
    }

    /**
     * False on first launch, where the Bundle is null, and whenever the flag is absent, since
     * getBoolean then returns false.
     */
    private static boolean hasSavedPreview(Bundle savedState) {
        return savedState != null && savedState.getBoolean(
                KEY_PREVIEW_SAVED);
    }

    /**
     * Builds the camera screen. A black root frame holds a container with the centered
     * CameraPreview and an overlay with a translucent strip along the right edge; the strip holds
     * the shutter button and a bottom column of label, camera switch and label. photoConfig must
     * be set first, because the preview constructor reads it. The method sets this tree as
     * content, stores cameraLayout and cameraView, and wires the preview, result and shutter
     * callbacks.
     */
    final void buildCameraView() {
        Activity activityContext = hostActivity;
        ConfigManager manager = ConfigManager.getInstance();
        FrameLayout cameraLayout = new FrameLayout(activityContext);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);

        cameraLayout.setLayoutParams(frameParams);
        cameraLayout.setBackgroundColor(Color.BLACK);
        RelativeLayout cameraContainer = new RelativeLayout(activityContext);
        RelativeLayout.LayoutParams relativeParams =
                new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);

        cameraContainer.setLayoutParams(relativeParams);
        CameraPreview cameraView =
                new CameraPreview(activityContext, 1280, 720,
                        photoConfig.isFrontFacing(), photoConfig.getJpegQuality());

        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        cameraView.setLayoutParams(overlayParams);
        cameraView.setId(ID_CAMERA_VIEW);
        overlayParams = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
        // -1 is the value of RelativeLayout.TRUE, which switches the centering rule on; the same
        // value is used for every addRule call here.
        overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        RelativeLayout overlayContainer = new RelativeLayout(activityContext);

        overlayContainer.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        FrameLayout rightContainer = new FrameLayout(activityContext);

        // The strip takes one eighth of the screen width; on a 1920-pixel-wide screen it is 240 px
        // wide.
        rightContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                manager.getScreenWidthPixals() / 8,
                LayoutParams.MATCH_PARENT));
        relativeParams = (RelativeLayout.LayoutParams) rightContainer.getLayoutParams();
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        // ARGB color with alpha 0x46 (70 of 255), so the strip is black at about 27% opacity over
        // the live preview.
        rightContainer.setBackgroundColor(Color.parseColor("#46000000"));

        RelativeLayout imageContainer = new RelativeLayout(activityContext);
        FrameLayout.LayoutParams pictureButtonParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);

        imageContainer.setLayoutParams(pictureButtonParams);
        RelativeLayout.LayoutParams shootButtonParams =
                new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

        ImageButton btnPhotoShoot = new ImageButton(activityContext);
        btnPhotoShoot.setLayoutParams(shootButtonParams);
        shootButtonParams = (RelativeLayout.LayoutParams) btnPhotoShoot.getLayoutParams();
        shootButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // A color of 0 is fully transparent, so only the shutter drawable shows.
        btnPhotoShoot.setBackgroundColor(0);
        btnPhotoShoot.setImageDrawable(manager.getPhotoShoot());
        btnPhotoShoot.setId(ID_SHOOT_BUTTON);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        layoutParams.bottomMargin = manager.getFitPxSize(40);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        LinearLayout buttonLabelContainer = new LinearLayout(activityContext);

        buttonLabelContainer.setLayoutParams(layoutParams);
        buttonLabelContainer.setOrientation(LinearLayout.VERTICAL);
        buttonLabelContainer.setGravity(Gravity.CENTER);
        TextView labelView1 = new TextView(activityContext);

        labelView1.setId(ID_LABEL_FIRST);
        labelView1.setTextSize(15.0f);
        labelView1.setTextColor(Color.WHITE);
        labelView1.setText(UiStrings.LABEL_FIRST);
        LinearLayout.LayoutParams labelLayoutParams1 =
                new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

        labelLayoutParams1.bottomMargin = manager.dipToPixel(5);
        labelView1.setLayoutParams(labelLayoutParams1);
        TextView labelView2 = new TextView(activityContext);

        labelView2.setId(ID_LABEL_SECOND);
        labelView2.setTextSize(15.0f);
        labelView2.setTextColor(Color.WHITE);
        labelView2.setText(UiStrings.LABEL_SECOND);
        LinearLayout.LayoutParams labelLayoutParams2 =
                new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

        labelLayoutParams2.topMargin = manager.dipToPixel(5);
        labelView2.setLayoutParams(labelLayoutParams2);
        CheckBox switchButton = new CheckBox(activityContext);
        LinearLayout.LayoutParams switchButtonParams =
                new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

        switchButton.setLayoutParams(switchButtonParams);
        switchButton.setBackgroundDrawable(manager.getCameraSwitchBg());
        // A transparent button drawable hides the standard check mark, leaving the background
        // drawable from ConfigManager to show the checked state.
        switchButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Without a front camera the switch stays disabled and gets no listener; otherwise it
        // starts checked when the config asks for front-facing and gets a listener holding the
        // live preview.
        if (!PhotoHelper.hasFrontCamera()) {
            switchButton.setEnabled(false);
        } else {
            switchButton.setChecked(photoConfig.isFrontFacing());
            switchButton.setOnCheckedChangeListener(new CheckedChangeListener(
                    this, switchButton, cameraView));
        }
        // Adding in this order stacks the first label above the switch and the second label below
        // it in the vertical column.
        buttonLabelContainer.addView(labelView1);
        buttonLabelContainer.addView(switchButton);
        buttonLabelContainer.addView(labelView2);
        cameraContainer.addView(cameraView);
        imageContainer.addView(btnPhotoShoot);
        imageContainer.addView(buttonLabelContainer);
        rightContainer.addView(imageContainer);
        overlayContainer.addView(rightContainer);
        cameraLayout.addView(cameraContainer);
        cameraLayout.addView(overlayContainer);
        // The runnable is queued on the UI thread and runs after this method returns, which is
        // after setContentView below has attached the tree.
        cameraLayout.post(new AddViewRunnable(this, cameraView, activityContext,
                cameraContainer));

        this.cameraLayout = cameraLayout;
        // Looks the preview up again by id; this finds the same instance created above, which is
        // now stored in the field.
        this.cameraView = (CameraPreview) this.cameraLayout
                .findViewById(ID_CAMERA_VIEW);

        CameraPreview preview = this.cameraView;

        this.displayOrientation = ROTATION_DEFAULT;
        // The preview callback runnable is posted only when the config enables preview.
        if (photoConfig != null && photoConfig.isPreviewEnabled()) {
            preview.post(new CallbackRunnable(this, preview));
        }


        // Results from CameraPreview are delivered to ResultCallback, which holds this activity.
        preview.setResultCallback(new ResultCallback(this));
        final ImageButton btnPhoto = (ImageButton) this.cameraLayout
                .findViewById(ID_SHOOT_BUTTON);

        AutoFocusListener autoFocusListener = new AutoFocusListener(this, preview);

        // Shutter taps go to FocusClickListener together with the preview and the autofocus
        // listener, and the capture path continues from there.
        btnPhoto.setOnClickListener(new FocusClickListener(this, preview, autoFocusListener));
        // Replaces whatever content was shown before, including the result layout when this method
        // runs again from reinitialize.
        setContentView(this.cameraLayout);
        this.previewActive = true;
    }

    /**
     * Stops the camera preview and replaces the content with the result screen: a full-size image
     * view plus a bottom bar with confirm and retake buttons. The input bitmap is rotated to the
     * device orientation, recycled, and the rotated copy is shown, handed to the check task, and
     * bound to the button listener.
     */
    final void showPreview(Bitmap image) {
        // Marks the on-screen overlay as inactive while the still image is shown.
        previewActive = false;
        if (cameraView != null) {
            cameraView.stopPreview();
        }
        ConfigManager manager = ConfigManager.getInstance();
        RelativeLayout resultLayout = new RelativeLayout(hostActivity);
        RelativeLayout.LayoutParams resultParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        resultLayout.setLayoutParams(resultParams);
        resultLayout.setBackgroundColor(Color.BLACK);
        PreviewImageView cameraView = new PreviewImageView(hostActivity);

        cameraView.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cameraView.setId(ID_PREVIEW_IMAGE);
        RelativeLayout.LayoutParams overlayParams =
                (RelativeLayout.LayoutParams) cameraView.getLayoutParams();

        overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        FrameLayout bottomBar = new FrameLayout(hostActivity);

        // The bar is one seventh of the screen height; on a 1080-pixel-high screen that is 154 px
        // after integer division.
        bottomBar.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, manager.getScreenHeightPixals() / 7));
        bottomBar.setId(ID_BOTTOM_BAR);
        LinearLayout barLayout = new LinearLayout(hostActivity);

        barLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Button optBtn1 = new Button(hostActivity);

        optBtn1.setId(ID_CONFIRM_BUTTON);
        // Both buttons have weight 1 with MATCH_PARENT width, so they split the bar evenly.
        optBtn1.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
        optBtn1.setText("确定");
        optBtn1.setTextColor(Color.WHITE);
        optBtn1.setBackgroundDrawable(manager.getPicPreviewBtnOkBg());
        Button optBtn2 = new Button(hostActivity);

        optBtn2.setId(ID_RETAKE_BUTTON);
        optBtn2.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
        optBtn2.setText("重新拍照");
        optBtn2.setTextColor(Color.WHITE);
        optBtn2.setBackgroundDrawable(manager.getPicPreviewBtnCalcelBg());
        barLayout.addView(optBtn1);
        barLayout.addView(optBtn2);
        bottomBar.addView(barLayout);
        resultLayout.addView(cameraView);
        resultLayout.addView(bottomBar);
        this.resultLayout = resultLayout;
        setContentView(this.resultLayout);
        FrameLayout frameBottomBar = (FrameLayout) this.resultLayout
                .findViewById(ID_BOTTOM_BAR);
        // Taps on the image are routed to VisibilityToggleListener, which is given the bottom bar.
        VisibilityToggleListener visibilityListener = new VisibilityToggleListener(
                this, frameBottomBar);
        this.resultLayout
                .findViewById(ID_PREVIEW_IMAGE)
                .setOnClickListener(visibilityListener);
        PreviewImageView imageView = (PreviewImageView) findViewById(ID_PREVIEW_IMAGE);
        Matrix m = new Matrix();
        // Rotation is the Surface index times 90; for example ROTATION_90 (1) gives 90 degrees and
        // ROTATION_180 (2) gives 180.
        int reqAngle = this.deviceOrientation * 90;

        // Shifting right by one halves width and height, so the rotation pivots around the image
        // center.
        m.postRotate(reqAngle, image.getWidth() >> 1, image.getHeight() >> 1);
        CameraInfo info = new CameraInfo();

        // cameraId comes from configurePictureSize on a live capture, or from saved state on
        // recreation.
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            if (this.deviceOrientation == Surface.ROTATION_270 ||
                    this.deviceOrientation == Surface.ROTATION_90) {
                // For a front camera held at ROTATION_90 the total becomes 90 + 180 = 270 degrees;
                // at ROTATION_270 it becomes 270 + 180 = 450, which is the same as 90.
                m.postRotate(180f, image.getWidth() >> 1, image.getHeight() >> 1);
            }
        }
        // The whole source area is copied, so the matrix rotation is the only transform; filtering
        // is off.
        Bitmap croppedImage = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
                image.getHeight(), m, false);

        // After this call the caller's bitmap is recycled and must not be drawn or reused.
        image.recycle();

        imageView.setBitmap(croppedImage);
        Button confirmButton = (Button) this.resultLayout
                .findViewById(ID_CONFIRM_BUTTON);
        final Button retakeButton = (Button) this.resultLayout
                .findViewById(ID_RETAKE_BUTTON);
        // One listener instance serves both buttons; it receives both of them and the rotated
        // bitmap, so it can act on either click.
        ConfirmClickListener confirmListener = new ConfirmClickListener(this,
                confirmButton, croppedImage, retakeButton);

        // The check task shows the progress message and receives the same rotated bitmap that the
        // confirm path uses.
        BackgroundTask<String, String, String> checkTask = new CheckPictureTask(this,
                hostActivity, UiStrings.PROGRESS_MESSAGE, croppedImage);
        String[] taskParams = {""};
        // An AsyncTask is started through the instrumentation helper and any other BackgroundTask
        // through its own execute; either way it gets a single empty-string parameter.
        if (!(checkTask instanceof AsyncTask)) {
            checkTask.execute(taskParams);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) checkTask, taskParams);
        }
        confirmButton.setOnClickListener(confirmListener);
        retakeButton.setOnClickListener(confirmListener);
    }

    /**
     * Rebuilds the camera screen and sensors, and resets the orientation to unknown so the next
     * rotateViews call does not animate. Unlike onCreate, it does not call saveContext again, so
     * finish still restores the context saved at first launch.
     */
    void reinitialize() {

        // Lock the screen oritentation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ConfigManager.getInstance().setContext(this);

        buildCameraView();


        setupSensors();
        deviceOrientation = 153;
        // Enable rendering of the OSD
        previewActive = true;
    }

    /**
     * Sets the best picture size to the Camera of the specific instance.
     */
    @SuppressLint("NewApi")
    void configurePictureSize() {
        // Reads the camera and its id from the preview. From the supported picture sizes it picks
        // the one with the smallest sum of width and height differences to the configured size,
        // then applies that size and the JPEG quality.
        Camera parent = cameraView.getCamera();

        // cameraId is updated even when no camera is open, and showPreview later reads it to tell
        // front from back.
        this.cameraId = this.cameraView.getCameraId();
        if (parent != null && photoConfig != null) {
            try {
                Camera.Parameters params = parent.getParameters();
                List<Camera.Size> availableSizes = params.getSupportedPictureSizes();
                int bestWidth = photoConfig.getPictureWidth();
                int bestHeight = photoConfig.getPictureHeight();
                // Starting at the largest int means the first listed size always replaces the
                // configured default. For example, with a configured 1600x1200, 1920x1080 scores
                // 320+120=440 and 1280x960 scores 320+240=560, so 1920x1080 is chosen.
                int marginOfError = Integer.MAX_VALUE;
                Iterator<Camera.Size> iterator = availableSizes.iterator();

                while (iterator.hasNext()) {
                    Camera.Size proposal = iterator.next();
                    int error = Math.abs(proposal.width - photoConfig.getPictureWidth()) +
                            Math.abs(proposal.height - photoConfig.getPictureHeight());

                    // The comparison is strict, so on a tie the size listed first is kept.
                    if (marginOfError > error) {
                        bestWidth = proposal.width;
                        bestHeight = proposal.height;
                        marginOfError = error;
                    }
                }

                // An empty size list leaves the configured width and height in place.
                params.setPictureSize(bestWidth, bestHeight);
                params.setJpegQuality(photoConfig.getJpegQuality());
                // Camera.setParameters throws a RuntimeException for values the driver rejects;
                // the catch below prints it and the camera keeps its previous parameters.
                parent.setParameters(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从Intent中取出一些传入参数
     */
    private void readIntentExtras() {
        // Reads the same extras as the first-launch branch of onCreate and acts on the operation
        // type; the extras Bundle must be present.
        Intent intent = getIntent();
        Bundle vars = intent.getExtras();
        // The "output" extra is the destination file path used by the save and copy paths.
        outputPath = vars.getString("output");

        photoConfigKey = vars.getInt(BUNDLE_PHOTO_CONFIG_KEY);
        // PhotoHelper.getInstance is called with this context before the static config lookup, in
        // the same order onCreate uses.
        PhotoHelper.getInstance(this);
        photoConfig = PhotoHelper.getConfig(photoConfigKey);
        int operType = vars.getInt(BUNDLE_OPER_TYPE);
        switch (operType) {
            case BUNDLE_OPER_TYPE_PHOTO:
                buildCameraView();
                break;
            case BUNDLE_OPER_TYPE_GALLERY:
                Intent innerIntent = new Intent();//调用图库
                innerIntent.setType("image/*");
                innerIntent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser's answer arrives in onActivityResult under REQUEST_CODE_GALLERY.
                startActivityForResult(Intent.createChooser(innerIntent, "Select Picture"), REQUEST_CODE_GALLERY);//启动图库
                break;
            default:
                setResult(RESULT_CANCELED);
                notifyResult(false);
                finish();
        }
    }

    /**
     * Builds the same image chooser Intent as the operation-type switch and starts it under
     * REQUEST_CODE_GALLERY.
     */
    private void openGallery() {
        Intent intent = new Intent();//调用图库
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_CODE_GALLERY);//启动图库
    }

    /**
     * Builds the same view tree as buildCameraView and posts the same runnable, but only returns
     * the root. It does not set content, store fields, or wire the preview and shutter callbacks;
     * photoConfig must already be set.
     */
    private FrameLayout createCameraLayout() {
        Activity activityContext = hostActivity;
        ConfigManager manager = ConfigManager.getInstance();
        FrameLayout cameraLayout = new FrameLayout(activityContext);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);

        cameraLayout.setLayoutParams(frameParams);
        cameraLayout.setBackgroundColor(Color.BLACK);
        RelativeLayout cameraContainer = new RelativeLayout(activityContext);
        RelativeLayout.LayoutParams relativeParams =
                new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);

        cameraContainer.setLayoutParams(relativeParams);
        CameraPreview cameraView =
                new CameraPreview(activityContext, 1280, 720,
                        photoConfig.isFrontFacing(), photoConfig.getJpegQuality());

        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        cameraView.setLayoutParams(overlayParams);
        cameraView.setId(ID_CAMERA_VIEW);
        overlayParams = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
        overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        RelativeLayout overlayContainer = new RelativeLayout(activityContext);

        overlayContainer.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        FrameLayout rightContainer = new FrameLayout(activityContext);

        rightContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                manager.getScreenWidthPixals() / 8,
                LayoutParams.MATCH_PARENT));
        relativeParams = (RelativeLayout.LayoutParams) rightContainer.getLayoutParams();
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        rightContainer.setBackgroundColor(Color.parseColor("#46000000"));

        RelativeLayout imageContainer = new RelativeLayout(activityContext);
        FrameLayout.LayoutParams pictureButtonParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);

        imageContainer.setLayoutParams(pictureButtonParams);
        RelativeLayout.LayoutParams shootButtonParams =
                new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

        ImageButton btnPhotoShoot = new ImageButton(activityContext);
        btnPhotoShoot.setLayoutParams(shootButtonParams);
        shootButtonParams = (RelativeLayout.LayoutParams) btnPhotoShoot.getLayoutParams();
        shootButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        btnPhotoShoot.setBackgroundColor(0);
        btnPhotoShoot.setImageDrawable(manager.getPhotoShoot());
        btnPhotoShoot.setId(ID_SHOOT_BUTTON);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        layoutParams.bottomMargin = manager.getFitPxSize(40);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        LinearLayout buttonLabelContainer = new LinearLayout(activityContext);

        buttonLabelContainer.setLayoutParams(layoutParams);
        buttonLabelContainer.setOrientation(LinearLayout.VERTICAL);
        buttonLabelContainer.setGravity(Gravity.CENTER);
        TextView labelView1 = new TextView(activityContext);

        labelView1.setId(ID_LABEL_FIRST);
        labelView1.setTextSize(15.0f);
        labelView1.setTextColor(Color.WHITE);
        labelView1.setText(UiStrings.LABEL_FIRST);
        LinearLayout.LayoutParams labelLayoutParams1 =
                new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

        labelLayoutParams1.bottomMargin = manager.dipToPixel(5);
        labelView1.setLayoutParams(labelLayoutParams1);
        TextView labelView2 = new TextView(activityContext);

        labelView2.setId(ID_LABEL_SECOND);
        labelView2.setTextSize(15.0f);
        labelView2.setTextColor(Color.WHITE);
        labelView2.setText(UiStrings.LABEL_SECOND);
        LinearLayout.LayoutParams labelLayoutParams2 =
                new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

        labelLayoutParams2.topMargin = manager.dipToPixel(5);
        labelView2.setLayoutParams(labelLayoutParams2);
        CheckBox switchButton = new CheckBox(activityContext);
        LinearLayout.LayoutParams switchButtonParams =
                new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

        switchButton.setLayoutParams(switchButtonParams);
        switchButton.setBackgroundDrawable(manager.getCameraSwitchBg());
        switchButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!PhotoHelper.hasFrontCamera()) {
            switchButton.setEnabled(false);
        } else {
            switchButton.setChecked(photoConfig.isFrontFacing());
            switchButton.setOnCheckedChangeListener(new CheckedChangeListener(
                    this, switchButton, cameraView));
        }
        buttonLabelContainer.addView(labelView1);
        buttonLabelContainer.addView(switchButton);
        buttonLabelContainer.addView(labelView2);
        cameraContainer.addView(cameraView);
        imageContainer.addView(btnPhotoShoot);
        imageContainer.addView(buttonLabelContainer);
        rightContainer.addView(imageContainer);
        overlayContainer.addView(rightContainer);
        cameraLayout.addView(cameraContainer);
        cameraLayout.addView(overlayContainer);

        cameraLayout.post(new AddViewRunnable(this, cameraView, activityContext,
                cameraContainer));
        return cameraLayout;
    }

    /**
     * Builds the same result screen as showPreview and returns it, without an image, listeners or
     * setContentView.
     */
    private RelativeLayout createPreviewLayout() {
        Activity activityContext = hostActivity;
        ConfigManager manager = ConfigManager.getInstance();
        RelativeLayout resultLayout = new RelativeLayout(activityContext);
        RelativeLayout.LayoutParams resultParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        resultLayout.setLayoutParams(resultParams);
        resultLayout.setBackgroundColor(Color.BLACK);
        PreviewImageView cameraView = new PreviewImageView(activityContext);

        cameraView.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cameraView.setId(ID_PREVIEW_IMAGE);
        RelativeLayout.LayoutParams overlayParams =
                (RelativeLayout.LayoutParams) cameraView.getLayoutParams();

        overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        FrameLayout bottomBar = new FrameLayout(activityContext);

        bottomBar.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, manager.getScreenHeightPixals() / 7));
        bottomBar.setId(ID_BOTTOM_BAR);
        LinearLayout barLayout = new LinearLayout(activityContext);

        barLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Button optBtn1 = new Button(activityContext);

        optBtn1.setId(ID_CONFIRM_BUTTON);
        optBtn1.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
        optBtn1.setText("确定");
        optBtn1.setTextColor(Color.WHITE);
        optBtn1.setBackgroundDrawable(manager.getPicPreviewBtnOkBg());
        Button optBtn2 = new Button(activityContext);

        optBtn2.setId(ID_RETAKE_BUTTON);
        optBtn2.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
        optBtn2.setText("重新拍照");
        optBtn2.setTextColor(Color.WHITE);
        optBtn2.setBackgroundDrawable(manager.getPicPreviewBtnCalcelBg());
        barLayout.addView(optBtn1);
        barLayout.addView(optBtn2);
        bottomBar.addView(barLayout);
        resultLayout.addView(cameraView);
        resultLayout.addView(bottomBar);

        return resultLayout;
    }

    /**
     * Locks the screen orientation, depending on the current
     * device orientation.
     *
     * @return Whether the orientation was locked to a portrait mode.
     */
    boolean lockOrientation() {
        // Maps deviceOrientation to a screen orientation lock and returns true for the two
        // portrait rotations. ROTATION_0, the unknown marker and any other value leave the
        // landscape lock set at startup and orientationLocked unchanged. Because orientationLocked
        // is saved under KEY_PREVIEW_SAVED, a recreated instance takes the restore branch of
        // onCreate only after one of the three locking cases.
        boolean skipPreviewRotation = false;
        switch (this.deviceOrientation) {
            case Surface.ROTATION_90:
                skipPreviewRotation = true;
                orientationLocked = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Surface.ROTATION_180:
                orientationLocked = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case Surface.ROTATION_270:
                orientationLocked = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                skipPreviewRotation = true;
                break;
            case Surface.ROTATION_0:
            default:
                break;
        }
        return skipPreviewRotation;
    }

    /**
     * Initializes the sensors needed for calculating the device orientation.
     */
    final void setupSensors() {
        // Gets the accelerometer and passes the display's current rotation to orientationHelper as
        // its starting value. Registration happens in onResume, which checks sensorManager, so
        // this must run before the activity resumes for updates to start.
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        int rotation = windowManager.getDefaultDisplay().getRotation();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.orientationHelper = new BitmapScaler(rotation);
        // Orientation changes found by orientationHelper are reported to the FileUtil instance,
        // which is given this activity.
        this.orientationHelper.setOrientationListener(new FileUtil(this));
    }

    /**
     * Calculates the inverted rotation angle, which shall be
     * applied for the animation of the instructions.
     *
     * @return Rotation angle
     */
    private int getRotationAngle() {

        // For example, ROTATION_180 (2) gives -180, matching the toDegrees formula in rotateViews
        // so animations start where the last one ended.
        return -this.deviceOrientation * 90;
    }

    @Override
    public void finish() {
        // Restores the ConfigManager context saved in onCreate, undoing the setContext(this) calls
        // made there and in buildCameraView's callers.
        super.finish();
        ConfigManager.getInstance().restoreContext();
    }

    @Override
    public void onAccuracyChanged(Sensor changedSensor, int accuracy) {
        // not used
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 99 is REQUEST_CODE_GALLERY; every other request code takes the cancel branch below.
        if (requestCode == 99) {
            if (data != null && data.getData() != null) {
                Uri selectedImage = data.getData();
                // Queries the picked Uri for its DATA file-path column. picturePath stays null
                // when the query returns no cursor, the column is missing, or the cursor is empty;
                // FileUtil.copyFile then decides the outcome.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                String picturePath = null;
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex >= 0 && cursor.moveToFirst()) {
                            picturePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        // Closing in finally releases the cursor even if reading the column
                        // throws.
                        cursor.close();
                    }
                }
                if (FileUtil.copyFile(picturePath, outputPath)) {
                    setResult(RESULT_OK);
                    notifyResult(true);
                } else {
                    // A custom result code, distinct from RESULT_OK and RESULT_CANCELED, reports a
                    // failed copy to the caller.
                    setResult(301000104);
                    notifyResult(false);
                }
            } else {
                setResult(RESULT_CANCELED);
                notifyResult(false);
            }
            // Every chooser outcome, whether a copy or a cancel, ends the activity.
            finish();
        } else {
            setResult(RESULT_CANCELED);
            notifyResult(false);
            finish();
        }

        // finish only schedules the activity's end, so execution still reaches the superclass
        // call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle state) {

        super.onCreate(state);
        // The restore branch runs only when a saved Bundle carries a true preview flag; every
        // other start reads the Intent.
        boolean restore = hasSavedPreview(state);

        if (restore) {
            // requestWindowFeature must come before any content is set, and showPreview below
            // calls setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            PhotoHelper.getInstance(this);

            // The config key is read back with getInt from the value onSaveInstanceState stored.
            photoConfig = PhotoHelper.getConfig(state
                    .getInt(BUNDLE_PHOTO_CONFIG_KEY));
            cameraId = state.getInt(KEY_CAMERA_ID);
            deviceOrientation = state.getInt(KEY_ORIENTATION);
            // The saved bitmap is shown only when present; without it the restored instance sets
            // no content view here.
            Object bitmapObject = state.get(KEY_PREVIEW_IMAGE);
            outputPath = state.getString(KEY_IMAGE_BUFFER_LOCATION);
            if (bitmapObject != null) {
                showPreview((Bitmap) bitmapObject);
            }
            // Cleared after restore, so a later save records true only if lockOrientation runs
            // again.
            orientationLocked = false;
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Lock the screen oritentation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // Saves the previous ConfigManager context; finish restores it.
            ConfigManager.getInstance().saveContext();
            ConfigManager.getInstance().setContext(this);

            Intent intent = getIntent();
            Bundle vars = intent.getExtras();
            // Same extras handling as readIntentExtras: "output" gives the destination path and
            // the config key selects the CameraConfig.
            outputPath = vars.getString("output");

            photoConfigKey = vars.getInt(BUNDLE_PHOTO_CONFIG_KEY);
            PhotoHelper.getInstance(this);
            photoConfig = PhotoHelper.getConfig(photoConfigKey);
            int operType = vars.getInt(BUNDLE_OPER_TYPE);
            switch (operType) {
                case BUNDLE_OPER_TYPE_PHOTO:
                    buildCameraView();
                    break;
                case BUNDLE_OPER_TYPE_GALLERY:
                    Intent innerIntent = new Intent();//调用图库
                    innerIntent.setType("image/*");
                    innerIntent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(innerIntent, "Select Picture"), REQUEST_CODE_GALLERY);//启动图库
                    break;
                default:
                    setResult(RESULT_CANCELED);
                    notifyResult(false);
                    // No break here, but this is the last case; execution still reaches
                    // setupSensors after finish is called.
                    finish();
            }
            // Runs for all three operation types, so the sensors are also set up for the chooser
            // flow; the restore branch skips it, and sensorManager stays null there until
            // something calls setupSensors.
            setupSensors();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the output path and config when the activity is destroyed.
        outputPath = null;
        photoConfig = null;
        super.onDestroy();
    }

    /**
     * Called when a key was pressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starting at true swallows every key; only back is passed on, and only when the config
        // allows it. Volume keys, for example, are consumed.
        boolean consumed = true;

        if (keyCode == KeyEvent.KEYCODE_BACK && photoConfig != null
                && photoConfig.isBackAllowed()) {

            // The callback is told false before the default back handling runs, and that handling
            // ends the activity.
            notifyResult(false);
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onPause() {
        // Unregistering stops accelerometer updates while the activity is not in front; onResume
        // registers again.
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Low-profile mode dims the system bars on platform levels above 11.
        if (Build.VERSION.SDK_INT > 11) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    /**
     * Invoked when the instance state shall be saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves enough to rebuild the preview screen: camera id, preview bitmap, config key,
        // output path, orientation and the restore flag.
        savedInstanceState.putInt(KEY_CAMERA_ID, cameraId);
        // A recycled bitmap cannot be parcelled, so only a live one is stored.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            savedInstanceState.putParcelable(KEY_PREVIEW_IMAGE, previewBitmap);
        }
        savedInstanceState
                .putSerializable(BUNDLE_PHOTO_CONFIG_KEY,
                        photoConfigKey);

        savedInstanceState.putString(KEY_IMAGE_BUFFER_LOCATION, outputPath);
        savedInstanceState.putInt(KEY_ORIENTATION,
                deviceOrientation);
        // The restore flag is orientationLocked, so onCreate restores only when a lock was taken
        // before the save.
        savedInstanceState.putBoolean(KEY_PREVIEW_SAVED,
                orientationLocked);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Records in bit 1 that an accelerometer event has arrived; once set, the bit stays set.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                sensorFlags |= 1;
                break;
        }
        if ((sensorFlags & 1) == 1) {
            // Passes the x, y and z acceleration to orientationHelper. It was created in
            // setupSensors, which runs before onResume registers this listener.
            this.orientationHelper.updateOrientation(event.values[0],
                    event.values[1], event.values[2]);
        }
    }
}
