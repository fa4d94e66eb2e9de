/*
 * Shows the user's daily sign-in state and lets them sign in. onCreate posts the device and user
 * ids to the sign-base endpoint, and doRespnse parses the reply into userInfo, shows maxDay and
 * posts message 291 so handler calls initView to draw the button. A tap on the button, once
 * userInfo exists and its status is "1", posts the same ids to the sign endpoint, and that reply
 * selects message 292 or 293 to redraw it. The requestType given to NoteVolley.postnum is what
 * doRespnse branches on to tell the two replies apart.
 */
package com.obtevan.student.com.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.UserInfo;
import com.obtevan.student.com.tools.UserInformation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends AppCompatActivity implements View.OnClickListener,NoteVolley.willdo{

    private ImageButton imagebtn_exit_sign;//退出签到页面的按钮
    TextView tv_days_sign;
    FrameLayout layout_btn_sign;
    ImageButton imagebtn_icon_sign;
    TextView tv_btn_sign;

     /**
      * Both endpoints take their host from RegisterBaseActivity.segment as it is when the activity
      * is constructed.
      */
     String url_getsignbase = "http://"+ RegisterBaseActivity.segment+"/Vita/getsignbase.do";//签到基础信息网址接口
    String url_sign = "http://"+ RegisterBaseActivity.segment+"/Vita/sign.do";//点击签到网址接口
	/**
	 * Null until the sign-base reply parses, and reset to null if parsing fails; onClick relies on
	 * this to ignore taps before valid state exists.
	 */
	UserInfo userInfo;
	
    /**
     * Created while the activity is constructed, so handleMessage runs on that thread and the view
     * updates below happen there.
     */
    Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what==291) {
				initView();
			}else if (msg.what==292) {
				layout_btn_sign.setBackgroundResource(R.mipmap.yiqiandao);
				imagebtn_icon_sign.setImageResource(R.mipmap.chenggong);
				tv_btn_sign.setText("签到成功");
				// Marking the status "2" makes any later tap show the already-signed toast instead
				// of posting again.
				userInfo.setSignStatus("2");
			} else if (msg.what==293) {
				// The status is left as it was, so a later tap posts the sign request again.
				layout_btn_sign.setBackgroundResource(R.mipmap.weiqiandao);
				imagebtn_icon_sign.setImageResource(R.mipmap.qiandao1);
				tv_btn_sign.setText("签到失败点击重签");
			}
		};
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        //找控件
        tv_days_sign=(TextView)findViewById(R.id.tv_days_sign);
        imagebtn_exit_sign=(ImageButton)findViewById(R.id.imagebtn_exit_sign);
        imagebtn_exit_sign.setOnClickListener(this);
        layout_btn_sign=(FrameLayout)findViewById(R.id.layout_btn_sign);
        layout_btn_sign.setOnClickListener(this);
        imagebtn_icon_sign=(ImageButton)findViewById(R.id.imagebtn_icon_sign);
        tv_btn_sign=(TextView)findViewById(R.id.tv_btn_sign);
        //网络联网
        HashMap<String, String> hashMap=new HashMap<String, String>();
		hashMap.put("deviceType", UserInformation.getInstance().getDeviceType());
		hashMap.put("deviceId", UserInformation.getInstance().getDeviceId());
		hashMap.put("userId", UserInformation.getInstance().getUserId());
		//请求数据
		NoteVolley.postnum(url_getsignbase, this,this
				,hashMap,0);
    }

    public void initView() {
    	// Only "1" counts as not signed; any other value draws the signed state.
    	if (userInfo.getSignStatus().equals("1")) {
    		//未签到
    		layout_btn_sign.setBackgroundResource(R.mipmap.weiqiandao);
    		imagebtn_icon_sign.setImageResource(R.mipmap.qiandao1);
    		tv_btn_sign.setText("您还未签到");
		}else {
			//已签到
			layout_btn_sign.setBackgroundResource(R.mipmap.yiqiandao);
			imagebtn_icon_sign.setImageResource(R.mipmap.chenggong);
    		tv_btn_sign.setText("签到成功");
		}
	}
	@Override
	public void onClick(View v) {
        switch (v.getId()){
            case R.id.imagebtn_exit_sign://退出
                finish();
                break;
            case R.id.layout_btn_sign:
            	// Taps before the base reply has parsed, or after it failed, do nothing.
            	if (userInfo == null) {
            		break;
            	}
            	if (userInfo.getSignStatus().equals("1")) {
                    HashMap<String, String> hashMap=new HashMap<String, String>();
                    hashMap.put("deviceType", UserInformation.getInstance().getDeviceType());
                    hashMap.put("deviceId", UserInformation.getInstance().getDeviceId());
                    hashMap.put("userId", UserInformation.getInstance().getUserId());
                    //请求数据
                    NoteVolley.postnum(url_sign, this,this
                            ,hashMap,1);
				}else {
					Toast.makeText(this, "你今天已经签到了",Toast.LENGTH_SHORT).show();
				}
        }
		
	}
	@Override
	public void doRespnse(String response, int requestType) {
		System.out.println("这里签到信息是"+response);
		if (requestType==0) {
            //基础信息
            JSONObject jsonObject =new NoteVolley().changetojson(response);
            JSONObject jsonObject1 = null;
			// getJSONObject and getString throw if Response, maxDay or signStatus is missing; the
			// catch then clears userInfo and skips message 291, so the button keeps its layout
			// state.
			try {
				jsonObject1 = jsonObject.getJSONObject("Response");
				userInfo=new UserInfo();
				userInfo.setMaxDay(jsonObject1.getString("maxDay"));
				userInfo.setSignStatus(jsonObject1.getString("signStatus"));
				tv_days_sign.setText(jsonObject1.getString("maxDay"));
			} catch (Exception e) {
				e.printStackTrace();
				userInfo = null;
				return;
			}
            handler.sendEmptyMessage(291);
		}else if (requestType==1) {
			//点击签到
			JSONObject jsonObject =new NoteVolley().changetojson(response);
			try {
				// Only the exact code "000000" counts as success; any other code posts 293, and a
				// missing resultCode throws and posts nothing.
				if (jsonObject.getString("resultCode").equals("000000")) {
					//成功
					handler.sendEmptyMessage(292);
				}else {
					//失败
					handler.sendEmptyMessage(293);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
}
