/*
 * Shows the message settings layout, whose only wired control is a back button that finishes the
 * activity and returns to the previous screen.
 */
package com.obtevan.student.com.me.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.obtevan.student.R;

public class SettingMessageActivity extends AppCompatActivity {
    ImageButton xiaoxi_finsh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_setting_message);

        xiaoxi_finsh = (ImageButton) findViewById(R.id.xiaoxi_finsh);
        // The anonymous listener simply calls finish, so no result is returned to the caller.
        xiaoxi_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
