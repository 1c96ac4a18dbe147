/*
 * Runs a GenericTask through UIHelper inside a Robolectric activity. SumTask publishes progress
 * 50, then waits on a latch before summing its parameters, so a test can hold it mid-run. Events
 * logs listener calls in order, and idleUntil idles the main looper until a given event appears.
 * One test lets the task finish and checks its result. The other cancels all tasks while the task
 * is blocked and expects "cancelled" in place of "post".
 */
package belletec.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import belletec.frame.task.GenericTask;
import belletec.frame.task.TaskListener;
import belletec.frame.task.TaskProgress;
import belletec.frame.task.TaskResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UIHelperTest {

    static class Events implements TaskListener {
        final List<String> list = new ArrayList<>();
        TaskResult result;

        public void onPreExecute() { list.add("pre"); }
        public void onPostExecute(TaskResult result) { list.add("post"); this.result = result; }
        /**
         * Logs only the first progress value, for example "progress50".
         */
        public void onProgressUpdate(TaskProgress... values) { list.add("progress" + values[0].getInteger()); }
        public void onCancelled() { list.add("cancelled"); }
        public boolean isRun() { return true; }
    }

    static class SumTask extends GenericTask<Integer> {
        final CountDownLatch gate;

        SumTask(CountDownLatch gate) {
            this.gate = gate;
        }

        @Override
        protected TaskResult _doInBackground(Integer... params) {
            TaskProgress progress = new TaskProgress();
            progress.setInteger(50);
            publishProgress(progress);
            try {
                // A latch with count zero returns at once. With count one the task blocks until
                // countDown or a five second timeout.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // If interrupted while waiting, the task ends with no result.
                return null;
            }
            TaskResult result = new TaskResult();
            int sum = 0;
            // For example, parameters 2 and 3 give a sum of 5, which
            // executeRunsTaskAndReportsResult checks.
            for (Integer p : params) sum += p;
            result.success = true;
            result.setInteger(sum);
            return result;
        }
    }

    private static void idleUntil(Events events, String last) throws InterruptedException {
        // Polls up to 300 times at 10 ms, idling the main looper so that listener calls posted to
        // it are delivered.
        for (int i = 0; i < 300 && !events.list.contains(last); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private UIHelper helper() {
        Activity act = Robolectric.buildActivity(Activity.class).create().get();
        UIHelper helper = new UIHelper(act, new UIInterface() {
            public void refresh(String flag, Object... args) { }
        });
        helper.create();
        return helper;
    }

    @Test
    public void executeRunsTaskAndReportsResult() throws Exception {
        Events events = new Events();
        SumTask task = new SumTask(new CountDownLatch(0));
        task.setListener(events);
        // Extra arguments after the task reach _doInBackground as its Integer parameters.
        helper().execute(task, 2, 3);
        idleUntil(events, "post");
        assertEquals("[pre, progress50, post]", events.list.toString());
        assertTrue(events.result.success);
        assertEquals(5, events.result.getInteger());
    }

    @Test
    public void cancelAllStopsRunningTask() throws Exception {
        Events events = new Events();
        CountDownLatch gate = new CountDownLatch(1);
        SumTask task = new SumTask(gate);
        task.setListener(events);
        UIHelper helper = helper();
        helper.execute(task, 1);
        idleUntil(events, "progress50");
        // Cancels while the task is held at the gate. countDown then releases the background work,
        // and the test expects "cancelled" with no "post".
        helper.cancelAllTask();
        gate.countDown();
        idleUntil(events, "cancelled");
        assertTrue(task.isCancelled());
        assertEquals("[pre, progress50, cancelled]", events.list.toString());
    }
}
