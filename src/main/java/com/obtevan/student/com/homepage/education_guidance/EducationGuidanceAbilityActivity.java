/*
 * Shows the entry page of the ability test and fetches its questions from the server. Tapping
 * close returns to EducationGuidanceActivity with an extra marking the test as unfinished. Tapping
 * start posts the user's device and account details through NoteVolley, and the reply is handled
 * in doRespnse. A non-empty Response array in the reply is stored in the static
 * EducationGuidanceActivity.abilityTestStr and also passed on to
 * EducationGuidanceAbilityTestActivity. Any other reply shows a failure toast.
 */
package com.obtevan.student.com.homepage.education_guidance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.obtevan.student.R;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 能力测试页面
 *
 */

public class EducationGuidanceAbilityActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo {

    /**
     * The value 3 goes out under the key resaultcoade when the page is closed, so the key spelling
     * and this number must match what the receiving page checks.
     */
    static final int GUIDANCEABILITY_UNCOMPLETE = 3;//测试未完成

    ImageButton btn_exit_educationguidance_ability;//关闭该页面
    Button btn_starttest_educationguidance_ability;//开始测试按钮
    /**
     * The URL is built once, when the activity object is constructed, from the IP that
     * UserInformation holds at that moment. A later change of IP does not reach this page.
     */
    String url = UserInformation.getInstance().getIp() + "/Evaluation/evaluatingjxrgbyid.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educationguidance_ability);
        initView();
    }


    /**
     * 初始化组件
     */
    private void initView() {
        btn_exit_educationguidance_ability = (ImageButton) findViewById(R.id.btn_exit_educationguidance_ability);
        btn_exit_educationguidance_ability.setOnClickListener(this);
        btn_starttest_educationguidance_ability = (Button) findViewById(R.id.btn_starttest_educationguidance_ability);
        btn_starttest_educationguidance_ability.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击关闭按钮，关闭当前页面
            case R.id.btn_exit_educationguidance_ability:
                Intent intent = new Intent(EducationGuidanceAbilityActivity.this, EducationGuidanceActivity.class);
                intent.putExtra("resaultcoade", GUIDANCEABILITY_UNCOMPLETE);
                startActivity(intent);
                // finish removes this page after the new EducationGuidanceActivity is started, so
                // going back does not return here.
                finish();
                break;
            //点击开始测试按钮，请求能力测试题目
            case R.id.btn_starttest_educationguidance_ability:
                // type is always sent as nl. The other four values come from the UserInformation
                // singleton, and a null from any getter is stored in the HashMap as it is.
                Map<String, String> map = new HashMap<>();
                map.put("type", "nl");
                map.put("deviceType", UserInformation.getInstance().getDeviceType());
                map.put("deviceId", UserInformation.getInstance().getDeviceId());
                map.put("userId", UserInformation.getInstance().getUserId());
                map.put("membertype", UserInformation.getInstance().getMembertype());
                NoteVolley.postnum(url, this, this, map, 0);
                break;
        }
    }

    @Override
    public void doRespnse(String response, int code) {
        MyToast.myLogI(response);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            // getJSONArray throws JSONException when Response is missing or is not an array, and
            // the catch below handles that. An empty array, such as {"Response":[]}, shows the
            // failure toast here.
            if (jsonObject.getJSONArray("Response") == null || jsonObject.getJSONArray("Response").length() == 0) {
                MyToast.centerToast(EducationGuidanceAbilityActivity.this, "获取能力测试题目失败");
            } else {
                //启动能力测试页面（它从 EducationGuidanceActivity.abilityTestStr 读题目）
                EducationGuidanceActivity.abilityTestStr = response;
                // The full reply also travels as the response extra, so the test page receives it
                // both through this extra and through the static field set above.
                startActivity(new Intent(EducationGuidanceAbilityActivity.this, EducationGuidanceAbilityTestActivity.class).putExtra("response", response));
            }
        } catch (JSONException e) {
            // Invalid JSON or a missing "Response" key ends here: the stack trace is printed,
            // and the failure toast is shown.
            e.printStackTrace();
            MyToast.centerToast(EducationGuidanceAbilityActivity.this, "获取能力测试题目失败");
        }


    }
}
