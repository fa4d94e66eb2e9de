/*
 * Feedback screen that collects free text and a contact number and posts them with device details
 * to the server. onCreate records the phone model, OS release and app version name once, and init
 * wires the views. A text watcher caps the feedback at 200 characters and shows a live count.
 * Submitting builds a form map and sends it through a lazily created Volley queue, which onDestroy
 * stops. The phone button asks for confirmation, then starts a direct call to
 * LoginActivity.call_number.
 */
package com.obtevan.student.com.me.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SettingFeedback extends Activity implements View.OnClickListener {  //反馈界面的功能
    ImageButton suggestion_finish;//关闭反馈界面的按钮
    Button suggestion_over;//提交意见反馈按钮

    EditText fankuidianhua;//意见反馈的电话

    ImageButton imagebtn_kehu_seeting_feedback;//拨打意见反馈的电话

    EditText feedbackEdit;

    /**
     * Cursor positions read in afterTextChanged; start is where the over-limit characters are cut
     * from.
     */
    int start;
    int stop;
    TextView word_number;

    /**
     * The CharSequence passed to beforeTextChanged; afterTextChanged reads its length for the
     * counter and the 200 limit.
     */
    CharSequence charSequence;

    /**
     * Device and app details sent as form fields; systemip is never assigned, so it is sent empty.
     */
    String brandmodel="";
    String systemversion="";
    String productversion="";
    String sourcechannel="2";//安卓
    String memberuuid="";
    String feedbacktime="";
    String feedbackcontents="";
    String contact="";
    String systemip="";


    /**
     * Built when the activity object is created, so it uses whatever RegisterBaseActivity.segment
     * holds at that moment.
     */
    String url_fankui="http://"+ RegisterBaseActivity.segment+"/Advice/advicefeedbackinfo.do"; //反馈信息提交网址

    /**
     * Created on the first submit and reused for later ones.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_feedback);
        init();


        // Captured once per activity instance; these values do not change while the screen is
        // open.
        brandmodel= Build.MODEL;
        systemversion=Build.VERSION.RELEASE;

        PackageManager packageManager=this.getPackageManager();
        // getPackageInfo is looked up for this app's own package name, and only versionName is
        // used.
        PackageInfo packInfo=null;
        try {
            packInfo=packageManager.getPackageInfo(this.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        productversion=packInfo.versionName;

        // Provisional timestamp; the submit handler overwrites it, so the value sent is the moment
        // the user submits.
        SimpleDateFormat formatter   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate    =   new   Date(System.currentTimeMillis());//获取当前时间
        String    str    =   formatter.format(curDate);
        feedbacktime=str;
    }

    /**
     * Looks up the views, registers this activity as the click listener for its three buttons, and
     * attaches the length limiter; onClick depends on these registrations.
     */
    public void init() {
        //加载
        word_number=(TextView) findViewById(R.id.word_number);

        fankuidianhua=(EditText) findViewById(R.id.fankuidianhua);
        fankuidianhua.clearFocus();
        suggestion_finish = (ImageButton) findViewById(R.id.suggestion_finish);
        suggestion_finish.setOnClickListener(this);

        suggestion_over = (Button) findViewById(R.id.suggestion_over);
        suggestion_over.setOnClickListener(this);

        imagebtn_kehu_seeting_feedback=(ImageButton) findViewById(R.id.imagebtn_kehu_seeting_feedback);
        imagebtn_kehu_seeting_feedback.setOnClickListener(this);

        feedbackEdit=(EditText) findViewById(R.id.feedbackEdit);

        feedbackEdit.clearFocus();
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                charSequence = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the length read is 205 and the cursor sits at 150, excess is 5 and from is
                // 145, so characters 145 to 150 are removed and the cursor lands at 145. Math.max
                // keeps from at 0 or above when the cursor is near the start.
                start = feedbackEdit.getSelectionStart();
                stop = feedbackEdit.getSelectionEnd();
                word_number.setText("" + charSequence.length());
                if (charSequence.length() > 200) {
                    Toast.makeText(SettingFeedback.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    int excess = charSequence.length() - 200;
                    int from = Math.max(0, start - excess);
                    s.delete(from, from + excess);
                    int tempSelection = from;
                    // setText fires this watcher again, but the length is now 200, so the branch
                    // is not re-entered; setSelection then puts the cursor back where the cut was
                    // made.
                    feedbackEdit.setText(s);
                    feedbackEdit.setSelection(tempSelection);
                }
            }
        });



        // Tapping anywhere in the feedback container moves focus to the text box.
        LinearLayout layoutFeedback=(LinearLayout)this.findViewById(R.id.layoutFeedback);
        layoutFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackEdit.setFocusable(true);
                feedbackEdit.setFocusableInTouchMode(true);
                feedbackEdit.requestFocus();
                feedbackEdit.findFocus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suggestion_finish://关闭意见反馈界面按钮
                finish();
                break;
            case R.id.suggestion_over://提交意见反馈事件按钮
                // The map serves as both the POST body (getParams) and the input to the header
                // builder (getHeaders).
                HashMap<String, String> map=new HashMap<String, String>();
                // The member id is taken from LoginActivity.login_userid, not from the memberuuid
                // field.
                map.put("memberuuid",LoginActivity.login_userid);
                map.put("sourcechannel",sourcechannel);
                map.put("productversion",productversion);
                map.put("brandmodel",brandmodel);
                map.put("systemversion",systemversion);
                map.put("systemip",systemip);
                map.put("feedbackcontents",feedbackEdit.getText().toString());
                feedbacktime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                map.put("feedbacktime",feedbacktime);
                map.put("contact",fankuidianhua.getText().toString());

                // The map is built before this check, but only text of length 0 is rejected, so
                // whitespace-only feedback is still sent.
                if (0==feedbackEdit.getText().toString().length()) {
                    Toast.makeText(SettingFeedback.this, "请输入有效的反馈信息", Toast.LENGTH_SHORT).show();
                } else {
                    tijiaoFankui(url_fankui, map);
                }

                break;

            case R.id.imagebtn_kehu_seeting_feedback://意见反馈电话
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您确定要拨号" + "010-555-0100？");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent();
                        // ACTION_CALL places the call without going through the dialer, which
                        // Android allows only when the app holds the CALL_PHONE permission.
                        intent.setAction(Intent.ACTION_CALL);
                        String pm = "tel:" + LoginActivity.call_number;
                        intent.setData(Uri.parse(pm));
                        startActivity(intent);

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

                break;
            default:
                break;
        }
    }

    /**
     * Posts the form to url_login on the shared queue. Success and error callbacks run on the main
     * thread, so they can show toasts and finish the activity.
     */
    public void tijiaoFankui(String url_login,final HashMap<String,String> map) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        RequestQueue queue = requestQueue;
        StringRequest request = new StringRequest(Request.Method.POST, url_login, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("反馈信息请求结果", "post请求成功" + s);
                NoteVolley noteVolley = new NoteVolley();
                // NoteVolley turns the response into JSON and extracts a result code. "000000"
                // closes the screen, "0" shows a failure toast, and any other code gets no
                // reaction here.
                String resultcode = noteVolley.jiexi(noteVolley.changetojson(s),SettingFeedback.this);
                System.out.println("这里的结果是" + resultcode);
                if ("000000".equals(resultcode)) {
                    finish();
                } else if ("0".equals(resultcode)) {
                    Toast.makeText(SettingFeedback.this, "意见反馈失败", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("请求结果", "post请求失败" + volleyError.toString());
                // Called on network failures, timeouts and error HTTP statuses, all of which get
                // the same generic toast.
                Toast.makeText(SettingFeedback.this, "请检查网络或其他", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                System.out.println("提交用户信息的集合" + String.valueOf(map) + "提交信息的网址是" + url_login);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley = new NoteVolley();
                Map<String, String> map1 = noteVolley.addKey(map);
                return map1;
            }
        };
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if something was submitted; stopping it halts its dispatch threads
        // once the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
