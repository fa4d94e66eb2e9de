/*
 * Shows nearby users in a list, fetched once a Baidu location fix is available. onCreate wires the
 * back button and a filter panel, then starts the location client. When MyLocationListener gets a
 * fix of type 161, it stores the fix in location, stops the client and posts LOCATION_SUCCESS to
 * handler. The handler sends the request built by createRequestMap through NoteVolley. NoteVolley
 * hands the server JSON to doRespnse, which turns it into row maps and binds them to the ListView
 * through ShareAdapter. The location field links the callback to the request, so a request must
 * not be built before a fix has been stored there.
 */
package com.obtevan.student.com.discover;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obtevan.student.R;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.share.util.ShareAdapter;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearPeopleActivity extends AppCompatActivity implements NoteVolley.willdo {

    /**
     * Built once when the activity object is created, so UserInformation must already hold the
     * server address at that point.
     */
    String getNearPeopleUrl = UserInformation.getInstance().getIp() + "/socializing/getNearMan.do";

    Intent intent;
    ListView listView;

    //用于从百度获得的定位信息
    BDLocation location;

    ShareAdapter mShareAdapter;
    ArrayList<Map<String, Object>> mlist;
    ArrayList addressList;
    /**
     * GET_NEAR_PEOPLE is the request code given to NoteVolley and returned to doRespnse.
     * LOCATION_SUCCESS is the message code that handler reacts to.
     */
    static final int GET_NEAR_PEOPLE = 0;
    static final int LOCATION_SUCCESS = 1;

    /**
     * Currently highlighted label in each filter group. After setup, each group's click listeners
     * keep exactly one label in the checked style.
     */
    TextView sexSelectedText, typeSelectedText;
    FrameLayout morelayout;
    /**
     * Filter codes written by the confirm button; they start as empty strings in initView.
     */
    String selectedSex;
    String selectedType;
    /**
     * View ids of the sex filter labels. Index 0 is highlighted as the default choice when the
     * group is built.
     */
    int[] sexBtn = {R.id.textSexAll,
            R.id.textSexMan,
            R.id.textSexWoman,};
    int[] typeBtn = {R.id.textTypeAll,
            R.id.textTypeTeacher,
            R.id.textTypeStudent};

    public LocationClient mLocationClient = null;
    private MyLocationListener myLocationListener;

    /**
     * Turns the LOCATION_SUCCESS message from MyLocationListener into the nearby-people request.
     * Any other message code falls through the switch and does nothing.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOCATION_SUCCESS:
                    // location was assigned by the listener before this message was sent, which
                    // createRequestMap depends on.
                    NoteVolley.postnum(getNearPeopleUrl, NearPeopleActivity.this, NearPeopleActivity.this, createRequestMap(GET_NEAR_PEOPLE), GET_NEAR_PEOPLE);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_people);
        // initView runs first, so listView is already assigned by the time a response can reach
        // doRespnse.
        initView();
        initLocation();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and stopping the client keeps further fixes from reaching a destroyed
        // activity. Clearing the handler drops a still-queued LOCATION_SUCCESS, so no request is
        // sent after destruction.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 初始化listview和下拉列表
     */
    private void initView() {
        selectedType = "";
        selectedSex = "";

        morelayout = (FrameLayout) findViewById(R.id.morelayout);

        ImageButton exitBtn = (ImageButton) findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout moreBtn = (LinearLayout) findViewById(R.id.moreBtn1);
        // The filter panel is only shown here. It is hidden again by its close and confirm
        // buttons.
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morelayout.setVisibility(View.VISIBLE);
            }
        });
        // The panel listeners use morelayout, so it has to be looked up above before this call.
        createMoreDialog();
        listView = (ListView) findViewById(R.id.list);
    }

    /**
     * 创建更多筛选的框
     */
    private void createMoreDialog() {
        //拦截点击，避免穿透到下层
        morelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //关闭筛选框
        ImageView close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morelayout.setVisibility(View.GONE);
            }
        });
        //确认筛选条件
        ImageView sure = (ImageView) findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel and turns the text of the highlighted sex and type labels into
                // the codes stored in selectedSex and selectedType.
                morelayout.setVisibility(View.GONE);
                if ("男".equals(sexSelectedText.getText().toString())) {
                    selectedSex = "1";
                } else if ("".equals(sexSelectedText.getText().toString())) {
                    selectedSex = "2";
                } else {
                    selectedSex = "";
                }
                if ("男".equals(typeSelectedText.getText().toString())) {
                    selectedType = "1";
                } else if ("".equals(typeSelectedText.getText().toString())) {
                    selectedType = "2";
                } else {
                    selectedType = "";
                }
            }
        });
        // Besides wiring the labels, these calls pre-select the first label of each group. That
        // leaves sexSelectedText and typeSelectedText non-null before the confirm button can be
        // pressed.
        createSexSelectedType();
        createTypeSelectedType();
    }

    /**
     * 筛选方法选择的创建，实现切换和将选中的内容保存到selectedText
     */
    private void createSexSelectedType() {
        // Each label gets a listener that moves the highlight onto it. Then the first label is
        // styled as checked and the rest as unchecked.
        for (int i = 0; i < sexBtn.length; i++) {
            final TextView typeText = (TextView) findViewById(sexBtn[i]);
            typeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previously checked label is reset to the unchecked style before the
                    // clicked one is checked. Tapping the label that is already checked simply
                    // resets and re-checks it.
                    if (sexSelectedText != null) {
                        sexSelectedText.setBackgroundResource(R.drawable.near_people_roundtext);
                        sexSelectedText.setTextColor(sexSelectedText.getResources().getColor(R.color.titile_orange));
                    }
                    sexSelectedText = (TextView) v;
                    sexSelectedText.setBackgroundResource(R.drawable.near_people_roundtext_checked);
                    sexSelectedText.setTextColor(Color.WHITE);
                }
            });
            if (i == 0) {
                //默认选中“全部”
                sexSelectedText = typeText;
                typeText.setTextColor(Color.WHITE);
                typeText.setBackgroundResource(R.drawable.near_people_roundtext_checked);
            } else {
                typeText.setTextColor(typeText.getResources().getColor(R.color.titile_orange));
                typeText.setBackgroundResource(R.drawable.near_people_roundtext);
            }
        }
    }

    /**
     * 筛选用户类型选择的创建，实现切换和将选中的内容保存到selectedText
     * 重复的有点多
     */
    private void createTypeSelectedType() {
        // Same single-choice pattern as the sex group, applied to typeBtn and tracked in
        // typeSelectedText.
        for (int i = 0; i < typeBtn.length; i++) {
            final TextView typeText = (TextView) findViewById(typeBtn[i]);
            typeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (typeSelectedText != null) {
                        typeSelectedText.setBackgroundResource(R.drawable.near_people_roundtext);
                        typeSelectedText.setTextColor(typeSelectedText.getResources().getColor(R.color.titile_orange));
                    }
                    typeSelectedText = (TextView) v;
                    typeSelectedText.setBackgroundResource(R.drawable.near_people_roundtext_checked);
                    typeSelectedText.setTextColor(Color.WHITE);
                }
            });
            if (i == 0) {
                //默认选中“全部”
                typeSelectedText = typeText;

                typeText.setTextColor(Color.WHITE);
                typeText.setBackgroundResource(R.drawable.near_people_roundtext_checked);
            } else {
                typeText.setTextColor(typeText.getResources().getColor(R.color.titile_orange));
                typeText.setBackgroundResource(R.drawable.near_people_roundtext);
            }
        }
    }

    /**
     * 构建获取附近的人的请求参数
     * @param requestCode 请求码
     * @return map
     */
    private Map<String, String> createRequestMap(int requestCode) {
        // Builds the request from device and user ids in UserInformation plus the stored fix.
        // requestCode plays no part in what is added.
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("userId", UserInformation.getInstance().getUserId());
        // location must be non-null here. Longitude is sent as locationJd and latitude as
        // locationWd, both converted to decimal strings.
        map.put("locationJd", location.getLongitude() + "");
        map.put("locationWd", location.getLatitude() + "");
        // Always asks for the first page with five entries.
        map.put("currentPage", "0");
        map.put("pageSize", "5");
        MyToast.myLogI("这里是获取到的附近的人的信息：");
        MyToast.printMap(map);
        return map;
    }

    /**
     * Expects Response.nearInfoList.results to be an array of items, each with an obj holding
     * memberName, headPortrait and memberUuid, plus a dis number. A missing key throws
     * JSONException, which is only printed, and the list keeps whatever it showed before.
     */
    @Override
    public void doRespnse(String response, int Requestcode) {
        Log.d("NearPeopleActivity1", "获取到的附近的人的信息" + response);
        try {
            JSONObject jsonObject3 = new JSONObject(response).getJSONObject("Response");
            JSONObject jsonObject2 = jsonObject3.getJSONObject("nearInfoList");
            JSONArray jsonArray = jsonObject2.getJSONArray("results");
            // An empty result only shows a toast and leaves any earlier adapter on the list.
            if (jsonArray == null || jsonArray.length() == 0) {
                MyToast.centerToast(NearPeopleActivity.this, "暂无附近的人");
            } else {
                // A new list and a new adapter are built for every response, replacing the
                // previous ones.
                mlist = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    Map<String, Object> map = new HashMap<>();
                    String memberName = jsonObject1.getJSONObject("obj").getString("memberName");
                    String headPortrait = jsonObject1.getJSONObject("obj").getString("headPortrait");
                    String memberUuid = jsonObject1.getJSONObject("obj").getString("memberUuid");
                    // getInt truncates the value before it is multiplied by 1000, so dis is a
                    // multiple of 1000. For example, 0.7 becomes 0 and shows as 100米以内, 1 gives
                    // 1000 and shows as 1000米, and 3 gives 3000 and shows as 3公里.
                    int dis = jsonObject1.getInt("dis") * 1000;
                    map.put("memberName", memberName);
                    map.put("headPortrait", headPortrait);
                    // The member UUID is kept under frdId in the row map, but it is not bound to
                    // any view below.
                    map.put("frdId", memberUuid);
                    if (dis <= 100) {
                        map.put("dis", "100米以内");
                    } else if (dis > 100 && dis <= 1000) {
                        map.put("dis", dis + "米");
                    } else if (dis > 1000) {
                        map.put("dis", dis / 1000 + "公里");
                    }
                    mlist.add(map);
                }
                // Keys map to view ids by position: headPortrait to headPic, memberName to
                // nickName, and dis to distance.
                mShareAdapter = new ShareAdapter(this,
                        mlist,
                        R.layout.near_people_item,
                        new String[]{"headPortrait",
                                "memberName",
                                "dis"},
                        new int[]{R.id.headPic,
                                R.id.nickName,
                                R.id.distance
                        });
                listView.setAdapter(mShareAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化百度定位
     */
    private void initLocation() {
        // An existing client is reused, but a new listener is created and registered on each call.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
        }
        myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener); //注册监听模式
        LocationClientOption option = new LocationClientOption();
        // Coordinates are requested in the bd09ll system, and those are the values sent to the
        // server.
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        option.setOpenGps(true);
        option.setScanSpan(200000);//设置发起定位请求的间隔时间为200000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息

        option.setOpenGps(true); // 打开gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        mLocationClient.setLocOption(option);
        // start begins the periodic scanning set by setScanSpan. requestLocation asks for a fix
        // right away instead of waiting for the first interval.
        mLocationClient.start();
        mLocationClient.requestLocation();

    }

    /**
     * Receives fixes from the location client. It shares the location field and handler with the
     * activity.
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The fix is stored even when it failed, but only the success branch posts the
            // request.
            NearPeopleActivity.this.location = location;
            Log.e("trlogs", "返回的错误信息:" + location.getLocType());
            //161为网络定位成功
            if (location.getLocType() == 161) {
                Log.e("trlogs", "获取地址信息:" + location.getAddrStr());
                // Stopping after the first successful fix means the list is requested only once
                // per start of the activity, not once per scan interval.
                mLocationClient.stop();
                addressList = new ArrayList();
                handler.obtainMessage(LOCATION_SUCCESS, null).sendToTarget();
            } else {
                // On failure the client is not stopped and no request is made; the user only sees
                // a toast.
                Toast.makeText(NearPeopleActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
