/*
 * Tests the paid college-application query screens against the test backend. paidQuery submits and
 * pays for a query through the API. openQuery then opens QueryActivity with the extras and static
 * WishActivity fields it needs, and waits for its three recommended rows. From there the tests
 * follow a college, swap a row for one of equal level through EqualActivity, read detail web pages
 * and look at past queries through QueryHistory. started, row, text and get are public so the
 * other flow tests reuse them. get fetches a page's body as the WebView would load it.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs 18-21: the screens of a paid college-application query. */
@RunWith(RobolectricTestRunner.class)
public class QueryActivityTest {

    /** Job 18: review the recommended colleges, follow one, save the list. */
    @Test
    public void followsACollegeAndSavesTheList() {
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        // Each test gets a freshly registered user, so the paid query made here is that user's
        // only one.
        ActivityController<QueryActivity> controller = openQuery(userId);
        QueryActivity query = controller.get();
        ListView list = query.findViewById(R.id.query_result_list);
        // row builds the view through the adapter, so the name is read even if the list has not
        // laid out its children.
        assertEquals("西湖理工大学", text(row(list, 0), R.id.school_name));

        // look_query_all on this row follows the college, which the toast and then the backend's
        // followed list confirm.
        row(list, 0).findViewById(R.id.look_query_all).performClick();
        TestApp.waitForToast("关注成功");
        assertTrue(TestApp.post("Vita/findfocusschool", "userId", userId, "page", "[0,2000]").contains("西湖理工大学"));

        // tijiao_query saves the list and opens QueryHistory. started already checks the class,
        // and the assertion repeats it on the returned intent.
        query.findViewById(R.id.tijiao_query).performClick();
        assertEquals(QueryHistory.class.getName(), started(query, QueryHistory.class).getComponent().getClassName());
    }

    /** Job 19: colleges of the same level as a row, narrowed to one type, one of them taking the row's place (also
     *  after a type that has none). */
    @Test
    public void replacesARowWithACollegeOfEqualLevel() {
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        ActivityController<QueryActivity> controller = openQuery(userId);
        QueryActivity query = controller.get();
        ListView list = query.findViewById(R.id.query_result_list);
        // tongdengyuanxiao_query on row 0 opens EqualActivity with colleges of that row's level.
        row(list, 0).findViewById(R.id.tongdengyuanxiao_query).performClick();
        EqualActivity equal = Robolectric.buildActivity(EqualActivity.class, started(query, EqualActivity.class)).setup().get();
        assertEquals("燕山理工大学", text(equalRow(equal, 0), R.id.school_name_equal));
        // Three equal-level colleges are listed before any filter is applied.
        assertEquals(3, equalRows(equal).getAdapter().getCount());
        // A height of zero means the closed filter panel takes no room, so no list row lies under
        // it.
        assertEquals("the closed filter covers no row", 0, equal.findViewById(R.id.addview_inhere).getHeight());

        filterByType(equal, "理工类");
        // Applying the filter starts another EqualActivity, so the narrowed list is read from that
        // new screen and not from the first one.
        EqualActivity byType = Robolectric.buildActivity(EqualActivity.class, started(equal, EqualActivity.class)).setup().get();
        assertEquals(2, equalRows(byType).getAdapter().getCount());
        assertEquals("燕山理工大学", text(equalRow(byType, 0), R.id.school_name_equal));

        filterByType(byType, "综合类");
        // A type with no college only shows the toast. The rows of byType stay in place, so row 0
        // can still be chosen below.
        TestApp.waitForToast("没有符合条件的院校");
        // quxiao_equal_button on an equal-level row picks that college for the row it was opened
        // from.
        equalRow(byType, 0).findViewById(R.id.quxiao_equal_button).performClick();
        // The swapped college is expected only after QueryActivity has paused and resumed. The
        // list view is then looked up again.
        controller.pause().resume();
        list = query.findViewById(R.id.query_result_list);
        assertEquals("燕山理工大学", text(row(list, 0), R.id.school_name));
        query.findViewById(R.id.tijiao_query).performClick();
        started(query, QueryHistory.class);
        // The saved record's web page must list the replacing college. QueryActivity.recordId is
        // read as this query's record id when building the page address.
        assertTrue(get(webUrl() + "app/appFillDetail/" + userId + "/" + QueryActivity.recordId + ".do").contains("<li>燕山理工大学"));
    }

    /** Job 20: a college's detail page, and from its links the survey and employment pages. */
    @Test
    public void readsACollegesDetailSurveyAndEmploymentPages() {
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        QueryActivity query = openQuery(userId).get();
        // school_sign on row 0 starts DetailActivity for that college.
        row(query.findViewById(R.id.query_result_list), 0).findViewById(R.id.school_sign).performClick();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started(query, DetailActivity.class)).setup().get();
        WebView web = detail.findViewById(R.id.schooldetail_webview);
        // The URL the WebView last loaded is fetched again here, so the page text can be checked.
        String page = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("西湖理工大学") && page.contains("浙江 理科 本科一批 最低录取分：605"));

        assertTrue(page.contains("command://job") && page.contains("command://survey"));
        // shouldOverrideUrlLoading is called on the WebView's own client as a tap on the link
        // would call it. The page the client loads for the command becomes the last loaded URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "command://job");
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("就业率96.8%"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "command://survey");
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("重点学科：电子科学与技术"));
    }

    /** Job 21: past queries, and one of them in detail. */
    @Test
    public void looksBackAtAPastQuery() {
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        // One paid query for this fresh user means the history list should hold exactly one row.
        paidQuery(userId);
        QueryHistory history = Robolectric.buildActivity(QueryHistory.class).setup().get();
        ListView list = history.findViewById(R.id.queryList);
        // The adapter is set only after the backend answers, so both its presence and its count
        // are polled.
        TestApp.waitUntil("history", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View first = row(list, 0);
        assertEquals("浙江", text(first, R.id.source_queryhistory));
        assertEquals("理科", text(first, R.id.subject_queryhistory));
        assertEquals("606分", text(first, R.id.score_queryhistory));

        // performItemClick runs the list's item listener for position 0, which starts the detail
        // screen.
        list.performItemClick(first, 0, 0);
        QueryHistoryDetailActivity detail = Robolectric.buildActivity(QueryHistoryDetailActivity.class,
                started(history, QueryHistoryDetailActivity.class)).setup().get();
        String page = get(shadowOf((WebView) detail.findViewById(R.id.schooldetail_webview)).getLastLoadedUrl());
        assertTrue(page, page.contains("<li>西湖理工大学") && page.contains("<li>之江财经大学"));
    }

    // ---- helpers ----

    /** Submits a query (浙江, 本科一批, 理科, 606) and pays for it through the API; returns {recordid, orderno}. */
    static String[] paidQuery(String userId) {
        try {
            // submitwish answers with an orderInfo object that carries orderno, amount and
            // recordid.
            JSONObject order = new JSONObject(TestApp.post("Wish/submitwish", "deviceType", "2", "deviceId", "860000000000001",
                    "userId", userId, "province", "330000", "batch", "1", "liberal", "1", "totalScores", "606"))
                    .getJSONObject("orderInfo");
            // The amount is taken from the order itself, so the payment matches the order's price.
            TestApp.post("Fund/payorder", "userId", userId, "orderNo", order.getString("orderno"), "amount",
                    order.getString("amount"), "paytype", "1", "deviceType", "2", "deviceId", "860000000000001");
            // Element 0 is the record id and element 1 is the order number, in the order openQuery
            // reads them.
            return new String[]{order.getString("recordid"), order.getString("orderno")};
        } catch (org.json.JSONException e) {
            // JSONException is checked, and wrapping it spares every test a throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** QueryActivity as WishActivity opens it after the payment, with its rows shown. */
    private static ActivityController<QueryActivity> openQuery(String userId) {
        String[] order = paidQuery(userId);
        // The static WishActivity fields are set as a finished form leaves them, before setup
        // builds QueryActivity without any WishActivity having run.
        WishActivity.liberal = "1";
        WishActivity.choice_provicetycode = "330000";
        WishActivity.choice_batchcode = "1";
        // The extra keys, including banchCode, are spelt as the intent built here passes them to
        // QueryActivity.
        Intent intent = new Intent().putExtra("subject", "1").putExtra("provinceId", "330000").putExtra("banchCode", "1")
                .putExtra("recordid", order[0]).putExtra("order", order[1]);
        ActivityController<QueryActivity> controller = Robolectric.buildActivity(QueryActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.query_result_list);
        // A 606 score in this province and batch yields three recommended colleges.
        TestApp.waitUntil("recommended colleges", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return controller;
    }

    /** The next screen the activity started, once it has been started. */
    public static Intent started(Activity from, Class<?> screen) {
        // peekNextStartedActivity leaves the intent queued. getNextStartedActivity then removes
        // it, so a later call sees the following start.
        TestApp.waitUntil(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A start of any other screen fails here, with both class names in the message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Row i of a list as its adapter shows it. */
    public static View row(ListView list, int i) {
        // A null convertView makes the adapter build a new row view each time. Rows exist even
        // when the ListView has not created them.
        return list.getAdapter().getView(i, null, list);
    }

    /** Opens the type filter of 同等院校, picks the type and applies it. */
    private static void filterByType(EqualActivity equal, String type) {
        // The type buttons are clicked only after the activity's schooltype list has filled.
        TestApp.waitUntil("college types", () -> !equal.schooltype.isEmpty());
        equal.findViewById(R.id.equal_equalschool).performClick();
        ViewGroup types = equal.findViewById(R.id.cread_schooltype);
        for (int i = 0; i < types.getChildCount(); i++) {
            // Button text is trimmed before the match, and every matching button is clicked, not
            // just the first.
            if (((Button) types.getChildAt(i)).getText().toString().trim().equals(type)) types.getChildAt(i).performClick();
        }
        // equal_addview_up applies the chosen type and starts the filtered screen.
        equal.findViewById(R.id.equal_addview_up).performClick();
    }

    private static ListView equalRows(EqualActivity equal) {
        // getRefreshableView returns the ListView inside the pull-to-refresh wrapper, which is the
        // one that holds the adapter.
        return ((PullToRefreshListView) equal.findViewById(R.id.equal_list)).getRefreshableView();
    }

    private static View equalRow(EqualActivity equal, int i) {
        return row(equalRows(equal), i);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String webUrl() {
        // The base address of the web pages comes from the UserInformation singleton.
        return com.obtevan.student.com.tools.UserInformation.getInstance().getWebUrl();
    }

    /** A page as the WebView would load it. */
    public static String get(String url) {
        // try-with-resources closes the stream. The body is decoded as UTF-8 so Chinese text
        // compares as written in the tests.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as an unreachable URL, is rethrown unchecked and fails the test.
            throw new IllegalStateException(e);
        }
    }
}
