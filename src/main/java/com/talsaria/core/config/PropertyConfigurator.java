/*
 * Reads a properties file from the app's assets and copies any loading messages it defines into
 * Constants. setup needs any Context and must run before those messages are used; keys missing
 * from the file leave the built-in text in place. If the file cannot be opened or read, the
 * IOException is logged and the defaults stay in effect.
 */
package com.talsaria.core.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.talsaria.core.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置文件
 */
public class PropertyConfigurator {

    /**
     * Non-final, so assigning it before setup makes setup read a different asset file.
     */
    public static String DEFAULT_PROPERTIES_FILENAME = "talsaria.properties";

    public static void setup(Context ctx){
        Resources res = ctx.getResources();
        AssetManager assetManager = res.getAssets();

        try {
            InputStream propsInput = assetManager.open(DEFAULT_PROPERTIES_FILENAME);
            Properties properties = new Properties();
            properties.load(propsInput);

            // The containsKey check makes an absent key keep the current text; once it passes,
            // getProperty's default argument is never used.
            if(properties.containsKey("Toast.Loading")){
                Constants.LOADING = properties.getProperty("Toast.Loading",Constants.LOADING);
            }
            if(properties.containsKey("Toast.LoadingAndWaiting")){
                Constants.LOADING_AND_WAITING = properties.getProperty("Toast.LoadingAndWaiting",Constants.LOADING_AND_WAITING);
            }

        } catch (IOException e) {
            // The log message names the expected file so a missing asset is easy to spot.
            String errorMsg = "Failed to open the talsaria properties file."
                    + " Hint: the file should be in the /assets directory " + DEFAULT_PROPERTIES_FILENAME + " " + e;

            Log.e("talsaRia.PropertyConfiguration",errorMsg);
        }

    }
}
