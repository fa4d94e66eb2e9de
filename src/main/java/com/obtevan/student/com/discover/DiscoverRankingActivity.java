/*
 * Shows a ranking list with week, month and year tabs, plus two header buttons that switch the
 * member type sent to the server. Each tab or header tap highlights one tab through
 * changeBtnColor, builds form parameters in createRequestCode and posts them with
 * NoteVolley.postnum, passing this activity as the callback and the tab constant as the request
 * code. The reply arrives in doRespnse, which picks a branch by that request code, turns the
 * "Response" array into MyRankInf objects with Gson and hands them to the shared RankAdapter. The
 * isAsking flag is the state shared between the header buttons and the parameter builder.
 */
package com.obtevan.student.com.discover;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevan.student.R;
import com.obtevan.student.com.discover.util.MyRankInf;
import com.obtevan.student.com.discover.util.RankAdapter;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverRankingActivity extends AppCompatActivity implements View.OnClickListener,NoteVolley.willdo {


    Button btn_week_ranking;
    ImageView iv_week_ranking;
    Button btn_month_ranking;
    ImageView iv_month_ranking;
    Button btn_year_ranking;
    ImageView iv_year_ranking;
    ListView lv_ranking;
    /**
     * Built once per instance from the server address held by UserInformation; all three tabs post
     * to this same endpoint and differ only in the queryType parameter.
     */
    String getUrl= UserInformation.getInstance().getIp()+ "/RankingList/queryrankinglist.do";

    /**
     * These codes serve both as the NoteVolley request code and as switch keys in
     * createRequestCode and doRespnse, so they only need to be distinct; queryType is set per
     * case, so the year code being 3 does not change what is sent.
     */
    static final  int GET_WEEK_RANK=0;
    static final  int GET_MONTH_RANK=1;
    static final  int GET_YEAR_RANK=3;

    FrameLayout tiwen_dati_finsh;
    Button btn_action_discover_new;
    Button btn_trends_discover_new;
    /**
     * True after the action header button is tapped and false after the trends one;
     * createRequestCode reads it to send memberType 2 or 1.
     */
    boolean isAsking;

    RankAdapter rankAdapter;
   int[] headIcon;

    public DiscoverRankingActivity() {
        headIcon=new int[]{
                R.mipmap.touxiang,R.mipmap.touxiang,R.mipmap.touxiang
                ,R.mipmap.touxiang,R.mipmap.touxiang,R.mipmap.touxiang
        ,R.mipmap.touxiang,R.mipmap.touxiang,R.mipmap.touxiang};


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_ranking);
        // The first request below therefore sends memberType 1.
        isAsking=false;
        btn_action_discover_new= (Button) findViewById(R.id.btn_action_discover_new);
        btn_action_discover_new.setOnClickListener(this);

       btn_trends_discover_new= (Button) findViewById(R.id.btn_trends_discover_new);
        btn_trends_discover_new.setOnClickListener(this);
    tiwen_dati_finsh= (FrameLayout) findViewById(R.id.tiwen_dati_finsh);
        tiwen_dati_finsh.setOnClickListener(this);
        // Must run before the changeBtnColor call below, because it is what assigns the tab button
        // and indicator fields that call uses.
        layoutRanking();
        //访问网络信息
        NoteVolley.postnum(getUrl,this,this,createRequestCode(GET_WEEK_RANK),GET_WEEK_RANK);
        changeBtnColor(btn_week_ranking,iv_week_ranking,btn_month_ranking,iv_month_ranking,
            btn_year_ranking,iv_year_ranking);
    }

    /**
     * Looks up the tab buttons, indicator images and list, wires each tab to highlight itself and
     * post its own request code, and attaches an empty RankAdapter. The listeners read the
     * indicator fields only when tapped, so assigning those fields after the listeners is fine.
     */
    private void layoutRanking() {
        btn_week_ranking= (Button) findViewById(R.id.btn_week_ranking);
        btn_week_ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变按钮颜色
                changeBtnColor(btn_week_ranking,
                        iv_week_ranking,
                        btn_month_ranking,
                        iv_month_ranking,
                        btn_year_ranking,
                        iv_year_ranking);
                //访问网络
                NoteVolley.postnum(getUrl,DiscoverRankingActivity.this,
                        DiscoverRankingActivity.this,
                        createRequestCode(GET_WEEK_RANK),
                        GET_WEEK_RANK);
            }
        });

        btn_month_ranking= (Button) findViewById(R.id.btn_month_ranking);

        btn_month_ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变按钮颜色
                changeBtnColor(btn_month_ranking,
                        iv_month_ranking,
                        btn_week_ranking,
                        iv_week_ranking,
                        btn_year_ranking,
                        iv_year_ranking);
                //访问网络
                NoteVolley.postnum(getUrl,DiscoverRankingActivity.this,
                        DiscoverRankingActivity.this,
                        createRequestCode(GET_MONTH_RANK),
                        GET_MONTH_RANK);
            }
        });

        btn_year_ranking= (Button) findViewById(R.id.btn_year_ranking);

        btn_year_ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变按钮颜色
                changeBtnColor(btn_year_ranking,
                        iv_year_ranking,
                        btn_month_ranking,
                        iv_month_ranking,
                        btn_week_ranking,
                        iv_week_ranking);
                NoteVolley.postnum(getUrl,DiscoverRankingActivity.this,
                        DiscoverRankingActivity.this,
                        createRequestCode(GET_YEAR_RANK),
                        GET_YEAR_RANK);
            }
        });

        iv_week_ranking= (ImageView) findViewById(R.id.iv_week_ranking);
        iv_month_ranking= (ImageView) findViewById(R.id.iv_month_ranking);
        iv_year_ranking= (ImageView) findViewById(R.id.iv_year_ranking);
        lv_ranking= (ListView) findViewById(R.id.lv_ranking);

        rankAdapter=new RankAdapter(this);
        // A divider height of 0 removes the gap ListView draws between rows.
        lv_ranking.setDividerHeight(0);
        lv_ranking.setAdapter(rankAdapter);
    }
//改变所有按钮颜色
    private void changeBtnColor(Button currentBtnRes, ImageView currentIvRes, Button currentBtnRes2, ImageView currentIvRes2, Button currentBtnRes3, ImageView currentIvRes3) {
        // The first button and indicator pair is the selected tab, with orange text and a visible
        // indicator; the other two get black text and INVISIBLE indicators, which keep their
        // layout space so the tab row does not shift.
        currentBtnRes.setTextColor(currentBtnRes.getResources().getColor(R.color.titile_orange));
        currentIvRes.setVisibility(View.VISIBLE);
        currentBtnRes2.setTextColor(currentBtnRes.getResources().getColor(R.color.text_black));
        currentIvRes2.setVisibility(View.INVISIBLE);
        currentBtnRes3.setTextColor(currentBtnRes.getResources().getColor(R.color.text_black));
        currentIvRes3.setVisibility(View.INVISIBLE);
    }


    /**
     * Styles by size and opacity instead: the checked button is 18dip at full alpha, the other two
     * 16dip at 30 percent alpha.
     */
    private void changeBtn(Button checked,Button unchecked0,Button unchecked1){
        checked.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        checked.setAlpha(1);
        unchecked0.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        unchecked0.setAlpha(0.3f);
        unchecked1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        unchecked1.setAlpha(0.3f);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tiwen_dati_finsh:
                finish();
                break;

            case R.id.btn_trends_discover_new:
                // The tapped header button gets orange text on white and the other gets white text
                // on orange.
                btn_action_discover_new.setTextColor(getResources().getColor(R.color.item_white));
                btn_action_discover_new.setBackgroundResource(R.color.titile_orange);
                btn_trends_discover_new.setTextColor(getResources().getColor(R.color.titile_orange));
                btn_trends_discover_new.setBackgroundResource(R.color.item_white);
                // isAsking must be set before createRequestCode runs for the request below, since
                // that is where memberType is chosen.
                isAsking=false;
                // Switching member type returns to the week tab, so both the highlight and the
                // request are reset to week.
                changeBtnColor(btn_week_ranking,
                        iv_week_ranking,
                        btn_month_ranking,
                        iv_month_ranking,
                        btn_year_ranking,
                        iv_year_ranking);
                NoteVolley.postnum(getUrl,this,this, createRequestCode(GET_WEEK_RANK),GET_WEEK_RANK);
                break;


            case R.id.btn_action_discover_new:
                btn_action_discover_new.setTextColor(getResources().getColor(R.color.titile_orange));
                btn_action_discover_new.setBackgroundResource(R.color.item_white);
                btn_trends_discover_new.setTextColor(getResources().getColor(R.color.item_white));
                btn_trends_discover_new.setBackgroundResource(R.color.titile_orange);

                // Same flow as the trends branch, but the requests now carry memberType 2.
                isAsking=true;
                changeBtnColor(btn_week_ranking,
                        iv_week_ranking,
                        btn_month_ranking,
                        iv_month_ranking,
                        btn_year_ranking,
                        iv_year_ranking);
                NoteVolley.postnum(getUrl,this,this, createRequestCode(GET_WEEK_RANK),GET_WEEK_RANK);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the POST form for one ranking query. Example: isAsking false with GET_MONTH_RANK
     * gives memberType 1 and queryType 2, plus page, device type, device id and user id. A code
     * outside the three constants leaves queryType out.
     */
    private Map createRequestCode(int requestCode){
        Map<String,String> map=new HashMap<>();
        if(isAsking){
            map.put("memberType","2");

        }else{
            map.put("memberType","1");
        }
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId",UserInformation.getInstance().getDeviceId());
        map.put("userId",UserInformation.getInstance().getUserId());
        // The page value is sent as the literal text [0,20].
        map.put("page","[0,20]");
        //queryType 1: 周排行 2：月 3：年
        switch (requestCode){
            //获得周排行
            case GET_WEEK_RANK:
                map.put("queryType","1");
                break;
            //获得月排行
            case GET_MONTH_RANK:
                map.put("queryType","2");
                break;
            //获得年排行
            case GET_YEAR_RANK:
                map.put("queryType","3");
                break;

        }

        MyToast.myLogI("这里是请求参数：");
        MyToast.printMap(map);
        return map;
    }

    @Override
    public void doRespnse(String response, int requestCode) {


        // If the body is not valid JSON the exception is only printed and jsonObject stays null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Branches on the request code passed to postnum, not on which tab is highlighted now, so
        // whichever reply arrives last fills the list.
        switch (requestCode){
            case GET_WEEK_RANK:
                MyToast.myLogI("周："+response);
                ArrayList<MyRankInf> weekList=new ArrayList<>();
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("Response");
                    // Starts at index 1, so the first array element is never shown: 5 objects
                    // yield 4 rows, and 0 or 1 yield an empty list that clears the view.
                    for(int i=1;i<jsonArray.length();i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    Type type= new TypeToken<MyRankInf>(){}.getType();
                    Gson gson=new Gson();
                    // Each element is serialized back to text and mapped onto MyRankInf by Gson
                    // field names.
                    MyRankInf myRankInf = gson.fromJson(jsonObject1.toString(),type);
                    weekList.add(myRankInf);
                    }
                    // On a JSONException neither setList nor the refresh runs, so the previous
                    // ranking stays on screen.
                    rankAdapter.setList(weekList);
                    rankAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    Log.d("DiscoverRankingActivity","解析错误");
                    e.printStackTrace();
                }

                break;
            case GET_MONTH_RANK:
                MyToast.myLogI("月："+response);
                ArrayList<MyRankInf> monthList=new ArrayList<>();
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("Response");
                    // Skips element 0 as the week branch does.
                    for(int i=1;i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        Type type= new TypeToken<MyRankInf>(){}.getType();
                        Gson gson=new Gson();
                        MyRankInf myRankInf = gson.fromJson(jsonObject1.toString(),type);
                        monthList.add(myRankInf);
                    }
                    rankAdapter.setList(monthList);
                    rankAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    Log.d("DiscoverRankingActivity","解析错误");
                    e.printStackTrace();
                }

                break;
            case GET_YEAR_RANK:
                MyToast.myLogI("年："+response);
                ArrayList<MyRankInf> yearList=new ArrayList<>();
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("Response");
                    // Skips element 0 as the week branch does.
                    for(int i=1;i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        Type type= new TypeToken<MyRankInf>(){}.getType();
                        Gson gson=new Gson();
                        MyRankInf myRankInf = gson.fromJson(jsonObject1.toString(),type);
                        yearList.add(myRankInf);
                    }
                    rankAdapter.setList(yearList);
                    rankAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    Log.d("DiscoverRankingActivity","解析错误");
                    e.printStackTrace();
                }
                break;

        }


    }
}
