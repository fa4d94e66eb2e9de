/*
 * Shows one question the student has released and lets the student delete it, edit it, raise its
 * reward, play its attached audio, view its image, and accept or refuse a teacher who applies to
 * answer it. onCreate fetches the question through NoteVolley, replies arrive in doRespnse keyed
 * by a request code, and createRequestMap uses the same codes to build each request's POST fields.
 * A Timer re-requests the question every 15 s through handler until a reply reports answerStatus
 * 1. At that point changeInterfaceForState(true) shows the teacher and polling stops; otherwise
 * changeInterfaceForState(false) shows the waiting layout with an elapsed-time ticker that updates
 * each second. The first reply that carries a Response also builds the detail view and starts the
 * balance request, whose result caps the reward dialog.
 */
package com.obtevan.student.com.me.question;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.activity.ImagePagerActivity;
import com.obtevan.student.com.me.question.view.QuestionDetail;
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

/**
 * Implements NoteVolley.willdo so that each postnum call given this activity delivers its reply
 * body and request code to doRespnse.
 */
public class ReleasedQuestionActivity extends Activity implements NoteVolley.willdo{

    /**
     * jsonObjectQuestion holds the question object from the latest get-question reply and stays
     * null until the first one arrives, which is why the edit and reward buttons return early;
     * jsonTeacherInf is the applying teacher, set only when answerStatus is 1.
     */
    JSONObject jsonObjectQuestion,jsonTeacherInf;
    Chronometer chronometer;
    /**
     * questionId comes from the launching Intent and goes into every request; questionType is read
     * from the reply's Response object and is what the teacher-response request sends.
     */
    String questionId,questionType;
    /**
     * The applying teacher's memberUuid, filled in when answerStatus is 1 and sent as teacherUuid
     * when the student accepts or refuses.
     */
    String teacherId;
    /**
     * The endpoint URLs are built once, when the activity object is created, from the hosts
     * UserInformation holds at that moment; only the balance URL uses getIp instead of
     * getQuestionIp.
     */
    String deleUrl = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/cancelQuestion.do";
    String getQuestionDetailUrl=UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/getQuestion.do";
    String addAwardUrl = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/saveAddQuestion.do";
    String getBalanceUrl = UserInformation.getInstance().getIp() + "/Fund/findbalance.do";
    String responseTeacherUrl = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/studentResponse.do";


    TextView questionAward,textTeacherNickname,textTeacherLevel;
    ImageView imageHeadPic;
    LinearLayout layout_bottom,layout1_center,layout_center;

    /**
     * addAmount is the extra reward chosen in the dialog; balance stays -1 until the balance reply
     * arrives; requestCounts counts get-question replies that carried a Response, so 0 marks the
     * first one.
     */
    int addAmount=0,balance=-1,requestCounts=0;
    /**
     * isAgree chooses choice 3 or 4 in the teacher-response request and must be set before that
     * request is built; isChangeInterface lets the waiting layout be applied once, so polls that
     * keep reporting no teacher do not restart the ticker.
     */
    boolean isAgree,isChangeInterface = true;
    /**
     * Stays -1 until a reply with answerStatus 1 supplies it, and the agree and refuse buttons do
     * nothing while it is -1.
     */
    int answerApply=-1;

    FrameLayout del,editBtn,rewardBtn,recordLayout_answer;
    ImageButton recordImage_answer,imagebtn_refuse;
    boolean state;

    Anticlockwise mAnticlockwise;
    /**
     * playState is what the play/pause button toggles on: true after it started playback, false
     * after a pause or completion.
     */
    boolean playState,canPlay=false;
    MediaPlayer mediaPlayer;
    /**
     * Path of the audio attachment, appended to the getAliYAddress host when playing.
     */
    String videoUri;
    Button deleteBtn;
    TextView recordTip_answer;
    Chronometer recordTime_answer;

    boolean isList;

    /**
     * Request codes go to NoteVolley with each request and come back unchanged to doRespnse, and
     * createRequestMap switches on them too, so each must stay distinct.
     */
    static final int REQUESTCODE_DEL_QUESTION = 0;
    static final int REQUESTCODE_ALTER_QUESTION= 1;
    static final int REQUESTCODE_GET_QUESTION= 2;
    static final int REQUESTCODE_ADD_AWARD = 3;
    /**
     * Sent as the responseCode extra whenever the exit button or Back opens QuestionListActivity.
     */
    public static final int RESPONSECODE_TO_QUESTION_LIST = 21;
    static final int REQUESTCODE_GET_BALANCE = 4;
    static final int REQUESTCODE_RESPONSE_TEACHER = 5;

    /**
     * Message codes for handler; they must differ from REQUESTCODE_GET_QUESTION (2), which handler
     * also receives as the polling message.
     */
    static final int GET_QUESTION_SUCCESS = 10;
    static final int TIME_ADD = 11;

    /**
     * stepTimeHandler schedules the per-second ticker set up in changeInterfaceForState(false),
     * and stepTimeTV shows its text.
     */
    Handler stepTimeHandler;
    TextView stepTimeTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_released_question);
        Intent intent=this.getIntent();
        // questionId is sent by every request and handed to the edit and asking screens.
        questionId = intent.getStringExtra("questionId");
        isList = intent.getBooleanExtra("isList",false);
        MyToast.myLogI("详情界面获取到的问题Id:"+questionId);
        // Views and listeners are set up before the first request, because its reply writes into
        // them.
        initView();

        // First fetch of the question; the Timer started in initView repeats it after 15 s.
        NoteVolley.postnum(getQuestionDetailUrl,this,this,createRequestMap(REQUESTCODE_GET_QUESTION),REQUESTCODE_GET_QUESTION);
    }

    private void initView() {
        mAnticlockwise = (Anticlockwise) findViewById(R.id.recordTime_answer);
        stepTimeTV = (TextView) findViewById(R.id.stepTimeTV);
        textTeacherLevel = (TextView) findViewById(R.id.textTeacherLevel);
        textTeacherNickname = (TextView) findViewById(R.id.textTeacherNickname);
        imageHeadPic = (ImageView) findViewById(R.id.imageHeadPic);
        initExitBtn();
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        recordLayout_answer = (FrameLayout) findViewById(R.id.recordLayout_answer);
        del = (FrameLayout) findViewById(R.id.sanchu);
        deleteBtn = (Button) findViewById(R.id.btn_cannel);
        editBtn = (FrameLayout) findViewById(R.id.editBtn);
        rewardBtn = (FrameLayout) findViewById(R.id.rewardBtn);

        layout_center = (LinearLayout) findViewById(R.id.layout_center);
        layout1_center = (LinearLayout) findViewById(R.id.layout1_center);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);

        // Deletion asks for confirmation first; the request includes questionType only if the
        // question has already loaded.
        del.setOnClickListener(new View.OnClickListener() {//删除问题
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReleasedQuestionActivity.this);
                builder.setMessage("您确定删除本次提问？");
                builder.setTitle(null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The reply to this request opens QuestionListActivity and closes this
                        // screen.
                        NoteVolley.postnum(deleUrl, ReleasedQuestionActivity.this, ReleasedQuestionActivity.this, createRequestMap(REQUESTCODE_DEL_QUESTION), REQUESTCODE_DEL_QUESTION);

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

        imagebtn_refuse = (ImageButton)findViewById(R.id.imagebtn_refuse);
        imagebtn_refuse.setOnClickListener(new View.OnClickListener() {//拒绝老师答题
            @Override
            public void onClick(View v) {
                // answerApply is -1 until a teacher has applied, so taps before that are ignored.
                if(answerApply !=-1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReleasedQuestionActivity.this);
                    builder.setMessage("您确定拒绝本导师为你答题？");
                    builder.setTitle(null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The waiting layout is shown right away; calling
                            // changeInterfaceForState(false) again when the reply arrives is
                            // harmless because it removes the old ticker before starting a new
                            // one.
                            changeInterfaceForState(false);
                            isAgree = false;
                            NoteVolley.postnum(responseTeacherUrl, ReleasedQuestionActivity.this, ReleasedQuestionActivity.this, createRequestMap(REQUESTCODE_RESPONSE_TEACHER), REQUESTCODE_RESPONSE_TEACHER);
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
            }
        });

        ImageButton imagebtn_agree = (ImageButton)findViewById(R.id.imagebtn_agree);
        imagebtn_agree.setOnClickListener(new View.OnClickListener() {//接受老师答题
            @Override
            public void onClick(View v) {
                if(answerApply !=-1){
                    // isAgree is set before createRequestMap runs, since it decides whether choice
                    // is 3 or 4; unlike refusal, accepting has no confirmation dialog.
                    isAgree = true;
                    NoteVolley.postnum(responseTeacherUrl, ReleasedQuestionActivity.this, ReleasedQuestionActivity.this, createRequestMap(REQUESTCODE_RESPONSE_TEACHER), REQUESTCODE_RESPONSE_TEACHER);
                }
            }
        });


        editBtn.setOnClickListener(new View.OnClickListener() {//修改提问内容
            @Override
            public void onClick(View v) {
                if (jsonObjectQuestion == null) return;//问题详情还没到
                AlertDialog.Builder builder = new AlertDialog.Builder(ReleasedQuestionActivity.this);
                builder.setMessage("继续修改问题？");
                builder.setTitle(null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The editor gets the whole question as a JSON string plus its id, and
                        // finishing this screen lets onDestroy stop the timer, ticker and player.
                        startActivity(new Intent(ReleasedQuestionActivity.this,AskQuestionAlterActivity.class).putExtra("questionInf",jsonObjectQuestion.toString()).putExtra("questionId",questionId));
                        finish();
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

        rewardBtn.setOnClickListener(new View.OnClickListener() {//追加悬赏
            @Override
            public void onClick(View v) {
                if (jsonObjectQuestion == null) return;//问题详情还没到
                // Each opening of the dialog starts from 0, so an amount from an earlier,
                // cancelled dialog is not carried over.
                addAmount=0;
                View view = getLayoutInflater().inflate(R.layout.question_reward, null);
                final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
                // The slider range and the balance label use balance as last fetched, which is -1
                // until the balance reply arrives.
                seekBar.setMax(balance);
                seekBar.setProgress(addAmount);

                TextView textBalabce = (TextView) view.findViewById(R.id.textBalabce);
                textBalabce.setText(""+balance);

                final TextView textAddAmount = (TextView) view.findViewById(R.id.textAddAmount);


                final ImageButton jianBtn = (ImageButton) view.findViewById(R.id.jianBtn);
                final ImageButton jiaBtn = (ImageButton) view.findViewById(R.id.jiaBtn);

                jianBtn.setOnClickListener(new View.OnClickListener() {//减号按钮捕获事件
                    @Override
                    public void onClick(View v) {
                        // The minus button stops at 0.
                        if (addAmount > 0) {
                            addAmount--;
                            textAddAmount.setText("" + addAmount);
                            seekBar.setProgress(addAmount);
                        }
                    }
                });

                jiaBtn.setOnClickListener(new View.OnClickListener() {//加号按钮捕获事件
                    @Override
                    public void onClick(View v) {
                        // The plus button stops at balance: with balance 3, taps give 1, 2, 3 and
                        // then nothing.
                        if (addAmount >= 0&&addAmount<balance) {
                            addAmount++;
                            textAddAmount.setText("" + addAmount);
                            seekBar.setProgress(addAmount);
                        }
                    }
                });

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {//拖动事件捕获
                    public void onStartTrackingTouch(SeekBar arg0) {

                    }

                    public void onProgressChanged(SeekBar arg0, int progress,
                                                  boolean arg2) {
                        // addAmount follows the slider on every change, and the text label updates
                        // when the value is at least 0 and at most balance.
                        addAmount = progress;
                        if (addAmount >= 0&&addAmount<=balance) {
                            textAddAmount.setText("" + addAmount);
                            seekBar.setProgress(addAmount);
                        }
                    }

                    public void onStopTrackingTouch(SeekBar arg0) {

                    }
                });


                AlertDialog.Builder builder = new AlertDialog.Builder(ReleasedQuestionActivity.this);
                builder.setMessage(null);
                builder.setTitle(null);
                builder.setView(view);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // addAmount is read when the request is built here, so the amount sent is
                        // the one shown at confirmation.
                        NoteVolley.postnum(addAwardUrl, ReleasedQuestionActivity.this, ReleasedQuestionActivity.this, createRequestMap(REQUESTCODE_ADD_AWARD), REQUESTCODE_ADD_AWARD);
                        dialog.dismiss();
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

        // Polling and the audio overlay are set up once, after the views above exist.
        startPolling();
        recordLayout();
    }

    /** Asks for the question again every 15 s, the first time 15 s from now. */
    private void startPolling() {
        // Each call makes a new Timer and overwrites the field, so onDestroy and doRespnse cancel
        // only the latest one.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it only sends a message, and
                // handler issues the request on the main thread.
                handler.obtainMessage(REQUESTCODE_GET_QUESTION,0).sendToTarget();
            }
        }, 15000, 15000);
    }

    Timer timer;

    /**
     * Created with the activity, so its messages run on the main thread; it serves the poll
     * message, the one-time balance request and the elapsed-time text.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Sent only after the first question reply, so the balance is fetched once per
            // activity.
            if (msg.what == GET_QUESTION_SUCCESS) {//查询余额
                NoteVolley.postnum(getBalanceUrl, ReleasedQuestionActivity.this, ReleasedQuestionActivity.this, createRequestMap(REQUESTCODE_GET_BALANCE), REQUESTCODE_GET_BALANCE);
            }else if(msg.what ==REQUESTCODE_GET_QUESTION){  //用于刷新问题状态
                NoteVolley.postnum(getQuestionDetailUrl,ReleasedQuestionActivity.this,ReleasedQuestionActivity.this,createRequestMap(REQUESTCODE_GET_QUESTION),REQUESTCODE_GET_QUESTION);
            }else if(msg.what ==TIME_ADD){
                // msg.obj is the H:M:S string made by mTicker.
                stepTimeTV.setText(""+msg.obj);
            }
        }
    };

    /**
     * 方法的作用: 根据请求状态切换界面
     */
    private void changeInterfaceForState(boolean state){
        // Only called with true after jsonTeacherInf is set; true shows layout_center and
        // deleteBtn and hides layout1_center and layout_bottom, the reverse of false, and replaces
        // the level with the teacher's memberName.
        if(state){
            try {
                textTeacherLevel.setVisibility(View.GONE);
                textTeacherNickname.setText(jsonTeacherInf.getJSONObject("memberInfo").getString("memberName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            layout_center.setVisibility(View.VISIBLE);
            layout1_center.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.VISIBLE);

        }else{

            // false shows the waiting layout with an elapsed-time counter measured from the
            // question's createdTime.
            chronometer.start();

            //设置初始化文本
            stepTimeTV.setText("00:00:00");
            //初始化计时器并获取开始时间
            if(stepTimeHandler != null && mTicker != null){
                stepTimeHandler.removeCallbacks(mTicker);
            }
            stepTimeHandler = new Handler();

            try {
                // createdTime is read as whole seconds; multiplying by 1000L makes the product a
                // long, so it cannot overflow int. If the field is missing, startTime keeps its
                // previous value.
                startTime = jsonObjectQuestion.getInt("createdTime") * 1000L;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mTicker = new Runnable() {

                @Override
                public void run() {
                    // Elapsed time is wall-clock now minus startTime, formatted by showTimeCount
                    // and passed to handler as the message object.
                    String mTimeText = showTimeCount(System.currentTimeMillis() - startTime);
                    handler.obtainMessage(TIME_ADD, mTimeText).sendToTarget();//更新显示的时间
                    long now = SystemClock.uptimeMillis();
                    // Reschedules at the next whole second of uptime so ticks stay aligned: at
                    // uptime 12345 ms the next run is 12345 + (1000 - 345) = 13000.
                    long next = now + (1000 - now % 1000);//更新时间 1秒
                    stepTimeHandler.postAtTime(mTicker, next);
                }

            };
            // The first tick runs at once so the text updates without waiting a second.
            mTicker.run();

            layout_center.setVisibility(View.GONE);
            layout1_center.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.GONE);


        }
    }

    long startTime = 0;
    private Runnable mTicker;

    /**
     * 方法的作用: 将毫秒数格式化为 时:分:秒
     */
    public String showTimeCount(long time) {
        System.out.println("time="+time);
        String hour,minue,sec,timeCount;
        // 60*60*100*1000 is 360,000,000 ms, that is 100 hours; from there on the text is 00:00:00,
        // so below it the hour count fits two digits.
        if(time>=60*60*100*1000){
            timeCount = "00:00:00";
        }else{
            long hourc = time / (1000 * 60 * 60);
            // Each part is padded by prefixing 0 and keeping the last two characters: 7 becomes 07
            // and 12 stays 12.
            hour = "0"+hourc;
            System.out.println("hour="+hour);
            hour = hour.substring(hour.length()-2, hour.length());
            System.out.println("hour2="+hour);

            // Minutes and seconds are what is left after removing whole hours, then whole minutes;
            // 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05.
            long minuec = ((time-((1000 * 60 * 60)*hourc)) / (1000 * 60));
            minue = "0"+minuec;
            System.out.println("minue="+minue);

            minue = minue.substring(minue.length()-2, minue.length());
            System.out.println("minue2="+minue);

            long secc = (time-((1000 * 60 * 60)*hourc)-((1000 * 60)*minuec)) / 1000;
            sec = "0"+secc;
            System.out.println("sec="+sec);

            sec = sec.substring(sec.length()-2, sec.length());
            System.out.println("sec2="+sec);
            timeCount = hour + ":" + minue + ":" + sec;
            System.out.println("timeCount="+timeCount);
        }
        return timeCount;
    }

    private void initExitBtn(){//退出界面
        ImageButton imagebtn_exit=(ImageButton)findViewById(R.id.imagebtn_exit);
        imagebtn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving opens QuestionListActivity with responseCode 21 instead of only
                // returning to the previous screen.
                startActivity(new Intent(ReleasedQuestionActivity.this,QuestionListActivity.class).putExtra("responseCode",RESPONSECODE_TO_QUESTION_LIST));
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the exit button; any other key returns false without going to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(ReleasedQuestionActivity.this,QuestionListActivity.class).putExtra("responseCode",RESPONSECODE_TO_QUESTION_LIST));
            finish();
            return true;
        }
        return false;
    }

    /**
     * 创建问题详细布局
     */
    private void createQuestionDetil(){
        // Builds the question view once, after the first reply; later polls update
        // jsonObjectQuestion but do not rebuild it.
        QuestionDetail questionDetail = (QuestionDetail) findViewById(R.id.layout_questiondetail);
        LinearLayout layoutAttrs = (LinearLayout)questionDetail.findViewById(R.id.layoutAttrs);
        FrameLayout layoutImage = (FrameLayout)questionDetail.findViewById(R.id.layoutImage);
        FrameLayout layoutVideo = (FrameLayout)questionDetail.findViewById(R.id.layoutVideo);
        final ImageButton play = (ImageButton)questionDetail.findViewById(R.id.play);
        final ImageButton questionImage=(ImageButton)questionDetail.findViewById(R.id.questionImage);


        play.setOnClickListener(new View.OnClickListener() {//播放录音
            @Override
            public void onClick(View v) {
                // Tapping play builds a new player for the audio at videoUri and opens the
                // overlay; the play/pause button stays unclickable until preparation finishes.
                canPlay=false;
                recordTip_answer.setText("正在加载中，请稍候...");
                recordImage_answer.setClickable(false);
                mAnticlockwise.setVisibility(View.INVISIBLE);
                recordLayout_answer.setVisibility(View.VISIBLE);//显示录音界面
                MyToast.myLogI("获取到的音频的uri："+UserInformation.getInstance().getAliYAddress()+videoUri);
                Uri uri=Uri.parse(UserInformation.getInstance().getAliYAddress()+videoUri);
                // A player left from an earlier tap is released before it is replaced.
                if(mediaPlayer != null){
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();

                try {
                    mediaPlayer.setDataSource(ReleasedQuestionActivity.this,uri);
                    // prepareAsync returns at once; MediaPlayer delivers its events through the
                    // looper of the thread that created it, so the listeners set below are in
                    // place when preparation is reported.
                    mediaPlayer.prepareAsync();//准备
                } catch (IOException e) {
                    e.printStackTrace();
                    recordTip_answer.setText("加载音频文件失败");
                }

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//设置prepare监听器
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        recordImage_answer.setClickable(true);//按钮可以点击
                        // The countdown gets the duration in whole seconds plus one: a 4,500 ms
                        // clip gives 4 + 1 = 5.
                        mAnticlockwise.initTime(mediaPlayer.getDuration()/1000L+1L);//初始化控件时间
                        MyToast.myLogI("获取到的音频时长："+mediaPlayer.getDuration()/1000L);
                        mAnticlockwise.setVisibility(View.VISIBLE);
                        recordTip_answer.setText("点击开始播放");
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        recordTip_answer.setText("加载音频文件失败");
                        // Returning false tells MediaPlayer the error was not handled, which makes
                        // it call the completion listener next.
                        return false;
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        recordTip_answer.setText("点击开始播放");
                        playState=false;
                        recordImage_answer.setImageResource(R.mipmap.bofang);
                        // On completion the button, tip and countdown go back to their ready state
                        // so the clip can be played again from the start.
                        mAnticlockwise.initTime(mediaPlayer.getDuration()/1000L+1L);//初始化控件时间
                        mAnticlockwise.onPause();
                    }
                });
            }
        });

        TextView questionTitile = (TextView)questionDetail.findViewById(R.id.questionTitile);
        TextView questionDate = (TextView)questionDetail.findViewById(R.id.questionDate);
        questionAward = (TextView) questionDetail.findViewById(R.id.questionAward);
        try {

            questionTitile.setText(jsonObjectQuestion.getString("questionsContents"));
            questionDate.setText(jsonObjectQuestion.getString("releaseTime").substring(0,10));
            questionAward.setText(jsonObjectQuestion.getString("rewardAmount"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No attrs at all hides the attachment row together with the play button and the image.
        if(jsonObjectQuestion.isNull("attrs")){
            layoutAttrs.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            questionImage.setVisibility(View.GONE);
        }else{
            try {
                JSONArray jsonArray = jsonObjectQuestion.getJSONArray("attrs");
                // An empty array hides only the attachment row.
                if(jsonArray==null||jsonArray.length()==0){
                    layoutAttrs.setVisibility(View.GONE);
                }else {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The single-item cases show only the image or only the audio; any other
                        // array, including one lone item of another type, falls to the last
                        // branch, which shows both.
                        if(jsonArray.length()==1&&jsonObject.getInt("type")==1){//只有图片
                            play.setVisibility(View.GONE);
                            questionImage.setVisibility(View.VISIBLE);

                            layoutVideo.setVisibility(View.GONE);
                            layoutAttrs.setVisibility(View.VISIBLE);
                            layoutImage.setVisibility(View.VISIBLE);
                            new MyTools().setUrlImageToImageViewForUniversalImageLoader(ReleasedQuestionActivity.this,UserInformation.getInstance().getAliYAddress()+jsonObject.getString("url"),questionImage);

                            // The tapped image opens in ImagePagerActivity as a one-element array
                            // at index 0.
                            final String[] imageUrls = new String[]{UserInformation.getInstance().getAliYAddress()+jsonObject.getString("url")};//只有一张图片

                            questionImage.setOnClickListener(new View.OnClickListener() {//查看大图
                                @Override
                                public void onClick(View v) {
                                    imageBrower(0, imageUrls);
                                }
                            });

                        }else if(jsonArray.length()==1&&jsonObject.getInt("type")==2){//只有音频
                            // For audio only the path is kept; the player is built when play is
                            // tapped.
                            videoUri=jsonObject.getString("url");

                            play.setVisibility(View.VISIBLE);
                            questionImage.setVisibility(View.GONE);
                            layoutVideo.setVisibility(View.VISIBLE);
                            layoutAttrs.setVisibility(View.VISIBLE);
                            layoutImage.setVisibility(View.GONE);

                        } else{
                            play.setVisibility(View.VISIBLE);
                            questionImage.setVisibility(View.VISIBLE);
                            layoutAttrs.setVisibility(View.VISIBLE);
                            layoutImage.setVisibility(View.VISIBLE);
                            layoutVideo.setVisibility(View.VISIBLE);

                            // With several items each image reloads questionImage and replaces its
                            // click target, so the last image entry is the one shown; likewise the
                            // last audio entry sets videoUri.
                            if(jsonObject.getInt("type")==1){//图片
                                new MyTools().setUrlImageToImageViewForUniversalImageLoader(ReleasedQuestionActivity.this,UserInformation.getInstance().getAliYAddress()+jsonObject.getString("url"),questionImage);
                                final String[] imageUrls = new String[]{UserInformation.getInstance().getAliYAddress()+jsonObject.getString("url")};//只有一张图片

                                questionImage.setOnClickListener(new View.OnClickListener() {//查看大图
                                    @Override
                                    public void onClick(View v) {
                                        imageBrower(0, imageUrls);
                                    }
                                });

                            }else if(jsonObject.getInt("type")==2){//音频
                                videoUri = jsonObject.getString("url");
                            }
                        }

                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /* 录音界面 */

    public void recordLayout() {

        // Starts in the paused state so the first tap on the button plays.
        playState=false;

        FrameLayout recordBg_answer = (FrameLayout) findViewById(R.id.recordBg_answer);//背景布局
        // This empty listener takes taps on the overlay's background so they do not reach
        // recordLayout_answer, whose own listener closes the overlay.
        recordBg_answer.setOnClickListener(new View.OnClickListener() {//拦截点击事件
            @Override
            public void onClick(View v) {
            }
        });

        ImageButton closeBtn_answer = (ImageButton) findViewById(R.id.closeBtn_answer);//关闭按钮
        closeBtn_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordLayout_answer.setVisibility(View.GONE);//隐藏录音界面
                // Closing releases the player, so playing again needs another tap on play, which
                // builds a new one.
                if(mediaPlayer!=null){
                    mediaPlayer.release();
                }
            }
        });

        recordLayout_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the overlay itself hides it and releases the player, like the close
                // button.
                recordLayout_answer.setVisibility(View.GONE);//隐藏录音界面
                if(mediaPlayer!=null){
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });

        recordTip_answer = (TextView) findViewById(R.id.recordTip_answer);
        recordTip_answer.setText("点击开始播放");

        recordTime_answer = (Chronometer) findViewById(R.id.recordTime_answer);

        recordImage_answer = (ImageButton) findViewById(R.id.recordImage_answer);
        // The button starts with the play icon, in step with playState false.
        recordImage_answer.setImageResource(R.mipmap.bofang);
        recordImage_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips playState and pauses or starts the player and the countdown
                // together, so the two stay in step.
                if(playState){// 正在播放--->暂停
                    recordTip_answer.setText("点击开始播放");
                    playState=false;
                    recordImage_answer.setImageResource(R.mipmap.bofang);//点击暂停按钮
                    if(mediaPlayer != null) {
                        mediaPlayer.pause();//暂停
                    }
                    if(mAnticlockwise != null){
                        mAnticlockwise.onPause();
                    }
                }else{ //播放状态
                    recordTip_answer.setText("点击暂停");
                    playState=true;
                    recordImage_answer.setImageResource(R.mipmap.zantin);//点击开始按钮
                    if(mediaPlayer != null){
                        mediaPlayer.start();//播放
                    }

                    if(mAnticlockwise != null){
                        mAnticlockwise.start();
                    }
                }
            }
        });
    }

    // 浏览查看大图
    private void imageBrower(int position, String[] urls) {
        // ImagePagerActivity receives the URL array and the index to open at.
        Intent intent = new Intent(ReleasedQuestionActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown resets the chronometer, cancels polling, unschedules the ticker and releases
        // the player, so none of them keep running for a finished activity.
        chronometer.setBase(SystemClock.elapsedRealtime());
        if(timer != null){
            timer.cancel();
        }
        if(stepTimeHandler != null && mTicker != null){
            stepTimeHandler.removeCallbacks(mTicker);
        }
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Every request carries the device, channel and member fields from UserInformation plus
     * questionId; the switch adds fields per request code, and GET_QUESTION uses only the common
     * ones.
     */
    private Map createRequestMap(int REQUESTCODE){
        final Map map = new HashMap();
        map.put("deviceType",UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("channelId", UserInformation.getInstance().getChannelId());
        map.put("memberUuid", UserInformation.getInstance().getUserId());
        map.put("questionId", questionId);

        switch (REQUESTCODE){

            case REQUESTCODE_DEL_QUESTION:

                try {
                    // questionType is added only when the question has loaded, so deletion can be
                    // requested before the first reply.
                    if(null != jsonObjectQuestion)
                    map.put("questionType",jsonObjectQuestion.getString("questionType"));
                }catch (JSONException e){
                    e.printStackTrace();
                }

                break;
            case REQUESTCODE_ADD_AWARD:
                try {
                    // Only reachable after the question has loaded, since the reward button
                    // returns early before then; addAmount is sent as a decimal string.
                    map.put("questionType",jsonObjectQuestion.getString("questionType"));
                    map.put("addAmount", addAmount + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_GET_BALANCE:
                // The balance request also names the member type and sends the user id again as
                // userId.
                map.put("membertype", UserInformation.getInstance().getMembertype());
                map.put("userId", UserInformation.getInstance().getUserId());
                break;
            case REQUESTCODE_RESPONSE_TEACHER:
                // Both values come from the last get-question reply: teacherId from the teacher
                // object and questionType from the top level of Response.
                map.put("teacherUuid",teacherId);
                map.put("questionType",questionType);
                if(isAgree){//接受老师答题
                    map.put("choice","3");
                }else{      //拒绝老师答题
                    map.put("choice","4");
                }
                break;
            default:
        }
        return map;
    }

    @Override
    public void doRespnse(String response, int requestCode) {
        // If the body is not JSON, jsonObject stays null.
        JSONObject jsonObject = null;
        try {
            jsonObject=new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (requestCode){
            case REQUESTCODE_DEL_QUESTION:
                MyToast.myLogI("删除问题成功"+response);
                // After deletion the list opens without the responseCode extra that the exit paths
                // send.
                startActivity(new Intent(ReleasedQuestionActivity.this,QuestionListActivity.class));
                finish();
                break;
            case REQUESTCODE_GET_QUESTION:
                MyToast.myLogI("获取到的问题详情："+response);
               try {
                   // A reply without Response sends the student to QuestionAskingActivity for this
                   // question instead.
                   if (!jsonObject.isNull("Response")) {
                       JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
                       questionType = jsonObject1.getString("questionType");
                       jsonObjectQuestion = jsonObject1.getJSONObject("question");
                       // Only the first reply with a Response builds the detail view and sends the
                       // balance message; that message is handled after this method returns.
                       if (requestCounts == 0) {
                           handler.obtainMessage(GET_QUESTION_SUCCESS,null).sendToTarget();
                           createQuestionDetil();//创建页面
                       }

                       // No answerStatus, or one other than 1, means no teacher yet: the waiting
                       // layout is applied only while isChangeInterface is true, which is on the
                       // first such reply and after a refusal.
                       if (jsonObject1.isNull("answerStatus")) {
                           if(isChangeInterface){
                               changeInterfaceForState(false);
                           }
                           isChangeInterface = false;
                       }
                       else{
                           // answerStatus 1 means a teacher has applied: the teacher, answerApply
                           // and teacherId are stored before changeInterfaceForState(true) reads
                           // jsonTeacherInf, and then polling stops.
                           if(jsonObject1.getInt("answerStatus")==1){//有老师回答该问题

                               JSONObject jsonObject2 = jsonObjectQuestion.getJSONObject("questionDistribDetail");
                               jsonTeacherInf = jsonObject2.getJSONObject("teacher");
                               JSONObject jsonObject3 = jsonObject2.getJSONObject("teacher");
                               answerApply = jsonObject2.getInt("answerApply");
                               teacherId=jsonObject3.getString("memberUuid");

                               changeInterfaceForState(true);

                               if (timer != null) {
                                   timer.cancel();
                               }
                           } else{
                               if(isChangeInterface){
                                   changeInterfaceForState(false);
                               }
                               isChangeInterface = false;
                           }
                       }
                       // Counted only for replies carrying a Response, so later replies never
                       // rebuild the view or refetch the balance.
                       requestCounts++;
                   } else {
                       startActivity(new Intent(ReleasedQuestionActivity.this, QuestionAskingActivity.class).putExtra("questionId", questionId));
                       finish();
                   }
               }catch (JSONException e){
                   e.printStackTrace();
               }
                break;
            case REQUESTCODE_GET_BALANCE:
                try {
                    JSONObject response_money_JO = jsonObject.getJSONObject("Response");
                    // BALANCE from Response becomes the cap of the reward dialog; if it cannot be
                    // read, balance keeps its old value.
                    balance=response_money_JO.getInt("BALANCE");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case REQUESTCODE_ADD_AWARD:
                MyToast.centerToast(ReleasedQuestionActivity.this, "追加悬赏成功！" + addAmount);
                try {
                    // The shown award is the stored rewardAmount plus the amount just added, and
                    // the sum is kept as the new rewardAmount. For example, 5.0 + 3 gives "8.0",
                    // because getDouble makes the sum a double.
                    double newAward = jsonObjectQuestion.getDouble("rewardAmount") + addAmount;
                    jsonObjectQuestion.put("rewardAmount", newAward);
                    questionAward.setText("" + newAward);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyToast.myLogI("追加悬赏成功");
                break;
            case REQUESTCODE_RESPONSE_TEACHER:
                MyToast.myLogI("操作成功");
                // Accepting opens QuestionAskingActivity for this question and closes this screen.
                if(isAgree){
                    startActivity(new Intent(ReleasedQuestionActivity.this, QuestionAskingActivity.class).putExtra("questionId", questionId));
                    finish();
                }else{
                    // After a refusal, isChangeInterface is set back to true so that a later reply
                    // with no teacher may switch the interface again, and polling starts again (its
                    // Timer was cancelled when the teacher applied).
                    changeInterfaceForState(false);
                    isChangeInterface = true;
                    startPolling();
                }
        }
    }
}
