/*
 * Unbinds the user's current phone number as the first step of changing it. The number arrives as
 * the 'phone' intent extra and is shown in a non-focusable field. Pressing the code button checks
 * the number is 11 characters, starts a 60-second countdown and sends the user id to putunbundling
 * through NoteVolley. The next button posts the device id, user id and typed code to unbundling,
 * and a '000000' status opens ChangPhoneActivityOver. The timer and queue are fields so onDestroy
 * can cancel and stop them.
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

public class ChangePhoneActivity extends AppCompatActivity implements View.OnClickListener{
    FrameLayout changephone_finish;
    Button changephone_next;
    ImageView changephone_call;
    Button changephone_gettest_old;
    EditText changphone_gettext;
    EditText changphone_phone;
    String url="http://"+RegisterBaseActivity.segment+"/User/unbundling.do";
/**
 * Holds the last status code: set from a parsed response, or to 'error' by the error listener.
 */
String code;
String phone;
String url_getvalid="http://"+RegisterBaseActivity.segment+"/User/putunbundling.do";
    /**
     * hashMap carries the unbind request and serves as both body and header source; hashMap1
     * carries only the user id for the code request. Both live as long as the activity, so
     * repeated presses overwrite the same keys.
     */
    HashMap hashMap=new HashMap<String,String>();
    HashMap hashMap1=new HashMap<String,String>();
    MyCount mc;
    RequestQueue queue1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        // Null when the launching intent has no 'phone' extra, in which case the field starts
        // empty.
        phone=getIntent().getStringExtra("phone");
        init();
    }

    @Override
    protected void onDestroy() {
        if (mc != null) {
            mc.cancel();
        }
        if (queue1 != null) {
            queue1.stop();
        }
        super.onDestroy();
    }

    public void init()
    {
        changephone_finish= (FrameLayout) findViewById(R.id.changephone_finish);
        changephone_finish.setOnClickListener(this);
        changephone_next= (Button) findViewById(R.id.changephone_next);
        changephone_next.setOnClickListener(this);
        changephone_call= (ImageView) findViewById(R.id.changephone_call);
        changephone_call.setOnClickListener(this);
        changephone_gettest_old= (Button) findViewById(R.id.changephone_gettest_old);
        changephone_gettest_old.setOnClickListener(this);
changphone_gettext= (EditText) findViewById(R.id.changphone_gettext);
        changphone_phone= (EditText) findViewById(R.id.changphone_phone);
        changphone_phone.setText(phone);
        // Not focusable, so the user cannot edit the shown number; only the intent extra supplies
        // it.
        changphone_phone.setFocusable(false);//设置这个edittext不能获取焦点
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.changephone_finish:
                //关闭当前页面
                finish();
                break;
            case R.id.changephone_gettest_old:
                // The check runs against the number from the intent: a 10-character value shows
                // the error toast and starts no timer or request.
                if (changphone_phone.getText().toString().length()==11) {
                    mc = new MyCount(60000, 1000);
                    mc.start();

                    // The request body holds only the user id, not the displayed number.
                    hashMap1.put("userId",LoginActivity.login_userid);
                    //通过网络获取验证吗

                    NoteVolley noteVolley=new NoteVolley();
                   noteVolley.noteget(ChangePhoneActivity.this,url_getvalid,hashMap1);
                    System.out.println("这里解绑的集合是："+LoginActivity.login_userid+"网址"+url_getvalid);
                }
                else
                {
                    Toast.makeText(this,"你输入的号码有误请重新输入",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.changephone_next:
                // Logs a path-style URL, while the request below posts to the plain unbundling URL
                // with its parameters in the body.
                Log.i("解绑手机访问的网址结果是","http://"+RegisterBaseActivity.segment+"/User/unbundling/"+LoginActivity.login_userid+"/"+changphone_gettext.getText().toString()+".do");
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();
          // Filled before the request is built, so getParams and getHeaders read the values set by
          // this press.
          hashMap.put("deviceType", "2");
                hashMap.put("deviceId",szImei);
                hashMap.put("userId",LoginActivity.login_userid);
                hashMap.put("validCode",changphone_gettext.getText().toString());
                if (queue1 == null) {
                    queue1 = Volley.newRequestQueue(this);
                }
                StringRequest request = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String s) {
                                // 这里是请求数据成功后， 返回的数据， 就是上面的s
                                Log.i("请求结果","post请求成功"+s);
                                        NoteVolley noteVolley=new NoteVolley();
                                // A '000000' code opens the bind-new-phone screen, and this screen
                                // stays open underneath.
                                code=noteVolley.jiexi(noteVolley.changetojson(s),ChangePhoneActivity.this);
                                System.out.println("这里的结果是"+code);
                                if (code.equals("000000"))
                                {
                                    //跳转到其他的界面
                                    startActivity(new Intent().setClass(ChangePhoneActivity.this,ChangPhoneActivityOver.class));
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // 请求失败的时候调用

                            Log.i("请求结果", "post请求失败" + volleyError.toString());
                            Toast.makeText(ChangePhoneActivity.this, "请检查网络或其他", Toast.LENGTH_LONG).show();
                        // Marks the failure in the shared field, so a later read of code sees
                        // 'error' instead of the previous status.
                        code="error";
                        System.out.println("这里的结果是"+code);
                        }

                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // Returns the field map itself, so the body is exactly the four entries
                        // put in above; the freshly created map is discarded.
                        params=hashMap;
                        return params;
                    }
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        NoteVolley noteVolley = new NoteVolley();

                        // The same field map also feeds addKey, and its result becomes the request
                        // headers.
                        return noteVolley.addKey(hashMap);
                    }
                };
                queue1.add(request);
                System.out.println("这里的code结果为："+ code);

                break;
            case R.id.changephone_call:
                Intent intent =new Intent();
                // Places a call directly to the fixed tel: number, which needs the CALL_PHONE
                // permission.
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:555010100"));
                startActivity(intent);
                break;
        }
    }


    /**
     * Same countdown as on the bind screen, driving this activity's code button.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Date date     =   new  Date(millisUntilFinished);
            SimpleDateFormat sdf = new   SimpleDateFormat("hh:mm:ss");
            String str     =   sdf.format(date);
            System.out.println(str);

            // Shows whole seconds left, e.g. 7900 ms shows '7秒后重发'. The button stays unclickable
            // until onFinish.
            changephone_gettest_old.setText(millisUntilFinished / 1000 + "秒后重发");
            changephone_gettest_old.setClickable(false);
        }

        @Override
        public void onFinish() {
            // Restores the label and lets the user request another code.
            changephone_gettest_old.setText("重新发送");
            changephone_gettest_old.setClickable(true);
        }
    }
}
