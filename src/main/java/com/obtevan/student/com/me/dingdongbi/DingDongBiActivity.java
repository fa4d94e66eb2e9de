/*
 * Shows the user's nickname and current balance, and links to the history and top-up screens.
 * Every onResume posts the user, member type and device ids to the balance endpoint; doRespnse
 * stores the returned BALANCE in money and posts message 291, and handler then writes money into
 * tv_more_dingdongbi.
 */
package com.obtevan.student.com.me.dingdongbi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.UserInformation;

import java.util.HashMap;

import org.json.JSONException;

public class DingDongBiActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo{

    ImageButton btn_exit_dingdongbi;
    LinearLayout layout_more_dingdongbi;
    LinearLayout layout_buy_dingdongbi;
    TextView tv_more_dingdongbi;
    ProgressDialog pd;
    /**
     * Created during construction, so the text update in handleMessage runs on the activity's
     * thread; it reads the money field that doRespnse set before posting.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 291){
                tv_more_dingdongbi.setText(money);
            }

        }
    };
    /**
     * Starts empty and keeps its last value when a reply fails to parse.
     */
    String money = "";
    String url_getmoney = "http://"+RegisterBaseActivity.segment+"/Fund/findbalance.do";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdongbi);
        // Views are bound here in onCreate, which runs before onResume sends the request, so
        // tv_more_dingdongbi is set by the time handler uses it.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate refreshes the balance each time the screen returns
        // to the front, for example after coming back from the buy page.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", LoginActivity.login_userid);
        hashMap.put("membertype", "1");
        hashMap.put("deviceType", UserInformation.getInstance().getDeviceType());
        hashMap.put("deviceId", UserInformation.getInstance().getDeviceId());
        NoteVolley.postnum(url_getmoney, DingDongBiActivity.this, this, hashMap, 0);
    }

    private void initView() {
		TextView mymoney_name=(TextView)findViewById(R.id.mymoney_name);
		mymoney_name.setText(UserInformation.getInstance().getNickName());
        btn_exit_dingdongbi = (ImageButton) findViewById(R.id.btn_exit_dingdongbi);
        btn_exit_dingdongbi.setOnClickListener(this);
        layout_more_dingdongbi = (LinearLayout) findViewById(R.id.layout_more_dingdongbi);
        layout_more_dingdongbi.setOnClickListener(this);
        layout_buy_dingdongbi = (LinearLayout) findViewById(R.id.layout_buy_dingdongbi);
        layout_buy_dingdongbi.setOnClickListener(this);
        tv_more_dingdongbi = (TextView) findViewById(R.id.tv_more_dingdongbi);
    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_exit_dingdongbi:
                finish();
                break;
            case R.id.layout_more_dingdongbi:
                intent = new Intent(DingDongBiActivity.this, DingDongBiMoreActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_buy_dingdongbi:
                intent = new Intent(DingDongBiActivity.this, DingDongBiBuyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void doRespnse(String response, int requestType) {
        NoteVolley noteVolley = new NoteVolley();
        try {
            // The reply is parsed once per field. BALANCE is read before resultCode is checked, so
            // a reply without Response or BALANCE throws into the catch and shows neither the
            // balance nor the failure toast.
            String resultCode = noteVolley.changetojson(response).getString("resultCode");
            money = noteVolley.changetojson(response).getJSONObject("Response").getString("BALANCE");
            if(resultCode.equals("000000")){
                handler.sendEmptyMessage(291);
            }else{
                Toast.makeText(DingDongBiActivity.this,"查询失败",Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
