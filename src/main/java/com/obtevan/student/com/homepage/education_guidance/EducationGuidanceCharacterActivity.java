/*
 * Starts the character test. The start button posts a "xg" request, and a non-empty "Response"
 * array in the reply opens EducationGuidanceCharacterTestActivity with the raw JSON. At the same
 * moment, postnum sends a second "nl" request to the same address. On success it stores the reply
 * in the static EducationGuidanceActivity.abilityTestStr. The test screen therefore opens before
 * that second reply arrives, and anything reading abilityTestStr depends on it having completed.
 */
package com.obtevan.student.com.homepage.education_guidance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EducationGuidanceCharacterActivity extends AppCompatActivity implements View.OnClickListener,NoteVolley.willdo{

    private ImageButton btn_exit_educationguidance_character;
    private Button btn_starttest_educationguidance_character;
    private ImageView iv_icon_educationguidance_character;
    /**
     * Both fields hold the same address. The two requests differ only in their "type" parameter.
     */
    String url = UserInformation.getInstance().getIp()+"/Evaluation/evaluatingjxrgbyid.do";
    String  aburl = UserInformation.getInstance().getIp()+"/Evaluation/evaluatingjxrgbyid.do";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educationguidance_character);
        initView();
    }

    private void initView() {
        iv_icon_educationguidance_character = (ImageView) findViewById(R.id.iv_icon_educationguidance_character);
        btn_starttest_educationguidance_character = (Button) findViewById(R.id.btn_starttest_educationguidance_character);
        btn_starttest_educationguidance_character.setOnClickListener(this);
        btn_exit_educationguidance_character = (ImageButton) findViewById(R.id.btn_exit_educationguidance_character);
        btn_exit_educationguidance_character.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The map is built only for the start button. The exit button sends no request.
        Map<String, String> map = null;
        switch (v.getId()){
            case R.id.btn_exit_educationguidance_character:
                finish();
                break;
            case R.id.btn_starttest_educationguidance_character:
                map = new HashMap<>();
                map.put("type", "xg");
                map.put("deviceType", UserInformation.getInstance().getDeviceType());
                map.put("deviceId", UserInformation.getInstance().getDeviceId());
                map.put("userId", UserInformation.getInstance().getUserId());
                map.put("membertype", UserInformation.getInstance().getMembertype());
                // doRespnse does not read this request code, because this screen sends only one
                // request through NoteVolley.
                NoteVolley.postnum(url,this,this,map,0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doRespnse(String response, int requestCode) {
        //拿到json 首先判断获取json是否成功
        Log.d("EducationGuidanceCharac", "性格测试答案：" + response);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            // org.json getJSONArray throws when "Response" is absent instead of returning null.
            // That case goes to the catch, which shows the same failure message as an empty
            // array.
            if (jsonObject.getJSONArray("Response") != null && jsonObject.getJSONArray("Response").length() != 0) {
                // Sends the same user and device fields as the first request, but with type "nl"
                // and through this class's own postnum instead of NoteVolley.postnum.
                Map<String, String> map = new HashMap<>();
                map.put("type", "nl");
                map.put("deviceType", UserInformation.getInstance().getDeviceType());
                map.put("deviceId", UserInformation.getInstance().getDeviceId());
                map.put("userId", UserInformation.getInstance().getUserId());
                map.put("membertype", UserInformation.getInstance().getMembertype());
                postnum(aburl,map,this);
                // The full first response is passed on unparsed. The test screen receives it right
                // away, without waiting for the "nl" request queued just above.
                startActivity(new Intent(this, EducationGuidanceCharacterTestActivity.class).putExtra("response",response));

            } else {
                MyToast.centerToast(this, "获取性格测试题目失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyToast.centerToast(this, "获取性格测试题目失败");
        }
    }


    /**
     * context is used only for toasts. map supplies both the POST form parameters and, through
     * NoteVolley.addKey, the request headers.
     */
    public void postnum(String url,final Map<String, String> map, final Context context) {
        // The app's shared RequestQueue is used. It is not stopped with the screen: the ability
        // questions it fetches are read by the test screen.
        RequestQueue queue = NoteVolley.getRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only a resultCode other than "000000" shows errMsg. A success keeps the
                    // ability questions where the ability test screen reads them.
                    if(!"000000".equals(json.getString("resultCode"))){
                        MyToast.centerToast(context,json.getString("errMsg"));
                    } else {
                        EducationGuidanceActivity.abilityTestStr = result;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure is printed to standard output and shown as a toast.
                // abilityTestStr keeps whatever value it held before.
                System.out.println("网络请求失败："+volleyError.toString());
                MyToast.centerToast(context,"网络请求失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley nv = new NoteVolley();
                return nv.addKey(map);
            }
        };
        // 15 s initial timeout with up to 2 retries. With a backoff multiplier of 1, Volley
        // doubles the timeout on each retry (15 s, 30 s, 60 s), so about 105 s can pass before the
        // error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 2, 1f));
        queue.add(request);
    }
}
