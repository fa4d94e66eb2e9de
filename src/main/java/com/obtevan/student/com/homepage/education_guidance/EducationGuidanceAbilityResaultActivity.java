/*
 * Lists the user's education guidance reports in one ListView with two tabs: paid reports and
 * unpaid orders. The "education" intent extra picks the starting tab. Start-up, tab clicks and
 * pull-to-refresh each send a POST to the history report address, and createRequestMap sets its
 * paystatus from the request code. doRespnse drops any response whose code no longer matches the
 * tab held in isPay. Otherwise it rebuilds finishList or unfinishList and sets a new ShareAdapter.
 * Tapping a row reads that same list by position: a ready paid report opens in
 * AboutschoolActivity, and an unpaid order goes to the payment screen.
 */
package com.obtevan.student.com.homepage.education_guidance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.demievil.library.RefreshLayout;
import com.obtevan.student.R;
import com.obtevan.student.com.homepage.college_aspiration.activity.AboutschoolActivity;
import com.obtevan.student.com.me.dingdongbi.DingDongBiBuyPayActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.share.util.ShareAdapter;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each NoteVolley.postnum call passes this activity along with a request code, and doRespnse
 * receives that same code with the response, so it can tell the two tabs' replies apart.
 */
public class EducationGuidanceAbilityResaultActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo {

    ImageButton btn_exit_educatioguidance_ability;
    Intent intent;
    Button btn_paid_educationguidance_ability;
    Button btn_unpaid_educationguidance_ability;
    View footerLayout;
    /**
     * Comes from the "education" extra, or -1 when the extra is absent. A value of 2 opens the
     * unpaid tab; any other value opens the paid tab. A value of 3 also makes the exit button
     * close this screen instead of starting EducationGuidanceActivity.
     */
    int flag = -1;
    RefreshLayout mRefreshLayout;
    ListView mListView;

    ScrollView scrollView_paid_educationguidance_ability;
    ScrollView scrollView_unpaid_educationguidance_ability;

    /**
     * Each request code is also the paystatus value sent to the server: REQUESTCODE_UNFINISH sends
     * "0" and REQUESTCODE_FINISH sends "1".
     */
    private final static int REQUESTCODE_UNFINISH = 0;//未支付
    private final static int REQUESTCODE_FINISH = 1;//生成报告
    /**
     * Sent as the "resaultcoade" extra when the exit button opens EducationGuidanceActivity.
     */
    public final static int SKIP_TO_EDUCATIONGUIDANCE = 10;

    /**
     * Built once, when the activity is constructed, from the IP held by UserInformation. Every
     * request on this screen, from either tab, goes to this address.
     */
    String url = UserInformation.getInstance().getIp()+"/Evaluation/historyreport.do";
    /**
     * Replaced with a new list on each unpaid response. The item click handler indexes it by list
     * position, so it must match the adapter currently shown.
     */
    ArrayList unfinishList;
    ArrayList finishList;
    /**
     * True while the paid tab is selected. Tab clicks, refresh and item clicks branch on it, and
     * doRespnse uses it to discard responses meant for the other tab.
     */
    boolean isPay = true;
    ShareAdapter shareAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educationguidance_ability_resault);

        intent = getIntent();
        flag = intent.getIntExtra("education",-1);
        // The first request is for the same tab that initView then styles and records in isPay.
        if (flag == 2) {
            NoteVolley.postnum(url,this,this,createRequestMap(REQUESTCODE_UNFINISH),REQUESTCODE_UNFINISH);

        } else {
            NoteVolley.postnum(url,this,this,createRequestMap(REQUESTCODE_FINISH),REQUESTCODE_FINISH);

        }

        initView();

    }

    private void initView() {
        btn_exit_educatioguidance_ability = (ImageButton) findViewById(R.id.btn_exit_educatioguidance_ability);
        btn_exit_educatioguidance_ability.setOnClickListener(this);
        btn_paid_educationguidance_ability = (Button) findViewById(R.id.btn_paid_educationguidance_ability);
        btn_paid_educationguidance_ability.setOnClickListener(this);
        btn_unpaid_educationguidance_ability = (Button) findViewById(R.id.btn_unpaid_educationguidance_ability);
        btn_unpaid_educationguidance_ability.setOnClickListener(this);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        mListView = (ListView) findViewById(R.id.list);
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        mListView.addFooterView(footerLayout); // 添加底部视图  必须在setAdapter前

        mRefreshLayout.setChildView(mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The footer's position equals the item count. For example, with three reports
                    // the footer sits at position 3, so indexing the list with it would go past
                    // the end.
                    if (view == footerLayout) {
                        return;
                    }
                    if (isPay) {
                        //已经支付过的
                        Map map = (Map) finishList.get(position);
                        String reportstatus = (String) map.get("REPORTSTATUS");
                        // This local url shadows the request address field. It holds the report
                        // address that doRespnse already prefixed with getAliYAddress.
                        String url = (String) map.get("REPAPPADDRES");
                        // Only the exact string "1" opens the report. Any other status only shows
                        // the "still generating" toast.
                        if ("1".equals(reportstatus)){
                            Intent intent = new Intent();
                            intent.putExtra("url",url);
                            MyToast.myLogI("报告中的url："+url);
                            startActivity(intent.setClass(EducationGuidanceAbilityResaultActivity.this,AboutschoolActivity.class));
                        }else{
                            MyToast.centerToast(EducationGuidanceAbilityResaultActivity.this,"报告正在生成中，请稍后查看");
                        }

                    } else {
                        //未支付跳转到支付Activity
                        Map map = (Map) unfinishList.get(position);
                        Intent intent = new Intent();
                        intent.putExtra("order", ""+map.get("ORDERNO"));
                        Log.d("EducationGuidanceAbilit", "未支付获取到的订单号：" + map.get("ORDERNO"));
                        intent.putExtra("money", map.get("AMOUNT")+"");
                        intent.putExtra("falg", "jiaoyuzhiyin");
                        startActivity(intent.setClass(EducationGuidanceAbilityResaultActivity.this, DingDongBiBuyPayActivity.class));
                        // This screen closes once the order number and amount have been handed to
                        // the payment screen.
                        finish();
                    }
                }
            });
            // A refresh reloads only the tab selected in isPay. doRespnse stops the spinner when
            // the matching response arrives.
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (isPay) {
                        NoteVolley.postnum(url,
                                EducationGuidanceAbilityResaultActivity.this,
                                EducationGuidanceAbilityResaultActivity.this,
                                createRequestMap(REQUESTCODE_FINISH),REQUESTCODE_FINISH);
                    } else {
                        NoteVolley.postnum(url,
                                EducationGuidanceAbilityResaultActivity.this,
                                EducationGuidanceAbilityResaultActivity.this,
                                createRequestMap(REQUESTCODE_UNFINISH),REQUESTCODE_UNFINISH);
                    }
                }
            });
            mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
                @Override
                public void onLoad() {

                }
            });

            // Sets the same tab state and button styling as the tab clicks in onClick, but sends
            // no request, because onCreate has already sent one.
            if (flag == 2) {
                isPay = false;
                btn_paid_educationguidance_ability.setBackgroundResource(R.drawable.jiaoyuzhiying_button1_unchecked);
                btn_unpaid_educationguidance_ability.setBackgroundResource(R.drawable.jiaoyuzhiying_button2_checked);
                btn_unpaid_educationguidance_ability.setTextColor(Color.WHITE);
                btn_paid_educationguidance_ability.setTextColor(btn_unpaid_educationguidance_ability.getResources().getColor(R.color.titile_orange));

            } else {
                isPay = true;
                btn_paid_educationguidance_ability.setBackgroundResource(R.drawable.jiaoyuzhiying_button1_checked);
                btn_paid_educationguidance_ability.setTextColor(Color.WHITE);
                btn_unpaid_educationguidance_ability.setBackgroundResource(R.drawable.jiaoyuzhiying_button2_unchecked);
                btn_unpaid_educationguidance_ability.setTextColor(btn_unpaid_educationguidance_ability.getResources().getColor(R.color.titile_orange));

            }
        }

        @Override
        public void onClick (View v){
            switch (v.getId()) {
                case R.id.btn_exit_educatioguidance_ability:
                    // Unless flag is 3, a new EducationGuidanceActivity is started and this screen
                    // stays open beneath it.
                    if (flag == 3) {
                        finish();
                    } else {
                        startActivity(new Intent(EducationGuidanceAbilityResaultActivity.this, EducationGuidanceActivity.class).putExtra("resaultcoade", SKIP_TO_EDUCATIONGUIDANCE));
                    }
                    break;
                case R.id.btn_paid_educationguidance_ability:
                    // isPay switches at once, and the list stays empty until the new response
                    // sets the adapter.
                    isPay = true;
                    mListView.setAdapter(null);
                    btn_paid_educationguidance_ability.setBackgroundResource(R.drawable.jiaoyuzhiying_button1_checked);
                    btn_paid_educationguidance_ability.setTextColor(Color.WHITE);
                    btn_unpaid_educationguidance_ability.setBackgroundResource(R.drawable.jiaoyuzhiying_button2_unchecked);
                    btn_unpaid_educationguidance_ability.setTextColor(btn_unpaid_educationguidance_ability.getResources().getColor(R.color.titile_orange));
                    NoteVolley.postnum(url,this,this,createRequestMap(REQUESTCODE_FINISH),REQUESTCODE_FINISH);
                    break;
                case R.id.btn_unpaid_educationguidance_ability:
                    isPay = false;
                    mListView.setAdapter(null);
                    btn_paid_educationguidance_ability.setBackgroundResource(R.drawable.jiaoyuzhiying_button1_unchecked);
                    btn_unpaid_educationguidance_ability.setBackgroundResource(R.drawable.jiaoyuzhiying_button2_checked);
                    btn_unpaid_educationguidance_ability.setTextColor(Color.WHITE);
                    btn_paid_educationguidance_ability.setTextColor(btn_unpaid_educationguidance_ability.getResources().getColor(R.color.titile_orange));
                    NoteVolley.postnum(url,this,this,createRequestMap(REQUESTCODE_UNFINISH),REQUESTCODE_UNFINISH);
                    break;
            }

        }

        /**
         * Every request carries the user's channel, device and user ids, plus a fixed page value
         * of "[0,20]". Only the two request codes above set paystatus; any other code would send
         * no paystatus at all.
         */
        private Map<String, String> createRequestMap ( int requestCode){
            Map<String, String> map = new HashMap<>();
            map.put("channelId", UserInformation.getInstance().getChannelId());
            map.put("deviceType", UserInformation.getInstance().getDeviceType());
            map.put("deviceId", UserInformation.getInstance().getDeviceId());
            map.put("userId", UserInformation.getInstance().getUserId());
            map.put("page", "[0,20]");
            switch (requestCode) {
                case REQUESTCODE_UNFINISH:
                    map.put("paystatus", 0 + "");
                    break;
                case REQUESTCODE_FINISH:
                    map.put("paystatus", 1 + "");
                    break;
            }
            return map;
        }

        @Override
        public void doRespnse(String response, int requestCode) {
            MyToast.myLogI("获取历史报告结果：" + response);
            // Drops stale replies after a tab switch. For example, the user taps unpaid, so isPay
            // is false, and then the paid response (code 1) arrives: (true) != false holds, so it
            // is ignored and the unpaid list stays.
            if ((requestCode == REQUESTCODE_FINISH) != isPay) {
                return;
            }
            JSONArray jsonArray = null;
            // A response that is not JSON, or that lacks a "Response" array, leaves jsonArray
            // null. That leads to the "no reports" toast branch below.
            try {
                jsonArray = new JSONObject(response).getJSONArray("Response");
            } catch (JSONException e) {
                e.printStackTrace();

            }
            switch (requestCode) {

                case REQUESTCODE_UNFINISH:
                    Log.d("EducationGuidanceAbilit", "未支付" + response);
                    unfinishList = new ArrayList();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = null;
                            // If any of the seven keys is missing, getString throws and the whole
                            // item is skipped, so the list can be shorter than the array.
                            try {
                                jsonObject1 = jsonArray.getJSONObject(i);

                                Map map = new HashMap<String, String>();
                                map.put("PAYSTATUS", jsonObject1.getString("PAYSTATUS"));
                                map.put("REPADDRES", jsonObject1.getString("REPADDRES"));
                                map.put("AMOUNT", jsonObject1.getString("AMOUNT"));
                                map.put("ORDERNO", jsonObject1.getString("ORDERNO"));
                                map.put("REPAPPADDRES", jsonObject1.getString("REPAPPADDRES"));
                                map.put("REPTIMES", jsonObject1.getString("REPTIMES"));
                                map.put("REPORTSTATUS",jsonObject1.getString("REPORTSTATUS"));
                                unfinishList.add(map);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Only REPTIMES is shown on each unpaid row. The other stored fields are
                        // used by the click handler, which reads ORDERNO and AMOUNT.
                        shareAdapter = new ShareAdapter(EducationGuidanceAbilityResaultActivity.this,
                                unfinishList,
                                R.layout.educationguidance_resault_item1,
                                new String[]{"REPTIMES"},
                                new int[]{R.id.comTime});
                        mListView.setAdapter(shareAdapter);
                    } else {
                        mListView.setAdapter(null);
                        Toast.makeText(this,"你暂时还没有报告哦",Toast.LENGTH_SHORT).show();
                    }
                    // Stops the refresh spinner only for responses that reach this point.
                    // Discarded stale replies return before it.
                    mRefreshLayout.setRefreshing(false);

                    break;
                case REQUESTCODE_FINISH:
                    Log.d("EducationGuidanceAbilit", "生成报告获取到的信息:" + response);
                    finishList = new ArrayList();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = null;
                            try {
                                jsonObject1 = jsonArray.getJSONObject(i);

                                Map map = new HashMap<String, String>();
                                // getString throws when PAYMETHOD is absent, which drops that
                                // item. The value is stored for the payment-type field.
                                map.put("PAYMETHOD", jsonObject1.getString("PAYMETHOD"));
                                map.put("PAYSTATUS", "PAYSTATUS");
                                map.put("PAYTIMES", jsonObject1.getString("PAYTIMES"));
                                map.put("REPTIMES", jsonObject1.getString("REPTIMES"));
                                map.put("REPORTSTATUS", jsonObject1.getString("REPORTSTATUS"));
                                String REPORTSTATUS = jsonObject1.getString("REPORTSTATUS");

                                // Converts the status into the row's text: "1" shows the view
                                // label, and any other value shows the generating message.
                                if ("1".equals(REPORTSTATUS)){
                                    map.put("reportState", "查看");
                                }else{
                                    map.put("reportState", "报告正在生成中");
                                }
                                map.put("REPADDRES", jsonObject1.getString("REPADDRES"));
                                //加上域名
                                map.put("REPAPPADDRES", UserInformation.getInstance().getAliYAddress()+jsonObject1.getString("REPAPPADDRES"));
                                Log.d("EducationGuidanceAbilit", "获取到的报告地址：" + UserInformation.getInstance().getAliYAddress()+jsonObject1.getString("REPAPPADDRES"));
                                finishList.add(map);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Binds four keys, in order, to the payment type, payment time, completion
                        // time and status text views of each row.
                        shareAdapter = new ShareAdapter(EducationGuidanceAbilityResaultActivity.this,
                                finishList,
                                R.layout.educationguidance_resault_item,
                                new String[]{"PAYMETHOD", "PAYTIMES","REPTIMES","reportState"},
                                new int[]{R.id.payType, R.id.payTime,R.id.comTime,R.id.text});
                        mListView.setAdapter(shareAdapter);
                    } else {
                        mListView.setAdapter(null);
                        Toast.makeText(this,"你暂时还没有报告哦",Toast.LENGTH_SHORT).show();
                    }
                    mRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    }
