/*
 * Query form for filling in college applications: the user picks a province of origin, a batch,
 * arts or science, and enters a total score, then submits. The choices live in static fields that
 * other screens read; for example, SourceActivity lists the provicety names. Tapping the province
 * row fetches provinces with Volley and opens SourceActivity for request 10, and the batch row
 * opens BatchActivity for request 11. Submitting posts the form through NoteVolley. A "000000"
 * reply opens the payment screen for REQUEST_PAY, and a result of 100 from that screen opens
 * QueryActivity with the selection and order identifiers.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.obtevan.student.com.me.dingdongbi.DingDongBiBuyPayActivity;
import com.obtevan.student.com.notework.NoteVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填报志愿查询页面
 */
public class WishActivity extends Activity implements View.OnClickListener ,NoteVolley.willdo {
    FrameLayout queryhistory_fra;//查询历史
    /**
     * choice_provicetycode is set in onActivityResult by matching the picked province name; both
     * values are sent as "province" and "batch" on submit.
     */
    public static String choice_provicetycode=null,choice_batchcode=null;//省份的选择，，批次的选择
    EditText fillwish_fenshu;//分数
    public static String totalScores=null;//总分
    Button wish_query;//查询按钮
    RelativeLayout fillwish_fenshu_fenshu_tianjia;
    private static final int REQUESTCODE_GET_PAYMENT=0;

    private static final int REQUEST_PAY = 1;
    private static final int REQUEST_GETORDER = 2;
    private ProgressDialog pd;
    private RequestQueue queue;

    TextView batch_fillwish_txt;
    ImageButton imagebtn_exit_wish;
    LinearLayout shengyuandi_jinru,luqupici_jinru;//生源地点击的跳转
    static String city,pici;
    TextView shengyuandi_jinru_txt,fillwish_wenke,fillwish_like;
    /**
     * Parallel lists: the name at index i in provicety has its code at index i in provicetycode.
     * getprovice replaces both each time it succeeds.
     */
    public static List provicety=new ArrayList<>();
    public static List provicetycode=new ArrayList<>();
    /**
     * "2" means arts and "1" means science, as set by the two toggles; init resets it to "2" so it
     * matches the toggle that looks selected when the screen opens.
     */
    public static String liberal="2";//默认是文科
    //填报志愿查询省
    String urlnext = "http://" + RegisterBaseActivity.segment + "/Common/getprovince.do";
    //提交查询学校信息
    String urlquerry = "http://" + RegisterBaseActivity.segment + "/Wish/submitwish.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish);
        init();
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
    public void  init(){

        queryhistory_fra=(FrameLayout) findViewById(R.id.queryhistory_fra);queryhistory_fra.setOnClickListener(this);
        //批次
        batch_fillwish_txt=(TextView) findViewById(R.id.batch_fillwish_txt);
        //返回按钮
        imagebtn_exit_wish=(ImageButton) findViewById(R.id.imagebtn_exit_wish);
        imagebtn_exit_wish.setOnClickListener(this);
        //获取生源地列表
        shengyuandi_jinru=(LinearLayout) findViewById(R.id.shengyuandi_jinru);
        shengyuandi_jinru.setOnClickListener(this);
        //批次跳转
        luqupici_jinru=(LinearLayout) findViewById(R.id.luqupici_jinru);
        luqupici_jinru.setOnClickListener(this);
        //文科
        fillwish_wenke=(TextView) findViewById(R.id.fillwish_wenke);
        fillwish_wenke.setOnClickListener(this);
        liberal="2";//打开时选中的是文科
        //理科
        fillwish_like=(TextView) findViewById(R.id.fillwish_like);
        fillwish_like.setOnClickListener(this);
        //分数添加
        fillwish_fenshu_fenshu_tianjia=(RelativeLayout) findViewById(R.id.fillwish_fenshu_fenshu_tianjia);
        fillwish_fenshu_fenshu_tianjia.setOnClickListener(this);
        //分数编辑框
        fillwish_fenshu=(EditText) findViewById(R.id.fillwish_fenshu);fillwish_fenshu.setOnClickListener(this);
        //生源地列表内容
        shengyuandi_jinru_txt=(TextView) findViewById(R.id.shengyuandi_jinru_txt);
        shengyuandi_jinru.setOnClickListener(this);
        //查询按钮
        wish_query=(Button) findViewById(R.id.wish_query);
        wish_query.setOnClickListener(this);



    }
    /**
     * Message 291 dismisses the loading dialog opened when the province row is tapped; every
     * outcome of getprovice (success, bad result code, network error) sends it.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==291){
                pd.dismiss();
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回
            case R.id.imagebtn_exit_wish:
                finish();
                break;
            //查询历史
            case R.id.queryhistory_fra:
                startActivity(new Intent().setClass(this,QueryHistory.class));
                break;
            //生源地
            case R.id.shengyuandi_jinru:
               // The dialog is shown before the request starts, so pd is set by the time any 291
               // message arrives.
               pd = ProgressDialog.show(this, "数据加载中", "加载中，请稍后……");
                getprovice();
                break;
            //批次
            case R.id.luqupici_jinru:
                startActivityForResult(new Intent().setClass(this,BatchActivity.class),11);
                break;
            //文科
            case R.id.fillwish_wenke:
                fillwish_like.setBackgroundResource(R.drawable.educationguidance_ability_button2_unchecked);
                fillwish_wenke.setBackgroundResource(R.drawable.educationguidance_ability_button1_checked);
                fillwish_wenke.setTextColor(getResources().getColor(R.color.item_white));
                fillwish_like.setTextColor(getResources().getColor(R.color.text_black));
                liberal="2";
                break;
            //理科
            case R.id.fillwish_like:
                fillwish_like.setBackgroundResource(R.drawable.educationguidance_ability_button2_checked);
                fillwish_wenke.setBackgroundResource(R.drawable.educationguidance_ability_button1_unchecked);
                liberal="1";
                fillwish_like.setTextColor(getResources().getColor(R.color.item_white));
                fillwish_wenke.setTextColor(getResources().getColor(R.color.text_black));
                break;
            //查询
            case R.id.wish_query:
                // The score is stored before validation, so totalScores changes even when one of
                // the checks below stops the submit.
                totalScores=fillwish_fenshu.getText().toString();
                Log.d("WishActivity","这里是过去到的学校信息:"+liberal+"省:"+choice_provicetycode);
                // Checks run in order (province, batch, then score), and the first one that fails
                // shows its toast and leaves the switch, so only one message appears.
                if ("请选择".equals(shengyuandi_jinru_txt.getText().toString())){
                    Toast.makeText(this,"请选择生源地",Toast.LENGTH_SHORT).show();
                    break;
                }
                if ("请选择".equals(batch_fillwish_txt.getText().toString())){
                    Toast.makeText(this,"请选择批次",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only an empty field is rejected here; the score text is sent as typed.
                if (("").equals(fillwish_fenshu.getText().toString())){
                    Toast.makeText(this,"请输入成绩",Toast.LENGTH_SHORT).show();
                    break;
                }else {
                    HashMap paramsmap = new HashMap<>();
                    TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                    // Reading the device ID needs the phone-state permission; the value goes out
                    // as "deviceId" with deviceType "2".
                    String szImei = TelephonyMgr.getDeviceId();
                    paramsmap.put("deviceType", 2 + "");
                    paramsmap.put("deviceId", szImei);
                    paramsmap.put("userId", LoginActivity.login_userid);
                    paramsmap.put("province",choice_provicetycode);
                    paramsmap.put("batch",choice_batchcode);
                    paramsmap.put("liberal",liberal);
                    paramsmap.put("totalScores",totalScores);
                    System.out.println("这里查询学校上传的map为：" + paramsmap);
                    // The response comes back through doRespnse with request code
                    // REQUEST_GETORDER, because this activity is passed as the callback.
                    NoteVolley.postnum(urlquerry, this, this, paramsmap, REQUEST_GETORDER);

                }


                break;
            default:
                break;
        }

    }
    /***
     * 返回给服务器地址生源地列表
     */
    public void getprovice() {
        // 定义请求队列
        if (queue == null) {
            // The queue is created once, reused by later calls, and stopped in onDestroy.
            queue = Volley.newRequestQueue(this);
        }
        StringRequest request = new StringRequest(Request.Method.POST, urlnext, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("获取省市请求结果", "post请求成功：" + response);
                NoteVolley noteVolley = new NoteVolley();
                JSONObject citylist = noteVolley.changetojson(response);
                System.out.println("这里的区县结果是" + noteVolley.citylist(citylist, WishActivity.this));
                // The province names and codes are parsed from the same JSON object, so their
                // indexes line up.
                provicety = noteVolley.provincelist(citylist, WishActivity.this);
                System.out.println("这里是省的集合结果" + provicety);
                provicetycode = noteVolley.provincecodelist(citylist, WishActivity.this);
                System.out.println("这里是省编码code的集合结果" + provicetycode);

                String resultcode = null;
                resultcode = noteVolley.jiexi(citylist, WishActivity.this);
                // Only "000000" opens the picker. The flag is set first so that SourceActivity
                // returns its choice as result 10 with a "city" extra, and the dialog is dismissed
                // before the new screen starts.
                if (resultcode.equals("000000")) {
                     SourceActivity.source_activity_bollean=true;
                    handler.sendEmptyMessage(291);
                    startActivityForResult(new Intent().setClass(WishActivity.this,SourceActivity.class),10);
                } else {
                    handler.sendEmptyMessage(291);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("获取省请求结果：", "post请求失败" + error.toString());
                Toast.makeText(WishActivity.this, "请检查网络或其他", Toast.LENGTH_LONG).show();
                handler.sendEmptyMessage(291);
            }
        }) {
            // The POST body carries only the logged-in userId; the headers also carry userId,
            // passed through NoteVolley.addKey, whose returned map is what gets sent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // 在这里设置需要post的参数
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", LoginActivity.login_userid);
                System.out.println("获取省这里登录成功后的返回userID的结果是：" + LoginActivity.login_userid);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley volley = new NoteVolley();
                HashMap<String, String> headersmap = new HashMap<String, String>();
                headersmap.put("userId", LoginActivity.login_userid);
                return volley.addKey(headersmap);
            }
        };

        // post请求添加到请求队列
        queue.add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code is found by name: if the returned city equals provicety.get(3), then
        // choice_provicetycode becomes provicetycode.get(3). The cancel placeholder "请选择" matches
        // no province, so the earlier code is kept.
        if (requestCode==10){//生源地
            city=data.getStringExtra("city");
            if (city==null){
                shengyuandi_jinru_txt.setText("请选择");
            }else {
                System.out.println("这里的城市是" + data.getStringExtra("city"));
            }
            shengyuandi_jinru_txt.setText(city);
            for (int i=0;i<provicety.size();i++){
                if (provicety.get(i).toString().equals(city)){
                    choice_provicetycode=provicetycode.get(i).toString();
                    System.out.println("这里的省份code吗为"+choice_provicetycode);
                }
            }



        }else if (requestCode == 11){//批次
            // BatchActivity returns the batch label under the key "falg"; a missing value puts the
            // placeholder back, which makes submit ask for a batch again.
            pici=data.getStringExtra("falg");
            System.out.println("这里的批次是"+data.getStringExtra("falg"));
            if (pici == null) {
                batch_fillwish_txt.setText("请选择");
            } else {
                batch_fillwish_txt.setText(pici);
            }
        }else if ( requestCode == REQUEST_PAY) {//填报志愿的支付
            // Only result 100 from the payment screen opens the results page; any other result
            // leaves the form as it is.
            if (resultCode == 100){
            startActivity(new Intent()
                    .setClass(this,QueryActivity.class)
                    .putExtra("subject",liberal)
                    .putExtra("provinceId",choice_provicetycode)
                    .putExtra("banchCode",choice_batchcode)
                    .putExtra("recordid",data.getStringExtra("recordid"))//支付页返回的订单
                    .putExtra("order",data.getStringExtra("order")));

        }
        }
    }
    @Override
    public void doRespnse(String jsonString, int requestCode) {
        if (requestCode==REQUEST_GETORDER){
            try {
                System.out.println("获取学校的数据是："+jsonString);
                NoteVolley volley = new NoteVolley();
              JSONObject jlist = volley.changetojson(jsonString);
                String resultCode = jlist.getString("resultCode");
                if (resultCode.equals("000000")){
                    // orderno, amount and recordid from orderInfo go to the payment screen, along
                    // with "falg" set to "fillwish". A missing key throws JSONException, which is
                    // caught, so no payment screen opens.
                    JSONObject orderInfo = jlist.getJSONObject("orderInfo");
                    Intent intent=new Intent();
                    intent.putExtra("order", orderInfo.getString("orderno"));
                    intent.putExtra("money",orderInfo.getString("amount"));
                    intent.putExtra("recordid",orderInfo.getString("recordid"));
                    intent.putExtra("falg","fillwish");
                    startActivityForResult(intent.setClass(this, DingDongBiBuyPayActivity.class), REQUEST_PAY);

               }else {
                    Toast.makeText(this, "当前没有需要支付的订单", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
}}
