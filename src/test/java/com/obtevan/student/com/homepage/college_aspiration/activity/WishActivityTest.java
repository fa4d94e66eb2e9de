/*
 * Tests the query form WishActivity and the screens that follow it. The form's steps are the
 * source province by location, the batch and the score, then the ￥30 payment in
 * DingDongBiBuyPayActivity and the recommendations in QueryActivity. Each helper opens the screen
 * the form started, acts in it and hands that screen's result back through answer, so calls must
 * follow the order the app starts screens. PaidForTests decides how the payment ends. Other tests
 * post straight to the backend to check what unpaid, wrong or repeated orders and payments get.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import static com.obtevan.student.com.homepage.college_aspiration.activity.QueryActivityTest.row;
import static com.obtevan.student.com.homepage.college_aspiration.activity.QueryActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import java.util.List;
import java.util.ArrayList;
import java.util.Arrays;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.me.dingdongbi.DingDongBiBuyPayActivity;
import com.obtevan.student.com.tools.UserInformation;
import com.payment.provider.PaidForTests;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 17, and what an unpaid or unreachable query gets. */
@RunWith(RobolectricTestRunner.class)
public class WishActivityTest {

    /** Job 17: province by location, batch, subject and score; the query is paid and the recommendations open. */
    @Test
    public void submitsAQueryAndPaysForIt() {
        // The fixed PHONE account is used here, while most other tests register a fresh user each
        // time.
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        WishActivity wish = Robolectric.buildActivity(WishActivity.class).setup().get();
        chooseSource(wish);
        chooseBatch(wish, 0);
        assertEquals("本科一批", text(wish, R.id.batch_fillwish_txt));
        wish.findViewById(R.id.fillwish_like).performClick();
        // query pays and waits for the list, so its rows can be read right away.
        ListView list = query(wish, "620");
        // A 620 score gives four recommendations, with 燕山理工大学 first.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("燕山理工大学", QueryActivityTest.text(row(list, 0), R.id.school_name));
    }

    /** Reopened, the form sends what it shows: 文科 though 理科 was chosen before, and no batch once 录取批次 is left
     *  with its back button. */
    @Test
    public void sendsWhatTheReopenedFormShows() {
        TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        // A first form is built and fillwish_like tapped, then a second form is built for the same
        // user. That second form is the reopened one the test checks.
        Robolectric.buildActivity(WishActivity.class).setup().get().findViewById(R.id.fillwish_like).performClick();
        WishActivity wish = Robolectric.buildActivity(WishActivity.class).setup().get();
        chooseSource(wish);
        // -1 leaves the batch screen through its back button, so the form keeps 请选择.
        chooseBatch(wish, -1);
        assertEquals("请选择", text(wish, R.id.batch_fillwish_txt));
        wish.findViewById(R.id.wish_query).performClick();
        // Querying with no batch is refused with the toast before any pay screen starts.
        assertEquals("请选择批次", ShadowToast.getTextOfLatestToast());

        chooseBatch(wish, 0);
        ListView list = query(wish, "630");
        // 630 gives five recommendations, with 钱塘大学 first.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("钱塘大学", QueryActivityTest.text(row(list, 0), R.id.school_name));
    }

    /** The provider answers unpaid: the pay screen stays, and the order opens no recommendations and no history;
     *  提交 on its empty list is harmless. */
    @Test
    public void unpaidQueryUnlocksNothing() throws Exception {
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        // A 606 score reaches colleges, so submitting it creates an order.
        JSONObject order = new JSONObject(submit(userId, "606")).getJSONObject("orderInfo");
        // falg carries fillwish, as the form passes it, together with the order, price and record.
        Intent toPay = new Intent().putExtra("order", order.getString("orderno")).putExtra("money", order.getString("amount"))
                .putExtra("recordid", order.getString("recordid")).putExtra("falg", "fillwish");
        DingDongBiBuyPayActivity pay = Robolectric.buildActivity(DingDongBiBuyPayActivity.class, toPay).setup().get();
        // PaidForTests is not switched on here, so the payment does not complete.
        pay.findViewById(R.id.btn_pay_dingdongbi_buy_pay).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // The unpaid pay screen must not finish.
        assertFalse(pay.isFinishing());

        // QueryActivity gets only the record and the order, as the unpaid flow would pass them.
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class, new Intent()
                .putExtra("recordid", order.getString("recordid")).putExtra("order", order.getString("orderno"))).setup().get();
        TestApp.waitForToast("该订单尚未支付");
        // No rows are shown for the unpaid order.
        assertEquals(0, ((ListView) query.findViewById(R.id.query_result_list)).getAdapter().getCount());
        // With nothing recommended, 提交 leaves the screen as it is.
        query.findViewById(R.id.tijiao_query).performClick();
        assertFalse(query.isFinishing());
        // The web record page for the unpaid record reports no such record.
        assertTrue(QueryActivityTest.get(UserInformation.getInstance().getWebUrl() + "app/appFillDetail/" + userId + "/"
                + order.getString("recordid") + ".do").contains("没有该查询记录"));
        // The query history lists nothing for this user.
        assertTrue(TestApp.post("Wish/achievewishlist", "userId", userId, "page", "[0,20]").contains("暂无查询记录"));
    }

    /** A score that reaches no college makes no order; an order is paid by its owner, at its price, once. */
    @Test
    public void refusesQueriesAndPaymentsThatDoNotHold() throws Exception {
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        // A score of 300 reaches no college, so no order is made.
        assertTrue(submit(userId, "300").contains("没有与该成绩相符的院校"));
        String orderNo = new JSONObject(submit(userId, "606")).getJSONObject("orderInfo").getString("orderno");
        // The PHONE account's id is not this order's owner and gets 订单不存在.
        assertTrue(pay(TestApp.backend().user(TestApp.PHONE).userId, orderNo, "30").contains("订单不存在"));
        // An amount of 1 against the 30 price is refused.
        assertTrue(pay(userId, orderNo, "1").contains("支付金额不符"));
        assertTrue(pay(userId, orderNo, "30").contains("支付成功"));
        // A second payment of the same order is refused as already paid.
        assertTrue(pay(userId, orderNo, "30").contains("订单已支付"));
    }

    /** The source provinces are listed A-Z by the pinyin initial, each under its letter heading. */
    @Test
    public void sourceProvincesAreSortedAToZ() {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        WishActivity wish = Robolectric.buildActivity(WishActivity.class).setup().get();
        wish.findViewById(R.id.shengyuandi_jinru).performClick();
        // started makes sure the tap opened SourceActivity before it is built.
        SourceActivity source = Robolectric.buildActivity(SourceActivity.class, started(wish, SourceActivity.class)).setup().get();
        ListView provinces = source.findViewById(R.id.fillwish_list);
        // The test data holds three provinces.
        TestApp.waitUntil("the provinces", () -> provinces.getAdapter() != null && provinces.getAdapter().getCount() == 3);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View row = provinces.getAdapter().getView(i, null, provinces);
            // Each row's text is its catalog letter and title, joined by a space.
            rows.add(((TextView) row.findViewById(R.id.catalog)).getText() + " " + ((TextView) row.findViewById(R.id.title)).getText());
        }
        assertEquals(Arrays.asList("A 安徽", "B 北京", "Z 浙江"), rows);
    }

    /** 生源地 by the location, 浙江省杭州市. */
    private static void chooseSource(WishActivity wish) {
        wish.findViewById(R.id.shengyuandi_jinru).performClick();
        // The intent is taken before SourceActivity is built, because answer needs it as the
        // request.
        Intent toSource = started(wish, SourceActivity.class);
        // The location is given through system properties set before setup builds SourceActivity.
        // The finally block clears them so other tests see no location.
        System.setProperty("baidu.location.province", "浙江省");
        System.setProperty("baidu.location.city", "杭州市");
        try {
            SourceActivity source = Robolectric.buildActivity(SourceActivity.class, toSource).setup().get();
            TextView located = source.findViewById(R.id.loction_city);
            // The located text arrives asynchronously, so it is polled until it reads 浙江省杭州市.
            TestApp.waitUntil("location", () -> located.getText().toString().equals("浙江省杭州市"));
            located.performClick();
            answer(wish, toSource, source);
        } finally {
            System.clearProperty("baidu.location.province");
            System.clearProperty("baidu.location.city");
        }
        // After the result comes back, the form shows 浙江 without the 省 suffix.
        assertEquals("浙江", text(wish, R.id.shengyuandi_jinru_txt));
    }

    /** 录取批次: taps the batch in this row, or the back button for -1. */
    private static void chooseBatch(WishActivity wish, int row) {
        wish.findViewById(R.id.luqupici_jinru).performClick();
        Intent toBatch = started(wish, BatchActivity.class);
        BatchActivity batch = Robolectric.buildActivity(BatchActivity.class, toBatch).setup().get();
        ViewGroup batches = batch.findViewById(R.id.bitch_lin);
        // The batch list is filled asynchronously and holds three choices.
        TestApp.waitUntil("batches", () -> batches.getChildCount() == 3);
        (row < 0 ? batch.findViewById(R.id.imagebtn_exit_batch) : batches.getChildAt(row)).performClick();
        answer(wish, toBatch, batch);
    }

    /** Types the score, queries, pays the ￥30 and returns the list of recommended colleges that opens. */
    private static ListView query(WishActivity wish, String score) {
        ((EditText) wish.findViewById(R.id.fillwish_fenshu)).setText(score);
        wish.findViewById(R.id.wish_query).performClick();
        Intent toPay = started(wish, DingDongBiBuyPayActivity.class);
        DingDongBiBuyPayActivity pay = Robolectric.buildActivity(DingDongBiBuyPayActivity.class, toPay).setup().get();
        // The pay screen shows the ￥30 price of a query.
        assertEquals("￥30", text(pay, R.id.tv_money_dingdongbi_buy_pay));
        // Payment succeeds only while setPaid is true. finally resets it so later tests start
        // unpaid.
        PaidForTests.setPaid(true);
        try {
            pay.findViewById(R.id.btn_pay_dingdongbi_buy_pay).performClick();
            TestApp.waitUntil("payment", pay::isFinishing);
        } finally {
            PaidForTests.setPaid(false);
        }
        // Handing the pay result back to the form is what makes it start QueryActivity.
        answer(wish, toPay, pay);

        QueryActivity query = Robolectric.buildActivity(QueryActivity.class, started(wish, QueryActivity.class)).setup().get();
        ListView list = query.findViewById(R.id.query_result_list);
        // The list counts as shown once its adapter holds at least one row.
        TestApp.waitUntil("recommended colleges", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String submit(String userId, String score) {
        // Province, batch and liberal are fixed, so only the score varies between calls.
        return TestApp.post("Wish/submitwish", "deviceType", "2", "deviceId", "860000000000001", "userId", userId,
                "province", "330000", "batch", "1", "liberal", "1", "totalScores", score);
    }

    private static String pay(String userId, String orderNo, String amount) {
        return TestApp.post("Fund/payorder", "userId", userId, "orderNo", orderNo, "amount", amount, "paytype", "1",
                "deviceType", "2", "deviceId", "860000000000001");
    }

    /** Hands the caller the result the screen it started finished with. */
    private static void answer(Activity caller, Intent request, Activity screen) {
        // Checking isFinishing first makes a screen that did not finish fail here instead of
        // handing back an empty result.
        assertTrue(screen.isFinishing());
        // receiveResult calls the caller's onActivityResult with the code and intent the screen
        // set before finishing.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
