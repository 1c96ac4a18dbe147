/*
 * Dialog that lists candidate POIs in a plain ListView and passes the tapped one to a listener.
 * The caller passes the list to the constructor, registers an OnListItemClick, then shows the
 * dialog. The rows are built in onCreate, and each row's position indexes straight back into the
 * same list.
 */
package belletec.plugins.m.cordova.amap;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 关键字搜到多个地点时, 列出让用户选起点/终点
 */
public class RouteSearchPoiDialog extends Dialog implements AdapterView.OnItemClickListener {
	private List<PoiItem> poiItems;
	private OnListItemClick onListItemClick;

	public RouteSearchPoiDialog(Context context, List<PoiItem> poiItems) {
		super(context);
		this.poiItems = poiItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(getContext());
		String[] names = new String[poiItems.size()];
		for (int i = 0; i < names.length; i++) {
			PoiItem item = poiItems.get(i);
			// A row shows the title alone when the snippet is null or empty, otherwise the title
			// and the snippet on two lines.
			names[i] = item.getSnippet() == null || item.getSnippet().length() == 0 ? item.getTitle()
					: item.getTitle() + "\n" + item.getSnippet();
		}
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog closes before the listener runs; with no listener set, a tap only closes it.
		dismiss();
		if (onListItemClick != null) {
			onListItemClick.onListItemClick(this, poiItems.get(position));
		}
	}

	public void setOnListClickListener(OnListItemClick onListItemClick) {
		this.onListItemClick = onListItemClick;
	}

	public interface OnListItemClick {
		void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item);
	}
}
