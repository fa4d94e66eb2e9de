/*
 * Shows a list of schools filtered by school type and province, fetched by POST through Volley and
 * shown in a ListView through EqualAdapter. On creation it requests the type captions and codes to
 * build a grid of type buttons inside a drop-down panel. It also copies the static result list
 * getList_equalschool_allinfo into seven parallel lists, which the adapter reads by index. Picking
 * a type sets the static pos, picking a province through SourceActivity sets the static
 * provice_code, and closing the panel or returning from SourceActivity posts a query. A successful
 * query replaces the static result list, then finishes and restarts this activity so the new
 * instance rebuilds its rows from that list. Tapping a row's button writes that school into
 * QueryActivity.list at QueryActivity.POSTION and closes the screen.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtevan.student.R;
import com.obtevan.student.com.performancemanagagement_data.AddView;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.NoteVolleyGrade;
import com.obtevan.student.com.notework.QueryInfoAll;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every click on the activity's own views goes through onClick below; the school-type buttons get
 * their own listeners in changcoloer instead.
 */
public class EqualActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout equal_equalschool, second_ward_equal,equal_inwherr ;
    /**
     * Drop-down panel inflated once per instance in createAddView, then attached to or removed
     * from addview_inhere each time it is toggled.
     */
    AddView addView_add;
    FrameLayout addview_inhere, equalschool_finsh;
    ImageButton imagebtn_equal_upordown;
    RelativeLayout equal_addview_up;
    RelativeLayout cread_schooltype;
    /**
     * Filled side by side from the type response, so index i of schooltype is the caption and
     * index i of getSchooltypecode is the code of the same entry.
     */
    List<String> schooltype=new ArrayList<String>();
    List<String> getSchooltypecode=new ArrayList<String>();
    EqualAdapter equalAdapter;
    /**
     * Created on first use by getEqualQueue and shared by the type request, the list request and
     * the adapter's image loader; onDestroy stops it.
     */
    RequestQueue equalQueue;
    /**
     * These three are copied from WishActivity's static fields in onCreate.
     */
    String provinceId;
    String subject;
    String banchCode;
    //同等学校请求网址
    String url_schooltype="http://"+RegisterBaseActivity.segment+"/Common/getschooltype.do";
    String url_getschoolbytype="http://"+ RegisterBaseActivity.segment+"/Wish/getschoolbytype.do";
    /**
     * Set by a row's replace button just before it is written into QueryActivity.list.
     */
    QueryInfoAll queryInfoAll;
    //用来装信息的集合
    List name=new ArrayList();
    List introduce=new ArrayList();
    List province=new ArrayList();
    List logo=new ArrayList();
    List hot=new ArrayList();
    List schoolid=new ArrayList();
    List focus=new ArrayList();
    /**
     * Selected school type as a 1-based button index (the first button gives 1); 0 means no type
     * chosen. It is static, so it survives the finish-and-restart after each query, and the finish
     * button resets it to 0.
     */
    static  int pos=0;
    /**
     * Province caption that onActivityResult looks up in WishActivity.provicety to find the
     * matching code; this file only reads it.
     */
    public static String provice_type_wherr="";
    /**
     * Province code sent with each list query; it stays empty until onActivityResult finds a match
     * and is cleared together with pos on the finish button.
     */
    static  String provice_code="";

    PullToRefreshListView pullToRefreshListView;
    /**
     * Holds the type buttons made by createBtn, in creation order; changcoloer indexes into it
     * using each button's tag.
     */
    List<Button> equal_all=new ArrayList<Button>();
    /**
     * True while the type panel is detached; the header click toggles it.
     */
    static  boolean falgequal=true;
    /**
     * Static result list that outlives the activity: postnum_equalschool replaces it before
     * restarting, and the new instance copies it into the row lists. Row positions also index into
     * it when a school is chosen for replacement.
     */
    public static   List<QueryInfoAll>getList_equalschool_allinfo= new ArrayList<QueryInfoAll>();

    /**
     * Appends one entry per stored school to each parallel list, so the lists stay aligned only if
     * they are all empty or already the same length. Each logo gets the UserInformation address
     * prefixed to form a full image URL.
     */
    public void getinfo_equalall(){

        for (int x=0;x<getList_equalschool_allinfo.size();x++){

            name.add(getList_equalschool_allinfo.get(x).getName());
            hot.add(getList_equalschool_allinfo.get(x).getHot());
            introduce.add(getList_equalschool_allinfo.get(x).getIntroduce());
            province.add(getList_equalschool_allinfo.get(x).getProvince());
            logo.add(UserInformation.getInstance().getAliYAddress()+getList_equalschool_allinfo.get(x).getLogo());
            schoolid.add(getList_equalschool_allinfo.get(x).getSchoolid());
            focus.add(getList_equalschool_allinfo.get(x).getFocus());
            System.out.println("没有添加前的集合长度" + name.size());
            System.out.println("同等院校的信息集合"+name+hot+logo+province+introduce);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equal);
        //获取传递过来的科目参数和省份参数
        //科目：subject
        //省份
        //批次
        subject=WishActivity.liberal;
        provinceId=WishActivity.choice_provicetycode;
        banchCode=WishActivity.choice_batchcode;
        System.out.println("传递过来的数组长度");
        // Reset because a restarted instance starts with a new, detached panel, while the static
        // flag may still be false from the previous instance.
        falgequal=true;
        // init must run first so the adapter already holds the lists; getinfo_equalall then fills
        // them, and the rows appear when the list is first laid out.
        init();
       getinfo_equalall();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if getEqualQueue has run; stopping it halts its dispatchers once
        // the screen is destroyed.
        if (equalQueue != null) {
            equalQueue.stop();
        }
    }

    /**
     * Builds the queue on the first call and returns the same object afterwards, so all requests
     * and image loads on this screen go through one queue.
     */
    private RequestQueue getEqualQueue() {
        if (equalQueue == null) {
            equalQueue = Volley.newRequestQueue(EqualActivity.this);
        }
        return equalQueue;
    }

    /*
      “同等院校和bar上面的类型动态填充”
      */
    private void createBtn(List btnArray, Button[] btn,RelativeLayout relativeLayout) {
        relativeLayout.removeAllViews();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;//得到宽度
        int height = dm.heightPixels;//得到高度
        // Row index; it starts at -1 so the first button (i = 0) moves it to row 0.
        int j =-1;
        for (int i = 0, length = btnArray.size(); i < length; i++) {
            btn[i] = new Button(this);
            btn[i].setId(i);
            btn[i].setTextColor(0xff333333);
            btn[i].setTextSize(15);
            btn[i].setBackgroundResource(R.drawable.performancemanagement_classbutton_off);
            btn[i].setText(schooltype.get(i)+" ");
            // Button height is 6.5% of the screen height, for example (int)(1920 * 0.065) = 124
            // px, and it also serves as the row spacing.
            int  wwj=(int)(height*0.065);
            // Each column is (width - 50) / 3 wide; on a 1080 px wide screen that is 1030 / 3 =
            // 343 px.
            RelativeLayout.LayoutParams btParams=new RelativeLayout.LayoutParams((width - 50)/3,wwj);
            // A new row starts at every third button: i = 0, 3, 6 and so on.
            if(i%3==0){
                j+=1;
            }
            // Columns start 15 px in and step by one column width; with 343 px columns, i = 4 is
            // column 1 at 15 + 343 = 358 px.
            btParams.leftMargin = (15)+(width - 50)/3*(i%3);
            // Row j sits j button heights down; button 4 is in row 1, 124 px down on a 1920 px
            // tall screen. Row 0 gives 0 either way.
            if(j==0){
                btParams.topMargin = 0;
            }else{
                btParams.topMargin = wwj*j;
            }

            equal_all.add(btn[i]);
            System.out.println("111222这里的结果是"+equal_all);

            relativeLayout.addView(btn[i],btParams);
        }
    }


    //从省份选择策略器中获取返回省份类别
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //目标id装入code，下面将code装入上传集合
        switch (requestCode){

            // Request code 20 is the one onClick uses to start SourceActivity; resultCode and data
            // are not read, so the query runs whatever came back.
            case 20:

                // Finds provice_type_wherr in WishActivity.provicety and takes the code at the
                // same index in WishActivity.provicetycode; with no match, provice_code keeps its
                // previous value.
                for (int x = 0; x < WishActivity.provicety.size(); x++) {
                    if (WishActivity.provicety.get(x).toString().equals(provice_type_wherr)) {
                        System.out.println("这里的省" + provice_code);
                       provice_code = WishActivity.provicetycode.get(x).toString();
                        System.out.println("这里的省份code吗为" + provice_code);

                    }

                }
                //上传集合参数
                HashMap hashMap = new HashMap();
                // Queries with the chosen type pos, the province code and QueryActivity's grade;
                // on success postnum_equalschool restarts the screen with the new result.
                hashMap.put("page", "[0,20]");
                hashMap.put("schoolType", pos + "");
                hashMap.put("province", provice_code);
                hashMap.put("userId", LoginActivity.login_userid);
                hashMap.put("schGrade", QueryActivity.sch_Grade);

                //参数：url网址，context当前上下文，HashMap上传集合

                postnum_equalschool(url_getschoolbytype, this, hashMap);
                System.out.println("按照类型查询的上传集合是" + hashMap + "网站是" + url_getschoolbytype);
        }
    }
    /**
     * Queues the type request, inflates the panel, binds the adapter to the parallel lists, then
     * wires the click handlers. getschooltype only queues the request; Volley delivers its
     * response later on the main thread, after cread_schooltype below is assigned.
     */
    public void init(){
        //获取学校类型
        getschooltype();
        createAddView();
        pullToRefreshListView=(PullToRefreshListView)findViewById(R.id.equal_list);
        equalAdapter=new EqualAdapter(this,logo,name,hot,province,introduce,focus,schoolid);
        pullToRefreshListView.setAdapter(equalAdapter);

        //初始化控件
        equal_equalschool= (LinearLayout) findViewById(R.id.equal_equalschool);
        equal_equalschool.setOnClickListener(this);
        equal_inwherr= (LinearLayout) findViewById(R.id.equal_inwherr);
        equal_inwherr.setOnClickListener(this);
        second_ward_equal = (LinearLayout) findViewById(R.id.second_ward_equal);
        second_ward_equal.setOnClickListener(this);
        addview_inhere = (FrameLayout) findViewById(R.id.addview_inhere);
        addview_inhere.setOnClickListener(this);
        imagebtn_equal_upordown = (ImageButton) findViewById(R.id.imagebtn_equal_upordown);
        equalschool_finsh = (FrameLayout) findViewById(R.id.equalschool_finsh);
        equalschool_finsh.setOnClickListener(this);

        // The close area and the type-button container belong to the panel, not the activity
        // layout, so they are looked up through addView_add, which createAddView must have set.
        equal_addview_up = (RelativeLayout) addView_add.findViewById(R.id.equal_addview_up);
        cread_schooltype= (RelativeLayout) addView_add.findViewById(R.id.cread_schooltype);

        equal_addview_up.setOnClickListener(this);

    }
    /**
     * post请求同等学校,学校类型集合
     */
    public void getschooltype() {
        //创建RequestQueue对象
        RequestQueue mQueue = getEqualQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_schooltype,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("请求结果", "post请求成功" + s);
                        NoteVolley noteVolley = new NoteVolley();
                        // jiexi takes the parsed JSON and the context and returns the result code
                        // string that is compared below.
                        String resultcode = noteVolley.jiexi(noteVolley.changetojson(s), EqualActivity.this);
                        System.out.println("这里的结果是" + resultcode);
                        if (resultcode.equals("000000")) {
                            JSONObject jsonObjects = noteVolley.changetojson(s);
                            try {
                                // The Response field holds the array as a string, so it is parsed
                                // a second time into a JSONArray.
                                String code = jsonObjects.getString("Response");
                                JSONArray jsonArray = new JSONArray(code);

                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject itemJSON = (JSONObject) jsonArray.get(i);
                                        // The lists are appended to, not cleared, so each
                                        // successful response adds its entries after any already
                                        // there.
                                        schooltype.add(itemJSON.getString("caption"));
                                        getSchooltypecode.add(itemJSON.getString("code"));
                                    }
                                }
                                System.out.println("学校类型集合："+schooltype+getSchooltypecode);
                                // Buttons are built only after both lists are filled, one slot per
                                // type.
                                createBtn(schooltype, new Button[schooltype.size()],cread_schooltype);
                            } catch (JSONException e) {
                                // A malformed Response stops the loop and skips createBtn, leaving
                                // any entries already added and no buttons.
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("请求结果", "post请求失败" + volleyError.toString());
                Toast.makeText(EqualActivity.this, "请检查网络或其他", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Form body: fixed device type "2", the telephony device id and the logged-in user
                // id.
                HashMap<String, String> params = new HashMap<String, String>();
                TelephonyManager TelephonyMgr = (TelephonyManager) EqualActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();
                params.put("deviceType", "2");
                params.put("deviceId", szImei);
                params.put("userId", LoginActivity.login_userid);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // The same three values are passed to NoteVolley.addKey, and the map it returns
                // becomes the request headers.
                NoteVolley noteVolley = new NoteVolley();
                HashMap map = new HashMap();
                TelephonyManager TelephonyMgr = (TelephonyManager) EqualActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();

                map.put("deviceType", "2");
                map.put("deviceId", szImei);
                map.put("userId", LoginActivity.login_userid);
                return noteVolley.addKey(map);
            }
        };
        mQueue.add(stringRequest);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.equalschool_finsh:
                // Clears the static type and province choice before leaving, so the next visit
                // starts with no filter.
                pos=0; provice_code="";
                finish();
                break;
            case R.id.equal_equalschool:
                // When the panel is detached (falgequal true), the header attaches it and arms the
                // type buttons; otherwise it detaches the panel and queries with the current type
                // and province.
                if(falgequal){
                    popWindow(addView_add, addview_inhere);
                    falgequal=false;
                    second_ward_equal.setVisibility(View.VISIBLE);
                    imagebtn_equal_upordown.setBackgroundResource(R.mipmap.up_new);
                    // Listeners are set again each time the panel opens; setOnClickListener
                    // replaces the previous listener on each button, so they do not pile up.
                    changcoloer();
                }else if(!falgequal) {
                    removeWindow(addView_add, addview_inhere);
                    falgequal=true;
                    second_ward_equal.setVisibility(View.GONE);
                    imagebtn_equal_upordown.setBackgroundResource(R.mipmap.down);
                    //上传集合参数
                    HashMap hashMap=new HashMap();
                    // This path asks for page "[0,10]", while the close area and the province
                    // result ask for "[0,20]".
                    hashMap.put("page","[0,10]");
                    hashMap.put("schoolType",pos+"");
                    hashMap.put("province",provice_code);
                    hashMap.put("userId", LoginActivity.login_userid);
                    hashMap.put("schGrade",QueryActivity.sch_Grade);

                    //参数：url网址，context当前上下文，HashMap上传集合

                    postnum_equalschool(url_getschoolbytype,this,hashMap);
                    System.out.println("按照类型查询的上传集合是"+hashMap+"网站是"+url_getschoolbytype);


                }
                break;
            case R.id.equal_inwherr:
                // Clears SourceActivity's static flag before starting it; the chosen province
                // comes back through onActivityResult with code 20.
                SourceActivity.source_activity_bollean=false;
                //进入选择省份模块
                startActivityForResult(new Intent().setClass(EqualActivity.this, SourceActivity.class), 20);
                break;
            case R.id.equal_addview_up:
                // Close area inside the panel: it does the same as closing through the header,
                // then queries with page "[0,20]".
                removeWindow(addView_add, addview_inhere);
                falgequal=true;
                second_ward_equal.setVisibility(View.GONE);
                imagebtn_equal_upordown.setBackgroundResource(R.mipmap.down);
                //上传集合参数
                HashMap hashMap=new HashMap();
                hashMap.put("page","[0,20]");
                hashMap.put("schoolType",pos+"");
                hashMap.put("province",provice_code);
                hashMap.put("userId", LoginActivity.login_userid);
                hashMap.put("schGrade",QueryActivity.sch_Grade);

                //参数：url网址，context当前上下文，HashMap上传集合

                postnum_equalschool(url_getschoolbytype,this,hashMap);
                System.out.println("按照类型查询的上传集合是"+hashMap+"网站是"+url_getschoolbytype+"等级是"+QueryActivity.sch_Grade);

                break;

        }
    }
    /**
     * post方法，同等学校,学校类型
     * url 网址
     * context 当前上下文
     * HashMap 上传集合
     */
    public void postnum_equalschool(String url, final Context context,final HashMap hashMap) {

        //创建RequestQueue对象
        RequestQueue mQueue = getEqualQueue();
        //创建StringRequest对象
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                //请求成功的回调
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //这里得到的结果是JSON格式的，注意！
                        Log.i("请求结果", "post请求成功同等院校" + s);
                        // On success with a non-null parsed list, replaces the static result list
                        // and restarts this activity, whose onCreate rebuilds the rows from it. A
                        // null parse or any other result code leaves the screen unchanged.
                        NoteVolley noteVolley = new NoteVolley();
                        String resultcode = noteVolley.jiexi(noteVolley.changetojson(s), context);
                        System.out.println("这里查询同等院校学校的结果是" + resultcode);
                        NoteVolleyGrade noteVolleyGrade = new NoteVolleyGrade();
                        // Parsing runs on every response, before the result code is checked.
                        List<QueryInfoAll> getList_equalschool_bytype =noteVolleyGrade.jiexiqueryallinfo_equalschool(s);
                        if (resultcode.equals("000000")&&getList_equalschool_bytype!=null) {
                            // This static assignment is what carries the data across the restart
                            // below; pos and provice_code also survive because they are static.
                            getList_equalschool_allinfo =getList_equalschool_bytype;

                            System.out.println("同等院校解析成功" + getList_equalschool_allinfo);
                            // finish, then start a new instance: its onCreate runs
                            // getinfo_equalall on the list just stored.
                            EqualActivity.this.finish();
                            Intent intent = new Intent(EqualActivity.this, EqualActivity.class);
                            startActivity(intent);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("请求结果", "post请求失败" + volleyError.toString());
                Toast.makeText(context, "请检查网络或其他", Toast.LENGTH_LONG).show();
            }
        }) {
            //返回参数集合
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要POST的参数
                HashMap params = new HashMap();

                // The caller's map is the form body, and getHeaders passes the same map through
                // addKey.
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley=new NoteVolley();
                return noteVolley.addKey(hashMap);
            }
        };


        mQueue.add(stringRequest);

    }
    /*
   url 网址
   context 当前上下文
   HashMap 上传集合
    */
    public void postnum_equalschoo_more(String url, final Context context, final HashMap hashMap) {

        //创建RequestQueue对象
        RequestQueue mQueue = Volley.newRequestQueue(context);
        //创建StringRequest对象
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                //请求成功的回调
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //这里得到的结果是JSON格式的，注意！
                        Log.i("请求结果", "post请求成功同等院校" + s);
                        // Paging variant: on success it appends the parsed schools to the parallel
                        // lists in place, notifies the adapter and ends the pull-to-refresh
                        // spinner. A null parse shows a toast and also ends the spinner.
                        NoteVolley noteVolley = new NoteVolley();
                        String resultcode = noteVolley.jiexi(noteVolley.changetojson(s), context);
                        System.out.println("这里查询同等院校学校的结果是" + resultcode);
                        NoteVolleyGrade noteVolleyGrade = new NoteVolleyGrade();
                        // Requires the static result list to be non-null, though only the parallel
                        // lists are extended below.
                        if (resultcode.equals("000000")&& getList_equalschool_allinfo!=null) {
                            List<QueryInfoAll> getList_equalschool_add=noteVolleyGrade.jiexiqueryallinfo_equalschool(s);
                            System.out.println("将要添加进去的集合" + getList_equalschool_add);

                            /*
                            更新list集合，让adapter刷新得到新的数据
                             */
                            if (getList_equalschool_add!=null) {
                                for (int x = 0; x < getList_equalschool_add.size(); x++){

                                    focus.add(getList_equalschool_add.get(x).getFocus());
                                    name.add(getList_equalschool_add.get(x).getName());
                                    hot.add(getList_equalschool_add.get(x).getHot());
                                    introduce.add(getList_equalschool_add.get(x).getIntroduce());
                                    province.add(getList_equalschool_add.get(x).getProvince());
                                    logo.add(UserInformation.getInstance().getAliYAddress() + getList_equalschool_add.get(x).getLogo());
                                    schoolid.add(getList_equalschool_add.get(x).getSchoolid());

                                    System.out.println("添加过后的集合是的长度是"+name);
                                }
                                System.out.println("添加过后的集合是的长度是"+name.size());
                                // The adapter holds these same list objects, so notifying it is
                                // enough to draw the appended rows.
                                equalAdapter.notifyDataSetChanged();
                                pullToRefreshListView.onRefreshComplete();
                            }else {
                                Toast.makeText(EqualActivity.this, "对不起没有啦", Toast.LENGTH_SHORT).show();
                                pullToRefreshListView.onRefreshComplete();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("请求结果", "post请求失败" + volleyError.toString());
                Toast.makeText(context, "请检查网络或其他", Toast.LENGTH_LONG).show();
            }
        }) {
            //返回参数集合
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要POST的参数
                HashMap params = new HashMap();

                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley=new NoteVolley();
                return noteVolley.addKey(hashMap);
            }
        };


        mQueue.add(stringRequest);

    }

        /*
       url 网址
       context 当前上下文
       HashMap 上传集合
        */
        public void postnum_equalschoo_more_condition(String url, final Context context, final HashMap hashMap) {

            //创建RequestQueue对象
            RequestQueue mQueue = Volley.newRequestQueue(context);
            //创建StringRequest对象
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    //请求成功的回调
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            //这里得到的结果是JSON格式的，注意！
                            Log.i("请求结果", "post请求成功同等院校" + s);
                            // Appends the parsed schools only when the code matches and at least
                            // one school came back, then restarts the activity; otherwise it shows
                            // a toast and ends the refresh.
                            NoteVolley noteVolley = new NoteVolley();
                            String resultcode = noteVolley.jiexi(noteVolley.changetojson(s), context);
                            System.out.println("这里查询同等院校学校的结果是" + resultcode);
                            NoteVolleyGrade noteVolleyGrade = new NoteVolleyGrade();
                            List<QueryInfoAll> getList_equalschool_add_condition;
                            getList_equalschool_add_condition = noteVolleyGrade.jiexiqueryallinfo_equalschool(s);
                            // An empty parsed list counts as no more results here, while
                            // postnum_equalschoo_more checks only for null.
                            if (resultcode.equals("000000")&& getList_equalschool_allinfo!=null
                                    && getList_equalschool_add_condition!=null&&getList_equalschool_add_condition.size()!=0) {


                                    System.out.println("同等院校解析成功" + getList_equalschool_allinfo);
                                    System.out.println("将要添加进去的集合" + getList_equalschool_add_condition);
                                        /*
                                        遍历集合，将集合里面的元素取出与当前集合做拼接，以自己的为前
                                        */
                                    for (int x = 0; x < getList_equalschool_add_condition.size(); x++) {

                                        focus.add(getList_equalschool_add_condition.get(x).getFocus());
                                        name.add(getList_equalschool_add_condition.get(x).getName());
                                        hot.add(getList_equalschool_add_condition.get(x).getHot());
                                        introduce.add(getList_equalschool_add_condition.get(x).getIntroduce());
                                        province.add(getList_equalschool_add_condition.get(x).getProvince());
                                        logo.add(UserInformation.getInstance().getAliYAddress() + getList_equalschool_add_condition.get(x).getLogo());
                                        schoolid.add(getList_equalschool_add_condition.get(x).getSchoolid());


                                        System.out.println("将要添加的集合的长度" + name);
                                    }

                                    // The new instance starts with fresh lists filled only from
                                    // the static result list, which this method does not change.
                                    EqualActivity.this.finish();
                                    Intent intent = new Intent(EqualActivity.this, EqualActivity.class);
                                    startActivity(intent);

                            } else{
                                Toast.makeText(EqualActivity.this, "没有更多啦", Toast.LENGTH_SHORT).show();
                                pullToRefreshListView.onRefreshComplete();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.i("请求结果", "post请求失败" + volleyError.toString());
                    Toast.makeText(context, "请检查网络或其他", Toast.LENGTH_LONG).show();
                }
            }) {
                //返回参数集合
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //在这里设置需要POST的参数
                    HashMap params = new HashMap();

                    return hashMap;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    NoteVolley noteVolley=new NoteVolley();
                    return noteVolley.addKey(hashMap);
                }
            };


            mQueue.add(stringRequest);

        }

    /*
    随活动加载的弹出模块
     */
    public void createAddView() {

        // Inflated with no parent, so it has no layout params until popWindow sets them; the
        // layout's root must be an AddView or the cast fails.
        addView_add= (AddView) getLayoutInflater().inflate(R.layout.equal_school_addview_layout, null);      }
    /*
    点击弹出添加模块
     */
    private void popWindow(AddView v, FrameLayout view) {
        // Full width, content height, then animated down while being added. Adding the panel while
        // it already has a parent would throw, so the falgequal toggle only calls this when the
        // panel is detached.
        FrameLayout.LayoutParams framelayout =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(framelayout);
        Animation am = AnimationUtils.loadAnimation(this, R.anim.equal_school_animation_down);
        v.startAnimation(am);
        view.addView(v);
    }

    /*
    点击添加模块消失
     */
    private void removeWindow(AddView v, FrameLayout view) {

        // Starts the up animation and detaches the panel in the same call.
        Animation am = AnimationUtils.loadAnimation(this, R.anim.equal_school_animation_up);
        v.startAnimation(am);
        view.removeView(v);
    }

    /*
    全部改变颜色
     */
    public void changcoloer(){

        // Tags each button with its index so its listener can tell which button was pressed.
        for (int x=0;x<equal_all.size();x++){
            System.out.println("执行到这里的结果是"+equal_all.size());
            equal_all.get(x).setTag(x);
            equal_all.get(x).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights the pressed button and resets the background of every other
                    // button.
                    int xxx= (Integer) v.getTag();
                    for (int y=0;y<equal_all.size();y++){

                        if(y != xxx){
                            equal_all.get(y).setBackgroundResource(R.drawable.register_button_noradius);
                        }else{
                            equal_all.get(y).setBackgroundResource(R.drawable.register_button_late);
                        }
                    }
                    // The code is looked up at the same index, so schooltype and getSchooltypecode
                    // must stay aligned. The stored pos is the 1-based index, not this code: the
                    // third button gives pos 3.
                    System.out.println("点击的是"+getSchooltypecode.get(xxx));
                    //记录选中的学校类型
                    pos=xxx+1;
                }
            });
        }

    }

    /**
     * 装信息的适配器
     */
    //"logo", "name","hot","province", "introduce"
    class EqualAdapter extends BaseAdapter implements NoteVolley.willdo{

        /**
         * All seven lists are shared with the activity, and getCount uses name alone, so every
         * list must be at least as long as name.
         */
        Context context;
        List logo;
        List name;
        List hot;
        List province;
        List introduce;
        List focus;
        List schoolid;
        private LayoutInflater mInflater;
        /**
         * Loads logos through the activity's shared queue, backed by an in-memory cache created
         * for each adapter.
         */
        private ImageLoader mImageLoader;


        public EqualAdapter(Context context,
                            List logo,
                            List name,
                            List hot,
                            List province,
                            List introduce,List focus,List schoolid){
            this.mInflater = LayoutInflater.from(context);
            this.logo=logo;
            this.name=name;
            this.hot=hot;
            this.province=province;
            this.introduce=introduce;
            this.context=context;
            this.focus=focus;
            this.schoolid=schoolid;
            // Uses getEqualQueue, so image requests share the queue that onDestroy stops.
            RequestQueue mQueue = getEqualQueue();
            mImageLoader = new ImageLoader(mQueue, new BitmapCache1());
        }

        @Override
        public int getCount() {
            // Row count follows name alone.
            return name.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a school entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ViewHoldercity holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                // Inflated with no parent, so the row's root layout params come from the list when
                // it is added.
                convertView = mInflater.inflate(R.layout.item_equal_school, null);

                // Creates a ViewHolder and store references to the children views
                // we want to bind data to.
                holder = new ViewHoldercity();
                holder.hot_or_nohot_equal= (ImageView) convertView.findViewById(R.id.hot_or_nohot_equal);
                holder.school_name_equal= (TextView) convertView.findViewById(R.id.school_name_equal);
                holder.school_sign_equal= (ImageView) convertView.findViewById(R.id.school_sign_equal);
                holder.query_about= (TextView) convertView.findViewById(R.id.query_about_equal);
                holder.wherr_querry= (TextView) convertView.findViewById(R.id.equal_iswhree);

                convertView.setTag(holder);


            }else {
                // Get the ViewHolder back to get fast access to the views.
                holder = (ViewHoldercity) convertView.getTag();

            }

            // Bind the data efficiently with the holder.
            holder.hot_or_nohot_equal.setImageResource(0);
            // hot is compared as text, so only a value whose string is exactly "true" shows the
            // icon. The icon is cleared just above because recycled rows keep their old image.
            if(hot.get(position).toString().equals("true")){
                holder.hot_or_nohot_equal.setImageResource(R.mipmap.hotyou);
            }

            holder.school_name_equal.setText(name.get(position).toString());
            holder.wherr_querry.setText(province.get(position).toString()+"");
            holder.query_about.setText(introduce.get(position).toString()+"");
            ImageView imageView = (ImageView)convertView.findViewById(R.id.school_sign_equal);
            // Cleared so a recycled row does not keep the previous school's logo while the new one
            // loads; the listener shows the rotate icon until the image arrives and the delete
            // icon on error.
            holder.school_sign_equal.setImageResource(0);
            ImageLoader.ImageListener listener =
                    ImageLoader.getImageListener(imageView,
                            android.R.drawable.ic_menu_rotate,
                            android.R.drawable.ic_delete);
            System.out.println("同等院校获取图片的网址是"+logo.get(position).toString()+"学校名称"+name.get(position));
            // The cache is keyed by the full logo URL built in getinfo_equalall.
            mImageLoader.get(logo.get(position).toString(), listener);

            //替换其中一个学校
            final TextView quxiao_equal_button = (TextView)convertView.findViewById(R.id.quxiao_equal_button);
            // Replace button: writes the school at this position from the static result list into
            // QueryActivity.list at QueryActivity.POSTION, then closes. The position must be
            // within that static list's size.
            quxiao_equal_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("点击了哈哈"+QueryActivity.POSTION+"----------------将要替换的那个postion"+position);
                    //获取正在操作的那个list
                    //得到position，让list集合指定的元素进行变化
                    queryInfoAll=getList_equalschool_allinfo.get(position);
                    QueryActivity.list.set(QueryActivity.POSTION,queryInfoAll);
                    EqualActivity.this.finish();

                }
            });
            /*
            点击学校标志，弹出学校的具体信息
             */
                ImageView start_query_equal= (ImageView) convertView.findViewById(R.id.start_query_equal);
            ImageView school_sign_equal= (ImageView) convertView.findViewById(R.id.school_sign_equal);
            school_sign_equal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The detail URL is the web base, "app/school/detail/", the school id, then
                    // WishActivity's province, subject and batch values joined by slashes; the id
                    // is also passed on its own, cast to String.
                    context.startActivity(new Intent().setClass(context, DetailActivity.class).putExtra("url", UserInformation.getInstance().getWebUrl() + "app/school/detail/" + schoolid.get(position) + "/" + WishActivity.choice_provicetycode
                            + "/" + WishActivity.liberal + "/" + WishActivity.choice_batchcode).putExtra("schoolId",(String) schoolid.get(position)));
                }
            });
            LinearLayout info_equal= (LinearLayout) convertView.findViewById(R.id.info_equal_all);
                return convertView;
            }

        @Override
        public void doRespnse(String response, int discode) {

        }

        }

    /**
     * Static, so it holds no reference to the activity; it is an LRU cache of bitmaps keyed by
     * URL.
     */
    static class BitmapCache1 implements ImageLoader.ImageCache {
        private LruCache<String, Bitmap> mCache;

        public BitmapCache1() {
            // Capacity is counted in bytes, 10 * 1024 * 1024 = 10485760, because sizeOf below
            // measures each bitmap in bytes.
            int maxSize = 10 * 1024 * 1024;
            mCache = new LruCache<String, Bitmap>(maxSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Size is bytes per row times rows; a 100 x 100 ARGB_8888 bitmap is 400 * 100
                    // = 40000 bytes.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
            }
        @Override
        public Bitmap getBitmap(String url) {
            return mCache.get(url);
        }
        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            mCache.put(url, bitmap);
        }

    }


/**
 * Holds two int fields and two String fields, each with a getter and a setter and no other logic.
 */
class Equalinfo{

    int hot_or_nohot_equal;
    int school_sign_equal;
    String school_name_equal;
    String quxiao_equal;

    public String getQuxiao_equal() {
        return quxiao_equal;
    }

    public void setQuxiao_equal(String quxiao_equal) {
        this.quxiao_equal = quxiao_equal;
    }

    public int getHot_or_nohot_equal() {
        return hot_or_nohot_equal;
    }

    public void setHot_or_nohot_equal(int hot_or_nohot_equal) {
        this.hot_or_nohot_equal = hot_or_nohot_equal;
    }

    public int getSchool_sign_equal() {
        return school_sign_equal;
    }

    public void setSchool_sign_equal(int school_sign_equal) {
        this.school_sign_equal = school_sign_equal;
    }

    public String getSchool_name_equal() {
        return school_name_equal;
    }

    public void setSchool_name_equal(String school_name_equal) {
        this.school_name_equal = school_name_equal;
    }
}

    // ViewHolder类
    final class ViewHoldercity {

        /**
         * Caches child views found once when a row is inflated; getView fills five of them and
         * looks up the replace button and logo again by id on each call.
         */
        ImageView hot_or_nohot_equal;

        TextView school_name_equal;
        ImageView school_sign_equal;
        TextView query_about;
        Button quxiao_equal_button;
        TextView wherr_querry;
        FrameLayout quxiao_equal;
        TextView islook_query;


    }
    }
