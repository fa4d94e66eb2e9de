/*
 * Lets the user change the password by giving the old and the new one, and posts both to the
 * server's changepassword endpoint. init wires the close button, the submit button and two eye
 * toggles, each flipping one password field between masked and plain text. A submit press first
 * checks the new password's length. It then creates the Volley queue if needed and queues a POST
 * whose body and headers both carry MD5 hashes of the two fields plus the device id. On a '000000'
 * status the activity returns result 59 to its caller and closes; onDestroy stops the queue.
 */
package com.obtevan.student.com.me.personal_information;

import android.content.Intent;
import android.os.Bundle;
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
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;

import java.util.HashMap;
import java.util.Map;

public class ChangKeyActivityByold extends AppCompatActivity implements View.OnClickListener{
    FrameLayout changgehey_byoid_finish;
    Button changehey_byold_over;
    EditText changekey_byold_oldpass;
    EditText changekey_byold_newpass;
    /**
     * Built once when the activity object is created, from the static host segment held by
     * RegisterBaseActivity, so it uses that value as it stood at construction time.
     */
    String url_cahngekeybyoldpass="http://"+ RegisterBaseActivity.segment+"/User/changepassword.do";
    /**
     * Track whether the old password field (isShowPassword) and the new password field
     * (isShowPassword1) show plain text; both start false, matching the masked fields.
     */
    boolean isShowPassword = false;
    boolean isShowPassword1 = false;
    /**
     * Created on the first submit, not in onCreate, and reused by later submits so repeated
     * presses share one queue.
     */
    RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_key_activity_byold);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the user never pressed submit, since the queue is only built on demand;
        // stopping it halts dispatch of pending requests.
        if (queue != null) {
            queue.stop();
        }
    }

    public void init()
    {
        changgehey_byoid_finish= (FrameLayout) findViewById(R.id.changgehey_byoid_finish);
        changgehey_byoid_finish.setOnClickListener(this);
        changehey_byold_over= (Button) findViewById(R.id.changehey_byold_over);
        changehey_byold_over.setOnClickListener(this);
        changekey_byold_oldpass= (EditText) findViewById(R.id.changekey_byold_oldpass);
        changekey_byold_newpass= (EditText) findViewById(R.id.changekey_byold_newpass);
        ImageButton btnKeyShowType = (ImageButton) findViewById(R.id.btnKeyShowType);
        btnKeyShowType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageButton img = (ImageButton) v;
                // Each press inverts the state. Plain text goes back to
                // PasswordTransformationMethod with the off icon; masked text switches to
                // HideReturnsTransformationMethod, which shows the characters, with the on icon.
                if (isShowPassword) {
                    changekey_byold_oldpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPassword = false;
                    img.setImageResource(R.mipmap.password_off);

                } else {
                    changekey_byold_oldpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowPassword = true;
                    img.setImageResource(R.mipmap.password_on);
                }
            }
        });
        ImageButton btnKeyShowType1 = (ImageButton) findViewById(R.id.btnKeyShowType1);
        btnKeyShowType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageButton img = (ImageButton) v;
                // Same toggle as above but for the new password field, with its own flag so the
                // two fields switch independently.
                if (isShowPassword1) {
                    changekey_byold_newpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPassword1 = false;
                    img.setImageResource(R.mipmap.password_off);

                } else {
                    changekey_byold_newpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowPassword1 = true;
                    img.setImageResource(R.mipmap.password_on);
                }
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changgehey_byoid_finish:
                finish();
                break;
            case R.id.changehey_byold_over:
                    // Length above 5 means at least six characters: 'abc12' (5) shows the hint
                    // toast and sends nothing, while 'abc123' (6) goes on to the request.
                    if (changekey_byold_newpass.getText().toString().length()>5) {
                        if (queue == null) {
                            // Uses the application context, so the queue is not tied to this
                            // activity instance.
                            queue = Volley.newRequestQueue(getApplicationContext());
                        }
                        StringRequest request = new StringRequest(Request.Method.POST, url_cahngekeybyoldpass,
                                new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String s) {
                                        // 这里是请求数据成功后， 返回的数据， 就是上面的s
                                        MyToast.myLogI(s);
                                        NoteVolley noteVolley = new NoteVolley();

                                        Log.i("请求结果", "post请求成功" + s);
                                        // NoteVolley turns the raw response into JSON and extracts
                                        // a status code string. Only '000000' counts as success;
                                        // any other code leaves the screen open.
                                        String code = noteVolley.jiexi(noteVolley.changetojson(s), ChangKeyActivityByold.this);
                                        System.out.println("修改密码的返回码结果是："+code);
                                        if (code.equals("000000")) {
                                            Intent intent = getIntent();
                                            // Hands result code 59 and the launching intent back
                                            // to the caller, then closes.
                                            setResult(59, intent);
                                            finish();
                                        }


                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // 请求失败的时候调用

                                Log.i("请求结果", "post请求失败" + volleyError.toString());
                                // Network or server failures only show a toast; the fields keep
                                // their text so the user can retry.
                                Toast.makeText(ChangKeyActivityByold.this, "请检查网络或其他", Toast.LENGTH_LONG).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                // The device id is read through the telephony service, and
                                // deviceType is always '2' on this screen.
                                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                                String szImei = TelephonyMgr.getDeviceId();

                                params.put("deviceType", "2");
                                params.put("deviceId", szImei);
                                params.put("userId", LoginActivity.login_userid);
                                params.put("password", NoteVolley.MD5password(changekey_byold_newpass.getText().toString()));
                                params.put("oldPassword",NoteVolley.MD5password(changekey_byold_oldpass.getText().toString()));
                                System.out.println("通过手机该密码的集合结果为：" + params);
                                MyToast.printMap(params);
                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                NoteVolley noteVolley = new NoteVolley();
                                Map<String, String> params = new HashMap<>();
                                params.put("userId", LoginActivity.login_userid);
                                params.put("password",NoteVolley.MD5password(changekey_byold_newpass.getText().toString()));
                                params.put("oldPassword",NoteVolley.MD5password(changekey_byold_oldpass.getText().toString()));
                                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                                String szImei = TelephonyMgr.getDeviceId();
                                params.put("deviceType", "2");
                                params.put("deviceId", szImei);
                                return noteVolley.addKey(params);
                            }
                        };
                        // Queued asynchronously: onClick returns at once and the outcome arrives
                        // later in one of the two listeners.
                        queue.add(request);

                        }else
                        {
                            Toast.makeText(ChangKeyActivityByold.this,"请输入6-20位新密码",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
    }
}
