/*
 * Binds a new phone number to the logged-in user as the second step of changing the phone. The
 * user types the new number and asks for a verification code. That starts a 60-second countdown on
 * the send button and fires a GET through NoteVolley. The user then submits the number and code in
 * a POST to bindphone, and a '000000' status opens PersonalInfActivity. The countdown timer and
 * request queue are fields so onDestroy can cancel and stop them, and a call icon dials a fixed
 * number.
 */
package com.obtevan.student.com.me.personal_information;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChangPhoneActivityOver extends AppCompatActivity implements View.OnClickListener{
    FrameLayout changephone_finish_over;
    ImageView changephone_call_over;
    Button changephone_next_over;
    EditText changphone_over_test;
    EditText changphone_over_testcode;
    Button changphone_phone_new;
    /**
     * Both URLs are fixed at construction from the static host segment. bindphone receives the
     * number plus code, and putvalidcode receives the typed number.
     */
    String nrl_changphoneovee="http://"+RegisterBaseActivity.segment+"/User/bindphone.do";
    String url_getvoailcode="http://"+RegisterBaseActivity.segment+"/User/putvalidcode.do";
    /**
     * Holds the running countdown so onDestroy can cancel it; a new timer replaces it on every
     * code request.
     */
    MyCount mc;
    /**
     * Created on the first submit and reused until onDestroy stops it.
     */
    RequestQueue queue1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_over);
        init();
    }

    public void init()
    {
        changephone_finish_over= (FrameLayout) findViewById(R.id.changephone_finish_over);
        changephone_finish_over.setOnClickListener(this);
        changephone_call_over= (ImageView) findViewById(R.id.changephone_call_over);
        changephone_call_over.setOnClickListener(this);
        changephone_next_over= (Button) findViewById(R.id.changephone_next_over);
        changephone_next_over.setOnClickListener(this);
        changphone_phone_new= (Button) findViewById(R.id.changphone_phone_new);
        changphone_phone_new.setOnClickListener(this);
        changphone_over_test= (EditText) findViewById(R.id.changphone_over_test);
        changphone_over_testcode= (EditText) findViewById(R.id.changphone_over_testcode);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.changephone_finish_over:
                finish();
                break;
            case R.id.changphone_phone_new:
                // 60000 ms total with a 1000 ms step gives one tick per second for a minute, and
                // each tick keeps the button disabled.
                mc = new MyCount(60000, 1000);
                mc.start();
                HashMap<String,String> hashMap=new HashMap<>();
                hashMap.put("phone",changphone_over_test.getText().toString());
                NoteVolley noteVolley=new NoteVolley();
                // The number goes out as typed, and the reply to this GET is handled inside
                // NoteVolley.noteget rather than here.
                noteVolley.noteget(ChangPhoneActivityOver.this,url_getvoailcode,hashMap);
                break;
            case R.id.changephone_next_over:
                if (queue1 == null) {
                    // This queue is built from the activity context, unlike the password screen's,
                    // which uses the application context.
                    queue1 = Volley.newRequestQueue(this);
                }
                StringRequest request = new StringRequest(Request.Method.POST, nrl_changphoneovee,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String s) {
                                // 这里是请求数据成功后， 返回的数据， 就是上面的s
                                Log.i("请求结果","post请求成功"+s);
                                NoteVolley noteVolley=new NoteVolley();

                                // NoteVolley turns the body into JSON and extracts the status
                                // code; '000000' means the bind succeeded.
                                String code=noteVolley.jiexi(noteVolley.changetojson(s),ChangPhoneActivityOver.this);
                                if (code.equals("000000") && code!=null)
                                {
                                    // Opens the personal information page without finishing this
                                    // one, so this screen stays in the back stack.
                                    startActivity(new Intent().setClass(ChangPhoneActivityOver.this,PersonalInfActivity.class));
                                   //跳转到个人信息页面。

                                }


                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // 请求失败的时候调用

                        Log.i("请求结果", "post请求失败" + volleyError.toString());
                        Toast.makeText(ChangPhoneActivityOver.this, "请检查网络或其他", Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // deviceType is always '2' and deviceId comes from TelephonyManager, as on
                        // the other account screens.
                        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        String szImei = TelephonyMgr.getDeviceId();

                        params.put("deviceType", "2");
                        params.put("deviceId", szImei);
                        params.put("userId", LoginActivity.login_userid);
                        params.put("phone", changphone_over_test.getText().toString());
                        params.put("validCode", changphone_over_testcode.getText().toString());
                        System.out.println("这里更新手机的结果map为：" + params);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        NoteVolley noteVolley = new NoteVolley();
                        Map<String, String> params = new HashMap<>();
                        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        String szImei = TelephonyMgr.getDeviceId();
                        params.put("deviceType", "2");
                        params.put("deviceId", szImei);
                        params.put("userId", LoginActivity.login_userid);
                        params.put("phone", changphone_over_test.getText().toString());
                        params.put("validCode", changphone_over_testcode.getText().toString());
                        return noteVolley.addKey(params);
                    }
                };
                queue1.add(request);
                break;
            case R.id.changephone_call_over:
                //打电话
                Intent intent = new Intent();
                // The CALL action places the call directly instead of opening the dialer, which on
                // Android needs the CALL_PHONE permission.
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + "555010100"));
                startActivity(intent);
                break;
        }
    }




    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the button after the activity is gone. Both
        // fields are null if their buttons were never pressed.
        if (mc != null) {
            mc.cancel();
        }
        if (queue1 != null) {
            queue1.stop();
        }
        super.onDestroy();
    }

    /**
     * An inner class, so each tick can reach the send-code button of the enclosing activity.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Formats the remaining milliseconds as a clock time for console output only; the
            // button text below uses whole seconds.
            Date date = new Date(millisUntilFinished);
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
            String str = sdf.format(date);
            System.out.println(str);

            // Integer division drops the fraction, so 42300 ms left shows '42秒后重发'. Setting
            // clickable false on every tick keeps the button inert for the whole minute.
            changphone_phone_new.setText(millisUntilFinished / 1000 + "秒后重发");
            changphone_phone_new.setClickable(false);
        }

        @Override
        public void onFinish() {
            // At the end the label returns to the resend text and the button works again; a new
            // press starts a fresh MyCount.
            changphone_phone_new.setText("重新发送");
            changphone_phone_new.setClickable(true);
        }
    }
}
