/*
 * Holds a process-wide activity whitelist in a static field, plus a fixed list of excluded
 * activity class names. Callers set the whitelist first and then ask isUnlisted whether an
 * activity name falls outside it; until a list is set, every name counts as listed.
 */
package com.fenvavia.xinshoushu.config;

import com.fenvavia.xinshoushu.hardware.camera.CameraActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Activity白名单管理
 */
public final class ActivityConfig {
    private static ArrayList<String> whitelist;

    /**
     * Fully qualified class name of CameraActivity, taken from the class itself so it follows
     * renames.
     */
    public static final String[] excludedActivities = new String[] {
            CameraActivity.class.getName()
    };

    private static ArrayList<String> getWhitelist() {
        return whitelist;
    }

    public static void setWhitelist(ArrayList<String> whitelist) {
        ActivityConfig.whitelist = whitelist;
    }

    public static boolean isUnlisted(String activity) {
        ArrayList<String> whitelist = ActivityConfig.getWhitelist();
        if (whitelist != null) {
            Iterator iterator = whitelist.iterator();
            // hasNext is checked before each next call, so an empty list returns true. The loop
            // leaves to return false only on an equal element; with list [A, B], name C returns
            // true.
            do {
                if (!iterator.hasNext()) {
                    return true;
                }
            } while (!activity.equals(iterator.next()));
            return false;
        } else {
            return false;
        }
    }
}
