/*
 * Lets the user pick a district and then a school within the city held in AddressActivity.incity,
 * and saves that choice to the server. onCreate shows a progress dialog and calls init, which
 * posts the district request. Its response fills the left list, sets the first district code and
 * messages the handler, which loads that district's schools through getAreaSchool and closes the
 * dialog. Tapping a district reloads the right list, tapping a school records its name and code in
 * static fields, and the submit button posts both codes, returning result code 79 when the server
 * answers "000000". Every request carries the device identifiers and a header map built through
 * NoteVolley.addKey.
 */
package com.obtevan.student.com.me.personal_information;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.login_and_register.util.CityAdapter;
import com.obtevan.student.com.login_and_register.util.ProAdapter;
import com.obtevan.student.com.notework.NoteVolley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the close frame and the submit text; the two lists get their own item
 * listeners in init.
 */
public class SchoolActivity extends Activity implements View.OnClickListener {


    ListView choice_school_xiangxi_school;
    ListView choice_school_xiangxi_city;
    FrameLayout choice_school_finish;
    TextView choice_school_tijiao;
    CityAdapter proAdapter1;
    /**
     * pos is the index of the school row showing the checkmark and pos1 the index of the
     * highlighted district row; both start at 0, so the first row of each list counts as the
     * previous selection until a tap moves them.
     */
    int pos=0;
    int pos1=0;
    /**
     * Static, so the chosen school name and the district and school codes outlive this instance
     * and are shared with any later one; the submit request reads arcode and sccode from here.
     */
    static String school ;
    static String sccode;
    static String arcode;
    ProgressDialog pd;
    RequestQueue requestQueue;

    /**
     * area_login holds district names and areacode_login their codes at the same indexes, so one
     * row position picks both; school_list_login and school_list_code_login pair up the same way
     * for schools.
     */
    List<String> area_login;
    List<String> school_list_login;
    /**
     * Endpoint URLs are built from RegisterBaseActivity.segment once, when the activity object is
     * constructed.
     */
    String url_area_login=("http://"+RegisterBaseActivity.segment+"/Common/getarea.do");
    List<String> areacode_login;
    String url_school_login=("http://"+RegisterBaseActivity.segment+"/Common/getschool.do");
    List<String > school_list_code_login;
    String url_updateschool=("http://"+RegisterBaseActivity.segment+"/User/studentinfo.do");
    /**
     * Created on the main thread, so handleMessage runs there and may touch views; 291 and 292 are
     * the only codes it acts on.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // 291 is sent from the district response, so area_login is filled by now and position
            // 0 is the first district.
            if (msg.what == 291) {
                //添加第一个学校信息
                getAreaSchool(0);

                pd.dismiss();
            }
            //获取学校的消息
            else if(msg.what==292){
                pd.dismiss();
            }

        }
    };
    Context context = SchoolActivity.this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_func_school);
        //加载
        pd = ProgressDialog.show(SchoolActivity.this, "加载中....", "");
        // One queue for the whole activity; every request in this class is added to it.
        requestQueue = Volley.newRequestQueue(context);//请求队列
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatch threads when the activity goes away.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choice_school_finish:
                finish();
                break;
            case R.id.choice_school_tijiao:
                // The name is handed to PersonalInfActivity before the request is sent,
                // independent of the server's answer.
                PersonalInfActivity.school_getfrom =school;
                System.out.println("将会在那边展示的学校是"+school);
                RequestQueue queue = requestQueue;//请求队列
                //发送请求
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url_updateschool, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //将得到的字符串转成json数据 然后获得里面的内容 resbfm 然后比较
                        NoteVolley noteVolley=new NoteVolley();
                        JSONObject jsonObject=noteVolley.changetojson(s);
                        //相当于说是判断resbfm得到的事情了
                        String jieguo=noteVolley.jiexi(jsonObject,SchoolActivity.this);
                        // jiexi reduces the response to a result code string; only "000000" counts
                        // as success.
                        if(jieguo.equals("000000")){
                            //如果是000000说明可以设置，那么就一路传递过去就好
                            Intent it=getIntent();
                            // Result code 79 with the unchanged launching intent signals success
                            // to the caller.
                            setResult(79,it);
                            finish();
                        }else{
                            // Any other code keeps the screen open so the user can choose again.
                            Toast.makeText(SchoolActivity.this,"请检查你的更新信息",1).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        Log.i("学校更新的结果","post请求失败"+volleyError.toString());
                        Toast.makeText(SchoolActivity.this,"请检查网络或其他",1).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        TelephonyManager TelephonyMgr = (TelephonyManager) SchoolActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                        String szImei = TelephonyMgr.getDeviceId();
                        map.put("deviceType", "2");
                        map.put("deviceId", szImei);
                        map.put("userId", LoginActivity.login_userid);
                        map.put("district",arcode);
                        map.put("school", sccode);
                        System.out.println("这里更新学校的信息结果是map为："+map);
                        return map;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        NoteVolley noteVolley=new NoteVolley();
                        //头信息加密

                        Map<String, String> map = new HashMap<>();
                        //添加key
                        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        String szImei = TelephonyMgr.getDeviceId();
                        map.put("deviceType", "2");
                        map.put("deviceId", szImei);
                        map.put("userId", LoginActivity.login_userid);
                        map.put("district",arcode);
                        map.put("school", sccode);
                        map=noteVolley.addKey(map);
                        return map;
                    }
                };
                queue.add(stringRequest);
                break;
            default:
                break;
        }

    }

    /**
     * Binds the views and click listeners, queues the district request and installs the item
     * listeners for both lists; onCreate calls it after requestQueue exists, since it uses that
     * queue.
     */
    public void init() {
        choice_school_finish = (FrameLayout) findViewById(R.id.choice_school_finish);
        choice_school_finish.setOnClickListener(this);
        choice_school_tijiao = (TextView) findViewById(R.id.choice_school_tijiao);
        choice_school_tijiao.setOnClickListener(this);
        choice_school_xiangxi_school = (ListView) findViewById(R.id.choice_school_xiangxi_school);
        choice_school_xiangxi_city = (ListView) findViewById(R.id.choice_school_xiangxi_city);


        //加载区名
        //发送请求后的返回结果
        //添加区 联网获得切换城市的时候所有区的名称填充进去
        RequestQueue queue = requestQueue;//请求队列
        //发送请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_area_login, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("请求结果","post请求成功"+s);
                NoteVolley noteVolley=new NoteVolley();
                System.out.println("这里的区有哪些的结果是"+noteVolley.arealist(noteVolley.changetojson(s),SchoolActivity.this));
                // The same response string s is parsed to JSON again for each list, so names,
                // codes and schools all come from one answer.
                area_login=  noteVolley.arealist(noteVolley.changetojson(s),SchoolActivity.this);
                //加载左边

                proAdapter1=new CityAdapter(context,area_login);
                choice_school_xiangxi_city.setAdapter(proAdapter1);
                //左边得到其code编码
                areacode_login=noteVolley.areacodelist(noteVolley.changetojson(s),SchoolActivity.this);
                // The first district code is selected by default so a submit without tapping a
                // district still sends one.
                arcode=areacode_login.get(0);
                System.out.println("左边去的code编码集合"+areacode_login);



                //这是到达右边的list

                System.out.println("这里默认学校结果是"+noteVolley.schoollist(noteVolley.changetojson(s),SchoolActivity.this));
                // This first school list comes without codes; school_list_code_login is still
                // null, so school taps are ignored until getAreaSchool(0) fills it.
                school_list_login=noteVolley.schoollist(noteVolley.changetojson(s),SchoolActivity.this);
               ProAdapter proAdapter=new ProAdapter(context,school_list_login );
                choice_school_xiangxi_school.setAdapter(proAdapter);
                //判断延迟执行
                handler.sendEmptyMessage(291);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("请求结果", "post请求失败"+volleyError.toString());
                Toast.makeText(context,"请检查网络或其他",1).show();
                // On failure the dialog is closed here, since message 291 never comes.
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();
                map.put("deviceType", "2");
                map.put("deviceId", szImei);
                map.put("userId", LoginActivity.login_userid);
                // The city is read from AddressActivity's static field when Volley builds the
                // request.
                map.put("city", AddressActivity.incity);
                System.out.println("获取区的结果" + map);
                return map;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley=new NoteVolley();
                Map<String, String> map = new HashMap<>();

                //添加key
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();
                map.put("deviceType", "2");
                map.put("deviceId", szImei);
                map.put("userId", LoginActivity.login_userid);
                map.put("city", AddressActivity.incity);
                System.out.println("获取区的结果===" + map);
                map=noteVolley.addKey(map);
                return map;
            }
        };
        queue.add(stringRequest);


        //添加点击事件
        choice_school_xiangxi_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //改变对应的背景色

                //当前
                view.setBackgroundResource(R.color.titile_orange);
                TextView textView=(TextView)view.findViewById(R.id.item_text_list_item_city);
               textView.setTextColor(Color.WHITE);

                // Marks the new position in the adapter's flag list; the previous one is cleared
                // below.
                proAdapter1.setFlagList(position,true);
                if(pos1!=position) {
                    //之前的
                    View lastView=parent.getChildAt(pos1-parent.getFirstVisiblePosition());
                    if(lastView!=null) {
                    lastView.setBackgroundColor(lastView.getResources().getColor(R.color.background_mise));
                    TextView textView1=(TextView)lastView.findViewById(R.id.item_text_list_item_city);
                    textView1.setTextColor(Color.BLACK);
                    }
                proAdapter1.setFlagList(pos1,false);
                }
                pos1 = position;

                //给对应曲的编码进行赋值
                arcode=areacode_login.get(position);
                // The school choice belongs to the previous district, so it is cleared before the
                // new list loads.
                school=null;
                sccode=null;
                System.out.println("点击区的取得code编码结果是"+arcode);
                getAreaSchool(position);

            }
        });
        //点击后就通过
        choice_school_xiangxi_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Codes arrive only from getAreaSchool's response; until then a tap could not map
                // to a code, so it is ignored.
                if (school_list_code_login == null) {
                    return;
                }
                //重新赋值
                //空 设定
                    View lastView=parent.getChildAt(pos-parent.getFirstVisiblePosition());
                    if(lastView!=null) {
                    lastView.findViewById(R.id.item_check_list_item).setBackgroundResource(0);
                    }
                //改变颜色
                    view.findViewById(R.id.item_check_list_item).setBackgroundResource(R.mipmap.checkmark);
                pos = position;
                //传递的值
                school=school_list_login.get(position);
                System.out.println("跳转过去学校的结果"+school);

                //学校对应的code
                sccode=school_list_code_login.get(position);
                System.out.println("跳转过去的结果学校的code"+sccode);

            }

        });


    }

    /**
     * 按照位置点击获得学校
     */
    public void getAreaSchool(final int position) {
        // Posts the district name at position with the current city, then replaces both school
        // lists and the right-hand adapter from the response. position must index area_login, so
        // this runs only after the district response has filled it.
        RequestQueue queue = requestQueue;//请求队列
        //发送请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_school_login, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("请求结果学校的集合","post请求成功"+s);
                NoteVolley noteVolley=new NoteVolley();

                System.out.println("对应地区下的学校结果是"+noteVolley.schoollist(noteVolley.changetojson(s),SchoolActivity.this));
                // Name and code lists are replaced together from one response, keeping their
                // indexes aligned.
                school_list_login=noteVolley.schoollist(noteVolley.changetojson(s),SchoolActivity.this);
                school_list_code_login=noteVolley.schoolcodelist(noteVolley.changetojson(s),SchoolActivity.this);
                ProAdapter proAdapter=new ProAdapter(context,school_list_login);
                choice_school_xiangxi_school.setAdapter(proAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("请求结果", "post请求失败"+volleyError.toString());
                Toast.makeText(context,"请检查网络或其他",1).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();
                map.put("deviceType", "2");
                map.put("deviceId", szImei);
                //将截取出来的信息进行赋值
                map.put("area",area_login.get(position));
                map.put("city",AddressActivity.incity);

                return map;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley=new NoteVolley();
                Map<String, String> map = new HashMap<>();
                //添加key
                map.put("area",area_login.get(position));
                map.put("city",AddressActivity.incity);
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();
                map.put("deviceType", "2");
                map.put("deviceId", szImei);



                // As in the other requests, the map returned by addKey is the header map actually
                // sent.
                map=noteVolley.addKey(map);
                return map;
            }
        };
        queue.add(stringRequest);

        //说明学校那一块加载出来了
        handler.sendEmptyMessage(292);

    }

}
