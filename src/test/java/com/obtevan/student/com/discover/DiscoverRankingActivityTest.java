/*
 * Checks the ranking boards under Robolectric: points per user over a week, a month or a year, and
 * a teachers' board. A new user's check-in and questions move them onto the week's board. The test
 * changes the backend through TestApp.post and QuestionListActivityTest, then switches boards with
 * the buttons and waits for the list to match. rows turns each list row into "name points", so the
 * order of the list can be checked by the index of each entry.
 */
package com.obtevan.student.com.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.me.question.QuestionListActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoverRankingActivityTest {

    /**
     * Job 42: the boards count what each did in the last week, month or year (check-ins and questions asked by
     * students, questions answered by teachers); a new user's check-in and questions move the week's board.
     */
    @Test
    public void boardsFollowWhatUsersDo() {
        String phone = QuestionListActivityTest.loggedInUser(20);
        String userId = TestApp.backend().user(phone).userId;
        // The nickname is set on the backend so the new user's row can be found as 新同学.
        TestApp.backend().user(phone).nickName = "新同学";
        DiscoverRankingActivity ranking = Robolectric.buildActivity(DiscoverRankingActivity.class).setup().get();
        ListView list = (ListView) ranking.findViewById(R.id.lv_ranking);
        // The seeded week board shows 小红 with 40 before the new user has done anything.
        TestApp.waitUntil("week", () -> rows(list).contains("小红 40"));
        // The new user is not yet on the board with 50 points.
        assertFalse(rows(list).contains("新同学 50"));

        // One check-in and two questions (one being answered, one just asked) together bring the
        // new user the 50 points asserted below.
        TestApp.post("Vita/sign", "userId", userId);
        QuestionListActivityTest.answering(userId, "这道几何题怎么添辅助线？");
        QuestionListActivityTest.ask(userId, "这个单词怎么读？");
        // Tapping the week button reloads the board, so the new points are read from the backend.
        ranking.findViewById(R.id.btn_week_ranking).performClick();
        TestApp.waitUntil("the new user on the week's board", () -> rows(list).contains("新同学 50"));
        // The board is sorted by points, highest first: 50, then 40, then 20.
        assertTrue(rows(list).indexOf("新同学 50") < rows(list).indexOf("小红 40"));
        assertTrue(rows(list).indexOf("小红 40") < rows(list).indexOf("小明 20"));

        ranking.findViewById(R.id.btn_month_ranking).performClick();
        TestApp.waitUntil("month", () -> rows(list).contains("小刚 70"));
        assertTrue(rows(list).indexOf("小刚 70") < rows(list).indexOf("小红 60"));
        // The teachers' board button carries the label 老师答题榜.
        assertEquals("老师答题榜", ((TextView) ranking.findViewById(R.id.btn_action_discover_new)).getText().toString());
        ranking.findViewById(R.id.btn_action_discover_new).performClick();
        // The teachers' board lists 陈老师 first. Only the start of the row is checked, so the points
        // are not fixed here.
        TestApp.waitUntil("teachers, 陈老师 first", () -> !rows(list).isEmpty() && rows(list).get(0).startsWith("陈老师"));
    }

    /** Each row as "name points". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // The adapter is checked on every pass, so a list not yet filled gives an empty list and
        // no exception.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The nickname and points are joined with one space, as the tests write them, for
            // example "小红 40".
            rows.add(((TextView) row.findViewById(R.id.tv_nickname_ranging_item)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_paiming_ranking_item)).getText());
        }
        return rows;
    }
}
