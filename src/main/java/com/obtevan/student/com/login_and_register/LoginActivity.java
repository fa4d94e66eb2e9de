/*
 * Shows the login form, posts the entered phone and hashed password to the server's login endpoint
 * with Volley, and on success copies the returned user fields into public static fields and the
 * UserInformation singleton. The response listener does not close the screen itself; it posts a
 * message to the handler, which saves the username in the "config" preferences, starts the YWAPI
 * IM login, sets result code 1 with a "state" extra of false and finishes. The exit button returns
 * the same result code with "state" true, and the back key is swallowed, so the caller can tell a
 * login from a cancel by that extra.
 */
package com.obtevan.student.com.login_and_register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obtevan.student.R;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.UserInformation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    Button enter_mainavtivity,fastRegister_mainactivity,forget_key;
    ImageButton imagebtn_exit_main;
    EditText login_username,login_password;
    /**
     * Request parameters shared by getParams and getHeaders; each login click refills the same six
     * keys, so earlier values are overwritten rather than left over.
     */
    HashMap map=new HashMap();
    Intent intent;
    /**
     * These statics are filled from a successful login response and can be read from other
     * classes; they keep the last login's values until the next one.
     */
    public static String nickName_login;
    public static String login_userid="";
    public static String login_headPic="";
    public static String login_grades="";
    /**
     * Gets ".png" appended after parsing, while UserInformation receives the invite code without
     * that suffix.
     */
    public static String inviteCode_login="";
    /**
    电话号码
     */
    public static String call_number="123456789";
    String password,username;
    /**
     * Screen size in pixels is captured in onCreate but copied into UserInformation only after a
     * successful login.
     */
    int width;
    int heigh;
    private SharedPreferences sp;
    /**
     * This is the preference key under which the handler saves the last logged-in username, and
     * init reads it back to prefill the field.
     */
    String USER="user";
    String PASSWORD="password";
    String url_login;
    static String userId;
    /**
     * The queue is created lazily on the first login click and reused for later clicks; onDestroy
     * stops it and clears the reference.
     */
    private RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be opened before init runs, because init reads the saved username
        // from them.
        sp = getSharedPreferences("config",MODE_PRIVATE);
        // Kept so the same intent can be handed back through setResult when the screen closes.
        intent=getIntent();
        setContentView(R.layout.activity_main);
        // Runs before init so width and heigh are set before any login can succeed.
        getWidthAndHeight();
        init();
    }

    public void init(){
        enter_mainavtivity=(Button)findViewById(R.id.enter_mainactivity);
        enter_mainavtivity.setOnClickListener(this);
        fastRegister_mainactivity=(Button)findViewById(R.id.fastRegister_mainactivity);
        fastRegister_mainactivity.setOnClickListener(this);
        forget_key=(Button)findViewById(R.id.forget_key);
        forget_key.setOnClickListener(this);
        imagebtn_exit_main=(ImageButton)findViewById(R.id.imagebtn_exit_main);
        imagebtn_exit_main.setOnClickListener(this);
        login_username=(EditText)findViewById(R.id.login_username);
        login_password=(EditText)findViewById(R.id.login_password);
        // The default is an empty string, so on first run the field starts blank.
        String savedUser = sp.getString(USER, "");
        login_username.setText(savedUser);
        ImageButton btnKeyShowType = (ImageButton) findViewById(R.id.btnKeyShowType);
        btnKeyShowType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageButton imageButton = (ImageButton) v;
                // isShowPassword starts false, so the first tap switches to
                // HideReturnsTransformationMethod and shows the text; the icon is swapped to match
                // each state.
                if (isShowPassword) {
                    login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPassword = false;
                    imageButton.setImageResource(R.mipmap.password_off);
                } else {
                    login_password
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
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Returning true without finishing consumes back, so the screen can be left only through
        // the exit button or a successful login.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called on success to store the device id in UserInformation; the login click reads the same
     * id separately for the request map.
     */
    private String getDevieId(){
        TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        return szImei;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fastRegister_mainactivity:
                startActivity(new Intent().setClass(LoginActivity.this,RegisterBaseActivity.class));
                break;
            case R.id.enter_mainactivity:
                // The map is filled before the empty check, so an empty field still overwrites the
                // stored values but sends nothing and shows no message.
                TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();
                username=login_username.getText().toString();
                password=login_password.getText().toString();
                map.put("phone",username);
                // Only the NoteVolley.MD5password result goes into the request; the typed password
                // stays in the field.
                map.put("password",NoteVolley.MD5password(password));
                map.put("type","1");
                map.put("channelId","");
                map.put("deviceType","2");
                map.put("deviceId",szImei);
                if (username.length()==0||password.length()==0){
                }else {
                    // The URL is built from RegisterBaseActivity.segment, so login and register
                    // use the same server base.
                    url_login="http://"+RegisterBaseActivity.segment+"/User/login.do";
                    if (queue == null) {
                        queue = Volley.newRequestQueue(LoginActivity.this);
                    }
                    StringRequest request = new StringRequest(Request.Method.POST, url_login,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("LoginActivity","登录的时候获取到的信息："+response);
                                    try {
                                        JSONObject jb=new JSONObject(response);
                                        // Success needs resultCode "000000" and a non-null
                                        // "Response" object; any other code, or a null Response,
                                        // shows the server's errMsg.
                                        if ("000000".equals(jb.getString("resultCode"))&&!jb.isNull("Response")){
                                            JSONObject jbResponse=jb.getJSONObject("Response");
                                            NoteVolley noteVolley=new NoteVolley();
                                            String resultcode=noteVolley.jiexi(noteVolley.changetojson(response),LoginActivity.this);
                                            System.out.println("这里的结果是"+resultcode);
                                            login_userid=noteVolley.jiexiuserid(noteVolley.changetojson(response),LoginActivity.this);
                                            nickName_login=noteVolley.jiexinickName(noteVolley.changetojson(response),LoginActivity.this);
                                            login_headPic=noteVolley.jiexiheadpic(noteVolley.changetojson(response),LoginActivity.this);
                                            login_grades=noteVolley.jiexigrades(noteVolley.changetojson(response),LoginActivity.this);
                                            inviteCode_login=noteVolley.jiexiinviteCode(noteVolley.changetojson(response), LoginActivity.this)+".png";
                                            // Logs the singleton's userId before the lines below
                                            // overwrite it, so it shows the previous value.
                                            Log.d("LoginActivity","这里是获取到的userId："+UserInformation.getInstance().getUserId());
                                                UserInformation.getInstance();
                                                // The handler builds the IM login parameters from
                                                // getUserId, so these setters must run before the
                                                // message is sent.
                                                UserInformation.getInstance().setUserId(login_userid);
                                                UserInformation.getInstance().setNickName(nickName_login);
                                                UserInformation.getInstance().setHeadPic(login_headPic);
                                                UserInformation.getInstance().setGrades(login_grades);
                                                UserInformation.getInstance().setInviteCode(noteVolley.jiexiinviteCode(noteVolley.changetojson(response),LoginActivity.this));
                                                UserInformation.getInstance().setDeviceId(getDevieId());
                                                UserInformation.getInstance().setWidth(width);
                                                UserInformation.getInstance().setHeight(heigh);
                                            System.out.println("这里登录成功后返回的昵称结果是"+nickName_login+login_userid+"头像的"+login_headPic+"年级是"+login_grades+"返回处理过后的邀请码"+inviteCode_login);
                                            // Hands the rest of the work to the handler; 0x123 is
                                            // the only message code the handler acts on.
                                            handler.sendEmptyMessage(0x123);
                                        }else {
                                            Toast.makeText(LoginActivity.this,jb.getString("errMsg"),Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        Log.d("LoginActivity","登录json解析错误");
                                        e.printStackTrace();
                                        Toast.makeText(LoginActivity.this, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i("请求结果", "post请求失败" + error.toString());
                            Toast.makeText(LoginActivity.this, "请检查网络或其他", Toast.LENGTH_LONG).show();
                        }
                    }
                    ) {

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            System.out.println("登录时的用户名"+map.get("phone")+"登录时的网址"+url_login);
                            return map;
                        }
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            NoteVolley noteVolley=new NoteVolley();
                            Map<String,String> headers=noteVolley.addKey(map);
                            return headers;
                        }
                    };
                    queue.add(request);
                }
                break;
            case R.id.imagebtn_exit_main:
                // A state of true tells the caller the user left without logging in.
                intent=getIntent();
                intent.putExtra("state",true);
                setResult(1,intent);
                finish();
                break;
            case R.id.forget_key:
                startActivity(new Intent().setClass(LoginActivity.this,FindPasswordActivity.class));
                break;
        }
    }
    /**
     * Created during activity construction with no explicit looper, so messages are handled on the
     * main thread's looper.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0x123){
                SharedPreferences.Editor editor = sp.edit();
                // commit writes synchronously, so the username is stored before finish runs below.
                editor.putString(USER, login_username.getText()+"");
                editor.commit();
                UserInformation.getInstance().setYwimKit((YWIMKit) YWAPI.getIMKitInstance());
                // The user id is passed as both the IM account and its password.
                UserInformation.getInstance().setYwLoginParam(YWLoginParam.createLoginParam(UserInformation.getInstance().getUserId(), UserInformation.getInstance().getUserId()));
                UserInformation.getInstance().setLoginService(UserInformation.getInstance().getYwimKit().getLoginService());
                System.out.println("获取的对象"+YWAPI.getIMKitInstance()+UserInformation.getInstance().getYwimKit().getLoginService());
                // logout and login are both started here without waiting for each other, and their
                // callbacks can arrive after finish has already run.
                UserInformation.getInstance().getLoginService().logout(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... results) {
                        //退出成功后的操作
                        System.out.println("退出成功"+results);
                    }

                    @Override
                    public void onError(int errCode, String description) {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
                UserInformation.getInstance().getLoginService().login(UserInformation.getInstance().getYwLoginParam(), new IWxCallback() {

                    @Override
                    public void onSuccess(Object... results) {
                        System.out.println("登陆成功");
                        // AlbcLogo is set to "yes" or "no" so other code can check whether the IM
                        // login went through.
                        UserInformation.getInstance().setAlbcLogo("yes");
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int errCode, String description) {
                        //如果登录失败，errCode为错误码,description是错误的具体描述信息
                        System.out.println("失败原因：=="+description+"===="+errCode);
                        UserInformation.getInstance().setAlbcLogo("no");
                    }
                });
                // A state of false marks a completed login; the result is set and the screen
                // finished at once, not after the IM callbacks.
                intent.putExtra("state",false);
                setResult(1,intent);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stopping the queue halts dispatch of requests still pending when the screen is
        // destroyed.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    //获取手机屏幕宽度和高度
    private void getWidthAndHeight(){
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        // Reads the display size once, so a later rotation does not update width and heigh.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;//屏幕的宽
        heigh = dm.heightPixels;//屏幕的高
    }
}
