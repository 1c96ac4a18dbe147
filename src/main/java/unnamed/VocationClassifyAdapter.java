/*
 * Lists vocation categories as single-label rows, at one of two levels fixed at construction.
 * Level 1 shows the max code and name and colours the row background by the selection flag that
 * VocationShow.checkStates holds for that position. Level 0 shows the medium code and name in a
 * fixed text colour. Rows are reused through a holder kept in the view tag.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import belletec.frame.util.LoggerUtil;

import com.cydavia.ease.appcatalog.ui.VocationShow;
import com.cydavia.sdk.appcatalog.model.VocationInfo;
import com.talsaria.xgx.browser.R;

import java.util.ArrayList;

@SuppressWarnings({"deprecation", "unused"})
public class VocationClassifyAdapter extends BaseAdapter {
	private final String logTag = VocationClassifyAdapter.class.getSimpleName();
	private ArrayList<VocationInfo> vocations;
	private Context context;
	private int defaultBackground = Color.parseColor("#55a4e6");
	private int selectedBackground = Color.parseColor("#cde8fb");
	private int textColor = Color.parseColor("#202121");

	// Only 0 and 1 change a row. Any other value leaves the label and background as inflated or as
	// last bound.
	private int level;

	public VocationClassifyAdapter(Context context, ArrayList<VocationInfo> vocations, int level) {
		this.context = context;
		this.vocations = vocations;
		this.level = level;
	}

	@Override
	public int getCount() {
		return vocations.size();
	}

	@Override
	public Object getItem(int position) {
		return vocations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VocationClassifyHolder holder;
		if (convertView == null) {
			holder = new VocationClassifyHolder();
			// Inflated without a parent, hence the lint suppression. The label view is then looked
			// up once and cached in the holder.
			convertView = LayoutInflater.from(context).inflate(R.layout.vocation_classify_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.vocation_classify_item_code);
			convertView.setTag(holder);
		} else {
			holder = (VocationClassifyHolder) convertView.getTag();
		}
		VocationInfo vocation = vocations.get(position);
		if (vocation != null) {
			if (level == 1) {
				holder.label.setText(vocation.getMaxVocationCode() + vocation.getMaxVocationName());
				// Both outcomes set the background, so a recycled row never keeps another
				// position's selection colour.
				if (VocationShow.checkStates.get(position) == true) {
					convertView.setBackgroundColor(selectedBackground);
				} else {
					convertView.setBackgroundColor(defaultBackground);
				}
			} else if (level == 0) {
				// Level 0 sets only the text colour and label, so the background stays as
				// inflated.
				holder.label.setTextColor(textColor);
				holder.label.setText(vocation.getMediumVocationCode() + vocation.getMediumVocationName());
			}
		} else {
			// A null record leaves the row's previous label in place; only a log line is written.
			LoggerUtil.LocalLogi(logTag, "VocationCLassList is Null !");
		}
		return convertView;
	}

	class VocationClassifyHolder {
		TextView label;
	}

}
