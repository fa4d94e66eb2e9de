/*
 * Password recovery screen: the user requests a verification code by phone number, then submits
 * that code together with a new password. The code button needs an 11-character number; it starts
 * a 60-second MyCount countdown that locks the button and sends the phone number through
 * NoteVolley.noteget. The confirm button needs a new password of at least 6 characters and posts
 * the phone, the MD5 password, the code and a type on a lazily created Volley queue. NoteVolley
 * parses the reply, and "000000" closes the screen. Another control dials
 * LoginActivity.call_number, and onDestroy cancels the timer and stops the queue.
 */
package com.obtevan.student.com.login_and_register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FindPasswordActivity extends Activity implements View.OnClickListener {
    ImageButton findkey_finsh;
    Button find_key_sure;
    EditText find_key_getphone;
    EditText find_key_getnewpassword;
    EditText find_key_gettest;
    Button findpass_getcode;
    ImageView call_phone;
    /**
     * Shared helper for sending the code, hashing the password and parsing replies; getHeaders
     * makes its own instance instead.
     */
    NoteVolley noteVolley = new NoteVolley();
    String url_findkey = UserInformation.getInstance().getIp() + "/User/forgot.do";
    /**
     * Holds only the most recent countdown, so onDestroy can cancel it.
     */
    MyCount mc;
    RequestQueue mQueue;
    /**
     * Tracks whether the new password is shown as plain text; it starts masked.
     */
    boolean isShowPassword = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        init();
    }

    @Override
    protected void onDestroy() {
        if (mc != null) {
            mc.cancel();
        }
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    public void init() {
        findkey_finsh = (ImageButton) findViewById(R.id.findkey_finsh);
        findkey_finsh.setOnClickListener(this);
        find_key_sure = (Button) findViewById(R.id.find_key_sure);
        find_key_sure.setOnClickListener(this);
        call_phone = (ImageView) findViewById(R.id.call_phone);
        call_phone.setOnClickListener(this);
        findpass_getcode = (Button) findViewById(R.id.findpass_getcode);
        findpass_getcode.setOnClickListener(this);
        //Edittext
        find_key_getphone = (EditText) findViewById(R.id.find_key_getphone);
        find_key_getnewpassword = (EditText) findViewById(R.id.find_key_getnewpassword);
        find_key_gettest = (EditText) findViewById(R.id.find_key_gettest);

        final ImageButton btnKeyShowType = (ImageButton) findViewById(R.id.btnKeyShowType);
        btnKeyShowType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageButton btn = (ImageButton) v;

                // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
                // shows it unmasked, and the icon is swapped to match.
                if (isShowPassword == true) {
                    find_key_getnewpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPassword = false;
                    btn.setImageResource(R.mipmap.password_off);
                } else {
                    find_key_getnewpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowPassword = true;
                    btn.setImageResource(R.mipmap.password_on);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.findkey_finsh:
                finish();
                break;
            //获取验证码
            case R.id.findpass_getcode:
                // Only the length is checked, so any 11-character input passes and anything else
                // only shows the toast.
                if (find_key_getphone.getText().toString().length() == 11) {
                    // 60000 ms counted in 1000 ms steps gives one button update per second for a
                    // minute.
                    mc = new MyCount(60000, 1000);
                    mc.start();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("phone", find_key_getphone.getText().toString());
                    noteVolley.noteget(FindPasswordActivity.this, "http://" + RegisterBaseActivity.segment + "/User/putvalidcode.do", map);

                    System.out.println("你获取验证码是的参数：" + map + "网址为http://" + RegisterBaseActivity.segment + "/User/putvalidcode/.do");
                } else {
                    Toast.makeText(this, "你输入的号码有误请重新输入", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.find_key_sure:
                // Only a minimum of 6 characters is enforced here.
                if (find_key_getnewpassword.getText().toString().length() > 5) {
                    // 立即执行post请求
                    if (mQueue == null) {
                        mQueue = Volley.newRequestQueue(this);
                    }
                    RequestQueue mQueue2 = mQueue;
                    StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url_findkey, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("忘记秘密找回密码请求结果", "post请求成功" + response);
                            // NoteVolley turns the raw reply into JSON and reduces it to a result
                            // string; only "000000" counts as success and closes the screen, and
                            // anything else keeps the form open for another try.
                            String jiexi_string = noteVolley.jiexi(noteVolley.changetojson(response), FindPasswordActivity.this);
                            if (jiexi_string.equals("000000")) {
                                //说明提交成功
                                Toast.makeText(FindPasswordActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                                FindPasswordActivity.this.finish();
                            } else {
                                Toast.makeText(FindPasswordActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.i("请求结果", "post请求失败" + volleyError.toString());
                            Toast.makeText(FindPasswordActivity.this, "请检查网络或其他", Toast.LENGTH_LONG).show();
                        }
                    }) {
                        // Volley calls this when it builds the request body, so the fields are
                        // read at send time rather than at click time; the password goes out as an
                        // MD5 hash, not as typed.
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("phone", find_key_getphone.getText().toString());
                            map.put("password", noteVolley.MD5password(find_key_getnewpassword.getText().toString()));
                            map.put("validCode", find_key_gettest.getText().toString());
                            map.put("type", "1");
                            return map;
                        }

                        // Sends the same four values as headers, passed through NoteVolley.addKey,
                        // and the map it returns is what Volley uses.
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            NoteVolley noteVolley = new NoteVolley();

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("phone", find_key_getphone.getText().toString());
                            map.put("password", noteVolley.MD5password(find_key_getnewpassword.getText().toString()));
                            map.put("validCode", find_key_gettest.getText().toString());
                            map.put("type", "1");
                            MyToast.myLogI("这里是修改密码的参数：");
                            return noteVolley.addKey(map);
                        }
                    };
                    // Volley delivers both callbacks on the main thread, so they can show toasts
                    // and finish the activity directly.
                    mQueue2.add(jsObjRequest);
                } else {
                    Toast.makeText(this, "请输入6-20位新密码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.call_phone:
                Call();
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_CALL places the call straight away instead of opening the dialer, which requires the
     * CALL_PHONE permission.
     */
    public void Call() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + LoginActivity.call_number);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Countdown that keeps the get-code button locked and shows the remaining seconds until time
     * runs out.
     */
    class MyCount extends CountDownTimer {
        //此处传入两个long型数据数据
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Once time is up the button reads "重新发送" and can be pressed again to request a new
            // code.
            findpass_getcode.setText("重新发送");
            findpass_getcode.setClickable(true);
        }

        @Override
        //主要是写上倒计时的实现代码
        public void onTick(long millisUntilFinished) {
            Date date = new Date(millisUntilFinished);
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
            String time = sdf.format(date);
            System.out.println(time);
            findpass_getcode.setText(millisUntilFinished / 1000 + "秒后重发");
            findpass_getcode.setClickable(false);
        }

    }

}
