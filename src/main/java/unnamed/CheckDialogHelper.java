/*
 * Fills a progress bar and two text views with wording that depends on the check type; the
 * progress bar is always left spinning without a fixed value.
 */
package unnamed;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 检测进度框(progressbarutil)的内容: 按检测类型显示提示文字
 */
public class CheckDialogHelper {
	private Context context;

	public CheckDialogHelper(Context context) {
		this.context = context;
	}

	public void bind(ProgressBar progressBar, TextView title, TextView detail, String type) {
		progressBar.setIndeterminate(true);
		// Only the exact string "applist" gets the fixed texts. Any other value, including null,
		// is passed as the detail text.
		if ("applist".equals(type)) {
			title.setText("正在检测关联应用...");
			detail.setText("请稍候");
		} else {
			title.setText("正在检测...");
			detail.setText(type);
		}
	}
}
