/*
 * Lists every activity that answers a MAIN intent with the LAUNCHER category in a grid, and runs a
 * two-step pick-then-configure flow for app widgets. onCreate collects the apps, the inflater and
 * the widget manager, then gives the grid an adapter and a click listener that are both built with
 * this activity. onActivityResult treats request 0 as a picked widget. It launches the widget's
 * configuration activity with request 1, or, when the widget declares none, calls itself directly
 * with request 1. Whenever window focus changes, the status bar is collapsed by reflection. The
 * static helpers take the activity as a parameter instead of using this.
 */
package android.content.pm;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cydavia.ease.appcatalog.utils.Logger;
import com.talsaria.xgx.browser.R;

import java.lang.reflect.Method;
import java.util.List;

public class TestClear extends Activity {
	private AppWidgetManager appWidgetManager;
	private Context context;
	List apps;
	GridView gridView;
	LayoutInflater layoutInflater;
	PackageManager packageManager;

	/**
	 * Built during construction, before onCreate has set gridView, apps and the other fields, so
	 * it only receives the activity reference.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new LauncherAppClickListener(this);
	
	/**
	 * Both request codes are constant variables, which is what lets them serve as case labels in
	 * onActivityResult.
	 */
	private final int firstRequestCode = 0;
	private final int secondRequestCode = 1;
	
	/**
	 * Only used as the log tag in onActivityResult.
	 */
	private String mainActivityName = "com.sljjyy.sao.launcher.MainActivity";

	// Clears the given package's data through the hidden ActivityManager.clearApplicationUserData
	static void clearUserData(TestClear activity, String packageName) {
		try {
			// "activity" is the string value of Context.ACTIVITY_SERVICE.
			ActivityManager activityManager = (ActivityManager) activity.getSystemService("activity");
			// The method is looked up by name and signature at run time, so it is only reached
			// where the platform has this exact hidden signature; the observer is given the
			// activity.
			Class.forName("android.app.ActivityManager")
					.getMethod("clearApplicationUserData", String.class, IPackageDataObserver.class)
					.invoke(activityManager, packageName, new DataClearObserver(activity));
		} catch (Exception ex) {
			// Any failure, including a missing method or an InvocationTargetException around a
			// permission error, is only printed, and the caller gets no result.
			ex.printStackTrace();
		}
	}

	static LinearLayout inflateItem(TestClear activity) {
		// With a null parent the row is returned unattached, and its root layout attributes have
		// no parent to resolve against.
		return (LinearLayout) activity.layoutInflater.inflate(R.layout.test_clear_item, null);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Any result other than RESULT_OK, such as a cancelled pick, is ignored for both request
		// codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case firstRequestCode:
				// -1 stands in for an id when the extra is absent.
				int mAppWidgetId = data.getIntExtra(
						AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
				AppWidgetProviderInfo appWidgetInfo = appWidgetManager
						.getAppWidgetInfo(mAppWidgetId);
				// configure names the provider's configuration activity and is null when the
				// provider declares none.
				if (appWidgetInfo.configure != null) {
					Intent cfgIntent = new Intent(
							AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
					cfgIntent.setComponent(appWidgetInfo.configure);
					cfgIntent.putExtra(
							AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
					// Both a missing activity and a refused launch show the same short toast
					// instead of ending the flow with an exception.
					try {
						startActivityForResult(cfgIntent, secondRequestCode);
					} catch (ActivityNotFoundException exc) {
						Toast toast = Toast.makeText(this,
								"activity_not_found", Toast.LENGTH_SHORT);
						toast.show();
					} catch (SecurityException exc) {
						Toast toast = Toast.makeText(this,
								"activity_not_found", Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					// Calling itself with request 1 and the same data Intent lets the final step
					// read the same widget id it would get from a configuration result.
					onActivityResult(secondRequestCode, RESULT_OK, data);
				}
				break;
			case secondRequestCode:
				Bundle extras = data.getExtras();
				int appWidgetId = extras.getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

				// The bundle is dumped under mainActivityName as the tag.
				Logger.trace(mainActivityName, "dumping extras content="
						+ extras.toString());
				appWidgetManager.getAppWidgetInfo(appWidgetId);

				break;
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_clear);

		
		context = getApplicationContext();	
		layoutInflater = getLayoutInflater();		
		
		packageManager = getPackageManager();
	    appWidgetManager = AppWidgetManager.getInstance(context);
		
		// A MAIN action with the LAUNCHER category matches the entry points a home screen shows.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		ImageView imgs= new ImageView(this);
		
	 		// The list holds one ResolveInfo per matching activity, so an app with two launcher
	 		// activities shows up twice.
	 		apps = getPackageManager().queryIntentActivities(intent, 0);
		gridView = (GridView) findViewById(R.id.apps_list);
		
		gridView.setAdapter(new LauncherAppAdapter(this));
		gridView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Returns true without adding items, so the options menu is allowed but stays empty.
		return true;
	}

	// Collapses the status bar through the hidden StatusBarManager API
	@Override
	public void onWindowFocusChanged(boolean hasFocus)   
	{   
		// hasFocus is not checked, so the collapse runs both when focus is gained and when it is
		// lost.
		super.onWindowFocusChanged(hasFocus);   
		try   
		{   
			// "statusbar" is the service name for the status bar manager. The class and its
			// collapse method are reached by reflection because they are not public SDK API.
			Object service = getSystemService("statusbar");   
			Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");   
			Method collapse = statusbarManager.getMethod("collapse");   
			collapse.invoke(service);   
		}   
		catch(Exception ex)   
		{   
			// On platforms without a no-argument collapse method, the exception is printed and
			// focus handling carries on.
			ex.printStackTrace();   
		}   
	}   
	 
}
