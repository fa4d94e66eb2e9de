/*
 * Lets the signed-in user set a new password after confirming an SMS code sent for the phone
 * number shown on screen. Tapping the code button starts a 60-second MyCount countdown that locks
 * that button, and asks the server to send the code. Tapping the finish button checks the new
 * password's length, then POSTs the hashed password, the typed code and device details through a
 * Volley queue created on first use. A "000000" reply closes the screen with result code 49 for
 * the caller. onDestroy cancels the countdown and stops the queue so neither outlives the screen.
 */
package com.obtevan.student.com.me.personal_information;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.obtevan.student.com.notework.NoteVolley;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//在个人信息之中更改密码的页面
public class ChangkeyActivity extends AppCompatActivity implements View.OnClickListener {
    FrameLayout changkey_finish;
    //完成
    Button changekey_gettest, changkey_over;
    //重置密码的
    EditText changkey_newpassword;
//输入验证码
    EditText changgekey_gettest_phone;
    //即将更改密码的手机号
    TextView willchangekeyphone;
/**
 * 控制按钮是否显示密码
 */
boolean  isShowPassword=false;
    /**
     * Built once when the activity instance is created, from whatever RegisterBaseActivity.segment
     * holds at that moment, so a later change to segment does not reach this screen.
     */
    String url_cahngekeybyphone = "http://" + RegisterBaseActivity.segment + "/User/changepwdbyphone.do";

    NoteVolley noteVolley = new NoteVolley();

    /**
     * Replaced each time the code button is pressed; kept in a field so onDestroy can cancel the
     * running countdown.
     */
    MyCount mc;
    /**
     * Null until the first submit, then reused for every later submit; onDestroy checks for null
     * because the user may leave without submitting.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_phone);
        init();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further onTick or onFinish calls from writing to the button of a
        // destroyed screen.
        if (mc != null) {
            mc.cancel();
        }
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Binds the views and listeners, so it must run after setContentView or findViewById finds
     * nothing. The phone label is filled from the static PersonalInfActivity.phone_getfrom, so
     * that value must be set before this screen opens.
     */
    public void init() {
        changkey_finish = (FrameLayout) findViewById(R.id.changkey_finish);
        changkey_finish.setOnClickListener(this);

        changkey_over = (Button) findViewById(R.id.changkey_over);
        changkey_over.setOnClickListener(this);

        changekey_gettest = (Button) findViewById(R.id.changekey_gettest);
        changekey_gettest.setOnClickListener(this);

        changkey_newpassword = (EditText) findViewById(R.id.changkey_newpassword);

        changgekey_gettest_phone = (EditText) findViewById(R.id.changgekey_gettest_phone);

        willchangekeyphone = (TextView) findViewById(R.id.willchangekeyphone);
        //显示这个手机号传值过来的
        willchangekeyphone.setText(PersonalInfActivity.phone_getfrom);

        // HideReturnsTransformationMethod shows the typed text plainly and
        // PasswordTransformationMethod masks it; isShowPassword records which one is active, so
        // the flag, the input and the icon change together on each tap.
        final ImageButton btnKeyShowType=(ImageButton) findViewById(R.id.btnKeyShowType);
        btnKeyShowType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageButton btnType=(ImageButton)v;
                //当前显示明文--设置为隐藏密码
                if(isShowPassword){
                    changkey_newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPassword=false;
                    btnType.setImageResource(R.mipmap.password_off);
                }
                //当前隐藏密码--设置为显示明文
                else{
                    changkey_newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowPassword=true;
                    btnType.setImageResource(R.mipmap.password_on);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changkey_finish:
                finish();
                break;

            //点击完成
            case R.id.changkey_over:
                // Needs at least six characters: a 6-character password is sent, while a
                // 5-character one only shows the toast. The code field is not checked before
                // sending.
                if (changkey_newpassword.getText().toString().length() > 5) {
                    System.out.println("通过手机该密码的访问网址结果：" + url_cahngekeybyphone);
                    if (queue == null) {
                        queue = Volley.newRequestQueue(ChangkeyActivity.this);
                    }
                    StringRequest request = new StringRequest(Request.Method.POST, url_cahngekeybyphone, new Response.Listener<String>() {
                        //请求成功返回回来的消息
                        @Override
                        public void onResponse(String response) {

                            Log.i("请求结果", "post请求成功" + response);
                            JSONObject jsonObject = null;
                            jsonObject = noteVolley.changetojson(response);
                            String requestResult = noteVolley.jiexi(jsonObject, ChangkeyActivity.this);
                            System.out.println("修改密码的返回码结果是：" + requestResult);

                            //更改成功
                            if (requestResult.equals("000000")) {
                                // Hands back the intent that started this screen, so the caller
                                // gets its own extras together with code 49. Any other reply code
                                // leaves the screen open.
                                Intent intent = getIntent();
                                //第2个参数setResult就是传递码
                                ChangkeyActivity.this.setResult(49, intent);
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.i("请求结果", "post请求失败" + volleyError.toString());
                            Toast.makeText(ChangkeyActivity.this, "请检查网络或其他", Toast.LENGTH_LONG).show();
                        }
                    }) {

                        //添加获取到的参数
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Body of the POST. deviceType is fixed at "2", deviceId comes from
                            // TelephonyManager.getDeviceId, which needs the phone-state
                            // permission, and the password is sent only after
                            // NoteVolley.MD5password. The two text fields are read when Volley
                            // asks for the body, not at the moment the button was tapped.
                            HashMap<String, String> map = new HashMap<>();
                            TelephonyManager TelephonyMgr = (TelephonyManager) ChangkeyActivity.this.getSystemService(ChangkeyActivity.this.TELEPHONY_SERVICE);
                            String szImei = TelephonyMgr.getDeviceId();
                            map.put("deviceType","2");
                            map.put("deviceId", szImei);
                            map.put("userId", LoginActivity.login_userid);
                            map.put("password", NoteVolley.MD5password(changkey_newpassword.getText().toString()));
                            map.put("validCode", changgekey_gettest_phone.getText().toString());
                            return map;
                        }

                        //请求头参数的添加
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {

                            // Builds the same five entries as the body and passes them to
                            // NoteVolley.addKey; the map it returns becomes the request headers.
                            NoteVolley noteVolley = new NoteVolley();
                            HashMap<String, String> map = new HashMap<>();
                            TelephonyManager TelephonyMgr = (TelephonyManager) ChangkeyActivity.this.getSystemService(ChangkeyActivity.this.TELEPHONY_SERVICE);
                            String szImei = TelephonyMgr.getDeviceId();
                            map.put("deviceType","2");
                            map.put("deviceId", szImei);
                            map.put("userId", LoginActivity.login_userid);
                            map.put("password", NoteVolley.MD5password(changkey_newpassword.getText().toString()));
                            map.put("validCode", changgekey_gettest_phone.getText().toString());
                            return noteVolley.addKey(map);
                        }
                    };

                    queue.add(request);

                } else
                    Toast.makeText(ChangkeyActivity.this, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
                break;

            //点击获取验证码
            case R.id.changekey_gettest:
                // 60000 ms in 1000 ms steps gives a countdown of about sixty ticks. The timer
                // starts before the code request is sent and runs whether or not that request
                // succeeds.
                mc = new MyCount(60000, 1000);
                mc.start();
                HashMap<String, String> hashMap1 = new HashMap<>();
                hashMap1.put("userId", LoginActivity.login_userid);

                // Only userId goes in the request; sending it is left to NoteVolley.noteget.
                noteVolley.noteget(ChangkeyActivity.this, "http://" + RegisterBaseActivity.segment + "/User/putunbundling.do", hashMap1);
                System.out.println("短信验证码的网址结果：http://" + RegisterBaseActivity.segment + "/User/putunbundling/" + LoginActivity.login_userid + ".do");
                break;

        }
    }

    //倒计时
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * millisUntilFinished / 1000 truncates, so 59999 ms shows "59秒后重发". setClickable(false)
         * stops taps on the button while the countdown runs, so a second timer cannot be started.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            //剩余时间格式化为如下格式
            Date date = new Date(millisUntilFinished);
            // The formatted time is only printed to the console; the button label uses the seconds
            // count.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
            String time = sdf.format(date);
            System.out.println(time);
            changekey_gettest.setText(millisUntilFinished / 1000 + "秒后重发");
            //不允许再次点击
            changekey_gettest.setClickable(false);
        }

        /**
         * Runs when the full 60 s have elapsed, but not after cancel. It restores the label and
         * makes the button tappable so a new code can be requested.
         */
        @Override
        public void onFinish() {
            //倒计时结束
            changekey_gettest.setText("重新发送");
            //允许再次点击
            changekey_gettest.setClickable(true);
        }
    }
}
