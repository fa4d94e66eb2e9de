/*
 * Shows a student's questions in four tabs, each with its own list, server endpoint and page
 * counter, all in one shared ListView. On start, the intent's responseCode picks the first tab to
 * load and show. Tab clicks, the load-more gesture and the first load all go through the shared
 * hashMap request parameters and NoteVolley.postnum. Replies return to doRespnse, tagged with the
 * tab number as the request type. doRespnse parses each reply into that tab's UserInfo list, then
 * posts a message to the handler, which binds a new QuestionBaseAdapter over that list. Tapping a
 * row opens a detail activity chosen by the current tab and closes this one.
 */
package com.obtevan.student.com.me.question;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.demievil.library.RefreshLayout;
import com.obtevan.student.R;
import com.obtevan.student.com.me.question.util.QuestionBaseAdapter;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.UserInfo;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing NoteVolley.willdo is what lets this activity pass itself to postnum and get the
 * reply in doRespnse, along with the type number it sent.
 */
public class QuestionListActivity extends Activity implements NoteVolley.willdo {
    /**
     * 问题列表
     */
    ListView questionList;
    /**
     * Wraps questionList and supplies both the pull-down callback and the load-more callback set
     * up in init.
     */
    RefreshLayout mRefreshLayout;
    /**
     * 界面切换
     */
    FrameLayout tab1;
    FrameLayout tab2;
    FrameLayout tab3;
    FrameLayout tab4;
    /**
     * The selected tab, 1 to 4; the load listener and the row click listener read it to pick the
     * endpoint, page counter and list.
     */
    int tab;
    /**
     * 老师/公开/私有
     */
    public final String QUESTION_TEACHER = "teacher";
    public final String QUESTION_PUBLIC = "public";
    public final String QUESTION_PRIVATE = "private";
    /**
     * 界面数据
     */
    ArrayList<UserInfo> questionPost = new ArrayList<>();
    /**
     * One list per tab: questionPost feeds tab 1, questionSettle tab 2, questionDispute tab 3 and
     * questionOver tab 4; switchTab and the handler bind the adapter straight to these lists.
     */
    ArrayList<UserInfo> questionSettle = new ArrayList<>();
    ArrayList<UserInfo> questionDispute = new ArrayList<>();
    ArrayList<UserInfo> questionOver = new ArrayList<>();
    /**
     * 网络请求参数
     */
    HashMap hashMap;
    /**
     * 加载状态与分页
     */
    Boolean Post = true;
    Boolean Settle = true;
    Boolean Dispute = true;
    Boolean Over = true;
    /**
     * Sent once as the page size and also used as the "full page" test: load more asks for another
     * page only when the last page held exactly this many items.
     */
    int pageSize = 20;
    /**
     * Tab 1's page number; the three fields below are the page numbers for tabs 2, 3 and 4, each
     * starting at 1 and only raised by load more.
     */
    int currentPage = 1;
    int currentPage_Settle = 1;
    int currentPage_Dispute = 1;
    int currentPage_Over = 1;
    /**
     * Item count of the last page parsed for each tab, compared with pageSize in the load
     * listener; it stays 0 until a page arrives.
     */
    int Amoutpost = 0;
    int AmoutSettle = 0;
    int AmoutDispute = 0;
    int AmoutOver = 0;
    /**
     * 适配器
     */
    QuestionBaseAdapter questionBaseAdapter;
    /***
     *底部视图
     */
    View footerLayout;

    //定义常量

    final static int RESPONSECODE_TEACHER = 21;
    final static int RESPONSECODE_COMPLETE = 22;
    final static int RESPONSECODE_CANCEL = 23;
    final static int RESPONSECODE_CLOSE = 24;
    /**
     * The fallback when the intent has no responseCode extra; it and any other unmatched value
     * open tab 1.
     */
    final static int RESPONSECODE_ERROR = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        // All requests reuse this single map, so memberUuid and pageSize are set once here, while
        // currentPage is overwritten before every send.
        hashMap = new HashMap();
        hashMap.put("memberUuid", UserInformation.getInstance().getUserId());
        hashMap.put("pageSize", pageSize + "");
        hashMap.put("currentPage", currentPage + "");
        // init must run first, because getDataFromeLastActivity calls switchTab, which reads tab1
        // to tab4 and questionList as found in init.
        init();
        getDataFromeLastActivity();
    }

    @Override
    public void doRespnse(String response, int type) {
        // type is the last argument given to postnum, which equals the tab number 1 to 4, so each
        // branch parses one endpoint's reply format.
        if (type == 1) {
            NoteVolley volley = new NoteVolley();
            JSONObject object = volley.changetojson(response);
            //解析json
            try {
                // Tab 1 replies hold the items under Response.momentList; a missing key throws
                // JSONException, is printed, and the list is left as it was.
                JSONArray jsonArray = object.getJSONObject("Response").getJSONArray("momentList");
                Log.d("QuestionListActivity", "这里是已发布的问题列表长度：" + jsonArray.length());
                // An empty page shows a toast and leaves Amoutpost at its old value, so a previous
                // full page of 20 would still let load more ask again.
                if (jsonArray == null || jsonArray.length() == 0) {
                    MyToast.centerToast(this, "暂无相关数据");
                } else {

                    // Example: a page of 20 sets Amoutpost to 20, so a later load more requests
                    // page 2; a page of 7 stops it.
                    Amoutpost = jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setQuestionId(jsonArray.getJSONObject(i).getString("id"));
                        // Keeps the first ten characters of releaseTime as the shown date.
                        userInfo.setCreateTime(jsonArray.getJSONObject(i).getString("releaseTime").substring(0, 10));
                        userInfo.setQuestionsContents(jsonArray.getJSONObject(i).getJSONObject("question").getString("questionsContents"));
                        // Items are appended and this branch never clears questionPost, so each
                        // loaded page adds below the earlier ones.
                        questionPost.add(userInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent even after a JSONException, so the handler still rebinds the list with any
            // items added before the failure.
            handler.sendEmptyMessage(289);
        } else if (type == 2) {
            NoteVolley volley = new NoteVolley();
            JSONObject jsonObject = volley.changetojson(response);
            try {
                if(questionSettle!=null && currentPage_Settle==1){
                    // Tab 2 empties its list before parsing its first page; each page from load
                    // more goes below the earlier ones.
                    questionSettle.clear();
                }
                // Unlike the other tabs, this endpoint returns the item array directly as
                // Response.
                JSONArray jsonArray = jsonObject.getJSONArray("Response");
                Log.d("QuestionListActivity", "这里是接解决中列表的长度：" + jsonArray.length());
                if (jsonArray == null) {
                    MyToast.centerToast(this, "暂无相关数据");
                } else {
                    // An empty array passes the null test and sets AmoutSettle to 0, which makes
                    // the next load more show the "no more" toast.
                    AmoutSettle = jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setQuestionId(jsonArray.getJSONObject(i).getString("id"));
                        // Tab 2 reads releaseTime from the nested question object, not from the
                        // item itself as tab 1 does.
                        userInfo.setCreateTime(jsonArray.getJSONObject(i).getJSONObject("question").getString("releaseTime").substring(0, 10));
                        userInfo.setQuestionsContents(jsonArray.getJSONObject(i).getJSONObject("question").getString("questionsContents"));
                        questionSettle.add(userInfo);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Message 290 tells the handler to rebind questionSettle.
            handler.sendEmptyMessage(290);

            System.out.println("解答中这里获取到的东西是" + response);


        } else if (type == 3) {
            NoteVolley volley = new NoteVolley();
            JSONObject object = volley.changetojson(response);
            //解析json
            try {
                // Tab 3 uses the same Response.momentList wrapper as tab 1, but each item nests
                // its question under answerInfo.
                JSONArray jsonArray = object.getJSONObject("Response").getJSONArray("momentList");
                Log.d("QuestionListActivity", "这里是纠纷中问题列表：" + jsonArray.length());
                if (jsonArray == null) {
                    MyToast.centerToast(this, "暂无相关数据");
                } else {
                    AmoutDispute = jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserInfo userInfo = new UserInfo();
                        // The id stored as questionId comes from answerInfo, not the item's own
                        // id, and it is what the dispute screen receives.
                        userInfo.setQuestionId(jsonArray.getJSONObject(i).getJSONObject("answerInfo").getString("id"));
                        userInfo.setCreateTime(jsonArray.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getString("releaseTime").substring(0, 10));
                        userInfo.setQuestionsContents(jsonArray.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getString("questionsContents"));
                        // Only tab 3 records applyStatus on its items.
                        userInfo.setApplyStatus(jsonArray.getJSONObject(i).getString("applyStatus"));
                        questionDispute.add(userInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Message 291 rebinds questionDispute; like tab 1, this branch appends pages without
            // clearing.
            handler.sendEmptyMessage(291);
            System.out.println("纠纷中这里获取到的东西是" + response);
        } else if (type == 4) {
            NoteVolley volley = new NoteVolley();
            JSONObject object = volley.changetojson(response);
            //解析json
            try {
                // Tab 4 follows the tab 3 layout under answerInfo but stores no applyStatus.
                JSONArray jsonArray = object.getJSONObject("Response").getJSONArray("momentList");
                Log.d("QuestionListActivity", "已完成：" + jsonArray.length());
                if (jsonArray == null) {
                    MyToast.centerToast(this, "暂无相关数据");
                } else {
                    AmoutOver = jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setQuestionId(jsonArray.getJSONObject(i).getJSONObject("answerInfo").getString("id"));
                        userInfo.setCreateTime(jsonArray.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getString("releaseTime").substring(0, 10));
                        userInfo.setQuestionsContents(jsonArray.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getString("questionsContents"));
                        questionOver.add(userInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Message 292 rebinds questionOver.
            handler.sendEmptyMessage(292);
            System.out.println("已完成这里获取到的东西是" + response);
        }
    }

    /**
     * 获得上个页面的数据
     */
    private void getDataFromeLastActivity() {
        // Maps codes 21, 22, 23 and 24 to tabs 1, 2, 3 and 4; it fetches the tab's first page and
        // shows the tab, and the reply fills the list when it arrives.
        int responseCode = this.getIntent().getIntExtra("responseCode", RESPONSECODE_ERROR);
        if (responseCode == RESPONSECODE_TEACHER) {
            getAboutQuestionList(1);
            switchTab(1);
        } else if (responseCode == RESPONSECODE_COMPLETE) {
            getAboutQuestionList(2);
            switchTab(2);
        } else if (responseCode == RESPONSECODE_CANCEL) {
            getAboutQuestionList(3);
            switchTab(3);
        } else if (responseCode == RESPONSECODE_CLOSE) {
            getAboutQuestionList(4);
            switchTab(4);
        } else {
            getAboutQuestionList(1);
            switchTab(1);
        }
    }

    /**
     * 进行初始化设定
     */
    void init() {
        questionList = (ListView) findViewById(R.id.questionList);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.pull_to_refresh_question);
        // The footer is inflated with no parent and added before any adapter is set, because older
        // Android versions reject addFooterView after setAdapter.
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        questionList.addFooterView(footerLayout);
        // Tells RefreshLayout which list to watch when it detects a scroll to the bottom for load
        // more.
        mRefreshLayout.setChildView(questionList);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down does not reload anything; it only shows a toast and stops the spinner
                // at once.
                Toast.makeText(QuestionListActivity.this, "到最顶了....", Toast.LENGTH_SHORT).show();
                mRefreshLayout.setRefreshing(false);
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The loading state is cleared at once, before any request is sent, so the gesture
                // can fire again while a page is still on its way.
                mRefreshLayout.setLoading(false);

                switch (tab) {
                    case 1:
                        // Example: after a full first page, currentPage goes from 1 to 2 and the
                        // same endpoint and questionType are posted with currentPage 2, and
                        // doRespnse appends the result.
                        if (Amoutpost == pageSize) {
                            currentPage++;
                            System.out.println("你在第1个界面上啦了"+currentPage);
                            String url_getQuestionlist = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/queryAlreadyQuestion.do";
                            hashMap.put("questionType", QUESTION_PRIVATE);
                            hashMap.put("currentPage", currentPage + "");
                            NoteVolley.postnum(url_getQuestionlist, QuestionListActivity.this, QuestionListActivity.this, hashMap, 1);
                            System.out.println("这里上拉的信息是：" + hashMap + "网址是" + url_getQuestionlist);
                        } else {
                            Toast.makeText(QuestionListActivity.this, "对不起没有了......", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if (AmoutSettle == pageSize) {
                            currentPage_Settle++;
                            System.out.println("你在第1个界面上啦了"+currentPage_Settle);
                            String url_getQuestionlist = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/queryStuAnswer.do";

                            // Only currentPage is rewritten here; any questionType already put
                            // into the shared map by tab 1 is sent along as well.
                            hashMap.put("currentPage", currentPage_Settle + "");
                            NoteVolley.postnum(url_getQuestionlist, QuestionListActivity.this, QuestionListActivity.this, hashMap, 2);
                            System.out.println("这里上拉的信息是：" + hashMap + "网址是" + url_getQuestionlist);
                        } else {
                            Toast.makeText(QuestionListActivity.this, "对不起没有了......", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if (AmoutDispute == pageSize) {
                            currentPage_Dispute++;
                            System.out.println("你在第1个界面上啦了"+currentPage_Dispute);
                            String url_getQuestionlist = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/queryAllDisputeByStu.do";
                            // Each tab writes its own counter into the one shared currentPage key,
                            // so the value sent always matches the tab being loaded.
                            hashMap.put("currentPage", currentPage_Dispute + "");
                            NoteVolley.postnum(url_getQuestionlist, QuestionListActivity.this, QuestionListActivity.this, hashMap, 3);
                            System.out.println("这里上拉的信息是：" + hashMap + "网址是" + url_getQuestionlist);
                        } else {
                            Toast.makeText(QuestionListActivity.this, "对不起没有了......", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if (AmoutOver == pageSize) {
                            currentPage_Over++;
                            System.out.println("你在第1个界面上啦了"+currentPage_Over);
                            String url_getQuestionlist = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/queryCompleteQuestionByStu.do";
                            hashMap.put("currentPage", currentPage_Over + "");
                            NoteVolley.postnum(url_getQuestionlist, QuestionListActivity.this, QuestionListActivity.this, hashMap, 4);
                            System.out.println("这里上拉的信息是：" + hashMap + "网址是" + url_getQuestionlist);
                        } else {
                            Toast.makeText(QuestionListActivity.this, "对不起没有了......", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        createExitBtn();
        //接收面包屑的点击处理
        tab = 1;
        tab1 = (FrameLayout) findViewById(R.id.tab1);
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchTab binds whatever this tab already holds, and a fetch is started only
                // when its list is empty, so a tab with data is not reloaded on return.
                switchTab(1);

                if (questionPost.size() <= 0) {
                    getAboutQuestionList(1);

                }
            }
        });

        tab2 = (FrameLayout) findViewById(R.id.tab2);
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(2);
                // A tab whose last reply was empty fetches again on every click, since its list
                // stays empty.
                if (questionSettle.size() <= 0) {
                    getAboutQuestionList(2);

                }

            }
        });

        tab3 = (FrameLayout) findViewById(R.id.tab3);
        tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(3);
                if (questionDispute.size() <= 0) {
                    getAboutQuestionList(3);

                }
            }
        });
        tab4 = (FrameLayout) findViewById(R.id.tab4);
        tab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(4);
                if (questionOver.size() <= 0) {
                    getAboutQuestionList(4);

                }
            }
        });
        /**
         * listview点击事件
         */
        questionList.setDivider(null);
        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row also reports clicks and is ignored; no header views are added, so
                // any other position is a direct index into the tab's list.
                if (view == footerLayout) {
                    return;
                }
                switch (tab) {
                    case 1:
                        Intent intent1 = new Intent();
                        intent1.putExtra("state", false);
                        intent1.putExtra("questionId", questionPost.get(position).getQuestionId());
                        intent1.setClass(QuestionListActivity.this, ReleasedQuestionActivity.class);
                        startActivity(intent1);
                        // The detail screen is started and this list activity is finished, so its
                        // lists and page counters are not kept.
                        QuestionListActivity.this.finish();
                        break;
                    case 2:
                        Intent intent2 = new Intent();
                        // Tabs 2 to 4 pass only questionId; tab 1 also passes state false to its
                        // detail screen.
                        intent2.putExtra("questionId", questionSettle.get(position).getQuestionId());
                        intent2.setClass(QuestionListActivity.this, QuestionAskingActivity.class);
                        startActivity(intent2);
                        QuestionListActivity.this.finish();
                        break;
                    case 3:
                        Intent intent3 = new Intent();
                        intent3.putExtra("questionId", questionDispute.get(position).getQuestionId());
                        intent3.setClass(QuestionListActivity.this, QuestionDisputingActivity.class);
                        startActivity(intent3);
                        QuestionListActivity.this.finish();
                        break;
                    case 4:
                        Intent intent4 = new Intent();
                        intent4.putExtra("questionId", questionOver.get(position).getQuestionId());
                        intent4.setClass(QuestionListActivity.this, QuestionFinishActivity.class);
                        startActivity(intent4);
                        QuestionListActivity.this.finish();
                        break;
                }

            }
        });

    }

    /**
     * 切换面包屑
     */
    public void switchTab(int selected) {
        // The title and underline views are looked up inside each tab's layout on every call.
        TextView tab1Title = (TextView) tab1.findViewById(R.id.tab1Title);
        FrameLayout tab1Layout = (FrameLayout) tab1.findViewById(R.id.tab1Line);

        TextView tab2Title = (TextView) tab2.findViewById(R.id.tab2Title);
        FrameLayout tab2Layout = (FrameLayout) tab2.findViewById(R.id.tab2Line);

        TextView tab3Title = (TextView) tab3.findViewById(R.id.tab3Title);
        FrameLayout tab3Layout = (FrameLayout) tab3.findViewById(R.id.tab3Line);

        TextView tab4Title = (TextView) tab4.findViewById(R.id.tab4Title);
        FrameLayout tab4Layout = (FrameLayout) tab4.findViewById(R.id.tab4Line);

        // Every tab is first reset to black text and a light grey underline, so only the selected
        // one ends up highlighted.
        tab1Title.setTextColor(Color.rgb(0, 0, 0));
        tab1Layout.setBackgroundColor(Color.rgb(241, 241, 241));

        tab2Title.setTextColor(Color.rgb(0, 0, 0));
        tab2Layout.setBackgroundColor(Color.rgb(241, 241, 241));

        tab3Title.setTextColor(Color.rgb(0, 0, 0));
        tab3Layout.setBackgroundColor(Color.rgb(241, 241, 241));

        tab4Title.setTextColor(Color.rgb(0, 0, 0));
        tab4Layout.setBackgroundColor(Color.rgb(241, 241, 241));

        // A value outside 1 to 4 leaves all tabs grey and does not change tab or the adapter.
        switch (selected) {
            case 1:
                tab = 1;
                tab1Title.setTextColor(Color.rgb(28, 186, 251));
                tab1Layout.setBackgroundColor(Color.rgb(28, 186, 251));
                // A new adapter is built over the tab's own list on every switch, so the list
                // shows that tab's current items at once.
                questionBaseAdapter = new QuestionBaseAdapter(this, questionPost);
                questionList.setAdapter(questionBaseAdapter);
                break;
            case 2:
                tab = 2;
                tab2Title.setTextColor(Color.rgb(28, 186, 251));
                tab2Layout.setBackgroundColor(Color.rgb(28, 186, 251));
                questionBaseAdapter = new QuestionBaseAdapter(this, questionSettle);
                questionList.setAdapter(questionBaseAdapter);
                break;
            case 3:
                tab = 3;
                tab3Title.setTextColor(Color.rgb(28, 186, 251));
                tab3Layout.setBackgroundColor(Color.rgb(28, 186, 251));
                questionBaseAdapter = new QuestionBaseAdapter(this, questionDispute);
                questionList.setAdapter(questionBaseAdapter);
                break;
            case 4:
                tab = 4;
                tab4Title.setTextColor(Color.rgb(28, 186, 251));
                tab4Layout.setBackgroundColor(Color.rgb(28, 186, 251));
                questionBaseAdapter = new QuestionBaseAdapter(this, questionOver);
                questionList.setAdapter(questionBaseAdapter);
                break;
        }
    }

    /**
     * Title的退出按钮
     */
    void createExitBtn() {
        ImageButton imagebtn_exit = (ImageButton) findViewById(R.id.imagebtn_exit);
        imagebtn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen without opening another one.
                finish();
            }
        });

    }

    /**
     * 获取问答列表
     */
    public void getAboutQuestionList(int falg) {

        // Each flag writes its own page number before sending. Only flag 1 writes questionType
        // before sending.
        if (falg == 1) {
            // Tab 1 is the only path that writes questionType, and it always sets it to the
            // private value before sending.
            String url_getQuestionlist = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/queryAlreadyQuestion.do";
            hashMap.put("questionType", QUESTION_PRIVATE);
            hashMap.put("currentPage", currentPage + "");
            NoteVolley.postnum(url_getQuestionlist, this, this, hashMap, falg);
            System.out.println("这里的一系列的信息是：" + hashMap + "网址是" + url_getQuestionlist);


        } else if (falg == 2) {
            String get_questionlist = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/queryStuAnswer.do";
            // currentPage_Settle is still 1 on the first open, so doRespnse clears questionSettle
            // before parsing that reply.
            hashMap.put("currentPage", currentPage_Settle + "");
            NoteVolley.postnum(get_questionlist, this, this, hashMap, falg);
            // Settle, Dispute and Over are only written here, and Post only in the handler.
            Settle = false;
        } else if (falg == 3) {
            Dispute = false;
            String get_questionCompletelist = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/queryAllDisputeByStu.do";
            hashMap.put("currentPage", currentPage_Dispute + "");
            NoteVolley.postnum(get_questionCompletelist, this, this, hashMap, falg);
        } else if (falg == 4) {
            String get_questionCompletelist = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/queryCompleteQuestionByStu.do";
            hashMap.put("currentPage", currentPage_Over + "");
            NoteVolley.postnum(get_questionCompletelist, this, this, hashMap, falg);
            Over = false;
        }

    }

    /**
     * Created when the activity is built, so it is bound to that thread's Looper and its
     * handleMessage runs there, where the ListView may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 289 to 292 match reply types 1 to 4; each branch binds a new adapter over that
            // tab's list, and only the tab 1 branch also clears Post.
            if (msg.what == 289) {
                questionBaseAdapter = new QuestionBaseAdapter(QuestionListActivity.this, questionPost);
                questionList.setAdapter(questionBaseAdapter);
                Post = false;
            } else if (msg.what == 290) {
                // Logs the tab 2 list size after parsing, through MyToast's logging helper.
                MyToast.myLogI("解答中执行到了：" + questionSettle.size());
                questionBaseAdapter = new QuestionBaseAdapter(QuestionListActivity.this, questionSettle);
                questionList.setAdapter(questionBaseAdapter);

            } else if (msg.what == 291) {
                questionBaseAdapter = new QuestionBaseAdapter(QuestionListActivity.this, questionDispute);
                questionList.setAdapter(questionBaseAdapter);
            } else if (msg.what == 292) {
                // Like the other branches, this sets the tab 4 list on questionList whichever tab
                // is selected at that moment.
                questionBaseAdapter = new QuestionBaseAdapter(QuestionListActivity.this, questionOver);
                questionList.setAdapter(questionBaseAdapter);
            }
        }
    };
}
