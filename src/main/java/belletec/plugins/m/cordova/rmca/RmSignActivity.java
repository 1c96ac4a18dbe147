package belletec.plugins.m.cordova.rmca;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts the single-signature dialog that MBjca's "sign" opens for types 2x; MBjca's callbacks finish it.
 */
public class RmSignActivity extends Activity {
	public static Activity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		MBjca.api.setContext(this);
		MBjca.api.showInputDialog(getIntent().getIntExtra("type", 0), getIntent().getIntExtra("auditNum", 0));
	}
}
