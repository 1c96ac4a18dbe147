/*
 * Untitled, non-cancelable dialog showing a square VolumeView whose level follows the recorder's
 * amplitude through an AmplitudeMonitor thread. Each constructor creates the view, builds the
 * layout around it and only then starts the monitor, which needs both the recorder and the view.
 * dismiss releases the view and interrupts the monitor before closing.
 */
package com.fenvavia.xinshoushu.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.fenvavia.xinshoushu.hardware.media.Recorder;

/**
 * 录音对话框
 * 
 *
 */
public final class RecordingDialog extends Dialog {
	private int size;
	// amplitude of microphone
	private VolumeView volumeView;
	private AmplitudeMonitor monitor;
	private Recorder recorder;

	
	private RecordingDialog(Context context, int theme, Recorder recorder) {
		super(context, theme);
		this.recorder = recorder;
		createVolumeView(context);
		buildLayout(context);
		startMonitor();
	}

	public RecordingDialog(Context context, Recorder recorder) {
		super(context);
		this.recorder = recorder;
		createVolumeView(context);
		buildLayout(context);
		startMonitor();
	}

	private RecordingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener, Recorder recorder) {
		super(context, cancelable, listener);
		this.recorder = recorder;
		createVolumeView(context);
		buildLayout(context);
		startMonitor();
	}
	private void startMonitor(){
		this.monitor = new AmplitudeMonitor(this, recorder, volumeView);
		this.monitor.start();
	}
	private void createVolumeView(Context context){
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// the side of the square (in pixel)
		int side = (Math.min(display.getHeight(), display.getWidth()) >> 2);
		this.size = side;
		this.volumeView = new VolumeView(context, side, side);
	}
	
	private void buildLayout(Context context){
		// Window features must be requested before content is set, so this comes before
		// setContentView below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = this.getWindow();
		
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// Neither Back nor an outside touch closes the dialog, so it closes only through dismiss,
		// which also stops the monitor thread.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();  
		params.width = WindowManager.LayoutParams.WRAP_CONTENT; 
		params.height = WindowManager.LayoutParams.WRAP_CONTENT; 
		this.onWindowAttributesChanged(params);

		LinearLayout root = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
    	root.setLayoutParams(layoutParams);
    	root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.addView(this.volumeView);
		window.setContentView(root);
		
	}
	
	@Override
	public final void dismiss(){
		// release recycles the icon bitmap; after that VolumeView.onDraw draws nothing.
		this.volumeView.release();
		this.volumeView = null;
		this.recorder = null;
		// interrupt clears the monitor's running flag and its own references, which ends its
		// polling loop.
		this.monitor.interrupt();
		this.monitor = null;
		super.dismiss();
	}

}
