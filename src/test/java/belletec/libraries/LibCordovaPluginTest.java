/*
 * Hosts LibCordovaPlugin in a Robolectric CordovaActivity that implements the plugin's interface
 * and logs each call. Host registers itself with LibCordovaHandler before super.onCreate, adds the
 * plugin entry with onload set to true, and then calls init. The test checks that the title view
 * from createTitleView shares the web view's parent as its first child. It then drives page events
 * through postMessage and the chrome client and checks the order of the logged calls.
 */
package belletec.libraries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibCordovaPluginTest {

    public static class Host extends CordovaActivity implements LibCordovaInterface {
        final List<String> events = new ArrayList<>();
        View title;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Registered before the activity and plugin are created, so the plugin can find the
            // interface when it loads.
            LibCordovaHandler.setLibCordovaInterface(this);
            super.onCreate(savedInstanceState);
            // With onload true, Cordova creates the plugin during init rather than on its first
            // exec.
            pluginEntries.add(new PluginEntry("LibCordova", LibCordovaPlugin.class.getName(), true));
            super.init();
            // Looks up the title view by the id that createTitleView assigns.
            title = findViewById(android.R.id.title);
        }

        CordovaWebView web() {
            return appView;
        }

        public View createTitleView(ViewGroup root) {
            TextView view = new TextView(this);
            view.setId(android.R.id.title);
            return view;
        }

        public boolean isSplash() { return false; }
        public void setSplash(ImageView splash) { }
        public View createProgressView(ViewGroup root) { return null; }
        public View createReloadView(ViewGroup root) { return null; }
        public void setWebSettings(WebSettings settings) { events.add("settings"); }
        public void onPageCreate() { events.add("create"); }
        public void onPageStarted(WebView view, String url) { events.add("started " + url); }
        public void onPageProgress(WebView view, int progress) { events.add("progress " + progress); }
        public void onPageTimeout(WebView view, String url) { events.add("timeout"); }
        public void onPageError(WebView view, int errorCode, String description, String failingUrl) { events.add("error " + errorCode + " " + failingUrl); }
        public void onPageFinished(WebView view, String url) { events.add("finished " + url); }
        public boolean isBackHistory() { return true; }
    }

    @Test
    public void hostGetsTitleViewAndPageEvents() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).create().get();
        assertNotNull(host.title);
        assertSame(host.web().getParent(), host.title.getParent());
        // Index 0 means the title view sits before the web view in their shared container.
        assertEquals(0, ((ViewGroup) host.title.getParent()).indexOfChild(host.title));

        host.web().postMessage("onPageStarted", "http://127.0.0.1/a");
        // Progress is sent through the web view's chrome client rather than through postMessage.
        host.web().getWebChromeClient().onProgressChanged(host.web(), 60);
        host.web().postMessage("onPageFinished", "http://127.0.0.1/a");
        host.web().postMessage("onPageStarted", "http://127.0.0.1/b");
        // After this error the expected log ends, so the following onPageFinished for /b must not
        // be reported.
        host.web().postMessage("onReceivedError", new JSONObject().put("errorCode", -2).put("description", "x").put("url", "http://127.0.0.1/b"));
        host.web().postMessage("onPageFinished", "http://127.0.0.1/b");
        assertEquals("[settings, create, started http://127.0.0.1/a, progress 60, finished http://127.0.0.1/a, "
                + "started http://127.0.0.1/b, error -2 http://127.0.0.1/b]", host.events.toString());
    }
}
