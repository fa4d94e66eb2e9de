/*
 * Shows the user's balance and transaction history. onCreate posts two requests: the balance query
 * tagged 1 and the history query tagged 0, which adds a page range to the same fields. doRespnse
 * parses the history array into list_Money and posts 291, after which handler binds the list view
 * and attaches a new MyDingDongBiAdapter; the balance reply fills money and posts 292, which
 * writes it into mymoney_number. The two replies are handled independently, so either may arrive
 * first.
 */
package com.obtevan.student.com.me.dingdongbi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.dingdongbi.util.DingDongBiInf;
import com.obtevan.student.com.dingdongbi.util.MyDingDongBiAdapter;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingDongBiMoreActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo{

    private ImageButton btn_exit_dingdongbi_more;
    private MyDingDongBiAdapter myAdapter;
    private ListView lv_dingdongbi_more;
    /**
     * Filled only by the history reply and never cleared; the adapter is built over this list.
     */
    List<DingDongBiInf> list_Money = new ArrayList<>();


    String money = "";
    String url_getmoneyinfo = "http://"+RegisterBaseActivity.segment+"/Fund/findprepaidconsumer.do";
    String url_getmoney = "http://"+RegisterBaseActivity.segment+"/Fund/findbalance.do";
    /**
     * Created during construction, so the view work in handleMessage runs on the activity's
     * thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            if(msg.what == 291){
                // lv_dingdongbi_more is first looked up here, so setListViewData must follow
                // initView within this branch.
                initView();
                if(list_Money != null){
                    setListViewData();
                }

            }else if(msg.what == 292){
                // The view is looked up on each message, so this branch does not depend on
                // initView having run.
                TextView mymoney_number=(TextView)findViewById(R.id.mymoney_number);
                mymoney_number.setText(money);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdongbi_more);
        
        TextView mymoney_name=(TextView)findViewById(R.id.mymoney_name);
		mymoney_name.setText(UserInformation.getInstance().getNickName());
        btn_exit_dingdongbi_more = (ImageButton) findViewById(R.id.btn_exit_dingdongbi_more);
        btn_exit_dingdongbi_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", UserInformation.getInstance().getUserId());
        hashMap.put("membertype", "1");
        hashMap.put("deviceType", UserInformation.getInstance().getDeviceType());
        hashMap.put("deviceId", UserInformation.getInstance().getDeviceId());
        // A copy of the map is posted here because the next line adds page to hashMap; without the
        // copy the balance request would share the mutated map.
        NoteVolley.postnum(url_getmoney, DingDongBiMoreActivity.this, this, new HashMap<>(hashMap), 1);
        hashMap.put("page", "[0,20000]");
        NoteVolley.postnum(url_getmoneyinfo, DingDongBiMoreActivity.this,this
                ,hashMap,0);
        System.out.println("获取交易详情的集合"+hashMap+"网址是"+url_getmoneyinfo);
       ImageView  mymoney_heard=(ImageView)findViewById(R.id.mymoney_heard);
        MyTools myTools=new MyTools();
        myTools.down(this, LoginActivity.login_headPic, mymoney_heard);
    }

    private void initView() {
        lv_dingdongbi_more = (ListView) findViewById(R.id.lv_dingdongbi_more);
    }
    private  void setListViewData(){
        System.out.println("渲染数据"+list_Money.size());
        myAdapter = new MyDingDongBiAdapter(this,
                list_Money);
        lv_dingdongbi_more.setAdapter(myAdapter);
    }
    public void onClick(View v) {
       
    }

    @Override
    public void doRespnse(String response, int requestType) {
        if (requestType==0) {
            System.out.println("获取资金交易明细的结果是"+response);
            try {
                NoteVolley noteVolley = new NoteVolley();
                String resultCode = noteVolley.changetojson(response).getString("resultCode");
                System.out.println("获取资金交易明细的结果是"+resultCode);
                JSONArray array = noteVolley.changetojson(response).getJSONArray("Response");

                // Each item's PAYTYPE goes to setTYPE and its TYPE to setLARGETYPE; TIME, AMOUNT
                // and BALANCE keep their names.
                for(int i = 0; i < array.length(); i++){
                    DingDongBiInf moneyInfo = new DingDongBiInf();
                    JSONObject item = array.getJSONObject(i);
                    moneyInfo.setTIME(item.getString("TIME"));
                    moneyInfo.setTYPE(item.getString("PAYTYPE"));
                    moneyInfo.setAMOUNT(item.getString("AMOUNT"));
                    moneyInfo.setLARGETYPE(item.getString("TYPE"));
                    moneyInfo.setBALANCE(item.getString("BALANCE"));
                    list_Money.add(moneyInfo);
                    System.out.println("这里的信息是"+
                            item.getString("TIME")+"<--->"
                            + item.getString("BALANCE")+"<-1-1->"+item.getString("TYPE"));
                    System.out.println("这里的信息是--------" + list_Money.get(0).getTYPE());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A JSONException part way through leaves the items parsed so far in list_Money, and
            // 291 is still posted after the catch, so the list shows whatever was parsed, or
            // nothing if Response was missing.
            handler.sendEmptyMessage(291);
        } else if (requestType==1) {
            try {
                // On a parse failure money keeps its previous value, initially empty, and 292
                // still updates the text with it.
                money = new NoteVolley().changetojson(response).getJSONObject("Response").getString("BALANCE");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(292);
        }
    }


}
