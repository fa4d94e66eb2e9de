/*
 * Checks the messages screen under Robolectric: the list of conversations, a row swiped open by
 * synthetic touch events, and the row's delete button removing it. touch builds and dispatches one
 * MotionEvent at a time, and name reads a row's nickname view.
 */
package com.obtevan.student.com.activity;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.news.view.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Job 45: the system messages, and a row swiped open and deleted. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void readsMessagesAndSwipesOneAway() {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        SwipeMenuListView list = (SwipeMenuListView) news.findViewById(R.id.lv_news);
        // The logged-in user starts with 5 rows, and the first is 系统消息.
        assertEquals(5, list.getCount());
        assertEquals("系统消息", name(list.getChildAt(0)));

        ViewGroup row = (ViewGroup) list.getChildAt(0);
        float y = row.getHeight() / 2f;
        // The swipe starts near the right edge and moves 390 pixels left in two steps, which is
        // enough to open the menu fully. Without the intermediate moves, the list may not treat
        // the gesture as a swipe.
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y);
        touch(list, MotionEvent.ACTION_MOVE, list.getWidth() - 100, y);
        touch(list, MotionEvent.ACTION_MOVE, list.getWidth() - 400, y);
        touch(list, MotionEvent.ACTION_UP, list.getWidth() - 400, y);
        // Fully open means the row has scrolled by exactly the width of its menu, which is child
        // 1.
        assertEquals(row.getChildAt(1).getWidth(), row.getScrollX());

        // The delete button is the first child of the menu.
        TextView delete = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        // The removal and the list refresh are posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // One row fewer, and the former second row is now first.
        assertEquals(4, list.getCount());
        assertEquals("叮咚管家", name(list.getChildAt(0)));
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_nickname_news_item)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and metaState is 0. A single pointer is enough
        // for the list's swipe handling.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        // The event goes back to MotionEvent's pool once it has been dispatched.
        e.recycle();
    }
}
