/*
 * Collects a phone number, a verification code and a password, and registers the user with the
 * server. The get-code button starts a 60-second MyCount timer that disables the button and shows
 * the seconds left, and asks NoteVolley.noteget to request a code for that phone. The next button
 * fills hmap with the register form, posts it with Volley, and on result code "000000" stores the
 * returned user id in the static UserId and opens LoginActivity. The static segment holds the
 * server base, which LoginActivity also uses for its login URL.
 */
package com.obtevan.student.com.login_and_register;

import com.obtevan.student.com.tools.ServerAddress;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RegisterBaseActivity extends AppCompatActivity implements View.OnClickListener {
    Button register_getauthcode,zhuce_next_two;
    FrameLayout zhuce_finsh;
    EditText registerbase_phone,registerbase_testnum,registerbase_pass;
    MyCount mc;
    RequestQueue queue;
    /**
     * This shared instance parses responses and sends the code request, while getHeaders creates
     * its own instance.
     */
    NoteVolley noteVolley=new NoteVolley();
    /**
     * Null until a registration succeeds; after that it holds the id NoteVolley parsed from the
     * response.
     */
    public static String UserId=null;
    /**
     * Public and static, so LoginActivity builds its login URL from the same base.
     */
    public static String segment=ServerAddress.of("203.0.113.10:80/ApiInterface");
    /**
     * Computed once when the activity is constructed, from segment.
     */
    String urlnext="http://"+segment+"/User/register.do";
    String resultcode;
    /**
     * Form fields for the register request, read by both getParams and getHeaders; each valid
     * click refills the same eight keys.
     */
    HashMap<String,String> hmap=new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_base);
        init();
    }

    public void init(){
        zhuce_finsh=(FrameLayout)findViewById(R.id.zhuce_finsh);
        zhuce_finsh.setOnClickListener(this);
        zhuce_next_two=(Button)findViewById(R.id.zhuce_next_two);
        zhuce_next_two.setOnClickListener(this);
        register_getauthcode=(Button)findViewById(R.id.register_getauthcode);
        register_getauthcode.setOnClickListener(this);
        registerbase_phone=(EditText)findViewById(R.id.registerbase_phone);
        registerbase_testnum=(EditText)findViewById(R.id.registerbase_testnum);
        registerbase_pass=(EditText)findViewById(R.id.registerbase_pass);
        ImageButton btnKeyShowType = (ImageButton) findViewById(R.id.btnKeyShowType);
        btnKeyShowType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageButton imageButton = (ImageButton) v;
                // Same toggle as on the login screen: the first tap unmasks the password and later
                // taps flip between the two modes.
                if (isShowPassword) {
                    registerbase_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPassword = false;
                    imageButton.setImageResource(R.mipmap.password_off);
                } else {
                    registerbase_pass
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    isShowPassword = true;
                    imageButton.setImageResource(R.mipmap.password_on);
                }
            }
        });
    }
    boolean isShowPassword = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zhuce_finsh:
                finish();
                break;
            case R.id.register_getauthcode://倒计时时间为60s
                // Only emptiness is checked, so any non-empty text starts the timer and sends the
                // request.
                if (registerbase_phone.getText().toString().length()==0){
                    Toast.makeText(RegisterBaseActivity.this,"你输入的号码有误请重新输入",Toast.LENGTH_LONG).show();
                }else {
                    // The timer runs 60000 ms with a tick every 1000 ms, so the label counts down
                    // about once a second until onFinish re-enables the button.
                    mc = new MyCount(60000, 1000);
                    mc.start();
                    HashMap hashMap=new HashMap();
                    hashMap.put("phone",registerbase_phone.getText().toString());
                    noteVolley.noteget(RegisterBaseActivity.this,"http://"+segment+"/User/putvalidcode.do",hashMap);
                }
                // Logged on every tap, including when the phone field is empty.
                System.out.println("注册时获取验证码的网址http://"+segment+"/User/putvalidcode.do");
                break;
            case R.id.zhuce_next_two:
                // The length must exceed 5, so at least 6 characters are needed; for example
                // "abc12" has length 5 and shows the toast instead.
                if (registerbase_pass.getText().toString().length()>5){
                    TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
                    String szImei = TelephonyMgr.getDeviceId();
                    hmap.put("deviceType","2");
                    hmap.put("deviceId",szImei);
                    hmap.put("phone",registerbase_phone.getText()+"");
                    hmap.put("validCode",registerbase_testnum.getText()+"");
                    // Only the hash from NoteVolley.MD5password is sent, not the typed password.
                    hmap.put("password",NoteVolley.MD5password(registerbase_pass.getText()+""));
                    hmap.put("type","1");
                    // inviteCode and channelId are always sent empty from this screen.
                    hmap.put("inviteCode","");
                    hmap.put("channelId","");
                    // The queue is created on the first submit and reused for later ones.
                    if (queue == null) queue = Volley.newRequestQueue(RegisterBaseActivity.this);
                    StringRequest request = new StringRequest(Request.Method.POST, urlnext,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.i("请求结果", "post请求成功" + response);
                                    resultcode=noteVolley.jiexi(noteVolley.changetojson(response),RegisterBaseActivity.this);
                                    System.out.println("这里的结果是"+resultcode);
                                    // Any other code leaves the screen open for another attempt.
                                    if (resultcode.equals("000000")){
                                        UserId=noteVolley.jiexiuserid(noteVolley.changetojson(response),RegisterBaseActivity.this);
                                        System.out.println("这里的userid结果是"+UserId);
                                        // Opens a new LoginActivity and closes this screen, so
                                        // back does not return to the form.
                                        startActivity(new Intent().setClass(RegisterBaseActivity.this,LoginActivity.class));
                                        finish();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i("请求结果", "post请求失败" + error.toString());
                            Toast.makeText(RegisterBaseActivity.this, "请检查网络或其他", Toast.LENGTH_LONG).show();
                            // Overwrites resultcode so it does not keep a code from an earlier
                            // response.
                            resultcode="网络异常";
                            System.out.println("这里的结果是"+resultcode);
                        }
                    }
                    ) {

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // Returns hmap itself as the form body.
                            params=hmap;
                            System.out.println("注册手机号是："+params.get("phone"));
                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            NoteVolley noteVolley=new NoteVolley();
                            // Headers are derived from the same hmap that forms the body.
                            Map<String,String> headers=noteVolley.addKey(hmap);
                            return headers;
                        }
                    };
                    queue.add(request);
                }else {
                    Toast.makeText(RegisterBaseActivity.this,"请输入6-20位密码",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onTick and onFinish from touching the button after destroy,
        // and stopping the queue halts pending requests.
        if (mc != null) mc.cancel();
        if (queue != null) queue.stop();
        super.onDestroy();
    }

    /**
     * As an inner class it reaches register_getauthcode directly; each valid get-code tap creates
     * a new timer.
     */
    class MyCount extends CountDownTimer //构造参数为（总计时时间, onTick执行间隔），单位毫秒
    {
        public MyCount(long millisInFuture, long countDownInterval) 	//这里的参数一个是计时时间 另一个是每隔多长时间走onTick这个方法
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()  //计时结束执行
        {
            // Re-enables the button so another code can be requested.
            register_getauthcode.setText("重新发送");
            register_getauthcode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished)  //计时中执行
        {
            // The formatted time is only printed to the console; the button text below uses whole
            // seconds instead.
            Date date=new Date(millisUntilFinished);  //把剩余毫秒数格式化后打印
            SimpleDateFormat sdf=new SimpleDateFormat("hh:mm:ss");
            String str=sdf.format(date);
            System.out.println(str);
            // Integer division drops the fraction, so 59400 ms left shows 59.
            register_getauthcode.setText(millisUntilFinished / 1000 + "秒后重发");
            // Set on every tick, which keeps the button disabled for the whole count.
            register_getauthcode.setClickable (false);
        }

    }
}
