/*
 * Lets the user pick who should answer a question, either a teacher level from a recommended list
 * or a specific teacher who answered recently, and hands the choice back to the calling screen.
 * onCreate starts a level request through NoteVolley, and the lately tab requests recent teachers
 * the first time it is opened. Both replies come back through doRespnse, which builds row maps and
 * one adapter per tab. The level reply also fills the static levelInfMap, which the teacher reply
 * and the confirm button need to look up descriptions and costs. The confirm button reads the row
 * at currentPosition from whichever tab is active, puts its fields on the result intent and
 * finishes.
 */
package com.obtevan.student.com.homepage.ask_question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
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

public class SelectTeacherActivity extends AppCompatActivity implements NoteVolley.willdo{

    /**
     * One ListView shows both tabs, and the tab buttons swap its adapter between shareAdapter
     * (level rows) and mShareAdapter (teacher rows).
     */
    ListView listView;
    ShareAdapter shareAdapter;
    ShareAdapter mShareAdapter;
    static final int REQUESTCODE_GET_TEACHER_LEVEL = 0;
    static final int REQUESTCODE_GET_LAST_ANSWER_TEACHERS = 1;
    /**
     * Index of the selected row in the list of the active tab, or -1 when nothing is selected; it
     * is reset to -1 on every tab switch so it never points into the other tab's list.
     */
    int currentPosition = -1;
    /**
     * Result code passed to setResult with the chosen level or teacher; the caller must check for
     * this value.
     */
    public static final int RESAULTCODE_PUT_TEACHER = 20;
    /**
     * Level rows from the level reply, each a map with level_value, level_cost, level_description
     * and possibly headIcon.
     */
    ArrayList mlist;
    /**
     * Teacher rows from the recent-teachers reply; each carries level_value, so levelInfMap can
     * give its cost.
     */
    ArrayList teacherList;
    /**
     * Static map from level_value to that level's row map; it is filled only by the level reply
     * and stays null until then.
     */
    public static Map<Integer,Map> levelInfMap;

    ImageView imageRecommend;
    ImageView imageLately;
    TextView textRecommend;
    TextView textLately;
    /**
     * false while the recommended (level) tab is shown, true while the recently answered tab is
     * shown; it decides which list and adapter the click handlers use.
     */
    boolean selectState;

    /**
     * Both URLs are built once, when the activity is constructed, from the question host
     * UserInformation holds at that moment.
     */
    String teacherLevelUrl = UserInformation.getInstance().getQuestionIp()+"/QaApi/Questions/getTeacherLevel.do";
    String lastAnswerTeacherUrl = UserInformation.getInstance().getQuestionIp()+"/QaApi/Questions/getLastAnswerTeacher.do";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_teacher);
        initView();
        // Only the level list is fetched at start; it must arrive before teacher rows can be
        // built, because they look up levelInfMap.
        NoteVolley.postnum(teacherLevelUrl,this,this,createRequestMap(REQUESTCODE_GET_TEACHER_LEVEL),REQUESTCODE_GET_TEACHER_LEVEL);
    }

    private void initView(){
        selectState = false;//开始获取推荐的老师
        ImageButton exitBtn = (ImageButton) findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btnComment = (Button) findViewById(R.id.btnComment);
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no row selected, a "please select" toast is shown instead of returning a
                // result.
                if(currentPosition!=-1){
                    if(!selectState){
                        // Level tab: the result carries the level's own fields and an empty
                        // memberUuid, so no particular teacher is requested.
                        Map maps = (Map) mlist.get(currentPosition);
                        int level_value = (int) maps.get("level_value");
                        String level_description =(String) maps.get("level_description");
                        String level_cost = (String) maps.get("level_cost");
                        // getIntent returns the intent that launched this screen, so the result
                        // also carries that intent's existing extras along with the ones added
                        // here.
                        Intent resultIntent = getIntent();
                        resultIntent.putExtra("level_value",level_value );
                        resultIntent.putExtra("level_description",level_description);
                        resultIntent.putExtra("level_cost",level_cost);
                        resultIntent.putExtra("memberUuid","");
                        setResult(RESAULTCODE_PUT_TEACHER,resultIntent);
                        finish();
                    }else{
                        // Teacher tab: the teacher row has no cost of its own, so the cost is
                        // looked up by level; for example a row with level_value 3 takes
                        // levelInfMap.get(3).get("level_cost").
                        Map maps = (Map) teacherList.get(currentPosition);
                        int level_value = (int) maps.get("level_value");
                        String level_description = (String) maps.get("memberLevel");
                        String level_cost = (String) levelInfMap.get(level_value).get("level_cost");
                        // frdId holds the teacher's memberUuid, copied from memberInfo when the
                        // row was built.
                        String memberUuid = (String) maps.get("frdId");

                        Intent resultIntent = getIntent();
                        resultIntent.putExtra("level_value",level_value );
                        resultIntent.putExtra("level_description",level_description);
                        resultIntent.putExtra("level_cost",level_cost);
                        resultIntent.putExtra("memberUuid",memberUuid);
                        setResult(RESAULTCODE_PUT_TEACHER,resultIntent);
                        finish();
                    }
                }else{
                    MyToast.centerToast(SelectTeacherActivity.this,"请选择");
                }
            }
        });

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view, final int position, long id) {
                //当前显示的列表所用的适配器
                ShareAdapter currentAdapter = selectState ? mShareAdapter : shareAdapter;
                // Tapping the row that is already selected skips the redraw and just marks it
                // selected again.
                if(currentPosition!=position){
                    view.findViewById(R.id.checkImage).setBackgroundResource(R.mipmap.check2x);
                    //当更新时要取消上次选择的状态
                    if(currentPosition!=-1){
                        // getChildAt takes an index among the visible children, so the list
                        // position is shifted by the first visible position; for example position
                        // 7 with position 5 at the top gives child 2.
                        View currentView = listView.getChildAt(currentPosition - listView.getFirstVisiblePosition());
                        // A row scrolled off screen has no child view; then only its data flag is
                        // cleared, and the adapter redraws it when it comes back.
                        if(currentView!=null){
                            currentView.findViewById(R.id.checkImage).setBackgroundResource(0);
                        }
                        currentAdapter.mData.get(currentPosition).put("ischecked",false);
                    }
                }
                currentAdapter.mData.get(position).put("ischecked",true);
                currentPosition = position;
            }
        });


        imageRecommend = (ImageView) findViewById(R.id.imageRecommend);
        textRecommend  = (TextView)  findViewById(R.id.textRecommend);
        imageLately    = (ImageView) findViewById(R.id.imageLately);
        textLately     = (TextView)  findViewById(R.id.textLately);

        LinearLayout recommendBtn = (LinearLayout) findViewById(R.id.recommendBtn);
        recommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState = false;//开始获取推荐的老师
                //刷新标题栏
                imageRecommend.setImageResource(R.mipmap.mingdao2);
                textRecommend.setTextColor(textRecommend.getResources().getColor(R.color.black));
                imageLately.setImageResource(R.mipmap.caina2);
                textLately.setTextColor(textRecommend.getResources().getColor(R.color.text_black1));

                //刷新显示内容
                currentPosition = -1;
                // The level request is re-sent only if no level list has been built yet; otherwise
                // the cached adapter is shown again.
                if(mlist==null){
                    NoteVolley.postnum(teacherLevelUrl,SelectTeacherActivity.this,SelectTeacherActivity.this,
                            createRequestMap(REQUESTCODE_GET_TEACHER_LEVEL),REQUESTCODE_GET_TEACHER_LEVEL);
                }else{
                    listView.setAdapter(shareAdapter);
                    shareAdapter.notifyDataSetChanged();
                }
            }
        });
        LinearLayout latelyBtn = (LinearLayout) findViewById(R.id.latelyBtn);
        latelyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState = true;//开始获取最近解答的老师
                //刷新标题栏
                imageRecommend.setImageResource(R.mipmap.mingdao);
                textRecommend.setTextColor(textRecommend.getResources().getColor(R.color.text_black1));
                imageLately.setImageResource(R.mipmap.caina);
                textLately.setTextColor(textRecommend.getResources().getColor(R.color.black));

                currentPosition = -1;
                // Recent teachers are fetched once, on the first visit to this tab; later visits
                // reuse mShareAdapter.
                if(teacherList == null){
                    NoteVolley.postnum(lastAnswerTeacherUrl,SelectTeacherActivity.this,SelectTeacherActivity.this,createRequestMap(REQUESTCODE_GET_LAST_ANSWER_TEACHERS),REQUESTCODE_GET_LAST_ANSWER_TEACHERS);
                }else{
                    listView.setAdapter(mShareAdapter);
                    mShareAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds the POST body from the current user's id and device details; both request codes get
     * the same four fields.
     */
    private Map createRequestMap(int requestCode){
        Map<String,String> map = new HashMap<>();
        map.put("memberUuid",UserInformation.getInstance().getUserId());
        map.put("deviceType",UserInformation.getInstance().getDeviceType());
        map.put("deviceId",UserInformation.getInstance().getDeviceId());
        map.put("channelId",UserInformation.getInstance().getChannelId());

        switch (requestCode){
            case REQUESTCODE_GET_TEACHER_LEVEL:
                break;
        }
        return map;
    }
    /**
     * Head icons given to level rows by index: the i-th level in the reply gets the i-th icon, and
     * rows past the fifth get no headIcon.
     */
    int[] heaeIcon = {R.mipmap.zhujiao, R.mipmap.jiangshi, R.mipmap.fujiaoshou, R.mipmap.jiaoshou, R.mipmap.bodao};

    @Override
    public void doRespnse(String response,int requestCode) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (requestCode){
            case REQUESTCODE_GET_TEACHER_LEVEL:
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("Response");
                    // Each level reply replaces mlist and levelInfMap with new objects built from
                    // the Response array.
                    mlist = new ArrayList();
                    levelInfMap = new HashMap<>();//保存老师等级对应信息（level_cost等）
                    if(jsonArray!=null){
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Map<String,Object> maps = new HashMap<String, Object>();
                            maps.put("level_value",jsonObject1.getInt("level_value"));
                            if(i<heaeIcon.length)
                                maps.put("headIcon",heaeIcon[i]);
                            maps.put("level_cost",jsonObject1.getString("level_cost"));
                            maps.put("level_description",jsonObject1.getString("level_description"));
                            maps.put("isChecked",false);
                            // Keyed by the level's integer value, so two levels with the same
                            // level_value leave only the later row in the map, while both stay in
                            // mlist.
                            levelInfMap.put(jsonObject1.getInt("level_value"),maps);
                            mlist.add(maps);
                        }

                        // The adapter is made and attached only on the first reply; its columns
                        // bind headIcon, level_description and level_cost to the head, level and
                        // cost views.
                        if(shareAdapter==null){
                            shareAdapter = new ShareAdapter(SelectTeacherActivity.this,mlist,R.layout.select_teacher_recommend_item,
                                    new String[]{"headIcon","level_description","level_cost"},
                                    new int[]{R.id.head,R.id.level,R.id.cost});
                            listView.setAdapter(shareAdapter);
                        }


                    }else{
                        MyToast.centerToast(this,"暂无相关数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_GET_LAST_ANSWER_TEACHERS:
                MyToast.myLogI("这里是获取到的最近解答："+response);
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("Response");
                    // Without levelInfMap no level description can be found for a teacher, so an
                    // empty reply and a missing level list both clear the list and show the
                    // no-data toast.
                    if(jsonArray==null||jsonArray.length()==0||levelInfMap==null) {
                        listView.setAdapter(null);
                        MyToast.centerToast(this, "暂无相关数据");
                    }else{
                        //将后台数据处理之后传到适配器
                        teacherList = new ArrayList();
                        for(int i=0;i<jsonArray.length();i++){
                            Map maps = new HashMap();
                            // Each element wraps the teacher's details in a memberInfo object.
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i).getJSONObject("memberInfo");
                            String memberName = jsonObject1.getString("memberName");
                            int memberLevel = jsonObject1.getInt("memberLevel");
                            //存放头像
                            if(jsonObject1.isNull("headPic")){
                                maps.put("headPic", R.mipmap.weidenglu);
                            }else{
                                maps.put("headPic",jsonObject1.getString("headPic"));
                            }
                            String memberUuid = jsonObject1.getString("memberUuid");
                            //存放其他信息
                            maps.put("memberName",memberName);
                            maps.put("isChecked",false);
                            maps.put("level_value",memberLevel);
                            // The numeric memberLevel is turned into the level description shown
                            // in the list; this lookup needs an entry in levelInfMap for that
                            // level.
                            maps.put("memberLevel",""+levelInfMap.get(memberLevel).get("level_description"));
                            maps.put("frdId",memberUuid);

                            teacherList.add(maps);
                        }
                        // As with the level tab, the teacher adapter is made and attached once,
                        // binding headPic, memberName and memberLevel to the picture, nickname and
                        // level views.
                        if(mShareAdapter==null){
                            mShareAdapter = new ShareAdapter(SelectTeacherActivity.this,teacherList,R.layout.select_teacher_lately_item,
                                    new String[]{"headPic","memberName","memberLevel"},
                                    new int[]{R.id.headPic,R.id.nickName,R.id.level});
                            listView.setAdapter(mShareAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
