// Stand-in for Alibaba OpenIM's chat screen (not served by any registry): the messages between the signed-in
// user and the contact named by the "userId" extra, oldest first, and a box to send one (ChatView). The kit
// keeps them in this process.
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChattingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String contact = getIntent().getStringExtra("userId");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setPadding(24, 24, 24, 24);
        title.setText("与 " + contact + " 聊天");
        root.addView(title);
        root.addView(new ChatView(this, YWAPI.getIMKitInstance().conversation(contact)),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
