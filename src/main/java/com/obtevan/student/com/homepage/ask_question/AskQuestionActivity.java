/*
 * Gathers a question, a teacher choice, a reward and optional pictures, then posts them to
 * saveQuestion.do with NoteVolley.postnum. The teacher choice comes back from
 * SelectTeacherActivity in onActivityResult and fills levelValue, teacherUuid, the teacher label
 * and a default reward. Pictures are kept as URIs with thumbnails and are base64-encoded only when
 * createRequestMap runs at submit time. The submit checks run in order and stop at the first
 * missing value, and the server reply arrives in doRespnse under request code 3.
 */
package com.obtevan.student.com.homepage.ask_question;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.me.question.QuestionListActivity;
import com.obtevan.student.com.me.question.ReleasedQuestionActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我要提问: the student writes a question, may add pictures, picks a teacher level or a teacher in
 * SelectTeacherActivity, sets the reward and submits it. On success the question list opens on the
 * posted tab.
 */
public class AskQuestionActivity extends AppCompatActivity implements NoteVolley.willdo {

    /**
     * Codes 1 and 2 are matched in onActivityResult, and 3 in doRespnse, so the three must stay
     * distinct.
     */
    static final int REQUESTCODE_SELECT_TEACHER = 1;
    static final int REQUESTCODE_PICK_PICTURE = 2;
    static final int REQUESTCODE_SAVE_QUESTION = 3;

    /**
     * Built from the question server address when the activity object is created.
     */
    String saveQuestionUrl = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/saveQuestion.do";

    EditText questionContent;
    EditText rewardAmount;
    TextView textTeacher;
    LinearLayout pictureLayout;

    //选中的老师等级，-1表示还没有选择
    int levelValue = -1;
    //选中的老师，选等级时为""
    String teacherUuid = "";
    /**
     * Picked picture URIs, in the order they were chosen; nothing removes entries, so each pick
     * adds one more.
     */
    List<Uri> pictureList = new ArrayList<Uri>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);

        ImageButton imagebtn_exit = (ImageButton) findViewById(R.id.imagebtn_exit);
        imagebtn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        questionContent = (EditText) findViewById(R.id.questionContent);
        rewardAmount = (EditText) findViewById(R.id.rewardAmount);
        textTeacher = (TextView) findViewById(R.id.textTeacher);
        pictureLayout = (LinearLayout) findViewById(R.id.pictureLayout);

        Button addPictureBtn = (Button) findViewById(R.id.addPictureBtn);
        addPictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUESTCODE_PICK_PICTURE);
            }
        });

        Button selectTeacherBtn = (Button) findViewById(R.id.selectTeacherBtn);
        selectTeacherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AskQuestionActivity.this, SelectTeacherActivity.class), REQUESTCODE_SELECT_TEACHER);
            }
        });

        Button submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks content, then teacher, then reward, and reports only the first failure:
                // an empty question with no teacher reports the missing content. The reward is
                // tested for empty text only, without trimming.
                if (questionContent.getText().toString().trim().length() == 0) {
                    MyToast.centerToast(AskQuestionActivity.this, "请输入问题内容");
                } else if (levelValue == -1) {
                    MyToast.centerToast(AskQuestionActivity.this, "请选择老师");
                } else if (rewardAmount.getText().toString().length() == 0) {
                    MyToast.centerToast(AskQuestionActivity.this, "请输入悬赏金额");
                } else {
                    NoteVolley.postnum(saveQuestionUrl, AskQuestionActivity.this, AskQuestionActivity.this, createRequestMap(), REQUESTCODE_SAVE_QUESTION);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_SELECT_TEACHER && resultCode == SelectTeacherActivity.RESAULTCODE_PUT_TEACHER) {
            // A missing extra yields -1, which keeps submit blocked as if no teacher had been
            // chosen.
            levelValue = data.getIntExtra("level_value", -1);
            teacherUuid = data.getStringExtra("memberUuid");
            textTeacher.setText(data.getStringExtra("level_description"));
            //悬赏默认为该等级的费用
            rewardAmount.setText(data.getStringExtra("level_cost"));
        } else if (requestCode == REQUESTCODE_PICK_PICTURE && resultCode == RESULT_OK && data != null) {
            // The URI and its 80dp thumbnail are added together, so pictureList and pictureLayout
            // stay in the same order.
            pictureList.add(data.getData());
            ImageView imageView = new ImageView(this);
            imageView.setImageURI(data.getData());
            pictureLayout.addView(imageView, new LinearLayout.LayoutParams(NoteVolley.dip2px(this, 80), NoteVolley.dip2px(this, 80)));
        }
    }

    /**
     * Reads every input at call time, so the request reflects the screen at the moment submit
     * passed its checks.
     */
    private Map<String, String> createRequestMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("channelId", UserInformation.getInstance().getChannelId());
        map.put("memberUuid", UserInformation.getInstance().getUserId());
        map.put("questionsContents", questionContent.getText().toString());
        map.put("rewardAmount", rewardAmount.getText().toString());
        //学生自己发布的问题，问题列表按private查询
        map.put("questionType", "private");
        // String concatenation turns the level into text: level 2 is sent as "2".
        map.put("teacherLevel", "" + levelValue);
        map.put("teacherUuid", teacherUuid);
        //图片内容用base64编码，多张用&连接
        String pictures = "";
        for (Uri uri : pictureList) {
            // Adds the first picture bare and each later one after "&", so two pictures encoded as
            // A and B give "A&B", and no pictures give "".
            pictures = pictures.length() == 0 ? MyTools.readBase64(this, uri) : pictures + "&" + MyTools.readBase64(this, uri);
        }
        map.put("pictures", pictures);
        return map;
    }


    @Override
    public void doRespnse(String response, int requestCode) {
        // Only the save request uses this callback, and its reply text is not read; finishing
        // after opening the list means going back skips this form.
        if (requestCode == REQUESTCODE_SAVE_QUESTION) {
            MyToast.centerToast(this, "提问成功");
            //打开问题列表的已发布页
            startActivity(new Intent(this, QuestionListActivity.class).putExtra("responseCode", ReleasedQuestionActivity.RESPONSECODE_TO_QUESTION_LIST));
            finish();
        }
    }
}
