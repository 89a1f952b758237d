/*
 * Lets the user pick a place on a map and hands it to LoactionInputActivity. onCreate builds the
 * views and the map, and initMap calls activate to start location updates. The first AMapLocation
 * fix is stored in currentLocation, centres the camera, stops updates and enables confirm. Each
 * camera move reverse-geocodes the point under the centre pin. onRegeocodeSearched then writes the
 * address to the title and moves currentLocation's coordinates and district to that point.
 * Confirming or tapping the title sends that state on, and an OK result from that screen is passed
 * back before this one finishes.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Account;
import com.valvarel.feature.yabe.protocol.models.Location;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AddLocationActivity extends BaseActivity implements View.OnClickListener,
        AMap.OnMapLoadedListener,
        LocationSource,
        AMapLocationListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Replaced in onCreate by the intent's "type" extra and copied into the Location built in
     * onClick.
     */
    private Location.LocType locationType = Location.LocType.HOME;
    private MapView mapView;
    private AMap amap;
    private LocationManagerProxy locationManager;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private ImageView portraitView;
    private TextView homeLabelView;
    private TextView companyLabelView;
    private DisplayImageOptions imageOptions;
    private View cancelButton;
    private View confirmButton;
    private TextView titleView;
    /**
     * Null until the first fix. After that, onRegeocodeSearched overwrites its latitude, longitude
     * and district, so on confirm it describes the pin's point rather than the device position.
     */
    private AMapLocation currentLocation;
    private View centerPinView;
    /**
     * Replaced with a new instance on every camera change.
     */
    private GeocodeSearch geocodeSearch;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView has to be given the activity's lifecycle calls, including saved state, which
        // mapView.onCreate reads back.
        mapView.onSaveInstanceState(outState);
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        portraitView = (ImageView) findViewById(R.id.img_portrait);
        homeLabelView = (TextView) findViewById(R.id.tv_location1);
        companyLabelView = (TextView) findViewById(R.id.tv_location2);
        homeLabelView.setOnClickListener(this);
        companyLabelView.setOnClickListener(this);
        Account account = ServiceManager.getInstance().getValidAccount();
        bindAccount(account);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_loc_title);
        titleView.setOnClickListener(this);
        centerPinView = findViewById(R.id.iv_icon);
        // Stays disabled until onLocationChanged has set currentLocation, which onClick reads.
        confirmButton.setEnabled(false);
        findViewById(R.id.main_radio).setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    private void bindAccount(Account account) {
        if (account != null) {
            // The portrait URL is the account's head URL with ImageConfig.headUrlSuffix appended.
            // imageOptions is already built because onCreate creates it before calling initViews.
            ImageLoader.getInstance().displayImage(account.getHeadUrl() + ImageConfig.headUrlSuffix, portraitView, imageOptions);
            setTitle(account.getNick());
            // Each label and icon is replaced only when its label is non-null; otherwise the
            // layout's own text stays.
            if (account.getUserLoc() != null) {
                if (account.getUserLoc().getHomeLocLabel() != null) {
                    homeLabelView.setText(account.getUserLoc().getHomeLocLabel());
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_map_home);
                    // setCompoundDrawables does not size the drawable, so the intrinsic bounds
                    // must be set first or the icon is not drawn.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    homeLabelView.setCompoundDrawables(drawable, null, null, null);
                }
                if (account.getUserLoc().getComLocLabel() != null) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_map_compant);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    companyLabelView.setText(account.getUserLoc().getComLocLabel());
                    companyLabelView.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }
    }

    private void initMap() {
        // The guard makes sure the map is fetched and its listeners are registered only once.
        if (amap == null) {
            amap = mapView.getMap();
            setupMapListeners();
        }
    }

    private void setupMapListeners() {
        // Starts location updates directly. Fixes arrive only through this activity's
        // AMapLocationListener callbacks.
        activate(locationChangedListener);
        amap.setOnCameraChangeListener(this);
    }

    @Override
    protected void onResponse(int what, NetworkTask task) {
        switch (what) {
            // Code 1 means success. The task's "param_location" type picks the label, but the
            // label text comes from currentLocation's address. The screen then finishes with
            // RESULT_OK.
            case 4:
                hideDialog();
                if (task.getCode() == 1) {
                    Location location = (Location) task.getParam("param_location");
                    if (location.type == Location.LocType.HOME) {
                        homeLabelView.setText(currentLocation.getAddress());
                    } else
                        if (location.type != Location.LocType.HOME) {
                            companyLabelView.setText(currentLocation.getAddress());
                        }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CommonUtils.showToast(this, task.getMessage());
                }
                break;
        }
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationchangedlistener) {
        this.locationChangedListener = onLocationchangedlistener;
        // Only one proxy is created. A repeated activate call while updates are running only
        // replaces the stored listener.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            // Asks for "lbs" updates every 2000 ms or 10 m. Because onLocationChanged calls
            // deactivate after the first fix, only one fix is used.
            locationManager.requestLocationUpdates("lbs", 2000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        // Safe to call twice. It runs from onPause and after the first fix. Clearing the proxy
        // lets a later activate create a new one, but onResume does not call activate.
        locationChangedListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any OK result from the input screen (request 0) is returned unchanged with its intent
        // and closes this screen. Any other result leaves it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The user can pan before the first fix arrives. Results that come back while
        // currentLocation is still null are dropped, and the title is left as it is.
        if (currentLocation == null) {
            return;
        }
        // rCode 0 is treated as success. Any other code, or a missing formatted address, shows the
        // fixed fallback text.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String address = result.getRegeocodeAddress().getFormatAddress();
                titleView.setText(address);
            } else {
                titleView.setText("无详细地址");
            }
        } else {
            titleView.setText("无详细地址");
        }

        // The coordinates come from the query, which holds the pin point that onCameraChange sent.
        // So currentLocation follows the pin even when no address came back, as long as result is
        // non-null.
        RegeocodeQuery query = (result != null) ? result.getRegeocodeQuery() : null;
        LatLonPoint llPoint = (query != null) ? query.getPoint() : null;
        RegeocodeAddress reAddress = (result != null) ? result.getRegeocodeAddress() : null;
        if (llPoint != null) {
            currentLocation.setLatitude(llPoint.getLatitude());
            currentLocation.setLongitude(llPoint.getLongitude());
        }
        if (reAddress != null) {
            // The district field holds the full formatted address. onClick sends it as the label.
            currentLocation.setDistrict(reAddress.getFormatAddress());
        }
    }

    @Override
    public void onCameraChange(CameraPosition camerapos) {
        // 地图位置改变
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        int[] location = new int[2];
        // The pin's center, measured from the map view's top-left corner on screen.
        centerPinView.getLocationOnScreen(location);
        int[] mapOrigin = new int[2];
        mapView.getLocationOnScreen(mapOrigin);
        // Example: the pin's top-left is at screen (500, 900), its size is 40x60, and the map's
        // origin is at (0, 200). That gives (500+20-0, 900+30-200) = (520, 730) in map-view
        // pixels, which is what fromScreenLocation expects.
        location[0] += centerPinView.getWidth() / 2 - mapOrigin[0];
        location[1] += centerPinView.getHeight() / 2 - mapOrigin[1];

        Point centerPinPoint = new Point(location[0], location[1]);

        // 取定位图标位置对应的经纬度作为查询点
        LatLng latLng = amap.getProjection().fromScreenLocation(centerPinPoint);

        LatLonPoint centerPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // 200 is the search radius around the point, and "autonavi" is the coordinate type of the
        // point.
        RegeocodeQuery rQuery = new RegeocodeQuery(centerPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(rQuery); // 设置完成监听器后，异步调用查询接口
    }

    @Override
    public void onCameraChangeFinish(CameraPosition camerapos) {
        // 地图位置移动完成
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == cancelButton) {
            finish();
        } else
            if (v == titleView || v == confirmButton) {
                // The pin's point, its formatted address, its city and the chosen type go to the
                // input screen under "param_address". Its result comes back in onActivityResult
                // with request code 0.
                Intent intent = new Intent(this, LoactionInputActivity.class);
                Location location = new Location();
                location.lat = (currentLocation.getLatitude());
                location.lon = (currentLocation.getLongitude());
                location.lable = (currentLocation.getDistrict());
                location.city = (currentLocation.getCity());
                location.type = (locationType);
                intent.putExtra("param_address", location);
                startActivityForResult(intent, 0);
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_add_location);
        mapView = (MapView) findViewById(R.id.map);
        // The map view must receive onCreate, with any saved state, before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        // Built before initViews because bindAccount uses it. One placeholder covers loading,
        // empty and failed images. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic_bg)
                .showImageForEmptyUri(R.drawable.default_pic_bg)
                .showImageOnFail(R.drawable.default_pic_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        locationType = (Location.LocType) getIntent().getSerializableExtra("type");
        initViews();
        initMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates while the activity is paused.
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Only the AMapLocation variant of onLocationChanged does any work. These framework listener
     * callbacks are empty.
     */
    @Override
    public void onLocationChanged(android.location.Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        currentLocation = location;
        centerPinView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(location.getAddress());

        // Zoom 18, tilt 0, bearing 30, animated over 1000 ms. This camera move triggers
        // onCameraChange, so the first reverse-geocode runs with currentLocation already set.
        amap.animateCamera(CameraUpdateFactory
                .newCameraPosition(new CameraPosition(
                        new LatLng(location.getLatitude(), location.getLongitude()), 18, 0, 30)), 1000, null);
        // Updates stop after the first fix, so later fixes cannot re-centre the map while the user
        // is dragging it.
        deactivate();
        confirmButton.setEnabled(true);
    }
}
