/*
 * Shows the user's like and comment messages and lets them be cleared. onCreate builds the views,
 * then sends a query, and the clear button sends a clear request. Both requests use
 * NoteVolley.postnum with this activity as the callback, and doRespnse tells their replies apart
 * by the request code passed with each call. A query reply fills the list and stores the first
 * message's comId in a field, and the clear request later sends that value. Until a query reply
 * with at least one message arrives, comId stays null.
 */
package com.obtevan.student.com.me.trends;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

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
 * 点击我的动态，点击更多，点击消息，的次级页面
 * 1、清空全部 2、消息界面
 * btn_clear_me_share_more
 */
public class MeShareMoreActivity extends AppCompatActivity implements NoteVolley.willdo{

    //清空全部
    Button btn_clear_me_share_more;
    //退出本界面
    ImageButton imagebtn_exit_me_share_more;
    //消息界面
    /**
     * 我的消息
     */
    ListView lv_news_me_share_more;
    //评论界面的页数
    int startPage = 0;
    int endPage = 20;
    String queryUrl = UserInformation.getInstance().getIp() + "/socializing/socialmsg.do";//请求消息的地址
    String clearUrl = UserInformation.getInstance().getIp() + "/socializing/clearsocialmsg.do";//清空动态地址
    /**
     * The same code is passed to createRequestMap and to postnum, so the parameters and the reply
     * handling pick the same branch.
     */
    static final int REQUESTCODE_CLEAR = 1;//清空动态的请求码
    static final int REQUESTCODE_QUERY = 0;//查询信息的请求码
    //要删除的条目的评论id
    String comId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_share_more);
        // The list view must be found before the query is sent, because doRespnse writes to it.
        initView();
        //查询点赞/评论信息
        NoteVolley.postnum(queryUrl, this, this, createRequestMap(REQUESTCODE_QUERY), REQUESTCODE_QUERY);
    }

    private void initView() {
        imagebtn_exit_me_share_more = (ImageButton)findViewById(R.id.imagebtn_exit_me_share_more);
        imagebtn_exit_me_share_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_clear_me_share_more = (Button)findViewById(R.id.btn_clear_me_share_more);
        //清空列表的按钮
        btn_clear_me_share_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求清空列表
                NoteVolley.postnum(clearUrl,MeShareMoreActivity.this,MeShareMoreActivity.this,createRequestMap(REQUESTCODE_CLEAR),REQUESTCODE_CLEAR);
            }
        });
        lv_news_me_share_more = (ListView)findViewById(R.id.lv_news_me_share_more);
    }
    /**
     * 参数	        类型	              说明
     deviceType	    String	           设备类型
     deviceId	    String	           设备ID
     userId	        String	             用户ID
     page	    String	分页
     comId          String    删除指定comId的评论
     */
    private Map<String,String> createRequestMap(int flag){
        // Every request carries the device type, device id and user id; only the switch below adds
        // request-specific keys.
        Map<String,String> map = new HashMap<>();
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId",UserInformation.getInstance().getDeviceId());
        map.put("userId", UserInformation.getInstance().getUserId());
        switch (flag){
            case REQUESTCODE_CLEAR:
                //清空点赞/评论信息
                map.put("comId",comId);
                break;
            case REQUESTCODE_QUERY:
                //查询点赞/评论信息
                map.put("page",UserInformation.getInstance().getPages());
                // The query sends an empty comId, while the clear request sends the stored one.
                map.put("comId","");
                MyToast.myLogI("这里是获取评论列表的输入参数：");
                MyToast.printMap(map);
                break;

        }
        return map;
    }

    @Override
    public void doRespnse(String response, int requestCode) {
        MyToast.myLogI(""+response);
        JSONArray jsonArray;
        JSONObject jsonObject = null;
        try {
            // When parsing fails, jsonObject stays null and the switch below still runs.
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (requestCode){
            case REQUESTCODE_QUERY:
                try {
                    jsonArray = jsonObject.getJSONArray("Response");
                    if (jsonArray==null){
                        lv_news_me_share_more.setAdapter(null);
                        return;
                    }
                    // Each map keeps 12 fields, but the adapter below binds only five of them.
                    ArrayList<Map<String,Object>> commnetList = new ArrayList<>();
                    for (int i = 0;i < jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        Map<String,Object> map = new HashMap<>();
                        map.put("stamp",jsonObject1.getString("stamp"));
                        map.put("funIntEnd",jsonObject1.getString("funIntEnd"));
                        map.put("memIcon",jsonObject1.getString("memIcon"));
                        map.put("name",jsonObject1.getString("name"));
                        map.put("comId",jsonObject1.getString("comId"));
                        if (i==0)
                        comId = jsonObject1.getString("comId");
                        map.put("headPic",jsonObject1.getString("headPic"));
                        map.put("funInt",jsonObject1.getString("funInt"));
                        map.put("comment",jsonObject1.getString("comment"));
                        map.put("frdId",jsonObject1.getString("frdId"));
                        map.put("memDesc",jsonObject1.getString("memDesc"));
                        map.put("funIcon",jsonObject1.getString("funIcon"));
                        map.put("funDesc",jsonObject1.getString("funDesc"));
                        commnetList.add(map);
                    }
                    // Keys and view ids pair by index, e.g. "name" fills R.id.nickname and
                    // "funDesc" fills R.id.level.
                    lv_news_me_share_more.setAdapter(new ShareAdapter(this,commnetList,R.layout.share_comment_item,
                            new String[]{"headPic","name","stamp","funDesc","comment"},
                            new int[]{R.id.headPic,R.id.nickname,R.id.pubTime,R.id.level,R.id.content}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_CLEAR:
                // The clear response is not read; the list shown is emptied, without a new query.
                lv_news_me_share_more.setAdapter(null);
                break;
        }

    }
}
