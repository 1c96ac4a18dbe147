/*
 * Applies bold styling to text views through one lazily created shared instance.
 */
package belletec.frame.manager;

import android.graphics.Typeface;
import android.text.Html;
import android.widget.TextView;

/**
 * 字体管理工具类
 */
public class TypefaceManager {

	private static TypefaceManager instance;

	private TypefaceManager() {
	}

	public static TypefaceManager instance() {
		if (instance == null) {
			synchronized (TypefaceManager.class) {
				if (instance == null) {
					instance = new TypefaceManager();
				}
			}
		}
		return instance;
	}

	public void setBoldTextView(TextView... tvs) {
		for (TextView tv : tvs) {
			if (tv == null) {
				continue;
			}
			tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			// Fake bold makes the paint thicken the drawn strokes on top of the bold typeface.
			tv.getPaint().setFakeBoldText(true);
		}
	}

	public CharSequence setBoldText4Html(String text, String color) {
		// color is placed after '#', so it must be hex digits without the hash, for example
		// "ff0000". text is inserted into the HTML unescaped.
		return Html.fromHtml("<font color='#" + color + "'><tt><b>" + text + "</b></tt></font>");
	}
}
