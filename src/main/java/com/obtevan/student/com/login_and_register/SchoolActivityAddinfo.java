/*
 * Lets the user pick an area and then a school, using two lists filled from the server. init wires
 * the views, and useinter sets the click listeners and posts the area request for the city in
 * AddressActivityAddinfo.incity. Its reply fills the area list and a default school list, then the
 * handler loads the schools of the first area through getAreaSchool. Clicking an area reloads the
 * school list, and clicking a school stores its name and code in static fields. The submit button
 * finishes with result code 94.
 */
package com.obtevan.student.com.login_and_register;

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
import com.obtevan.student.com.login_and_register.util.ProAdapter;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolActivityAddinfo extends Activity implements View.OnClickListener {
    ListView choice_school_xiangxi_school;
    ListView choice_school_xiangxi_city;
    List<String> area;
    TextView choice_school_tijiao;
    FrameLayout choice_school_finish;
    Context context = this;
    /**
     * Both URLs are built once, when the activity instance is created, from the host in
     * RegisterBaseActivity.segment at that moment.
     */
    String url_area = "http://" + RegisterBaseActivity.segment + "/Common/getarea.do";


    String url_school = "http://" + RegisterBaseActivity.segment + "/Common/getschool.do";


    List<String> school_list;
    com.obtevan.student.com.login_and_register.util.CityAdapter proAdapter1;
    List<String> school_list_code;
    /**
     * Position of the highlighted school row. It starts at 0, so the first school click clears the
     * checkmark of row 0 when that row is on screen.
     */
    int pos;//list获得id号码
    /**
     * Position of the highlighted area row, also starting at 0.
     */
    int pos1;
    /**
     * These are static, so the chosen area code, school code and school name live beyond this
     * activity instance. An area click resets school and sccode to null, so they stay null until a
     * school row is clicked again.
     */
    public static String arcode, sccode;
    public static String school;
    List<String> areacode;
    ProgressDialog pd;
    /**
     * Created lazily by getAreaSchool and reused for every school request. It is the only queue
     * that onDestroy stops; the area request in useinter uses its own local queue.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_func_school);
        // The dialog is dismissed by the handler after the first school request is sent, or by the
        // area request's error listener.
        pd = ProgressDialog.show(this, "加载中.....", "");
        init();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choice_school_finish:
                finish();
                break;
            case R.id.choice_school_tijiao:
                Intent intent = getIntent();
                // The launching intent is returned unchanged with code 94. The selection itself is
                // carried only in the static fields school, sccode and arcode.
                setResult(94, intent);
                finish();
                break;
        }

    }


    public void init() {
        choice_school_finish = (FrameLayout) findViewById(R.id.choice_school_finish);
        choice_school_finish.setOnClickListener(this);
        choice_school_tijiao = (TextView) findViewById(R.id.choice_school_tijiao);
        choice_school_tijiao.setOnClickListener(this);
        choice_school_xiangxi_school = (ListView) findViewById(R.id.choice_school_xiangxi_school);

        choice_school_xiangxi_city = (ListView) findViewById(R.id.choice_school_xiangxi_city);

        useinter();
    }

    public void useinter() {
        choice_school_xiangxi_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setBackgroundResource(R.color.titile_orange);


                TextView item = (TextView) view.findViewById(R.id.item_text_list_item_city);
                item.setTextColor(Color.WHITE);
                proAdapter1.setFlagList(position, true);
                // Marks the new row in the adapter and clears the old one. The old row is restyled
                // only if it is still on screen. For example, with pos1 = 2 and the first visible
                // row at 1, child 1 is row 2; if row 2 has scrolled off, getChildAt returns null
                // and only the adapter flag is cleared.
                if (pos1 != position) {
                    View old = parent.getChildAt(pos1 - parent.getFirstVisiblePosition());
                    if (old != null) {
                        old.setBackgroundColor(old.getResources().getColor(R.color.background_mise));
                        TextView item1 = (TextView) old.findViewById(R.id.item_text_list_item_city);
                        item1.setTextColor(Color.BLACK);
                    }
                    proAdapter1.setFlagList(pos1, false);

                }
                pos1 = position;
                // This throws if the area reply held fewer codes than names, because the position
                // comes from the name list.
                arcode = areacode.get(position);
                school = null;
                sccode = null;
                System.out.println("点击区的取得code编码结果是" + arcode);
                // The full position is passed, and the request reads the area name at that index
                // when it builds its parameters.
                getAreaSchool(position);
            }
        });
        choice_school_xiangxi_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Codes exist only after a getAreaSchool reply, so clicks on the default list from
                // the area reply are ignored until then.
                if (school_list_code == null) {
                    return;
                }
                // The checkmark moves from the previous row to the clicked one. The previous row
                // is found by converting its adapter position into a child index among the visible
                // rows.
                View oldItem = parent.getChildAt(pos - parent.getFirstVisiblePosition());
                if (oldItem != null) {
                    oldItem.findViewById(R.id.item_check_list_item).setBackgroundResource(0);
                }
                View item = view.findViewById(R.id.item_check_list_item);
                item.setBackgroundResource(R.mipmap.checkmark);

                pos = position;
                school = school_list.get(position);
                System.out.println("这里跳过去的学校结果是" + school);
                sccode = school_list_code.get(position);
                System.out.println("这里跳过去的学校code结果是" + sccode);
            }
        });
        // A new local queue is made for this single area request.
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_area,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("请求结果", "post请求成功" + s);
                        NoteVolley noteVolley = new NoteVolley();
                        System.out.println("这里的区有哪些的结果是" + noteVolley.arealist(noteVolley.changetojson(s), SchoolActivityAddinfo.this));
                        // The same JSON string is parsed again for each list. The area names, area
                        // codes and default school names are all read from this one reply.
                        area = noteVolley.arealist(noteVolley.changetojson(s), SchoolActivityAddinfo.this);

                        proAdapter1 = new com.obtevan.student.com.login_and_register.util.CityAdapter(context, area);
                        choice_school_xiangxi_city.setAdapter(proAdapter1);
                        areacode = noteVolley.areacodelist(noteVolley.changetojson(s), SchoolActivityAddinfo.this);
                        // The first area is the default, so its code is set even without a click.
                        // This needs a non-empty code list.
                        arcode = areacode.get(0);
                        System.out.println("左边去的code编码集合" + areacode);
                        System.out.println("这里默认学校结果是" + noteVolley.schoollist(noteVolley.changetojson(s), SchoolActivityAddinfo.this));
                        school_list = noteVolley.schoollist(noteVolley.changetojson(s), SchoolActivityAddinfo.this);
                        ProAdapter proAdapter = new ProAdapter(context, school_list);
                        choice_school_xiangxi_school.setAdapter(proAdapter);
                        // Handing off to the handler makes it load the schools of area 0 and
                        // dismiss the dialog.
                        handler.sendEmptyMessage(0x123);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("请求结果", "post请求失败" + volleyError.toString());
                        pd.dismiss();
                        Toast.makeText(context, "请检查网络或其他", Toast.LENGTH_LONG).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The registration user id is used when it is set; otherwise the login id is used.
                if (RegisterBaseActivity.UserId == null) {
                    map.put("userId", LoginActivity.userId);
                } else {
                    map.put("userId", RegisterBaseActivity.UserId);
                }
                map.put("city", AddressActivityAddinfo.incity);

                MyToast.myLogI("请求学校的map:");
                MyToast.printMap(map);
                return map;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley = new NoteVolley();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                if (RegisterBaseActivity.UserId == null) {
                    hashMap.put("userId", LoginActivity.userId);
                } else {
                    hashMap.put("userId", RegisterBaseActivity.UserId);
                }
                hashMap.put("city", AddressActivityAddinfo.incity);
                // The headers hold the same userId and city as the body, returned through
                // noteVolley.addKey.
                return noteVolley.addKey(hashMap);
            }
        };
        queue.add(stringRequest);

    }

    public void getAreaSchool(final int position) {

        // The queue is created on first use and reused afterwards, so onDestroy can stop any
        // school requests still pending.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        RequestQueue queue = requestQueue;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_school,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("请求结果学校的集合", "post请求成功" + s);
                        NoteVolley noteVolley = new NoteVolley();
                        System.out.println("对应地区下的学校结果是" + noteVolley.schoollist(noteVolley.changetojson(s), SchoolActivityAddinfo.this));
                        // Names and codes come from the same reply, so a row position indexes both
                        // lists.
                        school_list = noteVolley.schoollist(noteVolley.changetojson(s), SchoolActivityAddinfo.this);
                        school_list_code = noteVolley.schoolcodelist(noteVolley.changetojson(s), SchoolActivityAddinfo.this);
                        ProAdapter proAdapter = new ProAdapter(context, school_list);
                        choice_school_xiangxi_school.setAdapter(proAdapter);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("请求结果", "post请求失败" + volleyError.toString());
                        Toast.makeText(context, "请检查网络或其他", Toast.LENGTH_LONG).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();
                map.put("deviceType", "2");
                map.put("deviceId", szImei);
                // The request sends the area name rather than its code. The code lookup happens
                // only in the click listener.
                map.put("area", area.get(position));
                map.put("city", AddressActivityAddinfo.incity);
                return map;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley = new NoteVolley();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("area", area.get(position));
                hashMap.put("city", AddressActivityAddinfo.incity);
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();
                hashMap.put("deviceType", "2");
                hashMap.put("deviceId", szImei);
                return noteVolley.addKey(hashMap);
            }
        };
        queue.add(stringRequest);
        // Sent as soon as the request is queued, not when it completes, so the dialog closes
        // before the school list arrives.
        handler.sendEmptyMessage(0x124);
    }

    // 0x123: areas loaded, load the schools of the first area; 0x124: school request sent
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0x123) {
                getAreaSchool(0);
                pd.dismiss();
            } else if (msg.what == 0x124) {
                pd.dismiss();
            }
        }
    };
}
