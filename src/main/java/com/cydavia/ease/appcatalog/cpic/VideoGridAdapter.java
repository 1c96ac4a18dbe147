/*
 * Adapter that shows one page of a shared video list in a grid, with each cell showing a video
 * name. page steps through the list in blocks of PAGE_SIZE.
 */
package com.cydavia.ease.appcatalog.cpic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydavia.sdk.appcatalog.model.VideoDetail;
import com.talsaria.xgx.browser.R;

import java.util.List;

/**
 * 视频列表一屏的表格: 第page屏显示 PAGE_SIZE 个视频
 */
public class VideoGridAdapter extends BaseAdapter {
	public static final int PAGE_SIZE = 15;

	private Context context;
	private List<VideoDetail> videos;
	private int page;

	public VideoGridAdapter(Context context, List<VideoDetail> videos, int page) {
		this.context = context;
		this.videos = videos;
		this.page = page;
	}

	@Override
	public int getCount() {
		// Example: with 40 videos, page 2 leaves a rest of 10 and shows 10 cells; page 3 gives -5,
		// so it shows 0.
		int rest = videos.size() - page * PAGE_SIZE;
		return Math.max(0, Math.min(PAGE_SIZE, rest));
	}

	@Override
	public Object getItem(int position) {
		// Positions are offset into the full list, so cell 0 of page 1 is video 15. The item id
		// uses the same absolute index.
		return videos.get(page * PAGE_SIZE + position);
	}

	@Override
	public long getItemId(int position) {
		return page * PAGE_SIZE + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.video_grid_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.video_item_name);
		name.setText(((VideoDetail) getItem(position)).getVideoName());
		return convertView;
	}
}
