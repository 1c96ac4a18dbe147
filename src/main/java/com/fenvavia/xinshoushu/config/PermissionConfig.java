/*
 * Static permission settings: a fixed array of required Android manifest permissions and a
 * replaceable whitelist that isUnlisted checks names against. The whitelist starts null and stays
 * null until setWhitelist is called, and every check made before then returns false.
 */
package com.fenvavia.xinshoushu.config;

import android.Manifest;

import java.util.ArrayList;

public final class PermissionConfig {

    /**
     * Permission strings from android.Manifest.permission; nothing in this class reads the order
     * of the entries.
     */
    public static final String[] requiredPermissions = new String[]
    {
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * 权限白名单配置
     */
    private static ArrayList<String> whitelist;

    /**
     * 返回权限白名单
     * @return ArrayList<String> 权限白名单
     */
    private static ArrayList<String> getWhitelist() {
        return whitelist;
    }

    /**
     * 设置权限白名单
     */
    public static void setWhitelist(ArrayList<String> w) {
        whitelist = w;
    }

    /**
     * 未设置白名单时返回false，权限不在白名单中时返回true
     */
    public static boolean isUnlisted(String permission) {
        // The list is read once per call, so a setWhitelist that runs during the loop does not
        // affect it.
        ArrayList<String> list = getWhitelist();
        if (list != null) {
            // A non-empty list calls permission.equals, so permission must not be null here; an
            // empty list skips the loop and returns true.
            for (String p: list) {
                if (permission.equals(p)) return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
