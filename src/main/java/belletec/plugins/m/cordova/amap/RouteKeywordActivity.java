/*
 * Plans a bus, driving or walking route between two places named by keywords in the launching
 * Intent, and draws it on an AMap map view. onCreate reads the extras, and searchRoute then
 * resolves the start in one of two ways: an empty start keyword uses a one-shot device location,
 * and any other keyword runs a POI search. endSearchResult then resolves the end by POI search,
 * and searchRouteResult sends an asynchronous route query. A POI search with several hits opens a
 * RouteSearchPoiDialog so the user can pick one, while a single hit is taken directly. The route
 * callbacks draw the first returned path, and the bus, driving and walking buttons rerun the query
 * with the points already resolved.
 */
package belletec.plugins.m.cordova.amap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import belletec.plugins.RES;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

import java.util.List;

/**
 * 按关键字搜索起点与终点并规划路线的页面。
 */
@SuppressLint("HandlerLeak")
public class RouteKeywordActivity extends Activity implements View.OnClickListener,
		AMapLocationListener, AMap.InfoWindowAdapter,AMap.OnMapClickListener,AMap.OnMarkerClickListener,
		LocationSource,PoiSearch.OnPoiSearchListener,RouteSearch.OnRouteSearchListener{

	public ArrayAdapter<String> aAdapter;	
	

	/**
	 * Created in init with this activity as its listener; all three route modes share it and
	 * report back through the matching on...RouteSearched callback.
	 */
	private RouteSearch routeSearch;
	
	
	private DriveRouteResult driveRouteResult;// 驾车模式查询结果
	private BusRouteResult busRouteResult;// 公交模式查询结果
	private WalkRouteResult walkRouteResult;// 步行模式查询结果
	/**
	 * Start keyword. An empty value makes the page locate the device instead. After resolution it
	 * holds the chosen POI title or the located address.
	 */
	private String startWord;
	private String startCity;
	/**
	 * The start and end types and cities go unchanged into the type filter and city scope of the
	 * PoiSearch.Query built for each end.
	 */
	private String startType;
	private String endWord;
	private String endCity;
	private String endType;
	/**
	 * Kept so onPoiSearched can tell, by query equality, whether a result belongs to the start
	 * search or the end search.
	 */
	private PoiSearch.Query startSearchQuery;
	private PoiSearch.Query endSearchQuery;
	private ProgressDialog progDialog = null;// 搜索时进度条
	/**
	 * Resolved start coordinate. It stays null until a location fix or POI choice fills it, and
	 * once it is set, later calls skip the start search.
	 */
	private LatLonPoint startPoint = null;
	/**
	 * Resolved end coordinate. Once it is set, endSearchResult goes straight to the route query.
	 */
	private LatLonPoint endPoint = null;	
	private MapView mapView;
	private AMap aMap;
	private AMapLocationClient aMapLocationClient;
	private AMapLocationClientOption aMapLocationOption = null;
	/**
	 * Cleared only after a fix without an error, so onLocationChanged acts on a single good fix.
	 */
	private boolean isFirstLocation=true;
	private AMapLocation mLocation=null;
	
	/**
	 * 1 is bus, 2 is driving and 3 is walking, matching the branches in searchRouteResult and the
	 * highlighted button in initRouteViewBg. It is read from the routeType extra, with 1 as the
	 * fallback.
	 */
	private int routeType=1;
	private int busMode = 0;// 公交默认模式为速度优先
	private int drivingMode = 0;
	private int walkMode = 0;
	private String routeCity = null;// 路线规划城市
	private int nightflag = 0;// 是否计算夜班车 0：不计算 1：计算
	
	
    /**
     * Built with the no-argument constructor during construction on the main thread, so messages
     * run on the UI looper. Message 1 shows the progress dialog and -1 dismisses it, which lets
     * search callbacks toggle it through showProgressDialog and dissmissProgressDialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
     * Becomes true when the first route query is sent. Until then the mode buttons ignore clicks,
     * because startPoint and endPoint may still be null.
     */
    private boolean isRouteSelect=false;
    private View vBus,vDriving,vWalk = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RES.layout("amap_route_activity"));
		getIntentData(getIntent());
		// The dialog must exist before searchRoute runs, because that path may show it.
		createProgressDialog();
		// Fetching the map view and map sits inside the try, so a failure there shows a toast and
		// finishes the page.
		try {
			mapView = (MapView) findViewById(RES.id("map"));
			mapView.onCreate(savedInstanceState);// 此方法必须重写
			init();
		} 
		catch (Exception e) {
			showToast("未知错误,请重试!");
			onBackPressed();
		}
		initTitle();
		initRouteView();
		searchRoute();
		
	}
	
	private void initTitle(){
		// Color.parseColor throws on text it cannot parse, so the titleBg extra must be a colour
		// string such as "#RRGGBB".
		findViewById(RES.id("titleLayout")).setBackgroundColor(Color.parseColor(getIntent().getStringExtra("titleBg")));
		findViewById(RES.id("close")).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		((TextView)findViewById(RES.id("title"))).setText(getIntent().getStringExtra("titleString"));
	}
	
	private void getIntentData(Intent intent){
		
		startWord = intent.getStringExtra("startWord");
		startCity = intent.getStringExtra("startCity");
		startType = intent.getStringExtra("startType");
		endWord = intent.getStringExtra("endWord");
		endCity = intent.getStringExtra("endCity");
		endType = intent.getStringExtra("endType");
		// routeMode is stored in the mode field of the chosen type only. For example, routeType 2
		// with routeMode 1 sets drivingMode to 1 and leaves busMode and walkMode at 0. Any type
		// other than 2 or 3 falls into the bus branch.
		routeType=intent.getIntExtra("routeType",1);
		switch(routeType){
		case 2:
			drivingMode=intent.getIntExtra("routeMode",0);
			break;
		case 3:
			walkMode=intent.getIntExtra("routeMode",0);
			break;
		default:
			busMode=intent.getIntExtra("routeMode",0);
			break;
		}
		routeCity=intent.getStringExtra("routeCity");
		// An empty routeCity extra is normalised to null, so the bus query receives null rather
		// than an empty string.
		if (TextUtils.isEmpty(routeCity)) {
			routeCity =null;
		}	
		nightflag=intent.getIntExtra("nightflag",0);
	}
	
	

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The map and its listeners are set up only once per activity, while the RouteSearch is
		// rebuilt on every call.
		if (aMap == null) {
			aMap = mapView.getMap();
			MAmapCameraUtil.initCamera(aMap);
			registerListener();
		}
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
	}
	

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		// A running location client is stopped before it is destroyed, and the reference is
		// cleared so that startLocation would build a new one. The map view is destroyed last.
		super.onDestroy();
		if (progDialog != null) {
			progDialog.dismiss();
		}
		
		if (null != aMapLocationClient) {
			if (aMapLocationClient.isStarted()) {
				aMapLocationClient.stopLocation();
			}
			aMapLocationClient.onDestroy();
			aMapLocationClient = null;
		}
		mapView.onDestroy();
	}

	/**
	 * 点击事件回调方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
	
	

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {

	}


	@Override
	public void deactivate() {		
	}


	@Override
	public void onLocationChanged(AMapLocation location) {
		// Null fixes and any fix after the first good one are ignored. A fix with a non-zero error
		// code hides the spinner and shows the error text, and leaves isFirstLocation true.
		if (location != null&&isFirstLocation){
			if (location.getErrorCode() != 0) {
				dissmissProgressDialog();
				showToast(location.getErrorInfo());
				return;
			}
			isFirstLocation=false;//只有第一次定位才使用定位功能
			mLocation=location;
			stopLocation();
			doFirstLocation(mLocation);
		}
	}
	
	private void doFirstLocation(AMapLocation location){
		// The fix becomes the start point and its address becomes the start keyword. endCity is
		// filled from the located city only when the caller gave none, but routeCity is always
		// replaced by it for the bus query. Because startPoint is now set, endSearchResult goes
		// straight to the end POI search.
		startPoint = new LatLonPoint(location.getLatitude(),location.getLongitude());
		startWord=location.getAddress();
		if (TextUtils.isEmpty(endCity)) {
			endCity = location.getCity();
		}
		routeCity=location.getCity();
		endSearchResult();
	}
	
	/**
	 * Equal keywords stop with a hint before any search, and two empty keywords also count as
	 * equal. Otherwise an empty start keyword starts device location, and any other start keyword
	 * starts a POI search.
	 */
	private void searchRoute(){
		if (endWord.equals("")) {
			showToast("目的地为空!");
		}
		if (startWord.equals(endWord)) {
			showToast("起点与终点距离很近，您可以步行前往");
			return;
		}
		
		if (startWord.equals("")) {
			startLocationResult();
		} else {
			startSearchResult();
		}
	}


	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return false;
	}


	@Override
	public void onMapClick(LatLng latLng) {
	}


	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}


	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}
	
	
	private void registerListener() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}
	
	private void registerLocationListener() {
		// Installs this activity as the map's location source. activate and deactivate do nothing,
		// so fixes reach the page only through the client's listener set in startLocation.
		aMap.setLocationSource(this);
	}
	
	

	/**
	 * 开始定位
	 */
	private void startLocation() {
		// The client and its options are built lazily, once. The options request a single
		// high-accuracy fix with an address, which doFirstLocation uses as the start keyword.
		// startLocation is called on every invocation.
		if(null==aMapLocationClient){
        	aMapLocationClient = new AMapLocationClient(this.getApplicationContext());
            //设置定位监听
            aMapLocationClient.setLocationListener(this);
            //初始化定位参数
            aMapLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            aMapLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息（默认返回地址信息）
            aMapLocationOption.setNeedAddress(true);
            //设置是否只定位一次,默认为false
            aMapLocationOption.setOnceLocation(true);
            //设置是否强制刷新WIFI，默认为强制刷新
            aMapLocationOption.setWifiActiveScan(true);
            //设置是否允许模拟位置,默认为false，不允许模拟位置
            aMapLocationOption.setMockEnable(false);
            //设置定位间隔,单位毫秒,默认为2000ms
            aMapLocationOption.setInterval(2000);
            //给定位客户端对象设置定位参数
            aMapLocationClient.setLocationOption(aMapLocationOption);
            
		}
        //启动定位
        aMapLocationClient.startLocation();
	}
	

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (null != aMapLocationClient) {
			aMapLocationClient.stopLocation();
		}
	}
	
	/**
	 * 创建进度条对话框
	 */
	private void createProgressDialog() {
		// The dialog is only configured here, not shown. Touches outside it are disabled, so only
		// the back key cancels it, and cancelling dismisses it and finishes the whole page,
		// abandoning any pending search.
		if (progDialog == null) {
			progDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		}

		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCanceledOnTouchOutside(false);
		progDialog.setMessage("正在搜索");
		progDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}
		});
	}
	
	/**
	 * 显示进度条对话框
	 */
	private void showProgressDialog() {
		// Posts to the handler instead of touching the dialog, so the show runs on the UI looper
		// whichever thread calls this.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 隐藏进度条对话框
	 */
	private void dissmissProgressDialog() {
		handler.sendEmptyMessage(-1);
	}


	/**
	 * When a start point is already known, the location step is skipped. Otherwise the spinner is
	 * shown, this activity becomes the map's location source and a fix is requested; the flow
	 * continues in onLocationChanged.
	 */
	private void startLocationResult() {
		try {
			if (startPoint != null) {
				endSearchResult();
			} else {
				showProgressDialog();
				registerLocationListener();
				startLocation();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A known start point takes the same shortcut. Otherwise it requests the first page of up to
	 * 20 POIs matching startWord, startType and startCity, and the answer arrives in
	 * onPoiSearched.
	 */
	private void startSearchResult() {
		try {
			if (startPoint != null) {
				endSearchResult();
			} else {
				showProgressDialog();
				startSearchQuery = new PoiSearch.Query(startWord, startType, startCity);
				startSearchQuery.setPageNum(0);
				startSearchQuery.setPageSize(20);
				PoiSearch poiSearch = new PoiSearch(this, startSearchQuery);
				poiSearch.setOnPoiSearchListener(this);
				poiSearch.searchPOIAsyn();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Mirrors startSearchResult for the destination. A known endPoint goes directly to the route
	 * query with the current startPoint.
	 */
	private void endSearchResult() {
		try {
			if (endPoint != null) {
				searchRouteResult(startPoint, endPoint);
			} else {
				showProgressDialog();
				endSearchQuery = new PoiSearch.Query(endWord, endType, endCity);
				endSearchQuery.setPageNum(0);
				endSearchQuery.setPageSize(20);
				PoiSearch poiSearch = new PoiSearch(this, endSearchQuery);
				poiSearch.setOnPoiSearchListener(this);
				poiSearch.searchPOIAsyn();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Marks the route as selectable, then sends one asynchronous query for the current routeType;
	 * values other than 1, 2 and 3 match no branch.
	 */
	private void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		showProgressDialog();
		try {
			this.isRouteSelect=true;
			final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
					startPoint, endPoint);
			
			if (routeType == 1) {
				RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
						routeCity, nightflag);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
				routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
			} else if (routeType == 2) {
				// The driving query passes no waypoints, no avoid areas and an empty avoid-road
				// string, in the argument order the inline comment gives.
				RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
						fromAndTo, drivingMode, null,
						null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
				routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
			} else if (routeType == 3) {
				
				RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
						fromAndTo, walkMode);
				routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
			}
					
		} catch (Exception e) {

		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The spinner is hidden first for every outcome. A later step that starts another search
		// shows it again.
		dissmissProgressDialog();
		try {
			// rCode 0 is success. Codes 27 and 32 each select their own string resource, and any
			// other code uses the generic one.
			if (rCode == 0) {
				if (result != null && result.getQuery() != null
						&& result.getPois() != null
						&& result.getPois().size() > 0) {
					// A result whose query equals neither stored query is dropped.
					if (result.getQuery().equals(startSearchQuery)) {
						final List<PoiItem> poiItems = result.getPois();
						// A single hit is accepted at once. Several hits are offered in a dialog
						// with its cancel listener removed, and the chain continues only when an
						// item is chosen.
						if (poiItems.size() == 1) {
							PoiItem poiItem = poiItems.get(0);
							startPoint = poiItem.getLatLonPoint();
							// The POI title replaces the typed keyword, so startWord now names the
							// chosen place.
							startWord = poiItem.getTitle();
							endSearchResult();
						} else {
							RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
									this, poiItems);
							dialog.setTitle("您要找的起点是:");
							dialog.setOnCancelListener(null);
							dialog.show();
							dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {

								@Override
								public void onListItemClick(
										RouteSearchPoiDialog dialog,
										PoiItem startpoiItem) {
									startPoint = startpoiItem.getLatLonPoint();
									startWord = startpoiItem.getTitle();
									endSearchResult();
								}
							});

						}
					} else if (result.getQuery().equals(endSearchQuery)) {
						final List<PoiItem> poiItems = result.getPois();
						if (poiItems.size() == 1) {
							PoiItem poiItem = poiItems.get(0);
							endPoint = poiItem.getLatLonPoint();
							endWord = poiItem.getTitle();
							// Both ends are now resolved, and the route query uses the stored
							// startPoint.
							searchRouteResult(startPoint, endPoint);
						} else {
							RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
									this, poiItems);
							dialog.setTitle("您要找的终点是:");
							dialog.setOnCancelListener(null);
							dialog.show();
							dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
								@Override
								public void onListItemClick(
										RouteSearchPoiDialog dialog,
										PoiItem endpoiItem) {
									endPoint = endpoiItem.getLatLonPoint();
									endWord = endpoiItem.getTitle();
									searchRouteResult(startPoint, endPoint);
								}
							});
						}
					}
				} else {
					showToast(RES.string("amap_no_result"));
				}
			} else if (rCode == 27) {
				showToast(RES.string("amap_error_network"));
			} else if (rCode == 32) {
				showToast(RES.string("amap_error_key"));
			} else {
				showToast(this.getString(RES.string("amap_error_other")));
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		dissmissProgressDialog();
		try {
			// rCode 0 is success. Codes 27, 32 and 33 each select their own string resource, and
			// anything else uses the generic one.
			if (rCode == 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					busRouteResult = result;
					// Only the first path is drawn. aMap.clear removes earlier overlays, including
					// the route of a previously selected mode. The new overlay is then added and
					// the camera fitted to it, and MAmapCameraUtil.updateMapLatLng runs on the map
					// afterwards.
					BusPath busPath = busRouteResult.getPaths().get(0);
					aMap.clear();// 清理地图上的所有覆盖物
					BusRouteOverlay busRouteOverlay = new BusRouteOverlay(this,
							aMap, busPath, busRouteResult.getStartPos(),
							busRouteResult.getTargetPos());
					busRouteOverlay.removeFromMap();
					busRouteOverlay.addToMap();
					busRouteOverlay.zoomToSpan();
					MAmapCameraUtil.updateMapLatLng(aMap);
				} else {
					showToast(RES.string("amap_no_result"));
				}
			} else if (rCode == 27) {
				showToast(RES.string("amap_error_network"));
			} else if (rCode == 32) {
				showToast(RES.string("amap_error_key"));
			} else if (rCode == 33) {
				showToast(RES.string("amap_error_code_33"));
			} else {
				showToast(this.getString(RES.string("amap_error_other")));
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		dissmissProgressDialog();
		try {
			if (rCode == 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					// Follows the same drawing sequence and error-code mapping as the bus
					// callback, using a driving overlay; the result is kept in driveRouteResult.
					driveRouteResult = result;
					DrivePath drivePath = driveRouteResult.getPaths().get(0);
					aMap.clear();// 清理地图上的所有覆盖物
					DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
							this, aMap, drivePath,
							driveRouteResult.getStartPos(),
							driveRouteResult.getTargetPos());
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();
					MAmapCameraUtil.updateMapLatLng(aMap);
				} else {
					showToast(RES.string("amap_no_result"));
				}
			} else if (rCode == 27) {
				showToast(RES.string("amap_error_network"));
			} else if (rCode == 32) {
				showToast(RES.string("amap_error_key"));
			} else if (rCode == 33) {
				showToast(RES.string("amap_error_code_33"));
			} else {
				showToast(this.getString(RES.string("amap_error_other")));
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		dissmissProgressDialog();
		try {
			if (rCode == 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					// Follows the same drawing sequence and error-code mapping as the bus
					// callback, using a walking overlay; the result is kept in walkRouteResult.
					walkRouteResult = result;
					WalkPath walkPath = walkRouteResult.getPaths().get(0);
					aMap.clear();// 清理地图上的所有覆盖物
					WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
							this, aMap, walkPath,
							walkRouteResult.getStartPos(),
							walkRouteResult.getTargetPos());
					walkRouteOverlay.removeFromMap();
					walkRouteOverlay.addToMap();
					walkRouteOverlay.zoomToSpan();
					MAmapCameraUtil.updateMapLatLng(aMap);
				} else {
					showToast(RES.string("amap_no_result"));
				}
			} else if (rCode == 27) {
				showToast(RES.string("amap_error_network"));
			} else if (rCode == 32) {
				showToast(RES.string("amap_error_key"));
			} else if (rCode == 33) {
				showToast(RES.string("amap_error_code_33"));
			} else {
				showToast(this.getString(RES.string("amap_error_other")));
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Takes a string resource id, which is where RES.string ids go directly. The fallback branches
	 * resolve the id with getString and use the String overload instead.
	 */
	private void showToast(int reStringId) {
		Toast.makeText(getApplicationContext(), reStringId, Toast.LENGTH_SHORT).show();
	}
	
	private void showToast(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onBackPressed() {
		this.finish();
	}

	

	/**
	 * Each mode button acts only once isRouteSelect is true. It then switches routeType, refreshes
	 * the highlights and requeries with the resolved points, so changing mode never repeats the
	 * POI searches.
	 */
	private void initRouteView(){		
		
		vBus=findViewById(RES.id("amap_bus"));
		vDriving=findViewById(RES.id("amap_driving"));
		vWalk=findViewById(RES.id("amap_walk"));

		initRouteViewBg();
		vBus.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isRouteSelect){
					routeType=1;
					initRouteViewBg();
					searchRouteResult(startPoint, endPoint);
				}
			}
		});
		
		vDriving.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isRouteSelect){
					routeType=2;
					initRouteViewBg();
					searchRouteResult(startPoint, endPoint);
				}				
			}
		});
		
		vWalk.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isRouteSelect){
					routeType=3;
					initRouteViewBg();
					searchRouteResult(startPoint, endPoint);
				}	
			}
		});
	}
	
	/**
	 * All three buttons are reset to the normal background, and then the button for routeType gets
	 * the "on" background. For example, routeType 3 highlights only vWalk, and a type outside 1 to
	 * 3 leaves none highlighted.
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
