/*
 * Runs the screen for a question that is still being answered. It fetches the question's detail
 * from the server when opened and then every 15 seconds, fills the detail panel and audio player
 * from the first parsed reply, and opens the group chat when a reply carries a group id. Each
 * server call goes through NoteVolley.postnum with a request code and a body from
 * createRequestMap, and doRespnse switches on that same code to update the screen or move to
 * another activity. The polling Timer runs off the main thread, so it posts message 2 to the
 * Handler, which then sends the request. When a reply shows the teacher has asked to end, polling
 * stops and the student can agree, which leads to the score dialog and the finish screen, or
 * refuse, which restarts polling or, on a repeated request, returns to the list.
 */
package com.obtevan.student.com.me.question;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.obtevan.student.R;
import com.obtevan.student.com.activity.ImagePagerActivity;
import com.obtevan.student.com.me.question.view.QuestionDetail;
import com.obtevan.student.com.notework.ConversationListUICustomSampleTwo;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.tools.view.Anticlockwise;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*解决中的答疑*/
public class QuestionAskingActivity extends AppCompatActivity implements NoteVolley.willdo{

    LinearLayout chatting_layout;//聊天页面的父布局
    LinearLayout layout_center;//结束时层级最高的中间布局
    ImageView imageHeadPic;
    TextView textTeacherNickname,textTeacherLevel;
    ImageButton backBtn;
    ImageButton moreBtn;
    LinearLayout askOver,askDispute;
    FrameLayout morePanel;
    FrameLayout recordLayout_answer;
    Anticlockwise mAnticlockwise;
    TextView recordTip_answer;
    Chronometer recordTime_answer;
    ImageButton recordImage_answer;
    MediaPlayer mediaPlayer;
    /**
     * True while the audio is meant to be playing; the play/pause button reads it to choose
     * between pause and start, and the completion listener clears it.
     */
    boolean playState;

    /**
     * Polls for the question detail every 15 seconds; it is replaced by a new Timer when polling
     * restarts, because a cancelled Timer cannot schedule again.
     */
    Timer timer;
    String videoUri;//视频地址
    long albcqlId;//在阿里服务器创建的群聊ID
    /**
     * Teacher part of the detail reply, stored only when the teacher has asked to end;
     * changeInterfaceForState(true) reads memberInfo.memberName from it.
     */
    JSONObject jsonTeacherInf;
    /**
     * Question part of the first parsed detail reply. It stays null until then, and the agree,
     * refuse, finish and dispute taps return early while it is null.
     */
    JSONObject jsonObjectQuestion;
    boolean isEndFlag;
    boolean isAgree;//学生是否同意老师的结束请求
    /**
     * Taken from the launching Intent's "questionId" extra, sent in every request and passed on to
     * the dispute and finish screens.
     */
    String questionId;
    /**
     * Each URL is built once, when the activity object is created, from the question host held by
     * UserInformation plus a fixed path.
     */
    String getQuestionDetailUrl = UserInformation.getInstance().getQuestionIp()+"/QaApi/Questions/getAnswerInfo.do";//获取问题详情
    String applyDisputUrl = UserInformation.getInstance().getQuestionIp()+"/QaApi/Questions/applyDispute.do";
    String finishQuestionUrl = UserInformation.getInstance().getQuestionIp()+"/QaApi/Questions/studentApplyEndAnswer.do";//申请完成答题
    String responseApplyEndUrl = UserInformation.getInstance().getQuestionIp()+"/QaApi/Questions/studentResponseApplyEnd.do";//回应老师结束请求
    String scoreUrl = UserInformation.getInstance().getQuestionIp()+"/QaApi/Questions/markScore.do";
    int flag=1;//问题详情展开(1)或收起(2)的标记
    int requestCounts = 0;//记录请求问题详情的次数
    /**
     * Star rating from the score dialog, truncated to an int; it stays 0 if the user never moves
     * the bar.
     */
    int scores=0;
    /**
     * 0 while no end request is pending, 1 on the teacher's first end request, 2 on any later one;
     * refusing while it is 2 leaves this screen.
     */
    int applyCount=0;

    /**
     * Created while the activity is constructed on the main thread, so messages are handled there;
     * the timer thread and doRespnse post to it.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Code 2 has the same value as REQUESTCODE_GET_QUESTION, so the timer's message
            // triggers a detail poll on the main thread.
            if(msg.what==2){//调用接口获取答题结果
                NoteVolley.postnum(getQuestionDetailUrl,QuestionAskingActivity.this,QuestionAskingActivity.this,createRequestMap(REQUESTCODE_GET_QUESTION),REQUESTCODE_GET_QUESTION);
            }else if(msg.what ==REQUESTCODE_SHOW_CHATING){//显示聊天界面,连续添加两次fragment
                // obj holds the boxed group id posted by doRespnse, so the cast to Long matches
                // what was sent.
                long qunId = (Long)msg.obj;
                for(int i=0;i<2;i++){
                    // Each pass asks getYwimKit() for a chat fragment of that group and commits it
                    // in its own transaction into chatting_layout.
                    Fragment fragment = UserInformation.getInstance().getYwimKit().getTribeChattingFragment(qunId);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction tr=fragmentManager.beginTransaction();
                    tr.add(R.id.chatting_layout,fragment);
                    tr.commit();
                }
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_asking);
        questionId = getIntent().getStringExtra("questionId");

        // Views and the polling timer are set up before the first request, so doRespnse finds
        // every view it touches.
        initView();
        // First detail request; later ones come from the timer.
        NoteVolley.postnum(getQuestionDetailUrl,this,this,createRequestMap(REQUESTCODE_GET_QUESTION),REQUESTCODE_GET_QUESTION);
        //为聊天界面绑定自定义UI
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT,
                ConversationListUICustomSampleTwo.class);
    }




    /**
     * These codes are passed to postnum and matched in createRequestMap and doRespnse;
     * REQUESTCODE_GET_QUESTION and REQUESTCODE_SHOW_CHATING also serve as Handler message codes.
     */
    static final int REQUESTCODE_APPLY_DISPUT=1;//申请处理
    static final int REQUESTCODE_GET_QUESTION=2;//获取问题的详细信息
    static final int REQUEATCODE_FINISH_QUESTION=3;//申请完成答题
    static final int REQUESTCODE_RESPONSE_END=4;//回应老师的结束请求
    static final int REQUESTCODE_SCORE=5;//打分
    static final int REQUESTCODE_SHOW_CHATING=6;//显示聊天界面
    /**
     * Sent as the responseCode extra when the back button or back key returns to
     * QuestionListActivity; doRespnse sends 23 instead when a refusal leaves after a repeated end
     * request.
     */
    static final int RESPONSECODE_TO_QUESTION_LIST=22;//返回问答列表

    /**
     * Binds the layout's views, wires each button to its request, starts the 15-second polling
     * timer and then sets up the audio overlay through recordLayout.
     */
    private void initView() {
        chatting_layout = (LinearLayout)findViewById(R.id.chatting_layout);
        layout_center = (LinearLayout)findViewById(R.id.layout_center);
        imageHeadPic = (ImageView)findViewById(R.id.imageHeadPic);
        textTeacherLevel = (TextView)findViewById(R.id.textTeacherLevel);
        textTeacherNickname = (TextView)findViewById(R.id.textTeacherNickname);
        ImageView imagebtn_agree = (ImageView)findViewById(R.id.imagebtn_agree);
        imagebtn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//同意老师的结束请求
                if (jsonObjectQuestion == null) return;//问题详情还没到
                // isAgree must be set before createRequestMap, which turns it into applyEndStatus,
                // and doRespnse reads it again to pick the next step.
                isAgree = true;
                NoteVolley.postnum(responseApplyEndUrl,QuestionAskingActivity.this,QuestionAskingActivity.this,createRequestMap(REQUESTCODE_RESPONSE_END),REQUESTCODE_RESPONSE_END);
            }
        });
        ImageView imagebtn_refuse = (ImageView)findViewById(R.id.imagebtn_refuse);
        imagebtn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//拒绝老师的结束请求
                if (jsonObjectQuestion == null) return;//问题详情还没到
                // A refusal sends applyEndStatus 2; doRespnse then either restarts polling or
                // leaves after a repeated request.
                isAgree = false;
                NoteVolley.postnum(responseApplyEndUrl,QuestionAskingActivity.this,QuestionAskingActivity.this,createRequestMap(REQUESTCODE_RESPONSE_END),REQUESTCODE_RESPONSE_END);
            }
        });
        recordLayout_answer = (FrameLayout)findViewById(R.id.recordLayout_answer);
        backBtn = (ImageButton)findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击答疑中的返回,跳转到问答列表
                // Goes to the question list with responseCode 22 rather than only closing, and
                // finish takes this screen off the back stack.
                startActivity(new Intent(QuestionAskingActivity.this,QuestionListActivity.class).putExtra("responseCode",RESPONSECODE_TO_QUESTION_LIST));
                finish();
            }
        });


        askOver = (LinearLayout)findViewById(R.id.askOver);
        askOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击完成答题
                if (jsonObjectQuestion == null) return;//问题详情还没到
                // The reply to this request opens the score dialog.
                NoteVolley.postnum(finishQuestionUrl,QuestionAskingActivity.this,QuestionAskingActivity.this,createRequestMap(REQUEATCODE_FINISH_QUESTION),REQUEATCODE_FINISH_QUESTION);

            }
        });
        askDispute = (LinearLayout)findViewById(R.id.askDispute);

        askDispute.setOnClickListener(new View.OnClickListener() {//点击申请纠纷
            @Override
            public void onClick(View v) {
                if (jsonObjectQuestion == null) return;//问题详情还没到
                // The dialog shows only the inflated ask_dispute layout; what is sent on confirm
                // is the fixed reason added in createRequestMap.
                View view = getLayoutInflater().inflate(R.layout.ask_dispute, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionAskingActivity.this);
                builder.setMessage(null);
                builder.setTitle(null);
                builder.setView(view);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed first, then the request is sent; its reply moves
                        // to QuestionDisputingActivity.
                        NoteVolley.postnum(applyDisputUrl,QuestionAskingActivity.this,QuestionAskingActivity.this,createRequestMap(REQUESTCODE_APPLY_DISPUT),REQUESTCODE_APPLY_DISPUT);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });
        morePanel = (FrameLayout)findViewById(R.id.morePanel);
        // A tap anywhere on the panel hides it again.
        morePanel.setOnClickListener(new View.OnClickListener() {//关闭弹出栏
            @Override
            public void onClick(View v) {
                morePanel.setVisibility(View.GONE);
            }
        });

        moreBtn = (ImageButton)findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(new View.OnClickListener() {//点击弹出栏
            @Override
            public void onClick(View v) {
                morePanel.setVisibility(View.VISIBLE);
            }
        });
        // Both views are final because the click listener below reads them.
        final LinearLayout layout_questiondetail = (LinearLayout)findViewById(R.id.layout_questiondetail);//问题详情的父布局，控制展开与收回
        final ImageView question_expant = (ImageView)findViewById(R.id.question_expant);
        question_expant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag 1 means expanded: a tap collapses the panel to a height of 70 pixels
                // (LayoutParams heights are pixels, not dp) and sets flag 2; with flag 2 a tap
                // restores WRAP_CONTENT and sets flag 1.
                if(flag==1){
                question_expant.setImageResource(R.mipmap.fangxia);
                    System.out.println("点击了收");
                    LinearLayout.LayoutParams linearParams =  (LinearLayout.LayoutParams) layout_questiondetail.getLayoutParams(); //取问题详情当前的布局参数
                    linearParams.height = 70;// 收起时高度设成70像素
                    layout_questiondetail.setLayoutParams(linearParams);
                    flag=2;
                }else if(flag==2){
                    question_expant.setImageResource(R.mipmap.shouqilai);
                    System.out.println("点击了缩");
                    LinearLayout.LayoutParams linearParams =  (LinearLayout.LayoutParams) layout_questiondetail.getLayoutParams(); //取问题详情当前的布局参数
                    linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;// 展开时高度随内容
                    layout_questiondetail.setLayoutParams(linearParams);
                    flag=1;
                }
            }
        });

         // Delay and period are both 15000 ms, so the first timed poll runs 15 seconds after the
         // request sent from onCreate.
         timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so it only posts message 2 and the
                // Handler sends the request from the main thread.
                handler.obtainMessage(2,0).sendToTarget();
            }
        },15000,15000);
        //录音界面布局
        recordLayout();
    }

    /**
     *@name:改变不同状态下的布局
     */

    private void changeInterfaceForState(boolean isEnd){
        // true shows the end screen: the teacher level is hidden, the nickname comes from
        // jsonTeacherInf and the centre layout replaces the chat; false restores the chat. A
        // missing memberInfo or memberName only skips the name, and the layouts still switch.
        if(isEnd){
            try {
                textTeacherLevel.setVisibility(View.GONE);
                textTeacherNickname.setText(jsonTeacherInf.getJSONObject("memberInfo").getString("memberName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            layout_center.setVisibility(View.VISIBLE);
            chatting_layout.setVisibility(View.GONE);

        }else{
            layout_center.setVisibility(View.GONE);
            chatting_layout.setVisibility(View.VISIBLE);
        }
    }



    /**
     *@name:创建问题的详细信息
     */

    private void createQuestionDetil(){
        // Fills the detail panel from jsonObjectQuestion and chooses which attachments to show;
        // doRespnse calls it after setting jsonObjectQuestion from the first parsed detail reply.
        QuestionDetail questionDetail = (QuestionDetail)findViewById(R.id.layout_questiondetail);
        LinearLayout layoutAttrs = (LinearLayout) questionDetail.findViewById(R.id.layoutAttrs);
        FrameLayout layoutImage = (FrameLayout) questionDetail.findViewById(R.id.layoutImage);
        FrameLayout layoutVideo = (FrameLayout) questionDetail.findViewById(R.id.layoutVideo);
        final ImageButton play = (ImageButton) questionDetail.findViewById(R.id.play);
        final ImageButton questionImage = (ImageButton) questionDetail.findViewById(R.id.questionImage);

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordTip_answer.setText("正在加载中，请稍候...");
                // The play button stays disabled until onPrepared, so start() is not reached
                // before the player is prepared. If setDataSource throws, the panel is closed.
                recordImage_answer.setClickable(false);
                mAnticlockwise.setVisibility(View.INVISIBLE);
                recordLayout_answer.setVisibility(View.VISIBLE);
                MyToast.myLogI("获取到的音频的uri："+ UserInformation.getInstance().getAliYAddress()+videoUri);
                Uri uri = Uri.parse(UserInformation.getInstance().getAliYAddress()+videoUri);
                // A repeated tap releases the earlier player, so only one stays open.
                if(mediaPlayer!=null){
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                try {
                    // prepareAsync returns at once; the listeners below react when preparing
                    // finishes or playback ends.
                    mediaPlayer.setDataSource(QuestionAskingActivity.this,uri);
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    recordLayout_answer.setVisibility(View.GONE);
                    return;
                }
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        recordImage_answer.setClickable(true);
                        // The countdown is whole seconds plus one: a 4500 ms clip gives 4500/1000
                        // + 1 = 5 seconds.
                        mAnticlockwise.initTime(mediaPlayer.getDuration()/1000L+1L);
                        MyToast.myLogI("获取到的音频时长："+mediaPlayer.getDuration()/1000L);
                        mAnticlockwise.setVisibility(View.VISIBLE);
                        recordTip_answer.setText("点击开始播放");
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        recordTip_answer.setText("点击开始播放");
                        playState = false;
                        recordImage_answer.setImageResource(R.mipmap.bofang);
                        // Resets the countdown to the full length and pauses it, so the next tap
                        // starts again from the full time.
                        mAnticlockwise.initTime(mediaPlayer.getDuration()/1000L+1L);
                        mAnticlockwise.onPause();
                    }
                });
            }
        });
        final TextView questionTitile = (TextView) questionDetail.findViewById(R.id.questionTitile);
        TextView questionDate = (TextView) questionDetail.findViewById(R.id.questionDate);
        TextView questionAward = (TextView) questionDetail.findViewById(R.id.questionAward);
        try {
            questionTitile.setText(jsonObjectQuestion.getString("questionsContents"));
            // Only the first ten characters of releaseTime are shown, so the value must be at
            // least that long.
            questionDate.setText(jsonObjectQuestion.getString("releaseTime").substring(0,10));
            questionAward.setText(jsonObjectQuestion.getString("rewardAmount"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Everything starts hidden, so a question with no attachments shows only the text fields.
        layoutAttrs.setVisibility(View.GONE);
        play.setVisibility(View.GONE);
        questionImage.setVisibility(View.GONE);
        // isNull is true both for a missing key and for a JSON null.
        if(jsonObjectQuestion.isNull("attrs")){
            layoutAttrs.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            questionImage.setVisibility(View.GONE);
        }else{
            try {
                JSONArray jsonArray = jsonObjectQuestion.getJSONArray("attrs");
                if(jsonArray!=null){
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // A single attachment of type 1 shows only the image and a single one of
                        // type 2 only the play button; any other case shows both areas and binds
                        // each item by its type.
                        if(jsonArray.length()==1&&jsonObject.getInt("type")==1){
                            play.setVisibility(View.GONE);
                            questionImage.setVisibility(View.VISIBLE);
                            layoutVideo.setVisibility(View.GONE);
                            layoutAttrs.setVisibility(View.VISIBLE);
                            layoutImage.setVisibility(View.VISIBLE);

                            //加载图片
                            new MyTools().setUrlImageToImageViewForUniversalImageLoader(this,UserInformation.getInstance().getAliYAddress()+jsonObject.getString("url"),questionImage);
                            // The full image URL is wrapped in a one-element array, so the pager
                            // opens on it at index 0.
                            final String[] imageUrls = new String[]{UserInformation.getInstance().getAliYAddress()+jsonObject.getString("url")};
                            questionImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    imageBrower(0, imageUrls);
                                }
                            });
                        }else if(jsonArray.length()==1&&jsonObject.getInt("type")==2){
                            // Only the relative url is stored; the play button prefixes the
                            // UserInformation address when it builds the Uri.
                            videoUri = jsonObject.getString("url");
                            play.setVisibility(View.VISIBLE);
                            questionImage.setVisibility(View.GONE);
                            layoutVideo.setVisibility(View.VISIBLE);
                            layoutAttrs.setVisibility(View.VISIBLE);
                            layoutImage.setVisibility(View.GONE);
                        }else{
                            play.setVisibility(View.VISIBLE);
                            questionImage.setVisibility(View.VISIBLE);
                            layoutAttrs.setVisibility(View.VISIBLE);
                            layoutImage.setVisibility(View.VISIBLE);
                            layoutVideo.setVisibility(View.VISIBLE);
                            if(jsonObject.getInt("type")==1){
                                //加载图片
                                new MyTools().setUrlImageToImageViewForUniversalImageLoader(this,UserInformation.getInstance().getAliYAddress()+jsonObject.getString("url"),questionImage);
                                final String[] imageUrls = new String[]{UserInformation.getInstance().getAliYAddress()+jsonObject.getString("url")};
                                questionImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imageBrower(0, imageUrls);
                                    }
                                });
                            }else if(jsonObject.getInt("type")==2){
                                videoUri = jsonObject.getString("url");
                            }
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     *@name:初始化录音的布局
     */

    public void recordLayout() {
        // The countdown view is found here, before the play button can use it.
        mAnticlockwise = (Anticlockwise) findViewById(R.id.recordTime_answer);
        playState = false;//记录是否点击播放的按钮
        FrameLayout recordBg_answer = (FrameLayout)findViewById(R.id.recordBg_answer);
        // An empty listener makes this view take taps on it itself, so a tap here does nothing.
        recordBg_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ImageButton closeBtn_answer = (ImageButton)findViewById(R.id.closeBtn_answer);
        closeBtn_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordLayout_answer.setVisibility(View.GONE);
                if(mediaPlayer!=null){
                    mediaPlayer.release();
                }
            }
        });
        // A tap on the overlay hides it and releases the player, like closeBtn_answer.
        recordLayout_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordLayout_answer.setVisibility(View.GONE);
                if(mediaPlayer!=null){
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
        recordTip_answer = (TextView)findViewById(R.id.recordTip_answer);
        recordTip_answer.setText("点击开始播放");
        // Looks up the same id as mAnticlockwise, typed as a Chronometer.
        recordTime_answer = (Chronometer)findViewById(R.id.recordTime_answer);
        recordImage_answer = (ImageButton)findViewById(R.id.recordImage_answer);
        recordImage_answer.setImageResource(R.mipmap.bofang);
        recordImage_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // playState flips on each tap; the player and countdown are checked for null,
                // since a tap can come when no player exists.
                if (playState) {//正在播放，点击后变成暂停状态
                    recordTip_answer.setText("点击开始播放");
                    playState = false;
                    recordImage_answer.setImageResource(R.mipmap.bofang);
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    if(mAnticlockwise!=null){
                        mAnticlockwise.onPause();
                    }
                } else {//没在播放，点击播放变成播放状态
                    recordTip_answer.setText("点击暂停");
                    playState = true;
                    recordImage_answer.setImageResource(R.mipmap.zantin);
                    if(mediaPlayer!=null){
                        mediaPlayer.start();
                    }
                    if(mAnticlockwise!=null){
                        mAnticlockwise.start();
                    }

                }
            }
        });
    }

    /**
     *@name:完成答题时弹出当前的对话框
     */

    private void createScoreDialog() {

        // The dialog has only a confirm button; confirming sends the current scores value with
        // REQUESTCODE_SCORE, and that reply opens QuestionFinishActivity.
        View view = getLayoutInflater().inflate(R.layout.question_evaluate,null);
        RatingBar mRatingBar = (RatingBar)view.findViewById(R.id.ratingBar);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates: a rating of 3.5 is sent as 3.
                scores = (int)rating;
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(null);
        builder.setTitle(null);
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                NoteVolley.postnum(scoreUrl,QuestionAskingActivity.this,QuestionAskingActivity.this,createRequestMap(REQUESTCODE_SCORE),REQUESTCODE_SCORE);
            }
        });

        builder.create().show();

    }

    /**
     * Opens the image pager with the URL array under image_urls and the start position under
     * image_index.
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);

        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further polls from posting to the Handler once the screen is
        // gone; the player is released and cleared.
        super.onDestroy();
        if(timer!=null){
            timer.cancel();
        }
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key does the same as backBtn and is consumed; other keys return false, so they
        // are not handled here.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this,QuestionListActivity.class).putExtra("responseCode",RESPONSECODE_TO_QUESTION_LIST));
            finish();
            result =true;
        }
        return result;
    }

    /**
     * Every request carries the device, channel, member and question ids. Only the listed codes
     * add fields. The REQUESTCODE_RESPONSE_END, finish and dispute cases read questionType from
     * jsonObjectQuestion, so their taps are ignored until the first detail response has arrived.
     */
    private Map createRequestMap(int requestCode){
        Map map = new HashMap();
        map.put("deviceType",UserInformation.getInstance().getDeviceType());
        map.put("deviceId",UserInformation.getInstance().getDeviceId());
        map.put("channelId",UserInformation.getInstance().getChannelId());
        map.put("memberUuid",UserInformation.getInstance().getUserId());
        // questionId is null if the launching Intent had no such extra.
        map.put("questionId",questionId);

        switch (requestCode){
            case REQUESTCODE_SCORE://打分字段
                // The score is sent as text, so 4 becomes "4".
                map.put("answerPf",scores+"");
                break;

            case REQUESTCODE_RESPONSE_END://回应老师的结束请求
                try {
                    map.put("questionType",jsonObjectQuestion.getString("questionType"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 1 means the student agrees, 2 that the student refuses.
                if(isAgree){
                    map.put("applyEndStatus","1");
                }else{
                    map.put("applyEndStatus","2");
                }
                MyToast.myLogI("这里是同意结束答题的：");
                MyToast.printMap(map);
                break;
            case REQUEATCODE_FINISH_QUESTION://申请完成答题
                try {
                    map.put("questionType",jsonObjectQuestion.getString("questionType"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_GET_QUESTION://获取问题详情
                MyToast.myLogI("请求问题详情：");
                MyToast.printMap(map);
                break;
            case REQUESTCODE_APPLY_DISPUT://申请纠纷处理
                // Every dispute sends this fixed reason and prosecution "1"; nothing from the
                // ask_dispute dialog is read.
                map.put("disputeReason","老师不敬业，长时间挂机");
                map.put("prosecution","1");
                try {
                    map.put("questionType",jsonObjectQuestion.getString("questionType"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyToast.myLogI("申请纠纷处理：");
                MyToast.printMap(map);
                break;
        }
        return map;
    }

    @Override
    public void doRespnse(String response,int requestCode) {
        // jsonObject stays null if the reply is not valid JSON; only the REQUESTCODE_GET_QUESTION
        // case reads it, and the other cases act on any reply.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (requestCode){
            case REQUESTCODE_RESPONSE_END://回应老师结束请求的回调
                MyToast.centerToast(this,"操作成功");
                // isAgree still holds the choice made before the request was sent.
                if(isAgree){
                    createScoreDialog();
                }else{
                    // applyCount 2 was set by the last detail reply for a repeated end request, so
                    // refusing it leaves for the list with responseCode 23.
                    if(applyCount==2) {//申请2次后就跳转
                        startActivity(new Intent(this, QuestionListActivity.class).putExtra("responseCode", 23));
                        finish();
                    }else{
                        changeInterfaceForState(false);
                        // The timer was cancelled when the end screen appeared, and a cancelled
                        // Timer cannot schedule again, so a new one restarts polling every 15
                        // seconds.
                        timer=new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.obtainMessage(2,0).sendToTarget();
                            }
                        },15000,15000);
                    }
                }
                break;
            case REQUEATCODE_FINISH_QUESTION://申请答题结束回调
                createScoreDialog();
                break;
            case REQUESTCODE_GET_QUESTION://向服务器请求问题的详情
                MyToast.myLogI("解决中获取到的问题详情："+response);
                System.out.println("解决中获取到的问题详情"+response);
                try {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
                    //获取群号并传递给聊天界面显示
                    if(!((JSONObject)(new NoteVolley().changetojson(response).getJSONObject("Response"))).isNull("albcqlId")){
                        Log.d("QuestionAskingActivity","执行加载聊天界面的函数");
                        long qunId = Long.valueOf((new NoteVolley().changetojson(response).getJSONObject("Response")).getString("albcqlId"));
                        // Every poll carries the group id again; the chat is added only for a new one.
                        if (qunId != albcqlId) {
                            // albcqlId starts at 0: a first reply with group 123 stores 123 and
                            // adds the chat, and later replies with 123 do nothing.
                            albcqlId = qunId;
                            // The id goes through the Handler as a boxed Long and is read back in
                            // handleMessage.
                            handler.obtainMessage(REQUESTCODE_SHOW_CHATING,albcqlId).sendToTarget();
                        }
                    }else {
                        Toast.makeText(QuestionAskingActivity.this,"聊天账号登录失败",Toast.LENGTH_SHORT).show();
                    }
                    // requestCounts grows only when the whole block succeeds, so if a
                    // JSONException is thrown earlier the next poll builds the detail again.
                    if(requestCounts==0){//只请求一次，问题的详情字段
                        jsonObjectQuestion = jsonObject1.getJSONObject("question");//创建问题的详细信息
                        createQuestionDetil();

                    }

                    // An applyEndStatus of "0" means the teacher has asked to end: polling stops
                    // until the student agrees or refuses.
                    if(!jsonObject1.isNull("applyEndStatus")&&"0".equals(jsonObject1.getString("applyEndStatus"))){//老师申请结束，切换到结束界面
                        jsonTeacherInf = jsonObject1.getJSONObject("teacher");
                        changeInterfaceForState(true);
                        if(timer!=null){
                            timer.cancel();
                        }
                        // An applyCount of "1" marks the first end request; any other or missing
                        // value counts as a repeated one.
                        if(!jsonObject1.isNull("applyCount")&&"1".equals(jsonObject1.getString("applyCount"))){
                            applyCount=1;
                        }else{
                            applyCount=2;
                        }
                    }else{
                        // Any other status keeps or restores the chat and clears applyCount.
                        changeInterfaceForState(false);
                        applyCount = 0;
                    }
                   requestCounts++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_APPLY_DISPUT:
                MyToast.centerToast(this,"申请纠纷成功");
                // The dispute screen gets the questionId and this screen closes.
                startActivity(new Intent(this, QuestionDisputingActivity.class).putExtra("questionId", questionId));
                finish();
                break;
            case REQUESTCODE_SCORE://学生最终的打分结果
                    // Any reply to the score request opens the finish screen for this question.
                    startActivity(new Intent(QuestionAskingActivity.this, QuestionFinishActivity.class).putExtra("questionId", questionId));
                finish();
                break;
        }
    }
}
