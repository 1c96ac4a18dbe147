// TEMPORARY stand-in for the app's own com.cydavia.ease.appcatalog.ui.MainActivity (src/main/java, still on the
// compiler's exclude list: it needs the tab screens and tasks of later steps). Login, LoginGesturePasswordActivity
// and CreateGesturePasswordActivity start it after a login; this one only shows the user it was started for.
// It lies under stubs/later-steps/ so that the exclude line of the real file does not match it; javac then takes
// this class and does not reach the real file through the source path.
// Delete this file (and the folder) when ui/MainActivity.java comes into the build.
package com.cydavia.ease.appcatalog.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("MainActivity: " + getIntent().getStringExtra("username"));
        setContentView(text);
    }
}
