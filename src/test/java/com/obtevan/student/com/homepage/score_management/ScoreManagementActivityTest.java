/*
 * Drives the score management screen under Robolectric along a user's path. The intent comes from
 * tapping the home screen's tile, and scores are entered in the add form with a date confirmed in
 * the picker dialog. Each subject's trend appears as a card with a line chart inside the cards
 * layout. Some scores are seeded straight through the server's submit endpoint so that list paging
 * and the time filter have data. Loads and submissions answer asynchronously, so the helpers poll
 * with TestApp waits. Chart points read as score over full marks in percent.
 */
package com.obtevan.student.com.homepage.score_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.activity.Home1Activity;
import com.obtevan.student.com.activity.SubInfoActivity;
import com.obtevan.student.com.discover.MomentsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScoreManagementActivityTest {

    /** Job 13: a score of a listed subject, its point on the subject's trend chart, and the subject's list page by page to its end. */
    @Test
    public void recordsAScoreAndSeesItsTrend() {
        // The login returns the user id, which the seeding posts below need to file scores under
        // this user.
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        ScoreManagementActivity score = Robolectric.buildActivity(ScoreManagementActivity.class, scoreTile()).setup().get();
        // The subject buttons of the add form exist only after this load, so the form is opened
        // only once the toast shows.
        TestApp.waitForToast("科目获取成功");
        score.findViewById(R.id.imagbtn_add_guanlishouye).performClick();
        // Subject button labels carry a trailing space, and the button helper matches text
        // exactly.
        button(score.findViewById(R.id.layout_subjects_tianjia), "数学 ").performClick();
        ((EditText) score.findViewById(R.id.et_score_tianjia)).setText("120");
        ((EditText) score.findViewById(R.id.et_score_allscore)).setText("150");
        pickDate(score, LocalDate.now().minusDays(3));
        score.findViewById(R.id.tijiao_grade).performClick();
        TestApp.waitForToast("成绩提交成功");

        View card = card(score, "数学", 1);
        // 120 out of 150 plots as 80.
        assertEquals(80f, points(card).get(0).getVal(), 0.01f);
        // Twenty scores dated 10 to 29 days back, all older than the one just entered, give the
        // subject 21 scores, one more than the first page holds.
        for (int day = 10; day < 30; day++) submit(userId, "sub-shuxue", "90", LocalDate.now().minusDays(day));
        card.performClick();
        SubInfoActivity info = Robolectric.buildActivity(SubInfoActivity.class, shadowOf(score).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) info.findViewById(R.id.grade_info);
        // A total of 150 belongs only to the score entered in the form, so finding it in the first
        // row shows the newest score sorts first.
        TestApp.waitUntil("the subject's scores", () -> rows.getChildCount() > 0
                && "总分：150分".equals(((TextView) rows.getChildAt(0).findViewById(R.id.totalScore)).getText().toString()));
        assertEquals("120", ((TextView) rows.getChildAt(0).findViewById(R.id.score)).getText().toString());
        // Half a second of wall time lets any later answer land before the count is checked, so a
        // page that arrived too early would show in the count.
        long later = System.currentTimeMillis() + 500;
        TestApp.waitUntil("any later answer", () -> System.currentTimeMillis() > later);
        // 20 scores plus one extra row: the first page holds 20 of the 21 scores.
        assertEquals(20 + 1, rows.getAdapter().getCount());
        MomentsTest.pullUp(info.findViewById(R.id.swipe_container_discover), rows);
        // The second page brings the one remaining score: 21 scores plus the extra row.
        TestApp.waitUntil("the second page", () -> rows.getAdapter().getCount() == 21 + 1);
        MomentsTest.pullUp(info.findViewById(R.id.swipe_container_discover), rows);
        // A third pull finds nothing more, and the count stays at 21 plus the extra row.
        TestApp.waitForToast("没有更多数据了");
        assertEquals(21 + 1, rows.getAdapter().getCount());
    }

    /** A custom subject: an empty score is refused on the spot; recorded, the subject joins the user's subjects. */
    @Test
    public void customSubjectNeedsAScoreAndIsThenListed() {
        TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        ScoreManagementActivity score = Robolectric.buildActivity(ScoreManagementActivity.class, scoreTile()).setup().get();
        TestApp.waitForToast("科目获取成功");
        score.findViewById(R.id.imagbtn_add_guanlishouye).performClick();
        button(score.findViewById(R.id.layout_subjects_tianjia), "添加").performClick();
        ((EditText) score.findViewById(R.id.et_subject_tianjia)).setText("生物");
        ((EditText) score.findViewById(R.id.et_score_allscore)).setText("50");
        pickDate(score, LocalDate.now().minusDays(2));
        score.findViewById(R.id.tijiao_grade).performClick();
        // The score field is still empty here, so the submit is refused with this toast.
        TestApp.waitForToast("你输入的成绩有误请重新输入");
        // Typed as keys, the score takes whole numbers only: "45.5" reads 455, refused as more than 50, no crash.
        EditText scoreField = (EditText) score.findViewById(R.id.et_score_tianjia);
        // Key presses go through the field's input rules, unlike setText: the dot is dropped, so
        // 455 is over the full marks of 50 and the screen stays open.
        type(scoreField, "45.5");
        assertEquals("455", scoreField.getText().toString());
        score.findViewById(R.id.tijiao_grade).performClick();
        assertFalse(score.isFinishing());
        // Either field stops at four digits: 123456789012 typed reads 1234, refused as more than 50, no crash.
        EditText full = (EditText) score.findViewById(R.id.et_score_allscore);
        full.setText("");
        // Twelve digits typed, four kept.
        type(full, "123456789012");
        assertEquals("1234", full.getText().toString());
        full.setText("50");
        scoreField.setText("");
        type(scoreField, "123456789012");
        score.findViewById(R.id.tijiao_grade).performClick();
        assertFalse(score.isFinishing());

        // 45 of 50 is accepted, and the screen finishes and starts itself again.
        scoreField.setText("45");
        score.findViewById(R.id.tijiao_grade).performClick();
        TestApp.waitUntil("the screen opened anew", score::isFinishing);
        ScoreManagementActivity again = Robolectric.buildActivity(ScoreManagementActivity.class, shadowOf(score).getNextStartedActivity()).setup().get();
        // The new card plots 45 out of 50 as 90.
        assertEquals(90f, points(card(again, "生物", 1)).get(0).getVal(), 0.01f);
        TestApp.waitUntil("the subjects anew", () -> again.list_subject != null);
        again.findViewById(R.id.imagbtn_add_guanlishouye).performClick();
        // button throws AssertionError when no child matches, so this call on its own checks that
        // the new subject is offered in the form.
        button(again.findViewById(R.id.layout_subjects_tianjia), "生物 ");
    }

    /** The time filter: the default month leaves out an older score, also once the filter is closed unpicked;
     *  the last three months take it in. */
    @Test
    public void timeFilterWidensTheTrend() {
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        // Sixty days back lies outside the default month, while five days back lies inside it.
        submit(userId, "sub-wuli", "70", LocalDate.now().minusDays(60));
        submit(userId, "sub-wuli", "90", LocalDate.now().minusDays(5));
        ScoreManagementActivity score = Robolectric.buildActivity(ScoreManagementActivity.class, scoreTile()).setup().get();
        View first = card(score, "物理", 1);
        // Only the recent score shows: 90 out of the seeded full marks of 100.
        assertEquals(90f, points(first).get(0).getVal(), 0.01f);
        // Closed with nothing picked, the filter keeps its default month.
        score.findViewById(R.id.layout_thismonth_guanlishouye).performClick();
        score.findViewById(R.id.layout_thismonth_guanlishouye).performClick();
        // Once the chart is rebuilt, the old card leaves its parent; waiting for that keeps the
        // next check off the stale card.
        TestApp.waitUntil("the trend anew", () -> first.getParent() == null);
        assertEquals(90f, points(card(score, "物理", 1)).get(0).getVal(), 0.01f);

        score.findViewById(R.id.layout_thismonth_guanlishouye).performClick();
        score.findViewById(R.id.tv_threemonth_month).performClick();
        score.findViewById(R.id.layout_thismonth_guanlishouye).performClick();
        // The three-month range takes in both scores, the older first: 70, then 90.
        List<Entry> points = points(card(score, "物理", 2));
        assertEquals(70f, points.get(0).getVal(), 0.01f);
        assertEquals(90f, points.get(1).getVal(), 0.01f);
    }

    /** The 成绩管理 tile of the home screen, tapped by the logged-in user: the intent it starts. */
    private static Intent scoreTile() {
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        home.findViewById(R.id.chengjiguanli_txt).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static void submit(String userId, String subject, String score, LocalDate date) {
        // Full marks of 100 make each score equal to its plotted percent; month and day are sent
        // without zero padding.
        TestApp.post("Exam/defaultsubmitexam", "userId", userId, "subject", subject, "papertotal", "100",
                "score", score, "examDate", date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth(),
                "deviceType", "2", "deviceId", "860000000000001");
    }

    /** Opens the exam date picker and confirms this date. */
    private static void pickDate(ScoreManagementActivity score, LocalDate date) {
        score.findViewById(R.id.layout_time_tianjia).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, and LocalDate months at 1.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog's button posted before the caller reads
        // the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the trend card of this subject with this many points; returns it. */
    private static View card(ScoreManagementActivity score, String subject, int count) {
        LinearLayout cards = (LinearLayout) score.findViewById(R.id.zhexiantu);
        // A one-element array lets the lambda hand the card back, since a lambda may only capture
        // effectively final locals.
        View[] found = new View[1];
        TestApp.waitUntil("the " + subject + " card with " + count + " points", () -> {
            for (int i = 0; i < cards.getChildCount(); i++) {
                View card = cards.getChildAt(i);
                // Matching the point count too skips a card from an earlier render that has fewer
                // points.
                if (subject.equals(((TextView) card.findViewById(R.id.subjectname)).getText().toString())
                        && points(card).size() == count) {
                    found[0] = card;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The points the card's line chart holds. */
    private static List<Entry> points(View card) {
        LineChart chart = (LineChart) card.findViewById(R.id.add_chart);
        // With no chart data, an empty list lets the polling waits go on instead of failing;
        // otherwise the first data set's points are returned.
        return chart.getData() == null ? new ArrayList<>() : chart.getData().getDataSets().get(0).getEntries();
    }

    /** Types these characters into the field as key presses. */
    public static void type(EditText field, String text) {
        field.requestFocus();
        // The virtual keyboard map turns each character into key down and up events, so length and
        // character limits act as they would for a user.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
    }

    /**
     * Searches only the direct children of parent, matches the text exactly (trailing spaces
     * included), and throws AssertionError when none match.
     */
    private static Button button(View parent, String text) {
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Button && text.equals(((Button) group.getChildAt(i)).getText().toString())) {
                return (Button) group.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }
}
