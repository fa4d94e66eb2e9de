/*
 * Shows one arbitration dispute picked from a list handed over in the launching Intent, and lets
 * the current user vote in it. The screen shows the question summary, the reward, the student and
 * teacher avatars, one icon per recorded vote, and one row per judge comment. Data flows in three
 * ways. Intent extras fill userInfo_list, and position selects the item shown. A vote posted from
 * the dialog comes back to doRespnse with code 1 and is drawn locally. A return from the comment
 * screen triggers a page re-fetch with code 0, which doRespnse parses into fresh UserInfo objects
 * before calling initView again. The flags canJudge, ArrayJudg and CANjoin_myself are shared by
 * the buttons, the back key and the response handler, and they decide whether leaving first posts
 * a cancel request.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevan.student.R;
import com.obtevan.student.com.homepage.education_guidance.util.MyDialog1;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.RoundImageView;
import com.obtevan.student.com.notework.UserInfo;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AritrationSideListen extends AppCompatActivity implements NoteVolley.willdo {
    /**
     * Holds "student" or "teacher". The two vote buttons set it each time they open the dialog.
     * The dialog's confirm button reads it to send vote "1" or "2", and the code 1 response branch
     * reads it to choose which column gets the new icon.
     */
    String agreeWho;
    /**
     * Recomputed by every initView call from the shown item's judge list. It gates the vote
     * buttons, the visibility of the two prompts, and whether leaving posts a cancel request.
     */
    boolean canJudge;
    /**
     * Set in beforeTextChanged and read in afterTextChanged. Its length drives the character
     * counter and the 200-character limit.
     */
    CharSequence charSequence;
    /**
     * Passed through unchanged from the Intent and sent back as currentPage when onActivityResult
     * re-fetches the list.
     */
    String currentPage_ing;
    /**
     * Replaced by a new dialog on every createDialog call. doRespnse cancels whichever instance
     * was created last.
     */
    MyDialog1 dialog1;
    /**
     * Re-bound to the newest dialog's text field by createDialog, so the confirm handler and the
     * code 1 branch always read the latest dialog.
     */
    EditText et_comment_dialog;
    /**
     * Parsed from the "flag" string extra; a missing extra gives false. When true, voting is
     * disabled, leaving returns result 1 without any request, and a refresh uses the non-complete
     * dispute query.
     */
    boolean flag;
    LinearLayout layout_comment_aritration;
    /**
     * Arrives from the Intent and is forwarded to the comment screen. A code 0 response replaces
     * it with only the disputes that have at least one judge comment.
     */
    ArrayList<UserInfo> list_all;
    ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    String pageSize_ing;
    /**
     * Index into userInfo_list of the dispute on screen. doRespnse moves it when a refreshed list
     * places the same question at another index.
     */
    int position;
    /**
     * Cursor start and end captured in afterTextChanged. They decide which characters are removed
     * when the text goes over the limit.
     */
    int start;
    int stop;
    /**
     * The disputes currently backing the screen. initView and every click handler read the entry
     * at position.
     */
    ArrayList<UserInfo> userInfo_list;
    /**
     * Used both as the request code when opening the comment screen and as the result code that
     * onActivityResult requires before re-fetching.
     */
    public static int TOCNNENT = 1;
    /**
     * Cleared once this user's vote has been accepted, so the confirm button refuses a second
     * submission while the activity stays open.
     */
    boolean CANjoin_myself = true;
    /**
     * Set once this user's vote has been accepted. After that, leaving no longer posts the cancel
     * request and simply returns result 2.
     */
    boolean ArrayJudg = false;
    /**
     * All three endpoints are built when the activity object is constructed, so they use whatever
     * host UserInformation holds at that moment.
     */
    String url_jionAgree = "http://" + UserInformation.getInstance().getUrl() + "/QaApi/Questions/joinArbitration.do";
    String rl_signquestion = "http://" + UserInformation.getInstance().getUrl() + "/QaApi/Questions/getDisputeInfo.do";
    String rl_cancelJudge = "http://" + UserInformation.getInstance().getUrl() + "/QaApi/Questions/cancelJudge.do";
    /**
     * Reused across refreshes. It is cleared at the start of each code 0 parse and then filled
     * with every parsed dispute.
     */
    ArrayList<UserInfo> arrayList_new = new ArrayList<>();

    /**
     * Routes a network reply by the request code passed to NoteVolley.postnum. Code 0 is a
     * refreshed dispute page, code 1 an accepted vote, and code 99 an acknowledged cancel. The
     * code 100 request sent from onCreate reaches only the first print.
     */
    @Override
    public void doRespnse(String response, int code) {
        System.out.println("参与评论的结果是----");
        if (code == 0) {
            this.arrayList_new.clear();
            // The response body is parsed into JSON. Every lookup below throws JSONException when
            // a required key is missing or has the wrong type, and that ends the loop at the
            // catch.
            JSONObject jsonObject = new NoteVolley().changetojson(response);
            System.out.println("正在仲裁的数据返回的是" + jsonObject);
            try {
                // Disputes are read from Response.momentList. Each element yields one UserInfo in
                // arrayList_new.
                JSONArray momenlist = jsonObject.getJSONObject("Response").getJSONArray("momentList");
                // Reset on every refresh. Only disputes whose judgeComments array is non-empty are
                // added to it, further down.
                this.list_all = new ArrayList<>();
                for (int i = 0; i < momenlist.length(); i++) {
                    UserInfo userInfo_new = new UserInfo();
                    System.out.println("很关键的1---------------");
                    ArrayList arr_Uuid = new ArrayList();
                    ArrayList arr_Type = new ArrayList();
                    ArrayList<ArrayList> pinglun_All = new ArrayList<>();
                    ArrayList<ArrayList> pinglunTime_All = new ArrayList<>();
                    ArrayList<ArrayList> pinglunHead_All = new ArrayList<>();
                    ArrayList<ArrayList> pinlunNicheng_All = new ArrayList<>();
                    ArrayList<ArrayList> pinlunType_All = new ArrayList<>();
                    ArrayList pinlunGrade_All = new ArrayList();
                    ArrayList<Integer> arr_number = new ArrayList<>();
                    ArrayList<String> arr_heard = new ArrayList<>();
                    ArrayList arr_pinlun = new ArrayList();
                    ArrayList arr_heard_new = new ArrayList();
                    ArrayList arr_name = new ArrayList();
                    // This local list shadows the agreeWho field. Inside this loop it collects one
                    // side label per judge comment.
                    ArrayList agreeWho = new ArrayList();
                    ArrayList pinlun_ID = new ArrayList();
                    // Answer id, albcqlId, creation time and the question's content, reward,
                    // subject and grade all come from answerInfo and its nested question object.
                    userInfo_new.setQuestionId(momenlist.getJSONObject(i).getJSONObject("answerInfo").getString("id"));
                    userInfo_new.setAlbc(momenlist.getJSONObject(i).getJSONObject("answerInfo").getString("albcqlId"));
                    userInfo_new.setCreateTime(momenlist.getJSONObject(i).getJSONObject("answerInfo").getString("createdTime"));
                    userInfo_new.setQuestionsContents(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getString("questionsContents"));
                    userInfo_new.setRewardAmount(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getString("rewardAmount"));
                    userInfo_new.setQuestionSubject(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getString("questionSubject"));
                    userInfo_new.setQuestionGrade(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getString("questionGrade"));
                    // When disputeReason is null or absent, a fixed placeholder text is stored
                    // instead, so the reason is never null.
                    if (!momenlist.getJSONObject(i).isNull("disputeReason")) {
                        userInfo_new.setDisputeReason(momenlist.getJSONObject(i).getString("disputeReason"));
                    } else {
                        userInfo_new.setDisputeReason("没有纠纷原因");
                    }
                    ArrayList arrayList = new ArrayList();
                    // The judge value is first read as a string only to test for emptiness. It is
                    // then read again as an array, and each entry is copied, so a non-empty value
                    // that is not an array throws.
                    String judge = momenlist.getJSONObject(i).getString("judge");
                    if (judge.length() != 0) {
                        System.out.println("这里可以参与仲裁的" + judge + momenlist.getJSONObject(i).getJSONArray("judge"));
                        for (int xx = 0; xx < momenlist.getJSONObject(i).getJSONArray("judge").length(); xx++) {
                            System.out.println("听陈好难的" + momenlist.getJSONObject(i).getJSONArray("judge").get(xx));
                            arrayList.add(momenlist.getJSONObject(i).getJSONArray("judge").get(xx));
                        }
                    }
                    // The copied judge entries become the allowed-judge list. initView compares
                    // each entry with the current user id, and an empty list means nobody is shown
                    // the vote prompts.
                    userInfo_new.setCanJudge(arrayList);
                    // Stored as a decimal string, for example "2" when two judges have commented.
                    userInfo_new.setJudgeCommentsall(momenlist.getJSONObject(i).getJSONArray("judgeComments").length() + "");
                    // Attachments are classified by count and type. A single type 1 gives
                    // photo-only type "1", and a single type 2 gives voice-only type "2". Exactly
                    // two give type "3", with each element filling its own slot. For example,
                    // [{type:2},{type:1}] sets the voice from the first and the photo from the
                    // second. Three or more leave every attachment field unset.
                    if (momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getJSONArray("attrs").length() != 0) {
                        JSONArray jsonArray = momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getJSONArray("attrs");
                        int k = 0;
                        while (k < jsonArray.length()) {
                            JSONObject attrs_item = jsonArray.getJSONObject(k);
                            if (jsonArray.length() == 1 && attrs_item.getInt("type") == 1) {
                                userInfo_new.setAttrsVPhoto(attrs_item.getString("url"));
                                userInfo_new.setAttrsVoice("");
                                userInfo_new.setAttrsType("1");
                            } else if (jsonArray.length() == 1 && attrs_item.getInt("type") == 2) {
                                userInfo_new.setAttrsVPhoto("");
                                userInfo_new.setAttrsVoice(attrs_item.getString("url"));
                                userInfo_new.setAttrsType("2");
                            } else if (jsonArray.length() == 2) {
                                userInfo_new.setAttrsType("3");
                                if (attrs_item.getInt("type") == 1) {
                                    userInfo_new.setAttrsVPhoto(attrs_item.getString("url"));
                                    System.out.println("解析附件有图片的是" + attrs_item.getString("url"));
                                } else if (attrs_item.getInt("type") == 2) {
                                    userInfo_new.setAttrsVoice(attrs_item.getString("url"));
                                    System.out.println("解析附件有声音的是" + attrs_item.getString("url"));
                                }
                            }
                            k++;
                        }
                    }
                    // Each judge comment x appends exactly one entry to the head, uuid, type and
                    // name lists. The content, side-label, id and reply-count lists are appended
                    // only when vote is "1" or "2". initView and createViewComment read all of
                    // them at the same index.
                    if (momenlist.getJSONObject(i).getJSONArray("judgeComments").length() != 0) {
                        System.out.println("这里有几个法官" + momenlist.getJSONObject(i).getJSONArray("judgeComments").length());
                        for (int x = 0; x < momenlist.getJSONObject(i).getJSONArray("judgeComments").length(); x++) {
                            ArrayList pinglunTime_One = new ArrayList();
                            ArrayList pinglunHead_One = new ArrayList();
                            ArrayList pinlunNicheng_One = new ArrayList();
                            ArrayList pinlunGrade_One = new ArrayList();
                            ArrayList pinlunType_One = new ArrayList();
                            // A judge's avatar URL is getAliYAddress plus headPortrait. A null
                            // memberInfo, or a null headPortrait inside the nested memberInfo,
                            // stores an empty string, which createViewComment skips.
                            if (!momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).isNull("memberInfo") && !momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONObject("memberInfo").getJSONObject("memberInfo").isNull("headPortrait")) {
                                arr_heard_new.add(UserInformation.getInstance().getAliYAddress() + momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONObject("memberInfo").getJSONObject("memberInfo").getString("headPortrait"));
                            } else {
                                arr_heard_new.add("");
                            }
                            userInfo_new.setArr_heard(arr_heard_new);
                            // The uuid is kept only when the outer memberInfo exists and its
                            // memberType is not null; otherwise an empty string holds the place.
                            // The confirm button later scans these ids to stop a second vote by
                            // the same member.
                            if (!momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).isNull("memberInfo") && !momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONObject("memberInfo").isNull("memberType")) {
                                arr_Uuid.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONObject("memberInfo").getString("memberUuid"));
                            } else {
                                arr_Uuid.add("");
                            }
                            userInfo_new.setArr_Uuid(arr_Uuid);
                            if (!momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).isNull("memberInfo") && !momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONObject("memberInfo").isNull("memberType")) {
                                arr_Type.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONObject("memberInfo").getString("memberType"));
                            } else {
                                arr_Type.add("");
                            }
                            userInfo_new.setArr_type(arr_Type);
                            // A null memberInfo stores the fixed anonymous name, and
                            // createViewComment shows it as the commenter name.
                            if (!momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).isNull("memberInfo")) {
                                arr_name.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONObject("memberInfo").getJSONObject("memberInfo").getString("memberName"));
                            } else {
                                arr_name.add("匿名");
                            }
                            userInfo_new.setName_pinlun(arr_name);
                            // Vote "1" records the student-side label and vote "2" the
                            // teacher-side label. In both cases the reply count stored is the
                            // length of that judge's memberComments array.
                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getString("vote").equals("1")) {
                                arr_pinlun.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getString("content"));
                                userInfo_new.setContent_pinlun(arr_pinlun);
                                agreeWho.add("赞成学生");
                                userInfo_new.setAgrrrWho(agreeWho);
                                pinlun_ID.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getString("id"));
                                userInfo_new.setAgree_ID(pinlun_ID);
                                arr_number.add(Integer.valueOf(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length()));
                                userInfo_new.setArr_number(arr_number);
                            } else if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getString("vote").equals("2")) {
                                arr_pinlun.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getString("content"));
                                userInfo_new.setContent_pinlun(arr_pinlun);
                                agreeWho.add("赞成老师");
                                userInfo_new.setAgrrrWho(agreeWho);
                                pinlun_ID.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getString("id"));
                                userInfo_new.setAgree_ID(pinlun_ID);
                                arr_number.add(Integer.valueOf(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length()));
                                userInfo_new.setArr_number(arr_number);
                            }
                            System.out.println("每位法官有几个拼论" + momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length());
                            // Reply texts for this judge are gathered into their own inner list. A
                            // judge with no replies yields an empty inner list here, while the
                            // time, head, name, type and grade inner lists each get one
                            // placeholder entry.
                            ArrayList pinlun_One = new ArrayList();
                            for (int t = 0; t < momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length(); t++) {
                                System.out.println("这里执行了-----------------" + momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length());
                                if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length() == 0) {
                                    pinlun_One.add("");
                                } else if (!momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).isNull("content")) {
                                    pinlun_One.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getString("content"));
                                } else {
                                    pinlun_One.add("");
                                }
                            }
                            pinglun_All.add(pinlun_One);
                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length() == 0) {
                                pinglunTime_One.add("");
                            } else {
                                for (int t = 0; t < momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length(); t++) {
                                    // Reply creation times are read without a null check, so each
                                    // reply must carry createdTime.
                                    pinglunTime_One.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getString("createdTime"));
                                }
                            }
                            pinglunTime_All.add(pinglunTime_One);
                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length() == 0) {
                                pinglunHead_One.add("");
                            } else {
                                for (int t = 0; t < momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length(); t++) {
                                    // Reply avatars are stored as raw headPortrait values, without
                                    // the getAliYAddress prefix that judge avatars get.
                                    if (!momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).isNull("memberInfo") && !momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getJSONObject("memberInfo").getJSONObject("memberInfo").isNull("headPortrait")) {
                                        pinglunHead_One.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getJSONObject("memberInfo").getJSONObject("memberInfo").getString("headPortrait"));
                                    } else {
                                        pinglunHead_One.add("");
                                    }
                                }
                            }
                            pinglunHead_All.add(pinglunHead_One);
                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length() == 0) {
                                pinlunNicheng_One.add("");
                            } else {
                                for (int t = 0; t < momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length(); t++) {
                                    if (!momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).isNull("memberInfo")) {
                                        pinlunNicheng_One.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getJSONObject("memberInfo").getJSONObject("memberInfo").getString("memberName"));
                                    } else {
                                        pinlunNicheng_One.add("");
                                    }
                                }
                            }
                            pinlunNicheng_All.add(pinlunNicheng_One);
                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length() == 0) {
                                pinlunType_One.add("");
                                System.out.println("省份代号是888888");
                            } else {
                                for (int t = 0; t < momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length(); t++) {
                                    if (!momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).isNull("memberInfo")) {
                                        pinlunType_One.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getJSONObject("memberInfo").getJSONObject("memberInfo").getString("memberType"));
                                    } else {
                                        pinlunType_One.add("");
                                    }
                                }
                            }
                            pinlunType_All.add(pinlunType_One);
                            // When a reply's memberInfo is missing, its grade placeholder is a
                            // single space rather than an empty string.
                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length() == 0) {
                                pinlunGrade_One.add("");
                            } else {
                                for (int t = 0; t < momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length(); t++) {
                                    if (!momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).isNull("memberInfo") && !momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getJSONObject("memberInfo").isNull("memberInfo")) {
                                        pinlunGrade_One.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getJSONObject("memberInfo").getJSONObject("memberInfo").getString("memberLevel"));
                                    } else {
                                        pinlunGrade_One.add(" ");
                                    }
                                }
                            }
                            pinlunGrade_All.add(pinlunGrade_One);
                        }
                        // Every outer list below holds one inner list per judge comment, in
                        // judgeComments order, so index x matches the judge-level lists above.
                        userInfo_new.setPinlun_Pinlun(pinglun_All);
                        userInfo_new.setPinlun_pinlun_grade(pinlunGrade_All);
                        userInfo_new.setPinlun_pinlin_time(pinglunTime_All);
                        userInfo_new.setPinlun_pinlin_heard(pinglunHead_All);
                        userInfo_new.setPinlun_pinlun_name(pinlunNicheng_All);
                        userInfo_new.setPinlun_pinlun_type(pinlunType_All);
                        // Only disputes that reached this branch, that is those with judge
                        // comments, are added to list_all.
                        this.list_all.add(userInfo_new);
                    }
                    // The prosecution value and both vote tallies are stored as strings. initView
                    // later converts stuVotes and teaVotes with Integer.valueOf to decide how many
                    // icons to draw.
                    userInfo_new.setProsecution(momenlist.getJSONObject(i).getString("prosecution"));
                    System.out.println("谁发起纠纷的：" + momenlist.getJSONObject(i).getString("prosecution"));
                    userInfo_new.setAgreeStu(momenlist.getJSONObject(i).getString("stuVotes"));
                    System.out.println("谁发起纠纷的--x：" + momenlist.getJSONObject(i).getString("stuVotes"));
                    userInfo_new.setAgreeTea(momenlist.getJSONObject(i).getString("teaVotes"));
                    // Teacher and student names and levels are read without null checks, so
                    // answerInfo must contain teacher.memberInfo and question.student.memberInfo.
                    userInfo_new.setTeacherNmae(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("teacher").getJSONObject("memberInfo").getString("memberName"));
                    userInfo_new.setStudentName(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getJSONObject("student").getJSONObject("memberInfo").getString("memberName"));
                    userInfo_new.setTeacherGrade(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("teacher").getJSONObject("memberInfo").getString("memberLevel"));
                    userInfo_new.setStudentGrade(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getJSONObject("student").getJSONObject("memberInfo").getString("memberLevel"));
                    // Teacher and student avatars are stored raw, with an empty string for a null
                    // value. initView adds the getAliYAddress prefix when it displays them.
                    if (!momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("teacher").getJSONObject("memberInfo").isNull("headPortrait")) {
                        userInfo_new.setTeacher_heard(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("teacher").getJSONObject("memberInfo").getString("headPortrait"));
                        System.out.println("这里的头像");
                    } else {
                        userInfo_new.setTeacher_heard("");
                        System.out.println("这里的头像");
                    }
                    if (!momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getJSONObject("student").getJSONObject("memberInfo").isNull("headPortrait")) {
                        userInfo_new.setStudentHeard(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getJSONObject("student").getJSONObject("memberInfo").getString("headPortrait"));
                        System.out.println("这里的头像");
                    } else {
                        userInfo_new.setStudentHeard("");
                        System.out.println("这里的头像");
                    }
                    // Every successfully parsed dispute is kept here, whether or not it has judge
                    // comments, so indexes match the refreshed page.
                    this.arrayList_new.add(userInfo_new);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Looks for the question currently on screen in the refreshed page. On a match the
            // screen switches to the new list and index, clears the old comment rows and redraws.
            // For example, if the shown question now sits at index 1, position becomes 1. With no
            // match the screen is left as it was.
            for (int i = 0; i < this.arrayList_new.size(); i++) {
                if (this.arrayList_new.get(i).getQuestionId().equals(this.userInfo_list.get(this.position).getQuestionId())) {
                    System.out.println("找到了 草泥马====" + i);
                    this.userInfo_list = new ArrayList<>(this.arrayList_new);
                    this.position = i;
                    this.layout_comment_aritration.removeAllViews();
                    initView();
                }
            }
        } else if (code == 1) {
            System.out.println("参与评论的结果是----");
            if (this.agreeWho.equals("teacher")) {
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
            this.dialog1.cancel();
            // A one-element list shaped like a parsed dispute, so that createViewComment can read
            // index 0 of each list. The avatar comes from the user's stored head picture and the
            // name from the nickname.
            ArrayList<UserInfo> about = new ArrayList<>();
            UserInfo userInfo = new UserInfo();
            ArrayList arr_heard = new ArrayList();
            arr_heard.add(UserInformation.getInstance().getAliYAddress() + UserInformation.getInstance().getHeadPic());
            userInfo.setArr_heard(arr_heard);
            ArrayList nicheng = new ArrayList();
            nicheng.add(UserInformation.getInstance().getNickName());
            userInfo.setName_pinlun(nicheng);
            ArrayList agreewho = new ArrayList();
            if (this.agreeWho.equals("student")) {
                agreewho.add("赞成学生");
                userInfo.setAgrrrWho(agreewho);
            } else {
                agreewho.add("赞成老师");
                userInfo.setAgrrrWho(agreewho);
            }
            ArrayList pinlun_content = new ArrayList();
            // The Editable itself is stored. createViewComment turns it into text by concatenating
            // it with an empty string.
            pinlun_content.add(this.et_comment_dialog.getText());
            userInfo.setContent_pinlun(pinlun_content);
            ArrayList pinlunnumber_content = new ArrayList();
            // A new comment starts with zero replies, and type "1" makes the row show the student
            // badge.
            pinlunnumber_content.add("0");
            userInfo.setArr_number(pinlunnumber_content);
            ArrayList arrtept = new ArrayList();
            arrtept.add("1");
            userInfo.setArr_type(arrtept);
            about.add(userInfo);
            // Called with click false, so the new row gets no click listener and a toast is shown.
            createViewComment(about, 0, 0, false);
            // These two flags block a second submission and stop the cancel request when the user
            // leaves.
            this.CANjoin_myself = false;
            this.ArrayJudg = true;
        } else if (code == 99) {
            setResult(2, getIntent());
            finish();
        }
    }

    /**
     * Loads the extras, draws the screen from the passed list, and fetches dispute details when
     * flag is false. The "list" extra must hold an entry at the parsed "position". A missing or
     * non-numeric "position" string throws NumberFormatException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aritration_side_listen);
        this.mImageLoader = ImageLoaderCompat.getInstance(this);
        this.mOptions = ImageLoaderCompat.getOptions();
        this.userInfo_list = (ArrayList) getIntent().getSerializableExtra("list");
        this.position = Integer.valueOf(getIntent().getStringExtra("position")).intValue();
        this.flag = Boolean.valueOf(getIntent().getStringExtra("flag")).booleanValue();
        this.currentPage_ing = getIntent().getStringExtra("currentPage_ing");
        this.list_all = (ArrayList) getIntent().getSerializableExtra("list_all");
        this.pageSize_ing = getIntent().getStringExtra("pageSize_ing");
        System.out.println("这道题的id是：" + this.userInfo_list.get(this.position).getQuestionId());
        // initView runs before any network reply, so the first render uses the list exactly as it
        // was passed in.
        initView();
        if (!this.flag) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("memberUuid", UserInformation.getInstance().getUserId());
            hashMap.put("questionId", this.userInfo_list.get(this.position).getQuestionId());
            // Sent with request code 100. doRespnse has no branch for that code, so the details
            // reply only triggers the opening print.
            NoteVolley.postnum(this.rl_signquestion, this, this, hashMap, 100);
        }
    }

    /**
     * Back mirrors the exit button in three cases. Browsing with flag set returns result 1. A user
     * who may judge but has not voted triggers a cancel request and stays open until the code 99
     * reply. Everyone else returns result 2. Back is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.flag) {
                setResult(1, getIntent());
                finish();
            } else if (!this.ArrayJudg && this.canJudge) {
                // Repeats the test of the enclosing branch, so the request is always sent whenever
                // this branch is reached.
                if (!this.ArrayJudg && this.canJudge) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("memberUuid", UserInformation.getInstance().getUserId());
                    hashMap.put("questionId", this.userInfo_list.get(this.position).getQuestionId());
                    NoteVolley.postnum(this.rl_cancelJudge, this, this, hashMap, 99);
                }
            } else {
                setResult(2, getIntent());
                finish();
            }
        }
        // Returning true for back keeps the system from finishing the activity itself. Other keys
        // go to the default handler.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void initView() {
        // the current user may judge when listed among the allowed judges
        for (int x = 0; x < this.userInfo_list.get(this.position).getCanJudge().size(); x++) {
            System.out.println("可以参加仲裁的uuid" + this.userInfo_list.get(this.position).getCanJudge().get(x));
            // A non-matching id sets canJudge false, and a match sets it true and stops the loop,
            // so the result is true exactly when some entry equals the user id. An empty list
            // leaves the previous value, which is false on the first call.
            if (!this.userInfo_list.get(this.position).getCanJudge().get(x).equals(UserInformation.getInstance().getUserId())) {
                this.canJudge = false;
            } else {
                this.canJudge = true;
                break;
            }
        }
        RoundImageView aritration_head_student = (RoundImageView) findViewById(R.id.aritration_head_student);
        RoundImageView aritration_head_teacher = (RoundImageView) findViewById(R.id.aritration_head_teacher);
        // Avatars are loaded from getAliYAddress plus the stored path. Only a null path skips
        // loading.
        if (this.userInfo_list.get(this.position).getStudentHeard() != null) {
            this.mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress() + this.userInfo_list.get(this.position).getStudentHeard(), aritration_head_student, this.mOptions);
        }
        if (this.userInfo_list.get(this.position).getTeacher_heard() != null) {
            this.mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress() + this.userInfo_list.get(this.position).getTeacher_heard(), aritration_head_teacher, this.mOptions);
        }
        TextView agreeteacher_qiang = (TextView) findViewById(R.id.agreeteacher_qiang);
        // Visibility 0 is VISIBLE and 8 is GONE. Both prompts follow canJudge.
        if (this.canJudge) {
            agreeteacher_qiang.setVisibility(0);
        } else {
            agreeteacher_qiang.setVisibility(8);
        }
        TextView agreestudentr_qiang = (TextView) findViewById(R.id.agreestudentr_qiang);
        if (this.canJudge) {
            agreestudentr_qiang.setVisibility(0);
        } else {
            agreestudentr_qiang.setVisibility(8);
        }
        TextView question_gard_subject = (TextView) findViewById(R.id.question_gard_subject);
        // Rendered as bracketed grade and subject followed by the question text. For example,
        // grade "G3" with subject "Math" gives the bracketed pair "G3Math" before the content.
        question_gard_subject.setText("【" + this.userInfo_list.get(this.position).getQuestionGrade() + this.userInfo_list.get(this.position).getQuestionSubject() + "】" + this.userInfo_list.get(this.position).getQuestionsContents());
        TextView amount_abriat = (TextView) findViewById(R.id.amount_abriat);
        amount_abriat.setText(this.userInfo_list.get(this.position).getRewardAmount());
        ImageButton imagebtn_exit_arbitration = (ImageButton) findViewById(R.id.imagebtn_exit_arbitration_sidelisten);
        // Uses the same three-way exit logic as onKeyDown's back handling.
        imagebtn_exit_arbitration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AritrationSideListen.this.flag) {
                    AritrationSideListen.this.setResult(1, AritrationSideListen.this.getIntent());
                    AritrationSideListen.this.finish();
                } else if (!AritrationSideListen.this.ArrayJudg && AritrationSideListen.this.canJudge) {
                    if (!AritrationSideListen.this.ArrayJudg && AritrationSideListen.this.canJudge) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("memberUuid", UserInformation.getInstance().getUserId());
                        hashMap.put("questionId", AritrationSideListen.this.userInfo_list.get(AritrationSideListen.this.position).getQuestionId());
                        NoteVolley.postnum(AritrationSideListen.this.rl_cancelJudge, AritrationSideListen.this, AritrationSideListen.this, hashMap, 99);
                    }
                } else {
                    AritrationSideListen.this.setResult(2, AritrationSideListen.this.getIntent());
                    AritrationSideListen.this.finish();
                }
            }
        });
        this.layout_comment_aritration = (LinearLayout) findViewById(R.id.layout_comment_aritration);
        LinearLayout layout_details_arbitration = (LinearLayout) findViewById(R.id.layout_details_arbitration);
        // Opens the details screen with the whole UserInfo for the dispute currently shown.
        layout_details_arbitration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("userInfo", AritrationSideListen.this.userInfo_list.get(AritrationSideListen.this.position));
                AritrationSideListen.this.startActivity(intent.setClass(AritrationSideListen.this, AritrationDetailsActivity.class));
            }
        });
        ImageButton imagebtn_xuesheng_arbiration = (ImageButton) findViewById(R.id.imagebtn_xuesheng_arbiration);
        // Voting for the student is allowed only when flag is false and the user is an allowed
        // judge. A fresh dialog is built on every tap. agreeWho is set after show(), which still
        // comes before the user can press confirm.
        imagebtn_xuesheng_arbiration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AritrationSideListen.this.flag && AritrationSideListen.this.canJudge) {
                    AritrationSideListen.this.createDialog(false);
                    AritrationSideListen.this.dialog1.show();
                    AritrationSideListen.this.agreeWho = "student";
                    return;
                }
                System.out.println("从右边进入的,或者没得资格");
            }
        });
        ImageButton imagebtn_laoshi_arbitration = (ImageButton) findViewById(R.id.imagebtn_laoshi_arbitration);
        imagebtn_laoshi_arbitration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AritrationSideListen.this.flag && AritrationSideListen.this.canJudge) {
                    AritrationSideListen.this.createDialog(true);
                    AritrationSideListen.this.dialog1.show();
                    AritrationSideListen.this.agreeWho = "teacher";
                    return;
                }
                System.out.println("从右边进入的，或者没得资格");
            }
        });
        // Cleared first so that a redraw from doRespnse does not duplicate icons, then filled with
        // one icon per student vote. For example, stuVotes "3" draws three icons. A non-numeric
        // tally throws NumberFormatException.
        LinearLayout zhanchenngxuesheng = (LinearLayout) findViewById(R.id.zhanchenngxuesheng);
        zhanchenngxuesheng.removeAllViews();
        if (this.userInfo_list.get(this.position).getAgreeStu() != null) {
            for (int a = 0; a < Integer.valueOf(this.userInfo_list.get(this.position).getAgreeStu()).intValue(); a++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.mipmap.xuesheng);
                zhanchenngxuesheng.addView(imageView);
            }
        }
        // Same rule for the teacher column, driven by teaVotes.
        LinearLayout zhanchenglaoshi = (LinearLayout) findViewById(R.id.zhanchenglaoshi);
        zhanchenglaoshi.removeAllViews();
        if (this.userInfo_list.get(this.position).getAgreeTea() != null) {
            for (int a = 0; a < Integer.valueOf(this.userInfo_list.get(this.position).getAgreeTea()).intValue(); a++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.mipmap.laoshi);
                zhanchenglaoshi.addView(imageView);
            }
        }
        // One comment row per judge avatar entry. All rows go into layout_comment_aritration,
        // which doRespnse empties before calling initView again.
        if (this.userInfo_list.get(this.position).getArr_heard() != null) {
            for (int a = 0; a < this.userInfo_list.get(this.position).getArr_heard().size(); a++) {
                System.out.println("about---" + this.userInfo_list.get(this.position).getArr_heard().size());
                createViewComment(this.userInfo_list, this.position, a);
            }
        }
    }

    /**
     * Inflates the vote dialog, sizes it to the full screen width with height 310, and wires a
     * character counter and the confirm and cancel buttons. Each call replaces dialog1 and
     * et_comment_dialog, so the handlers always refer to the latest dialog.
     */
    public void createDialog(boolean statusFlag) {
        View view = getLayoutInflater().inflate(R.layout.arbitration_dialog, null, false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        this.dialog1 = new MyDialog1(this, screenWidth, 310, view, R.style.dialog);
        this.et_comment_dialog = (EditText) view.findViewById(R.id.et_comment_dialog);
        final TextView theNumber = (TextView) view.findViewById(R.id.theNumber);
        TextView view1 = (TextView) view.findViewById(R.id.allNumber);
        this.et_comment_dialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AritrationSideListen.this.charSequence = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AritrationSideListen.this.start = AritrationSideListen.this.et_comment_dialog.getSelectionStart();
                AritrationSideListen.this.stop = AritrationSideListen.this.et_comment_dialog.getSelectionEnd();
                theNumber.setText("" + AritrationSideListen.this.charSequence.length());
                if (AritrationSideListen.this.charSequence.length() > 200) {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(AritrationSideListen.this, "你输入的字数已经超过了限制！", 0).show();
                    s.delete(AritrationSideListen.this.start - 1, AritrationSideListen.this.stop);
                    int tempSelection = AritrationSideListen.this.start;
                    AritrationSideListen.this.et_comment_dialog.setText(s);
                    AritrationSideListen.this.et_comment_dialog.setSelection(tempSelection);
                }
            }
        });
        Button sure = (Button) view.findViewById(R.id.btn_sure_dialog);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean canjoin = true;
                if (AritrationSideListen.this.userInfo_list.get(AritrationSideListen.this.position).getArr_Uuid() != null) {
                    System.out.println("=====>>>" + AritrationSideListen.this.userInfo_list.get(AritrationSideListen.this.position).getArr_Uuid().size());
                    for (int a = 0; a < AritrationSideListen.this.userInfo_list.get(AritrationSideListen.this.position).getArr_Uuid().size(); a++) {
                        if (UserInformation.getInstance().getUserId().equals(AritrationSideListen.this.userInfo_list.get(AritrationSideListen.this.position).getArr_Uuid().get(a))) {
                            canjoin = false;
                        }
                    }
                }
                if (AritrationSideListen.this.et_comment_dialog.getText().length() == 0 || !canjoin || !AritrationSideListen.this.CANjoin_myself) {
                    Toast.makeText(AritrationSideListen.this, "请输入完整的仲裁信息,或者你已经参加过仲裁", 0).show();
                    return;
                }
                HashMap hashMap = new HashMap();
                hashMap.put("questionId", AritrationSideListen.this.userInfo_list.get(AritrationSideListen.this.position).getQuestionId());
                // The "student" side is sent as vote "1" and any other value as "2". This matches
                // how doRespnse maps votes to side labels when parsing.
                if (AritrationSideListen.this.agreeWho.equals("student")) {
                    hashMap.put("vote", "1");
                } else {
                    hashMap.put("vote", "2");
                }
                hashMap.put("memberUuid", UserInformation.getInstance().getUserId() + "");
                hashMap.put("judgeComment", AritrationSideListen.this.et_comment_dialog.getText() + "");
                System.out.println("提交拼论的集合" + hashMap);
                NoteVolley.postnum(AritrationSideListen.this.url_jionAgree, AritrationSideListen.this, AritrationSideListen.this, hashMap, 1);
            }
        });
        Button cannel = (Button) view.findViewById(R.id.btn_cannel_dialog);
        cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AritrationSideListen.this.dialog1.cancel();
            }
        });
    }

    /**
     * Builds one comment row from entry i of about.get(position) and appends it to the comment
     * container. It returns the same view. Each per-judge list (reply count, avatar, type, side
     * label, content) must have an element at i. An empty name list shows the anonymous name
     * instead.
     */
    private View createViewComment(final ArrayList<UserInfo> about, final int position, final int i) {
        View view = getLayoutInflater().inflate(R.layout.aritration_comment_view, null, false);
        TextView pinlun_pinlun_number = (TextView) view.findViewById(R.id.pinlun_pinlun_number);
        pinlun_pinlun_number.setText(about.get(position).getArr_number().get(i) + "");
        ImageView iv_headicon_comment_view = (ImageView) view.findViewById(R.id.iv_headicon_comment_view);
        MyTools myTools = new MyTools();
        // Only a non-null, non-empty avatar string is loaded. The empty placeholders written
        // during parsing leave the default image.
        if (about.get(position).getArr_heard().get(i) != null && about.get(position).getArr_heard().get(i).toString().length() != 0) {
            System.out.println("about---" + about.get(position).getArr_heard().get(i));
            myTools.setUrlImageToImageViewForUniversalImageLoader(this, about.get(position).getArr_heard().get(i) + "", iv_headicon_comment_view);
        }
        TextView tv_nickname_comment_view = (TextView) view.findViewById(R.id.tv_nickname_comment_view);
        if (about.get(position).getName_pinlun().size() != 0) {
            tv_nickname_comment_view.setText(about.get(position).getName_pinlun().get(i) + "");
        } else {
            tv_nickname_comment_view.setText("匿名");
        }
        TextView iv_metal_comment_view = (TextView) view.findViewById(R.id.iv_metal_comment_view);
        // Type "1" shows the student badge, and any other value, including an empty placeholder,
        // shows the teacher badge.
        if ("1".equals(about.get(position).getArr_type().get(i))) {
            iv_metal_comment_view.setText("学生");
        } else {
            iv_metal_comment_view.setText("教师");
        }
        TextView tv_status_comment_view = (TextView) view.findViewById(R.id.tv_status_comment_view);
        // A teacher-side label gets yellow text. Anything else is shown as the student-side label
        // in green.
        if ((about.get(position).getAgrrrWho().get(i) + "").equals("赞成老师")) {
            tv_status_comment_view.setText("赞成老师");
            tv_status_comment_view.setTextColor(tv_status_comment_view.getResources().getColor(R.color.text_yello));
        } else {
            tv_status_comment_view.setText("赞成学生");
            tv_status_comment_view.setTextColor(tv_status_comment_view.getResources().getColor(R.color.text_green));
        }
        TextView tv_content_comment_view = (TextView) view.findViewById(R.id.tv_content_comment_view);
        tv_content_comment_view.setText(about.get(position).getContent_pinlun().get(i) + "");
        LinearLayout layoutComment = (LinearLayout) view.findViewById(R.id.layoutComment);
        // Opens the comment screen for this judge comment and waits for a result with TOCNNENT.
        // The extra keys "positoin" and "falg" are spelled as the receiving screen reads them, and
        // "falg" carries "Sider" here.
        layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("positoin", position + "");
                intent.putExtra("list", about);
                intent.putExtra("i", i + "");
                intent.putExtra("list_all", AritrationSideListen.this.list_all);
                intent.putExtra("falg", "Sider");
                intent.setClass(AritrationSideListen.this, Comment_Coment_Activity.class);
                AritrationSideListen.this.startActivityForResult(intent, AritrationSideListen.TOCNNENT);
                System.out.println("跳转过去了");
            }
        });
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The margins add 20 pixels above and 10
        // below each row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(0, 20, 0, 10);
        view.setLayoutParams(layoutParams);
        this.layout_comment_aritration.addView(view);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TOCNNENT && resultCode == TOCNNENT && this.flag) {
            String ur_ComDisput = "http://" + UserInformation.getInstance().getUrl() + "/QaApi/Questions/queryDispute.do";
            HashMap hashMap = new HashMap();
            hashMap.put("currentPage", "" + this.currentPage_ing);
            hashMap.put("pageSize", "" + this.pageSize_ing);
            NoteVolley.postnum(ur_ComDisput, this, this, hashMap, 0);
            System.out.println("重新获取数据的参数" + hashMap + "--------" + ur_ComDisput);
        } else if (requestCode == TOCNNENT && resultCode == TOCNNENT && !this.flag) {
            String ur_ComDisput = "http://" + UserInformation.getInstance().getUrl() + "/QaApi/Questions/queryCompleteDispute.do";
            HashMap hashMap = new HashMap();
            hashMap.put("currentPage", "" + this.currentPage_ing);
            hashMap.put("pageSize", "" + this.pageSize_ing);
            NoteVolley.postnum(ur_ComDisput, this, this, hashMap, 0);
            System.out.println("重新获取数据的参数" + hashMap + "--------" + ur_ComDisput);
        }
    }

    /**
     * Same row construction as the three-argument version, except for the click rule. With click
     * true, the row opens the comment screen without waiting for a result and sends "Aritration"
     * as the "falg" extra. With click false, the row gets no listener and a toast is shown. The
     * only call, from the code 1 branch, passes false.
     */
    private View createViewComment(final ArrayList<UserInfo> about, final int position, final int i, boolean click) {
        View view = getLayoutInflater().inflate(R.layout.aritration_comment_view, null, false);
        TextView pinlun_pinlun_number = (TextView) view.findViewById(R.id.pinlun_pinlun_number);
        pinlun_pinlun_number.setText(about.get(position).getArr_number().get(i) + "");
        ImageView iv_headicon_comment_view = (ImageView) view.findViewById(R.id.iv_headicon_comment_view);
        MyTools myTools = new MyTools();
        if (about.get(position).getArr_heard().get(i) != null && about.get(position).getArr_heard().get(i).toString().length() != 0) {
            System.out.println("about---" + about.get(position).getArr_heard().get(i));
            myTools.setUrlImageToImageViewForUniversalImageLoader(this, about.get(position).getArr_heard().get(i) + "", iv_headicon_comment_view);
        }
        TextView tv_nickname_comment_view = (TextView) view.findViewById(R.id.tv_nickname_comment_view);
        if (about.get(position).getName_pinlun().size() != 0) {
            tv_nickname_comment_view.setText(about.get(position).getName_pinlun().get(i) + "");
        } else {
            tv_nickname_comment_view.setText("匿名");
        }
        TextView iv_metal_comment_view = (TextView) view.findViewById(R.id.iv_metal_comment_view);
        if ("1".equals(about.get(position).getArr_type().get(i))) {
            iv_metal_comment_view.setText("学生");
        } else {
            iv_metal_comment_view.setText("教师");
        }
        TextView tv_status_comment_view = (TextView) view.findViewById(R.id.tv_status_comment_view);
        if ((about.get(position).getAgrrrWho().get(i) + "").equals("赞成老师")) {
            tv_status_comment_view.setText("赞成老师");
            tv_status_comment_view.setTextColor(tv_status_comment_view.getResources().getColor(R.color.text_yello));
        } else {
            tv_status_comment_view.setText("赞成学生");
            tv_status_comment_view.setTextColor(tv_status_comment_view.getResources().getColor(R.color.text_green));
        }
        TextView tv_content_comment_view = (TextView) view.findViewById(R.id.tv_content_comment_view);
        tv_content_comment_view.setText(about.get(position).getContent_pinlun().get(i) + "");
        LinearLayout layoutComment = (LinearLayout) view.findViewById(R.id.layoutComment);
        if (click) {
            layoutComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("positoin", position + "");
                    intent.putExtra("list", about);
                    intent.putExtra("i", i + "");
                    intent.putExtra("list_all", AritrationSideListen.this.list_all);
                    intent.putExtra("falg", "Aritration");
                    intent.setClass(AritrationSideListen.this, Comment_Coment_Activity.class);
                    AritrationSideListen.this.startActivity(intent);
                }
            });
        } else {
            Toast.makeText(this, "你不能对此发表拼论了", 0).show();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(0, 20, 0, 10);
        view.setLayoutParams(layoutParams);
        this.layout_comment_aritration.addView(view);
        return view;
    }
}
