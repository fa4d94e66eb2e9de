/*
 * Shows four privacy toggles and keeps them in step with the server. onCreate asks for the stored
 * settings through NoteVolley.postnum with request type 0, and doRespnse then marks each toggle
 * checked when its value is "0". Each tap on a toggle posts the full current set, built by
 * isCheck, through updateone on the shared Volley queue. A network failure flips the tapped toggle
 * back. The handler applies values held in the static fields ss, sq and sp when it receives
 * message 291.
 */
package com.obtevan.student.com.me.personal_information;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//个人信息 隐私设置
public class PrivacyActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo {
    //滚动按钮设置
    ToggleButton showperson, showQuestion, showschool, showmoument;
    //返回键
    FrameLayout privacy_setting_finish;
    //接口网址
    String userid = LoginActivity.login_userid;
    /**
     * Save endpoint, fixed when the activity instance is created.
     */
    String url_updateone = "http://" + RegisterBaseActivity.segment + "/User/privacy.do";

    String get_privacy = "http://" + RegisterBaseActivity.segment + "/User/getprivacy.do";
    /**
     * 本地保存的隐私设置值，在handler中使用
     */
    static String ss = "";
    /**
     * These fields are static, so their values outlive this screen and are shared by every
     * instance. An empty string does not equal "0", so the handler treats it the same as any
     * non-zero value.
     */
    static String sq = "";
    static String sp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_inf_prisetting);
        init();

        // Only userId is sent. The reply comes back through doRespnse, which gets the 0 passed as
        // the last argument as its request type.
        HashMap<String, String> getmap = new HashMap<>();
        getmap.put("userId", LoginActivity.login_userid);
        //post get回来的值
        NoteVolley.postnum(get_privacy, PrivacyActivity.this, this, getmap, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_setting_finish:
                finish();
                break;

            case R.id.showQuestion:
                // A ToggleButton flips its checked state before it calls the click listener, so
                // isCheck already sees the new value. Every case sends all of the toggles, not
                // only the one that was tapped.
                updateone(PrivacyActivity.this, url_updateone, isCheck(), (ToggleButton) v);
                break;
            case R.id.showperson:
                updateone(PrivacyActivity.this, url_updateone, isCheck(), (ToggleButton) v);
                break;
            case R.id.showschool:
                updateone(PrivacyActivity.this, url_updateone, isCheck(), (ToggleButton) v);
                break;
            case R.id.showmoument:
                updateone(PrivacyActivity.this, url_updateone, isCheck(), (ToggleButton) v);
                break;
        }
    }

    /**
     * 根据开关状态生成提交的参数
     */

    public HashMap isCheck() {
        HashMap<String, String> postmap = new HashMap<>();
        postmap.put("userId", userid);
        if (showQuestion.isChecked()) {
            postmap.put("showQuestion", "0");
        } else
            postmap.put("showQuestion", "1");

        if (showperson.isChecked()) {
            postmap.put("showperson", "0");
        } else
            postmap.put("showperson", "1");

        postmap.put("showgift", "0");

        if (showschool.isChecked()) {
            postmap.put("showschool", "0");
        } else
            postmap.put("showschool", "1");
        postmap.put("showmoment", showmoument.isChecked() ? "0" : "1");

        return postmap;
    }

    /**
     * Called in onCreate before postnum, because doRespnse and the handler write to these toggles.
     */
    public void init() {
        privacy_setting_finish = (FrameLayout) findViewById(R.id.privacy_setting_finish);
        privacy_setting_finish.setOnClickListener(PrivacyActivity.this);

        showperson = (ToggleButton) findViewById(R.id.showperson);
        showperson.setOnClickListener(PrivacyActivity.this);

        showQuestion = (ToggleButton) findViewById(R.id.showQuestion);
        showQuestion.setOnClickListener(PrivacyActivity.this);
        showschool = (ToggleButton) findViewById(R.id.showschool);
        showschool.setOnClickListener(PrivacyActivity.this);

        showmoument = (ToggleButton) findViewById(R.id.showmoument);
        showmoument.setOnClickListener(PrivacyActivity.this);
    }

    /**
     * 提交更新的隐私设置
     **/
    public void updateone(final Context context, String url_update, final HashMap newmap, final ToggleButton toggle) {
        // Shared queue from NoteVolley, so no queue is created or stopped by this screen.
        RequestQueue queue = NoteVolley.getRequestQueue(context);//共用的请求队列
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_update, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                NoteVolley noteVolley = new NoteVolley();
                // A reply whose code is not "000000" only shows a toast. Unlike the network-error
                // path, the toggle keeps its new state.
                String codeString = noteVolley.jiexi(noteVolley.changetojson(response), context);
                //更新信息失败
                if (!codeString.equals("000000")) {
                    Toast.makeText(context, "请检查你的更新信息", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // setChecked does not fire the click listener, so reverting the toggle does not
                // send another request.
                Log.i("更新的结果", "post请求失败" + volleyError.toString());
                Toast.makeText(context, "请检查你的更新信息", Toast.LENGTH_LONG).show();
                //恢复点击前的开关状态
                toggle.setChecked(!toggle.isChecked());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                System.out.println("这里更新的信息结果是map为：" + String.valueOf(newmap));
                // The map was built at click time, so a later tap does not change what this
                // request sends.
                return newmap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley = new NoteVolley();
                // Headers are whatever NoteVolley.addKey returns for the same map that forms the
                // body.
                return noteVolley.addKey(newmap);
            }
        };
        queue.add(stringRequest);
    }

    @Override
    public void doRespnse(String response, int requestType) {
        switch (requestType) {
            case 0:
                System.out.println("查询的结果是" + response);
                NoteVolley noteVolley = new NoteVolley();
                //转换json
                JSONObject code = noteVolley.changetojson(response);
                try {
                    JSONObject info = code.getJSONObject("Response");
                    //设置好 朋友圈可见性
                    String moument = info.getString("moment");
                    //隐私设置问题
                    if (moument.equals("0")) {
                        showmoument.setChecked(true);
                    } else {
                        showmoument.setChecked(false);
                    }

                    //校友可见问题
                    String person = info.getString("person");
                    if (person.equals("0")) {
                        showperson.setChecked(true);
                    } else {
                        showperson.setChecked(false);
                    }

                    //问答可见问题
                    String question = info.getString("qanda");
                    if (question.equals("0")) {
                        showQuestion.setChecked(true);
                    } else {
                        showQuestion.setChecked(false);
                    }

                    String school = info.getString("school");
                    //隐私设置问题
                    if (school.equals("0")) {
                        showschool.setChecked(true);
                    } else {
                        showschool.setChecked(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Created with the looper of the thread that creates the activity, normally the main thread,
     * so it can touch the views. For message 291, ss "0" unchecks showschool while sq and sp "0"
     * check their toggles, and showmoument is left as it is. With the starting empty strings,
     * showschool ends up checked and the other two unchecked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 291) {
                System.out.println("hander的消息发送过来了么");
                if (ss.equals("0")) {
                    showschool.setChecked(false);
                } else {
                    showschool.setChecked(true);
                }

                if (sq.equals("0")) {
                    showQuestion.setChecked(true);
                } else {
                    showQuestion.setChecked(false);
                }


                if (sp.equals("0")) {
                    showperson.setChecked(true);
                } else {
                    showperson.setChecked(false);
                }
            }
        }
    };

}
