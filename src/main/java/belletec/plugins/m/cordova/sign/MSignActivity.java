package belletec.plugins.m.cordova.sign;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts the single-signature dialog that MSign's "sign" opens for types 2x; MSign's callbacks finish it.
 */
public class MSignActivity extends Activity {
	public static Activity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		MSign.api.setContext(this);
		MSign.api.showInputDialog(getIntent().getIntExtra("type", 0));
	}
}
