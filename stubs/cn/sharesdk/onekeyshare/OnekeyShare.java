/* Stand-in for ShareSDK's OnekeyShare (MobTech, not served): a list dialog of the platforms; the chosen one gets the content (after the customize callback) and shares it. */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * The silent flag, dialog mode and image path do nothing here, and the list is always these three
 * platforms; OnekeyShare shares the image and, unless silent, opens an edit page.
 */
public class OnekeyShare {
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "ShortMessage"};

    private String title, titleUrl, text, imagePath, url;
    private boolean silent = true;
    private ShareContentCustomizeCallback callback = null;

    public void setDialogMode() {
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        ShareSDK.initSDK(context);
        new AlertDialog.Builder(context).setTitle(title).setItems(PLATFORMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(PLATFORMS[which]);
            }
        }).show();
    }

    private void share(String name) {
        Platform platform = ShareSDK.getPlatform(name);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url != null ? url : titleUrl);
        if (callback != null) callback.onShare(platform, sp);
        platform.share(sp);
    }
}
