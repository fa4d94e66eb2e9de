/*
 * Shows one arbitration question picked from a list passed in the intent, lets the user side with
 * the student or the teacher through a comment dialog, and posts that vote. onCreate reads the
 * extras, and initView fills the header, the two rows of supporter icons and one comment row per
 * existing comment through createViewComment. A vote button calls createDialog, shows the dialog
 * and records the side in agreeWho. The dialog's confirm button checks eligibility and posts to
 * url_jionAgree, after which doRespnse adds a supporter icon and the user's own comment row and
 * blocks further votes. The back key and the exit button both return result 1 or 2, chosen by
 * flag.
 */
package com.obtevan.student.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevan.student.R;
import com.obtevan.student.com.homepage.education_guidance.util.MyDialog1;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.UserInfo;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the NoteVolley callback, so doRespnse receives the reply to the arbitration
 * post.
 */
public class AritrationActivity extends AppCompatActivity implements NoteVolley.willdo {

    /**
     * Questions passed in under the "list" extra; position selects the one shown, and every lookup
     * on this screen goes through userInfo_list.get(position).
     */
    ArrayList<UserInfo> userInfo_list;
    int position;
    /**
     * Parsed from the "flag" string extra; it only chooses whether result code 1 or 2 is sent back
     * on exit.
     */
    boolean flag;
    /**
     * Rebuilt on each createDialog call, so it and et_comment_dialog always refer to the latest
     * dialog; doRespnse cancels it and reads its text.
     */
    MyDialog1 dialog1;
    /**
     * Text object captured in beforeTextChanged; afterTextChanged uses its length for the counter
     * and for the 200-character check.
     */
    CharSequence charSequence;
    //记有一起鼠标的开始位置
    int start;
    //记有一起鼠标的结束位置
    int stop;
    EditText et_comment_dialog;
    // 加入仲裁哪一方
    String agreeWho;
    // 拼论评论的布局
    LinearLayout layout_comment_aritration;
    // 判断自己是否可以参与仲裁，默认是可以的
    boolean CANjoin_myself = true;

    String number;
    /**
     * Built when the activity object is created, so the host returned by UserInformation at that
     * moment is used for every post.
     */
    String url_jionAgree = "http://" + UserInformation.getInstance().getUrl() + "/QaApi/Questions/joinArbitration.do";

    /**
     * Full list from the "list_all" extra; it is only forwarded to Comment_Coment_Activity when a
     * comment row is tapped.
     */
    ArrayList<UserInfo> list_all;

    /**
     * Called through NoteVolley with the reply to the post sent by the confirm button; result and
     * code are not read, so reaching this method is enough to add the icon and the comment row.
     */
    @Override
    public void doRespnse(String result, int code) {

        System.out.println("参与评论的结果是----");
        // 用于显示支持者的icon
        if (agreeWho.equals("teacher")) {
            LinearLayout zhanchenglaoshi = (LinearLayout) findViewById(R.id.zhanchenglaoshi);
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.laoshi);
            zhanchenglaoshi.addView(imageView);
        } else {
            LinearLayout zhanchengxuesheng = (LinearLayout) findViewById(R.id.zhanchenngxuesheng);
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.xuesheng);
            zhanchengxuesheng.addView(imageView);
        }
        // 去除对话框
        dialog1.cancel();
        // 把自己加入列表里面去
        ArrayList<UserInfo> about = new ArrayList<>();
        // Builds a one-entry list whose UserInfo holds single-element lists, so
        // createViewComment(about, 0, 0, false) reads index 0 of each.
        UserInfo userInfo = new UserInfo();
        // 头像
        ArrayList arr_heard = new ArrayList<>();
        arr_heard.add(UserInformation.getInstance().getAliYAddress() + UserInformation.getInstance().getHeadPic());
        userInfo.setArr_heard(arr_heard);
        // 昵称
        ArrayList nicheng = new ArrayList<>();
        nicheng.add(UserInformation.getInstance().getNickName());
        userInfo.setName_pinlun(nicheng);
        // 支持谁
        ArrayList agreewho = new ArrayList<>();
        if (agreeWho.equals("student")) {
            agreewho.add("赞成学生");
            userInfo.setAgrrrWho(agreewho);
        } else {
            agreewho.add("赞成老师");
            userInfo.setAgrrrWho(agreewho);
        }
        // 评论内容
        ArrayList pinlun_content = new ArrayList<>();
        // Stores the Editable itself; createViewComment turns it into text by appending "".
        pinlun_content.add(et_comment_dialog.getText());
        userInfo.setContent_pinlun(pinlun_content);
        // 赞的数量
        ArrayList pinlunnumber_content = new ArrayList<>();
        pinlunnumber_content.add("0");
        userInfo.setArr_number(pinlunnumber_content);
        // 判断时候是登录状态
        ArrayList arrtept = new ArrayList<>();
        // A non-empty user id gives type "2", which createViewComment shows as 教师; otherwise "1"
        // is stored and shown as 学生.
        if (UserInformation.getInstance().getUserId().length() != 0) {
            arrtept.add("2");
        } else {
            arrtept.add("1");
        }
        userInfo.setArr_type(arrtept);

        // Passing click=false leaves the new row without a tap handler and shows the toast in
        // createViewComment; afterwards CANjoin_myself is cleared, so the confirm button rejects a
        // second vote from this screen.
        about.add(userInfo);
        // 创建拼论
        createViewComment(about, 0, 0, false);
        // 不可以再次参与仲裁
        CANjoin_myself = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arbitration);

        // Position and flag arrive as strings and are parsed here, so a missing or non-numeric
        // position makes Integer.valueOf throw before initView runs, while a missing flag reads as
        // false.
        userInfo_list = (ArrayList<UserInfo>) getIntent().getSerializableExtra("list");
        position = Integer.valueOf(getIntent().getStringExtra("position"));
        flag = Boolean.valueOf(getIntent().getStringExtra("flag"));
        list_all = (ArrayList<UserInfo>) getIntent().getSerializableExtra("list_all");

        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The screen returns result 1 when flag is true and 2 otherwise, passing back the
        // intent it was started with. Only the back key is consumed;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag) {
                setResult(1, getIntent());
                finish();
            } else {
                if (!flag) {
                    setResult(2, getIntent());
                    finish();
                }

            }
        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the selected question for the header, reward amount and supporter counts, wires the
     * four clickable views, and appends one comment row per entry in that question's getArr_heard
     * list.
     */
    private void initView() {
        // 顶部问题描述
        TextView question_gard_subject = (TextView) findViewById(R.id.question_gard_subject);
        // The header reads as 【grade plus subject】 followed by the question text.
        question_gard_subject.setText("【" + userInfo_list.get(position).getQuestionGrade() + userInfo_list.get(position).getQuestionSubject() + "】" + userInfo_list.get(position).getQuestionsContents());
        // 悬赏金额
        TextView amount_abriat = (TextView) findViewById(R.id.amount_abriat);
        amount_abriat.setText(userInfo_list.get(position).getRewardAmount());
        // 返回键
        ImageButton imagebtn_exit_arbitration = (ImageButton) findViewById(R.id.imagebtn_exit_arbitration);
        // Uses the same result handling as onKeyDown, so both ways out hand back 1 or 2 with the
        // starting intent.
        imagebtn_exit_arbitration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    setResult(1, getIntent());
                    finish();
                } else {
                    if (!flag) {
                        setResult(2, getIntent());
                        finish();
                    }

                }
            }
        });
        // 评论的父布局
        layout_comment_aritration = (LinearLayout) findViewById(R.id.layout_comment_aritration);
        // 问题的详情
        LinearLayout layout_details_arbitration = (LinearLayout) findViewById(R.id.layout_details_arbitration);
        layout_details_arbitration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("userInfo", userInfo_list.get(position));
                startActivity(intent.setClass(AritrationActivity.this, AritrationDetailsActivity.class));
            }
        });
        // 赞同学生
        ImageButton imagebtn_xuesheng_arbiration = (ImageButton) findViewById(R.id.imagebtn_xuesheng_arbiration);
        // agreeWho is set after the dialog is shown but before the user can press confirm, so the
        // confirm handler sees the chosen side.
        imagebtn_xuesheng_arbiration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog(false);
                dialog1.show();
                agreeWho = "student";
            }
        });
        // 赞成老师
        ImageButton imagebtn_laoshi_arbitration = (ImageButton) findViewById(R.id.imagebtn_laoshi_arbitration);
        imagebtn_laoshi_arbitration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog(true);
                dialog1.show();
                agreeWho = "teacher";
            }
        });

        LinearLayout zhanchenngxuesheng = (LinearLayout) findViewById(R.id.zhanchenngxuesheng);
        // AgreeStu is a count held as a string: "3" adds three student icons, while a non-numeric
        // value makes Integer.valueOf throw.
        if (userInfo_list.get(position).getAgreeStu() != null) {
            for (int i = 0; i < Integer.valueOf(userInfo_list.get(position).getAgreeStu()); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.mipmap.xuesheng);
                zhanchenngxuesheng.addView(imageView);

            }
        }

        LinearLayout zhanchenglaoshi = (LinearLayout) findViewById(R.id.zhanchenglaoshi);
        // Same rule as the student row: AgreeTea gives the number of teacher icons, and null adds
        // none.
        if (userInfo_list.get(position).getAgreeTea() != null) {

            for (int i = 0; i < Integer.valueOf(userInfo_list.get(position).getAgreeTea()); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.mipmap.laoshi);
                zhanchenglaoshi.addView(imageView);

            }
        }

        // Each index i picks one existing comment across the parallel lists read by
        // createViewComment; these rows get click=true, so tapping one opens its thread.
        if (userInfo_list.get(position).getArr_heard() != null) {
            for (int i = 0; i < userInfo_list.get(position).getArr_heard().size(); i++) {
                System.out.println("about---" + userInfo_list.get(position).getArr_heard().size());
                createViewComment(userInfo_list, position, i, true);
            }
        }
    }

    //    点击按钮后出现的dialog
    public void createDialog(boolean statusFlag) {
        // 获取屏幕宽度

        View view = getLayoutInflater().inflate(R.layout.arbitration_dialog, null, false);
        // Each call builds a fresh view, dialog and set of listeners; the dialog is given the full
        // screen width and 310 as its other size.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        //dialogView的宽度
        dialog1 = new MyDialog1(this, screenWidth, 310, view, R.style.dialog);
        et_comment_dialog = (EditText) view.findViewById(R.id.et_comment_dialog);
        final TextView theNumber = (TextView) view.findViewById(R.id.theNumber);
        TextView view1 = (TextView) view.findViewById(R.id.allNumber);
        et_comment_dialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                charSequence = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the text passes 200 characters, the span from one before the selection
                // start to the selection end is deleted: with the cursor at 51 just after typing,
                // delete(50, 51) removes the character just typed.
                start = et_comment_dialog.getSelectionStart();
                stop = et_comment_dialog.getSelectionEnd();
                theNumber.setText("" + charSequence.length());
                if (charSequence.length() > 200) {
                    Toast.makeText(AritrationActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    s.delete(start - 1, stop);
                    //mEditText的文字是一个Editable的对象,我们可以通过删除这一特性美化输入
                    int tempSelection = start;
                    et_comment_dialog.setText(s);
                    et_comment_dialog.setSelection(tempSelection);
                }
            }
        });
        Button sure = (Button) view.findViewById(R.id.btn_sure_dialog);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap hashMap;

                // 判断该用用户是否在名单之内，不在就可以参与
                boolean canjoin = true;
                // The user is barred if their id equals any entry of the question's getArr_Uuid
                // list; a null list lets everyone through.
                if (userInfo_list.get(position).getArr_Uuid() != null) {
                    System.out.println("=====>>>" + userInfo_list.get(position).getArr_Uuid().size());
                    for (int i = 0; i < userInfo_list.get(position).getArr_Uuid().size(); i++) {
                        if (UserInformation.getInstance().getUserId().equals(userInfo_list.get(position).getArr_Uuid().get(i))) {
                            canjoin = false;
                        }
                    }
                }
                // Posting needs non-empty text, no earlier vote listed in getArr_Uuid and no
                // successful vote on this screen; the one toast below covers all three failures.
                if (et_comment_dialog.getText().length() != 0 && canjoin && CANjoin_myself) {
                    hashMap = new HashMap<>();
                    hashMap.put("questionId", userInfo_list.get(position).getQuestionId());
                    // Vote "1" means the student side; any other agreeWho value sends "2".
                    if (agreeWho.equals("student")) {
                        hashMap.put("vote", "1");
                    } else {
                        hashMap.put("vote", "2");
                    }
                    hashMap.put("teacherUuid", "" + UserInformation.getInstance().getUserId());
                    hashMap.put("judgeComment", "" + et_comment_dialog.getText());
                    System.out.println("提交拼论的集合" + hashMap);
                    // This activity is passed as the callback, so the reply is delivered to
                    // doRespnse.
                    NoteVolley.postnum(url_jionAgree, AritrationActivity.this, AritrationActivity.this, hashMap, 0);
                } else {
                    Toast.makeText(AritrationActivity.this, "请输入完整的仲裁信息,或者你已经参加过仲裁", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button cannel = (Button) view.findViewById(R.id.btn_cannel_dialog);
        cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only dismisses the dialog; agreeWho keeps the last side chosen until
                // another vote button is pressed.
                dialog1.cancel();
            }
        });
    }

    //	创建 评论 的item
    private View createViewComment(final ArrayList<UserInfo> about, final int position, final int i, boolean click) {
        // Fills one row from index i of the parallel lists in about.get(position) and appends it
        // to layout_comment_aritration, so rows appear in call order; every list read here except
        // the nickname list must have more than i entries.
        View view = getLayoutInflater().inflate(R.layout.aritration_comment_view, null, false);
        // 拼论数量
        TextView pinlun_pinlun_number = (TextView) view.findViewById(R.id.pinlun_pinlun_number);
        pinlun_pinlun_number.setText("" + String.valueOf(about.get(position).getArr_number().get(i)));
        // 头像
        ImageView iv_headicon_comment_view = (ImageView)
                view.findViewById(R.id.iv_headicon_comment_view);

        MyTools myTools = new MyTools();
        // The avatar is loaded only for a non-null, non-empty address; otherwise the layout's own
        // image stays.
        if (about.get(position).getArr_heard().get(i) != null && about.get(position).getArr_heard().get(i).toString().length() != 0) {

            System.out.println("about---" + about.get(position).getArr_heard().get(i));
            myTools.setUrlImageToImageViewForUniversalImageLoader(this, about.get(position).getArr_heard().get(i) + "", iv_headicon_comment_view);

        }
        // 昵称
        TextView tv_nickname_comment_view = (TextView)
                view.findViewById(R.id.tv_nickname_comment_view);
        // An empty nickname list shows 匿名 instead of reading index i.
        if (about.get(position).getName_pinlun().size() != 0) {
            tv_nickname_comment_view.setText(about.get(position).getName_pinlun().get(i) + "");
        } else {
            tv_nickname_comment_view.setText("匿名");
        }

        // 角色类别

        TextView iv_metal_comment_view = (TextView)
                view.findViewById(R.id.iv_metal_comment_view);
        // Type "1" shows 学生, and any other value shows 教师.
        if ("1".equals(about.get(position).getArr_type().get(i))) {
            iv_metal_comment_view.setText("学生");
        } else {
            iv_metal_comment_view.setText("教师");
        }


        TextView tv_status_comment_view = (TextView)
                view.findViewById(R.id.tv_status_comment_view);

        // Only the exact text "赞成老师" gets the teacher label in yellow; anything else is shown as
        // the student side in green.
        if ((about.get(position).getAgrrrWho().get(i) + "").equals("赞成老师")) {
            // 颜色
            tv_status_comment_view.setText("赞成老师");
            tv_status_comment_view.setTextColor(tv_status_comment_view.getResources().getColor(R.color.text_yello));
        } else {
            tv_status_comment_view.setText("赞成学生");
            tv_status_comment_view.setTextColor(tv_status_comment_view.getResources().getColor(R.color.text_green));
        }
        // 评论内容
        TextView tv_content_comment_view = (TextView)
                view.findViewById(R.id.tv_content_comment_view);
        tv_content_comment_view.setText(about.get(position).getContent_pinlun().get(i) + "");
        LinearLayout layoutComment = (LinearLayout) view.findViewById(R.id.layoutComment);

        // Tapping forwards position and i as strings, together with this list and list_all, under
        // the keys the thread screen reads.
        if (click) {
            layoutComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("positoin", position + "");
                    intent.putExtra("list", about);
                    intent.putExtra("i", i + "");
                    intent.putExtra("list_all", list_all);
                    intent.putExtra("falg", "Aritration");
                    intent.setClass(AritrationActivity.this, Comment_Coment_Activity.class);
                    startActivity(intent);
                }
            });
        } else {
            // Rows built with click=false, which here means only the user's own new comment, get
            // this toast instead of a tap handler.
            Toast.makeText(this, "你不能对此发表拼论了", Toast.LENGTH_SHORT).show();
        }


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 20 above and 10 below each row.
        layoutParams.setMargins(0, 20, 0, 10);
        view.setLayoutParams(layoutParams);
        layout_comment_aritration.addView(view);
        return view;

    }
}
