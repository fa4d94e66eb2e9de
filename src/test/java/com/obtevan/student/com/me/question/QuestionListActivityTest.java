package com.obtevan.student.com.me.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.discover.MomentsTest;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionListActivityTest {

    /** A new user with these coins; returns its phone. The Q&A tests share these helpers. */
    public static String newUser(int coins) {
        String phone = TestApp.registeredUser();
        TestApp.backend().user(phone).coins = coins;
        return phone;
    }

    /** A new user with these coins, logged in through the app; returns its phone. */
    public static String loggedInUser(int coins) {
        String phone = newUser(coins);
        TestApp.login(phone, TestApp.PASSWORD);
        return phone;
    }

    /** A question for any teacher of level 2 (cost 10), posted through the API; returns its id. */
    public static String ask(String userId, String text) {
        return call("saveQuestion", "memberUuid", userId, "questionsContents", text, "rewardAmount", "10",
                "questionType", "private", "teacherLevel", "2", "teacherUuid", "", "pictures", "").optString("id");
    }

    /** A question the teacher of level 2 (陈老师) now answers. */
    public static String answering(String userId, String text) {
        String id = ask(userId, text);
        TestApp.backend().teacher(id, "apply");
        call("studentResponse", "memberUuid", userId, "questionId", id, "teacherUuid", "20000002",
                "questionType", "private", "choice", "3");
        return id;
    }

    /** A QaApi/Questions call outside the app; returns Response, failing on an errMsg. */
    public static JSONObject call(String name, String... keysAndValues) {
        try {
            JSONObject reply = new JSONObject(TestApp.post("QaApi/Questions/" + name, keysAndValues));
            assertEquals(reply.getString("errMsg"), "000000", reply.getString("resultCode"));
            return reply.optJSONObject("Response") == null ? new JSONObject() : reply.getJSONObject("Response");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A QaApi/Questions call outside the app that the backend refuses; returns its errMsg. */
    public static String refused(String name, String... keysAndValues) {
        try {
            JSONObject reply = new JSONObject(TestApp.post("QaApi/Questions/" + name, keysAndValues));
            assertEquals("999999", reply.getString("resultCode"));
            return reply.getString("errMsg");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of a view in row position of the list. */
    static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Job 29: the four tabs show my questions by state, and a row opens the screen of its state. */
    @Test
    public void tracksMyQuestionsByState() {
        String userId = TestApp.backend().user(loggedInUser(50)).userId;
        ask(userId, "等老师的问题");
        answering(userId, "解答中的问题");
        String disputed = answering(userId, "有纠纷的问题");
        call("applyDispute", "memberUuid", userId, "questionId", disputed, "disputeReason", "老师不敬业，长时间挂机",
                "prosecution", "1", "questionType", "private");
        String finished = answering(userId, "已完成的问题");
        call("studentApplyEndAnswer", "memberUuid", userId, "questionId", finished, "questionType", "private");

        QuestionListActivity screen = Robolectric.buildActivity(QuestionListActivity.class,
                new Intent().putExtra("responseCode", 21)).setup().get();
        ListView list = screen.findViewById(R.id.questionList);
        TestApp.waitUntil("posted questions", () -> screen.questionPost.size() == 1);
        assertEquals("等老师的问题", row(list, 0, R.id.introText));
        assertEquals("待解答", ((TextView) screen.findViewById(R.id.tab1Title)).getText().toString());

        screen.findViewById(R.id.tab2).performClick();
        TestApp.waitUntil("questions being answered", () -> screen.questionSettle.size() == 1);
        assertEquals("解答中的问题", row(list, 0, R.id.introText));

        assertEquals("已完成", ((TextView) screen.findViewById(R.id.tab4Title)).getText().toString());
        screen.findViewById(R.id.tab4).performClick();
        TestApp.waitUntil("finished questions", () -> screen.questionOver.size() == 1);
        assertEquals("已完成的问题", row(list, 0, R.id.introText));

        assertEquals("纠纷", ((TextView) screen.findViewById(R.id.tab3Title)).getText().toString());
        screen.findViewById(R.id.tab3).performClick();
        TestApp.waitUntil("disputed questions", () -> screen.questionDispute.size() == 1);
        assertEquals("有纠纷的问题", row(list, 0, R.id.introText));
        assertEquals("纠纷中", row(list, 0, R.id.textResault));
        // The "load more" footer under the rows is no question: a tap on it opens nothing.
        int footer = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
        assertNull(shadowOf(screen).getNextStartedActivity());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuestionDisputingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(disputed, next.getStringExtra("questionId"));
    }

    /** After a pull-up for the second page of one tab, another tab opened for the first time shows its first page. */
    @Test
    public void anotherTabStartsAtItsFirstPage() {
        String userId = TestApp.backend().user(loggedInUser(250)).userId;
        answering(userId, "解答中的问题");
        for (int i = 0; i < 21; i++) ask(userId, "等老师的问题" + i);

        QuestionListActivity screen = Robolectric.buildActivity(QuestionListActivity.class,
                new Intent().putExtra("responseCode", 21)).setup().get();
        ListView list = screen.findViewById(R.id.questionList);
        TestApp.waitUntil("the first page", () -> screen.questionPost.size() == 20);
        MomentsTest.pullUp(screen.findViewById(R.id.pull_to_refresh_question), list);
        TestApp.waitUntil("the second page", () -> screen.questionPost.size() == 21);

        screen.findViewById(R.id.tab2).performClick();
        TestApp.waitUntil("questions being answered", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, screen.questionSettle.size());
        assertEquals("解答中的问题", row(list, 0, R.id.introText));
    }

    /** Load more on the 解答中 tab puts the next page below the first. */
    @Test
    public void answeringTabLoadsMoreBelowItsFirstPage() {
        String userId = TestApp.backend().user(loggedInUser(250)).userId;
        for (int i = 0; i < 21; i++) answering(userId, "解答中的问题" + i);

        QuestionListActivity screen = Robolectric.buildActivity(QuestionListActivity.class,
                new Intent().putExtra("responseCode", 22)).setup().get();
        ListView list = screen.findViewById(R.id.questionList);
        TestApp.waitUntil("the first page", () -> screen.questionSettle.size() == 20);
        MomentsTest.pullUp(screen.findViewById(R.id.pull_to_refresh_question), list);
        TestApp.waitUntil("the second page", () -> screen.questionSettle.size() == 21);
    }
}
