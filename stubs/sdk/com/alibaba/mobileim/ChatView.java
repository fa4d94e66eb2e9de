// Stand-in for Alibaba OpenIM's chat view (not served by any registry): one conversation's messages, oldest
// first, and a box to send one, as the one-to-one chat screen and the tribe chat fragment show them. The kit
// keeps the messages in this process and tells every open view of the conversation of a new one.
package com.alibaba.mobileim;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

class ChatView extends LinearLayout {

    private final YWIMKit kit = YWAPI.getIMKitInstance();
    /** The conversation's key in the kit. */
    final String conversation;
    private final LinearLayout messageList;
    private final EditText input;

    ChatView(Context context, String conversation) {
        super(context);
        this.conversation = conversation;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setId(android.R.id.list);
        messageList.setOrientation(VERTICAL);
        scroll.addView(messageList);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        input.setId(android.R.id.edit);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    input.setText("");
                    kit.send(ChatView.this.conversation, text);
                }
            }
        });
        bar.addView(send);
        addView(bar);
        show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        kit.views.add(this);
        show();
    }

    @Override
    protected void onDetachedFromWindow() {
        kit.views.remove(this);
        super.onDetachedFromWindow();
    }

    /** One line per message: "我" or the sender's id, then the text. */
    void show() {
        messageList.removeAllViews();
        for (String[] message : kit.messages(conversation)) {
            TextView line = new TextView(getContext());
            line.setPadding(24, 12, 24, 12);
            line.setText((message[0].equals(kit.userId) ? "我" : message[0]) + "：" + message[1]);
            messageList.addView(line);
        }
    }
}
