/*
 * Lets the user pick a place to attach to a post. It starts a Baidu location request, turns the
 * nearby POI list from the first fix that has a city into list rows, and returns the choice to the
 * caller through setResult. onCreate wires the cancel button, starts location through
 * initLocation, and sets up the search hint, search view and list. MyLocationListener later fills
 * addressList and the adapter, and the item click handler reads addressList back by position. A
 * row tap, the cancel button and back all finish with result code TOPUBLISHSHARE_RESPONSECODE on
 * the same Intent that started this activity.
 */
package com.obtevan.student.com.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.obtevan.student.R;
import com.obtevan.student.com.share.util.ShareAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布圈子页面圈定位置弹出页面
 */
public class ShareLocationActivity extends Activity {

    //发表动态活动返回码
    public static final int TOPUBLISHSHARE_RESPONSECODE = 10;

    /**
     * Rows built in MyLocationListener. It stays null until a location with a city arrives, and
     * its row order matches the list positions used in the click handler.
     */
    ArrayList addressList;
    TextView searchHint;
    SearchView searchView;
    ListView listView;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_location);

        // The launching Intent is reused as the result Intent, so the extras set below are added
        // to whatever the caller put in it.
        intent = getIntent();

        createExitButton();

        // Starts the location request whose callback later fills listView.
        initLocation();

        //搜索框Hint字样
        searchHint = (TextView) findViewById(R.id.searchHint);

        //点击Hint把Hint藏起来，把searchView打开
        searchHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchHint.setVisibility(View.GONE);
                // searchView is assigned a few lines further down. This line runs only on a click,
                // after onCreate has set it.
                searchView.setIconified(false);
            }
        });

        //获取输入框对象
        searchView = (SearchView) findViewById(R.id.searchView);

        //关闭搜索框时
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchHint.setVisibility(View.VISIBLE);
                // Returning false lets the SearchView also carry out its default close behaviour.
                return false;
            }
        });

        //获取列表对象
        listView = (ListView) findViewById(R.id.listView);

        //列表点击事件，将该条目选中
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Map item = (Map) addressList.get(position);
                //取出数据，传值
                if (position == 0) {
                    intent.putExtra("location", "不显示位置");
                    ShareLocationActivity.this.setResult(TOPUBLISHSHARE_RESPONSECODE, intent);
                    //结束当前页面
                    finish();
                } else {
                    // subject1 holds the POI name and subject3 the city. The location extra is the
                    // city followed by the name, so city "A" and name "B" give "AB".
                    String address = (String) item.get("subject1");
                    String city = (String) item.get("subject3");
                    // These coordinates are the device fix stored with every row, not a per-POI
                    // position. Concatenation turns the boxed doubles into strings.
                    String latitude = item.get("latitude") + "";
                    String longititude = item.get("longititude") + "";

                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longititude", longititude);
                    intent.putExtra("location", city + address);
                    ShareLocationActivity.this.setResult(TOPUBLISHSHARE_RESPONSECODE, intent);
                    //结束当前页面
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, so a held key that auto-repeats does not set
        // the result and finish again. Back returns the same no-location result as the cancel
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {//处理按返回键
            intent.putExtra("location", "不显示位置");
            ShareLocationActivity.this.setResult(TOPUBLISHSHARE_RESPONSECODE, intent);
            //结束当前页面
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 创建取消按钮
     */
    private void createExitButton() {
        ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("location", "不显示位置");
                ShareLocationActivity.this.setResult(TOPUBLISHSHARE_RESPONSECODE, intent);
                //结束当前页面
                finish();
            }
        });
    }

    public LocationClient mLocationClient = null;
    BDLocation location;
    private BDLocationListener mLocationListener;

    /**
     * 定位初始化
     */
    private void initLocation() {

        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
        }
        mLocationListener = new ShareLocationActivity.MyLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        // bd09ll is Baidu's coordinate system, so the latitude and longitude passed back are in
        // that system.
        option.setCoorType("bd09ll");

        option.setAddrType("all");
        option.setOpenGps(true);
        // The scan span is in milliseconds, so 200000 asks for a repeat fix about every 200
        // seconds until the listener stops the client.
        option.setScanSpan(200000);

        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        // Address and POI data are requested because the listener reads the city, province,
        // district and getPoiList from each fix.
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);

        mLocationClient.setLocOption(option);
        mLocationClient.start();

        mLocationClient.requestLocation();
    }

    @Override
    protected void onDestroy() {
        // Unregisters and stops the client so no callback reaches this activity after it is
        // destroyed. The listener may already have called stop.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Receives fixes from the location client. Only a fix with a non-empty city builds the list;
     * other fixes are logged and ignored while the client keeps running.
     */
    class MyLocationListener implements BDLocationListener {


        @Override
        public void onReceiveLocation(BDLocation location) {
            ShareLocationActivity.this.location = location;
            Log.e("trlogs", "返回的错误信息:" + location.getLocType());

            if (location.getCity() != null && !location.getCity().equals("")) {

                // Stopping here means the list is built from the first usable fix only.
                mLocationClient.stop();
                List<Poi> poiList = location.getPoiList();
                addressList = new ArrayList();
                // Index 0 of the POI list is replaced by the no-location row rather than shown, so
                // n POIs give n rows with n-1 places. With 3 POIs, the rows are the placeholder
                // plus POIs 1 and 2. An empty POI list gives an empty list.
                for (int i = 0; i < poiList.size(); i++) {
                    Map item = new HashMap();
                    if (i == 0) {
                        item.put("subject1", "不显示位置");
                        item.put("subject2", "");
                        // checkIcon holds a drawable id for the marked row and 0 for unmarked
                        // rows. The adapter below maps this key to R.id.checkIcon.
                        item.put("checkIcon", R.mipmap.check2x);
                    } else {
                        item.put("subject1", poiList.get(i).getName());
                        item.put("subject2", location.getProvince() + location.getCity() + location.getDistrict());
                        item.put("subject3", location.getCity());
                        item.put("checkIcon", 0);
                        item.put("latitude", location.getLatitude());
                        item.put("longititude", location.getLongitude());
                    }
                    addressList.add(item);
                }

                //定位成功显示位置列表
                listView.setAdapter(new ShareAdapter(ShareLocationActivity.this, addressList,
                        R.layout.share_location_item,
                        new String[]{"subject1", "subject2", "checkIcon"},
                        new int[]{R.id.subject1, R.id.subject2, R.id.checkIcon}));

            }


        }

    }
}
