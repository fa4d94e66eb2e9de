/*
 * Lets the user pick an admission batch from a list fetched from the server, then hands the pick
 * back to the caller. init shows a progress dialog and posts the user id, a device type and the
 * device id; the response fills two parallel lists of captions and codes, and one tappable
 * TextView per entry is added to a layout. A tap stores the code in a static field of
 * WishActivity, returns the caption under the extra key falg with result code 11, and finishes.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchActivity extends Activity implements View.OnClickListener {
    ImageButton imagebtn_exit_batch;
    Intent intent=null;
    /**
     * Parallel to code: index k in both lists describes the same batch. Both lists are only
     * appended to and never cleared.
     */
    List caption=new ArrayList();
    List code=new ArrayList();
    LinearLayout bitch_lin;
    private ProgressDialog pd;
    /**
     * Built from the server segment held statically in RegisterBaseActivity, read when this
     * activity object is created.
     */
    String url="http://"+ RegisterBaseActivity.segment+"/Common/getbatch.do";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch);
        init();
    }
    public void init()
    {
        bitch_lin=(LinearLayout)findViewById(R.id.bitch_lin);
        // The success path dismisses this dialog through the handler; the error path dismisses it directly.
        pd = ProgressDialog.show(BatchActivity.this,"数据获取中","加载中，请稍后……");
         imagebtn_exit_batch=(ImageButton) findViewById(R.id.imagebtn_exit_batch);
        imagebtn_exit_batch.setOnClickListener(this);
        HashMap hmap = new HashMap();
        TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        hmap.put("userId", LoginActivity.login_userid);
        hmap.put("deviceType","2");
        hmap.put("deviceId",szImei);
        // The same map is used both as the POST form fields and as the input for the request
        // headers.
        postnum(url,this,hmap);
    }
    Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // Sent by the success path once every batch view is built, so the dialog stays up
            // until the list is on screen.
            if (msg.what==0x123)
            {
                pd.dismiss();
                System.out.println("消息发送过来了"+code.size());
            }
        }
    };
    //post请求
    public void postnum(String url, final Context context, final HashMap hashMap)
    {
        // A new request queue is created on each call.
        final RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST,url , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("请求批次结果", "post请求成功" + s);
                NoteVolley noteVolley = new NoteVolley();
                // NoteVolley turns the reply text into a JSONObject, and the result code from
                // jiexi is only logged; parsing goes on whatever it returns.
                JSONObject json = noteVolley.changetojson(s);
                noteVolley.jiexi(json, context);
                String resultcode = noteVolley.jiexi(json, context);
                System.out.println("这里的结果是" + resultcode);
                //获取名字 和code码
                try {
                    // A missing Response array or a bad item raises JSONException; items read
                    // before it stay in the lists, and the view building below still runs for
                    // them.
                    JSONArray Response = new JSONArray();
                    Response = noteVolley.changetojson(s).getJSONArray("Response");
                    for (int a = 0; a < Response.length(); a++) {
                        JSONObject itemjsonObject = Response.getJSONObject(a);
                        caption.add(itemjsonObject.getString("caption"));
                        code.add(itemjsonObject.getString("code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //创建一个查询到的TextView设置为动态
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int  width = dm.widthPixels; // 屏幕宽度（像素）
                int height = dm.heightPixels; // 屏幕高度（像素）

                //textview的集合
                System.out.println("批次集合"+caption+"code码为"+code);
                // One view per code entry. Example: a Response of three items gives three views
                // tagged 0, 1 and 2, and tapping the middle one returns caption.get(1) and
                // code.get(1).
                final TextView[] textViews = new TextView[code.size()];
                for (final int[] a = {0}; a[0] < code.size(); a[0]++) {
                    //设置动态TextView
                    final TextView textView = new TextView(BatchActivity.this);
                    textView.setText(caption.get(a[0]).toString());
                    textView.setTextColor(Color.BLACK);
                    // Each view is as wide as the screen in pixels, as measured just above.
                    textView.setWidth(width);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.color.baise);
                    textView.setPadding(0, 5, 0, 10);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);

                    lp.setMargins(0,20,0,10);
                    textView.setLayoutParams(lp);
                    textViews[a[0]] = textView;
                    bitch_lin.addView(textView);
                }
                System.out.println("加进去的5个textview按钮"+textViews);
                for (int a=0;a<textViews.length;a++)
                {
                    // The tag carries the list index, so each listener can find its caption and
                    // code.
                    textViews[a].setTag(a);
                    textViews[a].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int k=(Integer)view.getTag();
                            // The result reuses the intent that started this activity, with falg
                            // set to the chosen caption.
                            intent = getIntent();
                            intent.putExtra("falg", caption.get(k).toString());
                            WishActivity.choice_batchcode = code.get(k).toString();
                            BatchActivity.this.setResult(11, intent);
                            finish();
                        }
                    });
                }
                handler.sendEmptyMessage(0x123);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure no views are added; the dialog is closed, a toast is shown and the
                // activity stays open.
                Log.i("请求结果", "post请求失败" + volleyError.toString());
                pd.dismiss();
                Toast.makeText(context,"请检查网络或其他",Toast.LENGTH_LONG).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The caller's map is sent as the form parameters.
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders () throws AuthFailureError {
                NoteVolley noteVolley=new NoteVolley();
                // Headers are produced by NoteVolley.addKey from the same parameter map.
                Map<String,String>headers=noteVolley.addKey(hashMap);
                return headers;
            }
        };
        queue.add(request);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // The cancel button reports "请选择" and clears any batch code chosen earlier.
            case R.id.imagebtn_exit_batch:
                intent=getIntent();
                intent.putExtra("falg","请选择");
                WishActivity.choice_batchcode=null;
                setResult(11,intent);
                finish();
                break;
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = getIntent();
            // Back returns the same placeholder result as the cancel button, but leaves
            // WishActivity.choice_batchcode unchanged.
            intent.putExtra("falg","请选择");
            setResult(11,intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
