/*
 * Shows the signed-in user's own posts in a list that refreshes on pull-down and loads more on
 * pull-up. onCreate wires the views and sends the first request, and every request goes through
 * NoteVolley.postnum with this activity as the callback, so each reply lands in doRespnse.
 * doRespnse parses the posts, appends them to the shared list and moves the page window forward.
 * startPage and endPage are shared by createRequestMap, the refresh and load listeners and
 * doRespnse: refresh empties the list and rewinds the window, while load-more sends whatever
 * window the last non-empty reply left. A title-bar menu overlay can open MeShareMoreActivity.
 */
package com.obtevan.student.com.me.trends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.demievil.library.RefreshLayout;
import com.obtevan.student.R;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.share.util.ShareAdapter;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的动态
 */
public class DiscoverShareActivity extends Activity implements NoteVolley.willdo {

    ImageButton btn_exit_discover_share;
    LinearLayout layout_title_discover_share;
    /**
     * “更多”弹出菜单布局
     */
    FrameLayout layout_news_discover;

    RelativeLayout layoutBlank;//无动态数据时显示的布局

    //上拉加载下拉刷新相关
    RefreshLayout mRefreshLayout;
    ListView mListView;
    View footerLayout;
    FrameLayout preLayout;

    ShareAdapter shareAdapter;
    /**
     * Backing list for the adapter, one Map per post; doRespnse appends to it and refresh clears
     * it, so it keeps all pages loaded since the last refresh.
     */
    ArrayList list;

    /**
     * Built once, from the server address UserInformation holds when the activity is created.
     */
    String url = UserInformation.getInstance().getIp() + "/socializing/getuserstate.do";

    /**
     * The page window sent as "[startPage,endPage]", 20 rows wide, and advanced only in doRespnse.
     */
    int startPage = 0;
    int endPage = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_share);

        // Created before any listener or request exists, because refresh clears it and doRespnse
        // appends to it.
        list = new ArrayList();
        layout_title_discover_share = (LinearLayout) findViewById(R.id.layout_title_discover_share);
        layout_news_discover = (FrameLayout) findViewById(R.id.layout_news_discover);
        layout_title_discover_share.setVisibility(View.VISIBLE);


        btn_exit_discover_share = (ImageButton) findViewById(R.id.btn_exit_discover_share);
        btn_exit_discover_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutBlank = (RelativeLayout) findViewById(R.id.layoutBlank);
        initMoreBtn();

        createPreLayout();

        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        mListView = (ListView) findViewById(R.id.list);
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        // The footer is added while the list has no adapter yet; the adapter is only attached
        // later in doRespnse.
        mListView.addFooterView(footerLayout);
        mRefreshLayout.setChildView(mListView);
        //测试数据
        ArrayList shareArray = new ArrayList();
        for (int i = 0; i < 10; i++) {
            Map map = new HashMap();
            map.put("headPic", R.mipmap.touxiang);
            map.put("nickname", "迷人巧克力");
            map.put("pubTime", "09:32");
            map.put("level", "秀才.教授");
            if (i % 2 == 1) {
                map.put("pubImages", R.mipmap.tuyi);
            } else {
                ArrayList imageArray = new ArrayList();
                for (int j = 0; j < 5; j++) {
                    Map imageMap = new HashMap();
                    if (j % 2 == 1)
                        imageMap.put("pubImage", R.mipmap.tuer);
                    else
                        imageMap.put("pubImage", R.mipmap.tusan);
                    imageArray.add(imageMap);
                }
                map.put("pubImages", imageArray);
            }
            map.put("content", i + "今天自己做了一道培根意面，看着还不错！！！自己赞一个~~");
            map.put("location", "示例大厦");
            map.put("likeNum", "23");
            map.put("likeImage", R.mipmap.zanno);
            map.put("commentNum", "169");
            map.put("commentImage", R.mipmap.pinglun);
            shareArray.add(map);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //do refresh...
                //清空list
                list.clear();
                // The adapter stays null until the first reply that holds at least one post.
                if (shareAdapter != null) {
                    shareAdapter.notifyDataSetChanged();
                }
                //重置页码
                startPage = 0;
                endPage = 20;
                // Asks again for the first window, [0,20]; the rows are rebuilt in doRespnse from
                // the emptied list.
                NoteVolley.postnum(url, DiscoverShareActivity.this, DiscoverShareActivity.this, createRequestMap(), 0);
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                //do load more...
                NoteVolley.postnum(url, DiscoverShareActivity.this, DiscoverShareActivity.this, createRequestMap(), 0);
            }
        });
        // Every request here uses code 0, and doRespnse does not branch on it.
        NoteVolley.postnum(url, DiscoverShareActivity.this, this, createRequestMap(), 0);
    }

    /**
     * 初始化 更多布局 相关 按钮
     */
    private void initMoreBtn() {
        // Tapping the overlay outside its buttons dismisses it.
        layout_news_discover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_news_discover.setVisibility(View.GONE);

            }
        });
        ImageButton imagebtn_more_discover_share = (ImageButton) findViewById(R.id.imagebtn_more_discover_share);
        imagebtn_more_discover_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_news_discover.setVisibility(View.VISIBLE);

            }
        });
        Button btn_list_discover_share = (Button) findViewById(R.id.btn_list_discover_share);
        btn_list_discover_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the message screen and closes the menu behind it.
                startActivity(new Intent(DiscoverShareActivity.this,MeShareMoreActivity.class));
                layout_news_discover.setVisibility(View.GONE);

            }
        });
        Button btn_news_discover_share = (Button) findViewById(R.id.btn_news_discover_share);
        btn_news_discover_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_news_discover.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 构造请求参数，未登录时提示登录并返回null
     */
    private Map<String, String> createRequestMap() {
        Map<String, String> map = new HashMap<>();
        if (UserInformation.getInstance().getUserId() == null) {
            MyToast.centerToast(this, "请先登录");
            map = null;
        } else {
            map.put("userId", UserInformation.getInstance().getUserId());
            // frdId is the caller's own id, so the posts requested are the user's own.
            map.put("frdId", UserInformation.getInstance().getUserId());
            map.put("deviceType", UserInformation.getInstance().getDeviceType());
            map.put("deviceId", UserInformation.getInstance().getDeviceId());
            // With the initial window this yields "[0,20]", and after one non-empty reply
            // "[20,40]".
            map.put("page", "[" + startPage + "," + endPage + "]");
        }
        return map;
    }

    /**
     * 得到我的动态列表
     * postnum(url, DiscoverShareActivity, this, createRequestMap(), 0);
     */
    @Override
    public void doRespnse(String response, int requestCode) {
        JSONObject jsonObject;
        // The whole raw reply goes to the log before parsing.
        Log.i("trlog", response);
        try {

            jsonObject = new JSONObject(response);
            // A Response sent as an empty string instead of an array takes the no-data branch
            // below.
            if (!"".equals(jsonObject.getString("Response"))) {
                JSONArray jArray = jsonObject.getJSONArray("Response");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject thisObject = jArray.getJSONObject(i);
                    Map<String, Object> map = new HashMap<>();
                    // picUrl holds several image URLs joined by "&", e.g. "a.jpg&b.jpg" becomes
                    // two maps whose "pubImage" values are "a.jpg" and "b.jpg"; posts with an
                    // empty picUrl get no "pubImages" key.
                    if (thisObject.getString("picUrl").length() != 0) {
                        String strPic = thisObject.getString("picUrl");
                        String[] mStrPic = strPic.split("&");
                        ArrayList imageArray = new ArrayList();
                        for (int j = 0; j < mStrPic.length; j++) {
                            Map imageMap = new HashMap();
                            imageMap.put("pubImage", mStrPic[j]);
                            imageArray.add(imageMap);
                        }
                        map.put("pubImages", imageArray);
                    }
                    map.put("location", thisObject.getString("location"));//地址
                    map.put("crtTime", thisObject.getString("crtTime"));//时间
                    map.put("pshContent", thisObject.getString("pshContent"));//内容
                    map.put("dynaId", thisObject.getString("dynaId"));//动态的id
                    // getString and getInt throw JSONException when a key is absent, and getInt
                    // also throws when the value is not numeric. The catch is then reached
                    // mid-loop: rows already added stay in list, but this reply neither updates
                    // the adapter nor advances the window.
                    map.put("praise", thisObject.getInt("praise"));//点赞数
                    map.put("headPic", thisObject.getString("headPic"));//头像
                    map.put("comment", thisObject.getInt("comment"));//评论数
                    //等级和职称
                    map.put("funLv", thisObject.getString("funLv"));
                    //memName成员名称
                    map.put("memName", thisObject.getString("memName"));
                    //发动态的人id
                    map.put("frdId", thisObject.getString("frdId"));
                    // The adapter uses isLocation to decide whether the location icon shows; it is
                    // true for any non-empty location.
                    if ("".equals(thisObject.getString("location"))) {
                        //地址图片是否存在
                        map.put("isLocation", false);
                    } else {
                        map.put("isLocation", true);
                    }
                    //加载点赞，我是否点赞图片，false代表未点赞
                    map.put("likeImage", false);
                    //加载评论，我是否评论了图片
                    map.put("commentImage", false);
                    list.add(map);
                }
                // An empty array changes nothing: no adapter update, no page advance and no toast.
                if (jArray.length() > 0)
                {
                    if (shareAdapter == null)
                    {
                        // The key array and the view-id array pair by index, 12 each, e.g.
                        // "memName" fills R.id.nickname and "praise" fills R.id.likeNum.
                        shareAdapter = new ShareAdapter(this, list, R.layout.discover_share_item,
                                new String[]{"headPic", "memName", "crtTime", "funLv", "pubImages", "pshContent", "location", "praise", "comment", "likeImage", "commentImage", "isLocation"},
                                new int[]{R.id.headPic, R.id.nickname, R.id.pubTime, R.id.level, R.id.imageLayout,
                                        R.id.content, R.id.location, R.id.likeNum, R.id.commentNum, R.id.supportImageView,
                                        R.id.commentImageView, R.id.imageLocation});
                        mListView.setAdapter(shareAdapter);
                        // preLayout is passed here, so createPreLayout has to run before the first
                        // reply.
                        shareAdapter.setPreLayout(preLayout);
                    }
                    else
                    {
                        // Later pages pass the same list object, which already holds the new rows
                        // appended above.
                        shareAdapter.setmData(list);
                        shareAdapter.notifyDataSetChanged();
                    }
                    // e.g. window [0,20] becomes [20,40]; the next load-more sends "[20,40]".
                    startPage = endPage;
                    endPage = endPage + 20;
                }
            } else {
                // An empty list means nothing was ever loaded since the last refresh, so the blank
                // layout is shown; otherwise only the end of the data is reported.
                if (list.size() <= 0) {
                    Toast.makeText(this,"暂无动态数据",Toast.LENGTH_SHORT).show();
                    layoutBlank.setVisibility(View.VISIBLE);
                }else {
                    Toast.makeText(this,"没有更多数据了",Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after every reply, including a parse failure, so the spinner stops whichever
        // gesture started the request.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    /**
     * Called in onCreate before the first request, so preLayout is set when doRespnse hands it to
     * the adapter.
     */
    private void createPreLayout() {
        preLayout = (FrameLayout) findViewById(R.id.preLayout);
    }

    /**
     * Only calls super, so returning from MeShareMoreActivity does not reload the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
