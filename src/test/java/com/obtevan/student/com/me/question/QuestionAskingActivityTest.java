/*
 * Drives QuestionAskingActivity under Robolectric against the test backend, covering the student's
 * side of an answer in progress: replying to the teacher's request to end, chatting, finishing
 * with a rating, and the states that block ending or disputing. Each test sets up the question
 * through the backend and the QaApi helpers shared from QuestionListActivityTest, then builds the
 * screen with a questionId extra. Because replies arrive asynchronously, the tests wait with
 * TestApp.waitUntil or waitForToast before each click. Where the screen hands off, the test takes
 * the started Intent, destroys the controller and builds the next screen from it.
 */
package com.obtevan.student.com.me.question;

import static com.obtevan.student.com.me.question.QuestionListActivityTest.call;
import static com.obtevan.student.com.me.question.QuestionListActivityTest.refused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class QuestionAskingActivityTest {

    /** The text of the first TextView under a view, or null. */
    private static String firstText(View view) {
        // Depth-first and pre-order, so the first TextView met wins; an EditText is also a
        // TextView and ends the search with its text, even an empty one.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        // Null means the subtree holds no TextView, which lets the caller's loop go on to the next
        // sibling.
        return null;
    }

    /** A question that 陈老师 answers and asks to end, open on this screen once his request shows. */
    private static ActivityController<QuestionAskingActivity> askedToEnd(String text) {
        Backend backend = TestApp.backend();
        String userId = backend.user(QuestionListActivityTest.loggedInUser(30)).userId;
        String id = QuestionListActivityTest.answering(userId, text);
        // The end request is made before the screen opens, so its first load of the details
        // already carries it.
        backend.teacher(id, "end");
        ActivityController<QuestionAskingActivity> screen = Robolectric.buildActivity(QuestionAskingActivity.class,
                new Intent().putExtra("questionId", id)).setup();
        TextView teacher = screen.get().findViewById(R.id.textTeacherNickname);
        // The nickname is filled only once the details reply with the request has been applied, so
        // later clicks act on a loaded screen.
        TestApp.waitUntil("the teacher's request to end", () -> "陈老师".equals(teacher.getText().toString()));
        return screen;
    }

    /** Job 31: refuse the teacher's request to end, chat in the tribe, finish the answer, rate it and see the rating. */
    @Test
    public void getsTheAnswerInChatFinishesAndRatesIt() {
        ActivityController<QuestionAskingActivity> screen = askedToEnd("文言文里这个“之”字怎么翻译？");
        QuestionAskingActivity asking = screen.get();
        // layout_center is the request panel that askedToEnd has just made visible.
        assertEquals(View.VISIBLE, asking.findViewById(R.id.layout_center).getVisibility());

        asking.findViewById(R.id.imagebtn_refuse).performClick();
        TestApp.waitForToast("操作成功");
        View chat = asking.findViewById(R.id.chatting_layout);
        assertEquals(View.VISIBLE, chat.getVisibility());
        ((EditText) chat.findViewById(android.R.id.edit)).setText("“之”在这里是代词吗？");
        chat.findViewById(android.R.id.button1).performClick();
        assertEquals("我：“之”在这里是代词吗？", firstText(chat));

        asking.findViewById(R.id.askOver).performClick();
        // Earlier dialogs can still be the latest one, so the wait also requires the ratingBar,
        // which only the rating dialog has.
        TestApp.waitUntil("the rating dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ratingBar) != null);
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted to the main looper and runs only once it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.waitUntil("the finished question", asking::isFinishing);
        Intent finished = shadowOf(asking).getNextStartedActivity();
        screen.destroy();

        QuestionFinishActivity finish = Robolectric.buildActivity(QuestionFinishActivity.class, finished).setup().get();
        TextView result = finish.findViewById(R.id.textResault);
        // The caption changes only after the finished screen's own reply arrives.
        TestApp.waitUntil("the rating", () -> "评价".equals(result.getText().toString()));
        assertEquals(View.VISIBLE, finish.findViewById(R.id.layoutAppraise).getVisibility());
        // The 4 set in the dialog must come back exactly, hence a zero delta.
        assertEquals(4f, ((RatingBar) finish.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    /** A second request to end that the student refuses sends him to the list; a poll adds no second chat. */
    @Test
    public void refusingTheSecondRequestToEndLeavesTheChat() {
        ActivityController<QuestionAskingActivity> screen = askedToEnd("这首诗的作者是谁？");
        QuestionAskingActivity asking = screen.get();
        asking.findViewById(R.id.imagebtn_refuse).performClick();
        View center = asking.findViewById(R.id.layout_center);
        // After the first refusal the request panel hides and the chat is shown again.
        TestApp.waitUntil("the chat again", () -> center.getVisibility() == View.GONE);
        ViewGroup chat = asking.findViewById(R.id.chatting_layout);
        // Baseline for checking that the second request does not add another chat view.
        int chats = chat.getChildCount();

        TestApp.backend().teacher(asking.questionId, "end");
        // Posting this message makes the screen poll at once instead of after 15 s.
        asking.handler.obtainMessage(2, 0).sendToTarget(); // what the 15 s timer posts
        TestApp.waitUntil("the second request to end", () -> center.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        // The poll that brought the second request must leave the chat's child count as it was.
        assertEquals(chats, chat.getChildCount());
        asking.findViewById(R.id.imagebtn_refuse).performClick();
        TestApp.waitUntil("the question list", asking::isFinishing);
        Intent list = shadowOf(asking).getNextStartedActivity();
        assertEquals(QuestionListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen is opened with responseCode 23.
        assertEquals(23, list.getIntExtra("responseCode", 0));
        screen.destroy();
    }

    /** Until the question's details arrive, finishing, disputing and answering the teacher do nothing. */
    @Test
    public void waitsForTheQuestionBeforeEndingOrDisputing() {
        String userId = TestApp.backend().user(QuestionListActivityTest.loggedInUser(30)).userId;
        String id = QuestionListActivityTest.answering(userId, "这个单词怎么读？");
        // The student ends the answer through the API first, so the screen's details request is
        // answered with the not-in-answer toast and it keeps no details.
        call("studentApplyEndAnswer", "memberUuid", userId, "questionId", id, "questionType", "private");
        ActivityController<QuestionAskingActivity> screen = Robolectric.buildActivity(QuestionAskingActivity.class,
                new Intent().putExtra("questionId", id)).setup();
        QuestionAskingActivity asking = screen.get();
        TestApp.waitForToast("该问题不在解答中");
        asking.findViewById(R.id.askOver).performClick();
        asking.findViewById(R.id.askDispute).performClick();
        asking.findViewById(R.id.imagebtn_refuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog is open after the three clicks, and the screen stays, so each button is
        // ignored without details.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(asking.isFinishing());
        screen.destroy();
    }

    /** Ending needs the teacher's request to answer; a finished answer is rated once and can no longer be disputed. */
    @Test
    public void endsRatesAndDisputesOnlyInTheirState() {
        Backend backend = TestApp.backend();
        // The user is not logged in; these checks go straight to the API with the userId.
        String userId = backend.user(QuestionListActivityTest.newUser(30)).userId;
        String id = QuestionListActivityTest.answering(userId, "这道数列题的通项公式是什么？");
        // Before the teacher has asked to end, the student's reply to an end request is refused.
        assertEquals("老师没有申请结束答题", refused("studentResponseApplyEnd", "memberUuid", userId, "questionId", id,
                "questionType", "private", "applyEndStatus", "1"));
        call("studentApplyEndAnswer", "memberUuid", userId, "questionId", id, "questionType", "private");
        // A finished question accepts one rating of 5; the second rating and a dispute are then
        // refused with their messages.
        call("markScore", "memberUuid", userId, "questionId", id, "answerPf", "5");
        assertEquals("您已经评价过了", refused("markScore", "memberUuid", userId, "questionId", id, "answerPf", "1"));
        assertEquals("只能对解答中的问题申请纠纷", refused("applyDispute", "memberUuid", userId, "questionId", id,
                "disputeReason", "老师不敬业，长时间挂机", "prosecution", "1", "questionType", "private"));
    }
}
