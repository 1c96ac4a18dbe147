/*
 * Feeds a list of OperationModel entries to an Android list view. Each row shows the entry's
 * organization, contact name and contact phone in the yunwei_item layout. getCount treats a null
 * list as empty, so no rows are shown for it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydavia.sdk.appcatalog.model.OperationModel;
import com.talsaria.xgx.browser.R;

import java.util.List;

public class OperationListAdapter extends BaseAdapter {
	List<OperationModel> operations;
	Context context;
	private ViewHolder holder;

	public OperationListAdapter(Context con, List<OperationModel> operations) {
		this.operations = operations;
		this.context = con;
		// One holder is shared by every row and rebound on each getView call, so it carries no
		// per-row state between calls.
		holder = new ViewHolder();
	}

	@Override
	public int getCount() {
		return operations == null ? 0 : operations.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the model at that position; getItemId returns 0
		// for every row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		/* 使用自定义的yunwei_item作为Layout */
		if (convertView == null) {
			// Inflates only when no recycled view is offered; a recycled view is reused and its
			// three text fields are overwritten below.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yunwei_item, parent, false);
		}

		// Views are looked up again on every call because the holder is not stored on the row
		// view.
		holder.organization = (TextView) convertView
				.findViewById(R.id.tv_jihou);
		holder.name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.phone = (TextView) convertView.findViewById(R.id.tv_tell);
		/* 设置值 */
		holder.organization.setText(operations.get(position)
				.getOrganization());
		holder.name.setText(operations.get(position).getContacts());
		holder.phone.setText(operations.get(position).getContacts_phone());
		return convertView;
	}

	class ViewHolder {
		TextView organization;
		TextView name;
		TextView phone;
	}

}
