/*
 * Shows a disputed question's arbitration status and lets the user play the question's audio
 * attachment. onCreate posts the question id and the device and user fields to the dispute-info
 * endpoint through NoteVolley. The reply comes back through doRespnse, tagged with
 * REQUESTCODE_GET_QUESTION. doRespnse stores the apply time and the question JSON, fills the
 * question detail through createQuestionDetil, then picks a result layout through
 * changeInterfaceForState. The play button builds a MediaPlayer for the stored audio path, and the
 * panel wired in recordLayout starts and pauses it together with an Anticlockwise countdown. Both
 * the back button and the Back key open QuestionListActivity with RESPONSECODE_TO_QUESTION_LIST
 * and finish this screen.
 */
package com.obtevan.student.com.me.question;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing NoteVolley.willdo is what lets this activity be passed as the callback to postnum
 * and receive replies in doRespnse.
 */
public class QuestionDisputingActivity extends Activity implements NoteVolley.willdo {

    ImageButton backBtn;
    LinearLayout layoutResault;

    TextView textApplyTime, textDisAgreeMe, textAgreeMe, textApplyResault;
    ImageView iamgeResault;

    FrameLayout recordLayout_answer;
    ImageButton recordImage_answer;
    Chronometer recordTime_answer;
    TextView recordTip_answer;

    MediaPlayer mediaPlayer;
    Anticlockwise mAnticlockwise;

    /**
     * Set true when a panel tap starts playback. A second tap or playback completion sets it back
     * to false.
     */
    boolean playState;
    /**
     * Relative path of the audio attachment, taken from the attachment list and prefixed with
     * getAliYAddress() at play time. It stays null if no attachment has type 2.
     */
    String videoUri;

    String questionId;
    JSONObject jsonObjectQuestion;

    /**
     * Built once, when the activity object is created, from the question host UserInformation
     * holds at that moment.
     */
    String getQuestionDetailUrl = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/getDisputeInfo.do";

    String applyTime, stuVotes, teaVotes, totalVotes, applyStatus;

    /**
     * Sent as the "responseCode" extra to QuestionListActivity whenever this screen is left by the
     * back button or the Back key.
     */
    static final int RESPONSECODE_TO_QUESTION_LIST = 0x17;
    /**
     * Tags the dispute-info request so that doRespnse can tell its reply apart in the switch.
     */
    static final int REQUESTCODE_GET_QUESTION = 0x02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_disputing);
        questionId = getIntent().getStringExtra("questionId");
        // createRequestMap reads questionId, so the intent extra has to be read before this call.
        NoteVolley.postnum(getQuestionDetailUrl, this, this, createRequestMap(REQUESTCODE_GET_QUESTION), REQUESTCODE_GET_QUESTION);
        initView();
    }

    private void initView() {
        textApplyTime = (TextView) findViewById(R.id.textApplyTime);
        textApplyResault = (TextView) findViewById(R.id.textApplyResault);
        layoutResault = (LinearLayout) findViewById(R.id.layoutResault);
        iamgeResault = (ImageView) findViewById(R.id.iamgeResault);
        textDisAgreeMe = (TextView) findViewById(R.id.textDisAgreeMe);
        textAgreeMe = (TextView) findViewById(R.id.textAgreeMe);
        recordLayout_answer = (FrameLayout) findViewById(R.id.recordLayout_answer);

        backBtn = (ImageButton) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QuestionDisputingActivity.this, QuestionListActivity.class).putExtra("responseCode", RESPONSECODE_TO_QUESTION_LIST));
                finish();
            }
        });

        // recordLayout sets mAnticlockwise, recordTip_answer and recordImage_answer. The play
        // handler in createQuestionDetil uses these without null checks, so this call must come
        // before any play tap.
        recordLayout();
    }

    /**
     * State 1 (passed) and state 2 (failed) hide the vote row and show a result image. State 3 (in
     * progress) shows the vote counts instead. Any other value leaves the views as they are.
     * applyTime holds seconds and must be a numeric string: "100" becomes 100000 ms for
     * getDateToString.
     */
    private void changeInterfaceForState(int state) {
        if (state == 1) {
            // 仲裁通过
            iamgeResault.setVisibility(View.VISIBLE);
            layoutResault.setVisibility(View.GONE);
            textApplyTime.setText("您于" + MyTools.getDateToString(Long.parseLong(applyTime) * 1000) + " 申请纠纷处理");
            textApplyResault.setText("仲裁结果");
            iamgeResault.setImageResource(R.mipmap.shengsu);
        } else if (state == 2) {
            // 仲裁不通过
            iamgeResault.setVisibility(View.VISIBLE);
            layoutResault.setVisibility(View.GONE);
            textApplyTime.setText("您于" + MyTools.getDateToString(Long.parseLong(applyTime) * 1000) + " 申请纠纷处理");
            textApplyResault.setText("仲裁结果");
            iamgeResault.setImageResource(R.mipmap.baisu);
        } else if (state == 3) {
            // 仲裁进行中
            textApplyTime.setText("您于" + MyTools.getDateToString(Long.parseLong(applyTime) * 1000) + " 申请纠纷处理");
            layoutResault.setVisibility(View.VISIBLE);
            iamgeResault.setVisibility(View.GONE);
            // State 3 needs totalVotes, stuVotes and teaVotes set beforehand; doRespnse assigns
            // all three before calling it.
            textApplyResault.setText("已有" + totalVotes + "名用户加入纠纷仲裁");
            textAgreeMe.setText(stuVotes);
            textDisAgreeMe.setText(teaVotes);
        }
    }

    /**
     * Reads jsonObjectQuestion directly, so it may only run after doRespnse has assigned that
     * field.
     */
    private void createQuestionDetil() {
        QuestionDetail detail = (QuestionDetail) findViewById(R.id.layout_questiondetail);
        LinearLayout layoutAttrs = (LinearLayout) detail.findViewById(R.id.layoutAttrs);           // 附件大布局
        FrameLayout layoutImage = (FrameLayout) detail.findViewById(R.id.layoutImage);            // 文字和图片布局
        FrameLayout layoutVideo = (FrameLayout) detail.findViewById(R.id.layoutVideo);            // 音频布局
        ImageButton play = (ImageButton) detail.findViewById(R.id.play);                          // 语音播放按钮
        ImageButton questionImage = (ImageButton) detail.findViewById(R.id.questionImage);        // 问题图片
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until onPrepared runs, the panel button is not clickable and the countdown is
                // hidden, so start() cannot be reached on a player that is still preparing.
                recordTip_answer.setText("正在加载中，请稍候...");
                recordImage_answer.setClickable(false);
                mAnticlockwise.setVisibility(View.INVISIBLE);
                recordLayout_answer.setVisibility(android.view.View.VISIBLE);
                MyToast.myLogI("获取到的音频的uri：" + UserInformation.getInstance().getAliYAddress() + videoUri);
                Uri uri = Uri.parse(UserInformation.getInstance().getAliYAddress() + videoUri);
                // A player left over from an earlier tap is released before it is replaced, so
                // repeated taps do not keep several native players alive.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(QuestionDisputingActivity.this, uri);
                    // prepareAsync returns at once. Preparation finishes later and is reported
                    // through the onPrepared listener set below.
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    // If setDataSource fails, the new player is released and the panel is hidden.
                    // The method returns before any listener is attached, and the panel button
                    // stays unclickable.
                    e.printStackTrace();
                    mediaPlayer.release();
                    recordLayout_answer.setVisibility(View.GONE);
                    return;
                }
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        recordImage_answer.setClickable(true);
                        // Whole seconds of the duration plus one. For example, 12500 ms gives
                        // 12500 / 1000 = 12, plus 1, so the countdown starts at 13.
                        mAnticlockwise.initTime(mediaPlayer.getDuration() / 1000 + 1);
                        MyToast.myLogI("获取到的音频时长：" + (mediaPlayer.getDuration() / 1000));
                        mAnticlockwise.setVisibility(View.VISIBLE);
                        recordTip_answer.setText("点击开始播放");
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion returns the panel to its play look and rewinds the countdown
                        // to the full length. A later tap calls start() again, which replays the
                        // clip from the beginning.
                        recordTip_answer.setText("点击开始播放");
                        playState = false;
                        recordImage_answer.setImageResource(R.mipmap.bofang);
                        mAnticlockwise.initTime(mediaPlayer.getDuration() / 1000 + 1);
                        mAnticlockwise.onPause();
                    }
                });
            }
        });

        // 问题详情
        TextView questionTitile = (TextView) detail.findViewById(R.id.questionTitile);
        TextView questionDate = (TextView) detail.findViewById(R.id.questionDate);
        TextView questionAward = (TextView) detail.findViewById(R.id.questionAward);
        try {
            questionTitile.setText(jsonObjectQuestion.getString("questionsContents"));
            // Keeps the first ten characters of releaseTime, so the value must be at least ten
            // characters long.
            questionDate.setText(jsonObjectQuestion.getString("releaseTime").substring(0, 10));
            questionAward.setText(jsonObjectQuestion.getString("rewardAmount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Everything is hidden first, so a question whose attrs is null or an empty array shows no
        // attachment widgets.
        layoutAttrs.setVisibility(View.GONE);
        play.setVisibility(View.GONE);
        questionImage.setVisibility(View.GONE);

        if (jsonObjectQuestion.isNull("attrs")) {
            layoutAttrs.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            questionImage.setVisibility(View.GONE);
        } else {
            // 有附件
            try {
                JSONArray jsonArray = jsonObjectQuestion.getJSONArray("attrs");
                if (jsonArray != null) {
                    // A single attachment takes one of the first two branches. With two or more,
                    // every element takes the last branch. For example, [image, audio] shows all
                    // three widgets, loads the image on the first pass and sets videoUri on the
                    // second.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonArray.length() == 1 && jsonObject.getInt("type") == 1) {
                            //如果只有图片类型的则显示一张图片
                            play.setVisibility(View.GONE);
                            questionImage.setVisibility(View.VISIBLE);
                            layoutVideo.setVisibility(View.GONE);

                            layoutAttrs.setVisibility(View.VISIBLE);
                            layoutImage.setVisibility(View.VISIBLE);

                            MyTools myTools = new MyTools();
                            myTools.setUrlImageToImageViewForUniversalImageLoader(QuestionDisputingActivity.this, UserInformation.getInstance().getAliYAddress() + jsonObject.getString("url"), questionImage);

                            // A one-element URL array, so the pager opens at index 0 showing only
                            // this image.
                            final String[] imageUrls = new String[]{(UserInformation.getInstance().getAliYAddress() + jsonObject.getString("url"))};
                            questionImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    imageBrower(0, imageUrls);
                                }
                            });
                        } else if (jsonArray.length() == 1 && jsonObject.getInt("type") == 2) {
                            //如果只有音频类型，则显示播放按钮
                            videoUri = jsonObject.getString("url");
                            play.setVisibility(View.VISIBLE);
                            questionImage.setVisibility(View.GONE);
                            layoutVideo.setVisibility(View.VISIBLE);

                            layoutAttrs.setVisibility(View.VISIBLE);
                            layoutImage.setVisibility(View.GONE);
                        } else {
                            //都有就都显示
                            play.setVisibility(View.VISIBLE);
                            questionImage.setVisibility(View.VISIBLE);

                            layoutAttrs.setVisibility(View.VISIBLE);
                            layoutImage.setVisibility(View.VISIBLE);
                            layoutVideo.setVisibility(View.VISIBLE);

                            if (jsonObject.getInt("type") == 1) {
                                MyTools myTools = new MyTools();
                                myTools.setUrlImageToImageViewForUniversalImageLoader(QuestionDisputingActivity.this, UserInformation.getInstance().getAliYAddress() + jsonObject.getString("url"), questionImage);

                                final String[] imageUrls = new String[]{(UserInformation.getInstance().getAliYAddress() + jsonObject.getString("url"))};
                                questionImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imageBrower(0, imageUrls);
                                    }
                                });
                            } else if (jsonObject.getInt("type") == 2) {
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

    /**
     * 语音弹出窗口
     */
    public void recordLayout() {
        // The same view id is also cast to Chronometer below. Both casts can succeed only if the
        // view is an instance of both Anticlockwise and Chronometer.
        mAnticlockwise = (Anticlockwise) findViewById(R.id.recordTime_answer);
        playState = false;
        FrameLayout recordBg_answer = (FrameLayout) findViewById(R.id.recordBg_answer);
        recordBg_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，避免点到背后的布局而关闭弹窗
            }
        });
        ImageButton closeBtn_answer = (ImageButton) findViewById(R.id.closeBtn_answer);
        closeBtn_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordLayout_answer.setVisibility(View.GONE);
                // Hiding the panel also releases the player. The next play tap builds a fresh one,
                // since the play handler always creates a new MediaPlayer.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        });
        // A tap outside the panel body hides the panel and releases the player, like the close button.
        recordLayout_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordLayout_answer.setVisibility(View.GONE);
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        });

        recordTip_answer = (TextView) findViewById(R.id.recordTip_answer);
        recordTip_answer.setText("点击开始播放");
        recordTime_answer = (Chronometer) findViewById(R.id.recordTime_answer);

        // 声音播放按钮
        recordImage_answer = (ImageButton) findViewById(R.id.recordImage_answer);
        recordImage_answer.setImageResource(R.mipmap.bofang);
        recordImage_answer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The player and the countdown are paused or started together, so the shown time
                // follows the playback. The null checks let the button be tapped before any player
                // or countdown exists.
                if (playState) {
                    recordTip_answer.setText("点击开始播放");
                    playState = false;
                    recordImage_answer.setImageResource(R.mipmap.bofang);
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    if (mAnticlockwise != null) {
                        mAnticlockwise.onPause();
                    }
                } else {
                    recordTip_answer.setText("点击暂停");
                    playState = true;
                    recordImage_answer.setImageResource(R.mipmap.zantin);
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    if (mAnticlockwise != null) {
                        mAnticlockwise.start();
                    }
                }
            }
        });
    }

    /**
     * Opens ImagePagerActivity with the URL array under "image_urls" and the starting position
     * under "image_index".
     */
    private void imageBrower(int postion, String[] urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", postion);
        startActivity(intent);

    }


    /**
     * The Back key does the same as the on-screen back button and returns true to mark the key as
     * handled. Other keys return false without reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(QuestionDisputingActivity.this, QuestionListActivity.class).putExtra("responseCode", RESPONSECODE_TO_QUESTION_LIST));
            finish();
            res = true;
        }

        return res;
    }

    @Override
    protected void onDestroy() {
        // Frees the native player when the screen is destroyed, whether or not the panel was
        // closed first.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * 获取提交的参数
     */
    private Map createRequestMap(int requestCode) {
        Map map = new HashMap();
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("channelId", UserInformation.getInstance().getChannelId());
        map.put("memberUuid", UserInformation.getInstance().getUserId());
        map.put("questionId", questionId);
        return map;
    }


    @Override
    public void doRespnse(String response, int requestCode) {
        JSONObject jsonObject = null;
        JSONObject jsonObjects = null;
        try {
            // If the reply is not valid JSON, jsonObjects stays null.
            jsonObjects = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (requestCode) {
            case REQUESTCODE_GET_QUESTION:

                MyToast.myLogI("纠纷中的问题详情：" + response);
                try {
                    // The useful data sits under "Response". The question itself is nested under
                    // answerInfo.question.
                    jsonObject = jsonObjects.getJSONObject("Response");
                    applyTime = jsonObject.getString("applyTime");
                    applyStatus = jsonObject.getString("applyStatus");
                    jsonObjectQuestion = jsonObject.getJSONObject("answerInfo").getJSONObject("question");
                    createQuestionDetil();

                    // applyStatus "3" means arbitration is finished, and result "1" or "2" picks
                    // the outcome. "1" means no votes have been cast yet. "2" means voting is
                    // under way. Any other status, or a null result, leaves the result area
                    // unchanged.
                    if ("3".equals(applyStatus)) {
                        if (!jsonObject.isNull("result")) {
                            if ("1".equals(jsonObject.getString("result"))) {
                                // 仲裁成功
                                changeInterfaceForState(1);
                            } else if ("2".equals(jsonObject.getString("result"))) {
                                // 仲裁失败
                                changeInterfaceForState(2);
                            }
                        }
                    } else if ("1".equals(applyStatus)) {
                        stuVotes = "0";
                        teaVotes = "0";
                        totalVotes = "0";
                        changeInterfaceForState(3);
                    } else if ("2".equals(applyStatus)) {
                        stuVotes = jsonObject.getString("stuVotes");
                        teaVotes = jsonObject.getString("teaVotes");
                        // The sum is computed from the two counts. For example, stuVotes "3" and
                        // teaVotes "5" give totalVotes "8". Both must be numeric strings for
                        // parseInt.
                        totalVotes = (Integer.parseInt(stuVotes) + Integer.parseInt(teaVotes)) + "";
                        changeInterfaceForState(3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
