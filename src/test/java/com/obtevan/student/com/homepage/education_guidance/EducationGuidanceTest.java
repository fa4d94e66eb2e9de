/*
 * Tests the education-guidance flow. It sets a goal school and score, takes the character and
 * ability tests, orders and pays for the report and reads it from the history screen. The screen
 * tests open EducationGuidanceActivity from the home tile, choose values in its province picker
 * and read the saved goal and answers back through TestApp.backend().evaluation. Other tests post
 * straight to the Evaluation endpoints to build an ordered report or to check refusals. Answer
 * rows react to touch events and the question screens move on after a delay, so tap and idle run
 * the main looper forward before each check.
 */
package com.obtevan.student.com.homepage.education_guidance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.activity.Home1Activity;
import com.obtevan.student.com.homepage.college_aspiration.activity.AboutschoolActivity;
import com.obtevan.student.com.homepage.college_aspiration.activity.QueryActivityTest;
import com.obtevan.student.com.homepage.score_management.ScoreManagementActivityTest;
import com.obtevan.student.com.me.dingdongbi.DingDongBiBuyPayActivity;
import com.obtevan.student.com.me.dingdongbi.DingDongBiTest;
import com.obtevan.student.com.tools.UserInformation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EducationGuidanceTest {

    /** Job 23: middle school, goal school in a chosen area and a score; leaving the screen resets it. */
    @Test
    public void setsUpAnEvaluation() throws Exception {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        // openGuidance also taps meTestBtn, so the goal set below belongs to the logged-in user.
        EducationGuidanceActivity g = openGuidance();
        g.findViewById(R.id.btnMiddleSchool).performClick();
        g.findViewById(R.id.stuSourseLayout).performClick();
        waitForPicker(g);
        // Row 1 of the first and third columns, with the second left as it is, gives 浙江-杭州市-上城区.
        scroll(g.findViewById(R.id.picker1_province), 1);
        scroll(g.findViewById(R.id.picker3_province), 1);
        g.findViewById(R.id.btn_sure_province).performClick();
        assertEquals("浙江-杭州市-上城区", text(g, R.id.stuResouceText));
        g.findViewById(R.id.layoutGoalSchoolTo).performClick();
        waitForPicker(g);
        // The school picker is confirmed without scrolling, so it takes the first school offered
        // for that district.
        g.findViewById(R.id.btn_sure_province).performClick();
        assertEquals("上城第一中学", text(g, R.id.tvSchool));
        ((EditText) g.findViewById(R.id.scoreEdit)).setText("560");
        g.findViewById(R.id.sureBtn).performClick();
        // sureBtn saves the goal and starts the character test. Its start is awaited so the save
        // has happened before the backend is read.
        TestApp.waitUntil("character test", () -> shadowOf(g).peekNextStartedActivity() != null);

        // evaluation returns the backend's saved goal and answers for this account as a map.
        Map<String, String> eval = TestApp.backend().evaluation(TestApp.PHONE);
        assertEquals("3301020001", eval.get("targetcode"));
        assertEquals("330102", eval.get("area"));
        assertEquals("560", eval.get("score"));
        g.findViewById(R.id.btn_exit_educationguidance).performClick();
        // Leaving with the exit button clears the saved evaluation, which is polled until it is
        // empty.
        TestApp.waitUntil("reset", () -> TestApp.backend().evaluation(TestApp.PHONE).isEmpty());
    }

    /** Job 24: the character test leads to the ability test; the finish dialog asks for the report's payment. */
    @Test
    public void takesTheCharacterAndAbilityTests() throws Exception {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        // abilityTestStr is static and shared between screens. Clearing it first means the wait
        // below only passes once this test's questions have loaded.
        EducationGuidanceActivity.abilityTestStr = null;
        EducationGuidanceActivity g = openGuidance();
        EducationGuidanceCharacterTestActivity c = Robolectric.buildActivity(EducationGuidanceCharacterTestActivity.class,
                saveMiddleSchoolGoal(g)).setup().get();
        // The first question is shown after a delay, so the looper runs 200 ms before the text is
        // read.
        idle(200);
        assertEquals("周末你更愿意怎样度过？", text(c, R.id.tv_question_educationguidance_character_test));
        tap(c.findViewById(R.id.layoutA));
        tap(c.findViewById(R.id.layoutC));
        tap(c.findViewById(R.id.layoutB));
        // The question now shown is the one whose answer, tapped next, completes the character
        // test.
        assertEquals("做决定时你更看重？", text(c, R.id.tv_question_educationguidance_character_test));
        TestApp.waitUntil("ability questions", () -> EducationGuidanceActivity.abilityTestStr != null);
        tap(c.findViewById(R.id.layoutA));
        // The backend scores these four answers as 理智型.
        TestApp.waitUntil("character", () -> "理智型".equals(TestApp.backend().evaluation(TestApp.PHONE).get("character")));

        // The last character answer started the ability test, whose intent is taken here.
        EducationGuidanceAbilityTestActivity a = Robolectric.buildActivity(EducationGuidanceAbilityTestActivity.class,
                shadowOf(c).getNextStartedActivity()).setup().get();
        assertEquals("2，4，8，16，下一个数是？", text(a, R.id.tv_question_educationguidance_ability_test));
        tap(a.findViewById(R.id.layout_b_educationguidance_ability_test));
        // The second question asks what its picture shows: a circle, coloured toward its box's corners, white at them.
        assertEquals("图中是什么形状？", text(a, R.id.tv_question_educationguidance_ability_test));
        assertEquals("圆形", text(a, R.id.tv_c_educationguidance_ability_test));
        // list1 holds the loaded questions, and entry 1's IMAGEURL is the address of the second
        // question's picture.
        BufferedImage picture = ImageIO.read(new URL((String) a.list1.get(1).get("IMAGEURL")));
        // The mask 0xFFFFFF drops the alpha byte, so only the colour of each pixel is compared.
        assertEquals(0xFFFFFF, picture.getRGB(9, 9) & 0xFFFFFF);
        assertNotEquals(0xFFFFFF, picture.getRGB(16, 16) & 0xFFFFFF);
        tap(a.findViewById(R.id.layout_c_educationguidance_ability_test));
        tap(a.findViewById(R.id.layout_a_educationguidance_ability_test));
        // Three ability answers are stored as the score 2.
        TestApp.waitUntil("ability", () -> "2".equals(TestApp.backend().evaluation(TestApp.PHONE).get("ability")));

        // The shown dialog with the continue button is found, since other dialogs may have been
        // shown before it.
        Dialog done = finishDialog();
        assertEquals("完成", ((TextView) done.findViewById(R.id.tv_title_educationguidance_reminder_dialog)).getText().toString());
        done.findViewById(R.id.btn_continue_educationguidance_reminder_dialog).performClick();
        TestApp.waitUntil("pay screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        DingDongBiBuyPayActivity pay = Robolectric.buildActivity(DingDongBiBuyPayActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The report costs ￥20, and its order number begins with JY.
        assertEquals("￥20", text(pay, R.id.tv_money_dingdongbi_buy_pay));
        assertTrue(text(pay, R.id.tv_content_dingdongbi_buy_pay).startsWith("教育指引报告 订单号：JY"));
    }

    /** Job 25: an unpaid report is paid from the history's unpaid tab, then read from the paid tab. */
    @Test
    public void paysForTheReportAndReadsIt() throws Exception {
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        // orderedReport sets the goal, answers both tests and orders the report through the API,
        // leaving the order unpaid.
        String order = orderedReport(userId);
        EducationGuidanceActivity g = openGuidance();
        EducationGuidanceAbilityResaultActivity history = openHistory(g);
        // The history screen first shows a tab with no report, hence the toast.
        TestApp.waitForToast("你暂时还没有报告哦");
        history.findViewById(R.id.btn_unpaid_educationguidance_ability).performClick();
        ListView list = history.findViewById(R.id.list);
        // The wait requires more than one adapter entry before the first is tapped.
        TestApp.waitUntil("unpaid order", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // performItemClick with a null view still runs the item listener for position 0.
        list.performItemClick(null, 0, 0);
        DingDongBiBuyPayActivity pay = Robolectric.buildActivity(DingDongBiBuyPayActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        // The pay screen names the order made by orderedReport.
        assertEquals("教育指引报告 订单号：" + order, text(pay, R.id.tv_content_dingdongbi_buy_pay));
        // payAsPaid completes the payment through this pay screen.
        DingDongBiTest.payAsPaid(pay);

        // The history is opened again from the same guidance screen, so it loads the now paid
        // report.
        EducationGuidanceAbilityResaultActivity paid = openHistory(g);
        ListView reports = paid.findViewById(R.id.list);
        TestApp.waitUntil("paid report", () -> reports.getAdapter() != null && reports.getAdapter().getCount() > 1);
        View row = reports.getAdapter().getView(0, null, reports);
        assertEquals("查看", ((TextView) row.findViewById(R.id.text)).getText().toString());
        assertEquals("支付宝", ((TextView) row.findViewById(R.id.payType)).getText().toString()); // paid by the pay screen's default
        reports.performItemClick(row, 0, 0);
        AboutschoolActivity report = Robolectric.buildActivity(AboutschoolActivity.class,
                shadowOf(paid).getNextStartedActivity()).setup().get();
        WebView page = report.findViewById(R.id.aboutschool_webview);
        // The report page's address is the AliYAddress base, then report/guidance/, the order
        // number and .html.
        assertEquals(UserInformation.getInstance().getAliYAddress() + "report/guidance/" + order + ".html",
                shadowOf(page).getLastLoadedUrl());
        String shown = QueryActivityTest.get(shadowOf(page).getLastLoadedUrl());
        // The character, ability, goal school and score parts come from the goal and answers that
        // orderedReport posted.
        for (String part : new String[]{"性格类型：情感型", "能力测试：答对 2 题", "目标学校：东城第一中学", "成绩：560"}) {
            assertTrue(part, shown.contains(part));
        }
    }

    /** High school: batches only of a college that admits such students there (arts here); scores over 750 are refused. */
    @Test
    public void highSchoolGoalNeedsACollegeThatAdmitsThere() throws Exception {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        EducationGuidanceActivity g = openGuidance();
        g.findViewById(R.id.btnHighSchool).performClick();
        g.findViewById(R.id.stuSourseLayout).performClick();
        waitForPicker(g);
        // Only the province column is scrolled, and for a high school goal the text shows just 浙江.
        scroll(g.findViewById(R.id.picker2_province), 1);
        g.findViewById(R.id.btn_sure_province).performClick();
        assertEquals("浙江", text(g, R.id.stuResouceText));

        // The first college cannot be admitted from this province, so the batch step is refused.
        pickCollege(g, "清华大学", "10003");
        g.findViewById(R.id.layoutBatch).performClick();
        TestApp.waitForToast("该学校在该生源地暂未招生");
        pickCollege(g, "北京大学", "10001");
        g.findViewById(R.id.layoutBatch).performClick();
        waitForPicker(g);
        // The batch picker is confirmed on its first row, 本科一批.
        g.findViewById(R.id.btn_sure_province).performClick();
        assertEquals("本科一批", text(g, R.id.tvBanch));

        EditText score = g.findViewById(R.id.scoreEdit);
        ScoreManagementActivityTest.type(score, "612.5"); // whole numbers only: it reads 6125, no crash
        g.findViewById(R.id.sureBtn).performClick();
        // The typed value is above the province's highest score and is refused before saving.
        TestApp.waitForToast("成绩不能高于本省的最高分");
        score.setText("640");
        g.findViewById(R.id.sureBtn).performClick();
        // The save is asynchronous, so the backend is polled until the goal's targetcode is this
        // college.
        TestApp.waitUntil("goal saved", () -> "10001".equals(TestApp.backend().evaluation(TestApp.PHONE).get("targetcode")));
        Map<String, String> eval = TestApp.backend().evaluation(TestApp.PHONE);
        // The goal is stored with the province code 330000 and the score 640.
        assertEquals("330000", eval.get("province"));
        assertEquals("640", eval.get("score"));
    }

    /** An unpaid report stays locked: the provider refuses, the order stays unpaid, and no report is listed. */
    @Test
    public void unpaidReportStaysLocked() throws Exception {
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        String order = orderedReport(userId);
        // PaidForTests is never switched on here, so pressing pay leaves the order unpaid.
        DingDongBiBuyPayActivity pay = Robolectric.buildActivity(DingDongBiBuyPayActivity.class, new Intent()
                .putExtra("order", order).putExtra("money", "20").putExtra("falg", "jiaoyuzhiyin")).setup().get();
        pay.findViewById(R.id.btn_pay_dingdongbi_buy_pay).performClick();
        TestApp.waitForToast("支付未完成");
        // Paying 1 toward the 20 order is refused, so the order is still unpaid and unchanged.
        assertTrue(TestApp.post("Fund/payorder", "userId", userId, "orderNo", order, "amount", "1", "paytype", "1")
                .contains("支付金额不符"));
        // A history screen built directly for this user shows no report.
        Robolectric.buildActivity(EducationGuidanceAbilityResaultActivity.class, new Intent().putExtra("education", 3)).setup();
        TestApp.waitForToast("你暂时还没有报告哦");
    }

    /** The tests need a goal first, every ability question must be answered, and a report needs both tests. */
    @Test
    public void refusesTestsOutOfOrderAndUnanswered() {
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        // Asking for the character test before a goal is saved is refused.
        assertTrue(TestApp.post("Evaluation/evaluatingjxrgbyid", "userId", userId, "type", "xg").contains("请先设置目标学校和成绩"));
        // A school outside the chosen area is refused. saveGoal below sends area 110101 with the
        // same school.
        assertTrue(TestApp.post("Evaluation/savetargetscore", "userId", userId, "memberType", "1", "grades", "1",
                "targetcode", "1101010001", "area", "110108", "score", "560").contains("目标学校不在所选地区"));
        saveGoal(userId);
        // An ability answer set holding only N1 is refused as incomplete.
        assertTrue(TestApp.post("Evaluation/jxrgsubmitanswers", "userId", userId, "type", "nl", "answer", "{\"N1\":\"1\"}")
                .contains("还有题目未作答"));
        // A report needs both tests, and only the goal has been saved at this point.
        assertTrue(TestApp.post("Evaluation/generatereport", "userId", userId).contains("请先完成性格测试和能力测试"));
    }

    // ---- helpers ----

    /** From the home tile, as oneself. */
    private static EducationGuidanceActivity openGuidance() {
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        home.findViewById(R.id.jiaoyuzhiying_txt).performClick();
        EducationGuidanceActivity g = Robolectric.buildActivity(EducationGuidanceActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // meTestBtn makes the evaluation the logged-in user's own.
        g.findViewById(R.id.meTestBtn).performClick();
        return g;
    }

    /** Middle school with the first area and school offered, score 560; returns the character test's intent. */
    private static Intent saveMiddleSchoolGoal(EducationGuidanceActivity g) {
        g.findViewById(R.id.btnMiddleSchool).performClick();
        g.findViewById(R.id.stuSourseLayout).performClick();
        waitForPicker(g);
        g.findViewById(R.id.btn_sure_province).performClick();
        g.findViewById(R.id.layoutGoalSchoolTo).performClick();
        waitForPicker(g);
        g.findViewById(R.id.btn_sure_province).performClick();
        ((EditText) g.findViewById(R.id.scoreEdit)).setText("560");
        g.findViewById(R.id.sureBtn).performClick();
        TestApp.waitUntil("character test", () -> shadowOf(g).peekNextStartedActivity() != null);
        // The start caused by sureBtn is removed from the queue and returned for the character
        // test to be built from.
        return shadowOf(g).getNextStartedActivity();
    }

    private static EducationGuidanceAbilityResaultActivity openHistory(EducationGuidanceActivity g) {
        g.findViewById(R.id.tv_history_educationguidance).performClick();
        // The history screen's intent is taken from the guidance screen's started queue.
        return Robolectric.buildActivity(EducationGuidanceAbilityResaultActivity.class,
                shadowOf(g).getNextStartedActivity()).setup().get();
    }

    /** The school picker answers with the college chosen in it. */
    private static void pickCollege(EducationGuidanceActivity g, String name, String code) {
        g.findViewById(R.id.layoutGoalSchoolTo).performClick();
        // The picker screen is never built. Its intent is consumed and a result code of 1 with
        // schoolName and schoolCode is delivered as if it had answered.
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivity(), 1,
                new Intent().putExtra("schoolName", name).putExtra("schoolCode", code));
    }

    private static void saveGoal(String userId) {
        // This goal is accepted, and orderedReport and the refusal test rely on it.
        TestApp.post("Evaluation/savetargetscore", "userId", userId, "memberType", "1", "grades", "1",
                "targetcode", "1101010001", "area", "110101", "score", "560");
    }

    /** Goal, both tests done through the API, and the report ordered; returns the order number. */
    private static String orderedReport(String userId) throws Exception {
        saveGoal(userId);
        // One xg answer and three nl answers are posted, which the report later shows as 情感型 and
        // two right.
        TestApp.post("Evaluation/jxrgsubmitanswers", "userId", userId, "type", "xg", "answer", "{\"104\":\"2\"}");
        TestApp.post("Evaluation/jxrgsubmitanswers", "userId", userId, "type", "nl", "answer", "{\"N1\":\"1\",\"N2\":\"0\",\"N3\":\"1\"}");
        // generatereport answers with the order number under Response.orderId.
        return new JSONObject(TestApp.post("Evaluation/generatereport", "userId", userId))
                .getJSONObject("Response").getString("orderId");
    }

    private static void waitForPicker(EducationGuidanceActivity g) {
        View picker = g.findViewById(R.id.layout_province);
        // The picker panel turns visible only once its data has loaded.
        TestApp.waitUntil("picker", () -> picker.getVisibility() == View.VISIBLE);
    }

    /** Scrolls a picker column to a row, as a swipe does: the picker tells its listener. */
    public static void scroll(NumberPicker picker, int row) throws Exception {
        // setValueInternal is private, so it is made accessible and called with notify true. That
        // runs the value-change listener as a swipe would, which the public setValue does not do.
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(picker, row, true);
    }

    /** A finger on an answer row: down, then up; then the next question slides in. */
    private static void tap(View row) {
        // The down and up events at (0, 0) make the row's touch handling pick the answer.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The next question slides in over a delay, so 500 ms of looper time pass.
        idle(500);
    }

    private static void idle(long millis) {
        // idleFor runs every main-looper task that falls due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Dialog finishDialog() {
        // The dialog is found by its continue button among all dialogs shown so far.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.btn_continue_educationguidance_reminder_dialog) != null) return d;
        }
        // With no such dialog the test fails here, not with a null dialog later.
        throw new AssertionError("no finish dialog");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
