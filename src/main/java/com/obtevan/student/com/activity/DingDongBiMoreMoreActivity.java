/*
 * Shows the detail of one record that the launching screen passes in as a serializable
 * DingDongBiInf under the extra key "dingdongbiinf". onCreate runs initView, which reads the extra
 * and binds the views, and then setData, which fills the text fields. That order is required
 * because setData reads both the record and the view fields that initView assigns. The only
 * interaction is the exit button, which finishes the activity.
 */
package com.obtevan.student.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.dingdongbi.util.DingDongBiInf;

public class DingDongBiMoreMoreActivity extends AppCompatActivity implements View.OnClickListener {

    ImageButton btn_exit_dingdongbi_more_more;
    TextView    tv_title_dingdongbi_more_more;
    TextView    tv_type_dingdongbi_more_more;
    TextView    tv_number_dingdongbi_more_more;
    TextView    tv_time_dingdongbi_more_more;
    TextView    tv_payment_dingdongbi_more_more;
    TextView    tv_balance_dingdongbi_more_more;

    /**
     * Read from the intent in initView; setData assumes it is non-null.
     */
    DingDongBiInf   dingDongBiInf;
    Intent          intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdongbi_more_more);
        initView();
        setData();
    }

    private void initView() {
        intent=getIntent();
        // The launching intent must carry extras with this key: getExtras() returns null when no
        // extras were put, and this line would then throw.
        dingDongBiInf = (DingDongBiInf) intent.getExtras().getSerializable("dingdongbiinf");



        btn_exit_dingdongbi_more_more= (ImageButton) findViewById(R.id.btn_exit_dingdongbi_more_more);
        btn_exit_dingdongbi_more_more.setOnClickListener(this);

        tv_title_dingdongbi_more_more= (TextView) findViewById(R.id.tv_title_dingdongbi_more_more);

        tv_type_dingdongbi_more_more= (TextView) findViewById(R.id.tv_type_dingdongbi_more_more);
        tv_number_dingdongbi_more_more= (TextView) findViewById(R.id.tv_number_dingdongbi_more_more);
        tv_time_dingdongbi_more_more= (TextView) findViewById(R.id.tv_time_dingdongbi_more_more);
        tv_payment_dingdongbi_more_more= (TextView) findViewById(R.id.tv_payment_dingdongbi_more_more);
        tv_balance_dingdongbi_more_more= (TextView) findViewById(R.id.tv_balance_dingdongbi_more_more);




    }

    private void setData(){
        // A LARGETYPE of exactly "xf" shows the consumption label; every other value, including an
        // empty string, shows the recharge label, while a null type would throw here.
        if (dingDongBiInf.getLARGETYPE().equals("xf")){
            tv_type_dingdongbi_more_more.setText("消费");
        }else {
            tv_type_dingdongbi_more_more.setText("充值");
        }

        tv_number_dingdongbi_more_more.setText(dingDongBiInf.getAMOUNT());
        tv_time_dingdongbi_more_more.setText("充值时间：    "+dingDongBiInf.getTIME());
        // Only a TYPE of "1" shows Alipay as the payment method; any other value falls through to
        // WeChat.
        if (dingDongBiInf.getTYPE().equals("1")){
            tv_payment_dingdongbi_more_more.setText("支付方式：     支付宝");
        }else {
            tv_payment_dingdongbi_more_more.setText("支付方式：     微信");
        }
        tv_balance_dingdongbi_more_more.setText("        余额：    "+dingDongBiInf.getBALANCE());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // The exit button is the only view registered with this listener, so every other id
            // reaches the empty default.
            case R.id.btn_exit_dingdongbi_more_more:
                finish();
                break;

            default:break;
        }
    }
}
