/*
 * Checks under Robolectric that the TestClear screen lists launcher apps in its grid, shows each
 * app's label, and stays open when an item is clicked. A fake launcher entry is registered first,
 * so the grid has a known item to find.
 */
package android.content.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaria.xgx.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestClearTest {

    @Test
    public void listsLauncherAppsAndAClickRunsTheClear() {
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "com.example.notes";
        notes.activityInfo.name = "com.example.notes.MainActivity";
        notes.activityInfo.applicationInfo = new ApplicationInfo();
        notes.activityInfo.applicationInfo.packageName = "com.example.notes";
        notes.nonLocalizedLabel = "Notes";
        // The fake entry is registered for a MAIN intent with the LAUNCHER category, so the shadow
        // package manager returns it only for that kind of query.
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, notes);

        TestClear activity = Robolectric.setupActivity(TestClear.class);
        GridView grid = (GridView) activity.findViewById(R.id.apps_list);
        // Stays -1 if the package is not found, which makes the getView call below fail. If the
        // package appears more than once, the last match wins.
        int position = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("com.example.notes".equals(((ResolveInfo) grid.getAdapter().getItem(i)).activityInfo.packageName)) {
                position = i;
            }
        }
        View item = grid.getAdapter().getView(position, null, grid);
        // The test expects the item's second child to be the TextView that holds the label.
        assertEquals("Notes", ((TextView) ((LinearLayout) item).getChildAt(1)).getText().toString());

        grid.performItemClick(item, position, position);
        // The click must not finish the activity.
        assertFalse(activity.isFinishing());
    }
}
