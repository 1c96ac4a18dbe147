/*
 * Keeps one process-wide object that measures the display, derives density scale factors from it,
 * loads images and configuration properties out of a zip archive in the app assets, and holds
 * soft-referenced buffers that screens hand to each other. getInstance(Context, String) creates or
 * updates the instance and re-measures the screen; the no-argument getInstance() only returns it,
 * re-measuring when restoreContext has flagged a refresh, so the two-argument form must run first.
 * Each measurement ends in setDeviceDensity, whose pixPerDp, flexScale and decode options then
 * steer dipToPixel, the size helpers and every scaled image decode. Image getters read archive
 * entries through readAssetEntry and keep most results in plain fields or soft-referenced state
 * lists, while property getters parse the config entry once per key and keep the string.
 */
package com.fenvavia.xinshoushu.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.Window;
import android.view.WindowManager;

import com.fenvavia.xinshoushu.UI.DoodleView;
import com.fenvavia.xinshoushu.UI.GridCell;
import com.fenvavia.xinshoushu.beans.SignatureResult;
import com.fenvavia.xinshoushu.exceptions.BadFormatException;
import com.fenvavia.xinshoushu.exceptions.ConfigNotFoundException;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * All state lives on the single static instance, so a value set from one activity is seen by every
 * other caller, and fields such as context always reflect the most recent call that replaced them.
 */
@NBSInstrumented
public class ConfigManager {

    /**
     * 基础像素密度
     */
    private static final int BASE_DENSITY = 160;

    /**
     * Holds the context stashed by saveContext so restoreContext can switch back to it; stays null
     * until saveContext runs.
     */
    private Context savedContext = null;
    /**
     * Every display query, asset read and package lookup goes through this context; getInstance
     * replaces it only with a non-null value, while setContext and restoreContext assign whatever
     * they receive.
     */
    private Context context = null;

    /**
     * Base name of the properties entry inside the archive: null selects "XSS.config", otherwise
     * the name plus ".config" is read, so "demo" reads "demo.config".
     */
    private String configName = null;

    /**
     * Set by restoreContext so the next no-argument getInstance re-measures against the restored
     * context; both measurement methods clear it.
     */
    private boolean needsRefresh = false;

    /**
     * Maps state-list keys to soft references so the runtime may reclaim them under memory
     * pressure; refreshScreenMetrics swaps in an empty map, dropping every cached list, while
     * updateScreenMetrics keeps it.
     */
    private HashMap<String, SoftReference<Drawable>> drawableCache;

    /**
     * Screen classes compared by the size helpers; the measurement code only ever assigns the
     * 7-inch and 10-inch values, so the 5.5-inch class takes effect only through setScreenSize.
     */
    public static final int SCREEN_SIZE_5_5_INCH = 0;

    public static final int SCREEN_SIZE_7_INCH = 1;

    public static final int SCREEN_SIZE_10_INCH = 2;

    /**
     * Overwritten immediately, because the constructor measures the display before any caller can
     * read it.
     */
    private int screenSize = SCREEN_SIZE_10_INCH;

    /**
     * Opaque black in ARGB; stored and returned as given, never validated.
     */
    private int penColor = 0xFF000000;
    /**
     * Last dpi handed to setDeviceDensity, compared against BASE_DENSITY by getFlexablePxSize.
     */
    private int deviceDensity = 0;
    private float dpScale;
    /**
     * Square root of pixPerDp, recomputed on every density change; 1 only until the first
     * measurement.
     */
    private double flexScale = 1;

    /**
     * Pixels per dp, the density divided by 160; 480 dpi gives 3.0.
     */
    private float pixPerDp = 1;

    /**
     * Only systemBarOffset starts at -1; appOffset starts at 0. Both are package-private, so code
     * in the same package can assign them, and getAppUsableAreaHeight subtracts systemBarOffset.
     */
    int appOffset, systemBarOffset = -1;

    /**
     * Raw pixel size from the last measurement; getScreenTrueSize and isFHDScreenRes reuse these
     * stored values instead of querying again.
     */
    private int screenWidth, screenHeight;

    /**
     * Rebuilt by setDeviceDensity; declares decoded images as 160 dpi sources and targets the
     * device density, so the decoder scales them up or down accordingly.
     */
    private BitmapFactory.Options displayOptions;

    /**
     * Truncates toward zero: 2.9f gives 2 and -2.9f gives -2.
     */
    private static final int toInt(float val) {
        return (int) val;
    }
    /**
     * Get the single instance of ConfigManager, it is similar to singleton
     * which is suggested saving the objects context
     * @param context
     *        refers to the context of the objects to save their memory
     *        configName refers to app config name
     * @return the instance of ConfigManager
     */
    public synchronized static ConfigManager getInstance(Context context,String configName)
    {
        // The first call must pass a non-null context, because the constructor measures the
        // display through it straight away.
        if(instance == null)
        {
            instance = new ConfigManager(context);
        }
        // A null name keeps whatever name an earlier call set, so callers that only want the
        // instance can pass null.
        if(configName != null)
        {
            instance.configName = configName;
        }
        if(context != null)
        {
            instance.context = context;
        }
        // Re-measures on every call even when nothing changed, which also discards the cached
        // state lists; a newly created instance is therefore measured twice.
        instance.refreshScreenMetrics();

        return instance;
    }

    /**
     * just get the single instance of ConfigManager
     * @return the single instance of ConfigManager
     */
    public synchronized static ConfigManager getInstance()
    {
        // Precondition: the two-argument getInstance must already have run, since this form never
        // creates the instance.
        if(instance.needsRefresh)
        {
            instance.refreshScreenMetrics();
        }
        return instance;
    }

    /**
     * private constructor, only get the instance through getInstance()
     */
    private ConfigManager(Context context)
    {
        this.context = context;
        // Fills screen size, density and decode options before the instance is handed out, so no
        // getter sees unmeasured values.
        refreshScreenMetrics();
    }


    /**
     * set new context to this instance for a application
     * may have more than one activities
     * */
    public void setContext(Context context)
    {
        this.context = context;
        // Uses updateScreenMetrics rather than refreshScreenMetrics, so cached state lists survive
        // a context switch made here.
        updateScreenMetrics();
    }

    public void saveContext()
    {
        // Only one slot exists: a second save overwrites the first, and restoring never clears the
        // slot.
        this.savedContext = this.context;
    }

    public void restoreContext()
    {
        // Restoring does not measure right away; the flag below defers that to the next
        // no-argument getInstance.
        this.context = this.savedContext;
        this.needsRefresh = true;
    }

    private void refreshScreenMetrics() {

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        // Pixels divided by dpi gives inches per side; 1080x1920 at 480 dpi gives 2.25 and 4.0
        // inches, and the diagonal sqrt(5.0625 + 16) is about 4.59.
        double widthInch = screenWidth/dm.xdpi;
        widthInch *= widthInch;
        double heightInch = screenHeight/dm.ydpi;
        heightInch *= heightInch ;
        double trueSize = Math.sqrt(widthInch+heightInch);

        // Anything up to 7.5 inches diagonal, phones included, lands in the 7-inch class;
        // 1600x2560 at 320 dpi is 5 by 8 inches, a 9.43-inch diagonal, and lands in the 10-inch
        // class.
        if(trueSize > 7.5)
            this.setScreenSize(SCREEN_SIZE_10_INCH);
        else
            this.setScreenSize(SCREEN_SIZE_7_INCH);

        // Must come after the size class is set, because the decode options and scale factors it
        // builds are read together with screenSize by the image and size helpers.
        this.setDeviceDensity(dm.densityDpi);

        // Only an Activity has a window; the task, given this manager and the window, is posted to
        // the content view so it runs later on the UI thread's message queue instead of during
        // this call.
        if(this.context instanceof Activity) {
            Window w = ((Activity) this.context).getWindow();
            w.findViewById(android.R.id.content).post(new WindowInsetsTask(this, w));
        }

        this.needsRefresh = false;
        // A fresh map drops every cached state list, so lists decoded under the old density are
        // rebuilt on next use.
        this.drawableCache = new HashMap<String, SoftReference<Drawable>>();
    }

    /**
     * @function refresh screen size parameters, resolution, density and so on
     */
    private void updateScreenMetrics()
    {
        // Same measurement and classification as refreshScreenMetrics, but it posts a different
        // task and keeps the drawable cache.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        double widthInch = screenWidth/dm.xdpi;
        widthInch *= widthInch;
        double heightInch = screenHeight/dm.ydpi;
        heightInch *= heightInch ;
        double trueSize = Math.sqrt(widthInch+heightInch);

        if(trueSize > 7.5)
            this.setScreenSize(SCREEN_SIZE_10_INCH);
        else
            this.setScreenSize(SCREEN_SIZE_7_INCH);

        this.setDeviceDensity(dm.densityDpi);

        if(this.context instanceof Activity) {
            Window w = ((Activity) this.context).getWindow();
            w.findViewById(android.R.id.content).post(new WindowInsetsUpdater(this, w));
        }

        this.needsRefresh = false;
    }

    /**
     * Reopens and rescans the archive on every call and parses the whole properties entry; the
     * public getters cache the returned string so each key is read once.
     */
    private String readConfigProperty(String name) throws BadFormatException, ConfigNotFoundException
    {
        try {
            byte[] bytes = readAssetEntry(configName == null ? "XSS.config" : (configName + ".config"));
            // A missing entry reports BadFormatException; ConfigNotFoundException is raised only
            // when the entry exists but lacks the key.
            if(bytes == null)
                throw new BadFormatException("error occured while trying to load config file.");

            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);

            java.util.Properties loader = new java.util.Properties();
            loader.load(stream);

            String ret = loader.getProperty(name);
            if(ret != null)
            {
                return ret;
            }
            else
            {
                throw new ConfigNotFoundException("property not found:"+name);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or parse failure is wrapped with the cause attached, so callers deal with
            // only the two checked exception types.
            throw new BadFormatException("error occured while trying to load config file, check xss.data in your assets folder",e);
        }
    }

    /**
     * Scans the "XSS.data" archive entry by entry, comparing names exactly and case-sensitively,
     * and returns the first match fully read into memory, or null when no entry has that name;
     * each call starts over from the first entry.
     */
    private byte[] readAssetEntry(String fileName) throws IOException {
        InputStream in = context.getAssets().open("XSS.data");
        ZipInputStream zipIn = new ZipInputStream(in);

        ZipEntry entry;
        byte[] ret = null;

        byte[] buf = new byte[1024];

        while((entry = zipIn.getNextEntry()) != null)
        {
            if(entry.getName().equals(fileName))
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int read = -1;
                // On a ZipInputStream, read returns -1 at the end of the current entry, not of the
                // whole archive, so this loop copies exactly one entry in 1 KB chunks.
                while((read = zipIn.read(buf,0,buf.length)) != -1)
                {
                    out.write(buf, 0, read);
                }
                out.flush();
                ret = out.toByteArray();
                zipIn.close();
                return ret;
            }
        }

        zipIn.close();

        return ret;
    }

    /**
     * Returns the cached list while its soft reference still holds it; otherwise it caches and
     * returns a new empty list, and callers treat an empty list as the cue to add their states.
     */
    private StateListDrawable getOrCreateStateList(String key)
    {
        // The cast relies on only StateListDrawables ever being stored under these keys.
        SoftReference<Drawable> ref = (SoftReference<Drawable>)this.drawableCache.get(key);
        StateListDrawable ret = null;
        if(ref != null)
        {
            ret = (StateListDrawable)ref.get();
            if(ret != null)
            {
                return (StateListDrawable)ret;
            }
        }
        ret = new StateListDrawable();
        ref = new SoftReference<Drawable>(ret);
        this.drawableCache.put(key, ref);
        return ret;
    }

    /**
     * Decodes an archive entry into a BitmapDrawable, choosing the decode options by screen class;
     * returns null when the entry is missing or reading fails.
     */
    private Drawable createBitmapDrawable(String fileName)
    {
        byte[] bytes;
        try {
            bytes = readAssetEntry(fileName);

            if(bytes != null)
            {
                // With a context: the 7-inch class decodes without options, the 10-inch class uses
                // displayOptions, and the 5.5-inch class decodes the five camera and photo images
                // unscaled but everything else scaled. Without a context only 7-inch decodes
                // unscaled. With scaling at 480 dpi a 100-pixel-wide image comes out 300 pixels
                // wide.
                return (context != null) ? ( screenSize == ConfigManager.SCREEN_SIZE_7_INCH ? new BitmapDrawable(context.getResources(),NBSBitmapFactoryInstrumentation.decodeByteArray(bytes,0,bytes.length,null)) : ((screenSize > ConfigManager.SCREEN_SIZE_5_5_INCH) ? new BitmapDrawable(context.getResources(),NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length,displayOptions) ) : (fileName.equals("photo_shoot.png")||fileName.equals("camera_use_front.png")||fileName.equals("camera_use_back.png")||fileName.equals("camera_use_front_disabled.png")||fileName.equals("camera_use_back_disabled.png")) ? new BitmapDrawable(context.getResources(),NBSBitmapFactoryInstrumentation.decodeByteArray(bytes,0,bytes.length,null)) :new BitmapDrawable(context.getResources(),NBSBitmapFactoryInstrumentation.decodeByteArray(bytes,0,bytes.length,displayOptions)))) : screenSize == ConfigManager.SCREEN_SIZE_7_INCH ? new BitmapDrawable(NBSBitmapFactoryInstrumentation.decodeByteArray(bytes,0,bytes.length,null)) :new BitmapDrawable(NBSBitmapFactoryInstrumentation.decodeByteArray(bytes,0,bytes.length,displayOptions));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a stretchable drawable from an archive entry; the static Drawable factory yields a
     * nine-patch drawable when the decoded image carries nine-patch data. The 7-inch class passes
     * no options, other classes pass displayOptions, and without a context it decodes from the
     * stream alone.
     */
    private Drawable createNinePatchDrawable(String fileName)
    {
        byte[] bytes;
        try {
            bytes = readAssetEntry(fileName);

            InputStream in = new ByteArrayInputStream(bytes);

            return (context != null) ? ((screenSize == ConfigManager.SCREEN_SIZE_7_INCH) ? NinePatchDrawable.createFromResourceStream(context.getResources(),null,in,null,null) :  NinePatchDrawable.createFromResourceStream(context.getResources(), null, in, null, displayOptions)) : NinePatchDrawable.createFromStream(in, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param dp Converts dps to its pixel size
     */
    public int dipToPixel(int dp)
    {
        // Adds 0.5 before truncating, so results round to nearest for non-negative input: 10 dp at
        // 420 dpi is 26.25 + 0.5 = 26.75, giving 26 px.
        return (int)(dp*pixPerDp + 0.5f);
    }

    /**
     *
     * @param pixel Converts pixel to its dp size
     */
    public int pixelToDp(int pixel){ return (int)(pixel/pixPerDp + 1);}

    public int getScreenSize() {
        return screenSize;
    }

    /**
     * Accepts any int without checking; the helpers only compare against the three constants, and
     * the next measurement overwrites it.
     */
    public void setScreenSize(int size) {
        this.screenSize = size;
    }

    /**
     * True only for the 7-inch class, which measurement assigns to every diagonal up to 7.5
     * inches.
     */
    public boolean isBelow7InchDevice() {
        return screenSize == SCREEN_SIZE_7_INCH;
    }

    public float getPixPerDp(){ return pixPerDp;}


    public Boolean getOrientation(){
        // Reads the live configuration of the current context each call rather than the stored
        // metrics; only landscape yields false, so square or undefined orientations count as
        // portrait.
        Configuration conf = context.getResources().getConfiguration();
        switch(conf.orientation){
            case Configuration.ORIENTATION_LANDSCAPE:
                return false;
            case Configuration.ORIENTATION_PORTRAIT:
                return true;
            default:
                return true;
        }
    }

    private static final String gridDeleteImageName = "grid_delete.png";
    /**
     * Loads on first call and keeps the drawable in a plain field for the life of the instance,
     * shared by every caller; a null load leaves the field null so the next call retries, and a
     * re-measure does not reset it, so it keeps the density of its first decode.
     */
    public Drawable getGridDelete()
    {
        if(this.gridDeleteDrawable == null)
        {
            this.gridDeleteDrawable = createBitmapDrawable(gridDeleteImageName);
        }
        return gridDeleteDrawable;
    }

    private static final String gridDeletePressedImageName = "grid_delete_p.png";
    public Drawable getGridDeleteP()
    {
        if(this.gridDeletePressedDrawable == null)
        {
            this.gridDeletePressedDrawable = createBitmapDrawable(gridDeletePressedImageName);
        }
        return gridDeletePressedDrawable;
    }

    private static final String scrollUpImageName = "scroll_up.png";
    public Drawable getScrollUp()
    {
        if(this.scrollUpDrawable == null)
        {
            this.scrollUpDrawable = createBitmapDrawable(scrollUpImageName);
        }
        return scrollUpDrawable;
    }

    private static final String scrollUpPressedImageName = "scroll_up_pressed.png";
    public Drawable getScrollUpPressed()
    {
        if(this.scrollUpPressedDrawable == null)
        {
            this.scrollUpPressedDrawable = createBitmapDrawable(scrollUpPressedImageName);
        }
        return scrollUpPressedDrawable;
    }

    private static final String scrollDownImageName = "scroll_down.png";
    public Drawable getScrollDown()
    {
        if(this.scrollDownDrawable == null)
        {
            this.scrollDownDrawable = createBitmapDrawable(scrollDownImageName);
        }
        return scrollDownDrawable;
    }

    private static final String scrollDownPressedImageName = "scroll_down_pressed.png";
    public Drawable getScrollDownPressed()
    {
        if(this.scrollDownPressedDrawable == null)
        {
            this.scrollDownPressedDrawable = createBitmapDrawable(scrollDownPressedImageName);
        }
        return scrollDownPressedDrawable;
    }

    private static final String seekBarSlideImageName = "seek_slide.png";
    public Drawable getSeekBarSlide()
    {
        if(seekBarSlideDrawable == null)
        {
            seekBarSlideDrawable = createBitmapDrawable(seekBarSlideImageName);
        }
        return seekBarSlideDrawable;
    }

    private static final String seekBarBjImageName = "three_line.png";
    public Drawable getSeekBarBj()
    {
        if(seekBarBjDrawable == null)
        {
            seekBarBjDrawable = createBitmapDrawable(seekBarBjImageName);
        }
        return seekBarBjDrawable;
    }

    private static final String deleteImageName = "delete.png";
    public Drawable getDelete()
    {
        if(this.deleteDrawable == null)
        {
            this.deleteDrawable = createBitmapDrawable(deleteImageName);
        }
        return deleteDrawable;
    }

    private static final String deletePressedImageName = "delete_pressed.png";
    public Drawable getDeleteP()
    {
        if(this.deletePressedDrawable == null)
        {
            this.deletePressedDrawable = createBitmapDrawable(deletePressedImageName);
        }
        return deletePressedDrawable;
    }
    private static final String bubbleImageName = "bubble.png";
    /**
     * Loaded as a stretchable drawable rather than a plain bitmap so it can be sized to its
     * content.
     */
    public Drawable getBubble()
    {
        if(this.bubbleDrawable == null)
        {
            this.bubbleDrawable = createNinePatchDrawable(bubbleImageName);
        }
        return bubbleDrawable;
    }


    private static final String cameraSwitchStateKey = "state_list_camera_switch";
    private static final String cameraUseFrontImageName = "camera_use_front.png";
    private static final String cameraUseBackImageName = "camera_use_back.png";
    private static final String cameraUseBackDisabledImageName = "camera_use_back_disabled.png";
    private static final String cameraUseFrontDisabledImageName = "camera_use_front_disabled.png";
    /**
     * A state list picks the first entry whose states match, so the specific enabled/checked pairs
     * come first and the wildcard, added last, catches any state they miss.
     */
    public StateListDrawable getCameraSwitchBg()
    {
        StateListDrawable sld = getOrCreateStateList(cameraSwitchStateKey);
        // A newly created list has nothing current, which marks it as still empty; this keeps
        // states from being added again on later calls while the cached list survives.
        if(sld.getCurrent() == null)
        {
            sld.addState(new int[]{android.R.attr.state_enabled,android.R.attr.state_checked}, createBitmapDrawable(cameraUseFrontImageName));
            sld.addState(new int[]{android.R.attr.state_enabled,-android.R.attr.state_checked}, createBitmapDrawable(cameraUseBackImageName));

            sld.addState(new int[]{-android.R.attr.state_enabled,android.R.attr.state_checked}, createBitmapDrawable(cameraUseFrontDisabledImageName));
            sld.addState(new int[]{-android.R.attr.state_enabled,-android.R.attr.state_checked}, createBitmapDrawable(cameraUseBackDisabledImageName));
            sld.addState(StateSet.WILD_CARD, createBitmapDrawable(cameraUseBackDisabledImageName));
        }
        return sld;
    }

    private static final String photoShootImageName = "photo_shoot.png";
    /**
     * Not cached: every call reads and decodes the entry again and returns a new drawable,
     * unscaled in the 7-inch class and in the 5.5-inch class.
     */
    public Drawable getPhotoShoot()
    {
        return createBitmapDrawable(photoShootImageName);
    }

    private static final String picPreviewOkStateKey = "btn_pic_preview_ok";
    private static final String picPreviewCancelStateKey = "btn_pic_preview_cancel";
    private static final String photoBtnImageName = "photo_btn.png";
    private static final String photoBtnPressedImageName = "photo_btn_pressed.png";
    /**
     * States are tried in insertion order, so a view that is not pressed matches the first entry,
     * and the wildcard serves as the fallback image.
     */
    public StateListDrawable getPicPreviewBtnOkBg()
    {
        StateListDrawable sld = getOrCreateStateList(picPreviewOkStateKey);
        if(sld.getCurrent() == null)
        {
            sld.addState(new int[]{-android.R.attr.state_pressed}, createNinePatchDrawable(photoBtnImageName));
            sld.addState(new int[]{android.R.attr.state_pressed}, createNinePatchDrawable(photoBtnPressedImageName));
            sld.addState(new int[]{android.R.attr.state_focused}, createNinePatchDrawable(photoBtnPressedImageName));
            sld.addState(StateSet.WILD_CARD, createNinePatchDrawable(photoBtnImageName));
        }
        return sld;
    }

    /**
     * Built from the same images as the OK list but under its own key, so each button gets its own
     * drawable instance and its own state tracking.
     */
    public StateListDrawable getPicPreviewBtnCalcelBg()
    {
        StateListDrawable sld = getOrCreateStateList(picPreviewCancelStateKey);
        if(sld.getCurrent() == null)
        {
            sld.addState(new int[]{-android.R.attr.state_pressed}, createNinePatchDrawable(photoBtnImageName));
            sld.addState(new int[]{android.R.attr.state_pressed}, createNinePatchDrawable(photoBtnPressedImageName));
            sld.addState(new int[]{android.R.attr.state_focused}, createNinePatchDrawable(photoBtnPressedImageName));
            sld.addState(StateSet.WILD_CARD, createNinePatchDrawable(photoBtnImageName));
        }
        return sld;
    }

    private static final String recordInformerImageName = "record_informer.png";
    /**
     * Returns a raw bitmap decoded without density options and without caching, so each call
     * allocates a new one; null when the entry is missing or unreadable.
     */
    public Bitmap getRecordInformer()
    {
        byte[] bytes;
        try {
            bytes = readAssetEntry(recordInformerImageName);
            if(bytes != null)
            {
                return NBSBitmapFactoryInstrumentation.decodeByteArray(bytes,0,bytes.length);
            }
            else
            {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static final String charsDotImageName = "chars_dot.png";
    public Drawable getCharsDot()
    {
        if(charsDotDrawable == null)
        {
            charsDotDrawable = createBitmapDrawable(charsDotImageName);
        }
        return charsDotDrawable;
    }

    private static final String charsPeriodImageName = "chars_period.png";
    public Drawable getCharsPeriod()
    {
        if(charsPeriodDrawable == null)
        {
            charsPeriodDrawable = createBitmapDrawable(charsPeriodImageName);
        }
        return charsPeriodDrawable;
    }

    private static final String charsCommaImageName = "chars_comma.png";
    public Drawable getCharsComma()
    {
        if(charsCommaDrawable == null)
        {
            charsCommaDrawable = createBitmapDrawable(charsCommaImageName);
        }
        return charsCommaDrawable;
    }

    private static final String charsCommaPadImageName = "chars_comma_pad.png";
    public Drawable getCharsCommaPad()
    {
        if(this.charsCommaPadDrawable == null)
        {
            this.charsCommaPadDrawable = createBitmapDrawable(charsCommaPadImageName);
        }
        return this.charsCommaPadDrawable;
    }

    private static final String charsDotPadImageName = "chars_dot_pad.png";
    public Drawable getCharsDotPad()
    {
        if(this.charsDotPadDrawable == null)
        {
            this.charsDotPadDrawable = createBitmapDrawable(charsDotPadImageName);
        }
        return this.charsDotPadDrawable;
    }

    private static final String charsPeriodPadImageName = "chars_period_pad.png";
    public Drawable getCharsPeriodPad()
    {
        if(this.charsPeriodPadDrawable == null)
        {
            this.charsPeriodPadDrawable = createBitmapDrawable(charsPeriodPadImageName);
        }
        return this.charsPeriodPadDrawable;
    }

    private static final String deleteDistinguishErrImageName = "delete_02.png";
    public Drawable getDeleteDistinguishErr()
    {
        if(this.distinguishErrDrawable == null)
        {
            this.distinguishErrDrawable = createBitmapDrawable(deleteDistinguishErrImageName);
        }
        return this.distinguishErrDrawable;
    }

    private static final String distinguishCorrectImageName = "correct_01.png";
    public Drawable getDistinguishCorrect()
    {
        if(this.distinguishCorrectDrawable == null)
        {
            this.distinguishCorrectDrawable = createBitmapDrawable(distinguishCorrectImageName);
        }
        return this.distinguishCorrectDrawable;
    }

    private static final String singleBackgroundImageName = "single_background.jpg";
    public Drawable getSingleBackground()
    {
        if(this.singleBackgroundDrawable == null)
        {
            this.singleBackgroundDrawable = createNinePatchDrawable("single_background_small.png");
        }
        return this.singleBackgroundDrawable;
    }

    private static final String multipleBackgroundImageName = "multiple_background.jpg";
    public Drawable getMultipleBackground()
    {
        if(this.multipleBackgroundDrawable == null)
        {
            this.multipleBackgroundDrawable = createBitmapDrawable(multipleBackgroundImageName);
        }
        return this.multipleBackgroundDrawable;
    }

    private static final String multiBackgroundScrollImageName = "multiple_background_scroll.png";
    public Drawable getMultiBackgroundScroll()
    {
        if(this.multiBackgroundScrollDrawable == null)
        {
            this.multiBackgroundScrollDrawable = createNinePatchDrawable(multiBackgroundScrollImageName);
        }
        return this.multiBackgroundScrollDrawable;
    }
    /**
     * Strong references held as long as the instance lives; none of the shown methods ever resets
     * them to null.
     */
    private Drawable bubbleDrawable, seekBarSlideDrawable,seekBarBjDrawable,gridDeleteDrawable, gridDeletePressedDrawable, deleteDrawable,scrollUpDrawable,scrollUpPressedDrawable,
            scrollDownDrawable,scrollDownPressedDrawable,deletePressedDrawable,
    charsDotDrawable,charsPeriodDrawable,charsCommaDrawable,charsCommaPadDrawable,charsDotPadDrawable,charsPeriodPadDrawable,distinguishErrDrawable,distinguishCorrectDrawable,
    singleBackgroundDrawable,multipleBackgroundDrawable,multiBackgroundScrollDrawable;

    private SoftReference<Bitmap> cachedBitmap;

    /**
     * Soft reference, so the runtime may clear the bitmap under memory pressure and the getter can
     * return null even after a set.
     */
    private SoftReference<Bitmap> bitmapBuffer;

    public void setBitmapBuffer(Bitmap bitmap)
    {
        // Clearing only drops the old reference's hold on its bitmap; the bitmap itself is not
        // recycled.
        if(bitmapBuffer != null)
            bitmapBuffer.clear();
        bitmapBuffer = new SoftReference<Bitmap>(bitmap);
    }

    public Bitmap getBitmapBuffer()
    {
        return bitmapBuffer != null ? bitmapBuffer.get() : null;
    }

    private SoftReference<List<DoodleView>> doodlesBuffer;

    /**
     * Hands a list of views from one screen to another through a soft reference; readers must
     * handle a null result once memory pressure clears it.
     */
    public void setDoodlesBuffer(List<DoodleView> doodles)
    {
        if(doodlesBuffer != null)
            doodlesBuffer.clear();
        doodlesBuffer = new SoftReference<List<DoodleView>>(doodles);
    }

    public List<DoodleView> getDoodlesBuffer()
    {
        return doodlesBuffer != null ? doodlesBuffer.get() : null;
    }


    private SoftReference<ArrayList<GridCell>> writingStrokes;


    /**
     * Autoboxing a boolean yields one of Boolean's cached constants, which stay strongly
     * reachable, so this soft reference is not emptied by collection, only by clear.
     */
    private SoftReference<Boolean> allSingleWordsWritten;

    public boolean getAllSingleWordsWritten()
    {
        if(allSingleWordsWritten != null)
            return allSingleWordsWritten.get();
        else
            return false;
    }
    public void setAllSingleWordsWritten(boolean bSingleWordsWritten)
    {
        if(allSingleWordsWritten != null)
            allSingleWordsWritten.clear();
        allSingleWordsWritten = new SoftReference<Boolean>(bSingleWordsWritten);
    }

    /**
     * Static and strongly held, unlike the other buffers, so the list survives memory pressure;
     * access goes through the instance monitor via the synchronized methods.
     */
    private static List<SignatureResult> animSingleWordList ;

    public synchronized List<SignatureResult> getAnimSingleWordBuffer()
    {
        // Hands back the stored list itself, not a copy, so changes by the caller show up for
        // every other reader.
        if(animSingleWordList != null)
            return animSingleWordList;
        else
            return null;
    }
    public synchronized void setAnimSingleWordBuffer(List<SignatureResult> list)
    {
        // Clearing empties the previous list object, so every other holder of it sees it emptied;
        // passing the list already stored clears it and then stores the now-empty list.
        if(animSingleWordList != null)
            animSingleWordList.clear();
        animSingleWordList = list;
    }


    private SoftReference<Bitmap> animSingleWordImage;

    public Bitmap getAnimSingleWordImage()
    {
        if(animSingleWordImage != null)
            return animSingleWordImage.get();
        else
            return null;
    }

    /**
     * Same soft-reference rule as the other bitmap buffers: a later get may return null.
     */
    public void setAnimSingleWordImage(Bitmap bitmap)
    {
        if(animSingleWordImage != null)
            animSingleWordImage.clear();
        animSingleWordImage = new SoftReference<Bitmap>(bitmap);
    }

    private static ConfigManager instance = null;

    private static SoftReference<List<Bitmap>> animSingleWordBitmaps;

    /**
     * Opaque value stored for callers and returned unchanged.
     */
    private Object hintSerial;

    public Object getHintSerial()
    {
        return this.hintSerial;
    }

    public void setHintSerial(Object serial)
    {
        this.hintSerial = serial;
    }

    /**
     * Each of these stays null until its getter succeeds; a failed read leaves it null so the next
     * call tries the archive again.
     */
    private String serverCert;

    private String signTid;

    private String commitment;

    private String dataIds;

    private String singleBounds;

    private String massBounds;

    /**
     *
     * @param type the input type
     * @return boolean if the input type contains a single input type
     */
    public boolean isSingleInput(int type)
    {
        // Covers 20 to 29 and 200 to 299: 25 and 250 are true, 35 is false.
        return ((type>=20 && type<=29) || (type>=200 && type<=299));
    }

    /**
     *
     * @param type the input type
     * @return boolean if the input type contains a sign data type(not a data sign type)
     */
    public boolean isSignDataType(int type)
    {
        // The union of the single and mass ranges: 35 and 310 are true, 15 is false.
        return ((type>=20 && type<=39) || (type>=200 && type<=399));
    }

    /**
     *
     * @param type the input type
     * @return boolean if the input type contains a mass input type
     */
    public boolean isMassInput(int type)
    {
        // Covers 30 to 39 and 300 to 399.
        return ((type>=30 && type<=39) || (type>=300 && type<=399));
    }

    /**
     *
     * @param type the input type
     * @return boolean if the input type contains a data input type
     */
    public boolean isDataInput(int type)
    {
        // Covers 10 to 19, 50 to 59 and 300 to 399; the last range overlaps the mass ranges, so
        // 350 is true here, in isMassInput and in isSignDataType.
        return ((type>=10 && type<=19) || (type>=50 && type<=59) || (type>=300 && type<=399));
    }

    /**
     * Reads SIGN_TID on the first call and reuses it afterwards; changing configName later does
     * not refresh an already cached value.
     */
    public String getTID() throws BadFormatException, ConfigNotFoundException
    {
        if(signTid == null)
        {
            signTid = readConfigProperty("SIGN_TID");
        }
        return signTid;
    }

    public String getServerCert() throws BadFormatException, ConfigNotFoundException
    {
        if(serverCert == null)
        {
            serverCert = readConfigProperty("SERVER_CERT");
        }
        return serverCert;
    }


    public String getCommitment() throws BadFormatException, ConfigNotFoundException
    {
        if(commitment == null)
        {
            commitment = readConfigProperty("COMMITMENT");
        }
        return commitment;
    }

    public String getDataIDs() throws BadFormatException, ConfigNotFoundException
    {
        if(dataIds == null)
        {
            // The key DATA_ID is read as raw text; any splitting into separate ids is left to the
            // caller.
            dataIds = readConfigProperty("DATA_ID");
        }
        return dataIds;
    }

    public String getSingleBounds() throws BadFormatException, ConfigNotFoundException
    {
        if(singleBounds == null)
        {
            singleBounds = readConfigProperty("SINGLE_INPUT_BOUNDARIES");
        }
        return singleBounds;
    }

    public String getMassBounds() throws BadFormatException, ConfigNotFoundException
    {
        if(massBounds == null)
        {
            massBounds = readConfigProperty("MASS_INPUT_BOUNDARIES");
        }
        return massBounds;
    }


    private static final String penImageName = "pen.png";
    /**
     * Same lazy pattern as the other image getters: loaded once, kept strongly, retried only while
     * the result is null.
     */
    public Drawable getPen()
    {
        if(this.penDrawable == null)
        {
            this.penDrawable = createBitmapDrawable(penImageName);
        }
        return penDrawable;
    }

    private static final String eraserImageName = "eraser.png";
    public Drawable getEraser()
    {
        if(this.eraserDrawable == null)
        {
            this.eraserDrawable = createBitmapDrawable(eraserImageName);
        }
        return eraserDrawable;
    }

    private static final String okImageName = "ok.png";

    private static final String okPhotoImageName = "ok_photo.png";
    /**
     * The plain and photo variants are separate entries with separate fields, so loading one never
     * loads the other.
     */
    public Drawable getOK()
    {
        if (this.okDrawable == null)
        {
            this.okDrawable = createBitmapDrawable(okImageName);
        }
        return okDrawable;
    }

    public Drawable getOK_PHOTO()
    {
        if (this.okPhotoDrawable == null)
        {
            this.okPhotoDrawable = createBitmapDrawable(okPhotoImageName);
        }
        return okPhotoDrawable;
    }

    private static final String cancelImageName = "cancel.png";
    public Drawable getCancel()
    {
        if(this.cancelDrawable == null)
        {
            this.cancelDrawable = createBitmapDrawable(cancelImageName);
        }
        return this.cancelDrawable;
    }

    private static final String clearImageName = "clear.png";
    public Drawable getClear()
    {
        if(this.clearDrawable == null)
        {
            this.clearDrawable = createBitmapDrawable(clearImageName);
        }
        return this.clearDrawable;
    }

    private static final String eraserPressedImageName = "eraser_pressed.png";
    public Drawable getEraserP()
    {
        if(this.eraserPressedDrawable == null)
        {
            this.eraserPressedDrawable = createBitmapDrawable(eraserPressedImageName);
        }
        return this.eraserPressedDrawable;
    }

    private static final String penPressedImageName = "pen_pressed.png";
    public Drawable getPenP()
    {
        if(this.penPressedDrawable == null)
        {
            this.penPressedDrawable = createBitmapDrawable(penPressedImageName);
        }
        return this.penPressedDrawable;
    }

    private static final String okPressedImageName = "ok_pressed.png";

    private static final String okPhotoPressedImageName = "ok_photo_pressed.png";
    public Drawable getOKP()
    {
        if(this.okPressedDrawable == null)
        {
            this.okPressedDrawable = createBitmapDrawable(okPressedImageName);
        }
        return this.okPressedDrawable;
    }

    public Drawable getOK_PHOTOP()
    {
        if(this.okPhotoPressedDrawable == null)
        {
            this.okPhotoPressedDrawable = createBitmapDrawable(okPhotoPressedImageName);
        }
        return this.okPhotoPressedDrawable;
    }

    private static final String cancelPressedImageName = "cancel_pressed.png";
    public Drawable getCancelP()
    {
        if(this.cancelPressedDrawable == null)
        {
            this.cancelPressedDrawable = createBitmapDrawable(cancelPressedImageName);
        }
        return this.cancelPressedDrawable;
    }

    private static final String clearPressedImageName = "clear_pressed.png";
    public Drawable getClearP()
    {
        if(this.clearPressedDrawable == null)
        {
            this.clearPressedDrawable = createBitmapDrawable(clearPressedImageName);
        }
        return this.clearPressedDrawable;
    }

    private static final String doodleFrameImageName = "doodle_frame.png";
    /**
     * Not cached and not scaled: each call decodes anew, without Resources or density options, and
     * returns null when the entry is missing or unreadable.
     */
    public Drawable getDoodleFrameWork()
    {
        byte[] bytes;
        try {
            bytes = readAssetEntry(doodleFrameImageName);
            if(bytes != null)
                return new BitmapDrawable(NBSBitmapFactoryInstrumentation.decodeByteArray(bytes,0,bytes.length));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    private static final String defaultConfigFileName = "XSS.config";
    private Drawable penDrawable,eraserDrawable,okDrawable,okPhotoDrawable,cancelDrawable,clearDrawable,
                     eraserPressedDrawable,penPressedDrawable,okPressedDrawable,okPhotoPressedDrawable,cancelPressedDrawable,clearPressedDrawable;

    /**
     * Provides whether underlying device is of full hd screen resolution.
     * @return true if device is a full hd screen i.e. 1920x1080 or more otherwise false.
     */
    public boolean isFHDScreenRes() {
        // Compares the pixel count, not each side, so orientation does not matter: 1080x1920
        // passes, 1440x900 (1,296,000) fails, and 1600x1300 (2,080,000) passes although neither
        // side reaches 1920.
        return this.screenWidth*this.screenHeight >= 1920*1080;
    }

    /**
     * Large screens always use dp conversion; otherwise sizes stay unchanged for densities
     * from 160 up to 240, are scaled by the square root of the density ratio above that,
     * and use dp conversion below 160.
     */
    public int getFlexablePxSize(int pxSize) {
        // In the 5.5-inch class the density branches apply too, because 0 is not above the 7-inch
        // value. At 480 dpi flexScale is about 1.732, so 20 px becomes 34; at 120 dpi the dp
        // conversion gives 15.
        return screenSize > SCREEN_SIZE_7_INCH ? dipToPixel(pxSize) : deviceDensity >= BASE_DENSITY && deviceDensity < BASE_DENSITY * 1.5 ? pxSize : deviceDensity > BASE_DENSITY ? (int)(flexScale * pxSize) : dipToPixel(pxSize);
    }

    public int getFitPxSize(int pxSize) {
        // The 7-inch class keeps the value as given; every other class converts it as dp, so 20 at
        // 320 dpi becomes 40.
        return screenSize == SCREEN_SIZE_7_INCH ? pxSize : dipToPixel(pxSize);
    }

    /**
     * Public, so a direct call changes scale factors and decode options without re-measuring; 420
     * dpi gives pixPerDp 2.625 and flexScale about 1.62.
     */
    public void setDeviceDensity(int denValue) {
        this.deviceDensity = denValue;
        this.pixPerDp = denValue / 160f;
        this.flexScale = Math.pow(pixPerDp, 0.5d);

        BitmapFactory.Options bfs = new BitmapFactory.Options();
        // The default density is 160, so decode scaling equals pixPerDp, matching dipToPixel.
        bfs.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        bfs.inScreenDensity = denValue;
        bfs.inTargetDensity = denValue;
        displayOptions = bfs;
    }

    public int getDeviceDensity() {
        return this.deviceDensity;
    }

    /**
     * Combines the stored pixel size from the last measurement with dpi queried now, using the
     * same diagonal formula as the measurement methods.
     */
    public double getScreenTrueSize() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        double widthInch = screenWidth/dm.xdpi;
        widthInch *= widthInch;
        double heightInch = screenHeight/dm.ydpi;
        heightInch *= heightInch ;
        return  Math.sqrt(widthInch+heightInch);
    }


    public int getScreenWidthPixals() {
        return this.screenWidth;
    }

    public int getScreenHeightPixals() {
        return this.screenHeight;
    }

    public int getPenColor() {
        return this.penColor;
    }

    public void setPenColor(int color) {
        this.penColor = color;
    }

    /**
     *
     * @return Returns the status bar height, or an approximate value of 48dp
     *   if it can't be read.
     */
    public int getSystemBarHeight() {
        // Looks up the framework dimension by name; getIdentifier returns 0 when it does not
        // exist, which falls through to the estimate.
        int resId = 0;
        if(this.context != null ) {
            try {
                Resources resources = this.context.getResources();
                resId = resources.getIdentifier("status_bar_height", "dimen", "android");
                if (resId > 0) {
                    return resources.getDimensionPixelSize(resId);
                }
            }catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        // Reached when there is no context, no such resource, or the lookup throws; 48 dp at 3.0
        // pixPerDp is 144 px.
        return dipToPixel(48);
    }

    public int getAppUsableAreaHeightFullScreen() {
        // On API level 12 and below the status bar height is subtracted; above that the full
        // stored height is returned.
        return Build.VERSION.SDK_INT <= 12 ? screenHeight - getSystemBarHeight() : screenHeight;
    }

    /**
     * Provides the usable screen height with the system bar offset subtracted.
     */
    public int getAppUsableAreaHeight() {
       // On API levels above 12 with a 1920-pixel height and an offset of 72 the result is 1848;
       // on 12 and below the status bar height is subtracted as well.
       return Build.VERSION.SDK_INT <= 12 ? screenHeight - getSystemBarHeight() - systemBarOffset : screenHeight - systemBarOffset;
    }

    /**
     * Compares the activity class names declared in the manifest with
     * ActivityConfig.excludedActivities and returns the ones not found; any exception is printed
     * and whatever was collected so far is returned.
     */
    public ArrayList<String> getUndeclaredActivities() {
        ArrayList<String> unsatisfiedActivities = new ArrayList<String>();
        boolean isFound = false;
        try {
            PackageManager pm = this.context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.context.getPackageName(),PackageManager.GET_ACTIVITIES);
            ActivityInfo[] regList = pi.activities;
            String[] regNames = ActivityConfig.excludedActivities;
            // Checks only the first entry of the configured array.
            for(int idx1 = 0; idx1 <= 0; idx1++) {
                isFound = false;
                if (regList != null) {
                    for (ActivityInfo ai : regList) {
                        if (ai.name.equals(regNames[idx1])) {
                            isFound = true;
                            break;
                        }
                    }
                }
                if(!isFound) {
                    unsatisfiedActivities.add(regNames[idx1]);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return unsatisfiedActivities;
    }

    /**
     *
     * @return Provides list of unsatisfied permissions by the application.
     */
    public ArrayList<String> getUnsupportedPermissions() {
        // Returns, among the first six entries of PermissionConfig.requiredPermissions, those the
        // manifest does not request; an empty list means all six are declared.
        ArrayList<String> unsatisfiedPermissions = new ArrayList<String>();

        try {
            PackageManager pm = this.context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.context.getPackageName(),PackageManager.GET_PERMISSIONS);
            // requestedPermissions lists what the manifest asks for, not what the user has granted
            // at runtime, and is null when the manifest requests nothing.
            String[] grantedPermissions = pi.requestedPermissions;
            String[] allPerms = PermissionConfig.requiredPermissions;
            boolean isPermAvailable = false;
            // Exactly six entries are read; a shorter array throws inside the try, which prints
            // the error and returns the permissions collected up to that point.
            for(int idx1=0; idx1 < 6; idx1++) {
                isPermAvailable = false;
                if(grantedPermissions != null) {
                    for (String perm : grantedPermissions) {
                        if (perm.equals(allPerms[idx1])) {
                            isPermAvailable = true;
                            break;
                        }
                    }
                }

                if(!isPermAvailable) {
                    unsatisfiedPermissions.add(allPerms[idx1]);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return unsatisfiedPermissions;
    }

}
