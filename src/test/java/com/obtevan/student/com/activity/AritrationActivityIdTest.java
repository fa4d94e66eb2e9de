/*
 * Exercises the arbitration hall and the dispute screens it opens under Robolectric, against the
 * backend that TestApp runs. Before each test the default time zone is shifted so local time falls
 * in hour 20, and it is restored afterwards; assertAfternoon then checks that a shown time uses
 * the 24-hour clock. The dispute helper creates an asker and a question, optionally sends chat
 * lines through the real chat screen, and files a dispute through the API. The hall helper starts
 * the activity, and open taps a row, confirms, and builds the screen that was started. Each test
 * then checks both the views and the backend's record through call and refused.
 */
package com.obtevan.student.com.activity;

import static com.obtevan.student.com.me.question.QuestionListActivityTest.call;
import static com.obtevan.student.com.me.question.QuestionListActivityTest.refused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.discover.FeedsTest;
import com.obtevan.student.com.homepage.education_guidance.EducationGuidanceActivity;
import com.obtevan.student.com.me.question.QuestionAskingActivity;
import com.obtevan.student.com.me.question.QuestionListActivityTest;
import com.obtevan.student.com.notework.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AritrationActivityIdTest {
    /**
     * The zone in force before the test, kept so restoreZone can put it back; without it every
     * later test in the same JVM would run in the shifted zone.
     */
    private TimeZone zone;

    /** Runs each test where the clock now reads 20:xx, an hour that a 12-hour clock would write as 08. */
    @Before
    public void evening() {
        zone = TimeZone.getDefault();
        // Only the hour matters, because whole-hour offsets move the hour and leave minutes and
        // seconds unchanged.
        int utcHour = LocalTime.now(ZoneOffset.UTC).getHour();
        // The offset is chosen so that utcHour plus offset is 20 modulo 24, and it lies in
        // -12..+11. The +36 keeps the dividend positive. For example, utcHour 3 gives
        // (20-3+36)%24-12 = 53%24-12 = -7, and 3-7 = -4, which is 20 on the clock. utcHour 22
        // gives 34%24-12 = -2, which also lands on 20.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((20 - utcHour + 36) % 24 - 12)));
    }

    @After
    public void restoreZone() {
        // Runs even when the test fails, so the shifted zone never outlives one test.
        TimeZone.setDefault(zone);
    }

    /** A time of the last few hours as a view shows it: 13 to 23 o'clock on the 24-hour clock (see evening). */
    private static void assertAfternoon(View view, int id) {
        String time = ((TextView) view.findViewById(id)).getText().toString();
        // The pattern is yyyy-MM-dd HH:mm:ss with the hour limited to 13..23, so times from a few
        // hours earlier still pass, but a 12-hour rendering of 20 as 08 fails. The time itself is
        // the failure message.
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d (1[3-9]|2[0-3]):\\d\\d:\\d\\d"));
    }

    /** A dispute filed by a user of its own against 陈老师, after he sent these lines in the question's chat; returns its question id. */
    private static String dispute(String text, String... chat) {
        // The asker is a brand-new user, so each dispute has its own asker who has filed nothing
        // before.
        String phone = QuestionListActivityTest.newUser(30);
        String asker = TestApp.backend().user(phone).userId;
        String id = QuestionListActivityTest.answering(asker, text);
        // The chat lines go through the real chat screen, which needs the asker's login. Without
        // any lines, no one logs in here and the API call alone files the dispute.
        if (chat.length > 0) {
            TestApp.login(phone, TestApp.PASSWORD);
            View chatting = Robolectric.buildActivity(QuestionAskingActivity.class, new Intent().putExtra("questionId", id))
                    .setup().get().findViewById(R.id.chatting_layout);
            // The edit field is added to the chat layout only after loading, so typing before this
            // wait would find no view.
            TestApp.waitUntil("the chat", () -> chatting.findViewById(android.R.id.edit) != null);
            for (String line : chat) {
                ((EditText) chatting.findViewById(android.R.id.edit)).setText(line);
                chatting.findViewById(android.R.id.button1).performClick();
            }
        }
        // The dispute is filed through the API rather than the UI, with a fixed reason,
        // prosecution "1" and questionType "private". Its question id is what tests use to find
        // its rows.
        call("applyDispute", "memberUuid", asker, "questionId", id, "disputeReason", "老师不敬业，长时间挂机",
                "prosecution", "1", "questionType", "private");
        return id;
    }

    /** The arbitration hall, on its first tab (仲裁中) as the 仲裁 row opens it. */
    private static AritrationActivityId hall() {
        // setup() runs create, start and resume. The list is filled asynchronously after that.
        AritrationActivityId hall = Robolectric.buildActivity(AritrationActivityId.class).setup().get();
        // The seeded dispute "901" appearing on the first tab is the sign that the hall has
        // loaded, so callers can read list_userInfo right away.
        TestApp.waitUntil("disputes being arbitrated", () -> position(hall.list_userInfo, "901") >= 0);
        return hall;
    }

    /**
     * A linear search by question id that returns the row index, or -1 when the dispute isn't
     * listed yet. Callers use it both as a wait condition and as the index to tap.
     */
    private static int position(List<UserInfo> list, String questionId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getQuestionId().equals(questionId)) return i;
        }
        return -1;
    }

    /** Taps a dispute's row and confirms joining; returns the screen it opens. */
    private static AritrationSideListen open(AritrationActivityId hall, List<UserInfo> list, String questionId) {
        ListView rows = hall.findViewById(R.id.aritration_list);
        // Waits on the list the caller names (being arbitrated or waiting), because switching tabs
        // reloads it asynchronously.
        TestApp.waitUntil("dispute " + questionId, () -> position(list, questionId) >= 0);
        int position = position(list, questionId);
        // getView with a null convertView builds a fresh row to pass as the clicked view. Position
        // and id are the dispute's index.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click posted to the main looper, so the start intent is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the recorded intent, so each open reads the intent of
        // the tap it just made.
        return Robolectric.buildActivity(AritrationSideListen.class, shadowOf(hall).getNextStartedActivity()).setup().get();
    }

    /** Job 33: vote on a dispute waiting for judges (my comment shows me as 学生, also after testing for someone else), then watch one being arbitrated: reply
     *  to a judge, read the chats; each time on the 24-hour clock. */
    @Test
    public void votesAndWatchesDisputes() throws Exception {
        Backend backend = TestApp.backend();
        // Two chat lines are sent, and the end of the test expects the IM server and the details
        // screen to hold exactly these two.
        String id = dispute("这道几何题的辅助线怎么作？", "辅助线连哪两点？", "老师还在吗？");
        // The judge's user id is looked up by the phone loggedInUser(0) returns. The backend
        // checks below expect the vote and the reply to be stored under this id.
        String judge = backend.user(QuestionListActivityTest.loggedInUser(0)).userId;
        // 教育指引's 为他人测试 keeps "3" as the member type of its requests; a comment still shows me as 学生.
        Robolectric.buildActivity(EducationGuidanceActivity.class).setup().get().findViewById(R.id.otherTestBtn).performClick();
        AritrationActivityId hall = hall();

        // The waiting tab holds disputes still open for votes. open is passed its list,
        // getList_userInfo_wait.
        hall.findViewById(R.id.aritration_wait).performClick();
        AritrationSideListen vote = open(hall, hall.getList_userInfo_wait, id);
        // The vote controls are visible only on a dispute the user can still vote on.
        assertEquals(View.VISIBLE, vote.findViewById(R.id.agreestudentr_qiang).getVisibility());
        // The student side's button opens the comment dialog, whose confirm sends the vote with
        // the typed comment.
        vote.findViewById(R.id.imagebtn_xuesheng_arbiration).performClick();
        vote.et_comment_dialog.setText("老师只讲了一半，支持学生");
        vote.dialog1.findViewById(R.id.btn_sure_dialog).performClick();
        LinearLayout forStudent = vote.findViewById(R.id.zhanchenngxuesheng);
        // The vote shows up as one child in the student side's column once the request returns.
        // The dispute is new, so the count goes from 0 to 1.
        TestApp.waitUntil("my vote", () -> forStudent.getChildCount() == 1);
        LinearLayout voted = vote.findViewById(R.id.layout_comment_aritration);
        // The newest comment is the last child. Its badge must read 学生 even after 为他人测试 was
        // opened.
        assertEquals("学生", ((TextView) voted.getChildAt(voted.getChildCount() - 1).findViewById(R.id.iv_metal_comment_view)).getText().toString());
        // The dispute is fresh and this is its only vote, so the judge is judgeComments[0] in the
        // backend.
        assertEquals(judge, call("getDisputeInfo", "memberUuid", judge, "questionId", id)
                .getJSONArray("judgeComments").getJSONObject(0).getJSONObject("memberInfo").getString("memberUuid"));

        // After the vote, the dispute moves to the 仲裁中 tab, which reloads asynchronously.
        hall.findViewById(R.id.aritration_ing).performClick();
        TestApp.waitUntil("the dispute I voted on", () -> position(hall.list_userInfo, id) >= 0);
        ListView rows = hall.findViewById(R.id.aritration_list);
        // The row's time is checked on the 24-hour clock, given the hour 20 set in evening.
        assertAfternoon(rows.getAdapter().getView(position(hall.list_userInfo, id), null, rows), R.id.time_img);
        // The seeded dispute "901" already has comments and a chat, so replies and details can be
        // checked on it.
        AritrationSideListen watch = open(hall, hall.list_userInfo, "901");
        LinearLayout comments = watch.findViewById(R.id.layout_comment_aritration);
        assertEquals("老师已经讲清楚了思路。", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_content_comment_view)).getText().toString());
        comments.getChildAt(0).findViewById(R.id.layoutComment).performClick();
        Comment_Coment_Activity replies = Robolectric.buildActivity(Comment_Coment_Activity.class,
                shadowOf(watch).getNextStartedActivity()).setup().get();
        TextView count = replies.findViewById(R.id.pinlun_pinlun_nnumber);
        // The count is read before the reply is submitted, so the wait can detect a change and the
        // assert can require exactly one more.
        String before = count.getText().toString();
        ((EditText) replies.findViewById(R.id.coment_coment_context)).setText("我也觉得老师讲清楚了");
        replies.findViewById(R.id.tijiao_comment_comment).performClick();
        TestApp.waitUntil("my reply", () -> !before.equals(count.getText().toString()));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(count.getText().toString()));
        LinearLayout replied = replies.findViewById(R.id.pinlun_pinlun);
        // The new reply is the last child, and its time uses the 24-hour clock.
        assertAfternoon(replied.getChildAt(replied.getChildCount() - 1), R.id.pinlun_pinlun_number);
        // Replies are stored under the judge comment they answer, here the first one, which is the
        // comment whose layoutComment was tapped.
        assertTrue(call("getDisputeInfo", "memberUuid", judge, "questionId", "901").getJSONArray("judgeComments")
                .getJSONObject(0).getJSONArray("memberComments").toString().contains("我也觉得老师讲清楚了"));

        watch.findViewById(R.id.layout_details_arbitration).performClick();
        AritrationDetailsActivity details = Robolectric.buildActivity(AritrationDetailsActivity.class,
                shadowOf(watch).getNextStartedActivity()).setup().get();
        ListView chat = details.findViewById(R.id.messageUi);
        // The adapter is set only once the chat has loaded. The seeded dispute has 3 messages.
        TestApp.waitUntil("the chat", () -> chat.getAdapter() != null && chat.getAdapter().getCount() == 3);
        assertAfternoon(details.findViewById(R.id.layout_questiondetail), R.id.questionDate);
        String asked = call("getDisputeInfo", "memberUuid", judge, "questionId", "901").getJSONObject("answerInfo")
                .getJSONObject("question").getString("releaseTime");
        // Both times use the fixed-width yyyy-MM-dd HH:mm:ss form, so comparing the strings orders
        // them like the times. For example, "2016-05-01 10:05:00" is greater than "2016-05-01
        // 10:00:00". Each message must come after the question was released.
        for (String time : FeedsTest.texts(chat, R.id.tv_sendtime)) assertTrue(time + " after " + asked, time.compareTo(asked) > 0);

        // The lines are relayed to the IM server asynchronously, so the test waits until the
        // backend reports both before opening the details.
        TestApp.waitUntil("the chat at the IM server", () -> call("getDisputeInfo", "memberUuid", judge, "questionId", id)
                .optJSONArray("tribeMessages").length() == 2);
        // The hall is still on 仲裁中, where the dispute voted on above is listed.
        AritrationSideListen mine = open(hall, hall.list_userInfo, id);
        mine.findViewById(R.id.layout_details_arbitration).performClick();
        ListView sent = Robolectric.buildActivity(AritrationDetailsActivity.class, shadowOf(mine).getNextStartedActivity())
                .setup().get().findViewById(R.id.messageUi);
        TestApp.waitUntil("the chat sent", () -> FeedsTest.texts(sent, R.id.tv_chatcontent).size() == 2);
        // The chat lists newest first: the line sent second comes before the one sent first.
        assertEquals(Arrays.asList("老师还在吗？", "辅助线连哪两点？"), FeedsTest.texts(sent, R.id.tv_chatcontent));
    }

    /** Back from a judge's replies, each comment on a dispute being arbitrated still shows its judge's name. */
    @Test
    public void commentsKeepTheirJudgesNames() throws Exception {
        Backend backend = TestApp.backend();
        // No chat lines are given, so this dispute has judge comments only.
        String id = dispute("电路里的电流方向怎么判断？");
        // Two fresh users each vote through the API, so the dispute has exactly two comments, in
        // the order they joined.
        for (int i = 0; i < 2; i++) {
            call("joinArbitration", "questionId", id, "vote", "1", "memberUuid",
                    backend.user(QuestionListActivityTest.newUser(0)).userId, "judgeComment", "支持学生");
        }
        // The second judge's name is nested two memberInfo levels deep, and it is the name the
        // second comment row must keep after the reload.
        String second = call("getDisputeInfo", "memberUuid", "", "questionId", id).getJSONArray("judgeComments")
                .getJSONObject(1).getJSONObject("memberInfo").getJSONObject("memberInfo").getString("memberName");
        // The return value is not needed here.
        QuestionListActivityTest.loggedInUser(0);
        AritrationActivityId hall = hall();
        AritrationSideListen watch = open(hall, hall.list_userInfo, id);
        LinearLayout comments = watch.findViewById(R.id.layout_comment_aritration);
        // The old second row is kept so the wait can tell that the list was rebuilt and not just
        // left as it was.
        View shown = comments.getChildAt(1);
        comments.getChildAt(0).findViewById(R.id.layoutComment).performClick();
        Intent toReplies = shadowOf(watch).getNextStartedActivity();
        Comment_Coment_Activity replies = Robolectric.buildActivity(Comment_Coment_Activity.class, toReplies).setup().get();
        // Leaving the replies screen sets the result that the dispute screen reloads on.
        replies.findViewById(R.id.imagebtn_exit_comment).performClick();
        // The result is handed back by hand, because separately built controllers don't deliver
        // results to each other.
        shadowOf(watch).receiveResult(toReplies, shadowOf(replies).getResultCode(), shadowOf(replies).getResultIntent());
        // Reloading replaces the row views. After it, there must still be two rows and the second
        // one must be new.
        TestApp.waitUntil("the comments reloaded", () -> comments.getChildCount() == 2 && comments.getChildAt(1) != shown);
        assertEquals(second, ((TextView) comments.getChildAt(1).findViewById(R.id.tv_nickname_comment_view)).getText().toString());
    }

    /** Leaving a dispute without voting takes the user off its judges, and the next court opens on 仲裁中 to watch;
     *  a judge votes once; the asker never judges. */
    @Test
    public void leavesWithoutVotingAndVotesOnce() throws Exception {
        Backend backend = TestApp.backend();
        // The dispute is fresh and waiting for judges, so the logged-in user can still join it.
        String id = dispute("化学平衡移动的方向怎么判断？");
        String leaving = backend.user(QuestionListActivityTest.loggedInUser(0)).userId;
        AritrationActivityId hall = hall();
        hall.findViewById(R.id.aritration_wait).performClick();
        AritrationSideListen side = open(hall, hall.getList_userInfo_wait, id);
        // Exiting without voting on a waiting dispute ends the screen with result code 2.
        side.findViewById(R.id.imagebtn_exit_arbitration_sidelisten).performClick();
        TestApp.waitUntil("leaving", side::isFinishing);
        assertEquals(2, shadowOf(side).getResultCode());
        // Once the user has left, the backend refuses any vote from them on this dispute.
        assertEquals("您不能参加该纠纷的仲裁", refused("joinArbitration", "questionId", id, "vote", "1",
                "memberUuid", leaving, "judgeComment", "支持学生"));
        // A new hall is started to check that it opens on 仲裁中 again, where "901" is listed.
        hall.finish();
        AritrationActivityId next = hall();
        AritrationSideListen watch = open(next, next.list_userInfo, "901");
        watch.findViewById(R.id.imagebtn_exit_arbitration_sidelisten).performClick();
        // Exiting a dispute that is only being watched gives result code 1, not the 2 that leaving
        // a waiting dispute gives.
        assertEquals(1, shadowOf(watch).getResultCode());

        String judge = backend.user(QuestionListActivityTest.newUser(0)).userId;
        // The first vote from this judge is accepted, and a second one with a different vote is
        // refused.
        call("joinArbitration", "questionId", id, "vote", "2", "memberUuid", judge, "judgeComment", "支持老师");
        assertEquals("您已经参加过仲裁", refused("joinArbitration", "questionId", id, "vote", "1",
                "memberUuid", judge, "judgeComment", "改支持学生"));
        // The asker's id is read from the dispute's own record, so it is the user who filed it.
        String asker = call("getDisputeInfo", "memberUuid", judge, "questionId", id).getJSONObject("answerInfo")
                .getJSONObject("question").getJSONObject("student").getJSONObject("memberInfo").getString("memberUuid");
        assertEquals("您不能参加该纠纷的仲裁", refused("joinArbitration", "questionId", id, "vote", "1",
                "memberUuid", asker, "judgeComment", "支持我自己"));
    }
}
