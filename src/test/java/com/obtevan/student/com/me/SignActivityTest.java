/*
 * Tests daily check-in as a logged-in user, reached from the 我的 tab. The test waits for the
 * server's check-in state and checks in with a real touch on the icon. It then checks that a
 * second tap the same day and a reopened screen both show the check-in counted once. The first
 * screen is driven step by step through its controller, so a click can be made before the server's
 * first reply is handled.
 */
package com.obtevan.student.com.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.me.personal_information.PersonalInfActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.User;

/**
 * 每日签到：从“我的”页签进入，手指按在图标上也签到，一天只算一次
 */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @Test
    public void checksInOnceADay() {
        Backend backend = TestApp.backend();
        String phone = TestApp.registeredUser();
        TestApp.login(phone, TestApp.PASSWORD);
        // The controller stops at resume, before visible(), so the main thread has not yet handled
        // the response.
        ActivityController<SignActivity> opening = Robolectric.buildActivity(SignActivity.class,
                PersonalInfActivityTest.tapOnMe(R.id.jinru_qiandao)).create().start().postCreate(null).resume();
        // 请求已发出、回答还没处理（到 visible() 才空转主线程）：这时点签到不做什么
        opening.get().findViewById(R.id.layout_btn_sign).performClick();
        // visible() idles the main thread, and the pending check-in state is applied then.
        SignActivity sign = opening.visible().topActivityResumed(true).get();
        TestApp.waitUntil("签到信息", () -> "您还未签到".equals(text(sign, R.id.tv_btn_sign)));
        assertEquals("0", text(sign, R.id.tv_days_sign));

        // A touch dispatched through the window, rather than performClick, so the icon's touch
        // handling runs as it would for a finger.
        tap(sign, sign.findViewById(R.id.imagebtn_icon_sign));
        TestApp.waitUntil("签到", () -> "签到成功".equals(text(sign, R.id.tv_btn_sign)));
        sign.findViewById(R.id.layout_btn_sign).performClick();
        // A second tap on the same day only toasts; the day count must not grow.
        TestApp.waitForToast("你今天已经签到了");

        User u = backend.user(phone);
        // A count of 1 after the tap and the repeat proves the repeat was not counted.
        assertEquals(1, u.signDays);
        assertTrue(u.exp > 0);
        // 再进来：今天已签，连续 1 天
        SignActivity again = Robolectric.buildActivity(SignActivity.class).setup().get();
        TestApp.waitUntil("签到信息", () -> "签到成功".equals(text(again, R.id.tv_btn_sign)));
        assertEquals("1", text(again, R.id.tv_days_sign));
    }

    /** A finger on a view: down and up at its middle, through the window as a real touch goes. */
    private static void tap(SignActivity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates; a view at (100, 200) that is 80×40 gives x =
        // 140 and y = 220.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events use time 0 and no modifier keys; going through the decor view lets
            // hit-testing pick the target view.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    /**
     * Reads a TextView's current text by id.
     */
    static String text(SignActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
