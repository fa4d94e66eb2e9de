/*
 * Lets the user edit the nickname and submit it. On submit, an empty field is rejected with a
 * toast. Otherwise the nickname, the user id and device details go to NoteVolley.updateone, and
 * the static nickname copies in LoginActivity and RegisterFuncActivity are overwritten right after
 * that call, without checking its outcome. The screen then finishes with the result code held in
 * code.
 */
package com.obtevan.student.com.me.personal_information;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.login_and_register.RegisterFuncActivity;
import com.obtevan.student.com.notework.NoteVolley;

import java.util.HashMap;

//在个人信息中更改昵称
public class ChangnickActivity extends Activity implements View.OnClickListener {
    FrameLayout changenicheng_finish;

    TextView changenicheng_tijiao;
    EditText changenicheng_edittxt;
    Button changnic_clean;

    //修改昵称的网址：
    String url_updateone = "http://" + RegisterBaseActivity.segment + "/User/studentinfo.do";
    //要更新的新昵称值
    String nicheng;
    /**
     * Stays 0 unless onActivityResult has run on this screen; whatever it holds is the result code
     * handed back on submit.
     */
    int code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_change_nickname);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changenicheng_finish:
                finish();
                break;
            //提交
            case R.id.changenicheng_tijiao:
                // Only the empty case is refused, so text made only of spaces is accepted.
                if (changenicheng_edittxt.getText().toString().length() == 0) {
                    Toast.makeText(ChangnickActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    NoteVolley noteVolley = new NoteVolley();
                    HashMap<String, String> map = new HashMap<>();

                    nicheng = changenicheng_edittxt.getText().toString();

                    //获取手机imeI码
                    TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
                    // getDeviceId needs the phone-state permission.
                    String szImei = TelephonyMgr.getDeviceId();
                    //请求集合发送
                    map.put("deviceType","2");
                    map.put("deviceId", szImei);
                    map.put("userId", LoginActivity.login_userid);
                    map.put("nickName", nicheng);

                    noteVolley.updateone(ChangnickActivity.this, url_updateone, map);
                    System.out.println("改变昵称的提交集合结果是：" + map);

                    // These statics are shared with other screens, so they read the new name as
                    // soon as this line runs.
                    LoginActivity.nickName_login = nicheng;
                    RegisterFuncActivity.nickName = nicheng;

                    Intent intent = getIntent();
                    // If onActivityResult never ran here, code is 0, which is
                    // Activity.RESULT_CANCELED, so the caller sees a cancelled result even after a
                    // submit.
                    setResult(code, intent);
                    finish();
                }
                break;
            case R.id.changnic_clean:
                changenicheng_edittxt.setText("");
                break;
        }
    }

    //ui初始化
    public void init() {
        changenicheng_tijiao = (TextView) findViewById(R.id.changenicheng_tijiao);
        changenicheng_tijiao.setOnClickListener(ChangnickActivity.this);

        changenicheng_finish = (FrameLayout) findViewById(R.id.changenicheng_finish);
        changenicheng_finish.setOnClickListener(ChangnickActivity.this);

        changenicheng_edittxt = (EditText) findViewById(R.id.changenicheng_edittxt);
        // onClick has no case for this field's id, so a tap on the text field does nothing beyond
        // the normal focus.
        changenicheng_edittxt.setOnClickListener(this);

        changnic_clean = (Button) findViewById(R.id.changnic_clean);
        changnic_clean.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the result code of the last screen started from here, to be passed on in
        // setResult.
        code = resultCode;
    }
}
