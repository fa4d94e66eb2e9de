/*
 * Shows one member's moments in a paged list, with that member's head picture, name and like count
 * at the top and a like button. The entry picked on the previous screen supplies memId, greatId
 * and the like status prsStatus. onCreate requests the first page, pull-to-refresh restarts from
 * the first window, and load-more asks for the next window. doRespnse tells the two request codes
 * apart: a page reply rewrites the header and appends items, while a like reply flips prsStatus,
 * the icon and the count shown. Page requests read startPage and endPage, which the refresh
 * listener resets and the page reply advances.
 */
package com.obtevan.student.com.discover;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.demievil.library.RefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevan.student.R;
import com.obtevan.student.com.beautifulmoment.util.BeautifulMomentInf;
import com.obtevan.student.com.beautifulmoment.util.MomentAdapter;
import com.obtevan.student.com.notework.BeautifulClassInfo;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.RoundImageView;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美好瞬间详情页面，点击了每个item，进入的相关详情页面
 */
public class BuautifulMomentDetailsActivity extends Activity implements NoteVolley.willdo {
    /**
     * 获取相关的请求码
     */
    static final int REQUEST_GETMOMNET = 0x0;
    /**
     * 点赞的请求码
     */
    static final int REQUEST_LIKE = 0x1;
    /**
     * 相关的地址
     */
    String url = UserInformation.getInstance().getIp() + "/moment/greattimebyid.do";
    /**
     * 点赞的地址
     */
    String likeUrl = UserInformation.getInstance().getIp() + "/moment/applypraise.do";
    /**
     * 下拉刷新的控件
     */
    RefreshLayout swipe_container_discover;
    /**
     * 数据展示的listview
     */
    ListView mlist;
    /**
     * Accumulates items across page replies; refresh clears it, and the adapter is handed this
     * same list.
     */
    List<BeautifulMomentInf> beautifulMomList;
    MomentAdapter momentAdapter;
    /**
     * Bounds of the item window, sent as "[start,end]"; every assignment keeps endPage exactly 20
     * above startPage.
     */
    int startPage = 0, endPage = 20;
    /**
     * 用于加载头像的对象
     */
    ImageLoader mImageLoader;
    RoundImageView headPic;
    /**
     * 这个头像的名称
     */
    TextView nickName;
    /**
     * 这个头像点赞的数量
     */
    TextView likeNum;
    /**
     * 点赞图片
     */
    ImageView likeImage;
    /**
     * 传递过来的相关数据memId
     */
    String memId;
    /**
     * 传递过来的相关数据，是否点赞，默认没有点赞，prsStatus==2
     */
    String prsStatus;
    /**
     * 点赞记录的索引
     */
    Map<Integer, Integer> selectMap;
    /**
     * greatId主键
     */
    String greatId;
    /**
     * 点赞的数量
     */
    int likeNums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautiful_moment_details);
        mImageLoader = ImageLoaderCompat.getInstance(this);
        // Must run before initView, which reads prsStatus to pick the initial like icon.
        getDataFromUpActivity();
        initView();
        // Created before the first request is posted, so the reply handler always has a list to
        // append to.
        beautifulMomList = new ArrayList<>();
        NoteVolley.postnum(url, this, this, createRequestMap(REQUEST_GETMOMNET), REQUEST_GETMOMNET);
    }

    /**
     * 获取从上个页面传递过来的数据
     */
    private void getDataFromUpActivity() {
        Bundle bundle = getIntent().getBundleExtra("dianzhaninfo");
        // The extra must be present: this reads the Bundle stored under "dianzhaninfo" and casts
        // the Serializable kept under the same key.
        BeautifulClassInfo beautifulClassInfo = (BeautifulClassInfo) bundle.getSerializable("dianzhaninfo");
        memId = beautifulClassInfo.getMemId();
        prsStatus = beautifulClassInfo.getPrsStatus();
        MyToast.myLogI("点赞的状态：" + prsStatus);
        greatId = beautifulClassInfo.getGreatId();
    }

    /**
     * 初始化相关控件
     */
    private void initView() {
        selectMap = new HashMap<>();
        momentAdapter = new MomentAdapter(this);
        ImageButton imagebtn_exit_batch = (ImageButton) findViewById(R.id.imagebtn_exit_batch);
        imagebtn_exit_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageButton shareBtn = (ImageButton) findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        swipe_container_discover = (RefreshLayout) findViewById(R.id.swipe_container_discover);
        mlist = (ListView) findViewById(R.id.list_discover);
        swipe_container_discover.setChildView(mlist);
        swipe_container_discover.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the shown list before asking again, so the reply fills it from
                // the first window instead of adding to stale items.
                beautifulMomList.clear();
                momentAdapter.setData(beautifulMomList);
                momentAdapter.notifyDataSetChanged();
                startPage = 0;
                endPage = 20;
                NoteVolley.postnum(url, BuautifulMomentDetailsActivity.this, BuautifulMomentDetailsActivity.this, createRequestMap(REQUEST_GETMOMNET), REQUEST_GETMOMNET);
            }
        });

        swipe_container_discover.setOnLoadListener(new com.demievil.library.RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more sends the window left by the last page reply. The window moves only
                // when a reply with items comes back, so repeated loads with no new items ask for
                // the same range.
                NoteVolley.postnum(url, BuautifulMomentDetailsActivity.this, BuautifulMomentDetailsActivity.this, createRequestMap(REQUEST_GETMOMNET), REQUEST_GETMOMNET);
            }
        });

        headPic = (RoundImageView) findViewById(R.id.headPic);
        nickName = (TextView) findViewById(R.id.nickName);
        likeNum = (TextView) findViewById(R.id.likeNum);
        likeImage = (ImageView) findViewById(R.id.likeImage);
        // Status "1" shows the liked icon; any other value, including "3", shows the not-liked
        // icon.
        if ("1".equals(prsStatus)) {
            likeImage.setImageResource(R.mipmap.sjzan);
        } else {
            likeImage.setImageResource(R.mipmap.sjwzan);
        }
        LinearLayout likeLayout = (LinearLayout) findViewById(R.id.likeLayout);
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "3" marks the member's own moment, so no like request is sent.
                if ("3".equals(prsStatus)) {
                    MyToast.centerToast(BuautifulMomentDetailsActivity.this, "您不能给您自己点赞");
                    return;
                }
                NoteVolley.postnum(likeUrl, BuautifulMomentDetailsActivity.this, BuautifulMomentDetailsActivity.this, createRequestMap(REQUEST_LIKE), REQUEST_LIKE);
            }
        });
    }


    /**
     * 创建请求的实体
     *
     * @param requestCode
     * @return
     */
    private Map<String, String> createRequestMap(int requestCode) {
        // Device and user fields go into every request; the request code decides which extra
        // parameters follow.
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("userId", UserInformation.getInstance().getUserId());
        switch (requestCode) {
            case REQUEST_GETMOMNET:
                map.put("memId", memId);
                map.put("page", "[" + startPage + "," + endPage + "]");
                break;
            case REQUEST_LIKE:
                // The type sent reverses the current state: an already-liked moment sends "2",
                // anything else sends "1".
                map.put("greatId", greatId);
                if ("1".equals(prsStatus)) {//1表示点过赞,2表示没有,3是自己发的
                    map.put("type", "2");//点过
                } else {
                    map.put("type", "1");
                }
            default:
                break;
        }
        return map;
    }

    /**
     * 解析返回的不同的页面的数据
     *
     * @param response
     * @param requestCode
     */
    @Override
    public void doRespnse(String response, int requestCode) {
        JSONObject jsonObject = null;
        try {
            // A reply that is not valid JSON is only logged here and leaves jsonObject null.
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (requestCode) {
            case REQUEST_GETMOMNET:
                try {
                    // getJSONObject throws JSONException if Response is missing or not an object;
                    // that path skips the list update but still reaches the calls that stop both
                    // indicators.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
                    Map<String, String> map = new HashMap<>();
                    if (jsonObject1 != null) {
                        map.put("greatId", jsonObject1.getString("greatId"));
                        map.put("praiseNum", jsonObject1.getString("praiseNum"));
                        map.put("prsStatue", jsonObject1.getString("prsStatue"));//1是赞过，2是没有赞过
                        map.put("funEnd", jsonObject1.getString("funEnd"));
                        map.put("amount", jsonObject1.getString("amount"));
                        // The header is rewritten from every page reply, joining the address from
                        // UserInformation.getAliYAddress with the headPic path.
                        setHeadData(UserInformation.getInstance().getAliYAddress() + jsonObject1.getString("headPic"),
                                jsonObject1.getString("name"), jsonObject1.getString("praiseNum"));
                        // Only a non-null, non-empty moment array adds items and moves the window.
                        // Otherwise a toast says there is nothing more when items are already
                        // shown, or that there are no items at all.
                        if (!jsonObject1.isNull("moment") && jsonObject1.getJSONArray("moment").length() > 0) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("moment");
                            List<Map<String, String>> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                                Map<String, String> map1 = new HashMap<>();
                                String fileType = tempJsonObject.getString("fileType");
                                map1.put("fileType", tempJsonObject.getString("fileType"));
                                map1.put("year", tempJsonObject.getString("year"));
                                map1.put("imageUrl", tempJsonObject.getString("imageUrl"));
                                String fileType1 = tempJsonObject.getString("fileType");
                                String imageUrl = tempJsonObject.getString("imageUrl");
                                String year = tempJsonObject.getString("year");
                                // fileType "1" builds an image entry; any other value is treated
                                // as a video, so videoUrl must also be present.
                                if ("1".equals(fileType)) {
                                    beautifulMomList.add(new BeautifulMomentInf(fileType1, imageUrl, year, false));
                                } else {//视频
                                    map1.put("videoUrl", tempJsonObject.getString("videoUrl"));
                                    String videoUrl = tempJsonObject.getString("videoUrl");
                                    beautifulMomList.add(new BeautifulMomentInf(fileType1, imageUrl, videoUrl, year, false));
                                }
                                list.add(map1);
                            }
                            // The adapter is attached only when the first reply with items
                            // arrives, so an empty first reply leaves the list without one.
                            if (mlist.getAdapter() == null) {
                                mlist.setAdapter(momentAdapter);
                            }
                            momentAdapter.setData(beautifulMomList);
                            momentAdapter.notifyDataSetChanged();
                            // The next window starts after the items that arrived. Example: "[20,40]"
                            // answered with 2 items gives "[22,42]".
                            startPage += jsonArray.length();
                            endPage = startPage + 20;
                        } else {
                            if (beautifulMomList.size() > 0) {
                                Toast.makeText(BuautifulMomentDetailsActivity.this, "没有更多信息了", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(BuautifulMomentDetailsActivity.this, "暂无动态信息", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both indicators are cleared after a page reply, whether it held items or threw
                // JSONException, so another refresh or load can start.
                swipe_container_discover.setLoading(false);
                swipe_container_discover.setRefreshing(false);
                break;
            case REQUEST_LIKE:
                // The reply body is not read for likes; the icon, status and count flip locally.
                // Example: status "2" with 5 likes becomes "1" showing 6; the next tap sends type
                // "2", and its reply brings the status back to "2" and the count to 5.
                if ("1".equals(prsStatus)) {
                    likeImage.setImageResource(R.mipmap.sjwzan);//点过
                    prsStatus = "2";
                    MyToast.centerToast(this, "您已取消赞");
                    likeNums -= 1;
                    likeNum.setText("" + likeNums);
                } else {
                    likeImage.setImageResource(R.mipmap.sjzan);
                    prsStatus = "1";
                    MyToast.centerToast(this, "赞+1");
                    likeNums += 1;
                    likeNum.setText("" + likeNums);
                }
                break;
        }

    }

    private void setHeadData(String headPicUrl, String nickNames, String likeNums) {
        // Integer.parseInt throws NumberFormatException if praiseNum is not a whole number.
        this.likeNums = Integer.parseInt(likeNums);
        if (headPicUrl != null) {
            mImageLoader.displayImage(headPicUrl, headPic);
        }
        nickName.setText(nickNames);
        // Shows the server text as given, while the likeNums field keeps the parsed number for
        // later changes of one.
        likeNum.setText(likeNums);
    }
}
