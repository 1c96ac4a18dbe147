/*
 * Saves one user's app list with GeneralXml.SaveAppInfo under external storage's appcatalog
 * folder. It then checks that CheckAppInfoes.isAuthority reads each package's status back as a
 * number: INSTALLED 2, UPDATE 3, NOINSTALL 1, and 0 for an unknown package or another user.
 */
package com.welretor.com.tools.xml;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.welretor.com.tools.xml.models.AppModel;
import com.welretor.com.tools.xml.models.AppStatus;
import com.welretor.com.tools.xml.models.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckAppInfoesTest {

    /**
     * The package name also serves as the app name, and the status is stored as the enum's name
     * string, which the saved file keeps.
     */
    private static AppModel app(String pkg, AppStatus status) {
        AppModel app = new AppModel();
        app.setAppName(pkg);
        app.setAppPackageName(pkg);
        app.setVersionName("1.0");
        app.setInstallStatus(status.name());
        app.setDownloadUrl("http://127.0.0.1/" + pkg + ".apk");
        return app;
    }

    @Test
    public void savedAppListAnswersTheInstallStatusByPackage() {
        List<AppModel> apps = new ArrayList<AppModel>();
        apps.add(app("com.talsaria.xgx.kzhuat", AppStatus.INSTALLED));
        apps.add(app("com.talsaria.plan", AppStatus.UPDATE));
        apps.add(app("com.talsaria.news", AppStatus.NOINSTALL));
        UserModel user = new UserModel();
        user.setUserNo("USER0001");
        user.setAppList(apps);
        // The file must exist before the checks below, because each isAuthority call reads it
        // back.
        new GeneralXml().SaveAppInfo(Environment.getExternalStorageDirectory() + "/appcatalog/", user);

        CheckAppInfoes check = new CheckAppInfoes();
        assertEquals(2, check.isAuthority("com.talsaria.xgx.kzhuat", "USER0001"));
        assertEquals(3, check.isAuthority("com.talsaria.plan", "USER0001"));
        assertEquals(1, check.isAuthority("com.talsaria.news", "USER0001"));
        assertEquals(0, check.isAuthority("com.other", "USER0001"));
        // another user asks while the file is unchanged: none of USER0001's apps are theirs
        assertEquals(0, check.isAuthority("com.talsaria.xgx.kzhuat", "USER0002"));
        // Asking again for USER0001 after the USER0002 query still gives 2, so the other user's
        // query leaves nothing that changes later answers.
        assertEquals(2, check.isAuthority("com.talsaria.xgx.kzhuat", "USER0001"));
    }
}
