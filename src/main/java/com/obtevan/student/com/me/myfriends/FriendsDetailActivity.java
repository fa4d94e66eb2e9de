/*
 * Shows a friend's profile page and lets the user add, delete or chat with that friend. onCreate
 * reads the SortModel passed as "infolist" and calls init, which looks up the views and wires the
 * two RefreshLayout lists. It then posts a single profile request through NoteVolley.postnum.
 * Every reply comes back to doRespnse with its request code, and the profile reply fills
 * mPersonInf, which unlocks onClick. onClick switches among four tabs (info, activity, Q&A credit,
 * moments) by toggling visibility and highlight colours, and posts further requests whose
 * parameters come from createRequestMap. The activity tab shares a paging window and the
 * accumulating discoverList across its requests.
 */
package com.obtevan.student.com.me.myfriends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.demievil.library.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevan.student.R;
import com.obtevan.student.com.beautifulmoment.util.BeautifulMomentInf;
import com.obtevan.student.com.beautifulmoment.util.MomentAdapter;
import com.obtevan.student.com.letter.SortModel;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.me.myfriends.view.RoundProgressBar;
import com.obtevan.student.com.notework.MyProgressBar;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.share.util.ShareAdapter;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
好友详情页
 */
public class FriendsDetailActivity extends AppCompatActivity implements  View.OnClickListener,NoteVolley.willdo{
    /**
     * Obtained from ImageLoaderCompat in init; the profile reply uses it to load the head picture
     * into friend_heardpic.
     */
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    /*
    下拉刷新的foot
     */
    View footerLayout;
    /*
    访问网络参数
     */
    SortModel personalInf;
    /**
     * The profile reply fills these views. friend_info_adress, friend_info_school and
     * friend_info_grade are also rewritten by the Handler on message 292.
     */
    TextView friend_name,friend_gradeName, friend_info_adress, friend_info_school, friend_info_grade, delete_friend;
    ImageView friend_heardpic;
    /**
     * friend_grade, friend_school and friend_adress are written by the requestCode 1 branch of
     * doRespnse and read by the Handler on message 292. friend_grade starts as "" and the other
     * two start as null until that branch assigns them.
     */
    String friend_grade = "";
    String friend_school;
    String friend_adress;
    String funIcon,memIcon,funDesc;
    int funIntEnd,funInt;
    MyProgressBar progressBar_jingyan_fri ;
    /**
     * doRespnse compares its requestCode argument against these values, and createRequestMap
     * chooses the extra parameters by the same codes. The codes in use (2, 3, 4, 10, 11, 12) must
     * stay distinct, or two replies would land in the same branch.
     */
    static final int REQUESTCODE_GET_PERSONINF = 10; // 获取好友信息的请求码
    static final int REQUESTCODE_MAKE_FRIEND = 11; // 加好友的请求码
    static final int REQUESTCODE_GET_CREDIT = 12; // 获取信用数据的请求码
    static final int REQUEST_DELET = 4;//删除好友的请求码
    String makeFriendUrl = "http://"+ RegisterBaseActivity.segment+"/socializing/makefriend.do";
    String uel_delefriend = "http://"+ RegisterBaseActivity.segment+"/socializing/delfriend.do";
    /*
    动态返回code
     */
    static final int REQUEST_GETDISCOVER = 3;//获取动态的请求码
    /**
     * Created on the first non-empty activity reply. Later replies reuse it, re-attach it to
     * mListView and hand it the same discoverList.
     */
    ShareAdapter shareAdapter;
    /**
     * Field initializers run when the activity object is constructed, so these URLs take the
     * UserInformation values present at that moment.
     */
    String getDiscoverUrl = UserInformation.getInstance().getIp()+"/socializing/getuserstate.do";//获取圈子的接口
    /**
     * Each non-empty activity reply appends one map per item. Selecting the activity tab clears
     * the list before its first request, so pages do not pile onto an earlier visit.
     */
    ArrayList<Map<String, Object>> discoverList; // listView 的实体
    /**
     * Hosts mlist, which shows the moments. Its pull-to-refresh re-posts the moment request, not
     * the activity request.
     */
    RefreshLayout swipe_container_discover;
    /**
     * Paging window sent as "[start,end]". It starts at [0,20] and moves forward by 20 after each
     * non-empty activity reply: [0,20] becomes [20,40], then [40,60].
     */
    int discoverStartPage = 0;
    int discoverEndPage = 20;
    /**
     * Shows the moment items through momentAdapter, which is attached in the REQUEST_GETMOMENT
     * branch of doRespnse.
     */
    ListView mlist;
    /*
     优美瞬间的请求码
     */
    static final int REQUEST_GETMOMENT = 2;
    String getMomentUrl = UserInformation.getInstance().getIp()+"/moment/greattimebyid.do";
    /**
     * Hosts mListView, the activity feed, which carries footerLayout. Pulling it down posts
     * REQUEST_GETDISCOVER with the current paging window.
     */
    RefreshLayout mRefreshLayout;
    ListView mListView;
    /**
     * Each moment reply adds one map per item here, holding fileType, year, imageUrl and, for
     * non-image items, videoUrl.
     */
    List momentList;//遍历所有的图片用的
    MomentAdapter momentAdapter;//优美瞬间的适配器
    /**
     * Replaced with a new list at the start of every moment reply, so the adapter shows only the
     * items from the latest reply.
     */
    List<BeautifulMomentInf> beautifulMomList;//存放视频和图片的集合
    /*
     获取好友信息的接口
      */
    String url_getPersonalUrl = "http://"+ RegisterBaseActivity.segment+"/socializing/getfriendinfo.do";
    /*
    个人信息
     */
    LinearLayout infomessage;
    /**
     * imageLevel is set from memLv and imageMetal from funLv, in the profile reply.
     */
    ImageView imageLevel;
    ImageView imageMetal;
    /**
     * One view shared by all four tabs. Each tab handler changes its text and visibility, so what
     * it shows depends on the last tab or reply that touched it.
     */
    TextView remindText;//暂无相关人的信息
    TextView infomessage_txt; //infomessage 字体的颜色
    TextView infomessage_warm;//下方暖色
    /**
     * Its click is the one handled in onClick before mPersonInf is loaded, because starting a chat
     * needs only the uuid from personalInf.
     */
    TextView faqiliaotian;
    /**
     * Shown by the profile reply only when frdstatus is "2"; hidden for every other status.
     */
    RelativeLayout layoutChat;
    LinearLayout will_replace_infomessage; // 个人所有的信息显示更换(单条的信息显示)
    /*
    活动动态
     */
    TextView action_txt; //action 字体的颜色
    TextView action_warm;//下方暖色
    LinearLayout action;//全部的布局+底部tab
    ListView action_listview;

    /*
       提问解答
      */
    LinearLayout question;
    TextView question_txt; //question 字体的颜色
    TextView question_warm;//question 下方暖色
    LinearLayout will_replace_question; // 动态更换
    ImageView workLevel;
    /**
     * Shown only when memType is 2. The profile reply picks its image from getStars() at the index
     * (int) credit.
     */
    ImageView imageStars;
    /**
     * All three bars take ljsdCount from the credit reply as their maximum. Each one shows a
     * different count against it.
     */
    RoundProgressBar resolvedRoundProgressBar,disputeRoundProgressBar,defeatRoundProgressBar;
    /**
     * The Q&A tab posts to the teacher URL when memType is 2 and to the student URL otherwise.
     * createRequestMap makes the same choice for the uuid key.
     */
    String getTeacherCredit = UserInformation.getInstance().getQuestionIp()+"/QaApi/Questions/queryTeaCredit.do";//老师credit
    String getStudentCredit = UserInformation.getInstance().getQuestionIp()+"/QaApi/Questions/queryStuCredit.do";//学生credit

    /*
      瞬间
       */
    LinearLayout minute;
    TextView minute_txt; //minutetext 字体的颜色
    TextView minute_warm;//minutetext 下方暖色
    FrameLayout will_replace_minute; // 历史信息的更换
    /**
     * Container for the activity tab. The other tabs use will_replace_question,
     * will_replace_infomessage and will_replace_minute.
     */
    LinearLayout will_replace;
    /**
     * Null until the REQUESTCODE_GET_PERSONINF reply is parsed by Gson. If that reply fails to
     * parse, it stays null and every tab stays inert.
     */
    MPersonInf mPersonInf;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frienddetail);
        // Every request map reads getFrdUuid() from this object, so the activity must be started
        // with a non-null "infolist" extra.
        personalInf = (SortModel) getIntent().getSerializableExtra("infolist");
        faqiliaotian = (TextView) findViewById(R.id.faqiliaotian);
        faqiliaotian.setOnClickListener(this);
        layoutChat = (RelativeLayout) findViewById(R.id.layoutChat);
        // Builds a map of device type, device id and the friend's uuid. The requests posted from
        // this activity take their parameters from createRequestMap instead.
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        Map<String, String> map = new HashMap<String, String>();
        {
            //获取当前设备的IMEI ---设备号
            map.put("deviceType", "2");
            map.put("deviceId", szImei);
            map.put("userId", personalInf.getFrdUuid());
        }
        // Must run before the request below, because doRespnse writes into views that init looks
        // up.
        init();
        // mPersonInf stays null until the REQUESTCODE_GET_PERSONINF reply is parsed. The tab
        // handlers and the add/delete handler in onClick do nothing until that reply has been
        // parsed.
        NoteVolley.postnum(url_getPersonalUrl,this,this,createRequestMap(REQUESTCODE_GET_PERSONINF),REQUESTCODE_GET_PERSONINF); //获取好友信息的请求

    }

    /**
     * Looks up every view and sets the click and refresh listeners. It leaves the info tab
     * highlighted and all four tab containers hidden until a click or the profile reply changes
     * them.
     */
    public void init() {
        //提问解答
        imageStars = (ImageView) findViewById(R.id.imageStars);
        imageLevel = (ImageView) findViewById(R.id.imageLevel);
        imageMetal = (ImageView) findViewById(R.id.imageMetal);
        resolvedRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar1);
        disputeRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        defeatRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar3);

        //暂无数据提示，不管是动态还是提问还是信息。对方开启隐私时
        remindText=(TextView)findViewById(R.id.remindText);
        //ImageLoader 图片加载相关
        mImageLoader = ImageLoaderCompat.getInstance(this);
        mOptions = ImageLoaderCompat.getOptions();
        //获取动态数据的list;
        discoverList = new ArrayList<Map<String, Object>>();

        momentList = new ArrayList();

        delete_friend = (TextView) findViewById(R.id.delete_friend);
        delete_friend.setOnClickListener(this);
        //功夫进度条的相关联的；
        progressBar_jingyan_fri = (MyProgressBar) findViewById(R.id.progressBar_jingyan_fri);
        friend_heardpic = (ImageView) findViewById(R.id.friend_heardpic);
        friend_name = (TextView) findViewById(R.id.friend_name);
        friend_gradeName = (TextView) findViewById(R.id.friend_gradeName);
        friend_info_adress = (TextView) findViewById(R.id.friend_info_adress);
        friend_info_school = (TextView) findViewById(R.id.friend_info_school);
        friend_info_grade = (TextView) findViewById(R.id.friend_info_grade);
        //地址和学校，年级等信息
        infomessage = (LinearLayout) findViewById(R.id.infomessage);
        infomessage.setOnClickListener(this);
        action = (LinearLayout) findViewById(R.id.action);
        action.setOnClickListener(this);
        question = (LinearLayout) findViewById(R.id.question);
        question.setOnClickListener(this);
        minute = (LinearLayout) findViewById(R.id.minute);
        minute.setOnClickListener(this);

        //将要替换的布局
        will_replace = (LinearLayout) findViewById(R.id.will_replace);
        will_replace_question = (LinearLayout) findViewById(R.id.will_replace_question);
        will_replace_infomessage = (LinearLayout) findViewById(R.id.will_replace_infomessage);
        will_replace_minute = (FrameLayout) findViewById(R.id.will_replace_minute);

        //个人信息部分相关联的控件
        infomessage_warm = (TextView) findViewById(R.id.infomessage_warm);
        action_warm = (TextView) findViewById(R.id.action_warm);
        question_warm = (TextView) findViewById(R.id.question_warm);
        minute_warm = (TextView) findViewById(R.id.minute_warm);

        //四个大块的字体相关联的控件
        infomessage_txt = (TextView) findViewById(R.id.infomessage_txt);
        action_txt = (TextView) findViewById(R.id.action_txt);
        question_txt = (TextView) findViewById(R.id.question_txt);
        minute_txt = (TextView) findViewById(R.id.minute_txt);
        ImageButton Back_button = (ImageButton) findViewById(R.id.back_button);
        Back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //将按钮的字体赋值
        question_txt.setTextColor(getResources().getColor(R.color.titile_orange));
        question_warm.setBackgroundResource(R.color.titile_orange);
        action_txt.setTextColor(getResources().getColor(R.color.heise));
        action_warm.setBackgroundResource(0);
        infomessage_txt.setTextColor(getResources().getColor(R.color.heise));
        infomessage_warm.setBackgroundResource(0);
        //将四大的控件的插入位置的view安排;
        will_replace.setVisibility(View.GONE);
        will_replace_infomessage.setVisibility(View.GONE);
        will_replace_question.setVisibility(View.GONE);
        will_replace_minute.setVisibility(View.GONE);
        swipe_container_discover = (RefreshLayout) findViewById(R.id.swipe_container_discover);
        mlist = (ListView) findViewById(R.id.list_discover);
        swipe_container_discover.setChildView(mlist);
        // A pull on the moments list re-posts REQUEST_GETMOMENT. The reply rebuilds
        // beautifulMomList and stops this layout's spinner.
        swipe_container_discover.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NoteVolley.postnum(getMomentUrl, FriendsDetailActivity.this, FriendsDetailActivity.this, createRequestMap(REQUEST_GETMOMENT), REQUEST_GETMOMENT);
            }
        });
        swipe_container_discover.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
            }
        });

        // Inflated with no parent and added to mListView before any adapter is set. On older
        // Android versions a footer must be added before setAdapter.
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container_discover1);
        mListView = (ListView) findViewById(R.id.action_listview);
        mListView.addFooterView(footerLayout);
        mRefreshLayout.setChildView(mListView);
        // Because the window only moves forward after a non-empty reply, a pull after loading
        // [0,20] requests [20,40]. The new items are appended to discoverList rather than
        // replacing it.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                NoteVolley.postnum(getDiscoverUrl, FriendsDetailActivity.this, FriendsDetailActivity.this, createRequestMap(REQUEST_GETDISCOVER), REQUEST_GETDISCOVER);
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
            }
        });


        //将四大的控件的插入位置的view安排;
        infomessage_txt.setTextColor(getResources().getColor(R.color.titile_orange));
        infomessage_warm.setBackgroundResource(R.color.titile_orange);
        action_txt.setTextColor(getResources().getColor(R.color.heise));
        action_warm.setBackgroundResource(0);
        question_txt.setTextColor(getResources().getColor(R.color.heise));
        question_warm.setBackgroundResource(0);
        minute_txt.setTextColor(getResources().getColor(R.color.heise));
        minute_warm.setBackgroundResource(0);

    }

    @Override
    public void onClick(View v) {
        // Every branch except the chat one reads mPersonInf. Until the profile reply arrives,
        // those clicks are ignored.
        if (mPersonInf == null && v.getId() != R.id.faqiliaotian) {
            return;
        }
        switch (v.getId()) {

            // Acts on frdstatus: "1" posts a friend invitation and "4" shows a waiting toast. For
            // "2", it shows a toast when the page is the user's own and otherwise posts a delete.
            // Any other value does nothing.
            case R.id.delete_friend://好友删除，或者添加好友
                //1非好友，2好友(或自己)，4已发出好友邀请
                if ("1".equals(mPersonInf.getFrdstatus())) {
                    NoteVolley.postnum(makeFriendUrl,this,this,createRequestMap(REQUESTCODE_MAKE_FRIEND),REQUESTCODE_MAKE_FRIEND);
                }else if ("2".equals(mPersonInf.getFrdstatus())) {
                    // Status "2" covers both a friend and the user's own page; the two cases are
                    // told apart by comparing the user id with the friend's uuid.
                    if (UserInformation.getInstance().getUserId().equals(personalInf.getFrdUuid())) {
                        Toast.makeText(FriendsDetailActivity.this, "你不能添加自己为好友", Toast.LENGTH_SHORT).show();
                    } else {
                        NoteVolley.postnum(uel_delefriend, FriendsDetailActivity.this, FriendsDetailActivity.this, createRequestMap(REQUEST_DELET), REQUEST_DELET);
                    }
                }else  if ("4".equals(mPersonInf.getFrdstatus())) {
                    Toast.makeText(FriendsDetailActivity.this, "你已发出好友邀请，正在等待对方回应", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.faqiliaotian: //发起聊天
                // The chat intent is built from the friend's uuid through getYwimKit and does not
                // depend on the profile reply.
                String target = personalInf.getFrdUuid();
                Intent intent =UserInformation.getInstance().getYwimKit().getChattingActivityIntent(target);
                startActivity(intent);
                break;
            // Highlights the Q&A tab and shows its container. The privacy check below may hide it
            // again.
            case R.id.question:
                //提问解答
                question_txt.setTextColor(getResources().getColor(R.color.titile_orange));
                question_warm.setBackgroundResource(R.color.titile_orange);
                action_txt.setTextColor(getResources().getColor(R.color.heise));
                action_warm.setBackgroundResource(0);
                infomessage_txt.setTextColor(getResources().getColor(R.color.heise));
                infomessage_warm.setBackgroundResource(0);
                minute_txt.setTextColor(getResources().getColor(R.color.heise));
                minute_warm.setBackgroundResource(0);
                will_replace.setVisibility(View.GONE);
                will_replace_question.setVisibility(View.VISIBLE);
                will_replace_infomessage.setVisibility(View.GONE);
                will_replace_minute.setVisibility(View.GONE);
                /*
                对方是否设置了提问解答的隐私权限
                 */
                if(mPersonInf.getQanda()!= 0){

                    will_replace_question.setVisibility(View.GONE);
                    remindText.setVisibility(View.VISIBLE);
                }else {
                    will_replace_question.setVisibility(View.VISIBLE);
                    remindText.setVisibility(View.GONE);
                    if (mPersonInf.getMemType()==2){
                        NoteVolley.postnum(getTeacherCredit, this, this, createRequestMap(REQUESTCODE_GET_CREDIT), REQUESTCODE_GET_CREDIT);
                    }else {
                        NoteVolley.postnum(getStudentCredit, this, this, createRequestMap(REQUESTCODE_GET_CREDIT), REQUESTCODE_GET_CREDIT);
                    }
                }
                break;
            case R.id.infomessage:
                /*
                个人信息
                 */
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String szImei = TelephonyMgr.getDeviceId();
                Map<String, String> map = new HashMap<String, String>();
                {
                    //获取当前设备的IMEI ---设备号
                    map.put("deviceType", "2");
                    map.put("deviceId", szImei);
                    map.put("frdId", personalInf.getFrdUuid());
                    map.put("userId", UserInformation.getInstance().getUserId());
                }
                System.out.println("获取好友的信息："+map);
                infomessage_txt.setTextColor(getResources().getColor(R.color.titile_orange));
                infomessage_warm.setBackgroundResource(R.color.titile_orange);
                action_txt.setTextColor(getResources().getColor(R.color.heise));
                action_warm.setBackgroundResource(0);
                question_txt.setTextColor(getResources().getColor(R.color.heise));
                question_warm.setBackgroundResource(0);
                minute_txt.setTextColor(getResources().getColor(R.color.heise));
                minute_warm.setBackgroundResource(0);
                will_replace.setVisibility(View.GONE);
                will_replace_question.setVisibility(View.GONE);
                will_replace_infomessage.setVisibility(View.VISIBLE);
                will_replace_minute.setVisibility(View.GONE);
                // A nonzero schoolInfo hides the info container and shows the privacy text. Zero
                // shows the container and keeps remindText hidden.
                if(mPersonInf.getSchoolInfo()!= 0){
                    remindText.setText("对方设置了隐私权限，你暂无权限查看");
                    will_replace_infomessage.setVisibility(View.GONE);
                    remindText.setVisibility(View.VISIBLE);
                }else {
                    remindText.setText("暂无相关信息");
                    remindText.setVisibility(View.GONE);
                    will_replace_infomessage.setVisibility(View.VISIBLE);
                }
                break;

            // Resets the paging window to [0,20] so the tab always starts from the first page,
            // whatever earlier pulls had advanced it to.
            case R.id.action: //获取对方的动态
                this.discoverStartPage = 0;
                this.discoverEndPage = 20;
                //活动动态
                action_txt.setTextColor(getResources().getColor(R.color.titile_orange));
                action_warm.setBackgroundResource(R.color.titile_orange);
                infomessage_txt.setTextColor(getResources().getColor(R.color.heise));
                infomessage_warm.setBackgroundResource(0);
                question_txt.setTextColor(getResources().getColor(R.color.heise));
                question_warm.setBackgroundResource(0);
                minute_txt.setTextColor(getResources().getColor(R.color.heise));
                minute_warm.setBackgroundResource(0);
                will_replace.setVisibility(View.VISIBLE);
                will_replace_question.setVisibility(View.GONE);
                will_replace_infomessage.setVisibility(View.GONE);
                will_replace_minute.setVisibility(View.GONE);

                // A nonzero person flag hides the whole refresh layout, not just the list, so the
                // user cannot pull to load it either.
                if(mPersonInf.getPerson()!= 0){
                    remindText.setText("对方设置了隐私权限，你暂无权限查看");
                    mRefreshLayout.setVisibility(View.GONE);
                    remindText.setVisibility(View.VISIBLE);
                }else {
                    remindText.setText("暂无相关动态");
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    remindText.setVisibility(View.GONE);
                    // Clearing before the request keeps a fresh visit from appending page [0,20]
                    // onto items from an earlier visit.
                    this.discoverList.clear(); // 把之前的数据清空，方便刷新时重新加载
                    NoteVolley.postnum(getDiscoverUrl, this, this, createRequestMap(REQUEST_GETDISCOVER), REQUEST_GETDISCOVER);
                }

                break;
            // Highlights the moments tab. If moment is 0, it posts REQUEST_GETMOMENT and the reply
            // fills mlist through momentAdapter.
            case R.id.minute:
                minute_txt.setTextColor(getResources().getColor(R.color.titile_orange));
                minute_warm.setBackgroundResource(R.color.titile_orange);
                action_txt.setTextColor(getResources().getColor(R.color.heise));
                action_warm.setBackgroundResource(0);
                infomessage_txt.setTextColor(getResources().getColor(R.color.heise));
                infomessage_warm.setBackgroundResource(0);
                question_txt.setTextColor(getResources().getColor(R.color.heise));
                question_warm.setBackgroundResource(0);
                will_replace.setVisibility(View.GONE);
                will_replace_question.setVisibility(View.GONE);
                will_replace_infomessage.setVisibility(View.GONE);
                will_replace_minute.setVisibility(View.VISIBLE);

                if(mPersonInf.getMoment()!= 0){
                    remindText.setText("对方设置了隐私权限，你暂无权限查看");
                    will_replace_minute.setVisibility(View.GONE);
                    remindText.setVisibility(View.VISIBLE);
                }else {
                    remindText.setText("暂无瞬间信息");
                    will_replace_minute.setVisibility(View.VISIBLE);
                    remindText.setVisibility(View.GONE);
                    NoteVolley.postnum(getMomentUrl, this, this, createRequestMap(REQUEST_GETMOMENT), REQUEST_GETMOMENT);
                }

                break;

        }

    }
    /*
       按请求码构造请求参数 key-value
        */
    private Map<String, String> createRequestMap(int requestCode) {

        Map<String, String> map = new HashMap<String, String>();//添加请求头 key=value
        {
            map.put("deviceType", UserInformation.getInstance().getDeviceType());
            map.put("deviceId", UserInformation.getInstance().getDeviceId());
            map.put("userId", UserInformation.getInstance().getUserId());
        }
        switch (requestCode) {
            //个人信息
            case REQUESTCODE_GET_PERSONINF:
                map.put("frdId",  personalInf.getFrdUuid());
                break;
            case REQUEST_GETMOMENT:
                map.put("memId",personalInf.getFrdUuid());
                // The moment page comes from UserInformation.getPages(), not from the local
                // discover window, so moment requests do not advance here.
                map.put("page", UserInformation.getInstance().getPages());
                MyToast.myLogI("这里是获取瞬间的参数");
                MyToast.printMap(map);
                break;
            case REQUEST_GETDISCOVER:
                map.put("frdId", personalInf.getFrdUuid());
                map.put("page", "[" + this.discoverStartPage + "," + this.discoverEndPage + "]");
                MyToast.myLogI("这里是请求动态的参数");
                MyToast.printMap(map);
                break;
            case REQUEST_DELET:
                map.put("frdId", personalInf.getFrdUuid());
                break;
            case REQUESTCODE_MAKE_FRIEND:
                map.put("frdId",  personalInf.getFrdUuid());
                break;
            case REQUESTCODE_GET_CREDIT:
                // Reads mPersonInf, so this case must be built only after the profile reply.
                // onClick's null check ensures that for the Q&A tab.
                if(mPersonInf.getMemType()==2){
                    map.put("teacherUuid",  personalInf.getFrdUuid());
                }else {
                    map.put("memberUuid",  personalInf.getFrdUuid()); //  就是学生版本使用
                }
                break;


        }

        return map;
    }
    /*
    解析返回的各种json数据
     */
    class MPersonInf{

        private String area;
        private String funDesc;
        private int funInt;
        /**
         * 0 lets the info tab show its container; any other value hides it behind the privacy
         * text.
         */
        private int schoolInfo;//学校信息的隐私设置
        private String city;
        /**
         * The value 2 selects the teacher credit URL and the teacherUuid key, shows the star image
         * and hides the info container in the profile reply.
         */
        private int memType;//1学生2老师
        private String memDesc;
        private String funIcon;
        private  String headPic;
        /**
         * Compared as strings against "1", "2" and "4". The delete reply sets it to "1" locally so
         * the next button click sends an invite.
         */
        private  String frdstatus;//1非好友，2好友(或自己)，4已发出好友邀请
        /**
         * 0 lets the moments tab request and show moments; any other value hides them.
         */
        private int moment;//瞬间的隐私设置
        /**
         * Used as getLevels()[memLv - 1] while memLv is below the array length, and as the last
         * entry otherwise. With 10 entries, memLv 3 picks index 2 and memLv 12 picks index 9.
         */
        private int memLv;
        private String province;
        private String school;
        /**
         * 0 lets the activity tab load the feed; any other value hides the refresh layout.
         */
        private int person;//个人动态的隐私设置
        private String grade;
        private String name;
        /**
         * Maximum of the experience bar in the profile reply, with funInt as the progress.
         */
        private int funIntEnd;
        /**
         * Indexes getMetals() the same way memLv indexes getLevels(): funLv - 1 below the array
         * length, the last entry otherwise.
         */
        private int funLv;
        /**
         * 0 lets the Q&A tab request credit data; any other value hides its container.
         */
        private int qanda;//提问解答的隐私设置
        private String memIcon;//级别的icon
        /**
         * Truncated to int to index getStars() when memType is 2, so a credit of 3.7 picks index
         * 3.
         */
        private double credit;



        public void setArea(String area) {
            this.area = area;
        }

        public void setFunDesc(String funDesc) {
            this.funDesc = funDesc;
        }

        public void setFunInt(int funInt) {
            this.funInt = funInt;
        }

        public void setSchoolInfo(int schoolInfo) {
            this.schoolInfo = schoolInfo;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setMemType(int memType) {
            this.memType = memType;
        }

        public void setMemDesc(String memDesc) {
            this.memDesc = memDesc;
        }

        public void setFunIcon(String funIcon) {
            this.funIcon = funIcon;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public void setFrdstatus(String frdstatus) {
            this.frdstatus = frdstatus;
        }

        public void setMoment(int moment) {
            this.moment = moment;
        }

        public void setMemLv(int memLv) {
            this.memLv = memLv;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setPerson(int person) {
            this.person = person;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFunIntEnd(int funIntEnd) {
            this.funIntEnd = funIntEnd;
        }

        public void setFunLv(int funLv) {
            this.funLv = funLv;
        }

        public void setQanda(int qanda) {
            this.qanda = qanda;
        }

        public String getArea() {
            return area;
        }

        public String getFunDesc() {
            return funDesc;
        }

        public int getFunInt() {
            return funInt;
        }

        public int getSchoolInfo() {
            return schoolInfo;
        }

        public String getCity() {
            return city;
        }

        public int getMemType() {
            return memType;
        }

        public String getMemDesc() {
            return memDesc;
        }

        public String getFunIcon() {
            return funIcon;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getFrdstatus() {
            return frdstatus;
        }

        public int getMoment() {
            return moment;
        }

        public int getMemLv() {
            return memLv;
        }

        public String getProvince() {
            return province;
        }

        public String getSchool() {
            return school;
        }

        public int getPerson() {
            return person;
        }

        public String getGrade() {
            return grade;
        }

        public String getName() {
            return name;
        }

        public int getFunIntEnd() {
            return funIntEnd;
        }

        public int getFunLv() {
            return funLv;
        }

        public int getQanda() {
            return qanda;
        }

        public void setMemIcon(String memIcon) {
            this.memIcon = memIcon;
        }

        public void setCredit(double credit) {
            this.credit = credit;
        }

        public String getMemIcon() {
            return memIcon;
        }

        public double getCredit() {
            return credit;
        }
    }

    /**
     * Dispatches on requestCode, and each branch parses s as JSON and updates the views for its
     * request. A JSONException is printed and ends that branch. The code after the try block
     * (spinner reset) still runs where present.
     */
    @Override
    public void doRespnse(String s, int requestCode) {
        /*
        动态返回信息
        */

        if (requestCode == 1) {
            NoteVolley nv = new NoteVolley();
            JSONObject jsonObject;
            try {
                // This first parse is replaced on the next line, but it still throws JSONException
                // when s is not valid JSON, which skips the remaining reads.
                jsonObject = new JSONObject(s);
                jsonObject = nv.changetojson(s);
                jsonObject = jsonObject.getJSONObject("Response");
                // Province and city are joined with no separator, so "A" and "B" become "AB".
                friend_adress = jsonObject.getString("province")+jsonObject.getString("city");
                friend_grade = jsonObject.getString("grade");
                friend_school = jsonObject.getString("school");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent after the try block, so the Handler runs even if parsing failed and then writes
            // whatever the three fields already held.
            handler.sendEmptyMessage(292);
        }else if(requestCode == 2){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            beautifulMomList = new ArrayList<>();
            try {
                // isNull is true both when "Response" is absent and when it holds JSON null.
                // Either case goes to the no-moments branch.
                if(!jsonObject.isNull("Response")){
                    JSONObject array_Response = jsonObject.getJSONObject("Response");


                    Map mapre = new HashMap();
                    if (array_Response != null) {
                        // Each getString throws JSONException when its key is missing. That jumps
                        // to the catch and skips building the moment list.
                        mapre.put("greatId", array_Response.getString("greatId"));
                        mapre.put("praiseNum", array_Response.getString("praiseNum"));
                        mapre.put("prsStatue", array_Response.getString("prsStatue"));
                        mapre.put("funEnd", array_Response.getString("funEnd"));
                        mapre.put("amount", array_Response.getString("amount"));
                        JSONArray jsonArray = array_Response.getJSONArray("moment");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            remindText.setVisibility(View.GONE);
                            JSONObject userinfo = jsonArray.getJSONObject(i);

                            Map mapinf = new HashMap();
                            String type = userinfo.getString("fileType");
                            mapinf.put("fileType", userinfo.getString("fileType"));
                            mapinf.put("year", userinfo.getString("year"));
                            mapinf.put("imageUrl", userinfo.getString("imageUrl"));
                            //放入参数

                            String fileType = userinfo.getString("fileType");
                            String imageUrl = userinfo.getString("imageUrl");
                            String year = userinfo.getString("year");
                            // fileType "1" creates an image-only BeautifulMomentInf. Any other
                            // type also reads videoUrl and uses the constructor that takes it.
                            if ("1".equals(type)) {
                                //获取个人优美瞬间
                                BeautifulMomentInf beautifulMomentInf = new BeautifulMomentInf(fileType, imageUrl, year,  false);
                                beautifulMomList.add(beautifulMomentInf);
                            } else {
                                mapinf.put("videoUrl", userinfo.getString("videoUrl"));
                                String videoUrl = userinfo.getString("videoUrl");
                                //视频
                                BeautifulMomentInf beautifulMomentInf = new BeautifulMomentInf(fileType, imageUrl, videoUrl, year,  false);
                                beautifulMomList.add(beautifulMomentInf);
                            }

                            momentList.add(mapinf);
                        }
                        /*
                        MomentAdapter
                         */
                        if (momentAdapter == null) {
                            momentAdapter = new MomentAdapter(this);
                            momentAdapter.setData(beautifulMomList);
                            mlist.setAdapter(momentAdapter);
                        } else {
                            mlist.setAdapter(momentAdapter);
                            momentAdapter.setData(beautifulMomList);
                        }
                        momentAdapter.notifyDataSetChanged();
                    }

                }else {
                    // beautifulMomList was replaced just above, so its size is 0 here and
                    // remindText is shown alongside the toast.
                    if(beautifulMomList.size()==0){
                        remindText.setVisibility(View.VISIBLE);
                    }else {
                        remindText.setVisibility(View.GONE);
                    }
                    Toast.makeText(this,"暂无瞬间信息",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Placed after the catch so the spinner and load indicator stop even when the reply
            // could not be parsed.
            swipe_container_discover.setRefreshing(false);
            swipe_container_discover.setLoading(false);//请求数据后设置加载完成
        } else if (requestCode == REQUEST_GETDISCOVER) {
            Log.d("FriendsDetailActivity","获取到的动态信息"+ s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // An empty-string "Response" means no more items. get throws if the key is
                // missing, and getJSONArray throws if the value is not an array.
                if (!"".equals(jsonObject.get("Response"))) {
                    JSONArray jsonArray = jsonObject.getJSONArray("Response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        remindText.setVisibility(View.GONE);
                        JSONObject userinfo = jsonArray.getJSONObject(i);

                        Map<String, Object> mapinf = new HashMap<String, Object>();
                        // picUrl holds paths joined by "&". "a.jpg&b.jpg" becomes two maps, each
                        // with a "pubImage" key, stored under "pubImages". An empty picUrl leaves
                        // "pubImages" out of the map.
                        String filePath = userinfo.getString("picUrl");
                        if (filePath.length() != 0) {
                            String[] strPic = filePath.split("&");
                            //循环拼接图片地址
                            List<Map<String, String>> imageAddressList = new ArrayList<Map<String, String>>();
                            for (int e = 0; e < strPic.length; e++) {
                                Map<String, String> imageAdress = new HashMap<String, String>();
                                if (e % 2 == 1) {
                                    imageAdress.put("pubImage", strPic[e]);
                                } else {
                                    imageAdress.put("pubImage", strPic[e]);
                                }
                                imageAddressList.add(imageAdress);
                                mapinf.put("pubImages", imageAddressList);     //  图片的地址问题
                            }
                        }

                        mapinf.put("location", userinfo.getString("location"));
                        mapinf.put("crtTime", userinfo.getString("crtTime"));
                        mapinf.put("pshContent", userinfo.getString("pshContent"));
                        mapinf.put("dynaId", userinfo.getString("dynaId"));
                        mapinf.put("praise", userinfo.getInt("praise"));
                        mapinf.put("headPic", userinfo.getString("headPic"));
                        mapinf.put("comment", userinfo.getInt("comment"));
                        mapinf.put("funLv", userinfo.getString("funLv"));
                        mapinf.put("memName", userinfo.getString("memName"));
                        mapinf.put("frdId", userinfo.getString("frdId"));
                        // isLocation drives the location icon: false when location is "", true
                        // otherwise.
                        if("".equals(userinfo.getString("location"))){
                            mapinf.put("isLocation", false);
                        }else {
                            mapinf.put("isLocation", true);
                        }

                        // Each item starts with the like and comment images unset.
                        mapinf.put("likeImage", false);
                        mapinf.put("commentImage", false);
                        this.discoverList.add(mapinf);
                    }
                    if (shareAdapter == null) {
                        // The key array and the view-id array are given in matching order, 12
                        // entries each. A new field needs a key and an id at the same position.
                        shareAdapter = new ShareAdapter(this, discoverList,
                                R.layout.discover_share_item,
                                new String[]{"headPic", "memName", "crtTime", "funLv", "pubImages", "pshContent",
                                        "location", "praise", "comment", "likeImage", "commentImage", "isLocation"},
                                new int[]{R.id.headPic, R.id.nickname, R.id.pubTime, R.id.level, R.id.imageLayout,
                                        R.id.content, R.id.location, R.id.likeNum, R.id.commentNum, R.id.supportImageView,
                                        R.id.commentImageView, R.id.imageLocation});
                        mListView.setAdapter(shareAdapter);
                    } else {
                        mListView.setAdapter(shareAdapter);
                        shareAdapter.setmData(discoverList);
                        shareAdapter.notifyDataSetChanged();
                    }
                    // Advances only after a non-empty reply, so [0,20] becomes [20,40]. An empty
                    // reply keeps the window and the next pull asks for the same range.
                    this.discoverStartPage = this.discoverEndPage;
                    this.discoverEndPage += 20;
                } else {
                    // With no items loaded at all, the empty text and a centred toast appear. If
                    // earlier pages exist, a "no more data" toast appears and the list stays
                    // visible.
                    if (discoverList.size() == 0) {
                        MyToast.centerToast(this,"暂无动态数据");
                        this.remindText.setVisibility(View.VISIBLE); //    获取不到数据
                    } else {
                        Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        this.remindText.setVisibility(View.GONE); //   加载完所有的数据
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try and catch so the spinner stops whatever the reply held.
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.setLoading(false);//请求数据后设置加载完成

        } else if (requestCode == REQUEST_DELET) {
            // Reports success without reading s, then relabels the button and sets frdstatus to
            // "1" locally.
            Toast.makeText(FriendsDetailActivity.this, "删除好友成功", Toast.LENGTH_SHORT).show();
            delete_friend.setText("添加好友");
            mPersonInf.setFrdstatus("1");

        }else if (requestCode == REQUESTCODE_GET_PERSONINF) {
            try {
                Log.d("FriendsDetailActivity","个人主页获取到的个人信息："+ s);
                JSONObject jsonObject = new JSONObject(s);
                // A missing "Response" throws here and leaves mPersonInf null, so the tabs and the
                // add/delete button stay inert.
                JSONObject d1 = jsonObject.getJSONObject("Response");
                Gson gson = new Gson();
                Type mType = new TypeToken<MPersonInf>() {
                }.getType();
                mPersonInf = gson.fromJson(d1.toString(), mType);
                // The experience bar uses funIntEnd as its maximum and funInt as its progress.
                progressBar_jingyan_fri.setMax(mPersonInf.getFunIntEnd());
                progressBar_jingyan_fri.setProgress(mPersonInf.getFunInt());
                // The name goes into friend_gradeName, and funDesc into friend_name a few lines
                // below.
                friend_gradeName.setText(mPersonInf.getName());
                friend_info_adress.setText(mPersonInf.getProvince());
                friend_info_school.setText(mPersonInf.getSchool());
                friend_info_grade.setText(mPersonInf.getGrade());
                // The head picture URL is getAliYAddress() followed directly by headPic.
                mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress()+mPersonInf.getHeadPic(), friend_heardpic);
                friend_name.setText(mPersonInf.getFunDesc());
                //1非好友，2好友(或自己)，4已发出好友邀请
                if ("1".equals(mPersonInf.getFrdstatus())) {
                    delete_friend.setText("添加好友");
                    layoutChat.setVisibility(View.GONE);
                } else if ("2".equals(mPersonInf.getFrdstatus())) {
                    layoutChat.setVisibility(View.VISIBLE);
                    if ( UserInformation.getInstance().getUserId().equals(personalInf.getFrdUuid())) {
                        delete_friend.setText("添加好友");
                    } else {
                        delete_friend.setText("删除好友");
                    }
                }else {
                    layoutChat.setVisibility(View.GONE);
                    delete_friend.setText("添加好友");
                }

                // The info container is shown only when schoolInfo is 0 and memType is not 2;
                // otherwise remindText is shown.
                if(mPersonInf.getSchoolInfo()!= 0){
                    will_replace_infomessage.setVisibility(View.GONE);
                    remindText.setVisibility(View.VISIBLE);
                }else {
                    if(mPersonInf.getMemType() == 2){
                        will_replace_infomessage.setVisibility(View.GONE);
                        remindText.setVisibility(View.VISIBLE);
                    }else {
                        remindText.setVisibility(View.GONE);
                        will_replace_infomessage.setVisibility(View.VISIBLE);
                    }
                }
                // Clamps to the last image once memLv reaches the array length.
                if (mPersonInf.getMemLv()<UserInformation.getInstance().getLevels().length){
                    imageLevel.setImageResource(UserInformation.getInstance().getLevels()[mPersonInf.getMemLv()-1]);
                }else {
                    imageLevel.setImageResource(UserInformation.getInstance().getLevels()[UserInformation.getInstance().getLevels().length-1]);
                }
                if (mPersonInf.getFunLv()<UserInformation.getInstance().getMetals().length){
                    imageMetal.setImageResource(UserInformation.getInstance().getMetals()[mPersonInf.getFunLv() -1]);
                }else  {
                    imageMetal.setImageResource(UserInformation.getInstance().getMetals()[UserInformation.getInstance().getMetals().length-1]);
                }

                // Only memType 2 shows the star image; any other type hides it.
                if (mPersonInf.getMemType() == 2){
                    imageStars.setVisibility(View.VISIBLE);
                    imageStars.setImageResource(UserInformation.getInstance().getStars()[(int)mPersonInf.getCredit()]);
                }else {
                    imageStars.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(requestCode==REQUESTCODE_MAKE_FRIEND){
            // Shows the toast without reading s and leaves frdstatus as it was.
            Toast.makeText(FriendsDetailActivity.this, "发送好友邀请成功", Toast.LENGTH_SHORT).show();
        }else if (requestCode == REQUESTCODE_GET_CREDIT) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                Log.d("FriendsDetailActivity","获取到的信用记录："+ s);
                Map map = new HashMap();

                JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
                int jsondata = jsonObject1.getInt("ljsdCount");
                int disputNum = jsonObject1.getInt("ljqsCount");
                int failNum = jsonObject1.getInt("ljbsCount");
                int finishNum = jsonObject1.getInt("ljwcCount");
                resolvedRoundProgressBar.setMax(jsondata);
                resolvedRoundProgressBar.setProgress(finishNum);
                disputeRoundProgressBar.setMax(jsondata);
                disputeRoundProgressBar.setProgress(disputNum);
                defeatRoundProgressBar.setMax(jsondata);
                defeatRoundProgressBar.setProgress(failNum);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity. Message 292 copies the three strings from the requestCode 1 branch into their text
     * views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 292) {
                friend_info_adress.setText(friend_adress);
                friend_info_school.setText(friend_school);
                friend_info_grade.setText(friend_grade);
            } else if (msg.what == 293) {

            }
        }
    };

}
