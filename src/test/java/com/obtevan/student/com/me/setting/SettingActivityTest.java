package com.obtevan.student.com.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.activity.Home1Activity;
import com.obtevan.student.com.tools.UserInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import backend.Backend;

/**
 * 设置：从“我的”页签进入，提交意见反馈、看用户协议、退出登录
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void sendsFeedbackShowsAgreementAndLogsOut() throws Exception {
        Backend backend = TestApp.backend();
        String userId = TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        ActivityController<Home1Activity> home = Robolectric.buildActivity(Home1Activity.class).setup();
        home.get().findViewById(R.id.imagebtn_me_home).performClick();
        // The tab switch may post work to the main looper; idling runs it before isenter's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.isenter).getVisibility());
        home.get().findViewById(R.id.jinru_shezhi).performClick();
        // Robolectric only records started activities, so each next screen is built from the
        // intent popped here, keeping its extras.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("states", false));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        settings.findViewById(R.id.layout_feedback_setting).performClick();
        SettingFeedback feedback = Robolectric.buildActivity(SettingFeedback.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.feedbackEdit)).setText("希望能加上错题本");
        ((EditText) feedback.findViewById(R.id.fankuidianhua)).setText("13800000009");
        feedback.findViewById(R.id.suggestion_over).performClick();
        // Submission goes over HTTP asynchronously, so the test waits for the feedback screen to
        // finish itself before reading the backend.
        TestApp.waitUntil("反馈提交", feedback::isFinishing);
        // Takes the newest record, so feedback left by earlier runs against the same backend
        // doesn't matter.
        Map<String, String> sent = backend.feedbacks().get(backend.feedbacks().size() - 1);
        assertEquals("希望能加上错题本", sent.get("feedbackcontents"));
        assertEquals(userId, sent.get("memberuuid"));
        assertEquals("13800000009", sent.get("contact"));

        settings.findViewById(R.id.layout_agreement_setting).performClick();
        SettingAboutAgreementActivity agreement = Robolectric.buildActivity(SettingAboutAgreementActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) agreement.findViewById(R.id.aboutschool_webview)).getLastLoadedUrl();
        // The page must come from the local backend's own port, not from a fixed remote host.
        assertEquals("http://127.0.0.1:" + backend.port() + "/yonghxy.html", url);
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));

        settings.findViewById(R.id.btn_logout_setting).performClick();
        // Logout finishes the screen synchronously, so no wait is needed here, unlike the feedback
        // step.
        assertTrue(settings.isFinishing());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertNull(UserInformation.getInstance().getUserId());
        // 回到“我的”页签：显示未登录的样子
        home.pause().resume();
        assertEquals(View.GONE, home.get().findViewById(R.id.isenter).getVisibility());
    }
}
