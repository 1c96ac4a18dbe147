/*
 * Shows card images as square grid cells, each a quarter of the screen width left after margins.
 * When the list holds fewer than four entries, one empty MycardShow is appended to it. A cell
 * whose show value is empty draws the add icon; any other value is loaded by Glide with a
 * placeholder thumbnail. The constructor and setItems both adopt the caller's list by reference
 * and then append that entry, so the caller's own list gains it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydavia.sdk.appcatalog.model.MycardShow;
import com.bumptech.glide.Glide;
import com.talsaria.xgx.browser.R;

import java.util.ArrayList;
import java.util.List;

public class MycardGridAdapter extends BaseAdapter {
    private Context context;
    private List<MycardShow> items = new ArrayList<MycardShow>();
    private int itemSize;

    public MycardGridAdapter(Context context, List<MycardShow> items) {
        // The context must be an Activity, because the metrics come from its window manager; any
        // other Context throws ClassCastException on the cast.
        final DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // This clears only the empty list from the field initializer. The caller's list is adopted
        // on the next line.
        this.items.clear();
        this.context = context;
        this.items = items;
        // Example: a width of 1080 px at density 3 gives dp2px(40)=120 and dp2px(4)=12, so
        // (1080-120-12)/4 = 237 px per side.
        this.itemSize = (dm.widthPixels - dp2px(40, dm.density) - dp2px(4, dm.density)) / 4;
        //  补充一个"添加图片"的图标
        ensurePlaceholderItem();
    }

    private int dp2px(float dp, float scale) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 4dp at density 3
        // gives 12.5, which becomes 12.
        return (int) (dp * scale + 0.5f);
    }

    //  替换数据并刷新
    public void setItems(List<MycardShow> items) {
        // This empties the previously held list, the one supplied earlier, before the new list is
        // taken by reference.
        this.items.clear();
        this.items = items;
        ensurePlaceholderItem();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MycardHolder holder;
        if (convertView == null) {
            holder = new MycardHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mycard_show_item, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            holder.image = (ImageView) convertView.findViewById(R.id.mycard_detaile_show_img);
            convertView.setTag(holder);
        } else {
            holder = (MycardHolder) convertView.getTag();
        }
        MycardShow item = this.items.get(position);
        // A null or empty show value marks the appended add-entry cell.
        if (TextUtils.isEmpty(item.getShow())) {
            holder.image.setImageResource(R.drawable.grid_item_add);
        } else {
            Glide.with(context).load(item.getShow()).thumbnail(
                    Glide.with(context).load(Integer.valueOf(R.drawable.iconplaceholder)))
                    .crossFade().into(holder.image);
        }
        return convertView;
    }

    private void ensurePlaceholderItem() {
        // At most one entry is added per call. For example, 2 items become 3, while 4 or more are
        // left unchanged.
        if (this.items.size() < 4) {
            this.items.add(new MycardShow());
        }
    }

    private class MycardHolder {
        private ImageView image;
    }
}
