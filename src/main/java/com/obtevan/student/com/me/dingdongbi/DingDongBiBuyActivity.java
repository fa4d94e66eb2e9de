/*
 * Offers fixed top-up options and hands the chosen pair of strings to DingDongBiBuyPayActivity.
 * The header shows the login nickname and avatar and the current balance, which is re-queried on
 * each onResume through the balance endpoint, then passed through doRespnse, the money field and
 * handler message 291. Each option layout is wired in initView to onClick, which maps its id to
 * two fixed strings for jump.
 */
package com.obtevan.student.com.me.dingdongbi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;

import java.util.HashMap;

import org.json.JSONException;

public class DingDongBiBuyActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo{

    private ImageButton btn_exit_dingdongbi_buy;
    private LinearLayout layout_10_dingdongbi_buy, layout_20_dingdongbi_buy, layout_30_dingdongbi_buy, layout_40_dingdongbi_buy, layout_50_dingdongbi_buy,
            layout_60_dingdongbi_buy, layout_80_dingdongbi_buy, layout_100_dingdongbi_buy, layout_150_dingdongbi_buy;
    private Intent intent;
    /**
     * Receives the balance; bound in initView, which runs before onResume sends the query.
     */
    TextView rest;
    String money = "";
    String url_getmoney = "http://"+RegisterBaseActivity.segment+"/Fund/findbalance.do";
    /**
     * Created during construction, so rest.setText runs on the activity's thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 291){
                rest.setText(money);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdongbi_buy);
        // 找控件
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to the front, so the balance is queried again
        // after coming back from the pay screen.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", LoginActivity.login_userid);
        hashMap.put("membertype", "1");
        hashMap.put("deviceType", UserInformation.getInstance().getDeviceType());
        hashMap.put("deviceId", UserInformation.getInstance().getDeviceId());
        NoteVolley.postnum(url_getmoney, DingDongBiBuyActivity.this,this
                ,hashMap,0);
    }
/**
 * Bound in initView with the nickname and avatar stored statically on LoginActivity; the avatar
 * goes through MyTools.down from login_headPic.
 */
TextView dingdongbi_user;
	ImageView dingdonngbi_user_inage;
    private void initView() {
    	rest = (TextView) findViewById(R.id.rest);
    	dingdongbi_user=(TextView)findViewById(R.id.dingdongbi_user);
    	dingdongbi_user.setText(LoginActivity.nickName_login);
    	dingdonngbi_user_inage=(ImageView)findViewById(R.id.dingdonngbi_user_inage);
    	MyTools myTools=new MyTools();
    	myTools.down(this, LoginActivity.login_headPic, dingdonngbi_user_inage);
    	
        btn_exit_dingdongbi_buy = (ImageButton) findViewById(R.id.btn_exit_dingdongbi_buy);
        btn_exit_dingdongbi_buy.setOnClickListener(this);
        layout_10_dingdongbi_buy = (LinearLayout) findViewById(R.id.layout_10_dingdongbi_buy);
        layout_10_dingdongbi_buy.setOnClickListener(this);
        layout_20_dingdongbi_buy = (LinearLayout) findViewById(R.id.layout_20_dingdongbi_buy);
        layout_20_dingdongbi_buy.setOnClickListener(this);
        layout_30_dingdongbi_buy = (LinearLayout) findViewById(R.id.layout_30_dingdongbi_buy);
        layout_30_dingdongbi_buy.setOnClickListener(this);
        layout_40_dingdongbi_buy = (LinearLayout) findViewById(R.id.layout_40_dingdongbi_buy);
        layout_40_dingdongbi_buy.setOnClickListener(this);
        layout_50_dingdongbi_buy = (LinearLayout) findViewById(R.id.layout_50_dingdongbi_buy);
        layout_50_dingdongbi_buy.setOnClickListener(this);
        layout_60_dingdongbi_buy = (LinearLayout) findViewById(R.id.layout_60_dingdongbi_buy);
        layout_60_dingdongbi_buy.setOnClickListener(this);
        layout_80_dingdongbi_buy = (LinearLayout) findViewById(R.id.layout_80_dingdongbi_buy);
        layout_80_dingdongbi_buy.setOnClickListener(this);
        layout_100_dingdongbi_buy = (LinearLayout) findViewById(R.id.layout_100_dingdongbi_buy);
        layout_100_dingdongbi_buy.setOnClickListener(this);
        layout_150_dingdongbi_buy = (LinearLayout) findViewById(R.id.layout_150_dingdongbi_buy);
        layout_150_dingdongbi_buy.setOnClickListener(this);
    }
    /**
     * 跳转到支付页面
     * @param num1 作为 "num" 传给支付页面
     * @param num2 作为 "num1" 传给支付页面
     */
    private void jump(String num1 , String num2){
        // The intent field is overwritten on every call, so it only ever holds the most recent
        // jump.
        intent = new Intent(DingDongBiBuyActivity.this, DingDongBiBuyPayActivity.class);
        intent.putExtra("num", num1);
        intent.putExtra("num1", num2);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each option passes its fixed pair; for example the 40 layout sends num "40" and num1
        // "500", and the 150 layout sends "150" and "1900". There is no default branch, so an
        // unmatched id does nothing.
        switch (v.getId()) {
            case R.id.btn_exit_dingdongbi_buy:
                finish();
                break;
            case R.id.layout_10_dingdongbi_buy:
                jump("10","50");
                break;
            case R.id.layout_20_dingdongbi_buy:
                jump("20","100");
                break;
            case R.id.layout_30_dingdongbi_buy:
                jump("30","300");
                break;
            case R.id.layout_40_dingdongbi_buy:
                jump("40", "500");
                break;
            case R.id.layout_50_dingdongbi_buy:
                jump("50","800");
                break;
            case R.id.layout_60_dingdongbi_buy:
                jump("60","1000");
                break;
            case R.id.layout_80_dingdongbi_buy:
                jump("80","1200");
                break;
            case R.id.layout_100_dingdongbi_buy:
                jump("100", "1500");
                break;
            case R.id.layout_150_dingdongbi_buy:
                jump("150", "1900");
                break;
        }
    }

    @Override
    public void doRespnse(String response, int requestType) {
        NoteVolley noteVolley = new NoteVolley();
        try {
            // The reply is parsed once per field. BALANCE is read before resultCode is checked, so
            // if Response or BALANCE is absent the catch runs and neither the balance update nor
            // the toast happens; a non-success code that carries a BALANCE still stores it in
            // money without showing it.
            String resultCode = noteVolley.changetojson(response).getString("resultCode");
            money = noteVolley.changetojson(response).getJSONObject("Response").getString("BALANCE");
            // Only "000000" triggers the display; any other code shows the query-failed toast.
            if(resultCode.equals("000000")){
                handler.sendEmptyMessage(291);
            }else{
                Toast.makeText(DingDongBiBuyActivity.this,"查询失败",Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
