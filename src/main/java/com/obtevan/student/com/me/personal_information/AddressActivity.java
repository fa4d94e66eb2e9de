/*
 * Lets the user choose a province and then a city from two lists loaded from the server, and
 * submits the choice. onCreate shows a loading dialog and calls init, which POSTs for the province
 * list. The response fills both lists, selects the first province and posts message 291, so the
 * handler loads that province's cities through getProviceCity. Tapping a province sets it as the
 * current choice and requests its cities. If that request fails, the choice reverts to the
 * province whose cities are shown, loadedPro. The public statics carry the choice to other
 * screens. Submit POSTs the province and city codes and, on success, returns result 89 and
 * finishes.
 */
package com.obtevan.student.com.me.personal_information;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.login_and_register.util.CityAdapter;
import com.obtevan.student.com.login_and_register.util.ProAdapter;
import com.obtevan.student.com.notework.NoteVolley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddressActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared selection state: inprovice and incity hold names, prcode_login holds the province
     * code, and cicode holds the city code. prcode_login stays null until the province list
     * arrives.
     */
    public static String inprovice = "北京";
    public static String incity = "东城区";
    public static String prcode_login;//将所在的省份编码吐出去

    ListView shi;
    ListView sheng;
    ImageButton choiceaddres_finsh;//点击完成按钮
    /**
     * Index of the city row that shows the checkmark; cur1 below is the index of the highlighted
     * province.
     */
    int cur = 0;
    TextView choiceaddres_tijiao;//提交按钮

    List<String>provicety;
    List<String>city;
    List<String>citycode;//为了获取市的code编码，再把它传回给服务器
    List<String > provicetycode;
    int cur1 = 0;
    ProAdapter proAdapter;
    CityAdapter proAdapter1;
    NoteVolley noteVolley = new NoteVolley();
    /**
     * Both URLs are built once, when the activity is constructed, from the value
     * RegisterBaseActivity.segment has at that moment.
     */
    String urlnext = "http://"+RegisterBaseActivity.segment+"/Common/getprovince.do";
    String url_regisover ="http://"+RegisterBaseActivity.segment+"/User/studentinfo.do";//完善资料的接口
    Context context = this;
    /**
     * The last city-list URL that was built. If encoding fails, it keeps its previous value.
     */
    String url ="";
    View oldView ;//用于储存上一个省份的view作用是让省份的背景色变态


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_func_address);
        // The dialog is dismissed by the handler's 291 branch after the province list loads, or by
        // the province error listener.
        pd = ProgressDialog.show(this,"数据加载中","");
        init();//初始化加载
    }

    /**
     * Set to the first city's code when a province's cities arrive, then on each city tap; sent as the city code on submit.
     */
    public static String cicode;
    /**
     * 初始化省份、市区列表并请求省份数据
     */
    public void init() {
        shi = (ListView) findViewById(R.id.lv_shi_register_func_address);
        sheng = (ListView) findViewById(R.id.lv_sheng_register_func_address);
        sheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setBackgroundResource(R.color.titile_orange);//省份的背景颜色为橙色
                TextView textView = (TextView) view.findViewById(R.id.item_text_list_item_city);
                textView.setTextColor(0xffffffff);
                // Moves the highlight flag to the tapped row. Tapping the row that is already
                // highlighted leaves its flag set, because it is not cleared.
                proAdapter1.setFlagList(position,true);
                if(cur1 != position){
                    proAdapter1.setFlagList(cur1,false);
                }
                proAdapter1.notifyDataSetChanged();//进行更新数据
                cur1 = position;
                oldView = view;
                pd =  ProgressDialog.show(AddressActivity.this,"加载中....","");//添加等待机制转动
                try {
                    url = "http://"+RegisterBaseActivity.segment+"/Common/getcity/" + URLEncoder.encode(provicety.get(position), "UTF-8")+".do";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The province name and code are committed before its cities arrive, and the city
                // error listener restores them from loadedPro if that load fails.
                inprovice = provicety.get(position);//将所在的省份往后传递
                prcode_login = provicetycode.get(position);//将所在的省份的编码转递过去
                System.out.println("跳转过去的结果省份的code编码" + prcode_login);
                getProviceCity(url);//加载该省的市区
            }
        });
        shi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // City taps are ignored until a city list with codes has loaded, because the
                // initial list built from the province response has no codes.
                if (citycode == null) {
                    return;
                }
                // getChildAt counts only visible rows, so the old checkmark is cleared only when
                // it is on screen. Example: first visible row 3 and cur 5 gives child 2.
                if (cur >= shi.getFirstVisiblePosition() && cur <= shi.getLastVisiblePosition()) {
                    ((ImageView) parent.getChildAt(cur - shi.getFirstVisiblePosition()).findViewById(R.id.item_check_list_item)).setImageResource(0);
                }
                Log.v("执行", "asdsdasdas");
                ((ImageView) view.findViewById(R.id.item_check_list_item)).setImageResource(R.mipmap.checkmark);
                cur = position;
                // Name and code come from the same position, so they stay paired as long as city
                // and citycode come from the same response.
                incity = city.get(position);//将所选的市利用这个静态变量传递回去
                System.out.println("跳转过去的结果市" + incity);
                cicode = citycode.get(position);
                System.out.println("跳转过去的结果市的code" + cicode);
            }
        });
        choiceaddres_tijiao = (TextView) findViewById(R.id.choiceaddres_tijiao);//提交数据
        choiceaddres_tijiao.setOnClickListener(this);
        choiceaddres_finsh = (ImageButton) findViewById(R.id.choiceaddres_finsh);
        choiceaddres_finsh.setOnClickListener(this);
        //请求省份列表
        RequestQueue queue = getRequestQueue();
        // The province response is parsed several times by NoteVolley. The city list it yields
        // fills the right-hand list until a province's cities load.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlnext, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("获取省市请求结果", "post请求成功：" + s);
                System.out.println("这里的结果是" + s);
                NoteVolley noteVolley = new NoteVolley();
                System.out.println("这里的区县结果是" + noteVolley.citylist(noteVolley.changetojson(s),AddressActivity.this));
                city = noteVolley.citylist(noteVolley.changetojson(s),AddressActivity.this);
                proAdapter = new ProAdapter(context, city);
                shi.setAdapter(proAdapter);
                provicety =  noteVolley.provincelist(noteVolley.changetojson(s),AddressActivity.this);
                // Assumes at least one province. The first province becomes the default choice, so
                // a submit without any tap sends its code.
                inprovice = provicety.get(0);//初始为0；
                System.out.println("这里是省的集合结果" + provicety + "你点击的是"+cur1);
                provicetycode = noteVolley.provincecodelist(noteVolley.changetojson(s),AddressActivity.this);
                System.out.println("这里是省编码code的集合结果" + provicetycode);
                prcode_login = provicetycode.get(0);
                proAdapter1 = new CityAdapter(context, noteVolley.provincelist(noteVolley.changetojson(s),AddressActivity.this));
                sheng.setAdapter(proAdapter1);
                // The handler dismisses the loading dialog and requests the cities of province 0.
                handler.sendEmptyMessage(291);//加载第一个省份的市区
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("获取省请求结果：", "post请求失败" + volleyError.toString());
                pd.dismiss();
                Toast.makeText(AddressActivity.this,"请检查网络或其他",Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(context.TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();
                map.put("deviceType", "2");
                map.put("deviceId", szImei);
                map.put("userId", LoginActivity.login_userid);
                System.out.println("获取省这里登录成功后的返回userID的结果是：" + LoginActivity.login_userid);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley = new NoteVolley();
                Map<String, String> map = new HashMap<>();
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(context.TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();
                map.put("deviceType", "2");
                map.put("deviceId", szImei);
                map.put("userId", LoginActivity.login_userid);
                return noteVolley.addKey(map);
            }
        };
        queue.add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choiceaddres_tijiao:
                // The values are copied before the request runs, so PersonalInfActivity gets them
                // even if the update fails. Note that province_getfrom receives the code, while
                // city_getfrom receives the city name.
                PersonalInfActivity.province_getfrom = prcode_login;//将所选的省份、市区传给个人信息界面
                PersonalInfActivity.city_getfrom = incity;
                RequestQueue queue = getRequestQueue();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url_regisover, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("数据完善请求结果", "post请求成功" + s);
                        System.out.println("数据更新请求结果的返回码为" + s);
                        Intent intent = getIntent();//设置为一个返回的intent的启动
                        // Result code 89 tells the launching screen that the update succeeded, and
                        // the launching intent is handed back unchanged.
                        setResult(89,intent);//设置成功返回码
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("数据完善请求结果", "post请求失败" + volleyError.toString());
                        Toast.makeText(AddressActivity.this,"资料更新失败",Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<String, String>();
                        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(context.TELEPHONY_SERVICE);
                        String szImei = TelephonyMgr.getDeviceId();
                        map.put("deviceType", "2");
                        map.put("deviceId", szImei);
                        map.put("userId", LoginActivity.login_userid);
                        // prcode_login and cicode are whatever the last province load or city tap
                        // set. cicode is null if no city list has loaded yet.
                        map.put("province", prcode_login);//所选省份的编码
                        map.put("city", cicode);//所选市区的编码
                        System.out.println("这里更新的信息结果是map为：" + map);
                        return map;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        NoteVolley noteVolley = new NoteVolley();
                        Map<String, String> map = new HashMap<String, String>();
                        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(context.TELEPHONY_SERVICE);
                        String szImei = TelephonyMgr.getDeviceId();
                        map.put("deviceType", "2");
                        map.put("deviceId", szImei);
                        map.put("userId", LoginActivity.login_userid);
                        map.put("province", prcode_login);//所选省份的编码
                        map.put("city", cicode);//所选市区的编码
                        return noteVolley.addKey(map);
                    }
                };
                queue.add(stringRequest);
                break;
            case R.id.choiceaddres_finsh:
                // Closes without submitting. The statics keep whatever the last tap or load
                // stored.
                finish();//直接跳转回
                break;
        }
    }
    private RequestQueue requestQueue;
    /**
     * Index of the province whose cities are currently listed. It changes only when a city load
     * succeeds, and a failed load rolls back to it.
     */
    int loadedPro = 0;//城市列表当前对应的省份位置

    /**
     * Lazily creates one Volley queue, which all requests from this activity share.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so queued requests are not run after the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
    //根据省份获取市区列表
    public void getProviceCity(String url) {
        // Every call reuses the activity's single RequestQueue.
        RequestQueue mqueue = getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i("市区的详细结果", jsonObject.toString());
                // The city names and city codes are parsed from the same JSON, so matching indexes
                // refer to the same city.
                city = noteVolley.citylist(jsonObject,AddressActivity.this);
                System.out.println("解析过后的市区的详细结果" + city);
                citycode = noteVolley.citycodelist(jsonObject,AddressActivity.this);
                // Defaults the city to the first entry, so a submit right after switching province
                // sends that city. Assumes the list is not empty.
                incity = city.get(0);
                cicode = citycode.get(0);
                System.out.println("解析过后的市区code的详细结果" + citycode);
                ProAdapter adapter = new ProAdapter(context,city);
                shi.setAdapter(adapter);
                // cur1 is read when the response arrives, so this records the most recently tapped
                // province.
                loadedPro = cur1;
                handler.sendEmptyMessage(292);//把等待框框去掉
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("市区错误结果原因", volleyError.toString());
                // Rollback example: cities of province 0 are shown (loadedPro 0), the user taps 4
                // and the load fails. Flag 4 is cleared, flag 0 is set, cur1 becomes 0, and the
                // name and code revert to province 0.
                inprovice = provicety.get(loadedPro);
                prcode_login = provicetycode.get(loadedPro);
                proAdapter1.setFlagList(cur1, false);
                proAdapter1.setFlagList(loadedPro, true);
                cur1 = loadedPro;
                proAdapter1.notifyDataSetChanged();
                handler.sendEmptyMessage(292);//把等待框框去掉
            }
        });
        System.out.println("这里的省集合结果" + provicety + "你点击的是"+cur1);
        mqueue.add(jsObjRequest);
    }
    /**
     * Message 291 comes from the province response and loads the first province's cities. Message
     * 292 comes from both city callbacks and only dismisses the dialog.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //加载第一个省份的市区
            if(msg.what == 291){
                pd.dismiss();

                try {
                   url  = "http://"+RegisterBaseActivity.segment+"/Common/getcity/" + URLEncoder.encode(provicety.get(0), "UTF-8")+".do";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                getProviceCity(url);
            }else if(msg.what == 292){
                pd.dismiss();
            }
        }
    };
    /**
     * Replaced with a new dialog on each province tap; only the latest one is dismissed.
     */
    ProgressDialog pd;
}
