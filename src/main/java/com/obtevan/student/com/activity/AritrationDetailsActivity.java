/*
 * Shows the details of a disputed question. The question's text, time, reward and attachments come
 * from the UserInfo passed in the intent, and the teacher–student conversation is fetched from the
 * dispute-info endpoint. onCreate posts memberUuid and questionId and then binds the views. When
 * doRespnse gets the reply, it resolves the teacher's and student's ids and avatar URLs, turns
 * each message into a ChatMsgEntity and hands the reversed list to a ChatMsgViewAdapter on the
 * message list. The question's play button opens an overlay whose button toggles between play and
 * pause states, and the adapter's player is released in onDestroy.
 */
package com.obtevan.student.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.me.question.view.QuestionDetail;
import com.obtevan.student.com.messageUi.ChatMsgEntity;
import com.obtevan.student.com.messageUi.ChatMsgViewAdapter;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.UserInfo;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AritrationDetailsActivity  extends AppCompatActivity implements NoteVolley.willdo {

    private ChatMsgViewAdapter mAdapter;
    private ListView mListView;

    /**
     * Filled only by doRespnse, which appends entries and then reverses the whole list in place
     * before giving it to the adapter.
     */
    private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();

    /**
     * No time zone is set, so times are formatted in the device's default zone.
     */
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Built from the host held by UserInformation when the activity instance is constructed, so
     * that host must already be set by then.
     */
    final  String url_getMessage ="http://"
            + UserInformation.getInstance().getUrl()+"/QaApi/Questions/getDisputeInfo.do";



    /**
     * The code argument is not read. Teacher and student ids and avatars are resolved before the
     * loop because each message is classified by comparing its sender uid with TEACHERUID. An
     * avatar URL is the image base address from UserInformation plus headPortrait, or the base
     * address alone when headPortrait is JSON null.
     */
    @Override
    public void doRespnse(String response,int code) {
        NoteVolley noteVolley=new NoteVolley();
        JSONObject jsonObject=noteVolley.changetojson(response);
        JSONArray  jsonArray=new JSONArray();
        try {
            // Any missing key throws JSONException, which skips the rest of the parsing. Messages
            // added before the failure stay in the list and are still reversed and shown.
            jsonArray=jsonObject.getJSONObject("Response").getJSONArray("tribeMessages");
            TEACHERUID=jsonObject.getJSONObject("Response").getJSONObject("answerInfo").getJSONObject("teacher").getJSONObject("memberInfo").getString("memberUuid");
            if(jsonObject.getJSONObject("Response").getJSONObject("answerInfo").getJSONObject("teacher").getJSONObject("memberInfo").isNull("headPortrait")){
                     TEACHER_HEARD= UserInformation.getInstance().getAliYAddress();
            }else{
                    TEACHER_HEARD= UserInformation.getInstance().getAliYAddress()+jsonObject.getJSONObject("Response").getJSONObject("answerInfo").getJSONObject("teacher").getJSONObject("memberInfo").getString("headPortrait");
                }

            STUDENTUID=jsonObject.getJSONObject("Response").getJSONObject("answerInfo").getJSONObject("question").getJSONObject("student").getJSONObject("memberInfo").getString("memberUuid");
            if(jsonObject.getJSONObject("Response").getJSONObject("answerInfo").getJSONObject("question").getJSONObject("student").getJSONObject("memberInfo").isNull("headPortrait")){
                STUDENT_HEARD=UserInformation.getInstance().getAliYAddress();
            }else{
                STUDENT_HEARD=UserInformation.getInstance().getAliYAddress()+jsonObject.getJSONObject("Response").getJSONObject("answerInfo").getJSONObject("question").getJSONObject("student").getJSONObject("memberInfo").getString("headPortrait");
            }
            for(int x=0;x<jsonArray.length();x++){
                ChatMsgEntity chatMsgEntity=new ChatMsgEntity();
                chatMsgEntity.setDate(jsonArray.getJSONObject(x).getString("time"));
                // Any sender whose uid differs from the teacher's is shown on the student side,
                // with msgType false and the student avatar.
                if(jsonArray.getJSONObject(x).getJSONObject("fromId").getString("uid").equals(TEACHERUID)){
                    chatMsgEntity.setMsgType(true);
                    chatMsgEntity.setName("老师");
                    chatMsgEntity.setHeard(TEACHER_HEARD);
                }else{
                    chatMsgEntity.setMsgType(false);
                    chatMsgEntity.setName("学生");
                    chatMsgEntity.setHeard(STUDENT_HEARD);
                }
                // A content array with exactly one item gives TYPETHREE. With two or more items,
                // the type is TYPETWO when the first item's type is "P" and TYPEONE otherwise. The
                // message is always the first item's value, e.g. [{type:"P",value:"a.jpg"},{…}]
                // gives TYPETWO with message "a.jpg". An empty array reaches getJSONObject(0) and
                // throws JSONException.
                if(jsonArray.getJSONObject(x).getJSONArray("content").length()==1){
                    chatMsgEntity.setType(TYPETHREE);
                     chatMsgEntity.setMessage(jsonArray.getJSONObject(x).getJSONArray("content").getJSONObject(0).getString("value"));
                }else{
                if(jsonArray.getJSONObject(x).getJSONArray("content").getJSONObject(0).getString("type").equals("P")){
                        chatMsgEntity.setType(TYPETWO);
                        chatMsgEntity.setMessage(jsonArray.getJSONObject(x).getJSONArray("content").getJSONObject(0).getString("value"));
                 }else{
                     chatMsgEntity.setType(TYPEONE);
                     chatMsgEntity.setMessage(jsonArray.getJSONObject(x).getJSONArray("content").getJSONObject(0).getString("value"));
                    }
                }
                mDataArrays.add(chatMsgEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reverses the received order, so messages [m1, m2, m3] are displayed as m3, m2, m1.
        Collections.reverse(mDataArrays);

        // Relies on mListView already being found; onCreate assigns it right after starting the
        // request.
        mAdapter = new ChatMsgViewAdapter(AritrationDetailsActivity.this, mDataArrays);
        mListView.setAdapter(mAdapter);



    }
    /**
     * Values passed to ChatMsgEntity.setType in doRespnse to tag text, picture and voice messages
     * respectively.
     */
    public static final String TYPEONE = "文字";
    public static final String TYPETWO = "图片";
    public static final String TYPETHREE = "语音";
    ImageButton imagebtn_exit_arbitration_details;
    LinearLayout layout_question_arbitratio_details;
    Button btn_question_arbitration_details;
    UserInfo userInfo;

    /**
     * Set by doRespnse. The uids decide which side each message is on, and the *_HEARD fields hold
     * complete avatar URLs.
     */
    String TEACHERUID;
    String STUDENTUID;
    String STUDENT_HEARD;
    String TEACHER_HEARD;
    /**
     * userInfo must arrive as the "userInfo" extra. Its questionId goes into the request, and its
     * other fields fill the question header in initView. The request is posted with code 0 and
     * this activity as the callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arbitration_details);
        userInfo= (UserInfo) getIntent().getSerializableExtra("userInfo");
        System.out.println("这里的问题ID是"+userInfo.getQuestionId());
        //执行获取消息的请求
        HashMap<String,String>hashMap=new HashMap<String,String>();
        hashMap.put("memberUuid",UserInformation.getInstance().getUserId());
        hashMap.put("questionId",userInfo.getQuestionId());
        NoteVolley.postnum(url_getMessage,this,this,hashMap,0);
        mListView = (ListView) findViewById(R.id.messageUi);
        initView();
        initView();

    }
    /**
     * Voice playback overlay. It is assigned in initView before createQuestionDetil runs, so the
     * play button's listener can show it.
     */
    FrameLayout recordLayout_answer;
    /**
     * Fills the question header from userInfo and wires the exit button to close the screen.
     */
    private void initView() {
        recordLayout_answer= (FrameLayout) findViewById(R.id.recordLayout_answer);
        createQuestionDetil();
        imagebtn_exit_arbitration_details= (ImageButton) findViewById(R.id.imagebtn_exit_arbitration_details);
        imagebtn_exit_arbitration_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_question_arbitration_details= (Button) findViewById(R.id.btn_question_arbitration_details);
        layout_question_arbitratio_details= (LinearLayout) findViewById(R.id.layout_question_arbitratio_details);
        QuestionDetail questionDetail= (QuestionDetail) findViewById(R.id.layout_questiondetail);
        TextView questionTitile= (TextView) questionDetail.findViewById(R.id.questionTitile);
        TextView questionDate= (TextView) questionDetail.findViewById(R.id.questionDate);
        TextView questionAward= (TextView) questionDetail.findViewById(R.id.questionAward);
        ImageButton questionImage= (ImageButton) questionDetail.findViewById(R.id.questionImage);
        ImageButton play= (ImageButton) questionDetail.findViewById(R.id.play);
        questionTitile.setText(userInfo.getQuestionsContents());
        // createTime is read as seconds and multiplied by 1000, so "60" becomes 60000 ms, one
        // minute past the epoch in local time. A non-numeric value throws NumberFormatException.
        questionDate.setText(sdf.format(new Date(Long.valueOf(userInfo.getCreateTime()).longValue()*1000)));
        questionAward.setText(userInfo.getRewardAmount());
        // The image button appears only for a non-null, non-empty attrsVPhoto, loaded from the
        // image base address plus that path. The play button follows the same rule for attrsVoice.
        if(userInfo.getAttrsVPhoto()==null||userInfo.getAttrsVPhoto().length()==0){
            questionImage.setVisibility(View.GONE);
        }else{
            questionImage.setVisibility(View.VISIBLE);
            MyTools myTools=new MyTools();
            myTools.setUrlImageToImageViewForUniversalImageLoader(AritrationDetailsActivity.this,UserInformation.getInstance().getAliYAddress()+userInfo.getAttrsVPhoto(),questionImage);
        }
        if(userInfo.getAttrsVoice()==null||userInfo.getAttrsVoice().length()==0){
            play.setVisibility(View.GONE);
        }else{
            play.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Marks checked as active (18dp text, full opacity) and unchecked as inactive (16dp text, 30%
     * opacity).
     */
    private void changeBtn(Button checked, Button unchecked) {
        checked.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        checked.setAlpha(1.0f);
        unchecked.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        unchecked.setAlpha(0.3f);
    }

    /**
     * Each tap on the question's play button shows the overlay and sets up its controls again
     * through recordLayout.
     */
    private void createQuestionDetil() {
        QuestionDetail questionDetail= (QuestionDetail) findViewById(R.id.layout_questiondetail);
        ImageButton  play= (ImageButton) questionDetail.findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordLayout_answer.setVisibility(View.VISIBLE);
                recordLayout();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // mAdapter stays null until a response has been handled, hence the check.
        if (mAdapter != null) {
            mAdapter.releasePlayer();
        }
        super.onDestroy();
    }
    ImageButton recordImage_answer;
    boolean playState;
    /**
     * Each opening resets the overlay to the stopped state: playState false, the start tip and the
     * play icon. Tapping the close button or the overlay background hides it. The main button
     * flips playState and swaps the tip and icon between the play and pause states.
     */
    public void recordLayout()
    {
        playState = false;//true stands for start paly,false stands for stop.

        ImageButton closeBtn_answer = (ImageButton) findViewById(R.id.closeBtn_answer);
        closeBtn_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordLayout_answer.setVisibility(View.GONE);
            }
        });
        recordLayout_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordLayout_answer.setVisibility(View.GONE);
            }
        });
        recordTip_answer = (TextView) findViewById(R.id.recordTip_answer);
        recordTip_answer.setText("点击开始播放");
        recordTime_answer = (Chronometer) findViewById(R.id.recordTime_answer);
        recordImage_answer = (ImageButton) findViewById(R.id.recordImage_answer);
        recordImage_answer.setImageResource(R.mipmap.bofang);

        recordImage_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playState) {
                    recordTip_answer.setText("点击开始播放");
                    playState = false;
                    recordImage_answer.setImageResource(R.mipmap.bofang);
                } else {
                    recordTip_answer.setText("点击暂停");
                    playState = true;
                    recordImage_answer.setImageResource(R.mipmap.zantin);
                }
            }
        });
    }
    TextView recordTip_answer;
    Chronometer recordTime_answer;
}
