/*
 * Shows one planned route between two coordinates on an AMap map, driven by intent extras.
 * onCreate reads the start, end, route type and mode, then closes if the end is missing, runs a
 * one-shot location fix to supply a missing start, or searches at once when both ends are given.
 * searchRouteResult sends an asynchronous bus, drive or walk query, and the matching callback
 * draws the first returned path, replacing any overlay already drawn. Three route buttons repeat
 * the search with another type once a search has been sent, and a Handler shows and hides the
 * shared progress dialog.
 */
package belletec.plugins.m.cordova.amap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import belletec.plugins.RES;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

/**
 * The suppression covers the anonymous Handler below, which keeps an implicit reference to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class RoutePointActivity extends Activity implements OnClickListener, AMapLocationListener, OnMarkerClickListener, LocationSource, OnRouteSearchListener {
	public ArrayAdapter<String> aAdapter;

	private AMap aMap;
	private MapView mapView;
	private ProgressDialog progDialog = null;
	/**
	 * Built only by searchRoute; the route buttons reuse them, so they are non-null whenever
	 * isRouteSelect is true.
	 */
	private LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;
	private AMapLocationClient aMapLocationClient;//定位发出请求及接收位置
	private AMapLocationClientOption aMapLocationOption = null;//定位参数
	/**
	 * Lets onLocationChanged act on the first non-null fix only; later fixes are ignored.
	 */
	private boolean isFirstLocation = true;
	private AMapLocation mLocation = null;

	private RouteSearch routeSearch;
	private BusRouteResult busRouteResult;// 公交模式查询结果
	private DriveRouteResult driveRouteResult;// 驾车模式查询结果
	private WalkRouteResult walkRouteResult;
	/**
	 * Set from the intent. A value outside 1-3 stores the mode in busMode, but searchRouteResult
	 * then sends no query and initRouteViewBg highlights no button.
	 */
	private int routeType = 1;// 1代表公交模式，2代表驾车模式，3代表步行模式
	private int busMode = 0;// 公交默认模式
	private int drivingMode = 0;// 驾车默认模式
	private int walkMode = 0;
	/**
	 * getIntentData overwrites this with the routeCity extra, which is null when absent; only bus
	 * queries read it.
	 */
	private String routeCity = "上海";
	private int nightflag = 0;

	/**
	 * A value of exactly 0.0 in any of these counts as not supplied in onCreate.
	 */
	private double startLat;
	private double startLon;
	private double endLat;
	private double endLon;

	private BusRouteOverlay routeOverlay;// 公交模式查询结果渲染
	private DrivingRouteOverlay drivingRouteOverlay;// 驾车模式查询结果渲染
	private WalkRouteOverlay walkRouteOverlay;

	private View vBus;
	private View vDriving;

	/**
	 * what 1 shows the dialog and -1 dismisses it; any other value is ignored. Routing through the
	 * Handler queues these calls in order on the thread that built the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if (progDialog != null) {
					progDialog.show();
				}
			} else if (msg.what == -1) {
				if (progDialog != null) {
					progDialog.dismiss();
				}
			}
		}
	};
	/**
	 * Set by searchRouteResult; until then the route buttons ignore clicks, so they never search
	 * with null points.
	 */
	private boolean isRouteSelect = false;
	private View vWalk=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RES.layout("amap_route_activity"));

		getIntentData(getIntent());

		createProgressDialog();

		// On failure the toast is shown and finish() only requests closing, so the rest of
		// onCreate still runs.
		try {
			mapView = (MapView) findViewById(RES.id("map"));
			mapView.onCreate(savedInstanceState);

			init();
		} catch (Exception e) {
			showToast("未知错误,请重试!");
			onBackPressed();
		}

		initTitle();

		initRouteView();

		// Example: endLat 31.2, endLon 121.4 and startLat 0.0 show the dialog and ask for a
		// location fix; if the start is also given, the route is searched at once; if endLat is
		// 0.0 the activity closes.
		if(0.0==endLat||0.0==endLon){
			finish();
		}else{
			if( 0.0==startLat||0.0==startLon){
				showProgressDialog();
				// activate and deactivate are empty, so this registration starts nothing; the fix
				// comes from aMapLocationClient.
				registerListener();
				startLocation();
			}else{
				searchRoute();
			}
		}
	}

	private void initTitle(){
		// An absent or unparseable titleBg makes parseColor throw, and this call is outside the
		// try in onCreate.
		findViewById(RES.id("titleLayout")).setBackgroundColor(Color.parseColor(getIntent().getStringExtra("titleBg")));
		findViewById(RES.id("close")).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});

		((TextView)findViewById(RES.id("title"))).setText(getIntent().getStringExtra("titleString"));
	}

	/**
	 * Missing numeric extras become 0, and routeType defaults to 1. routeMode goes only into the
	 * mode field of the chosen type, so routeType 2 with routeMode 1 gives drivingMode 1 while
	 * busMode and walkMode stay 0.
	 */
	private void getIntentData(Intent intent){
		startLat=intent.getDoubleExtra("startLat", 0);
		startLon=intent.getDoubleExtra("startLon", 0);
		endLat=intent.getDoubleExtra("endLat", 0);
		endLon=intent.getDoubleExtra("endLon", 0);
		routeType=intent.getIntExtra("routeType", 1);
		switch(routeType){
		case 2:
			drivingMode=intent.getIntExtra("routeMode", 0);
			break;
		case 3:
			walkMode=intent.getIntExtra("routeMode", 0);
			break;
		default:
			busMode=intent.getIntExtra("routeMode", 0);
			break;
		}
		routeCity=intent.getStringExtra("routeCity");
		nightflag=intent.getIntExtra("nightflag", 0);
	}

	/**
	 * The null check makes setup run once; routeSearch delivers its results to this activity's
	 * three route callbacks.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();

			MAmapCameraUtil.initCamera(aMap);

			aMap.setOnMarkerClickListener(this);

			routeSearch = new RouteSearch(this);
			routeSearch.setRouteSearchListener(this);
		}
	}

	private void registerListener() {
		aMap.setLocationSource(this);// 设置定位监听
	}

	/**
	 * The client is created on the first call and reused. With once-only mode a single fix is
	 * reported to onLocationChanged, and mock locations are refused.
	 */
	private void startLocation() {
		if (aMapLocationClient == null) {
			aMapLocationClient = new AMapLocationClient(getApplicationContext());
			aMapLocationClient.setLocationListener(this);
			aMapLocationOption = new AMapLocationClientOption();
			aMapLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
			aMapLocationOption.setNeedAddress(true);
			aMapLocationOption.setOnceLocation(true);
			aMapLocationOption.setWifiActiveScan(true);
			aMapLocationOption.setMockEnable(false);
			aMapLocationOption.setInterval(2000);
			aMapLocationClient.setLocationOption(aMapLocationOption);
		}
		aMapLocationClient.startLocation();
	}

	private void stopLocation() {
		if (aMapLocationClient != null) {
			aMapLocationClient.stopLocation();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * The dialog is dismissed so it does not outlive its window. The location client is stopped if
	 * running, destroyed and cleared before the map view is torn down.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progDialog != null) {
			progDialog.dismiss();
		}

		if (aMapLocationClient != null) {
			if (aMapLocationClient.isStarted()) {
				aMapLocationClient.stopLocation();
			}
			aMapLocationClient.onDestroy();
			aMapLocationClient = null;
		}

		mapView.onDestroy();
	}

	/**
	 * Identical start and end only show a toast. No query is sent and isRouteSelect stays false,
	 * so the route buttons stay inactive.
	 */
	private void searchRoute() {
		if (startLat == endLat && startLon == endLon) {
			showToast("您已经到了!");
		} else {
			startPoint = new LatLonPoint(startLat, startLon);
			endPoint = new LatLonPoint(endLat, endLon);

			searchRouteResult(startPoint, endPoint);
		}
	}

	/**
	 * 点击Marker回调函数
	 */
	public boolean onMarkerClick(Marker marker) {
		// Toggles the info window; returning false also lets the map run its default marker
		// handling.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return false;
	}

	/**
	 * Touches outside are ignored, so only a cancel such as the back key closes the dialog, and
	 * that also finishes the activity.
	 */
	private void createProgressDialog() {
		if (progDialog == null) {
			progDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCanceledOnTouchOutside(false);
		progDialog.setMessage("正在搜索");
		progDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}
		});
	}

	private void showProgressDialog() {
		handler.sendEmptyMessage(1);
	}

	private void dissmissProgressDialog() {
		handler.sendEmptyMessage(-1);
	}

	/**
	 * The dialog opens here and each route callback closes it. isRouteSelect is set before the
	 * query so the buttons work from now on, even if the search fails.
	 */
	private void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		showProgressDialog();

		isRouteSelect = true;
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		if (routeType == 1) {// 公交路径规划
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode, routeCity, nightflag);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (routeType == 2) {// 驾车路径规划
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} else if (routeType == 3) {// 步行路径规划
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);// 第一个参数表示路径规划的起点和终点，第二个参数表示步行模式
			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}

	/**
	 * Each callback calls this before drawing, so at most one route overlay, of any type, stays on
	 * the map.
	 */
	private void removeFromMap() {
		if (routeOverlay != null) {
			routeOverlay.removeFromMap();
			routeOverlay = null;
		}
		if (drivingRouteOverlay != null) {
			drivingRouteOverlay.removeFromMap();
			drivingRouteOverlay = null;
		}
		if (walkRouteOverlay != null) {
			walkRouteOverlay.removeFromMap();
			walkRouteOverlay = null;
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		// Dismissed first so the dialog closes whatever the result.
		dissmissProgressDialog();

		try {
			if (errorCode == 0) {
				// Only the first returned path is drawn; an empty or missing path list shows the
				// no-result message.
				if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
					busRouteResult = result;
					BusPath busPath = busRouteResult.getPaths().get(0);
					removeFromMap();
					routeOverlay = new BusRouteOverlay(this, aMap, busPath, busRouteResult.getStartPos(), busRouteResult.getTargetPos());
					routeOverlay.removeFromMap();
					routeOverlay.addToMap();
					routeOverlay.zoomToSpan();
					MAmapCameraUtil.updateMapLatLng(aMap);
				} else {
					showToast(RES.string("amap_no_result"));
				}
			} else if (errorCode == 27) {
				showToast(RES.string("amap_error_network"));
			} else if (errorCode == 32) {
				showToast(RES.string("amap_error_key"));
			} else if (errorCode == 33) {
				showToast(RES.string("amap_error_code_33"));
			} else {
				showToast(getString(RES.string("amap_error_other")));
			}
		} catch (Exception e) {}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// Same flow as onBusRouteSearched, applied to the first driving path.
		dissmissProgressDialog();

		try {
			if (errorCode == 0) {
				if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
					driveRouteResult = result;
					DrivePath drivePath = driveRouteResult.getPaths().get(0);
					removeFromMap();
					drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();

					MAmapCameraUtil.updateMapLatLng(aMap);
				} else {
					showToast(RES.string("amap_no_result"));
				}
			} else if (errorCode == 27) {
				showToast(RES.string("amap_error_network"));
			} else if (errorCode == 32) {
				showToast(RES.string("amap_error_key"));
			} else if (errorCode == 33) {
				showToast(RES.string("amap_error_code_33"));
			} else {
				showToast(getString(RES.string("amap_error_other")));
			}
		} catch (Exception e) {}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		// Same flow as onBusRouteSearched, applied to the first walking path.
		dissmissProgressDialog();

		try {
			if (errorCode == 0) {
				if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
					walkRouteResult = result;
					WalkPath walkPath = walkRouteResult.getPaths().get(0);
					removeFromMap();
					walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
					walkRouteOverlay.removeFromMap();
					walkRouteOverlay.addToMap();
					walkRouteOverlay.zoomToSpan();

					MAmapCameraUtil.updateMapLatLng(aMap);
				} else {
					showToast(RES.string("amap_no_result"));
				}
			} else if (errorCode == 27) {
				showToast(RES.string("amap_error_network"));
			} else if (errorCode == 32) {
				showToast(RES.string("amap_error_key"));
			} else if (errorCode == 33) {
				showToast(RES.string("amap_error_code_33"));
			} else {
				showToast(getString(RES.string("amap_error_other")));
			}
		} catch (Exception e) {}
	}

	/**
	 * Takes a string resource id; the text comes from the application context.
	 */
	private void showToast(int redId) {
		Toast.makeText(getApplicationContext(), redId, Toast.LENGTH_SHORT).show();
	}

	private void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener onlocationchangedlistener) {

	}

	@Override
	public void deactivate() {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// The first non-null fix clears isFirstLocation and stops the client. With error code 0 it
		// becomes the start point; otherwise the dialog closes with an error toast and no route is
		// searched, since later fixes are ignored.
		if (location != null && isFirstLocation) {
			isFirstLocation = false;
			mLocation = location;
			stopLocation();
			if (location.getErrorCode() == 0) {
				doFirstLocation(mLocation);
			} else {
				dissmissProgressDialog();
				showToast(RES.string("amap_error_other"));
			}
		}
	}

	/**
	 * Replaces the start coordinates with the fix and continues exactly as if the intent had
	 * supplied them.
	 */
	private void doFirstLocation(AMapLocation location) {
		dissmissProgressDialog();
		startLat = location.getLatitude();
		startLon = location.getLongitude();

		searchRoute();
	}

	/**
	 * Each button sets its route type, repaints the highlights and searches again with the same
	 * points. The mode used is whatever getIntentData stored: launched with routeType 1 and
	 * routeMode 2, switching to walking sends walkMode 0.
	 */
	private void initRouteView(){
			vBus = findViewById(RES.id("amap_bus"));
			vDriving = findViewById(RES.id("amap_driving"));
			vWalk= findViewById(RES.id("amap_walk"));

			initRouteViewBg();

			vBus.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(isRouteSelect){
						routeType=1;
						initRouteViewBg();
						searchRouteResult(startPoint, endPoint);
					}
				}});

			vDriving.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(isRouteSelect){
						routeType=2;
						initRouteViewBg();
						searchRouteResult(startPoint, endPoint);
					}
				}});

			vWalk.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(isRouteSelect){
						routeType=3;
						initRouteViewBg();
						searchRouteResult(startPoint, endPoint);
					}
				}});
	}
	/**
	 * All three buttons are reset first and then one is highlighted, so routeType 2 leaves only
	 * the driving button marked.
	 */
	private void initRouteViewBg(){
		vBus.setBackgroundResource(RES.drawable("amap_route_btn"));
		vDriving.setBackgroundResource(RES.drawable("amap_route_btn"));
		vWalk.setBackgroundResource(RES.drawable("amap_route_btn"));
		if(routeType==1){
			vBus.setBackgroundResource(RES.drawable("amap_route_btn_on"));
		}else if(routeType==2){
			vDriving.setBackgroundResource(RES.drawable("amap_route_btn_on"));
		}else if(routeType==3){
			vWalk.setBackgroundResource(RES.drawable("amap_route_btn_on"));
		}
	}
}
