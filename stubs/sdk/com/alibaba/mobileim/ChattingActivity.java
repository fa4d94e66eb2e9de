// Stand-in for Alibaba OpenIM's chat screen (not served by any registry): the messages between the signed-in
// user and the contact named by the "userId" extra, oldest first, and a box to send one. The kit keeps them
// in this process.
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ChattingActivity extends Activity {

    private final YWIMKit kit = YWAPI.getIMKitInstance();
    private String contact;
    private LinearLayout messageList;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contact = getIntent().getStringExtra("userId");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setPadding(24, 24, 24, 24);
        title.setText("与 " + contact + " 聊天");
        root.addView(title);

        ScrollView scroll = new ScrollView(this);
        messageList = new LinearLayout(this);
        messageList.setId(android.R.id.list);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        input.setId(android.R.id.edit);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    kit.send(contact, text);
                    input.setText("");
                    show();
                }
            }
        });
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
        show();
    }

    /** One line per message: "我" or the sender's id, then the text. */
    private void show() {
        messageList.removeAllViews();
        for (String[] message : kit.messagesWith(contact)) {
            TextView line = new TextView(this);
            line.setPadding(24, 12, 24, 12);
            line.setText((message[0].equals(kit.userId) ? "我" : message[0]) + "：" + message[1]);
            messageList.addView(line);
        }
    }
}
