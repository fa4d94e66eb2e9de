/*
 * Lists posts from the server's getalldyna endpoint with pull-to-refresh, scroll-to-bottom loading
 * and a button that opens PublishShareActivity. Requests are built by createRequestMap with a
 * paging cursor kept in id. doRespnse parses each reply into per-post maps appended to the list
 * behind a ShareAdapter, which it creates on the first data and refreshes afterwards. A
 * pull-to-refresh and a publish result reported through onActivityResult both clear the list and
 * cursor before asking again, while load-more keeps them and appends. Load-more is only attempted
 * once the list holds more than 18 posts.
 */
package com.obtevan.student.com.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.demievil.library.RefreshLayout;
import com.obtevan.student.R;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.share.util.ShareAdapter;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverMomentsActivity extends AppCompatActivity implements NoteVolley.willdo{

    /**
     * Built once per instance from the stored server address, so that address must be set before
     * this activity starts.
     */
    String url0 = UserInformation.getInstance().getIp() + "/socializing/getalldyna.do";


    /**
     * Request code for launching the publish screen, matched in onActivityResult; its value
     * differs from the network request codes below.
     */
    static final int REQUESTCODE_TO_PUBLISH = 10;
    static final int REQUESTCODE_SHARE = 0;
    static final int REQUESTCODE_RANKING = 1;
    static final int REQUESTCODE_ACTION = 2;

    ImageButton btn_exit_discover_share;
    LinearLayout layout_title_discover_share;

    /**
     * Stays null until the first reply with at least one post, then is reused for the life of the
     * activity.
     */
    ShareAdapter mShareAdapter;
    ListView mListView;
    /**
     * Shared between the parser, which appends, and the adapter, which displays; its size also
     * gates load-more.
     */
    ArrayList list;
    View footerLayout;

    RefreshLayout  mRefreshLayout;

//    获取动态的参数
    String id = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_moments);
        // Listeners set up here only read list when they fire, so assigning list on the next line
        // is early enough.
        layoutShare();

        list = new ArrayList();

        btn_exit_discover_share = (ImageButton)findViewById(R.id.btn_exit_discover_share);
        btn_exit_discover_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sent with an empty cursor only after list exists, because doRespnse appends into it.
        NoteVolley.postnum(url0,this,this, createRequestMap(REQUESTCODE_SHARE),REQUESTCODE_SHARE);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //分享的布局
    private void layoutShare()
    {
        ImageButton imagebtn_more_discover_share = (ImageButton)findViewById(R.id.imagebtn_more_discover_share);
        imagebtn_more_discover_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that a successful publish can reload the feed in
                // onActivityResult.
                startActivityForResult( new Intent(DiscoverMomentsActivity.this,PublishShareActivity.class), REQUESTCODE_TO_PUBLISH);
            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container_discover);
        mListView = (ListView)findViewById(R.id.list_discover);
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        mListView.addFooterView(footerLayout);
        mRefreshLayout.setChildView(mListView);

        //listview的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor and list first makes the reply rebuild the feed rather than
                // append to it; notifying empties the visible list while waiting.
                id = "";
                list.clear();
                if (mShareAdapter != null) {
                    mShareAdapter.notifyDataSetChanged();
                }
                NoteVolley.postnum(url0,DiscoverMomentsActivity.this,DiscoverMomentsActivity.this, createRequestMap(REQUESTCODE_SHARE),REQUESTCODE_SHARE);
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more only fires when more than 18 posts are listed. For example, after a
                // first reply of 20 posts the size is 20 and the next page is requested, while a
                // feed of 5 posts sends nothing.
                if(list.size()> 18) {
                    NoteVolley.postnum(url0, DiscoverMomentsActivity.this, DiscoverMomentsActivity.this, createRequestMap(REQUESTCODE_SHARE), REQUESTCODE_SHARE);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11: 发布成功
        if(requestCode == REQUESTCODE_TO_PUBLISH && resultCode == 11)
        {
            // Same reset as pull-to-refresh, so the feed is reloaded starting from an empty
            // cursor.
            id = "";
            list.clear();
            if (mShareAdapter != null) {
                mShareAdapter.notifyDataSetChanged();
            }
            NoteVolley.postnum(url0,this,this, createRequestMap(REQUESTCODE_SHARE),REQUESTCODE_SHARE);
        }
    }

    //创建请求数据的map
    Map<String,String> createRequestMap(int request_code)
    {
        Map<String,String> params= new HashMap<String, String>();
        params.put("userId",UserInformation.getInstance().getUserId());
        // channelId carries the same user id value as userId.
        params.put("channelId",UserInformation.getInstance().getUserId());
        params.put("deviceType",UserInformation.getInstance().getDeviceType());
        params.put("deviceId",UserInformation.getInstance().getDeviceId());
        switch (request_code)
        {
            case REQUESTCODE_SHARE:
                // The cursor and page value are added only for share requests; other codes get
                // just the user and device fields.
                params.put("id",id);
                params.put("page",UserInformation.getInstance().getPages());
                break;
            case REQUESTCODE_RANKING:
                break;
            case REQUESTCODE_ACTION:
                break;
            default:
                break;
        }
        return  params;
    }

    //网络请求返回参数
    @Override
    public void doRespnse(String result, int code_request)
    {
        JSONObject jsonO;
        JSONArray jsonArray;

        switch (code_request)
        {
            case REQUESTCODE_SHARE:
                Log.d("DiscoverMomentsActivity", "获取到动态的信息：" + result);
                //result是请求数据的返回
                try {
                    // A missing Response key throws and goes to the catch block; an empty-string
                    // Response means no posts and goes to the toast branch.
                    jsonO = new JSONObject(result);
                    if(!"".equals(jsonO.getString("Response")))
                    {
                        jsonArray = jsonO.getJSONArray("Response");

                        for (int i = 0 ; i < jsonArray.length() ; ++ i)
                        {
                            JSONObject tmp = jsonArray.getJSONObject(i);
                            Map<String, Object> item = new HashMap<String, Object>();
                            String picUrlTemp = tmp.getString("picUrl");
                            if(picUrlTemp.length() != 0)
                            {
                                // "&" separates several image URLs in one field, so "x.png&y.png"
                                // yields two maps with one "pubImage" each; an empty picUrl leaves
                                // "pubImages" out of the item.
                                String[] picUrl = picUrlTemp.split("&");
                                List imageList = new ArrayList();
                                for (int j = 0; j < picUrl.length; j++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("pubImage", picUrl[j]);
                                    imageList.add(map);
                                }
                                item.put("pubImages", imageList);
                            }

                            item.put("location",tmp.getString("location"));
                            item.put("crtTime",tmp.getString("crtTime"));
                            item.put("pshContent",tmp.getString("pshContent"));
                            item.put("dynaId",tmp.getString("dynaId"));
                            // getInt needs numeric praise and comment values; anything else throws
                            // and stops the loop at this post.
                            item.put("praise",tmp.getInt("praise"));
                            item.put("headPic",tmp.getString("headPic"));
                            item.put("comment",tmp.getInt("comment"));
                            item.put("funLv",tmp.getString("funLv"));
                            item.put("memName",tmp.getString("memName"));
                            item.put("frdId", tmp.getString("frdId"));
                            // After the loop this is the id of the last post in the reply, which
                            // becomes the cursor for the next load-more.
                            id = tmp.getString("id");

                            // The boolean isLocation is stored next to the location text and is
                            // true only for a non-empty location.
                            if("".equals(tmp.getString("location")))
                            {
                                item.put("isLocation",false);
                            }
                            else
                            {
                                item.put("isLocation",true);
                            }
                            // Like and comment image flags start false for each new post.
                            item.put("likeImage",false);
                            item.put("commentImage",false);
                            list.add(item);
                        }

                        // With an empty array nothing is created or refreshed, and posts already
                        // shown stay as they are.
                        if (jsonArray.length() > 0) {
                            // The key array and the view id array both have 12 entries in matching
                            // order, so adding a field means inserting at the same index in both.
                            if (mShareAdapter == null) {
                                //创建adapter
                                mShareAdapter = new ShareAdapter(this,
                                        list,//数据来源
                                        R.layout.discover_share_item,//item的XML文件

                                        new String[] {"headPic", "memName", "crtTime", "funLv", "pubImages", "pshContent", "location", "praise", "comment", "likeImage", "commentImage", "isLocation" },
                                        new int[] {R.id.headPic, R.id.nickname,R.id.pubTime , R.id.level, R.id.imageLayout, R.id.content, R.id.location, R.id.likeNum, R.id.commentNum,R.id.supportImageView,R.id.commentImageView,R.id.imageLocation }
                                );
                                mListView.setAdapter(mShareAdapter);
                            } else {
                                // Passing the same list again and then notifying makes appended
                                // and cleared items appear.
                                mShareAdapter.setmData(list);
                                //添加数据后必须要调用这个方法进行刷新
                                mShareAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    else
                    {
                        // The message depends on whether posts are already listed: with items it
                        // says there are no more, with none it says there are no posts yet.
                        if(list.size()>0)
                        {
                            Toast.makeText(this, "没有更多的动态信息了", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(this, "暂无动态信息", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Both indicators are stopped since this handler answers both refresh and
                    // load-more.
                    mRefreshLayout.setRefreshing(false);
                    mRefreshLayout.setLoading(false);
                } catch (JSONException e) {
                    Log.d("DiscoverMomentsActivity", "解析错误");
                    e.printStackTrace();
                    // Items appended before the parse error stay in list, and notifying shows
                    // them.
                    if (mShareAdapter != null) {
                        mShareAdapter.notifyDataSetChanged();
                    }
                    mRefreshLayout.setRefreshing(false);
                    mRefreshLayout.setLoading(false);

                }
                break;
            case REQUESTCODE_RANKING:
                break;
            case REQUESTCODE_ACTION:
                Log.i("trlog","向服务器请求活动成功："+result);
                try {
                    // Each activity entry is read into a map with content, author, title and furl.
                    jsonO = new JSONObject(result);
                    jsonArray = jsonO.getJSONArray("Response");
                    if (jsonArray != null) {
                        List listAction = new ArrayList();
                        Map itemN;
                        for(int i=0;i<jsonArray.length();i++) {
                            itemN = new HashMap();
                            JSONObject obj = jsonArray.getJSONObject(i);
                            itemN.put("content",obj.getString("content"));
                            itemN.put("author",obj.getString("author"));
                            itemN.put("title",obj.getString("title"));
                            itemN.put("furl",obj.getString("furl"));
                            listAction.add(itemN);
                        }
                    }else{
                        MyToast.centerToast(this,"暂无好友动态更新");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
