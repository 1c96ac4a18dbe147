/* Stand-in for ShareSDK's Platform (MobTech, not served): share() opens the system share sheet (SMS: the SMS screen) with the text and url. */
package cn.sharesdk.framework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener = null;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Image url, image data and share type are ignored here and onCancel is never called, while
     * ShareSDK's platforms send the image and report a cancel.
     */
    public void share(ShareParams sp) {
        String text = sp.text == null ? "" : sp.text;
        if (sp.url != null && !text.contains(sp.url)) text = text + "\n" + sp.url;
        Intent intent;
        if ("ShortMessage".equals(name)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            if (sp.title != null) intent.putExtra(Intent.EXTRA_SUBJECT, sp.title);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent = Intent.createChooser(intent, name);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ShareSDK.context.startActivity(intent);
            // This fires with an empty map as soon as the screen opens, not after the share
            // succeeds as in ShareSDK.
            if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        } catch (Exception e) {
            if (listener != null) listener.onError(this, ACTION_SHARE, e);
        }
    }

    public static class ShareParams {
        String title, text, url, imageUrl;
        Bitmap imageData;
        int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
