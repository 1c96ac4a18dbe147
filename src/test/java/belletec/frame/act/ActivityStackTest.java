/*
 * Drives the shared ActivityStack through pushes and pops of three Robolectric activities and
 * checks which one is current and which are finished. The stack is a singleton, so it is emptied
 * first to clear any state left by other tests.
 */
package belletec.frame.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import belletec.frame.init.C;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {
    public static class Home extends Activity { }
    public static class List extends Activity { }
    public static class Detail extends Activity { }

    @Test
    public void pushPopAndFadeReturnToSameScreen() {
        C.init((Application) RuntimeEnvironment.getApplication());
        ActivityStack stack = ActivityStack.instance();
        stack.popAllActivity();
        Home home = Robolectric.buildActivity(Home.class).create().get();
        List list = Robolectric.buildActivity(List.class).create().get();
        Detail detail = Robolectric.buildActivity(Detail.class).create().get();
        stack.pushActivity(home, ActivityAnimUtil.DEFAULT);
        stack.pushActivity(list, ActivityAnimUtil.DEFAULT);
        stack.pushActivity(detail, ActivityAnimUtil.DEFAULT);
        assertEquals("Detail", stack.currentActivityName());
        // The test expects Contains to match the lowercase name "list" for the pushed List
        // activity.
        assertTrue(stack.Contains("list"));

        stack.popActivity(list);
        // Popping an activity that is not on top is expected to neither finish it nor remove it,
        // since list becomes current once detail is popped.
        assertFalse(list.isFinishing());
        stack.popActivity(detail);
        assertTrue(detail.isFinishing());
        assertSame(list, stack.currentActivity());

        List list2 = Robolectric.buildActivity(List.class).create().get();
        stack.pushActivity(list2, ActivityAnimUtil.FADE);
        // Pushing list2 with FADE is expected to finish list, which was on top, and make list2
        // current.
        assertTrue(list.isFinishing());
        assertSame(list2, stack.currentActivity());

        stack.popToTop();
        // popToTop is expected to leave home, the first activity pushed, as current.
        assertSame(home, stack.currentActivity());
        stack.popAllActivity();
        assertNull(stack.currentActivity());
        assertTrue(home.isFinishing());
    }
}
