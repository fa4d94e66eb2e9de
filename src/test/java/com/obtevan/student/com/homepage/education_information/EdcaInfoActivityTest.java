/*
 * Checks the education news flow under Robolectric: log in, tap the home screen's news entry, and
 * build the news activity from the intent the home activity recorded as started. The test then
 * checks the list's row count and one row's title and time. Tapping that row must open the detail
 * activity, whose WebView loads the article's URL, and the page at that URL must contain the same
 * title, time and a line of body text.
 */
package com.obtevan.student.com.homepage.education_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.activity.Home1Activity;
import com.obtevan.student.com.homepage.college_aspiration.activity.QueryActivityTest;
import com.obtevan.student.com.tools.UserInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EdcaInfoActivityTest {

    /** Job 26: the news list, newest first; a row opens its article page. */
    @Test
    public void readsEducationNews() {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        home.findViewById(R.id.jiaoyuzixun_txt).performClick();
        EdcaInfoActivity news = Robolectric.buildActivity(EdcaInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = news.findViewById(R.id.educationinfo_list);
        // Right after setup the adapter may not be set yet; the wait polls until it is, so the
        // count below is never read from a null adapter.
        TestApp.waitUntil("news", () -> list.getAdapter() != null);
        // Three articles and one extra row: the adapter's count includes a row beyond the three
        // articles.
        assertEquals(3 + 1, list.getAdapter().getCount());
        // The row at position 1 is built straight from the adapter, so the check does not depend
        // on which rows are on screen.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("新高考改革：选考科目怎么选", ((TextView) row.findViewById(R.id.educationinfo_item_title)).getText().toString());
        assertEquals("2016-05-12 10:30:00", ((TextView) row.findViewById(R.id.educationinfo_item_time)).getText().toString());
        // Counting visible TextViews that carry the title catches a row that shows the same title
        // twice.
        int titles = 0;
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            View child = ((ViewGroup) row).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof TextView
                    && "新高考改革：选考科目怎么选".equals(((TextView) child).getText().toString())) titles++;
        }
        assertEquals("the title shows once", 1, titles);

        // Position and id 1 match the row built above, so the click opens that article.
        list.performItemClick(row, 1, 1);
        EdcaInfoDetailActivity article = Robolectric.buildActivity(EdcaInfoDetailActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        WebView page = article.findViewById(R.id.detail_edu_webview);
        assertEquals(UserInformation.getInstance().getWebUrl() + "app/education/2.do", shadowOf(page).getLastLoadedUrl());
        // The same URL is fetched again so the test can check what the page serves, not just which
        // address was loaded.
        String shown = QueryActivityTest.get(shadowOf(page).getLastLoadedUrl());
        assertTrue(shown.contains("新高考改革：选考科目怎么选") && shown.contains("2016-05-12 10:30:00")
                && shown.contains("选考科目要结合兴趣"));
    }
}
