package com.obtevan.student.com.me.dingdongbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.me.personal_information.PersonalInfActivityTest;
import com.payment.provider.PaidForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 43 and 44: the coin balance and its history, and buying coins. */
@RunWith(RobolectricTestRunner.class)
public class DingDongBiTest {

    /** The wallet and its buy screen that openPay went through, shown again when the screen above closes. */
    private ActivityController<DingDongBiActivity> wallet;
    private ActivityController<DingDongBiBuyActivity> buy;

    /** Job 43: 我的 → the history row shows the balance and what was bought and spent; 我的 → the wallet shows the balance. */
    @Test
    public void seesBalanceAndHistory() {
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        TestApp.post("Fund/recharge", "userId", userId, "membertype", "1", "amount", "30", "coins", "300",
                "paytype", "1", "deviceType", "2", "deviceId", "860000000000001");
        TestApp.post("Fund/payorder", "userId", userId, "orderNo", "WISH-43", "amount", "20",
                "paytype", "2", "deviceType", "2", "deviceId", "860000000000001");

        DingDongBiMoreActivity more = Robolectric.buildActivity(DingDongBiMoreActivity.class,
                PersonalInfActivityTest.tapOnMe(R.id.layout_news_me_main)).setup().get();
        ListView list = (ListView) more.findViewById(R.id.lv_dingdongbi_more);
        TestApp.waitUntil("history", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("消费 余额：300 消费金额：20", row(list, 0));
        assertEquals("充值 余额：300 消费金额：300", row(list, 1));
        TestApp.waitUntil("balance in the history", () -> "300".equals(text(more, R.id.mymoney_number)));

        TextView balance = (TextView) wallet().get().findViewById(R.id.tv_more_dingdongbi);
        TestApp.waitUntil("balance", () -> "300".equals(balance.getText().toString()));
    }

    /** Job 44: 我的 → the wallet → a price tier, a payment that is made, and the coins are added to what both screens show. */
    @Test
    public void buysCoins() {
        String phone = TestApp.registeredUser();
        TestApp.login(phone, TestApp.PASSWORD);
        DingDongBiBuyPayActivity pay = openPay(R.id.layout_40_dingdongbi_buy);
        assertEquals("购买500叮咚币", text(pay, R.id.tv_content_dingdongbi_buy_pay));
        payAsPaid(pay);
        assertTrue(pay.isFinishing());
        assertEquals(500, TestApp.backend().user(phone).coins);
        buy.pause().stop().restart().resume();
        TestApp.waitUntil("the new balance", () -> "500".equals(text(buy.get(), R.id.rest)));
        buy.get().findViewById(R.id.btn_exit_dingdongbi_buy).performClick();
        wallet.pause().stop().restart().resume();
        TestApp.waitUntil("the wallet's new balance", () -> "500".equals(text(wallet.get(), R.id.tv_more_dingdongbi)));
    }

    /** A payment that was not made: the user is told so, and the balance and history stay as they were. */
    @Test
    public void unpaidPurchaseChangesNothing() {
        String phone = TestApp.registeredUser();
        String userId = TestApp.login(phone, TestApp.PASSWORD);
        DingDongBiBuyPayActivity pay = openPay(R.id.layout_10_dingdongbi_buy);
        pay.findViewById(R.id.btn_pay_dingdongbi_buy_pay).performClick();
        TestApp.waitForToast("支付未完成");
        assertFalse(pay.isFinishing());
        assertEquals(0, TestApp.backend().user(phone).coins);
        assertTrue(TestApp.post("Fund/findprepaidconsumer", "userId", userId, "page", "[0,20]").contains("\"Response\":[]"));
    }

    /** Taps 支付 while the payment stand-in answers paid, and waits for 支付成功. */
    public static void payAsPaid(DingDongBiBuyPayActivity pay) {
        PaidForTests.setPaid(true);
        try {
            pay.findViewById(R.id.btn_pay_dingdongbi_buy_pay).performClick();
            TestApp.waitForToast("支付成功");
        } finally {
            PaidForTests.setPaid(false);
        }
    }

    /** 我的 → the 叮咚币 row: the wallet it opens. */
    private static ActivityController<DingDongBiActivity> wallet() {
        Intent open = PersonalInfActivityTest.tapOnMe(R.id.layout_dingdongbi_me_main);
        assertEquals(DingDongBiActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(DingDongBiActivity.class, open).setup();
    }

    /** The wallet → 购买叮咚币 → the tier: the pay screen it opens. */
    private DingDongBiBuyPayActivity openPay(int tier) {
        wallet = wallet();
        wallet.get().findViewById(R.id.layout_buy_dingdongbi).performClick();
        buy = Robolectric.buildActivity(DingDongBiBuyActivity.class, shadowOf(wallet.get()).getNextStartedActivity()).setup();
        TestApp.waitUntil("balance", () -> "0".equals(text(buy.get(), R.id.rest)));
        buy.get().findViewById(tier).performClick();
        return Robolectric.buildActivity(DingDongBiBuyPayActivity.class, shadowOf(buy.get()).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The type, balance and amount a history row shows. */
    public static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_type_dingdongbi_more_listview_item)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_balance_dingdongbi_moree_listview_item)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_number_dingdongbi_more_listview_item)).getText();
    }
}
