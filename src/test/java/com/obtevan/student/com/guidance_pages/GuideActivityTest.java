/*
 * Drives the splash and ad-splash screens on Robolectric's paused main looper, advancing virtual
 * time to fire their timers. The helper next pops the intent a screen started, checks its target
 * class and builds that activity with the intent, so each step chains to the next screen. Within
 * one test the first-launch state persists between builds, which is why the second splash goes
 * straight home.
 */
package com.obtevan.student.com.guidance_pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.activity.Home1Activity;
import com.obtevan.student.com.discover.ActionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /** The screen the activity started last, built and shown as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so a second call returns the next one or
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names fails at once if the screen went somewhere else, before the wrong
        // activity is built.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Job 1: the splash waits 5 s, the first launch shows the intro, its last page opens home; later launches go home. */
    @Test
    public void firstLaunchShowsTheIntroThenHome() {
        // Called only for its effect; the returned backend is unused here.
        TestApp.backend();
        GuideActivity splash = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // At 4900 ms, 100 ms short of 5 s, nothing may have started; the next 100 ms crosses the
        // deadline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Guide1Activity intro = next(splash, Guide1Activity.class);
        // The splash finishes itself, so it is not left beneath the intro.
        assertTrue(splash.isFinishing());

        ViewPager pager = (ViewPager) intro.findViewById(R.id.vp_guide);
        // Index 2 is the last page; its indicator dot tagged 2 turns disabled to mark it as
        // current.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!((ImageView) intro.findViewById(R.id.ll).findViewWithTag(2)).isEnabled());
        intro.findViewById(R.id.startBtn).performClick();
        next(intro, Home1Activity.class);

        // Built again in the same test, the intro counts as seen, so after 5 s the splash opens
        // home.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        next(again, Home1Activity.class);
    }

    /** The ad splash (a caller passes actionInf) counts down its 6 s; skip goes to the intro on first run, a tap opens the ad page. */
    @Test
    public void adSplashSkipsToTheIntroOrOpensTheAd() {
        TestApp.backend();
        Intent ad = new Intent(RuntimeEnvironment.getApplication(), GuidanceAdvertisementActivity.class)
                .putExtra("actionInf", "{\"jumpurl\":\"app/activity\",\"cateId\":\"7\",\"guideViewUrl\":\"guide/ad1.png\"}");
        GuidanceAdvertisementActivity skipped =
                Robolectric.buildActivity(GuidanceAdvertisementActivity.class, ad).setup().get();
        TextView left = (TextView) skipped.findViewById(R.id.timeText);
        // The countdown steps once a second from 6: after 5.5 s five steps have passed, leaving
        // "1秒".
        assertEquals("6秒", left.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("1秒", left.getText().toString());
        skipped.findViewById(R.id.skipLayout).performClick();
        next(skipped, Guide1Activity.class);

        GuidanceAdvertisementActivity tapped =
                Robolectric.buildActivity(GuidanceAdvertisementActivity.class, ad).setup().get();
        tapped.findViewById(R.id.backgroundImage).performClick();
        // peek leaves the intent queued so next can still consume and check it.
        Intent page = shadowOf(tapped).peekNextStartedActivity();
        // The URL joins the local server base, the jumpurl path, fixed segments and cateId 7 with
        // a .do suffix; the message argument prints the actual URL on failure.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").matches(
                "http://127\\.0\\.0\\.1:\\d+/app/activity/0/1/.*/2/7\\.do"));
        ActionDetailActivity detail = next(tapped, ActionDetailActivity.class);
        // The exit button on the ad page leads to home rather than back to the splash.
        detail.findViewById(R.id.btn_exit_answer_details).performClick();
        next(detail, Home1Activity.class);
    }
}
