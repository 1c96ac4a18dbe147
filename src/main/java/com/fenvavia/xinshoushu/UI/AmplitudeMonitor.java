/*
 * Background thread that, every 100 ms, reads the recorder's maximum amplitude, turns it into a
 * percentage and passes it to the VolumeView. interrupt() and finalize() clear the running flag
 * and drop both references. run() checks those references for null on every pass. The catch block
 * does not break, so the loop ends only through the flag or the isInterrupted check.
 */
package com.fenvavia.xinshoushu.UI;

import com.fenvavia.xinshoushu.hardware.media.Recorder;

final class AmplitudeMonitor extends Thread{
	private RecordingDialog dialog;
	private boolean running = true;
	private Recorder recorder;
	private VolumeView volumeView;
	public AmplitudeMonitor (RecordingDialog dialog,  Recorder recorder,VolumeView volumeView){
		this.recorder = recorder;
		this.volumeView = volumeView;
	}
	private void clearReferences(){
		this.volumeView = null;
		this.recorder = null;
	}
	@Override
	protected final void finalize() throws Throwable {
		this.running = false;
		super.finalize();
		clearReferences();
	}
	
	@Override
	public final void interrupt() {
		this.running = false;
		super.interrupt();
		clearReferences();
	}
	
	@Override
	public final void run() {
		super.run();
		while (running) {
			if (recorder != null && volumeView != null ) {
				// 以 16383 为基准将振幅换算为百分比。
				float box = ((float)recorder.getMaxAmplitude()) / 16383 * 100;
				volumeView.setLevel((int)box);
			}			
			try { 
				if (!this.isInterrupted()) {
					Thread.sleep(100);
				}else{
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
