/*
 * Tests ReleasedQuestionActivity, the screen for a posted question that waits for a teacher,
 * together with AskQuestionAlterActivity, which edits it. The open helper builds the screen from
 * an Intent and waits for its details; confirm presses OK on the newest alert dialog and drains
 * the main looper. The first test goes from adding to the reward through editing to accepting the
 * teacher who applies, following each started Intent into the next screen. The second covers
 * refusing a teacher, deleting the question with its refund, and edits that the backend or the
 * screen turn down once the question is being answered. Coin amounts are checked both on screen
 * and in the backend user.
 */
package com.obtevan.student.com.me.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.me.dingdongbi.DingDongBiMoreActivity;
import com.obtevan.student.com.me.dingdongbi.DingDongBiTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ReleasedQuestionActivityTest {

    /** Opens a posted question as the list does; the caller destroys it (its 15 s poll stops then). */
    private static ActivityController<ReleasedQuestionActivity> open(Intent intent) {
        ActivityController<ReleasedQuestionActivity> screen = Robolectric.buildActivity(ReleasedQuestionActivity.class, intent).setup();
        View title = screen.get().findViewById(R.id.questionTitile);
        // The buttons act only once the details are loaded, as the stale screen at the end of the
        // second test shows, so callers start from here.
        TestApp.waitUntil("the question", () -> ((TextView) title).getText().length() > 0);
        return screen;
    }

    private static String text(ActivityController<?> screen, int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    /** OK on the dialog shown last (its listener runs from the main looper). */
    private static void confirm() {
        // The caller must have opened the dialog to confirm just before, since only the latest one
        // is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 30: add to the reward (the slider's end is the whole balance), edit the text, then accept the teacher who
     *  applies. */
    @Test
    public void managesAWaitingQuestion() {
        Backend backend = TestApp.backend();
        String phone = QuestionListActivityTest.loggedInUser(30);
        String id = QuestionListActivityTest.ask(backend.user(phone).userId, "浮力的方向为什么向上？");
        ActivityController<ReleasedQuestionActivity> screen = open(new Intent().putExtra("state", false).putExtra("questionId", id));

        // 30 coins less the 10 paid when asking leaves a balance of 20.
        TestApp.waitUntil("the balance", () -> screen.get().balance == 20);
        screen.get().findViewById(R.id.rewardBtn).performClick();
        AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar slider = reward.findViewById(R.id.seekBar);
        // At its maximum the slider shows the whole balance, 20.
        slider.setProgress(slider.getMax());
        assertEquals("20", ((TextView) reward.findViewById(R.id.textAddAmount)).getText().toString());
        slider.setProgress(0);
        // From 0, three presses of the plus button make an extra 3.
        for (int i = 0; i < 3; i++) reward.findViewById(R.id.jiaBtn).performClick();
        confirm();
        TestApp.waitForToast("追加悬赏成功！3");
        // The reward of 10 plus 3 shows as 13.0.
        assertEquals("13.0", text(screen, R.id.questionAward));
        // 30 - 10 - 3 = 17 in the backend.
        assertEquals(17, backend.user(phone).coins);

        screen.get().findViewById(R.id.editBtn).performClick();
        // Editing asks for confirmation before it starts the edit screen.
        confirm();
        Intent edit = shadowOf(screen.get()).getNextStartedActivity();
        screen.destroy();
        AskQuestionAlterActivity alter = Robolectric.buildActivity(AskQuestionAlterActivity.class, edit).setup().get();
        ((EditText) alter.findViewById(R.id.questionContent)).setText("浮力的方向为什么总是竖直向上？");
        alter.findViewById(R.id.saveBtn).performClick();
        TestApp.waitForToast("修改成功");

        // The teacher applies after the edit, so the reopened screen shows the application.
        backend.teacher(id, "apply");
        // The edit screen, once saved, starts the posted screen again; that Intent is reused here.
        ActivityController<ReleasedQuestionActivity> again = open(shadowOf(alter).getNextStartedActivity());
        assertEquals("浮力的方向为什么总是竖直向上？", text(again, R.id.questionTitile));
        View teacher = again.get().findViewById(R.id.layout_center);
        TestApp.waitUntil("the teacher who applies", () -> teacher.getVisibility() == View.VISIBLE);
        assertEquals("陈老师", text(again, R.id.textTeacherNickname));
        // Accepting finishes this screen and starts QuestionAskingActivity for the same question.
        again.get().findViewById(R.id.imagebtn_agree).performClick();
        TestApp.waitUntil("the answer screen", () -> again.get().isFinishing());
        Intent asking = shadowOf(again.get()).getNextStartedActivity();
        again.destroy();
        assertEquals(QuestionAskingActivity.class.getName(), asking.getComponent().getClassName());
        assertEquals(id, asking.getStringExtra("questionId"));
    }

    /** Refusing the teacher puts the question back to waiting and the next one who applies shows, deleting it gives
     *  the reward back, and a question being answered can no longer be edited. */
    @Test
    public void refusesDeletesAndEditsOnlyWhileWaiting() throws Exception {
        Backend backend = TestApp.backend();
        String phone = QuestionListActivityTest.loggedInUser(30);
        String userId = backend.user(phone).userId;
        String id = QuestionListActivityTest.ask(userId, "这个化学方程式怎么配平？");
        backend.teacher(id, "apply");
        ActivityController<ReleasedQuestionActivity> screen = open(new Intent().putExtra("state", false).putExtra("questionId", id));
        View teacher = screen.get().findViewById(R.id.layout_center);
        TestApp.waitUntil("the teacher who applies", () -> teacher.getVisibility() == View.VISIBLE);
        screen.get().findViewById(R.id.imagebtn_refuse).performClick();
        confirm();
        // A null answerStatus in the backend means the question is waiting again.
        TestApp.waitUntil("back to waiting", () -> QuestionListActivityTest.call("getQuestion", "memberUuid", userId,
                "questionId", id).isNull("answerStatus"));
        assertEquals(View.GONE, teacher.getVisibility());
        // A second application that only the next poll can show.
        backend.teacher(id, "apply");
        // The screen asks again 15 s after it has the refusal's reply; the looper runs meanwhile, so that reply arrives.
        long later = System.currentTimeMillis() + 9000;
        TestApp.waitUntil("the refusal's reply and most of the 15 s", () -> System.currentTimeMillis() > later);
        TestApp.waitUntil("the next teacher who applies", () -> teacher.getVisibility() == View.VISIBLE);

        // The sanchu button, once confirmed, finishes the screen and returns the reward.
        screen.get().findViewById(R.id.sanchu).performClick();
        confirm();
        TestApp.waitUntil("the list", () -> screen.get().isFinishing());
        screen.destroy();
        // The 10 paid when asking is back, so the balance is 30 again.
        assertEquals(30, backend.user(phone).coins);
        DingDongBiMoreActivity history = Robolectric.buildActivity(DingDongBiMoreActivity.class).setup().get();
        ListView rows = history.findViewById(R.id.lv_dingdongbi_more);
        TestApp.waitUntil("the coin history", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // The history has two rows; the first must read exactly as asserted.
        assertEquals("充值 余额：30 消费金额：10", DingDongBiTest.row(rows, 0));

        String answered = QuestionListActivityTest.answering(userId, "这道物理题的受力分析对吗？");
        // The questionInf extra is built by hand so that the edit screen opens for a question
        // already being answered.
        JSONObject question = new JSONObject().put("questionsContents", "这道物理题的受力分析对吗？")
                .put("rewardAmount", 10).put("questionType", "private");
        AskQuestionAlterActivity alter = Robolectric.buildActivity(AskQuestionAlterActivity.class, new Intent()
                .putExtra("questionInf", question.toString()).putExtra("questionId", answered)).setup().get();
        ((EditText) alter.findViewById(R.id.questionContent)).setText("改过的问题");
        alter.findViewById(R.id.saveBtn).performClick();
        TestApp.waitForToast("只能修改等待解答的问题");
        // The backend kept the old text.
        assertTrue(QuestionListActivityTest.call("getAnswerInfo", "memberUuid", userId, "questionId", answered)
                .getJSONObject("question").getString("questionsContents").startsWith("这道物理题"));

        // A question that no longer waits gets no details on this screen: editing and adding to the reward do nothing.
        ActivityController<ReleasedQuestionActivity> stale = Robolectric.buildActivity(ReleasedQuestionActivity.class,
                new Intent().putExtra("state", false).putExtra("questionId", answered)).setup();
        // The loading dialog closing means the details reply has come back.
        TestApp.waitUntil("the details' reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        stale.get().findViewById(R.id.editBtn).performClick();
        stale.get().findViewById(R.id.rewardBtn).performClick();
        // Neither button opened a dialog, since this screen got no details for a question that no
        // longer waits.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        stale.destroy();
    }
}
