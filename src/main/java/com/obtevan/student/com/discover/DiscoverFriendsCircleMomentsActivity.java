/*
 * Shows a scrolling feed of posts fetched from the server's getstate endpoint, with
 * pull-to-refresh and scroll-to-bottom loading. onCreate wires the views through layoutShare, then
 * posts the first request. Every request is built by createRequestMap, and its reply is parsed in
 * doRespnse, which turns each JSON post into a map of display fields. Each map is appended to the
 * shared list behind the ShareAdapter. The id field acts as a paging cursor: each parsed post
 * overwrites it so the next request carries the last id received, and a pull-to-refresh resets it
 * to empty and clears the list.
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

public class DiscoverFriendsCircleMomentsActivity extends AppCompatActivity implements NoteVolley.willdo{

    /**
     * The URL is built once when the activity instance is created, so the user information must
     * already hold the server address by then.
     */
    String url0 = UserInformation.getInstance().getIp() + "/socializing/getstate.do";



    /**
     * Request codes tag each network call so doRespnse can tell replies apart; only
     * REQUESTCODE_SHARE is ever sent from this class.
     */
    static final int REQUESTCODE_SHARE = 0;
    static final int REQUESTCODE_RANKING = 1;
    static final int REQUESTCODE_ACTION = 2;

    ImageButton btn_exit_discover_share;
    LinearLayout layout_title_discover_share;

    /**
     * Created on the first reply that contains posts and reused afterwards, so it stays null until
     * at least one post has arrived.
     */
    ShareAdapter mShareAdapter;
    ListView mListView;
    /**
     * List of per-post maps shared by the adapter and the parser; refresh clears it and each reply
     * appends to it.
     */
    ArrayList list;
    View footerLayout;

    RefreshLayout  mRefreshLayout;

//    获取动态的参数
    int startPage = 0 ;
    int endPage = 20;
    /**
     * Holds the id of the last post parsed and is sent back as the "id" parameter; it is empty on
     * the first request and after a refresh.
     */
    String id = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_friends_circle_moments);
        // layoutShare runs before list is assigned; that works because its listeners read the list
        // field only when they fire, after onCreate has finished.
        layoutShare();

        list = new ArrayList();

        btn_exit_discover_share = (ImageButton)findViewById(R.id.btn_exit_discover_share);
        btn_exit_discover_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first request is sent only after list exists, since doRespnse appends straight into
        // it.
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
                startActivity(new Intent(DiscoverFriendsCircleMomentsActivity.this, PublishShareActivity.class));
            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container_discover);
        mListView = (ListView)findViewById(R.id.list_discover);
        // The footer is added before any adapter is set, which older ListView versions require for
        // footer views.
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
                // Resetting the cursor and dropping the old items before asking again makes the
                // reply replace the feed instead of being appended after it; notifying now empties
                // the visible list while the request is in flight.
                id = "";
                list.clear();
                if (mShareAdapter != null) {
                    mShareAdapter.notifyDataSetChanged();
                }
                NoteVolley.postnum(url0,DiscoverFriendsCircleMomentsActivity.this,DiscoverFriendsCircleMomentsActivity.this, createRequestMap(REQUESTCODE_SHARE),REQUESTCODE_SHARE);
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more keeps the current id cursor and does not clear the list, so the reply
                // is appended below the existing posts.
                NoteVolley.postnum(url0,DiscoverFriendsCircleMomentsActivity.this,DiscoverFriendsCircleMomentsActivity.this, createRequestMap(REQUESTCODE_SHARE),REQUESTCODE_SHARE);
            }
        });
    }

    //创建请求数据的map
    Map<String,String> createRequestMap(int request_code)
    {
        Map<String,String> params= new HashMap<String, String>();
        params.put("userId",UserInformation.getInstance().getUserId());
        // channelId is filled with the same user id value as userId.
        params.put("channelId",UserInformation.getInstance().getUserId());
        params.put("deviceType",UserInformation.getInstance().getDeviceType());
        params.put("deviceId",UserInformation.getInstance().getDeviceId());
        switch (request_code)
        {
            case REQUESTCODE_SHARE:
                // Only share requests carry the paging cursor and the page value; the other codes
                // send just the four user and device fields.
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
                Log.i("trlog", "请求动态获得的返回信息" + result);
                //result是请求数据的返回
                try {
                    // A missing Response key throws and lands in the catch branch; an empty-string
                    // Response means there are no posts and goes to the else branch with a toast.
                    jsonO = new JSONObject(result);
                    if(!"".equals(jsonO.getString("Response")))
                    {
                        jsonArray = jsonO.getJSONArray("Response");

                        // Each element becomes one map keyed by the names the adapter binds, and
                        // it is appended to list rather than replacing earlier items.
                        for (int i = 0 ; i < jsonArray.length() ; ++ i)
                        {
                            JSONObject tmp = jsonArray.getJSONObject(i);
                            Map<String, Object> item = new HashMap<String, Object>();
                            String picUrlTemp = tmp.getString("picUrl");
                            if(picUrlTemp.length() != 0)
                            {
                                // Several image URLs arrive in one string separated by "&"; for
                                // example "a.jpg&b.jpg" becomes two maps, each holding one URL
                                // under "pubImage". When picUrl is empty, no "pubImages" key is
                                // put at all.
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
                            // praise and comment are read as ints, so a non-numeric value throws
                            // and stops parsing at this post.
                            item.put("praise",tmp.getInt("praise"));
                            item.put("headPic",tmp.getString("headPic"));
                            item.put("comment",tmp.getInt("comment"));
                            item.put("funLv",tmp.getString("funLv"));
                            item.put("memName",tmp.getString("memName"));
                            item.put("frdId", tmp.getString("frdId"));
                            // Overwritten on every post, so after the loop it holds the id of the
                            // last post in this reply, which the next load-more sends back.
                            id = tmp.getString("id");

                            // Gives the adapter a boolean next to the location text; it is true
                            // only when location is a non-empty string.
                            if("".equals(tmp.getString("location")))
                            {
                                item.put("isLocation",false);
                            }
                            else
                            {
                                item.put("isLocation",true);
                            }
                            // Both image flags start false for every freshly loaded post.
                            item.put("commentImage",false);
                            item.put("likeImage",false);
                            list.add(item);
                        }

                        // An empty array changes nothing on screen; the adapter is only created or
                        // refreshed when at least one post arrived.
                        if (jsonArray.length() > 0) {
                            // The key array and the view id array are both 12 long and in matching
                            // order, so a new field needs an entry at the same position in each.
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
                                // The adapter is handed the same list object again before
                                // notifying, so both appended and cleared items show up.
                                mShareAdapter.setmData(list);
                                //添加数据后必须要调用这个方法进行刷新
                                mShareAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(this,"暂无动态信息",Toast.LENGTH_SHORT).show();
                    }
                    // Both indicators are stopped because the same reply path serves
                    // pull-to-refresh and load-more.
                    mRefreshLayout.setRefreshing(false);
                    mRefreshLayout.setLoading(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Posts parsed before the failing element are already in list, so notifying
                    // shows them even though the reply was cut short.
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
                    // Each activity entry is read into a map of content, author, title and furl.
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
