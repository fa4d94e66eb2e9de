/*
 * Lets the student pick a province and then a city from two side-by-side lists, and submit that
 * pair to the server. onCreate posts a province request through NoteVolley, and doRespnse fills
 * both lists from its provincelist and cityList arrays, restoring whichever entries the server
 * marks as selected. Tapping a province clears the city choice and fetches that province's cities
 * on a private Volley queue. The chosen names and codes live in public static fields. Submitting
 * posts the two codes, and when that request answers the screen closes with a result.
 */
package com.obtevan.student.com.login_and_register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevan.student.R;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.UserInformation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSelectedActivity extends AppCompatActivity implements NoteVolley.willdo {
    ImageButton choiceaddres_finsh;
    TextView choiceaddres_tijiao;
    /**
     * Request codes passed to NoteVolley.postnum and handed back to doRespnse, which uses them to
     * tell the province load apart from the submit reply.
     */
    static final int REQUESTCODE_GET_PROVINCE = 0;
    static final int REQUESTCODE_GET_CITY = 1;
    static final int REQUESTCODE_UPDAY = 2;
    /**
     * URLs are built in field initializers, so they use the server address held by UserInformation
     * (or RegisterBaseActivity.segment) at the moment the activity object is constructed.
     */
    String getProvinceUrl = UserInformation.getInstance().getIp() + "/Common/getprovince.do";
    String getCityUrl = UserInformation.getInstance().getIp() + "" + "";
    String url_up = "http://" + RegisterBaseActivity.segment + "/User/studentinfo.do";
    // 列表
    ListView lv_sheng_register_func_address;
    ListView lv_shi_register_func_address;
    // 适配器
    ProvinceAdapter mProvinceAdapter;
    CityAdapter mCityAdapter;
    // 列表数据
    List<ProvinceInf> provinceInfList;
    List<CityInf> cityInfList;
    List<CityInf> allCityList;

    /**
     * Static, so the last selection outlives this activity and is shared by every instance; a null
     * code means nothing is selected and blocks submission.
     */
    static public String selectedProvince = "";
    static public String selectedProvinceCode;
    static public String selectedCity = "";
    static public String selectedCityCode;
    // 当前的省的position
    int currentProvincePosition;
    int currentCityPosition;
    /**
     * Created lazily by getProviceCity and torn down in onDestroy.
     */
    RequestQueue cityQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_func_address);
        initView();

        // The province response is what fills both lists, so the screen stays empty until it
        // reaches doRespnse.
        NoteVolley.postnum(getProvinceUrl, this, this, createRequestMap(REQUESTCODE_GET_PROVINCE), REQUESTCODE_GET_PROVINCE);
    }

    private void initView() {
        provinceInfList = new ArrayList<>();
        cityInfList = new ArrayList<>();
        allCityList = new ArrayList<>();
        mProvinceAdapter = new ProvinceAdapter(this);
        mCityAdapter = new CityAdapter(this);

        choiceaddres_finsh = (ImageButton) findViewById(R.id.choiceaddres_finsh);
        choiceaddres_tijiao = (TextView) findViewById(R.id.choiceaddres_tijiao);
        lv_sheng_register_func_address = (ListView) findViewById(R.id.lv_sheng_register_func_address);
        lv_shi_register_func_address = (ListView) findViewById(R.id.lv_shi_register_func_address);
        lv_sheng_register_func_address.setAdapter(mProvinceAdapter);
        lv_shi_register_func_address.setAdapter(mCityAdapter);
        choiceaddres_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //返回更换好的信息
        choiceaddres_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<String, String>();
                //获取手机的imei
                TelephonyManager TelephonyMgr = (TelephonyManager) AddressSelectedActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();

                // Both codes must be set. Picking a province nulls the city code, so after each
                // province change a city has to be tapped or marked selected by the city response.
                if (selectedProvinceCode != null && selectedCityCode != null) {
                    map.put("deviceType", "2");
                    map.put("deviceId", szImei);
                    map.put("userId", UserInformation.getInstance().getUserId());
                    map.put("province", selectedProvinceCode);
                    map.put("city", selectedCityCode);


                    System.out.println("这里更新的信息结果是" + "map为：" + map + "网址是" + url_up);
                    // The reply comes back to doRespnse with REQUESTCODE_UPDAY, which returns
                    // result code 89 with the launching intent and closes the screen.
                    NoteVolley.postnum(url_up, AddressSelectedActivity.this, AddressSelectedActivity.this, map, REQUESTCODE_UPDAY);
                } else {
                    Toast.makeText(AddressSelectedActivity.this, "请先选择地区在提交", Toast.LENGTH_SHORT).show();
                }

            }
        });

        lv_sheng_register_func_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The new province's city list starts over, so the saved city index is reset
                // before the cities load.
                currentCityPosition = 0;
                view.setBackgroundColor(view.getResources().getColor(R.color.titile_orange));
                TextView tv = (TextView) view.findViewById(R.id.item_text_list_item);
                tv.setTextColor(tv.getResources().getColor(R.color.item_white));
                // The old row is cleared before the new one is set; when the same row is tapped
                // again, both calls hit the same item and it ends up "true".
                provinceInfList.get(currentProvincePosition).setSelected("false");
                provinceInfList.get(i).setSelected("true");
                mProvinceAdapter.setListData(provinceInfList);
                mProvinceAdapter.notifyDataSetChanged();
                currentProvincePosition = i;
                selectedProvince = provinceInfList.get(i).getCaption();
                selectedProvinceCode = provinceInfList.get(i).getCode();
                // The city choice belonged to the previous province, so it stays cleared until the
                // new city list arrives.
                selectedCity = "";
                selectedCityCode = null;
                try {
                    // The caption, not the code, forms part of the path, so it is URL-encoded as
                    // UTF-8 to let non-ASCII names fit in the URL.
                    String url = UserInformation.getInstance().getIp() + "/Common/getcity/" + URLEncoder.encode(provinceInfList.get(i).getCaption(), "UTF-8") + ".do";
                    getProviceCity(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });

        lv_shi_register_func_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ImageView iv = (ImageView) view.findViewById(R.id.item_check_list_item);
                iv.setImageResource(R.mipmap.check2x);
                // This uses the same clear-then-set order as the province list, so the mark moves
                // to the tapped row and only one city is flagged "true".
                cityInfList.get(currentCityPosition).setSelected("false");
                cityInfList.get(i).setSelected("true");
                mCityAdapter.setListData(cityInfList);
                mCityAdapter.notifyDataSetChanged();
                currentCityPosition = i;
                selectedCity = cityInfList.get(i).getCaption();
                selectedCityCode = cityInfList.get(i).getCode();
            }
        });
    }

    /**
     * Builds the identity fields (user id, device type and device id) that are sent with the
     * province request.
     */
    private Map createRequestMap(int type) {
        Map map = new HashMap();
        map.put("userId", UserInformation.getInstance().getUserId());
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        return map;
    }

    @Override
    public void doRespnse(String s, int requestCode) {
        // Any other code is treated as the province load, which expects a Response object holding
        // both provincelist and cityList.
        if (requestCode == REQUESTCODE_UPDAY) {
            Intent intent = getIntent();
            setResult(89, intent);
            finish();

        } else {
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONObject jsonResponse = jsonObject.getJSONObject("Response");
                JSONArray provinceJsonArray = jsonResponse.getJSONArray("provincelist");
                // Entries are appended to the existing lists in server order, and if several are
                // marked "true" the last one wins; for example, flags false, true, true set
                // currentProvincePosition to 2.
                for (int i = 0; i < provinceJsonArray.length(); i++) {
                    JSONObject jsonObjectForProvince = provinceJsonArray.getJSONObject(i);
                    Gson gson = new Gson();
                    Type type = new TypeToken<ProvinceInf>() {
                    }.getType();
                    ProvinceInf mProvinceInf = gson.fromJson(jsonObjectForProvince.toString(), type);
                    if ("true".equals(mProvinceInf.getSelected())) {
                        selectedProvince = mProvinceInf.getCaption();
                        selectedProvinceCode = mProvinceInf.getCode();
                        currentProvincePosition = i;
                    }
                    provinceInfList.add(mProvinceInf);
                }
                mProvinceAdapter.setListData(provinceInfList);
                mProvinceAdapter.notifyDataSetChanged();
                //初始化城市数据
                JSONArray cityJsonArray = jsonResponse.getJSONArray("cityList");
                for (int j = 0; j < cityJsonArray.length(); j++) {
                    JSONObject jsonObjectForCity = cityJsonArray.getJSONObject(j);
                    Gson gson = new Gson();
                    Type type = new TypeToken<CityInf>() {
                    }.getType();
                    CityInf mCityInf = gson.fromJson(jsonObjectForCity.toString(), type);
                    if ("true".equals(mCityInf.getSelected())) {
                        selectedCity = mCityInf.getCaption();
                        selectedCityCode = mCityInf.getCode();
                        currentCityPosition = j;
                    }
                    cityInfList.add(mCityInf);
                }
                mCityAdapter.setListData(cityInfList);
                mCityAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                Toast.makeText(this, "解析错误", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling by the activity tag stops pending city requests from delivering into a
        // finished activity before the queue is stopped.
        if (cityQueue != null) {
            cityQueue.cancelAll(this);
            cityQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Keeps only the entries of allCityList whose pcode equals the given code, in their original
     * order, and swaps them in as a fresh list; pcode must not be null. For example, entries with
     * pcodes A, B, A filtered by A give two cities.
     */
    private void getCityList(String pcode) {
        Log.d("AddressSelectedActivity", "方法中传进来的code：" + pcode);
        cityInfList = new ArrayList<>();
        for (int i = 0; i < allCityList.size(); i++) {
            if (pcode.equals(allCityList.get(i).getPcode())) {
                cityInfList.add(allCityList.get(i));
            }
        }
        mCityAdapter.setListData(cityInfList);
        mCityAdapter.notifyDataSetChanged();
    }

    public void getProviceCity(String url) {
        //清除上一次的数据
        cityInfList.clear();
        if (cityQueue == null) {
            cityQueue = Volley.newRequestQueue(this);
        }
        // Dropping earlier requests tagged with this activity means only the latest province tap
        // fills the list; otherwise a slow earlier reply could append cities from the wrong
        // province.
        cityQueue.cancelAll(this);
        RequestQueue queue = cityQueue;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        Log.i("市区的详细结果", jsonObject.toString());
                        try {

                            JSONObject jsonResponse = jsonObject.getJSONObject("Response");

                            //初始化城市数据
                            JSONArray cityJsonArray = jsonResponse.getJSONArray("cityList");
                            for (int j = 0; j < cityJsonArray.length(); j++) {
                                JSONObject jsonObjectForCity = cityJsonArray.getJSONObject(j);
                                Gson gson = new Gson();
                                Type type = new TypeToken<CityInf>() {
                                }.getType();
                                CityInf mCityInf = gson.fromJson(jsonObjectForCity.toString(), type);
                                // A city the server marks "true" restores the selection, which
                                // lets the user submit without tapping a city.
                                if ("true".equals(mCityInf.getSelected())) {
                                    selectedCity = mCityInf.getCaption();
                                    selectedCityCode = mCityInf.getCode();
                                    currentCityPosition = j;
                                }
                                cityInfList.add(mCityInf);
                            }
                            mCityAdapter.setListData(cityInfList);
                            mCityAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.d("AddressSelectedActivity", "");

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("市区错误结果原因", volleyError.toString());
                    }
                });
        // The tag lets later calls and onDestroy cancel this request.
        jsObjRequest.setTag(this);
        queue.add(jsObjRequest);
    }
}
