/*
 * Keeps the string parameters handed to a loaded web page in the SharedPreferences file
 * "CordovaURLParams". saveParams replaces the whole file with the current session values plus each
 * top-level key of a JSON string. getParam and getAllParams read them back, and clearParams
 * empties the file.
 */
package com.cydavia.ease.appcatalog.ui.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.LocalData;

/**
 * 存储需要传到加载的页面的参数，包括session信息
 */

@NBSInstrumented
public class WebViewParamsStore {


    private Context context;
    private SharedPreferences preferences;

    public WebViewParamsStore(Context context) {
        // Holding the application context means the store does not keep a passed Activity alive.
        this.context = context.getApplicationContext();
        // Every instance opens the same file, so params saved by one instance are visible through
        // another.
        preferences = this.context.getSharedPreferences(
                "CordovaURLParams", Context.MODE_MULTI_PROCESS);
    }

    public boolean clearParams() {
        Editor editor = preferences.edit();
        return editor.clear().commit();
    }

    public void saveParams(String data) {
        String tken = LocalData.getSessionToken(context);
        String sessionRandom = LocalData.getLoginString(context, "sessionRandom");
        String loginName = LocalData.getLoginString(context, "loginName");
        Editor editor = preferences.edit();
        // Clearing first drops params from any earlier save; because the puts below go through the
        // same editor, a JSON key such as "empNo" overwrites the session value written here.
        editor.clear();
        // Passing null to putString removes the key instead, so a missing token leaves no entry at
        // all.
        editor.putString("sessionToken", tken);
        editor.putString("sessionRandom", sessionRandom);
        editor.putString("empNo", loginName);

        // A null or empty data string stores only the three session entries.
        if (data != null && !"".equals(data)) {
            // A parse failure is swallowed; the commit below still writes the session entries plus
            // any keys put before the failure.
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                Iterator<String> it = jsonObject.keys();

                while (it.hasNext()) {
                    String key = it.next();
                    // getString returns each value as text, so {"page":"a","id":"7"} adds page=a
                    // and id=7.
                    String value = jsonObject.getString(key);
                    editor.putString(key, value);
                }
            } catch (Exception ex) {
            }
        }
        // commit writes synchronously on the calling thread; its success flag is discarded here.
        editor.commit();
    }

    public String getParam(String paramName, String defaultVale) {
        // defaultVale is returned only when the key is absent; saveParams stores only strings, so
        // the string read matches what it wrote.
        String value = preferences.getString(paramName, defaultVale);
        return value;
    }

    public JSONObject getAllParams() {
        // Builds a JSONObject from every stored entry, converting each value with toString; a put
        // that throws is skipped so the other entries are still returned.
        Map allContents = preferences.getAll();
        Set<String> keys = allContents.keySet();
        JSONObject jsonObject = new JSONObject();
        for (String key : keys) {
            Object valueObject = allContents.get(key);
            try {
                jsonObject.put(key, valueObject.toString());
            } catch (Exception e) {
            }
        }

        return jsonObject;
    }

}
