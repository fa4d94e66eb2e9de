/*
 * Lets the user pick a province and then one of its cities from two side-by-side lists, backed by
 * Volley requests to the server at RegisterBaseActivity.segment. onCreate posts to the province
 * endpoint, and NoteVolley parses the reply into province names, province codes and an initial
 * city list. The handler then loads the cities of the first province through getProviceCity, and
 * each province tap repeats that request. The chosen names and codes are kept in public static
 * fields that outlive the activity. Submitting returns result code 93 to the caller.
 */
package com.obtevan.student.com.login_and_register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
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
import com.obtevan.student.com.login_and_register.util.ProAdapter;
import com.obtevan.student.com.notework.NoteVolley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddressActivityAddinfo extends AppCompatActivity implements View.OnClickListener {
    TextView choiceaddres_tijiao;//提交城市信息
    ImageButton choiceaddres_finsh;//关闭提交
    ListView shi,sheng;//市列表，省列表
    NoteVolley noteVolley = new NoteVolley();

    String resultcode;
    /**
     * Built once when the activity instance is created, so it uses whatever
     * RegisterBaseActivity.segment holds at that moment.
     */
    String urlnext ="http://"+ RegisterBaseActivity.segment+"/Common/getprovince.do";
    String url ="";
    List list;
    Context context = this;
    List<String> city;
    List<String> provicety;
    ProgressDialog pd;
    com.obtevan.student.com.login_and_register.util.CityAdapter proAdapter1;
    List<String> provicetycode;
    List<String> citycode;
    /**
     * These defaults stand until the province response or a list tap overwrites them; being
     * static, a choice survives after this activity finishes.
     */
    public static String inprovice = "北京";//你选择的省份城市
    public static String incity = "东城区";//你选择的城市
    public static String prcode,cicode;

    /**
     * Created in a field initializer on the main thread, so messages run on the UI thread: 0x123
     * follows the province load and starts the first city load, and 0x124 follows each queued city
     * request.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == 0x123){
                pd.dismiss();
                try {
                    // The province name is URL-encoded because it becomes a path segment of the
                    // city endpoint.
                    url ="http://"+RegisterBaseActivity.segment+"/Common/getcity/"+ URLEncoder.encode(provicety.get(0),"UTF-8")+".do";

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                getProviceCity(url); }
            else if (msg.what == 0x124){
                pd.dismiss();
            }


        }};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_func_address);
        // Stays up until the handler or the province error listener dismisses it.
        pd = ProgressDialog.show(AddressActivityAddinfo.this,"查询中.....","");
        init();
    }

    public void init() {
        list = new ArrayList();
        shi = (ListView) findViewById(R.id.lv_shi_register_func_address);
        shi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // citycode is only filled by a city response, so taps are ignored until
                // getProviceCity has succeeded once.
                if (citycode == null) {
                    return;
                }
                // The previous checkmark can only be cleared if its row is on screen; getChildAt
                // counts from the first visible row, e.g. cur 5 with first visible 3 gives child
                // 2.
                if (cur >= shi.getFirstVisiblePosition() && cur <= shi.getLastVisiblePosition()) {
                    parent.getChildAt(cur - shi.getFirstVisiblePosition()).findViewById(R.id.item_check_list_item).setBackgroundResource(0);
                }
                view.findViewById(R.id.item_check_list_item).setBackgroundResource(R.mipmap.checkmark);
                cur = position;
                incity = city.get(position);
                System.out.println("跳转过去的结果市"+incity);
                cicode=citycode.get(position);
                System.out.println("跳转过去的结果市的code"+cicode);

            }
        });
        sheng = (ListView) findViewById(R.id.lv_sheng_register_func_address);
        sheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlighting the tapped view gives immediate feedback; the adapter flags below
                // keep the highlight correct as rows are recycled.
                view.setBackgroundResource(R.color.titile_orange);
                TextView firdt = (TextView) view.findViewById(R.id.item_text_list_item_city);
                firdt.setTextColor(Color.WHITE);
                proAdapter1.setFlagList(position, true);
                // Only the previously selected province is unflagged, so at most one flag stays
                // true.
                if (cur1 != position) {
                    proAdapter1.setFlagList(cur1, false);
                }
                proAdapter1.notifyDataSetChanged();
                cur1 = position;
                try {
                    url = "http://"+RegisterBaseActivity.segment+"/Common/getcity/" + URLEncoder.encode(provicety.get(position), "UTF-8") + ".do";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The province and its code are taken before the city request returns; the error
                // listener in getProviceCity rolls them back if it fails.
                inprovice = provicety.get(position);//点击的是哪个省的城市
                prcode = provicetycode.get(position);
                System.out.println("跳转过去的结果省份的code编码"+prcode);
               getProviceCity(url);
            }

        });
        choiceaddres_tijiao = (TextView)findViewById(R.id.choiceaddres_tijiao);
        choiceaddres_tijiao.setOnClickListener(this);
        choiceaddres_finsh = (ImageButton)findViewById(R.id.choiceaddres_finsh);
        choiceaddres_finsh.setOnClickListener(this);
        System.out.println("到这里获取省的时候这里注册时返回的userID："+RegisterBaseActivity.UserId);
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, urlnext, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("获取省市请求结果","post请求成功：" + s);
                System.out.println("这里的结果是" + s);
                NoteVolley noteVolley = new NoteVolley();
                System.out.println("这里的区县结果是"+ noteVolley.citylist(noteVolley.changetojson(s), AddressActivityAddinfo.this));

                // The province response also carries a city list, which fills the city column
                // before the first dedicated city request.
                city = noteVolley.citylist(noteVolley.changetojson(s), AddressActivityAddinfo.this);
                ProAdapter proAdapter = new ProAdapter(context, city);
                shi.setAdapter(proAdapter);//显示第一个市

                provicety = noteVolley.provincelist(noteVolley.changetojson(s), AddressActivityAddinfo.this);//省级
                // Assumes the response holds at least one province; the first one becomes the
                // default selection.
                inprovice = provicety.get(0);
                System.out.println("这里是省的集合结果" + provicety +"你点击的是"+cur1);

                provicetycode = noteVolley.provincecodelist(noteVolley.changetojson(s), AddressActivityAddinfo.this);//省的code级
                prcode = provicetycode.get(0);
                System.out.println("这里是省编码code的集合结果" + provicetycode);

                proAdapter1 = new com.obtevan.student.com.login_and_register.util.CityAdapter(context, provicety);
                sheng.setAdapter(proAdapter1);
                // Sent only after both adapters are set, so the handler's first city load can read
                // provicety.get(0).
                handler.sendEmptyMessage(0x123);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("获取省请求结果：", "post请求失败" + volleyError.toString());
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(AddressActivityAddinfo.this,"请检查网络或其他",1).show();
                resultcode = "网络异常";
                System.out.println("获取省这里的结果是："+RegisterBaseActivity.UserId+urlnext);
                pd.dismiss();

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Prefers the userId from registration and falls back to the login userId when
                // registration has not set one.
                if (RegisterBaseActivity.UserId==null){
                    map.put("userId", LoginActivity.userId);
                }else
                {
                    map.put("userId", RegisterBaseActivity.UserId);
                }

                // getDeviceId needs the phone-state permission; the device id is sent alongside
                // device type "2".
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();
                map.put("deviceType", "2");
                map.put("deviceId", szImei);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley = new NoteVolley();
                HashMap<String, String> heads = new HashMap<String, String>();
                if (RegisterBaseActivity.UserId==null){
                    heads.put("userId", LoginActivity.userId);
                }else
                {
                    heads.put("userId", RegisterBaseActivity.UserId);
                }
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();
                heads.put("deviceType", "2");
                heads.put("deviceId", szImei);
                // Headers carry the same identity values as the params, passed through
                // NoteVolley.addKey before sending.
                return noteVolley.addKey(heads);
            }
        };
        queue.add(request);
    }

    /**
     * cur is the checked city row, cur1 the highlighted province row; loadedPro lets a failed city
     * request restore the last good province.
     */
    int cur=0,cur1 = 0;
    int loadedPro = 0;//城市列表当前对应的省份位置
    RequestQueue cityQueue;

    @Override
    protected void onDestroy() {
        // Stopping the shared city queue and clearing it means a later getProviceCity call would
        // build a fresh one.
        if (cityQueue != null) {
            cityQueue.stop();
            cityQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.choiceaddres_finsh:
                this.finish();
                break;
            case R.id.choiceaddres_tijiao:
                Intent intent = this.getIntent();//点击提交的话，这里返回结果前一个页面
                // Returns the launching intent unchanged; the chosen values travel through the
                // static fields instead.
                this.setResult(93,intent);
                this.finish();
                break;
        }
    }
    public void getProviceCity(String url){
        // One queue is created lazily and reused for every province tap, so onDestroy has a single
        // queue to stop.
        if (cityQueue == null) {
            cityQueue = Volley.newRequestQueue(context);
        }
        RequestQueue queue = cityQueue;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i("市区的详细结果",jsonObject.toString());
                city = noteVolley.citylist(jsonObject,AddressActivityAddinfo.this);
                System.out.println("解析过后的市区的详细结果"+city);

                citycode = noteVolley.citycodelist(jsonObject,AddressActivityAddinfo.this);
                // The first city is taken as the default code, so the chosen city code is set even
                // without a city tap.
                cicode = citycode.get(0);
                System.out.println("解析过后的市区code的详细结果"+citycode);
                ProAdapter proAdapter = new ProAdapter(context,city);
                shi .setAdapter(proAdapter);
                // Marks the province now highlighted as the one whose cities are shown, which is
                // the fallback for a later failure.
                loadedPro = cur1;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("市区错误结果原因",volleyError.toString());
                // On failure the selection falls back to the last loaded province, e.g. loadedPro
                // 0 and a tap on row 3 puts cur1, inprovice and prcode back to row 0.
                inprovice = provicety.get(loadedPro);
                prcode = provicetycode.get(loadedPro);
                proAdapter1.setFlagList(cur1, false);
                proAdapter1.setFlagList(loadedPro, true);
                cur1 = loadedPro;
                proAdapter1.notifyDataSetChanged();

            }
        });
        System.out.println("这里的省集合结果"+provicety+"你点击的是"+cur1);
        queue.add(jsObjRequest);
        // Sent right after queuing, so the progress dialog closes without waiting for the city
        // response.
        handler.sendEmptyMessage(0x124);
    }

}
