/*
 * Reads its extras once in onCreate, and whether num is present decides the caption, the amount
 * handed to PayProvider and where the payment is reported. The coin path reports to recharge.do
 * with request code 0, the order path to payorder.do with request code 1. A tap on pay first runs
 * PayProvider.pay and stops with a toast when it returns false. Otherwise it posts userId,
 * paytype, the device fields and the amount through NoteVolley, and doRespnse closes the screen.
 */
package com.obtevan.student.com.me.dingdongbi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.UserInformation;
import com.payment.provider.PayProvider;

import java.util.HashMap;

/**
 * The pay screen. Buying coins (DingDongBiBuyActivity) passes "num" (the price) and "num1" (the
 * coins); an order (WishActivity, the education-guidance screens) passes "order", "money" and
 * "falg". The user picks 支付宝 or 微信; only a made payment is reported to the backend, and its
 * reply ends the screen with result 100.
 */
public class DingDongBiBuyPayActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo {
    //支付
    ImageButton btn_exit_dingdongbi_buy_pay;
    TextView tv_money_dingdongbi_buy_pay, tv_content_dingdongbi_buy_pay;
    RadioButton rb_alipay_dingdongbi_buy_pay;
    Button btn_pay_dingdongbi_buy_pay;
    /**
     * num and num1 come only on the coin path, order, money and falg only on the order path; the
     * others stay null.
     */
    String num, num1, order, money, falg;
    /**
     * Both endpoints read RegisterBaseActivity.segment when the activity object is created, so a
     * later change to segment is not seen here.
     */
    String url_recharge = "http://" + RegisterBaseActivity.segment + "/Fund/recharge.do";
    String url_payorder = "http://" + RegisterBaseActivity.segment + "/Fund/payorder.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdongbi_buy_pay);
        num = getIntent().getStringExtra("num");
        num1 = getIntent().getStringExtra("num1");
        order = getIntent().getStringExtra("order");
        money = getIntent().getStringExtra("money");
        falg = getIntent().getStringExtra("falg");

        btn_exit_dingdongbi_buy_pay = (ImageButton) findViewById(R.id.btn_exit_dingdongbi_buy_pay);
        btn_exit_dingdongbi_buy_pay.setOnClickListener(this);
        tv_money_dingdongbi_buy_pay = (TextView) findViewById(R.id.tv_money_dingdongbi_buy_pay);
        tv_content_dingdongbi_buy_pay = (TextView) findViewById(R.id.tv_content_dingdongbi_buy_pay);
        rb_alipay_dingdongbi_buy_pay = (RadioButton) findViewById(R.id.rb_alipay_dingdongbi_buy_pay);
        btn_pay_dingdongbi_buy_pay = (Button) findViewById(R.id.btn_pay_dingdongbi_buy_pay);
        btn_pay_dingdongbi_buy_pay.setOnClickListener(this);

        // num being non-null is the same coin-purchase test onClick uses again.
        if (num != null) {
            //购买叮咚币
            tv_money_dingdongbi_buy_pay.setText("￥" + num);
            tv_content_dingdongbi_buy_pay.setText("购买" + num1 + "叮咚币");
        } else {
            tv_money_dingdongbi_buy_pay.setText("￥" + money);
            // Any other falg, null included, is labelled as a guidance report; the literal goes
            // first so no null check is needed.
            if ("fillwish".equals(falg)) {
                tv_content_dingdongbi_buy_pay.setText("志愿填报 订单号：" + order);
            } else {
                tv_content_dingdongbi_buy_pay.setText("教育指引报告 订单号：" + order);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_dingdongbi_buy_pay:
                finish();
                break;
            case R.id.btn_pay_dingdongbi_buy_pay:
                // paytype: "1" 支付宝, "2" 微信 (the same codes the wallet history shows)
                String paytype = rb_alipay_dingdongbi_buy_pay.isChecked() ? "1" : "2";
                // The amount charged is the price on the coin path or money on the order path,
                // e.g. num "6" charges "6" whatever num1 says.
                if (!PayProvider.pay(paytype, num != null ? num : money)) {
                    Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
                    break;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", LoginActivity.login_userid);
                map.put("paytype", paytype);
                map.put("deviceType", UserInformation.getInstance().getDeviceType());
                map.put("deviceId", UserInformation.getInstance().getDeviceId());
                if (num != null) {
                    //充值叮咚币
                    map.put("membertype", "1");
                    map.put("amount", num);
                    map.put("coins", num1);
                    // The last argument is the request code NoteVolley passes back to doRespnse.
                    NoteVolley.postnum(url_recharge, DingDongBiBuyPayActivity.this, this, map, 0);
                } else {
                    //订单支付
                    map.put("orderNo", order);
                    map.put("amount", money);
                    NoteVolley.postnum(url_payorder, DingDongBiBuyPayActivity.this, this, map, 1);
                }
                break;
        }
    }

    @Override
    public void doRespnse(String result, int requestCode) {
        // The reply is logged but not parsed, and requestCode is not read: either request ends
        // with a toast, result 100 carrying the launching intent, and finish.
        System.out.println("支付的结果是" + result);
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        setResult(100, getIntent());
        finish();
    }
}
