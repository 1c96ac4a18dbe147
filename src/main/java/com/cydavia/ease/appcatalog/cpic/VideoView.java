/*
 * VideoView that, once resizeVideo supplies the video's pixel size, measures itself to the largest
 * box of that aspect ratio that fits the space offered. setDataSource reopens the video only when
 * the path changes.
 */
package com.cydavia.ease.appcatalog.cpic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频播放控件: 按视频的宽高比例缩放显示.
 */
public class VideoView extends android.widget.VideoView {
	private int videoWidth;
	private int videoHeight;
	private String dataSource;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setVideoPath(String path) {
		dataSource = path;
		super.setVideoPath(path);
	}

	/** 设置播放的视频文件, 与当前的不同时重新打开 */
	public void setDataSource(String path) {
		if (path != null && !path.equals(dataSource)) {
			setVideoPath(path);
		}
	}

	public void resizeVideo(int width, int height) {
		videoWidth = width;
		videoHeight = height;
		getHolder().setFixedSize(width, height);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (videoWidth <= 0 || videoHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		// Cross-multiplying compares the two ratios without division. Example: a 1920x1080 video
		// in a 1080x1920 space gives 1920*1920 > 1080*1080, so the height becomes 1080*1080/1920 =
		// 607.
		if (videoWidth * height > width * videoHeight) {
			height = width * videoHeight / videoWidth;
		} else {
			width = height * videoWidth / videoHeight;
		}
		setMeasuredDimension(width, height);
	}
}
