/*
 * Shows ShareSDK's one-key share dialog, initialising the SDK with 20-second connect and read
 * timeouts on every call. The simple form sets title, link, image path, URL and text for all
 * platforms. The Activity form sets title, text and URL, then a callback overrides them per
 * platform: WeChat and Moments get a webpage share with the icon resource as thumbnail and the QR
 * image URL, and short messages get the message text with the link appended.
 */
package belletec.libraries.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * ShareSDK 一键分享
 */
public class LibShareSDK {

	public static void initShareSDK(Context context) {
		ShareSDK.initSDK(context);
		ShareSDK.setConnTimeout(20000);
		ShareSDK.setReadTimeout(20000);
	}

	public static void showOnekeyShare(Context context, String title, String titleUrl, String imagePath, String url, String comment) {
		initShareSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		oks.setSilent(false);
		oks.setTitle(title);
		oks.setTitleUrl(titleUrl);
		oks.setImagePath(imagePath);
		oks.setUrl(url);
		oks.setText(comment);
		oks.show(context);
	}

	/**
	 * @param shareUrl 分享的链接
	 * @param qrUrl    二维码图片地址
	 * @param shortMsg 短信正文(拼上链接)
	 * @param content  微信正文
	 * @param icon     微信缩略图
	 */
	public static void showOnekeyShare(final Activity act, final String shareUrl, final String qrUrl, final String title,
			final String shortMsg, final String content, final int icon) {
		initShareSDK(act);
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		oks.setSilent(false);
		oks.setTitle(title);
		oks.setText(content);
		oks.setUrl(shareUrl);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName())) {
					paramsToShare.setTitle(title);
					paramsToShare.setText(content);
					// The icon resource is decoded into a fresh Bitmap on every share to WeChat.
					paramsToShare.setImageData(BitmapFactory.decodeResource(act.getResources(), icon));
					paramsToShare.setImageUrl(qrUrl);
					paramsToShare.setUrl(shareUrl);
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				} else if ("ShortMessage".equals(platform.getName())) {
					// Text and link are joined directly, so shortMsg needs its own trailing space
					// or punctuation, e.g. "See " plus the link.
					paramsToShare.setText(shortMsg + shareUrl);
				}
			}
		});
		oks.show(act);
	}
}
