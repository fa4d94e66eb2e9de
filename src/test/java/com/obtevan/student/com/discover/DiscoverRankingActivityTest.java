package com.obtevan.student.com.discover;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoverRankingActivityTest {

    /** Job 42: the students' week and month rankings and the teachers' week ranking, from the stored points. */
    @Test
    public void showsStudentAndTeacherRankings() {
        TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        DiscoverRankingActivity ranking = Robolectric.buildActivity(DiscoverRankingActivity.class).setup().get();
        ListView list = (ListView) ranking.findViewById(R.id.lv_ranking);
        TestApp.waitUntil("week", () -> rows(list).size() == 4);
        assertEquals("[小红 180, 小明 120, 小刚 90, 小芳 60]", rows(list).toString());
        ranking.findViewById(R.id.btn_month_ranking).performClick();
        TestApp.waitUntil("month", () -> rows(list).get(0).equals("小刚 520"));
        assertEquals("老师答题榜", ((TextView) ranking.findViewById(R.id.btn_action_discover_new)).getText().toString());
        ranking.findViewById(R.id.btn_action_discover_new).performClick();
        TestApp.waitUntil("teachers", () -> rows(list).toString().equals("[李老师 300]"));
    }

    /** Each row as "name points". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_nickname_ranging_item)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_paiming_ranking_item)).getText());
        }
        return rows;
    }
}
