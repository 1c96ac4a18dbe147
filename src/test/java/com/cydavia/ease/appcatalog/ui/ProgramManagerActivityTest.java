/*
 * Tests the city setting on ProgramManagerActivity. Clicking the location image shows a dialog
 * while the screen waits for a position. Calling onLocationChanged directly delivers the fix
 * without a location service. A fix that has a city closes the dialog, shows the city and saves it
 * under "gps_city" in Plugins.systemSP. A fix with an empty city shows an alert and changes
 * nothing.
 */
package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import belletec.plugins.Plugins;

import com.amap.api.location.AMapLocation;
import com.talsaria.xgx.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgramManagerActivityTest {

    private static AMapLocation fix(String city) {
        // The location has provider "gps" and only its city set.
        AMapLocation location = new AMapLocation("gps");
        location.setCity(city);
        return location;
    }

    @Test
    public void locatingSetsAndKeepsTheCity() {
        ProgramManagerActivity activity = Robolectric.buildActivity(ProgramManagerActivity.class).setup().get();
        TextView city = (TextView) activity.findViewById(R.id.gps_city_text);
        assertEquals("未设置", city.getText().toString());

        activity.findViewById(R.id.gps_location_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.onLocationChanged(fix("上海市"));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("上海市", city.getText().toString());
        assertEquals("上海市", Plugins.systemSP.getString("gps_city", null));
    }

    @Test
    public void aFixWithoutCityIsRefusedWithTheNoCityDialog() {
        ProgramManagerActivity activity = Robolectric.buildActivity(ProgramManagerActivity.class).setup().get();

        activity.findViewById(R.id.gps_location_image).performClick();
        activity.onLocationChanged(fix(""));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals("未设置", ((TextView) activity.findViewById(R.id.gps_city_text)).getText().toString());
        // The not-set text is passed as the default, so the check passes only when no other city
        // was saved, whether the key is absent or holds that text.
        assertEquals("未设置", Plugins.systemSP.getString("gps_city", "未设置"));
        // The alert's confirm button closes it.
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertFalse(dialog.isShowing());
    }
}
