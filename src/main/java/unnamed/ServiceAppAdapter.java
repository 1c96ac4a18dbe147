/*
 * Fills a grid of square cells, each a third of the screen width, with service apps, one cell per
 * list entry. Each cell shows the app name and an icon loaded from the server base URL joined with
 * the icon name. Apps that are neither web nor market apps also get a badge: upd when the
 * installed versionCode is below the server's, ins when the package is not installed. The update
 * decision is written back to each descriptor with setUpdateStatus. Unlike SellAppAdapter, there
 * are no extra fixed cells, and the holder can hide a cell.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import belletec.frame.util.LoggerUtil;

import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.cydavia.sdk.core.EASEConnectionManager;
import com.bumptech.glide.Glide;
import com.talsaria.xgx.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务应用填充图标、title
 */
public class ServiceAppAdapter extends BaseAdapter {
    private Context context;
    private List<AppDescriptor> apps;
    private int itemSize;
    /**
     * This value carries over between getView calls and is reset to false only after the upd badge
     * is shown. A cell whose comparison is skipped or throws therefore sees whatever the last cell
     * left.
     */
    private boolean updateAvailable = false;//  更新可用
    private final String tag = ServiceAppAdapter.class.getSimpleName();
    /**
     * Read once per adapter instance. Icon URLs are this string followed by the app's icon name.
     */
    private final String iconBaseUrl = EASEConnectionManager.getBaseUrl();

    public ServiceAppAdapter(Activity context, List<AppDescriptor> apps) {
        final DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // dp2px truncates. Example: a width of 720 px at density 2 gives dp2px(3)=6, so (720-6)/3
        // = 238 px per side.
        this.itemSize = (dm.widthPixels - dp2px(3f, dm.density)) / 3;
        this.context = context;
        // Copies the caller's entries, so the grid does not follow later changes to the caller's
        // list.
        this.apps = new ArrayList<AppDescriptor>();
        this.apps.addAll(apps);
    }

    private int dp2px(float dp, float scale) {
        return (int) (dp * scale);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceAppHolder holder;
        if (convertView == null) {
            holder = new ServiceAppHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.service_app_item, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    this.itemSize, this.itemSize));
            holder.iconView = (ImageView) convertView.findViewById(R.id.imgdetail);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.imgdetail2);
            holder.titleView = (TextView) convertView.findViewById(R.id.tuaninfo);
            convertView.setTag(holder);
        } else {
            holder = (ServiceAppHolder) convertView.getTag();
        }
        // Every third position (2, 5, 8 and so on) gets the first shape; the others get the
        // second.
        if (position % 3 == 2) {
            convertView.setBackgroundResource(R.drawable.sell_item_shape_one);
        } else {
            convertView.setBackgroundResource(R.drawable.sell_item_shape_two);
        }
        AppDescriptor appDescriptor = getApp(position);
        // A null descriptor at position apps.size() shows a blank white cell. Any other null
        // position, such as a null entry in the list, hides the cell's three views.
        if (appDescriptor == null) {
            if (position == apps.size()) {
                holder.show();
                holder.titleView.setText("");
                holder.badgeView.setImageDrawable(null);
                holder.iconView.setImageResource(R.color.white);
            } else {
                holder.hide();
                holder.titleView.setText("");
                holder.badgeView.setImageBitmap(null);
                holder.iconView.setImageBitmap(null);
            }
        } else {
            // Restores visibility first, because a recycled cell may have been hidden by the null
            // branch.
            holder.show();
            holder.titleView.setText("");
            holder.badgeView.setImageDrawable(null);
            // The placeholder and empty badge replace a recycled cell's old images before Glide
            // loads the new ones.
            holder.iconView.setImageResource(R.drawable.iconplaceholder);//占位图
            holder.titleView.setText(appDescriptor.getName());
            holder.titleView.setGravity(Gravity.CENTER_HORIZONTAL);//设置title居中
            holder.badgeView.setImageDrawable(null);
            //  首先判断本地是否安装
            if (appDescriptor.getPackageInstalledInfo(context) != null) {
                try {//首先判断是否安装
                    if (appDescriptor.isInstalled(context)) {
                        //  从服务器获取的版本号
                        String serverCode = appDescriptor.getVersion_code();
                        //  本地已安装应用的目标版本
                        PackageInfo pi = appDescriptor.getPackageInstalledInfo(context);
                        // The server version must be a decimal integer. If it is not, the
                        // exception is only logged and updateAvailable is left as it was. Example:
                        // installed 3 against server "4" sets true.
                        int sCode = Integer.parseInt(serverCode);
                        if (pi != null) {
                            //  这个只要为true就表示更新可用
                            updateAvailable = pi.versionCode < sCode;
                        }
                    }
                } catch (Exception e) {
                    LoggerUtil.LocalLogv(tag, "Dev--比较版本有异常!");
                }
                LoggerUtil.LocalLoge(tag, "appDescriptor.isInstalled--appDescriptor.isInstalled(context)=======" + updateAvailable);
                if (updateAvailable) {
                    // Web and market apps show only the icon here and leave updateAvailable set to
                    // true.
                    if (appDescriptor.isWebApp() || appDescriptor.isMarketApp()) {
                        //  直接填充
                        Glide.with(context).load(iconBaseUrl + appDescriptor.getIconName())
                                .thumbnail(Glide.with(context).load(Integer.valueOf(R.drawable.iconplaceholder)))
                                .into(holder.iconView);
                    } else {
                        //  填充图标
                        Glide.with(context).load(iconBaseUrl + appDescriptor.getIconName())
                                .thumbnail(Glide.with(context).load(Integer.valueOf(R.drawable.iconplaceholder)))
                                .into(holder.iconView);
                        //  填充角标
                        Glide.with(context).load(Integer.valueOf(R.drawable.upd))
                                .thumbnail(Glide.with(context).load(Integer.valueOf(R.drawable.iconplaceholder)))
                                .into(holder.badgeView);
                        //  记录更新状态
                        appDescriptor.setUpdateStatus("update");
                        // Cleared so the next cell begins from false unless its own comparison
                        // sets it.
                        updateAvailable = false;
                    }
                } else {
                    //  填充APP图标
                    Glide.with(context).load(iconBaseUrl + appDescriptor.getIconName())
                            .thumbnail(Glide.with(context).load(Integer.valueOf(R.drawable.iconplaceholder)))
                            .into(holder.iconView);
                    //  清除状态
                    appDescriptor.setUpdateStatus("");
                }
            } else {//  直接安装
                // The app is not installed. Non-web, non-market apps get the ins badge over their
                // icon.
                if (appDescriptor.isWebApp() || appDescriptor.isMarketApp()) {
                    //   只加载icon图标
                    Glide.with(context).load(iconBaseUrl + appDescriptor.getIconName())
                            .thumbnail(Glide.with(context).load(Integer.valueOf(R.drawable.iconplaceholder)))
                            .into(holder.iconView);
                } else {
                    //  填充图标
                    Glide.with(context).load(iconBaseUrl + appDescriptor.getIconName())
                            .thumbnail(Glide.with(context).load(Integer.valueOf(R.drawable.iconplaceholder)))
                            .into(holder.iconView);
                    //  填充角标
                    Glide.with(context).load(Integer.valueOf(R.drawable.ins))
                            .thumbnail(Glide.with(context).load(Integer.valueOf(R.drawable.iconplaceholder)))
                            .into(holder.badgeView);
                }
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // One cell per app, with no extra fixed positions.
        return this.apps.size();
    }

    public AppDescriptor getApp(int position) {
        // Returns null outside 0..size-1, and getItem passes that null on.
        return position >= 0 && position < this.apps.size() ? this.apps.get(position) : null;
    }

    class ServiceAppHolder {
        ImageView iconView;
        ImageView badgeView;
        TextView titleView;

        void show() {
            iconView.setVisibility(View.VISIBLE);
            badgeView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }

        /**
         * Called by getView when a cell's descriptor is null; show() is called on every other path
         * to make the cell visible again.
         */
        void hide() {
            iconView.setVisibility(View.GONE);
            badgeView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    }
}
