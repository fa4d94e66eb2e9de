/*
 * Shows the colleges recommended for one application record and lets the user commit them.
 * onCreate posts the record and order ids, with device and user ids, to the recommendation
 * endpoint. postnum parses the reply into the static list, and the handler then spreads that list
 * into parallel per-field lists that init hands to Resultbaseadapter. onResume clears and rebuilds
 * those lists from the same static list. The commit button posts the joined school ids, and
 * doRespnse opens QueryHistory when that post answers with request code 0.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.NoteVolleyGrade;
import com.obtevan.student.com.notework.QueryInfoAll;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NoteVolley.willdo lets the commit post in onClick call back into doRespnse with its request
 * code.
 */
public class QueryActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo {
    /**
     * Built once when the class loads, so a later change to RegisterBaseActivity.segment is not
     * reflected in these URLs.
     */
    public static String url_equal = "http://" + RegisterBaseActivity.segment + "/Wish/samewish.do";
    public static String url_equal_focuse = "http://" + RegisterBaseActivity.segment + "/Vita/focusschool.do";
    /**
     * 解析所有的集合
     */
    public static List<QueryInfoAll> list;
    /**
     * Static, so every instance shares it; onResume clears it together with the instance lists.
     */
    static List schGrade = new ArrayList();
    public static String sch_Grade = null;
    public static String recordId = null;
    static int POSTION;
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Message 291 comes from both the success and the error path of postnum. The dialog is
            // closed first, and getqueryinfo must fill the lists before init binds them to the
            // adapter.
            if (msg.what == 291) {
                // 关闭进度条
                QueryActivity.this.pd.dismiss();
                // 解析结果
                getqueryinfo();
                init();
            } else if (msg.what == 292) {
                // 再看看
                Intent intent = new Intent();
                intent.setClass(QueryActivity.this, EqualActivity.class);
                // Request code 22 identifies this launch if a result comes back from
                // EqualActivity.
                startActivityForResult(intent,22);
            }
        }

        ;
    };
    ListView query_result_list;
    ImageButton imagebtn_exit_query;
    public String subject;
    public String provinceId;
    public String banchCode;
    FrameLayout tijiao_query;
    Resultbaseadapter adapter;
    private ProgressDialog pd;
    String urlquerry = "http://" + RegisterBaseActivity.segment + "/Wish/recommendcolleges.do";
    /**
     * These lists are parallel: index i of each holds one field of list.get(i). They must be
     * filled and cleared together, or the adapter would pair fields of different schools.
     */
    List name = new ArrayList();
    List hot = new ArrayList();
    List provice = new ArrayList();
    List introduce = new ArrayList();
    List logo = new ArrayList();
    List<String> focus=new ArrayList<String>();
    List schoolid =new ArrayList();
    /**
     * Appends to the lists without clearing them, so callers clear first, as onResume does, or
     * rows would repeat. A null list leaves the lists unchanged and only shows the no-data toast.
     */
    public void getqueryinfo() {
if (list!=null) {
        for (int i = 0; i < list.size(); i++) {
            name.add(list.get(i).getName());
            hot.add(list.get(i).getHot());
            provice.add(list.get(i).getProvince());
            introduce.add(list.get(i).getIntroduce());
            // The stored logo path is relative, so it is prefixed with the address from
            // UserInformation. For example, prefix P and path a.png give Pa.png.
            logo.add(UserInformation.getInstance().getAliYAddress()+list.get(i).getLogo());
            schGrade.add(list.get(i).getSchGrade());
            focus.add(list.get(i).getFocus());
            schoolid.add(list.get(i).getSchoolid());
        }
}else {Toast.makeText(this,"暂时没有数据",Toast.LENGTH_SHORT).show();}
        System.out.println("各个数据的集合是："+name+hot+provice+schGrade);

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);
        //提交
        tijiao_query = (FrameLayout) findViewById(R.id.tijiao_query);
        tijiao_query.setOnClickListener(this);

        imagebtn_exit_query = (ImageButton) findViewById(R.id.imagebtn_exit_query);
        imagebtn_exit_query.setOnClickListener(this);
        // Taken from WishActivity's static fields at creation. They are only passed on to the
        // adapter in init.
        subject=WishActivity.liberal;
        provinceId=  WishActivity.choice_provicetycode;
        banchCode=WishActivity.choice_batchcode;
        Log.d("WishActivity","这里是过去到的学校信息:"+subject+"省:"+provinceId);

        // Shown before the request. The handler's 291 message dismisses it, and a non-success
        // reply cancels it.
        pd = ProgressDialog.show(this, "查询中", "加载中，请稍后……");
        // 推荐报名id
        recordId = getIntent().getStringExtra("recordid");
        // While the new request is pending, the previous query's results can neither be shown nor
        // committed, because onClick and getqueryinfo both check for null.
        list = null;//上一次查询的结果不再显示
        //上传请求---post
        HashMap hashMap = new HashMap();
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        // deviceType is fixed at "2". deviceId comes from the platform TelephonyManager.
        hashMap.put("deviceType", "2");
        hashMap.put("deviceId", szImei);
        hashMap.put("userId", UserInformation.getInstance().getUserId());
        //报名id
        hashMap.put("recordId", getIntent().getStringExtra("recordid"));
        hashMap.put("orderNo", getIntent().getStringExtra("order"));
        System.out.println("这里查询学校上传的map为：" + hashMap);
        //post请求---
        postnum(urlquerry, this, hashMap);
    }
    @Override
    protected void onResume() {
        /**
         * 清空list集合
         */
        super.onResume();
        // Clearing before the rebuild keeps a return to this activity from duplicating every row.
        name.clear();
        hot.clear();
        provice.clear();
        introduce.clear();
        logo.clear();
        schGrade.clear();
        focus.clear();
        schoolid.clear();
        getqueryinfo();
        System.out.println("各个数据的集合是："+name+hot+provice+schGrade);
            // A fresh adapter is created over the rebuilt lists instead of notifying the old one.
            init();

    }
    /**
     * post请求查询推荐学校
     *
     * @param url         请求的地址
     * @param context     上下文环境
     * @param hashMap     请求的键值
     */
    public void postnum(String url, final Context context, final HashMap hashMap) {
        RequestQueue queue = NoteVolley.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("请求结果", "post请求成功" + response);
                        Log.d("QueryActivity", "这里是查询获取到的结果：" + response);
                        NoteVolley noteVolley=new NoteVolley();
                        // The result code and the school list are parsed separately from the same
                        // raw response, and both are needed for success.
                        String resultcode = noteVolley.jiexi(noteVolley.changetojson(response), context);
                        System.out.println("这里查询学校的结果是"+resultcode);
                        NoteVolleyGrade noteVolleyGrade =new NoteVolleyGrade();
                        list=noteVolleyGrade.jiexiqueryallinfo(response);
                        // The success code "000000" must match, and the parsed list must be
                        // non-null. Only then does the handler build the screen.
                        if (resultcode.equals("000000") && list != null) {
                            handler.sendEmptyMessage(291);
                        } else {
                            // Without this branch the progress dialog would stay up after a
                            // non-success reply.
                            if(pd!=null){
                            pd.cancel();}
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("请求结果", "post请求失败" + error.toString());
                // 这里放置提交失败的提示
                Toast.makeText(context, "请检查网络或其他", Toast.LENGTH_LONG).show();
                // The error path also sends 291, so the dialog closes. list is still null from
                // onCreate, so getqueryinfo shows the no-data toast and init binds empty lists.
                handler.sendEmptyMessage(291);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Volley form-encodes the returned map as the POST body, so the caller's hashMap
                // is what gets sent.
                return hashMap;
            }

            /**
             * 重载getHeaders()方法
             */
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                NoteVolley noteVolley=new NoteVolley();
                // Headers are produced by NoteVolley.addKey from the same parameter map as the
                // body.
                return noteVolley.addKey(hashMap);
            }
        };
        //这个设置是连接时间和get的最大值
        RetryPolicy policy = new DefaultRetryPolicy(15000, 2, 1.0f);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);
    }

    /**
     * Looks up the ListView on every call and binds a new adapter built from the current lists and
     * the WishActivity values.
     */
    public void init() {
        query_result_list = (ListView) findViewById(R.id.query_result_list);
        adapter = new Resultbaseadapter(this, name, provice, hot, introduce,logo,focus,schoolid,subject,provinceId,banchCode);
        query_result_list.setAdapter(adapter);

    }
    @Override
    public  void onClick(View v){
        switch (v.getId()){
            //退出键
            case R.id.imagebtn_exit_query:
                // The negative button, labelled 确定, finishes the activity. The positive one,
                // labelled 再看看, only lets the dialog close.
                new AlertDialog.Builder(this)
                        .setTitle("退出后你的查询记录将会被保存在查询历史中，确认退出")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //点击确定按钮之后关闭页面
                                finish();
                            }
                        })
                        .setPositiveButton("再看看", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //点击取消按钮之后执行的事件（一般情况什么都不做，Dialog之后就会自动关闭了）
                            }


                        }).show();
                break;
            case R.id.tijiao_query:
                // Stops a commit while the query is pending or after it produced no list.
                if (list == null) {
                    Toast.makeText(this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    break;
                }
                //上传请求---post
                HashMap hashmap = new HashMap();
                // Joins every school id with commas and no trailing comma. For example, ids 3, 7
                // and 9 give "3,7,9", because only indices below size-1 get a comma.
                StringBuffer jsonColgCode = new StringBuffer();
                for (int i = 0; i < list.size(); i++) {
                    if (i < (list.size() - 1)) {
                        jsonColgCode.append(list.get(i).getSchoolid() + ",");
                    } else {
                        jsonColgCode.append(list.get(i).getSchoolid());
                    }
                }
                final String URL_COMMIT = "http://" + RegisterBaseActivity.segment + "/Wish/updatereccolleges.do";
                hashmap.put("userId", UserInformation.getInstance().getUserId());
                hashmap.put("recordId", recordId);
                hashmap.put("jsonColgCode", jsonColgCode.toString());
                System.out.println("提交查询学校的集合" + hashmap);
                //用post请求提交
             NoteVolley.postnum(URL_COMMIT,this,this,hashmap,0);

                break;
            default:
                break;

        }
    }

    /**
     * Fetches similar schools. The parsed list is stored in EqualActivity's static field before
     * that screen starts. No retry policy is set here, so the request keeps Volley's default.
     */
    public void postnum_equalschool(String url, final Context context, final HashMap hashMap) {
        RequestQueue queue = NoteVolley.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("请求结果", "post请求成功同等院校" + response);
                        NoteVolley noteVolley=new NoteVolley();
                        String resultcode = noteVolley.jiexi(noteVolley.changetojson(response), context);
                        System.out.println("这里查询同等院校学校的结果是" + resultcode);
                        NoteVolleyGrade noteVolleyGrade =new NoteVolleyGrade();
                        EqualActivity.getList_equalschool_allinfo = noteVolleyGrade.jiexiqueryallinfo_equalschool(response);
                        // Needs the same success code as postnum and a non-null parsed list;
                        // otherwise a toast is shown instead of opening the screen.
                        if (resultcode.equals("000000")&& EqualActivity.getList_equalschool_allinfo != null) {
                            System.out.println("同等院校解析成功1"+EqualActivity.getList_equalschool_allinfo);
                            Log.d("QueryActivity", "查询获取到的结果：" + response);
                            context.startActivity(new Intent().setClass(context,EqualActivity.class));

                        } else {
                            Toast.makeText(context, "对不起暂时没有同等院校资料", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("请求结果", "post请求失败" + error.toString());
                // 这里放置提交失败的提示
                Toast.makeText(context, "请检查网络或其他", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                return hashMap;
            }

            /**
             * 重载getHeaders()方法
             */
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                NoteVolley noteVolley=new NoteVolley();
                return noteVolley.addKey(hashMap);
            }
        };
        queue.add(stringRequest);
    }

    @Override
    public void doRespnse(String response,int requestcode) {

        if (requestcode == 0) {
            Intent intent=new Intent();
            intent.setClass(QueryActivity.this, QueryHistory.class);
            startActivity(intent);
        }

    }
}
