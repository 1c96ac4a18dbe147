/*
 * Hosts a PathEffectView as the entire screen, passing this activity both as its parent and as its
 * Context.
 */
package com.fenvavia.xinshoushu.demo;

import android.app.Activity;
import android.os.Bundle;

public final class DemoActivity extends Activity
{
    @Override
	protected final void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        setContentView(new PathEffectView(this, this));
    }
}
