/*
 * Builds a user with coins and a teacher who answered them before, using helpers from
 * QuestionListActivityTest, then works the ask screen. It picks a gallery image by feeding a
 * content URI back as an activity result. It chooses a teacher from SelectTeacherActivity's recent
 * tab and relays that result too. Submitting is checked through the coin balance, the started list
 * screen, and the stored picture opening in the image pager with its bytes intact. The second test
 * feeds a teacher result directly and shows a reward above the balance is refused.
 */
package com.obtevan.student.com.homepage.ask_question;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.activity.ImagePagerActivity;
import com.obtevan.student.com.me.question.QuestionListActivity;
import com.obtevan.student.com.me.question.QuestionListActivityTest;
import com.obtevan.student.com.me.question.ReleasedQuestionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Base64;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {
    /** A 1x1 PNG, the picture picked from the gallery. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /** Job 28: a picture, the teacher who answered me last (SelectTeacherActivity's 最近 tab), his level's cost as reward. */
    @Test
    public void asksTheLastTeacherWithAPicture() throws Exception {
        Backend backend = TestApp.backend();
        // The user starts here with 30 coins; the balance is asserted again after posting.
        String phone = QuestionListActivityTest.loggedInUser(30);
        QuestionListActivityTest.answering(backend.user(phone).userId, "勾股定理怎么证明？");
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();

        ask.findViewById(R.id.addPictureBtn).performClick();
        Intent pick = shadowOf(ask).getNextStartedActivity();
        Uri picture = Uri.parse("content://gallery.example/pictures/7");
        // Robolectric's content resolver serves the PNG bytes for the made-up URI, so reading the
        // picked picture yields a real image.
        shadowOf(ask.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(Base64.getDecoder().decode(PNG)));
        // receiveResult delivers the pick to the screen's onActivityResult, matched by the intent
        // it started.
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        ask.findViewById(R.id.selectTeacherBtn).performClick();
        Intent select = shadowOf(ask).getNextStartedActivity();
        SelectTeacherActivity teachers = Robolectric.buildActivity(SelectTeacherActivity.class, select).setup().get();
        ListView rows = teachers.findViewById(R.id.list);
        // The default tab lists 5 teacher levels; the recent tab below narrows it to the one
        // teacher.
        TestApp.waitUntil("teacher levels", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        teachers.findViewById(R.id.latelyBtn).performClick();
        TestApp.waitUntil("the last teachers", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View last = rows.getAdapter().getView(0, null, rows);
        assertEquals("陈老师", ((TextView) last.findViewById(R.id.nickName)).getText().toString());
        rows.performItemClick(last, 0, 0);
        teachers.findViewById(R.id.btnComment).performClick();
        // memberUuid identifies the chosen teacher in the result.
        assertEquals("20000002", shadowOf(teachers).getResultIntent().getStringExtra("memberUuid"));
        // The selector's own result code and intent are handed back, as the system would do when
        // it finishes.
        shadowOf(ask).receiveResult(select, shadowOf(teachers).getResultCode(), shadowOf(teachers).getResultIntent());
        assertEquals("讲师", ((TextView) ask.findViewById(R.id.textTeacher)).getText().toString());
        // The reward field is filled from the chosen level's cost.
        assertEquals("10", ((EditText) ask.findViewById(R.id.rewardAmount)).getText().toString());

        ((EditText) ask.findViewById(R.id.questionContent)).setText("三角形的内角和为什么是180度？");
        ask.findViewById(R.id.submitBtn).performClick();
        TestApp.waitForToast("提问成功");
        Intent list = shadowOf(ask).getNextStartedActivity();
        assertEquals(QuestionListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen is started with a responseCode extra of 21.
        assertEquals(21, list.getIntExtra("responseCode", 0));
        assertEquals(10, backend.user(phone).coins);

        // The picture is on the posted question; tapping it opens the image browser.
        String questionId = new JSONObject(TestApp.post("QaApi/Questions/queryAlreadyQuestion", "memberUuid",
                backend.user(phone).userId, "currentPage", "1", "pageSize", "20"))
                .getJSONObject("Response").getJSONArray("momentList").getJSONObject(0).getString("id");
        ActivityController<ReleasedQuestionActivity> released = Robolectric.buildActivity(ReleasedQuestionActivity.class,
                new Intent().putExtra("state", false).putExtra("questionId", questionId)).setup();
        View image = released.get().findViewById(R.id.questionImage);
        // The picture loads asynchronously; only once it is visible with a click listener can the
        // tap open the browser.
        TestApp.waitUntil("the question's picture", () -> image.getVisibility() == View.VISIBLE && image.hasOnClickListeners());
        image.performClick();
        Intent pager = shadowOf(released.get()).getNextStartedActivity();
        released.destroy();
        String url = pager.getStringArrayExtra("image_urls")[0];
        // The server stores the picture under the question id with a "-1.png" suffix.
        assertTrue(url.endsWith("/question/" + questionId + "-1.png"));
        ImagePagerActivity browser = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.tv_indicator_image_pager)).getText().toString());
        try (InputStream in = new URL(url).openStream()) {
            // The bytes served back equal those uploaded, so the picture survived the round trip
            // unchanged.
            assertArrayEquals(Base64.getDecoder().decode(PNG), in.readAllBytes());
        }
    }

    /** The reward is taken from the coins: more than the balance is refused and nothing is posted. */
    @Test
    public void refusesARewardAboveTheBalance() {
        Backend backend = TestApp.backend();
        String phone = QuestionListActivityTest.loggedInUser(5);
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();
        ask.findViewById(R.id.selectTeacherBtn).performClick();
        // These extras and the RESAULTCODE_PUT_TEACHER code mimic the selector's result: level 2,
        // cost 10 and an empty memberUuid.
        shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivity(), SelectTeacherActivity.RESAULTCODE_PUT_TEACHER,
                new Intent().putExtra("level_value", 2).putExtra("level_description", "讲师")
                        .putExtra("level_cost", "10").putExtra("memberUuid", ""));
        ((EditText) ask.findViewById(R.id.questionContent)).setText("这道题怎么做？");
        ask.findViewById(R.id.submitBtn).performClick();
        TestApp.waitForToast("叮咚币余额不足");
        // With 5 coins a reward of 10 is refused: the balance is unchanged and no list screen is
        // started.
        assertEquals(5, backend.user(phone).coins);
        assertEquals(null, shadowOf(ask).getNextStartedActivity());
    }
}
