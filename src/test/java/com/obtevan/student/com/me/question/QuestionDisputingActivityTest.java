/*
 * Follows one dispute from start to ruling. It files the dispute on the asking screen through its
 * confirmation dialog, takes the Intent that screen starts and opens QuestionDisputingActivity
 * from it. Three arbitration votes are then cast through the QaApi, and a new disputing screen
 * built from the same Intent must show the ruling, the unchanged apply time and the student's
 * coins.
 */
package com.obtevan.student.com.me.question;

import static com.obtevan.student.com.me.question.QuestionListActivityTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class QuestionDisputingActivityTest {

    /** Job 32: dispute the answer from the chat screen, then follow it until three judges have ruled. */
    @Test
    public void disputesAnAnswerAndFollowsTheRuling() {
        Backend backend = TestApp.backend();
        String phone = QuestionListActivityTest.loggedInUser(30);
        String id = QuestionListActivityTest.answering(backend.user(phone).userId, "老师只回了一句就不理我了");
        ActivityController<QuestionAskingActivity> asking = Robolectric.buildActivity(QuestionAskingActivity.class,
                new Intent().putExtra("questionId", id)).setup();
        TextView title = asking.get().findViewById(R.id.questionTitile);
        // A non-empty title means the details have arrived; before that the dispute button does
        // nothing.
        TestApp.waitUntil("the question", () -> title.getText().length() > 0);
        asking.get().findViewById(R.id.askDispute).performClick();
        // The dispute is sent only after OK on the confirmation dialog, whose work runs when the
        // main looper idles.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.waitForToast("申请纠纷成功");
        Intent disputing = shadowOf(asking.get()).getNextStartedActivity();
        asking.destroy();

        QuestionDisputingActivity dispute = Robolectric.buildActivity(QuestionDisputingActivity.class, disputing).setup().get();
        TextView state = dispute.findViewById(R.id.textApplyResault);
        TestApp.waitUntil("no votes yet", () -> "已有0名用户加入纠纷仲裁".equals(state.getText().toString()));
        // Kept to check that the ruling leaves the apply time as it was.
        String applied = ((TextView) dispute.findViewById(R.id.textApplyTime)).getText().toString();

        // Each vote comes from a new user with 0 coins, so no judge votes twice; two votes are "1"
        // and one is "2".
        for (String vote : new String[]{"1", "2", "1"}) {
            call("joinArbitration", "questionId", id, "vote", vote, "memberUuid",
                    backend.user(QuestionListActivityTest.newUser(0)).userId, "judgeComment", "看了聊天记录");
        }
        // A fresh screen is built so that its first load sees the three votes.
        QuestionDisputingActivity ruled = Robolectric.buildActivity(QuestionDisputingActivity.class, disputing).setup().get();
        TextView result = ruled.findViewById(R.id.textApplyResault);
        TestApp.waitUntil("the ruling", () -> "仲裁结果".equals(result.getText().toString()));
        assertTrue("the ruling's caption shows", result.isShown());
        assertTrue(ruled.findViewById(R.id.iamgeResault).isShown());
        assertEquals(applied, ((TextView) ruled.findViewById(R.id.textApplyTime)).getText().toString());
        // Asking cost 10 of the 30 coins, so a balance of 30 means the 10 came back with this
        // ruling.
        assertEquals(30, backend.user(phone).coins);
    }
}
