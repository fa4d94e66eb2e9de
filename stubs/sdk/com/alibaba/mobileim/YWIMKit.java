// Stand-in for Alibaba OpenIM (not served by any registry): a login service that always succeeds and keeps
// who signed in, and one-to-one chat held in this process: the conversation list of the signed-in user and
// a chat screen (ChattingActivity) per contact. Tribe chat is a placeholder screen.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YWIMKit {

    private final IYWLoginService loginService = new LoginService();
    /** The user signed in, or null. */
    String userId;
    /** Messages by conversation ("<id>|<id>", the ids in order), each {sender, text}, oldest first; the latest conversation last. */
    private final Map<String, List<String[]>> messages = new LinkedHashMap<String, List<String[]>>();

    YWIMKit() {
    }

    /** A new fragment on every call, so callers may add several. */
    public Fragment getConversationFragment() {
        return new ConversationFragment();
    }

    public Fragment getTribeChattingFragment(long tribeId) {
        return TextFragment.create("群聊 " + tribeId);
    }

    public Intent getChattingActivityIntent(String userId) {
        return new Intent(YWAPI.application, ChattingActivity.class).putExtra("userId", userId);
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    private static String conversation(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    /** A message from the signed-in user to another. */
    synchronized void send(String to, String text) {
        String key = conversation(userId, to);
        List<String[]> list = messages.remove(key);
        if (list == null) {
            list = new ArrayList<String[]>();
        }
        list.add(new String[]{userId, text});
        messages.put(key, list);
    }

    /** The messages between the signed-in user and another, oldest first. */
    synchronized List<String[]> messagesWith(String other) {
        List<String[]> list = messages.get(conversation(userId, other));
        return list == null ? new ArrayList<String[]>() : new ArrayList<String[]>(list);
    }

    /** The people the signed-in user has talked with, the latest conversation first. */
    synchronized List<String> contacts() {
        List<String> contacts = new ArrayList<String>();
        for (String key : messages.keySet()) {
            String[] ids = key.split("\\|");
            if (ids[0].equals(userId) || ids[1].equals(userId)) {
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
                List<String[]> list = kit.messagesWith(contact);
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

    /** Shows one line of text in place of the IM screen. */
    public static class TextFragment extends Fragment {

        static TextFragment create(String text) {
            TextFragment fragment = new TextFragment();
            Bundle args = new Bundle();
            args.putString("text", text);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setText(getArguments().getString("text"));
            return textView;
        }
    }
}
