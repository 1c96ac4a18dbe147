package com.fenvavia.xinshoushu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.baidu.handwriting.ShadowHwSDKInterface;
import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.UI.SignatureView;
import com.fenvavia.xinshoushu.beans.SignatureObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHwSDKInterface.class)
public class SignatureApiDialogTest {
    private Activity activity;
    private SignatureAPI api;
    private final List<Object[]> results = new ArrayList<Object[]>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = new SignatureAPI(activity, null);
        api.setBusinessSessionID("s1", "111111");
        api.addSignatureObj(new SignatureObj(222, "任意签署", 0, 0));
        api.setOnSignatureResultListener(new OnSignatureResultListener() {
            public void onBufferSaved(boolean result) {
            }

            public void onDataDeleted(boolean flag) {
            }

            public void onDialogCancel(int dataType) {
            }

            public void onDialogDismiss(int dataType) {
            }

            public void onSignatureResult(int dataType, Bitmap bmp, int result) {
                results.add(new Object[]{dataType, bmp, result});
            }
        });
        api.commit();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void singleSignatureDrawnGivesBitmapAndSavedRecord() {
        api.showSingleInputDialog(222);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        SignatureView pad = find(root, SignatureView.class);
        assertNotNull(pad);
        touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
        for (int i = 1; i <= 10; i++) {
            touch(pad, MotionEvent.ACTION_MOVE, 20 + 10 * i, 20 + 5 * i);
        }
        touch(pad, MotionEvent.ACTION_UP, 120, 70);
        ImageButton ok = find(root, ImageButton.class);
        touch(ok, MotionEvent.ACTION_DOWN, 1, 1);
        touch(ok, MotionEvent.ACTION_UP, 1, 1);
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertEquals(222, results.get(0)[0]);
        assertNotNull(results.get(0)[1]);
        assertEquals(0, results.get(0)[2]);
        assertTrue(api.hasBufferedRecord("s1"));
        assertNotNull(api.getSignatureBitmap(222));
    }
}
