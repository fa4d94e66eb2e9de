/*
 * Edits the text of a question. onCreate fills the editor and the award label from the question
 * JSON in the intent. Save checks that the text is not blank, then posts it through NoteVolley
 * together with the device, user and question fields. doRespnse shows a toast when a reply comes
 * back for that request. The exit button, the Back key and a successful save all go through
 * backToQuestion, which reopens ReleasedQuestionActivity with the same questionId and then
 * finishes this screen.
 */
package com.obtevan.student.com.me.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改提问: edits the text of a question that is still waiting for a teacher. ReleasedQuestionActivity
 * passes the question JSON ("questionInf") and its id, then closes, so every way out of this screen
 * opens ReleasedQuestionActivity again for the same question.
 */
public class AskQuestionAlterActivity extends AppCompatActivity implements NoteVolley.willdo {

    /**
     * Request code passed to NoteVolley.postnum and checked in doRespnse, so a reply is matched to
     * the save request. It is the only request this screen sends.
     */
    static final int REQUESTCODE_ALTER_QUESTION = 0;

    /**
     * Built once per instance, when the activity object is created, so it uses whatever question
     * host UserInformation holds at that moment.
     */
    String alterQuestionUrl = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/saveAlterQuestion.do";

    /**
     * Parsed from the "questionInf" extra and read again for questionType when the save request is
     * built.
     */
    JSONObject jsonObjectQuestion;
    String questionId;
    EditText questionContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question_alter);
        // Kept for the save request and for the intent that reopens the question detail screen.
        questionId = getIntent().getStringExtra("questionId");

        ImageButton imagebtn_exit = (ImageButton) findViewById(R.id.imagebtn_exit);
        imagebtn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToQuestion();
            }
        });

        questionContent = (EditText) findViewById(R.id.questionContent);
        TextView questionAward = (TextView) findViewById(R.id.questionAward);
        try {
            // getString throws if a key is missing. A missing content field therefore also leaves
            // the award label unset, and the stack trace is only printed.
            jsonObjectQuestion = new JSONObject(getIntent().getStringExtra("questionInf"));
            questionContent.setText(jsonObjectQuestion.getString("questionsContents"));
            questionAward.setText(jsonObjectQuestion.getString("rewardAmount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Button saveBtn = (Button) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only entry is refused with a toast and nothing is sent. A
                // non-blank entry is sent as typed, leading and trailing spaces included, because
                // createRequestMap reads the raw text.
                if (questionContent.getText().toString().trim().length() == 0) {
                    MyToast.centerToast(AskQuestionAlterActivity.this, "请输入问题内容");
                } else {
                    NoteVolley.postnum(alterQuestionUrl, AskQuestionAlterActivity.this, AskQuestionAlterActivity.this, createRequestMap(), REQUESTCODE_ALTER_QUESTION);
                }
            }
        });
    }

    /**
     * Builds the form fields of the save request from the logged-in user's data in
     * UserInformation, this question's id and type, and the edited text.
     */
    private Map<String, String> createRequestMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("channelId", UserInformation.getInstance().getChannelId());
        map.put("memberUuid", UserInformation.getInstance().getUserId());
        map.put("questionId", questionId);
        try {
            // If the JSON has no questionType, the field is left out of the map and the request is
            // still built.
            map.put("questionType", jsonObjectQuestion.getString("questionType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("questionsContents", questionContent.getText().toString());
        return map;
    }

    //回到问题详情界面
    private void backToQuestion() {
        // finish() after starting the detail screen keeps this editor from staying on the back
        // stack behind it.
        startActivity(new Intent(this, ReleasedQuestionActivity.class).putExtra("questionId", questionId));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so it reopens the detail screen instead of only closing this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToQuestion();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doRespnse(String response, int requestCode) {
        // The response text is not inspected. Any reply delivered with this request code shows the
        // success toast and returns to the detail screen.
        if (requestCode == REQUESTCODE_ALTER_QUESTION) {
            MyToast.centerToast(this, "修改成功");
            backToQuestion();
        }
    }
}
