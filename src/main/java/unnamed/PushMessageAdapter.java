/*
 * Renders push messages in two row layouts, chosen by each message's newtype. Type 0 shows a time
 * and text; type 1 adds a title and an image. Type 0 reads pushtime as a millisecond timestamp,
 * while type 1 parses it as "yyyy-MM-dd HH:mm:ss" text; both print only year, month and day. Every
 * row also shows an unread marker unless PushMessageRepository reports the message's psk as read.
 * Rows are reused through a holder in the view tag, and ListView hands back recycled views of the
 * matching type.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belletec.frame.adapter.ListAdapter;

import com.cydavia.ease.appcatalog.push.message.PushMessageRepository;
import com.cydavia.sdk.appcatalog.model.PushMessageBean;
import com.bumptech.glide.Glide;
import com.talsaria.xgx.browser.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PushMessageAdapter extends ListAdapter<PushMessageBean> {
    /**
     * This format is used only to read type-1 pushtime strings before they are reformatted.
     */
    private DateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private DateFormat dateLineFormat = new SimpleDateFormat("yyyy年\r\nMM月dd日");
    private DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public PushMessageAdapter(Activity act) {
        super(act);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView buckets recycled views by this value, so newtype must be 0 or 1 to fit
        // getViewTypeCount. Any non-zero value here inflates the type-1 layout.
        int type = getItemViewType(position);
        PushMessageHolder holder;
        if (convertView == null) {
            View view;
            holder = new PushMessageHolder();
            if (type == 0) {
                view = inflater.inflate(R.layout.item_push_message, parent, false);
                holder.time = (TextView) view.findViewById(moli.com.myshare.R.id.time);
                holder.text = (TextView) view.findViewById(moli.com.myshare.R.id.text);
                holder.icon = (ImageView) view.findViewById(R.id.iconCount);
            } else {
                view = inflater.inflate(R.layout.item_push_huodong, parent, false);
                holder.time = (TextView) view.findViewById(moli.com.myshare.R.id.time);
                holder.text = (TextView) view.findViewById(moli.com.myshare.R.id.text);
                holder.image = (ImageView) view.findViewById(moli.com.myshare.R.id.image);
                holder.title = (TextView) view.findViewById(moli.com.myshare.R.id.title);
                holder.icon = (ImageView) view.findViewById(R.id.iconCount);
            }
            convertView = view;
            convertView.setTag(holder);
        } else {
            holder = (PushMessageHolder) convertView.getTag();
        }
        // data is a field inherited from ListAdapter and is overwritten on each bind. The read
        // check below uses this same entry.
        data = this.getItem(position);
        if (type == 0) {
            // pushtime must hold a decimal count of milliseconds here; a non-numeric value makes
            // Long.parseLong throw out of getView.
            holder.time.setText(formatTimestamp(dateFormat, Long.parseLong(data.pushtime)));
            holder.text.setText(data.context);
        } else if (type == 1) {
            // If the text cannot be parsed, formatParsedTime returns an empty string, so the time
            // shows blank instead of failing the row.
            holder.time.setText(formatParsedTime(dateFormat, data.pushtime));
            holder.text.setText(data.context);
            holder.title.setText(data.title);
            loadImage(holder.image, data.title_blg);
        }

        // The marker's visibility is set on every bind, so a recycled row never keeps the previous
        // message's marker state.
        if (PushMessageRepository.isRead(data.psk)) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private void loadImage(ImageView image, String url) {
        // Only values starting with http are fetched. Null, empty or any other values show the
        // cpic_icon drawable centred instead.
        if (url != null && !url.equals("")) {
            if (url.startsWith("http")) {
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                // Clears any image left from a recycled row before Glide starts its load.
                image.setImageBitmap(null);
                Glide.with(act)
                        .load(url)
                        .into(image);
            } else {//默认图片
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                image.setImageResource(R.drawable.cpic_icon);
            }
        } else {
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageResource(R.drawable.cpic_icon);
        }
    }

    private String formatParsedTime(DateFormat format, String time) {
        String strTime = "";
        try {
            // Parses the text with the fixed pattern, then prints it with the given format. Any
            // exception, including a null time, leaves the result as "".
            strTime = format.format(parseFormat.parse(time));
        } catch (Exception e) {
        }
        return strTime;
    }

    /**
     * Static, so it can be used without an adapter instance. The caller's format decides the
     * output pattern.
     */
    public static String formatTimestamp(DateFormat format, long timestamp) {
        return format.format(new Date(timestamp));
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Casts the item to read newtype. That value selects both the layout in getView and the
        // recycler bucket.
        return ((PushMessageBean) getItem(position)).newtype;
    }

    private class PushMessageHolder {
        TextView time;
        TextView text;
        TextView title;
        ImageView image;
        ImageView icon;
    }
}
