/*
 * Binds a list of vocation records to list rows, each showing four text fields: mix code, mix
 * name, policy and medic. A row is inflated once and then reused through a holder stored in its
 * view tag. Because of this, getView only inflates when the list supplies no recycled view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import belletec.frame.util.LoggerUtil;

import com.cydavia.sdk.appcatalog.model.VocationInfo;
import com.talsaria.xgx.browser.R;

import java.util.ArrayList;

public class MainVocationAdapter extends BaseAdapter {
	private final String logTag = MainVocationAdapter.class.getSimpleName();
	/**
	 * Held by reference, so changes the caller makes to this list appear on the next getView pass.
	 * Null entries are allowed.
	 */
	private ArrayList<VocationInfo> vocations;
	private Context context;

	public MainVocationAdapter(Context context, ArrayList<VocationInfo> vocations) {
		this.context = context;
		this.vocations = vocations;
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
		// The position doubles as the id, so ids follow list order rather than identifying a
		// record.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainVocationHolder holder;
		// A new row is inflated without a parent, which is why the lint warning is suppressed. Its
		// four text views are looked up once and cached in the holder.
		if (convertView == null) {
			holder = new MainVocationHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.main_vocation_item, null);
			holder.code = (TextView) convertView.findViewById(R.id.main_vocation_code);
			holder.name = (TextView) convertView.findViewById(R.id.main_vocation_name);
			holder.policy = (TextView) convertView.findViewById(R.id.main_vocation_policy);
			holder.medic = (TextView) convertView.findViewById(R.id.main_vocation_medic);
			convertView.setTag(holder);
		} else {
			holder = (MainVocationHolder) convertView.getTag();
		}
		VocationInfo vocation = vocations.get(position);
		// On a null record nothing is cleared, so a recycled row keeps the text of whichever
		// record it last showed, and only a log line is written.
		if (vocation != null) {
			holder.code.setText(vocation.getMixVocationCode());
			holder.name.setText(vocation.getMixVocationName());
			holder.policy.setText(vocation.getVocationPolicy());
			holder.medic.setText(vocation.getVocationMedic());
		} else {
			LoggerUtil.LocalLogi(logTag, "VocationInfoList is Null !");
		}
		return convertView;
	}

	class MainVocationHolder {
		TextView code;
		TextView name;
		TextView policy;
		TextView medic;
	}

}
