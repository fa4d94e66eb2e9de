// Stand-in for Alibaba OpenIM (not served by any registry): a login service that always succeeds and keeps
// who signed in, and chat held in this process: the conversation list of the signed-in user, a chat screen
// (ChattingActivity) per contact, and a chat fragment per tribe (a question's group), both a ChatView. A tribe's
// messages also go to the IM server (an HTTP post to the machine of the obtevan.server setting).
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class YWIMKit {

    private final IYWLoginService loginService = new LoginService();
    /** The user signed in, or null. */
    String userId;
    /**
     * Messages by conversation ("<id>|<id>", the ids in order; "tribe <id>" for a tribe), each {sender, text},
     * oldest first; the latest conversation last.
     */
    private final Map<String, List<String[]>> messages = new LinkedHashMap<String, List<String[]>>();
    /** The chat views on screen, told of each new message. */
    final List<ChatView> views = new ArrayList<ChatView>();
    /** Posts tribe messages to the IM server one at a time. */
    private final Executor sender = Executors.newSingleThreadExecutor();

    YWIMKit() {
    }

    /** A new fragment on every call, so callers may add several. */
    public Fragment getConversationFragment() {
        return new ConversationFragment();
    }

    public Fragment getTribeChattingFragment(long tribeId) {
        TribeFragment fragment = new TribeFragment();
        Bundle args = new Bundle();
        args.putLong("tribeId", tribeId);
        fragment.setArguments(args);
        return fragment;
    }

    public Intent getChattingActivityIntent(String userId) {
        return new Intent(YWAPI.application, ChattingActivity.class).putExtra("userId", userId);
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    /** The key of the conversation between the signed-in user and another. */
    String conversation(String other) {
        return userId.compareTo(other) < 0 ? userId + "|" + other : other + "|" + userId;
    }

    /** A message from the signed-in user in a conversation; its open views show it. */
    synchronized void send(String key, String text) {
        List<String[]> list = messages.remove(key);
        if (list == null) {
            list = new ArrayList<String[]>();
        }
        list.add(new String[]{userId, text});
        messages.put(key, list);
        for (ChatView view : new ArrayList<ChatView>(views)) {
            if (view.conversation.equals(key)) view.show();
        }
        if (key.startsWith("tribe ")) deliver(key.substring("tribe ".length()), text);
    }

    /**
     * A tribe's message also goes to the IM server, the machine of the obtevan.server setting (host:port), which
     * keeps a question's chat: posted in the order sent, off the main thread; nowhere without the setting.
     */
    private void deliver(final String tribeId, final String text) {
        final String server = System.getProperty("obtevan.server");
        if (server == null || server.isEmpty()) return;
        final String from = userId;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL("http://" + server + "/im/tribeMessage").openConnection();
                    c.setDoOutput(true);
                    OutputStream out = c.getOutputStream();
                    out.write(("tribeId=" + tribeId + "&fromId=" + URLEncoder.encode(from, "UTF-8")
                            + "&text=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
                    out.close();
                    c.getInputStream().close();
                } catch (IOException e) {
                    // Unreachable: the message stays in this process only.
                }
            }
        });
    }

    /** The messages of a conversation, oldest first. */
    synchronized List<String[]> messages(String key) {
        List<String[]> list = messages.get(key);
        return list == null ? new ArrayList<String[]>() : new ArrayList<String[]>(list);
    }

    /** The people the signed-in user has talked with, the latest conversation first. */
    synchronized List<String> contacts() {
        List<String> contacts = new ArrayList<String>();
        for (String key : messages.keySet()) {
            String[] ids = key.split("\\|");
            if (ids.length == 2 && (ids[0].equals(userId) || ids[1].equals(userId))) {
                contacts.add(ids[0].equals(userId) ? ids[1] : ids[0]);
            }
        }
        Collections.reverse(contacts);
        return contacts;
    }

    /** Login and logout always report success, later, on the main thread; login keeps the user id. */
    private class LoginService implements IYWLoginService {

        @Override
        public void login(YWLoginParam param, IWxCallback callback) {
            userId = param.userId;
            succeed(callback);
        }

        @Override
        public void logout(IWxCallback callback) {
            userId = null;
            succeed(callback);
        }

        private void succeed(final IWxCallback callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** The signed-in user's conversations, one row each (contact and last message); a tap opens the chat. */
    public static class ConversationFragment extends Fragment {
        private LinearLayout rows;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rows = new LinearLayout(getActivity());
            rows.setOrientation(LinearLayout.VERTICAL);
            rows.setId(android.R.id.list);
            return rows;
        }

        @Override
        public void onResume() {
            super.onResume();
            final YWIMKit kit = YWAPI.getIMKitInstance();
            rows.removeAllViews();
            for (final String contact : kit.contacts()) {
                List<String[]> list = kit.messages(kit.conversation(contact));
                TextView row = new TextView(getActivity());
                row.setPadding(24, 24, 24, 24);
                row.setText(contact + "：" + list.get(list.size() - 1)[1]);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(kit.getChattingActivityIntent(contact));
                    }
                });
                rows.addView(row);
            }
            if (rows.getChildCount() == 0) {
                TextView empty = new TextView(getActivity());
                empty.setGravity(Gravity.CENTER);
                empty.setText("暂无会话");
                rows.addView(empty);
            }
        }
    }

    /** A tribe's chat, the messages and a box to send one, with no title bar (the app's chat UI advice hides it). */
    public static class TribeFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View chat = new ChatView(getActivity(), "tribe " + getArguments().getLong("tribeId"));
            chat.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return chat;
        }
    }
}
