/*
 * Shows a map, takes one location fix, then searches for points of interest matching the intent's
 * keyWord and keyType within 5000 m of that fix, drawing the hits as map markers. onCreate sets up
 * the layout, map, title and spinner and makes this activity the map's location source, which
 * leads to activate. onLocationChanged handles the first successful fix by stopping the client,
 * storing the position and calling doSearchQuery, whose asynchronous answer arrives in
 * onPoiSearched. Clicking a result marker requests that POI's details, which onPoiItemSearched
 * writes into the clicked marker's snippet.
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
import android.view.View;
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
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

@SuppressLint("HandlerLeak")
public class PoiAroundSearchActivity extends Activity implements AMapLocationListener,AMap.OnMarkerClickListener,LocationSource,PoiSearch.OnPoiSearchListener {
    private MapView mapView;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient aMapLocationClient;
    private AMapLocationClientOption aMapLocationOption = null;

    /**
     * True until the first successful fix; it gates the one-time client setup and the single
     * search.
     */
    private boolean isFirstLocation = true;
    private AMapLocation mLocation = null;

    private ProgressDialog progDialog = null;// 搜索时进度条


    private  String keyWord,keyType;
    private PoiResult poiResult;
    private PoiSearch poiSearch;
    /**
     * The query last sent; onPoiSearched ignores results whose query differs, so a stale answer
     * cannot replace newer markers.
     */
    private PoiSearch.Query query;
    private List<PoiItem> poiItems;// poi数据
    private PoiOverlay poiOverlay;// poi图层

    private Marker detailMarker;

    /**周边搜索时的中心点  */
    private LatLonPoint point = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RES.layout("amap_poiaroundsearch_activity"));
        createProgressDialog();
        try {
            mapView = (MapView) findViewById(RES.id("map"));
            mapView.onCreate(savedInstanceState);
            init();
        }catch (Exception e)
        {
            // If the map cannot be set up, the user is told and the activity finishes through
            // onBackPressed.
            showToast("未知错误,请重试!");
            onBackPressed();
        }
        initTitle();
        /** 关键字搜索 **/
        Intent intent = getIntent();
        keyWord = intent.getStringExtra("keyWord");
        keyType = intent.getStringExtra("keyType");
        // A missing or empty keyWord ends the activity at once, and a missing keyType becomes an
        // empty string so the query gets a non-null type. The spinner shown here stays until a
        // search callback or a location error dismisses it.
        if(keyWord!=null&&!keyWord.equals(""))
        {
            if(keyType==null){
                keyType = "";
            }
            showProgressDialog();
        }else
        {
            showToast("搜索关键字为空！");
            finish();
        }
    }

    private void initTitle(){
        // titleBg must be a colour string Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // this throws out of onCreate, since the call sits outside its try.
        findViewById(RES.id("titleLayout")).setBackgroundColor(Color.parseColor(getIntent().getStringExtra("titleBg")));

        findViewById(RES.id("close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(RES.id("title"))).setText(getIntent().getStringExtra("titleString"));
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check keeps map setup and the location-source hookup to a single run.
        if (aMap == null) {
            aMap = mapView.getMap();
            MAmapCameraUtil.initCamera(aMap);
            setUpMap();// 初始化AMap时调用
        }
    }

    private void setUpMap() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
    }

    /**
     * Dialog changes are posted as messages (what 1 shows the spinner, -1 dismisses it), so
     * location and search callbacks can request them from any thread and the dialog is touched on
     * the thread that created this handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (progDialog != null)
                    progDialog.show();
            } else if (msg.what == -1) {
                if (progDialog != null)
                    progDialog.dismiss();
            }
        }
    };

    /**
     * 创建进度条
     */
    private void createProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(this, 3);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.setMessage("正在搜索");
        // Cancelling the spinner, for example with the back key, dismisses it and closes the
        // activity, abandoning the search.
        progDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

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

    private void showToast(int resId) {
        Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    private void showToast(String str) {
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // activate ignores null, so this call does nothing while mListener is unset, as it is on
        // first resume and after onPause.
        activate(mListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A still-running location client is stopped before it is released, and the MapView frees
        // its resources last.
        if(progDialog!=null)
            progDialog.dismiss();
        if (null != aMapLocationClient) {
            if(aMapLocationClient.isStarted()){
                aMapLocationClient.stopLocation();
            }
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
        mapView.onDestroy();
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Keeps the map's listener so fixes can be passed on to draw the location dot. The client
        // is built only before the first fix, set for one high-accuracy fix with address lookup,
        // active Wi-Fi scanning and mock locations refused.
        if (listener != null) {
            mListener = listener;
            if (isFirstLocation){
                if (aMapLocationClient == null) {
                    aMapLocationClient = new AMapLocationClient(this
                            .getApplicationContext());
                    // 设置定位监听
                    aMapLocationClient.setLocationListener(this);
                    aMapLocationOption = new AMapLocationClientOption();
                    // 设置为高精度定位模式
                    aMapLocationOption
                            .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    aMapLocationOption.setNeedAddress(true);
                    // 设置为单次定位
                    aMapLocationOption.setOnceLocation(true);
                    aMapLocationOption.setWifiActiveScan(true);
                    aMapLocationOption.setMockEnable(false);
                    // 设置定位间隔,单位毫秒
                    aMapLocationOption.setInterval(2000);
                    // 设置定位参数
                    aMapLocationClient.setLocationOption(aMapLocationOption);
                }
            }
            // Runs on every non-null activation, including after the first fix has been handled.
            aMapLocationClient.startLocation();
        }
    }

    /**
     * 移除定位监听
     */
    @Override
    public void deactivate() {
        // Only drops the map's listener, which makes onLocationChanged ignore incoming fixes; the
        // client itself is stopped and released in onDestroy.
        mListener = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            // A non-zero error code hides the spinner and shows a generic error, and no search is
            // made for that fix.
            if (aMapLocation.getErrorCode() != 0) {
                dissmissProgressDialog();
                showToast(RES.string("amap_error_other"));
                return;
            }
            // 显示系统小蓝点
            mListener.onLocationChanged(aMapLocation);
            // Only the first successful fix stops the client, records the position and starts the
            // search; later fixes just move the location dot.
            if(isFirstLocation){
                isFirstLocation =false;
                aMapLocationClient.stopLocation();
                mLocation = aMapLocation;
                // 完成第一次定位
                doFirstLocation(mLocation);
            }
        }
    }
    /**
     * 第一次完成定位
     * @param amapLocation
     */
    private void doFirstLocation(AMapLocation amapLocation){
        // The fix becomes the centre of the circular search area.
        point = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
        doSearchQuery();
    }

    /**
     * 以定位点为中心开始POI周边搜索
     */
    protected void doSearchQuery() {
        showProgressDialog();// 显示进度框
        try {
            aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
            // The stored fix's city is the query's region, and keyType, possibly empty, is passed
            // as the search type.
            query = new PoiSearch.Query(keyWord, keyType, mLocation.getCity());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
            // One page of at most 10 items starting at page 0; no later page is requested, so at
            // most 10 results appear.
            query.setPageSize(10);// 设置每页最多返回多少条poiitem
            query.setPageNum(0);// 设置查第一页

            // doFirstLocation sets point before calling this, so on that path the else branch is
            // not reached.
            if (point != null) {
                poiSearch = new PoiSearch(this, query);
                poiSearch.setOnPoiSearchListener(this);
                //设置搜索区域为以point为圆心，其周围5000米范围
                poiSearch.setBound(new PoiSearch.SearchBound(point, 5000, true));
                poiSearch.searchPOIAsyn();// 异步搜索
            } else {
                dissmissProgressDialog();
            }
        } catch (Exception e){
        }
    }

    /**
     * POI详情查询回调方法
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {
        dissmissProgressDialog();// 隐藏对话框
        try {
            // rcode 0 is treated as success, 27 and 32 map to the network and key error strings,
            // and anything else to a generic error. The snippet goes into the marker stored by
            // onMarkerClick, so it lands on the marker clicked last.
            if (rcode == 0) {
                if (item != null) {
                    if (detailMarker != null) {
                        StringBuffer infoBuffer = new StringBuffer(
                                item.getSnippet());
                        detailMarker.setSnippet(infoBuffer.toString());
                    }
                } else {
                    showToast(RES.string("amap_no_result"));
                }
            } else if (rcode == 27) {
                showToast(RES.string("amap_error_network"));
            } else if (rcode == 32) {
                showToast(RES.string("amap_error_key"));
            } else {
                showToast(getString(RES.string("amap_error_other")));
            }
        }catch (Exception e){
        }
    }

    /**
     * POI搜索回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        dissmissProgressDialog();// 隐藏对话框
        try {
            if (rcode == 0) {
                if (result != null && result.getQuery() != null) {// 搜索poi的结果
                    // Results for any query other than the last one sent are dropped silently,
                    // with no toast.
                    if (result.getQuery().equals(query)) {// 是否是同一条
                        poiResult = result;
                        poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                        List<SuggestionCity> suggestionCities = poiResult
                                .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                        if (poiItems != null && poiItems.size() > 0) {
                            // The overlay is rebuilt on the UI thread: the previous result markers
                            // are removed first so only the new page shows, then the camera zooms
                            // to fit the new markers.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (poiOverlay != null) {
                                        poiOverlay.removeFromMap();
                                        poiOverlay = null;
                                    }
                                    poiOverlay = new PoiOverlay(aMap,poiItems);
                                    poiOverlay.removeFromMap();
                                    poiOverlay.addToMap();
                                    poiOverlay.zoomToSpan();
                                    MAmapCameraUtil.updateMapLatLng(aMap);
                                }
                            });
                        } else if (suggestionCities != null
                                && suggestionCities.size() > 0) {
                            showSuggestCity(suggestionCities);
                        } else {
                            showToast(RES.string("amap_no_result"));
                        }
                    }
                } else {
                    showToast(RES.string("amap_no_result"));
                }
            } else if (rcode == 27) {
                showToast(RES.string("amap_error_network"));
            } else if (rcode == 32) {
                showToast(RES.string("amap_error_key"));
            } else {
                showToast(getString(RES.string("amap_error_other")));
            }
        }catch (Exception e){
        }
    }

    /**
     * 推荐城市
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        // Builds one line per suggested city with its name, area code and adcode, all shown in a
        // single short toast.
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        showToast(infomation);

    }

    /**
     * 异步获取poi的详细信息
     */
    public void doSearchPoiDetail(String poiID) {
        // Nothing happens before a search has created poiSearch; the answer arrives in
        // onPoiItemSearched.
        if (poiSearch != null && poiID != null) {
            poiSearch.searchPOIIdAsyn(poiID);
        }
    }

    /**
     * 监听marker被点击
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (poiOverlay != null && poiItems != null && poiItems.size() > 0) {
            detailMarker = marker;
            // getPoiIndex maps the clicked marker to its position in poiItems, and that item's POI
            // id drives the detail search.
            doSearchPoiDetail(poiItems.get(poiOverlay.getPoiIndex(marker)).getPoiId());
        }
        // Returning false leaves the click to the map's default handling as well.
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
