/*
 * Holds process-wide static handles that init sets once: the application context, its assets and
 * the default shared preferences. init also initializes RES with the same context. Every other
 * method reads context, so init must run before them. loginUserSpf opens a per-user preferences
 * file and logoutUserSpf clears it. The image cache path is built under the app cache directory
 * and deleted through F.
 */
package belletec.frame.init;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import belletec.frame.file.F;

import com.talsaria.xgx.browser.R;

import java.io.File;

public class C {
	public static final String SPF_SYSTEM = "system", // 系统参数配置文件名
			SPF_USER = "user_";// 用户参数配置文件名

	public static Context context = null;
	public static AssetManager asset;
	public static SharedPreferences systemSpf = null, // 系统参数配置文件
			userSpf = null;// 用户参数配置文件

	public static void init(Application con) {
		context = con;
		RES.init(context);
		asset = con.getAssets();
		
		systemSpf = PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
	}

	private static Animation Anim_Alpha = null;

	/**
	 * Loads the alpha animation on the first call and returns the same instance on later calls.
	 */
	public static Animation getAnimationAlpha() {
		if (Anim_Alpha == null)
			Anim_Alpha = AnimationUtils.loadAnimation(context, R.anim.frame_alpha);

		return Anim_Alpha;
	}

	public static void loginUserSpf(String name) {
		userSpf = context.getSharedPreferences(SPF_USER + name, Context.MODE_MULTI_PROCESS);
	}

	public static void logoutUserSpf() {
		userSpf = null;
	}

	public static String getPicassoCachePath() {
		return context.getCacheDir().getAbsolutePath() + File.separator + "picasso-cache" + File.separator;
	}

	public static void clearPicassoCache() {
		F.deleteFile(getPicassoCachePath());
	}
}
