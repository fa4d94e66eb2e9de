/*
 * Shows a question's detail view and, when the detail's play button is tapped, reveals an answer
 * playback panel. The panel's button only flips playState and swaps the tip text and icon between
 * the play and pause looks. The back button closes the screen.
 */
package com.obtevan.student.com.me.question;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.me.question.view.QuestionDetail;

public class QuestionAcceptActivity extends Activity {

    ImageButton backBtn;

    MediaPlayer mediaPlayer;

    FrameLayout recordLayout_answer;
    ImageButton recordImage_answer;
    Chronometer recordTime_answer;
    TextView recordTip_answer;

    /**
     * True while the panel shows its pause look, meaning the last tap switched into the playing
     * state.
     */
    boolean playState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_accept);
        recordLayout_answer = (FrameLayout) findViewById(R.id.recordLayout_answer);
        createQuestionDetil();
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks up the play button inside the QuestionDetail view, so that view must be in the layout
     * under that id. Each tap calls recordLayout again, which resets the panel and registers its
     * listeners again.
     */
    private void createQuestionDetil(){
        QuestionDetail detail = (QuestionDetail) findViewById(R.id.layout_questiondetail);
        ImageButton play = (ImageButton) detail.findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordLayout_answer.setVisibility(android.view.View.VISIBLE);
                recordLayout();
                Log.i("trlog","你点击了播放按钮");
            }
        });
    }

    /**
     * 语音弹出窗口
     */
    public void recordLayout() {
        // Resetting here means every reopening of the panel starts in the play look, which matches
        // the tip text and icon set below.
        playState = false;
        ImageButton closeBtn_answer = (ImageButton) findViewById(R.id.closeBtn_answer);
        closeBtn_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordLayout_answer.setVisibility(View.GONE);
            }
        });
        // A tap on the overlay itself hides the panel, the same as the close button.
        recordLayout_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordLayout_answer.setVisibility(View.GONE);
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
                // Each tap flips the state. The tip text and icon always change together with
                // playState, so the three stay in step.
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

}
