/*
 * Shows two paged lists of dispute entries, an ongoing list from queryDispute and a completed list
 * from queryCompleteDispute, and lets the user open an entry in AritrationSideListen. Every
 * request goes through NoteVolley.postnum with a code that comes back to doRespnse: codes 0 and 1
 * load the ongoing or completed list and replace it, and codes 2 and 3 append the next page.
 * doRespnse parses each entry into a UserInfo, then sends message 291 so the handler rebuilds the
 * adapter from whichever list falg selects. The tab clicks, the load listener, the item dialog and
 * onActivityResult all share the falg flag, the page counters and the two lists.
 */
package com.obtevan.student.com.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.demievil.library.RefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevan.student.R;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.RoundImageView;
import com.obtevan.student.com.notework.UserInfo;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets network results through the NoteVolley.willdo callback doRespnse, and handles clicks on the
 * close button and on the two tab headers itself.
 */
public class AritrationActivityId extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo {
    ListView aritration_list;
    /**
     * True while the ongoing tab is selected and false for the completed tab. It picks the list
     * that is shown, the URL that onLoad pages and the extras that the dialog sends.
     */
    public boolean falg = true;
    View footerLayout;
    ImageButton aritration_finsh;
    RefreshLayout mRefreshLayout;

    /**
     * Holds the "amount" values from the last ongoing and completed responses. onLoad fetches
     * another page only when the current tab's value equals 20, so any other value ends paging for
     * that tab.
     */
    int amout_ing;
    int amout_wait;
    /**
     * Both tabs start at page 1 with a page size of 20. The values are sent as strings in the
     * currentPage and pageSize form fields.
     */
    int currentPage_ing = 1;
    int pageSize_ing = 20;
    int currentPage_wait = 1;
    int pageSize_wait = 20;


    /**
     * Created while the activity object is constructed, so it is bound to the main thread's
     * looper. doRespnse sends 291 here, and the adapter is then swapped on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 291 is handled. falg is read when the message is processed, so the list
            // shown follows the tab selected at that moment, not the tab that issued the request.
            if (msg.what == 291) {
                if (falg) {
                    setAdapter(list_userInfo);

                } else {
                    setAdapter(getList_userInfo_wait);

                }
            }
        }
    };
    /**
     * Position of the last tapped row. The dialog's confirm button reads it later and passes it on
     * as the "position" extra.
     */
    int cur;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aritration_activity_id);
        // The image loader and its display options are fetched once here. Every row built in
        // setAdapter reuses them for the two heads, the question photo and the commenter heads.
        mImageLoader = ImageLoaderCompat.getInstance(AritrationActivityId.this);
        mOptions = ImageLoaderCompat.getOptions();
        aritration_finsh = (ImageButton) findViewById(R.id.aritration_finsh);
        aritration_finsh.setOnClickListener(this);
        aritration_list = (ListView) findViewById(R.id.aritration_list);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.pull_to_refresh_zhongcai);
        // The footer is added before any adapter is set. The item click listener compares the
        // clicked view against it to ignore taps on the footer.
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        aritration_list.addFooterView(footerLayout);
        mRefreshLayout.setChildView(aritration_list);
        // Pull-to-refresh does not reload anything: it only shows a toast and immediately stops
        // the refresh indicator.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Toast.makeText(AritrationActivityId.this, "到最顶了....", Toast.LENGTH_SHORT).show();
                mRefreshLayout.setRefreshing(false);
            }
        });

        // Keeps a named reference for use inside the anonymous load listener, where this means the
        // listener. postnum receives the activity twice, once as the context and once as the
        // willdo callback.
        final AritrationActivityId activity = this;

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Requests the next page only when the current tab's last amount was exactly 20.
                // Example: on the ongoing tab with amout_ing 20 and currentPage_ing 1, it sends
                // currentPage "2" with code 2, and doRespnse appends that page to list_userInfo
                // instead of clearing it.
                if (falg && amout_ing == 20) {
                    currentPage_ing++;
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("currentPage", currentPage_ing + "");
                    map.put("pageSize", pageSize_ing + "");
                    NoteVolley.postnum(ur_ComDisput, activity, AritrationActivityId.this, map, 2);
                } else if (!falg && amout_wait == 20) {
                    // Completed-tab counterpart: code 3 makes doRespnse append to
                    // getList_userInfo_wait.
                    currentPage_wait++;
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("currentPage", currentPage_wait + "");
                    map.put("pageSize", pageSize_wait + "");
                    NoteVolley.postnum(ur_waitComDisput, activity, AritrationActivityId.this, map, 3);
                } else {
                    Toast.makeText(AritrationActivityId.this, "没有更多了", Toast.LENGTH_SHORT).show();
                }
                // The loading indicator is cleared as soon as the request is queued, before any
                // response arrives. The no-more-data branch clears it as well.
                mRefreshLayout.setLoading(false);
            }
        });


        // Both tab headers and both underline images get this activity as their click listener.
        // onClick only matches the close button and the two header IDs, so taps on the underline
        // images fall through with no effect.
        aritration_ing_text = (TextView) findViewById(R.id.aritration_ing_text);
        aritration_wait_text = (TextView) findViewById(R.id.aritration_wait_text);
        aritration_ing = (LinearLayout) findViewById(R.id.aritration_ing);
        aritration_ing.setOnClickListener(this);
        aritration_wait = (LinearLayout) findViewById(R.id.aritration_wait);
        aritration_wait.setOnClickListener(this);
        aritration_ing_cutline = (ImageView) findViewById(R.id.aritration_ing_cutlin);
        aritration_ing_cutline.setOnClickListener(this);
        aritration_wait_cutline = (ImageView) findViewById(R.id.aritration_wait_cutlin);
        aritration_wait_cutline.setOnClickListener(this);

        // First load: the first page of the ongoing list with code 0, which matches falg's
        // starting value of true.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("currentPage", currentPage_ing + "");
        map.put("pageSize", pageSize_ing + "");
        NoteVolley.postnum(ur_ComDisput, this, this, map, 0);
        System.out.println("请求仲裁的接口数据" + map + "----" + ur_ComDisput);


        aritration_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the footer row are ignored. There are no header views, so any other
                // position indexes the shown list directly.
                if (view == footerLayout) {
                    return;
                }
                // Both branches do the same thing: store the position and ask for confirmation.
                // Which list is sent is decided later in the dialog, from falg.
                if (falg) {
                    cur = position;
                    showDiglog("确定加入仲裁么？");
                } else {
                    cur = position;
                    showDiglog("确定加入仲裁么？");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aritration_finsh:
                finish();
                break;
            //进行中
            case R.id.aritration_ing:
                // Selecting the ongoing tab colours its text and underline orange, clears the
                // other tab's underline and resets the completed tab's page to 1. It then requests
                // the ongoing list at currentPage_ing with code 0, which tells doRespnse to
                // replace the list.
                falg = true;
                aritration_ing_cutline.setBackgroundResource(R.color.titile_orange);
                aritration_wait_cutline.setBackgroundResource(0);
                aritration_ing_text.setTextColor(getResources().getColor(R.color.titile_orange));
                aritration_wait_text.setTextColor(getResources().getColor(R.color.heise));
                currentPage_wait = 1;
                HashMap<String, String> map_ing = new HashMap<String, String>();
                map_ing.put("currentPage", currentPage_ing + "");
                map_ing.put("pageSize", pageSize_ing + "");
                NoteVolley.postnum(ur_ComDisput, this, this, map_ing, 0);
                System.out.println("请求仲裁的接口数据" + map_ing + "----" + ur_ComDisput + falg);
                break;
            //已完成
            case R.id.aritration_wait:
                // Mirrors the ongoing case: it resets currentPage_ing to 1 and requests the
                // completed list with code 1, so that list is replaced rather than appended to.
                falg = false;
                aritration_ing_cutline.setBackgroundResource(0);
                aritration_wait_cutline.setBackgroundResource(R.color.titile_orange);
                aritration_ing_text.setTextColor(getResources().getColor(R.color.heise));
                aritration_wait_text.setTextColor(getResources().getColor(R.color.titile_orange));
                currentPage_ing = 1;
                HashMap<String, String> map_wait = new HashMap<String, String>();
                map_wait.put("currentPage", currentPage_wait + "");
                map_wait.put("pageSize", pageSize_wait + "");
                NoteVolley.postnum(ur_waitComDisput, this, this, map_wait, 1);
                System.out.println("请求等待的接口数据" + map_wait + "----" + ur_ComDisput + falg);
                break;

        }
    }

    /**
     * The confirm button builds the intent from whatever falg, cur and the lists hold at the
     * moment it is pressed; cancel only dismisses. The ongoing tab uses request code 1 and the
     * completed tab uses 2, but onActivityResult branches on resultCode instead.
     */
    public void showDiglog(String dawhat) {
        new AlertDialog.Builder(this).setTitle(dawhat).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("position", cur + "");
                // Both branches send currentPage_ing, pageSize_ing and the same list_all. Only the
                // list, the flag string and the request code differ.
                if (falg) {
                    intent.putExtra("list", list_userInfo);
                    intent.putExtra("flag", "true");
                    intent.putExtra("list_all", list_all);
                    intent.putExtra("currentPage_ing", currentPage_ing + "");
                    intent.putExtra("pageSize_ing", pageSize_ing + "");
                    startActivityForResult(intent.setClass(AritrationActivityId.this, AritrationSideListen.class), 1);

                } else if (!falg) {
                    intent.putExtra("list", getList_userInfo_wait);
                    intent.putExtra("flag", "false");
                    intent.putExtra("list_all", list_all);
                    intent.putExtra("currentPage_ing", currentPage_ing + "");
                    intent.putExtra("pageSize_ing", pageSize_ing + "");
                    startActivityForResult(intent.setClass(AritrationActivityId.this, AritrationSideListen.class), 2);
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * list_userInfo holds ongoing entries across loaded pages, and getList_userInfo_wait holds
     * completed ones. Codes 0 and 1 clear them in doRespnse; codes 2 and 3 append to them.
     */
    ArrayList<UserInfo> list_userInfo = new ArrayList<>();
    ArrayList<UserInfo> getList_userInfo_wait = new ArrayList<>();


    /**
     * Rebuilt on every doRespnse. It receives only entries that have at least one judge comment,
     * so its indices can differ from the positions in the displayed list.
     */
    ArrayList<UserInfo> list_all;


    /**
     * Installs a new anonymous adapter over the given list on every call. The final parameter is
     * captured by reference, so the adapter reads the same list object that doRespnse fills.
     */
    public void setAdapter(final List<UserInfo> list) {
        aritration_list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a fresh row and does not use convertView, so every row's
                // views are built and filled from scratch.
                View view = getLayoutInflater().inflate(R.layout.aritration_item, null, false);
                FrameLayout cutline_needgone= (FrameLayout) view.findViewById(R.id.cutline_needgone);
                RoundImageView aritration_head_student = (RoundImageView) view.findViewById(R.id.aritration_head_student);
                RoundImageView aritration_head_teacher = (RoundImageView) view.findViewById(R.id.aritration_head_teacher);

                ImageView question_image=(ImageView) view.findViewById(R.id.question_image);
                ImageView question_voice=(ImageView) view.findViewById(R.id.question_voice);

                // Heads are loaded only when the stored path is non-null. The URL is the base
                // address from UserInformation followed by the stored path.
                if (list.get(position).getStudentHeard() != null) {
                    mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress()+list.get(position).getStudentHeard(), aritration_head_student, mOptions);
                }
                if (list.get(position).getTeacher_heard() != null) {
                    mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress()+list.get(position).getTeacher_heard(), aritration_head_teacher, mOptions);
                }
                TextView subject_name = (TextView) view.findViewById(R.id.subject_name);
                // Grade and subject are joined with no separator.
                subject_name.setText(list.get(position).getQuestionGrade()+list.get(position).getQuestionSubject());

                TextView time_img = (TextView) view.findViewById(R.id.time_img);
                TextView shangjing = (TextView) view.findViewById(R.id.shangjing);
                TextView pinlunrenshu = (TextView) view.findViewById(R.id.pinlunrenshu);
                TextView context_question = (TextView) view.findViewById(R.id.context_question);

                LinearLayout pinlun_willcreat_head = (LinearLayout) view.findViewById(R.id.pinlun_willcreat_head);


                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // The voice check sets cutline_needgone first and the photo check sets it again,
                // so its final visibility follows the photo alone. Example: a voice attachment
                // with no photo leaves it GONE.
                if (list.get(position).getAttrsVoice()==null||list.get(position).getAttrsVoice().length()==0){
                    question_voice.setVisibility(View.GONE);
                    cutline_needgone.setVisibility(View.GONE);
                }else{
                    question_voice.setVisibility(View.VISIBLE);
                    cutline_needgone.setVisibility(View.VISIBLE);
                }

                if(list.get(position).getAttrsVPhoto()!=null&&list.get(position).getAttrsVPhoto().length()!=0 ){
                    question_image.setVisibility(View.VISIBLE);
                   cutline_needgone.setVisibility(View.VISIBLE);
                    mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress() + list.get(position).getAttrsVPhoto(), question_image, mOptions);
                }else{
                    question_image.setVisibility(View.GONE);
                    cutline_needgone.setVisibility(View.GONE);
                }

                // createdTime is parsed as seconds and multiplied by 1000 to give Date
                // milliseconds. For example, "1500000000" becomes 1500000000000 ms, formatted as
                // yyyy-MM-dd HH:mm:ss in the device's default time zone.
                time_img.setText(sdf.format(new Date(Long.valueOf(list.get(position).getCreateTime()) * 1000)));
                shangjing.setText(list.get(position).getRewardAmount());
                // judgeCommentsall is the judge-comment count stored as a string. Here it gets the
                // "人" suffix, and below it sets how many placeholder heads are built.
                pinlunrenshu.setText(list.get(position).getJudgeCommentsall() + "人");
                context_question.setText(list.get(position).getQuestionsContents());

                // Builds one placeholder head per judge comment, each starting with the default
                // image. The array keeps them by index so the loaded head URLs can be matched to
                // them.
                RoundImageView[] roundImageViews = new RoundImageView[Integer.valueOf(list.get(position).getJudgeCommentsall())];
                for (int i = 0; i < Integer.valueOf(list.get(position).getJudgeCommentsall()); i++) {
                    System.out.println("长度" + Integer.valueOf(list.get(position).getJudgeCommentsall()));
                    RoundImageView roundImageView = new RoundImageView(AritrationActivityId.this);
                    roundImageView.setImageResource(R.mipmap.weidenglu);
                    // addView runs first so the LinearLayout assigns the child its layout params;
                    // the cast to LinearLayout.LayoutParams depends on that.
                    pinlun_willcreat_head.addView(roundImageView);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) roundImageView.getLayoutParams();
                    // Size and margins are raw pixel values (30 by 30), not scaled for screen
                    // density.
                    lp.height = 30;
                    lp.width = 30;
                    lp.setMargins(10, 2, 15, 2);
                    roundImageView.setLayoutParams(lp);
                    roundImageView.setMaxWidth(30);
                    roundImageView.setMaxHeight(30);
                    roundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    roundImageViews[i] = roundImageView;
                }
                // arr_heard has one entry per judge comment, the same count that sized
                // roundImageViews, so index i stays in range. Empty entries keep the default
                // image. doRespnse has already prefixed these URLs with the base address, so none
                // is added here.
                if (list.get(position).getArr_heard() != null) {
                    for (int i = 0; i < list.get(position).getArr_heard().size(); i++) {
                        if (list.get(position).getArr_heard().get(i).toString().length() != 0) {
                            System.out.println("品论人的头像地址" + position + "--" + list.get(position).getArr_heard().get(i));
                            mImageLoader.displayImage(list.get(position).getArr_heard().get(i) + "", roundImageViews[i], mOptions);
                        }
                    }
                }
                return view;
            }
        });

    }

    /**
     * Both URLs are built when the activity object is constructed, from the host UserInformation
     * holds at that moment. The first returns ongoing disputes and the second completed ones.
     */
    String ur_ComDisput = "http://" + UserInformation.getInstance().getUrl() + "/QaApi/Questions/queryDispute.do";
    String ur_waitComDisput = "http://" + UserInformation.getInstance().getUrl() + "/QaApi/Questions/queryCompleteDispute.do";
    //进行中
    LinearLayout aritration_ing;
    LinearLayout aritration_wait;
    ImageView aritration_ing_cutline;
    ImageView aritration_wait_cutline;
    TextView aritration_ing_text;
    TextView aritration_wait_text;

    @Override
    public void doRespnse(String data, int code) {
        // Only codes 0 to 3 are handled. ing is true for 0 and 2 (the ongoing list), and code < 2
        // marks a load that clears the target list first. Example: code 3 gives ing false and no
        // clear, so the completed list is appended to.
        if (code == 0 || code == 1 || code == 2 || code == 3) {
            boolean ing = code == 0 || code == 2;
            JSONObject jsonObject = new NoteVolley().changetojson(data);
            System.out.println("正在仲裁的数据返回的是" + jsonObject);
            try {
                if (ing) {
                    // amount is read as a string from Response and parsed to an int, then kept per
                    // tab for onLoad's paging check.
                    amout_ing = Integer.valueOf(jsonObject.getJSONObject("Response").getString("amount"));
                    if (code < 2) list_userInfo.clear();
                } else {
                    amout_wait = Integer.valueOf(jsonObject.getJSONObject("Response").getString("amount"));
                    if (code < 2) getList_userInfo_wait.clear();

                }
                // Each momentList element becomes one UserInfo. A JSONException on any required
                // key stops the loop: entries already added stay and the one being built is
                // dropped.
                JSONArray momenlist = jsonObject.getJSONObject("Response").getJSONArray("momentList");
                list_all = new ArrayList<>();
                for (int i = 0; i < momenlist.length(); i++) {
                    UserInfo userInfo = new UserInfo();
                    System.out.println("很关键的1---------------");
                    // Per-entry accumulators. Each judge comment adds one item to the flat lists
                    // and one inner list to each of the *_All lists.
                    ArrayList<String> arr_Uuid = new ArrayList<String>();
                    ArrayList<String> arr_Type = new ArrayList<String>();
                    ArrayList<ArrayList> pinglun_All = new ArrayList<ArrayList>();
                    ArrayList<ArrayList> pinglunTime_All = new ArrayList<ArrayList>();
                    ArrayList<ArrayList> pinglunHead_All = new ArrayList<ArrayList>();
                    ArrayList<ArrayList> pinlunNicheng_All = new ArrayList<ArrayList>();
                    ArrayList pinlunGrade_All = new ArrayList<ArrayList>();
                    ArrayList<ArrayList> pinlunType_All = new ArrayList<>();

                    ArrayList<Integer> arr_number = new ArrayList<Integer>();
                    ArrayList<UserInfo> arr_pinlinxiangxi = new ArrayList<>();

                    ArrayList arr_pinlun = new ArrayList<>();
                    ArrayList arr_heard = new ArrayList<>();
                    ArrayList arr_name = new ArrayList<>();
                    ArrayList agreeWho = new ArrayList<>();
                    ArrayList pinlun_ID = new ArrayList<>();
                    // Id, creation time, content, reward, subject and grade are all read as
                    // strings from answerInfo and its question. Any missing key throws.
                    userInfo.setQuestionId(momenlist.getJSONObject(i).getJSONObject("answerInfo").getString("id"));
                    userInfo.setAlbc(momenlist.getJSONObject(i).getJSONObject("answerInfo").getString("albcqlId"));
                    userInfo.setCreateTime(momenlist.getJSONObject(i).getJSONObject("answerInfo").getString("createdTime"));//-出题时间

                    userInfo.setQuestionsContents(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getString("questionsContents"));//--出问题内容
                    userInfo.setRewardAmount(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getString("rewardAmount"));//--赏金

                    userInfo.setQuestionSubject(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getString("questionSubject"));//--科目
                    userInfo.setQuestionGrade(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getString("questionGrade"));//--年级

                    // isNull is true for a missing key or a JSON null; either case stores a fixed
                    // fallback text.
                    if (!momenlist.getJSONObject(i).isNull("disputeReason")) {
                        userInfo.setDisputeReason(momenlist.getJSONObject(i).getString("disputeReason"));   //--纠纷原因
                    } else {
                        userInfo.setDisputeReason("没有纠纷原因");
                    }
                    ArrayList arrayList = new ArrayList<>();
                    // judge is first read as a string to test whether it is empty, then read again
                    // as an array and copied element by element into canJudge. An empty string
                    // leaves canJudge empty.
                    String judge = momenlist.getJSONObject(i).getString("judge");
                    if (judge.length() != 0) {
                        System.out.println("这里可以参与仲裁的" + judge + momenlist.getJSONObject(i).getJSONArray("judge"));
                        for (int xx = 0; xx < momenlist.getJSONObject(i).getJSONArray("judge").length(); xx++) {
                            System.out.println("听陈好难的" + momenlist.getJSONObject(i).getJSONArray("judge").get(xx));
                            arrayList.add(momenlist.getJSONObject(i).getJSONArray("judge").get(xx));
                        }
                    }

                    userInfo.setCanJudge(arrayList);
                    // Stores the count as text; getView parses it back with Integer.valueOf.
                    userInfo.setJudgeCommentsall(momenlist.getJSONObject(i).getJSONArray("judgeComments").length() + "");//--总数
                    // With exactly one attr, its type fills the photo or the voice and the other
                    // is blanked. With exactly two, the type is "3" and each element fills the
                    // field matching its own type. Any other count sets none of the three fields.
                    // Example: attrs [type 2, type 1] takes the voice from element 0 and the photo
                    // from element 1.
                    if (momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getJSONArray("attrs").length() == 0) {

                    } else {
                        JSONArray jsonArray = momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getJSONArray("attrs");
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject attrs_item = jsonArray.getJSONObject(k);
                            if (jsonArray.length() == 1 && attrs_item.getInt("type") == 1) {
                                userInfo.setAttrsVPhoto(attrs_item.getString("url"));//--图片附件
                                userInfo.setAttrsVoice("");//--语音附件
                                userInfo.setAttrsType("1");//-1是图片2是语音3是混合的
                            } else if (jsonArray.length() == 1 && attrs_item.getInt("type") == 2) {
                                userInfo.setAttrsVPhoto("");//--图片附件
                                userInfo.setAttrsVoice(attrs_item.getString("url"));//--语音附件
                                userInfo.setAttrsType("2");//-1是图片2是语音3是混合的

                            } else if (jsonArray.length() == 2) {
                                userInfo.setAttrsType("3");//-1是图片2是语音3是混合的
                                if (attrs_item.getInt("type") == 1) {
                                    userInfo.setAttrsVPhoto(attrs_item.getString("url"));
                                    System.out.println("解析附件有图片的是" + attrs_item.getString("url"));

                                } else if (attrs_item.getInt("type") == 2) {
                                    userInfo.setAttrsVoice(attrs_item.getString("url"));
                                    System.out.println("解析附件有声音的是" + attrs_item.getString("url"));

                                }
                            }
                        }
                    }
                    // Judge-comment details are gathered only when there is at least one judge
                    // comment. Only then is the entry added to list_all, while the tab list
                    // receives it regardless.
                    if (momenlist.getJSONObject(i).getJSONArray("judgeComments").length() != 0) {

                        System.out.println("这里有几个法官" + momenlist.getJSONObject(i).getJSONArray("judgeComments").length());
                        //往各集合里塞数据


                        for (int x = 0; x < momenlist.getJSONObject(i).getJSONArray("judgeComments").length(); x++) {
                            //集合的集合需要大集合里每次都是新的，所以小集合需要在这个for循环里面定义
                            ArrayList pinglunTime_One = new ArrayList<>();
                            ArrayList pinglunHead_One = new ArrayList<>();
                            ArrayList pinlunNicheng_One = new ArrayList<>();
                            ArrayList pinlunGrade_One = new ArrayList<>();
                            ArrayList pinlunType_One = new ArrayList<>();

                            //头像
                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).isNull("memberInfo") || momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONObject("memberInfo").getJSONObject("memberInfo").isNull("headPortrait")) {
                                arr_heard.add("");
                            } else {
                                arr_heard.add(UserInformation.getInstance().getAliYAddress() + momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONObject("memberInfo").getJSONObject("memberInfo").getString("headPortrait"));
                            }
                            // The setters receive the same list objects on every pass, so after
                            // the loop the UserInfo holds the fully accumulated lists.
                            userInfo.setArr_heard(arr_heard);

                            // memberType is read from the outer memberInfo, while head, name and
                            // level come from the nested memberInfo.memberInfo. The Uuid below
                            // uses this same memberType null check as its guard.
                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).isNull("memberInfo") || momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONObject("memberInfo").isNull("memberType")) {
                                arr_Type.add("");
                            } else {
                                arr_Type.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONObject("memberInfo").getString("memberType"));
                            }
                            userInfo.setArr_type(arr_Type);

                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).isNull("memberInfo") || momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONObject("memberInfo").isNull("memberType")) {
                                arr_Uuid.add("");
                            } else {
                                arr_Uuid.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONObject("memberInfo").getString("memberUuid"));
                            }

                            userInfo.setArr_Uuid(arr_Uuid);
                            //人名字
                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).isNull("memberInfo")) {
                                arr_name.add("匿名");
                            } else {
                                arr_name.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONObject("memberInfo").getJSONObject("memberInfo").getString("memberName"));
                            }
                            userInfo.setName_pinlun(arr_name);
                            //品论内容
                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getString("vote").equals("1")) {
                                arr_pinlun.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getString("content"));
                                userInfo.setContent_pinlun(arr_pinlun);

                                agreeWho.add("赞成学生");
                                userInfo.setAgrrrWho(agreeWho);

                                pinlun_ID.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getString("id"));
                                userInfo.setAgree_ID(pinlun_ID);

                                arr_number.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length());
                                userInfo.setArr_number(arr_number);

                            } else if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getString("vote").equals("2")) {
                                arr_pinlun.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getString("content"));
                                userInfo.setContent_pinlun(arr_pinlun);

                                agreeWho.add("赞成老师");
                                userInfo.setAgrrrWho(agreeWho);

                                pinlun_ID.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getString("id"));
                                userInfo.setAgree_ID(pinlun_ID);

                                arr_number.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length());
                                userInfo.setArr_number(arr_number);

                            }

                            System.out.println("每位法官有几个拼论" + momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length());
                            // Member-comment contents for this judge comment, with "" for null
                            // content. With no member comments this list stays empty, unlike the
                            // time, head, name, type and grade lists below, which each get a
                            // single "" placeholder.
                            ArrayList pinlun_One = new ArrayList<>();
                            //每个法官下的拼论
                            int t;
                            // t is declared outside the loop; each later loop for the same judge
                            // comment resets it to 0 before reusing it.
                            for (t = 0; t < momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length(); t++) {
                                System.out.println("这里执行了-----------------" + momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length());
                                if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length() == 0) {
                                    pinlun_One.add("");
                                } else {
                                    if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).isNull("content")) {
                                        pinlun_One.add("");
                                    } else {
                                        pinlun_One.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getString("content"));
                                    }
                                }
                            }
                            pinglun_All.add(pinlun_One);
                            //品论的时间

                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length() == 0) {
                                pinglunTime_One.add("");
                            } else {
                                for (t = 0; t < momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length(); t++) {
                                    // Member-comment times are kept as raw strings, not converted,
                                    // and createdTime must be present.
                                    pinglunTime_One.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getString("createdTime"));
                                }
                            }
                            pinglunTime_All.add(pinglunTime_One);
                            //头像

                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length() == 0) {
                                pinglunHead_One.add("");
                            } else {
                                for (t = 0; t < momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length(); t++) {
                                    // Member-comment heads are stored without the base address,
                                    // unlike the judge heads in arr_heard.
                                    if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).isNull("memberInfo") || momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getJSONObject("memberInfo").getJSONObject("memberInfo").isNull("headPortrait")) {
                                        pinglunHead_One.add("");
                                    } else {
                                        pinglunHead_One.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getJSONObject("memberInfo").getJSONObject("memberInfo").getString("headPortrait"));
                                    }


                                }
                            }
                            pinglunHead_All.add(pinglunHead_One);
                            //品论人

                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length() == 0) {
                                pinlunNicheng_One.add("");
                            } else {
                                for (t = 0; t < momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length(); t++) {
                                    if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).isNull("memberInfo")) {
                                        pinlunNicheng_One.add("");
                                    } else {
                                        pinlunNicheng_One.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getJSONObject("memberInfo").getJSONObject("memberInfo").getString("memberName"));
                                    }
                                }
                            }
                            pinlunNicheng_All.add(pinlunNicheng_One);
                            //品论人的type

                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length() == 0) {
                                pinlunType_One.add("");
                                System.out.println("省份代号是888888");
                            } else {

                                for (t = 0; t < momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length(); t++) {
                                    if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).isNull("memberInfo")) {
                                        pinlunType_One.add("");

                                    } else {
                                        pinlunType_One.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getJSONObject("memberInfo").getJSONObject("memberInfo").getString("memberType"));
                                    }
                                }
                            }
                            pinlunType_All.add(pinlunType_One);
                            //品论人等级

                            if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length() == 0) {
                                pinlunGrade_One.add("");
                            } else {
                                for (t = 0; t < momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").length(); t++) {
                                    if (momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).isNull("memberInfo") || momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getJSONObject("memberInfo").isNull("memberInfo")) {
                                        // A missing grade is stored as a single space rather than
                                        // "". This guard also checks the nested memberInfo, unlike
                                        // the name and type loops.
                                        pinlunGrade_One.add(" ");

                                    } else {
                                        pinlunGrade_One.add(momenlist.getJSONObject(i).getJSONArray("judgeComments").getJSONObject(x).getJSONArray("memberComments").getJSONObject(t).getJSONObject("memberInfo").getJSONObject("memberInfo").getString("memberLevel"));
                                    }
                                }
                            }

                            pinlunGrade_All.add(pinlunGrade_One);


                        }
                        //各个拼论集合塞到userInfo里，
                        //li集合 包括多个小集合 每个小集合里有 多条品论数据

                        userInfo.setPinlun_Pinlun(pinglun_All);
                        // The *_All lists are attached once per entry after the judge loop, with
                        // one inner list per judge comment in judgeComments order.
                        userInfo.setPinlun_pinlun_grade(pinlunGrade_All);
                        userInfo.setPinlun_pinlin_time(pinglunTime_All);
                        userInfo.setPinlun_pinlin_heard(pinglunHead_All);
                        userInfo.setPinlun_pinlun_name(pinlunNicheng_All);
                        userInfo.setPinlun_pinlun_type(pinlunType_All);
                        // Adds the entry to list_all. This runs only inside the non-empty
                        // judgeComments branch.
                        list_all.add(userInfo);
                    }

                    //原告是谁
                    userInfo.setProsecution(momenlist.getJSONObject(i).getString("prosecution"));
                    System.out.println("谁发起纠纷的：" + momenlist.getJSONObject(i).getString("prosecution"));


                    //支持学生的票数
                    userInfo.setAgreeStu(momenlist.getJSONObject(i).getString("stuVotes"));
                    System.out.println("谁发起纠纷的--x：" + momenlist.getJSONObject(i).getString("stuVotes"));


                    //支持老师的票数
                    userInfo.setAgreeTea(momenlist.getJSONObject(i).getString("teaVotes"));

                    //老师和学生的名字
                    userInfo.setTeacherNmae(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("teacher").getJSONObject("memberInfo").getString("memberName"));
                    // Teacher data comes from answerInfo.teacher.memberInfo and student data from
                    // answerInfo.question.student.memberInfo. Names and levels are required keys.
                    userInfo.setStudentName(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getJSONObject("student").getJSONObject("memberInfo").getString("memberName"));
                    //等级
                    userInfo.setTeacherGrade(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("teacher").getJSONObject("memberInfo").getString("memberLevel"));
                    userInfo.setStudentGrade(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getJSONObject("student").getJSONObject("memberInfo").getString("memberLevel"));
                    //头象
                    if (!momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("teacher").getJSONObject("memberInfo").isNull("headPortrait")) {
                        userInfo.setTeacher_heard(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("teacher").getJSONObject("memberInfo").getString("headPortrait"));
                        System.out.println("这里的头像");
                    } else {
                        userInfo.setTeacher_heard("");
                        System.out.println("这里的头像");
                    }
                    if (!momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getJSONObject("student").getJSONObject("memberInfo").isNull("headPortrait")) {
                        userInfo.setStudentHeard(momenlist.getJSONObject(i).getJSONObject("answerInfo").getJSONObject("question").getJSONObject("student").getJSONObject("memberInfo").getString("headPortrait"));
                        System.out.println("这里的头像");

                    } else {
                        userInfo.setStudentHeard("");
                        System.out.println("这里的头像");
                    }
                    // The finished entry goes to the list chosen by ing, after any clear made
                    // earlier for codes 0 and 1.
                    if (ing) {
                        list_userInfo.add(userInfo);
                    } else if (!ing) {
                        getList_userInfo_wait.add(userInfo);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent after the try block, so the adapter is rebuilt even when parsing stops partway
            // through.
            handler.sendEmptyMessage(291);
        }

    }

    /**
     * Branches on resultCode, not requestCode. Result 1 reloads the ongoing list at
     * currentPage_ing with code 0, result 2 reloads the completed list at currentPage_wait with
     * code 1, and any other result does nothing. Example: result 2 makes doRespnse clear
     * getList_userInfo_wait before refilling it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("currentPage", currentPage_ing + "");
            map.put("pageSize", pageSize_ing + "");
            NoteVolley.postnum(ur_ComDisput, this, this, map, 0);
        } else if (resultCode == 2) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("currentPage", currentPage_wait + "");
            map.put("pageSize", pageSize_wait + "");
            NoteVolley.postnum(ur_waitComDisput, this, this, map, 1);
        }
    }
}
