/*
 * Handles every click on the settings screen in one listener. Three rows open sub-screens, the
 * exit button closes the screen, and the logout button clears the session and finishes with result
 * code 1. logout asks the IM login service to log out only when one is stored. Either way it then
 * nulls the session fields in UserInformation and resets LoginActivity's static user fields.
 */
package com.obtevan.student.com.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.tools.UserInformation;

/**
 * Settings: opens the message settings, feedback and agreement screens, and logs out. Logging out
 * clears what login stored (LoginActivity's statics and the user in UserInformation), leaves the
 * IM account, and returns to MeFragment, which shows the signed-out header on resume.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    //设置
    ImageButton btn_exit_setting;
    LinearLayout layout_message_setting, layout_feedback_setting, layout_agreement_setting;
    Button btn_logout_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Each clickable view registers this activity as its listener, and onClick tells them
        // apart by view id.
        btn_exit_setting = (ImageButton) findViewById(R.id.btn_exit_setting);
        btn_exit_setting.setOnClickListener(this);
        layout_message_setting = (LinearLayout) findViewById(R.id.layout_message_setting);
        layout_message_setting.setOnClickListener(this);
        layout_feedback_setting = (LinearLayout) findViewById(R.id.layout_feedback_setting);
        layout_feedback_setting.setOnClickListener(this);
        layout_agreement_setting = (LinearLayout) findViewById(R.id.layout_agreement_setting);
        layout_agreement_setting.setOnClickListener(this);
        btn_logout_setting = (Button) findViewById(R.id.btn_logout_setting);
        btn_logout_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_exit_setting:
                finish();
                break;
            case R.id.layout_message_setting:
                startActivity(new Intent().setClass(this, SettingMessageActivity.class));
                break;
            case R.id.layout_feedback_setting:
                startActivity(new Intent().setClass(this, SettingFeedback.class));
                break;
            case R.id.layout_agreement_setting:
                startActivity(new Intent().setClass(this, SettingAboutAgreementActivity.class));
                break;
            case R.id.btn_logout_setting:
                // The session is cleared before the toast. The result is set before finish(), so
                // the caller receives result code 1 along with this activity's own starting
                // intent.
                logout();
                Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
                setResult(1, getIntent());
                finish();
                break;
        }
    }

    //退出登录
    private void logout() {
        // The IM login service is only set once a login has gone through LoginActivity.
        if (UserInformation.getInstance().getLoginService() != null) {
            // The logout call is given a callback. Success only prints to standard output, and
            // errors and progress are ignored. The local fields below are cleared straight away
            // without waiting for the callback.
            UserInformation.getInstance().getLoginService().logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... results) {
                    System.out.println("退出成功" + results);
                }

                @Override
                public void onError(int errCode, String description) {
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
        // Clearing the service reference makes the null check above skip the IM logout if logout
        // runs a second time.
        UserInformation.getInstance().setLoginService(null);
        UserInformation.getInstance().setYwLoginParam(null);
        UserInformation.getInstance().setYwimKit(null);
        UserInformation.getInstance().setAlbcLogo(null);
        UserInformation.getInstance().setUserId(null);
        UserInformation.getInstance().setNickName(null);
        UserInformation.getInstance().setHeadPic(null);
        UserInformation.getInstance().setGrades(null);
        UserInformation.getInstance().setInviteCode(null);
        // LoginActivity holds a second, static copy of the user fields, and it is reset here too.
        // Most become empty strings, but nickName_login becomes null, so code reading these values
        // may see either form.
        LoginActivity.login_userid = "";
        LoginActivity.nickName_login = null;
        LoginActivity.login_headPic = "";
        LoginActivity.login_grades = "";
        LoginActivity.inviteCode_login = "";
    }
}
