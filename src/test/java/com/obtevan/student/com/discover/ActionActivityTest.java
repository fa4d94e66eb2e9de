/*
 * Follows the path from the home screen's 发现 tab to the events list, and from there to an event's
 * web page, all under Robolectric. It checks each row's title and the state label its dates give,
 * then opens the second row. The test verifies that the WebView loaded the event's URL and that
 * the page fetched from that URL holds the event's title, time and text.
 */
package com.obtevan.student.com.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.activity.Home1Activity;
import com.obtevan.student.com.homepage.college_aspiration.activity.QueryActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {

    /** Job 27: the events with their state (by their dates); a row opens the event's page. */
    @Test
    public void browsesEvents() {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        // The manager button shows the fragment with the events row, as Home1ActivityTest pairs
        // them.
        home.findViewById(R.id.imagebtn_manager_home).performClick();
        // The row exists only once the fragment's view is built.
        TestApp.waitUntil("discover tab", () -> home.findViewById(R.id.layout_action_jingru) != null);
        home.findViewById(R.id.layout_action_jingru).performClick();
        // The events screen is built from the intent the row click recorded.
        ActionActivity events = Robolectric.buildActivity(ActionActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = events.findViewById(R.id.action_listview);
        // The backend serves exactly three events, in this order.
        TestApp.waitUntil("events", () -> list.getAdapter().getCount() == 3);
        // The titles and state labels are paired by row. The three rows cover the not-yet-started,
        // running and ended states.
        String[][] shown = {{"暑期研学营招募", "活动未开启"}, {"名校开放日：走进浙江大学", "活动进行中"}, {"春季学习方法讲座", "活动已结束"}};
        for (int i = 0; i < shown.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(shown[i][0], ((TextView) row.findViewById(R.id.wenzi)).getText().toString());
            assertEquals(shown[i][1], ((TextView) row.findViewById(R.id.action_injingdu_back_wenzi)).getText().toString());
        }

        // Row 1 is the running event, and its click opens that event's detail.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ActionDetailActivity detail = Robolectric.buildActivity(ActionDetailActivity.class,
                shadowOf(events).getNextStartedActivity()).setup().get();
        WebView page = detail.findViewById(R.id.schooldetail_webview);
        // The URL is built from the obtevan.server system property and the event id 1, so it
        // changes with the server the tests run against.
        assertEquals("http://" + System.getProperty("obtevan.server") + "/app/action/1.do", shadowOf(page).getLastLoadedUrl());
        // The page is fetched again over HTTP, because the shadow WebView doesn't render the
        // loaded URL.
        String text = QueryActivityTest.get(shadowOf(page).getLastLoadedUrl());
        assertTrue(text.contains("名校开放日：走进浙江大学") && text.contains("2016-05-01 10:00:00") && text.contains("开放日每周六"));
    }
}
