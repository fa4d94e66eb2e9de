// Stand-in for Alibaba OpenIM (not served by any registry): hands out placeholder chat screens and a
// login service that always succeeds.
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
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWIMKit {

    private final IYWLoginService loginService = new LoginService();

    YWIMKit() {
    }

    /** A new fragment on every call, so callers may add several. */
    public Fragment getConversationFragment() {
        return TextFragment.create("会话列表");
    }

    public Fragment getTribeChattingFragment(long tribeId) {
        return TextFragment.create("群聊 " + tribeId);
    }

    public Intent getChattingActivityIntent(String userId) {
        return new Intent().putExtra("userId", userId);
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    /** Login and logout always report success, later, on the main thread. */
    private static class LoginService implements IYWLoginService {

        @Override
        public void login(YWLoginParam param, IWxCallback callback) {
            succeed(callback);
        }

        @Override
        public void logout(IWxCallback callback) {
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
