/*
 * Runs a branching character test. The question tree is parsed from the JSON in the Intent's
 * "response" extra, and the root is the question whose PARENTCODE is "0". Each option's ANOPVALUE
 * holds the QUESTIONCODE of the next question. There are two stacked panels: answer() fills the
 * main panel (layoutQuestion), and answer1() fills a sliding copy (layoutQuestion1) after a delay,
 * so that copy still shows the old question while it animates away. Taps on options A, B or C move
 * through the tree until a question with XGTESTTYPE 5 is reached. That final choice is posted with
 * user and device fields, and then the ability test screen opens. getData() must run before
 * answer(), and initView() must run before answer() and answer1(), because they read list1 and
 * write to the views.
 */
package com.obtevan.student.com.homepage.education_guidance;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obtevan.student.R;
import com.obtevan.student.com.homepage.education_guidance.util.MyDialog1;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教育指引性格测试界面
 */

public class EducationGuidanceCharacterTestActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, NoteVolley.willdo {
    private TextView tv_total_questions_educationguidance_character_test;//总共有多少题目
    private TextView tv_progress_educationguidance_caracter_test;//当前题目数
    private LinearLayout layout_cannel_educationguidance_character_test;//取消测试
    private ProgressBar progressBar_educationguidance_character_test;//测试进度条
    /**
     * Touch targets for options A, B and C of the main panel; onTouch tells them apart by view id.
     */
    LinearLayout layoutA;
    LinearLayout layoutB;
    LinearLayout layoutC;
    /**
     * Holds option C of the sliding panel; answer1() hides it together with cutImage1 when the
     * question has only two options.
     */
    LinearLayout layoutC1;
    private TextView tv1_a_educationguidance_character_test;//题A编号
    private TextView tv_a_educationguidance_character_test;//题A答案
    private ImageView iv_a_educationguidance_character_test;//A的图片
    private TextView tv1_b_educationguidance_character_test;//题B编号
    private TextView tv_b_educationguidance_character_test;//题B答案
    private ImageView iv_b_educationguidance_character_test;//B的图片
    private TextView tv1_c_educationguidance_character_test;//题C编号
    private TextView tv_c_educationguidance_character_test;//题C答案
    private ImageView iv_c_educationguidance_character_test;//C的图片
    private TextView tv_question_educationguidance_character_test;//题目描述
    /**
     * Shown and hidden together with layoutC1 in answer1().
     */
    ImageView cutImage1;
    LinearLayout layoutQuestion1;
    private TextView tv_total_questions_educationguidance_character_test1;//总共有多少题目
    private TextView tv_progress_educationguidance_caracter_test1;//当前题目数
    private ProgressBar progressBar_educationguidance_character_test1;//测试进度条
    private TextView tv_question_educationguidance_character_test1;
    private TextView tv1_a_educationguidance_character_test1;//题A编号
    private TextView tv_a_educationguidance_character_test1;//题A答案
    private ImageView iv_a_educationguidance_character_test1;//A的图片
    private TextView tv1_b_educationguidance_character_test1;//题B编号
    private TextView tv_b_educationguidance_character_test1;//题B答案
    private TextView tv1_c_educationguidance_character_test1;//题C编号
    private TextView tv_c_educationguidance_character_test1;//题C答案
    private ImageView iv_c_educationguidance_character_test1;//C的图片
    private ImageView iv_b_educationguidance_character_test1;//B的图片
    /**
     * Number of questions answered by advancing; shown one-based as progress + 1 and sent as
     * counts. The final XGTESTTYPE 5 tap does not raise it.
     */
    private int progress = 0;
    /**
     * Shown and hidden together with layoutC in answer().
     */
    ImageView cutImage;
    /**
     * Seconds since the epoch as text, set once in initView(); paired with endTime in the timer
     * field of the request.
     */
    String startTime;//开始时间
    String endTime;//结束时间
    //要提交的答案
    Map answerSubmitMap;
    /**
     * Each map holds QUESTIONCODE, DESCRIPTION, IMAGEURL, XGTESTTYPE, QUTYPE, PARENTCODE, TITLE,
     * QUESTIONTYPE and OPTIONS, a list of option maps.
     */
    List<Map> list1;//存储题目
    /**
     * Set only by answer(); optionCode() reads its options, so it must be read before answer()
     * replaces it with the next question.
     */
    Map currentQuestion;//当前显示的题目
    /**
     * QUESTIONCODE of the starting question; stays null when no question has PARENTCODE "0", and
     * then nothing is shown.
     */
    String CurrentANOPVALUE;
    String ANOPVALUE1;//选项1的答案
    String ANOPVALUE2;//选项2的答案
    String ANOPVALUE3;//选项3的答案
    LinearLayout layoutQuestion;//A和B的大布局
    private MyDialog1 dialog;
    Intent intent1;
    int width;
    int height;
    /**
     * Built once when the activity object is constructed, from the IP that UserInformation holds
     * at that moment.
     */
    String url = UserInformation.getInstance().getIp()+"/Evaluation/jxrgsubmitanswers.do";
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    Intent intent;
    /**
     * These codes go to NoteVolley.postnum and come back in doRespnse; createRequestMap() also
     * takes them as its flag argument.
     */
    static final int REQUESTCODE_UNFINISH = 0;//未完成
    static final int REQUESTCODE_FINISH = 1;//完成
    static final int CHARACTER_TEST_COMPLETE = 2;
    /**
     * XGTESTTYPE of the question on the main panel; the value 5 marks a question where a tap
     * submits instead of advancing.
     */
    int XGTESTTYPE = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educationguidance_character_test);
        mImageLoader = ImageLoaderCompat.getInstance(this);
        mOptions = ImageLoaderCompat.getOptions();
        //初始化进度数据
        if ("3".equals(UserInformation.getInstance().getMembertype())) {
            proProgress = 24;
        } else {
            proProgress = 15;
        }
        // Order matters: list1 must be filled before answer() searches it, and initView() must
        // bind the views before answer() writes to them.
        getData();//获取数据
        initView();
        if (CurrentANOPVALUE != null) {//有起始题目
            Log.d("EducationGuidanceCharac","CurrentANOPVALUE:"+CurrentANOPVALUE);
            answer(CurrentANOPVALUE);
            // After 200 ms the sliding panel is filled with the same starting question, so both
            // panels match before the first tap.
            new Handler().postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              answer1(CurrentANOPVALUE);
                                          }
                                      }
                    , 200);
        }
    }
    //获取Intent传递过来的数据
    private void getData() {
        // Expects a JSON object with a "Response" array of questions, each with an OPTIONS array.
        String responseText = getIntent().getStringExtra("response");//获取字符串
        list1 = new ArrayList<Map>();
        try {
            JSONObject jsonObject = new JSONObject(responseText);//用JSON解析返回来的字符串
            JSONArray jsonArray = jsonObject.getJSONArray("Response");//获取Response数组
            //循环读取题目
            for (int j = 0; j < jsonArray.length(); j++) {
                Map map1 = new HashMap();
                JSONObject jsonObject1 = jsonArray.getJSONObject(j);//获取每个题目
                map1.put("QUESTIONCODE", jsonObject1.getString("QUESTIONCODE"));//题目编码
                map1.put("DESCRIPTION", jsonObject1.getString("DESCRIPTION"));//描述
                map1.put("IMAGEURL", jsonObject1.getString("IMAGEURL"));
                // getInt throws JSONException when the value is not numeric; the catch below then
                // ends parsing.
                map1.put("XGTESTTYPE", jsonObject1.getInt("XGTESTTYPE"));
                map1.put("QUTYPE", jsonObject1.getString("QUTYPE"));
                map1.put("PARENTCODE", jsonObject1.getString("PARENTCODE"));
                // If more than one question has PARENTCODE "0", the last one wins, because the
                // loop keeps overwriting CurrentANOPVALUE.
                if ("0".equals(jsonObject1.getString("PARENTCODE"))) {//0:为开始题目
                    CurrentANOPVALUE = jsonObject1.getString("QUESTIONCODE");//存储起始题目编码
                }
                map1.put("TITLE", jsonObject1.getString("TITLE"));//标题
                map1.put("QUESTIONTYPE", jsonObject1.getInt("QUESTIONTYPE"));//题目类型
                // This put replaces the String stored under PARENTCODE a few lines above, so every
                // map ends up holding an Integer under that key.
                map1.put("PARENTCODE", jsonObject1.getInt("PARENTCODE"));
                List<Map> list2 = new ArrayList<>();
                JSONArray jsonArray1 = jsonObject1.getJSONArray("OPTIONS");//获取题目下的选项
                //循环读取选项下
                for (int k = 0; k < jsonArray1.length(); k++) {
                    Map map2 = new HashMap();
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(k);
                    map2.put("ANOPDESC", jsonObject2.getString("ANOPDESC"));
                    map2.put("ANOPTYPE", jsonObject2.getInt("ANOPTYPE"));
                    map2.put("ANOPVALUE", jsonObject2.getString("ANOPVALUE"));
                    // ANOPURL is stored only when present and non-null, prefixed with the offline
                    // IP; for example, the path "/a.png" is appended straight onto that base.
                    if (!jsonObject2.isNull("ANOPURL")) {
                        map2.put("ANOPURL", UserInformation.getInstance().getOffineIp()+jsonObject2.getString("ANOPURL"));
                    }
                    list2.add(map2);
                }
                map1.put("OPTIONS", list2);
                list1.add(map1);
            }
        } catch (JSONException e) {
            Log.d("EducationGuidanceCharac","解析数据错误");
            e.printStackTrace();
        }
    }


    /**
     * The default of 15 is always overwritten in onCreate before initView() reads it.
     */
    int proProgress = 15;//进度条

    private void initView() {
        layout_cannel_educationguidance_character_test = (LinearLayout) findViewById(R.id.layout_cannel_educationguidance_character_test);
        layout_cannel_educationguidance_character_test.setOnClickListener(this);
        tv_total_questions_educationguidance_character_test = (TextView) findViewById(R.id.tv_total_questions_educationguidance_character_test);
        // The question total shown is proProgress + 5, and the same figure is the maximum of both
        // progress bars.
        tv_total_questions_educationguidance_character_test.setText("/" + (proProgress + 5));
        tv_progress_educationguidance_caracter_test = (TextView) findViewById(R.id.tv_progress_educationguidance_caracter_test);
        progressBar_educationguidance_character_test = (ProgressBar) findViewById(R.id.progressBar_educationguidance_character_test);
        progressBar_educationguidance_character_test.setMax(proProgress + 5);
        tv_question_educationguidance_character_test = (TextView) findViewById(R.id.tv_question_educationguidance_character_test);
        layoutA = (LinearLayout) findViewById(R.id.layoutA);
        layoutB = (LinearLayout) findViewById(R.id.layoutB);
        layoutC = (LinearLayout) findViewById(R.id.layoutC);
        // A touch listener is used, not a click listener, so that press and release can be handled
        // separately in onTouch.
        layoutA.setOnTouchListener(this);
        layoutB.setOnTouchListener(this);
        layoutC.setOnTouchListener(this);
        tv1_a_educationguidance_character_test = (TextView) findViewById(R.id.tv1_a_educationguidance_character_test);
        tv_a_educationguidance_character_test = (TextView) findViewById(R.id.tv_a_educationguidance_character_test);
        iv_a_educationguidance_character_test = (ImageView) findViewById(R.id.iv_a_educationguidance_character_test);
        tv1_b_educationguidance_character_test = (TextView) findViewById(R.id.tv1_b_educationguidance_character_test);
        tv_b_educationguidance_character_test = (TextView) findViewById(R.id.tv_b_educationguidance_character_test);
        iv_b_educationguidance_character_test = (ImageView) findViewById(R.id.iv_b_educationguidance_character_test);
        tv1_c_educationguidance_character_test = (TextView) findViewById(R.id.tv1_c_educationguidance_character_test);
        tv_c_educationguidance_character_test = (TextView) findViewById(R.id.tv_c_educationguidance_character_test);
        iv_c_educationguidance_character_test = (ImageView) findViewById(R.id.iv_c_educationguidance_character_test);
        cutImage = (ImageView) findViewById(R.id.cutImage);
        // Second set of views, with ids ending in 1, for the sliding panel that answer1() fills.
        tv_total_questions_educationguidance_character_test1 = (TextView) findViewById(R.id.tv_total_questions_educationguidance_character_test1);
        tv_total_questions_educationguidance_character_test1.setText("/" + (proProgress + 5));
        tv_progress_educationguidance_caracter_test1 = (TextView) findViewById(R.id.tv_progress_educationguidance_caracter_test1);
        progressBar_educationguidance_character_test1 = (ProgressBar) findViewById(R.id.progressBar_educationguidance_character_test1);
        progressBar_educationguidance_character_test1.setMax(proProgress + 5);
        tv_question_educationguidance_character_test1 = (TextView) findViewById(R.id.tv_question_educationguidance_character_test1);
        layoutC1 = (LinearLayout) findViewById(R.id.layoutC1);
        cutImage1 = (ImageView) findViewById(R.id.cutImage1);
        tv1_a_educationguidance_character_test1 = (TextView) findViewById(R.id.tv1_a_educationguidance_character_test1);
        tv_a_educationguidance_character_test1 = (TextView) findViewById(R.id.tv_a_educationguidance_character_test1);
        iv_a_educationguidance_character_test1 = (ImageView) findViewById(R.id.iv_a_educationguidance_character_test1);
        tv1_b_educationguidance_character_test1 = (TextView) findViewById(R.id.tv1_b_educationguidance_character_test1);
        tv_b_educationguidance_character_test1 = (TextView) findViewById(R.id.tv_b_educationguidance_character_test1);
        iv_b_educationguidance_character_test1 = (ImageView) findViewById(R.id.iv_b_educationguidance_character_test1);
        tv1_c_educationguidance_character_test1 = (TextView) findViewById(R.id.tv1_c_educationguidance_character_test1);
        tv_c_educationguidance_character_test1 = (TextView) findViewById(R.id.tv_c_educationguidance_character_test1);
        iv_c_educationguidance_character_test1 = (ImageView) findViewById(R.id.iv_c_educationguidance_character_test1);
        layoutQuestion = (LinearLayout) findViewById(R.id.layoutQuestion);
        layoutQuestion1 = (LinearLayout) findViewById(R.id.layoutQuestion1);
        intent1 = new Intent(this, EducationGuidanceActivity.class);
        answerSubmitMap = new HashMap();
        // Start of the timer sent in createRequestMap(), in whole seconds.
        Long t = System.currentTimeMillis() / 1000;
        startTime = t.toString();
        mImageLoader = ImageLoaderCompat.getInstance(this);
        mOptions = ImageLoaderCompat.getOptions();
        // The global ImageLoader singleton is set up with its default configuration. mOptions is
        // then replaced by options that cache in memory and on disk and decode as RGB_565 (2 bytes
        // per pixel), overriding the options taken in onCreate. mImageLoader still comes from
        // ImageLoaderCompat.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    /**
     * 显示题目
     *
     * @param Code 找题目的ID
     */
    private void answer(String Code) {
        // Linear search of list1 in which the last match wins. Code must be non-null because
        // Code.equals is called, and the question found must have at least two options, or
        // list2.get(1) throws.
        Map map = null;
        for (int i = 0; i < list1.size(); i++) {
            list1.get(i).get("XGTESTTYPE");
            if (Code.equals(list1.get(i).get("QUESTIONCODE"))){
                map = list1.get(i);
            }
        }
        if (map != null) {
            // XGTESTTYPE and currentQuestion change only when the code is found; otherwise they
            // keep the previous question's values.
            XGTESTTYPE = (int) map.get("XGTESTTYPE");//保存测试类型
            currentQuestion = map;
            tv_question_educationguidance_character_test.setText((String) map.get("TITLE"));
            List<Map> list2 = (List<Map>) map.get("OPTIONS");
            Map smap = list2.get(0);
            Map smap1 = list2.get(1);
            int answerType = (int) smap.get("ANOPTYPE");
            int answerType1 = (int) smap1.get("ANOPTYPE");
            // ANOPTYPE 1 means text, and any other value is treated as an image. The views are
            // reused for each question, so the image is cleared and hidden to drop the previous
            // one.
            if (answerType == 1) {
                //是文字
                iv_a_educationguidance_character_test.setImageResource(0);
                iv_a_educationguidance_character_test.setVisibility(View.GONE);
                tv_a_educationguidance_character_test.setText(smap.get("ANOPDESC") + "");
                Log.d("EducationGuidanceCharac","为文字的时候过去到的答案："+smap.get("ANOPDESC"));
            } else {
                //是图片
                iv_a_educationguidance_character_test.setVisibility(View.VISIBLE);
                // The placeholder is set before loading so the previous question's picture is not
                // shown while the new one downloads; the text is cleared for image options.
                iv_a_educationguidance_character_test.setImageResource(R.mipmap.zanweitu);
                mImageLoader.displayImage((smap.get("ANOPURL") + "").trim(), iv_a_educationguidance_character_test, mOptions);
                tv_a_educationguidance_character_test.setText("");
            }
            if (answerType1 == 1) {
                //是文字
                iv_b_educationguidance_character_test.setImageResource(0);
                iv_b_educationguidance_character_test.setVisibility(View.GONE);
                tv_b_educationguidance_character_test.setText(smap1.get("ANOPDESC") + "");
            } else {
                iv_b_educationguidance_character_test.setVisibility(View.VISIBLE);
                iv_b_educationguidance_character_test.setImageResource(R.mipmap.zanweitu);
                mImageLoader.displayImage((smap1.get("ANOPURL") + "").trim(), iv_b_educationguidance_character_test, mOptions);
                tv_b_educationguidance_character_test.setText("");
            }
            // Option C appears only when there are more than two options; any option after the
            // third is ignored.
            if (list2.size() > 2) {//显示C
                Map smap2 = list2.get(2);
                int answerType2 = (int) smap2.get("ANOPTYPE");
                cutImage.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.VISIBLE);
                if (answerType2 == 1) {
                    iv_c_educationguidance_character_test.setVisibility(View.GONE);
                    iv_c_educationguidance_character_test.setImageResource(0);
                    tv_c_educationguidance_character_test.setText(smap2.get("ANOPDESC") + "");
                } else {
                    iv_c_educationguidance_character_test.setVisibility(View.VISIBLE);
                    iv_c_educationguidance_character_test.setImageResource(R.mipmap.zanweitu);
                    mImageLoader.displayImage((smap2.get("ANOPURL") + "").trim(), iv_c_educationguidance_character_test, mOptions);
                    tv_c_educationguidance_character_test.setText("");
                }
            } else {
                cutImage.setVisibility(View.GONE);
                layoutC.setVisibility(View.GONE);
            }
        } else {
            // When the code is not found, this only logs through MyToast, and the panel keeps the
            // previous question.
            MyToast.myLogI("题库中没有这套题目");
        }
        // The shown count is one-based: at the start, progress 0 shows 1, and after the first
        // advance it shows 2. This runs even when the question was not found.
        progressBar_educationguidance_character_test.setProgress(progress + 1);
        tv_progress_educationguidance_caracter_test.setText((progress + 1) + "");
    }

    /**
     * Same lookup as answer(), but for the sliding panel. This is also where the next-question
     * codes ANOPVALUE1..3 are set.
     */
    private void answer1(String Code) {
        // Unlike answer(), this does not touch XGTESTTYPE or currentQuestion, so only answer()
        // decides what a tap does next.
        Map map = null;
        for (int i = 0; i < list1.size(); i++) {
            list1.get(i).get("XGTESTTYPE");
            if (Code.equals(list1.get(i).get("QUESTIONCODE"))) {
                map = list1.get(i);
            }
        }
        if (map != null) {
            tv_question_educationguidance_character_test1.setText((String) map.get("TITLE"));
            List<Map> list2 = (List<Map>) map.get("OPTIONS");
            Map smap = list2.get(0);
            Map smap1 = list2.get(1);
            // The values taken here are the option codes of the question in the sliding panel.
            ANOPVALUE1 = (String) smap.get("ANOPVALUE");
            ANOPVALUE2 = (String) smap1.get("ANOPVALUE");
            int answerType = (int) smap.get("ANOPTYPE");
            int answerType1 = (int) smap1.get("ANOPTYPE");
            // The image branches here set no placeholder; after a tap, this runs just before the
            // panel is hidden again.
            if (answerType == 1) {
                //是文字
                iv_a_educationguidance_character_test1.setVisibility(View.GONE);
                iv_a_educationguidance_character_test1.setImageResource(0);
                tv_a_educationguidance_character_test1.setText(smap.get("ANOPDESC") + "");
            } else {
                //是图片
                iv_a_educationguidance_character_test1.setVisibility(View.VISIBLE);
                iv_a_educationguidance_character_test1.setVisibility(View.VISIBLE);
                mImageLoader.displayImage((smap.get("ANOPURL") + "").trim(), iv_a_educationguidance_character_test1, mOptions);
                tv_a_educationguidance_character_test1.setText("");
            }
            if (answerType1 == 1) {
                //是文字

                iv_b_educationguidance_character_test1.setVisibility(View.GONE);
                iv_b_educationguidance_character_test1.setImageResource(0);
                tv_b_educationguidance_character_test1.setText(smap1.get("ANOPDESC") + "");
            } else {
                iv_b_educationguidance_character_test1.setVisibility(View.VISIBLE);
                mImageLoader.displayImage((smap1.get("ANOPURL") + "").trim(), iv_b_educationguidance_character_test1, mOptions);
                tv_b_educationguidance_character_test1.setText("");
            }
            if (list2.size() > 2) {//有C选项
                Map smap2 = list2.get(2);
                int answerType2 = (int) smap2.get("ANOPTYPE");
                // ANOPVALUE3 is set only when a third option exists; otherwise it keeps the value
                // from an earlier question.
                ANOPVALUE3 = (String) smap2.get("ANOPVALUE");
                cutImage1.setVisibility(View.VISIBLE);
                layoutC1.setVisibility(View.VISIBLE);
                if (answerType2 == 1) {
                    iv_c_educationguidance_character_test1.setVisibility(View.GONE);
                    iv_c_educationguidance_character_test1.setImageResource(0);
                    tv_c_educationguidance_character_test1.setText(smap2.get("ANOPDESC") + "");
                } else {
                    iv_c_educationguidance_character_test1.setVisibility(View.VISIBLE);
                    mImageLoader.displayImage((smap2.get("ANOPURL") + "").trim(), iv_c_educationguidance_character_test1, mOptions);
                    tv_c_educationguidance_character_test1.setText("");
                }
            } else {
                cutImage1.setVisibility(View.GONE);
                layoutC1.setVisibility(View.GONE);
            }
        }
        // Same one-based figure as the main panel, so both bars agree once the delayed call has
        // run.
        progressBar_educationguidance_character_test1.setProgress(progress + 1);
        tv_progress_educationguidance_caracter_test1.setText((progress + 1) + "");
    }

    /**
     * Next-question code of the given option of the question shown by answer().
     */
    private String optionCode(int index) {
        // Returns null when answer() has not yet found a question. index must lie within the
        // options list, so option C works only when layoutC is visible.
        if (currentQuestion == null) {
            return null;
        }
        List<Map> options = (List<Map>) currentQuestion.get("OPTIONS");
        return (String) options.get(index).get("ANOPVALUE");
    }

    /**
     * Shows no dialog: it opens the ability test and finishes this screen, so Back does not return
     * to the test.
     */
    private void createDialog() {
        //提交
        startActivity(new Intent(EducationGuidanceCharacterTestActivity.this,EducationGuidanceAbilityTestActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel layout is registered with this click listener.
        switch (v.getId()) {
            case R.id.layout_cannel_educationguidance_character_test:
                // The negative button, labelled 确定, finishes the screen without posting anything;
                // the positive button, labelled 取消, only dismisses the dialog.
                new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要退出性格测试吗？").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    //点击取消按钮之后回调的函数

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).create().show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.layoutA:
                // On press, the option turns btn_blue and the sliding panel, which still holds the
                // current question, becomes visible over the main panel.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    layoutQuestion1.setVisibility(View.VISIBLE);
                    tv_a_educationguidance_character_test.setTextColor(tv_a_educationguidance_character_test.getResources().getColor(R.color.btn_blue));
                    tv1_a_educationguidance_character_test.setTextColor(tv1_a_educationguidance_character_test.getResources().getColor(R.color.btn_blue));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    layoutQuestion1.setVisibility(View.VISIBLE);
                    tv_a_educationguidance_character_test.setTextColor(tv_a_educationguidance_character_test.getResources().getColor(R.color.text_black));
                    tv1_a_educationguidance_character_test.setTextColor(tv1_a_educationguidance_character_test.getResources().getColor(R.color.text_black));
                    // Any type other than 5 means the chosen option leads to another question.
                    if(XGTESTTYPE != 5){
                        progress++;
                        // The delayed answer1() below loads the same question into the sliding
                        // panel.
                        final String code = optionCode(0);
                        answer(code);
                        // The sliding panel, still showing the old question, plays left_out, while
                        // the main panel, already showing the new one, plays right_in.
                        toLeft(layoutQuestion1);
                        toRight(layoutQuestion);
                        // After 500 ms, the sliding panel is refilled with the new question and
                        // hidden, ready for the next tap. Filling it earlier would change its
                        // content during the slide.
                        new Handler().postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          answer1(code);
                                                          layoutQuestion1.setVisibility(View.INVISIBLE);
                                                      }
                                                  }
                                , 500);
                    }else {
                        // Only this final choice is put into answerSubmitMap. It is keyed by the
                        // QUESTIONCODE of the question on screen.
                        answerSubmitMap.put((String) currentQuestion.get("QUESTIONCODE"),optionCode(0));
                        // The body is built with REQUESTCODE_FINISH, which becomes flag "0" with
                        // the answers. createDialog() then leaves at once without waiting for the
                        // reply.
                        NoteVolley.postnum(url,this,this , createRequestMap(REQUESTCODE_FINISH),REQUESTCODE_FINISH);
                        createDialog();
                    }
                }
                break;
            case R.id.layoutB:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    layoutQuestion1.setVisibility(View.VISIBLE);
                    tv_b_educationguidance_character_test.setTextColor(tv_b_educationguidance_character_test.getResources().getColor(R.color.btn_blue));
                    tv1_b_educationguidance_character_test.setTextColor(tv1_b_educationguidance_character_test.getResources().getColor(R.color.btn_blue));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    layoutQuestion1.setVisibility(View.VISIBLE);
                    tv_b_educationguidance_character_test.setTextColor(tv_b_educationguidance_character_test.getResources().getColor(R.color.text_black));
                    tv1_b_educationguidance_character_test.setTextColor(tv1_b_educationguidance_character_test.getResources().getColor(R.color.text_black));
                    // Same flow as option A. The animations start before answer() here, but
                    // optionCode(1) is still read before currentQuestion changes.
                    if(XGTESTTYPE != 5){
                        progress++;
                        toRight(layoutQuestion);
                        toLeft(layoutQuestion1);
                        final String code = optionCode(1);
                        answer(code);
                        new Handler().postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          answer1(code);
                                                          layoutQuestion1.setVisibility(View.INVISIBLE);
                                                      }
                                                  }
                                , 500);
                    }else {
                        answerSubmitMap.put((String) currentQuestion.get("QUESTIONCODE"),optionCode(1));
                        NoteVolley.postnum(url,this,this ,createRequestMap(REQUESTCODE_FINISH),REQUESTCODE_FINISH);
                        createDialog();
                    }
                }
                break;
            case R.id.layoutC:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    layoutQuestion1.setVisibility(View.VISIBLE);
                    tv_c_educationguidance_character_test.setTextColor(tv_c_educationguidance_character_test.getResources().getColor(R.color.btn_blue));
                    tv1_c_educationguidance_character_test.setTextColor(tv1_c_educationguidance_character_test.getResources().getColor(R.color.btn_blue));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    layoutQuestion1.setVisibility(View.VISIBLE);
                    tv_c_educationguidance_character_test.setTextColor(tv_c_educationguidance_character_test.getResources().getColor(R.color.text_black));
                    tv1_c_educationguidance_character_test.setTextColor(tv1_c_educationguidance_character_test.getResources().getColor(R.color.text_black));
                    // Reachable only when the question has a third option, since layoutC is hidden
                    // otherwise.
                    if(XGTESTTYPE != 5){
                        progress++;
                        toRight(layoutQuestion);
                        toLeft(layoutQuestion1);
                        final String code = optionCode(2);
                        answer(code);
                        new Handler().postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          answer1(code);
                                                          layoutQuestion1.setVisibility(View.INVISIBLE);
                                                      }
                                                  }
                                , 500);
                    }else {
                        answerSubmitMap.put((String) currentQuestion.get("QUESTIONCODE"),optionCode(2));
                        NoteVolley.postnum(url,this,this ,createRequestMap(REQUESTCODE_FINISH),REQUESTCODE_FINISH);
                        createDialog();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, so the later ACTION_UP of the same gesture is
        // delivered to this listener.
        return true;
    }

    /**
     * 向左侧滑动
     *
     * @param view
     */
    void toLeft(View view) {
        // Always shows layoutQuestion1, whatever view is passed, and then plays left_out on the
        // given view.
        layoutQuestion1.setVisibility(View.VISIBLE);//显示第二个布局
        Animation animation_out_in = AnimationUtils.loadAnimation(this, R.anim.left_out);
        view.startAnimation(animation_out_in);
    }

    /**
     * 从右侧划入
     *
     * @param view
     */
    void toRight(View view) {
        // Plays right_in on the given view; it changes no visibility.
        Animation animation_out_in = AnimationUtils.loadAnimation(this, R.anim.right_in);
        view.startAnimation(animation_out_in);
    }

    /**
     * @param flag 0:未完成1:完成
     * @return
     */
    private Map<String,String> createRequestMap(int flag){
        // Builds the form fields for NoteVolley. Argument 0 gives flag "1" and answer "[]";
        // argument 1 gives flag "0" and the answers as JSON. Any other value adds neither key.
        Map<String,String> map = new HashMap<>();
        map.put("channelId", UserInformation.getInstance().getChannelId());
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId",UserInformation.getInstance().getDeviceId());
        map.put("userId",UserInformation.getInstance().getUserId());
        map.put("membertype",UserInformation.getInstance().getMembertype());
        // The end time is taken when the request is built, so timer covers the span from
        // initView() to submission; for example, a start of 100 and an end of 190 give "100-190".
        Long t = System.currentTimeMillis() / 1000;
        endTime = t.toString();
        map.put("timer", startTime + "-" + endTime);
        //type:xg:性格测试
        map.put("type","xg");
        // progress counts only the advancing taps; for example, three advances and a final tap
        // send "3".
        map.put("counts",progress+"");
        switch (flag){
            case 0://未完成
                map.put("flag","1");
                map.put("answer","[]");
                break;
            case 1://已完成
                // For example, answerSubmitMap {"12":"30"} becomes the string {"12":"30"}; a
                // JSONException from a single put is printed and that entry is skipped.
                JSONObject jOject = new JSONObject();
                Set<String> key = answerSubmitMap.keySet();//获取键值
                for(String str:key){
                    try {
                        jOject.put(str,answerSubmitMap.get(str));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                map.put("answer",jOject.toString());
                map.put("flag","0");
                MyToast.myLogI("教育指引性格测试提交：");
                MyToast.printMap(map);
                break;
        }
        return map;
    }

    @Override
    public void doRespnse(String response, int requestCode) {
        // NoteVolley callback. Only REQUESTCODE_UNFINISH has a case, and it does nothing, so no
        // response changes anything on this screen.
        switch (requestCode) {
            case REQUESTCODE_UNFINISH:
                break;
        }
    }
}
