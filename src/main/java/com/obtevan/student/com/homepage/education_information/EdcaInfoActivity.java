/*
 * Shows a paged list of admission news items fetched from the server and opens a tapped item's
 * page in EdcaInfoDetailActivity. onCreate builds the views and sends the first request.
 * Pull-to-refresh clears the list and restarts at the first window, while loading more resends the
 * current window. Every request goes through NoteVolley.postnum, and its reply arrives in
 * doRespnse, which appends the parsed items to mList, pushes them into the adapter, advances the
 * page window and stops both indicators.
 */
package com.obtevan.student.com.homepage.education_information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.demievil.library.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevan.student.R;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EdcaInfoActivity extends AppCompatActivity implements NoteVolley.willdo {
    /**
     * Request code sent with every post; doRespnse receives it back but does not branch on it.
     */
    static final int REQUESTCODE_GET_DEUCATION_INF=0;//用户获取升学资讯的标记
    String getEducationInfUrl= UserInformation.getInstance().getIp()+"/socializing/getcms.do";
    EducationAdapter educationAdapter;
    List< Educationinfo> mList;
    ListView mListView;
    RefreshLayout mRefreshLayout;
    View footerLayout;
    /**
     * Item window sent as the page parameter. It starts at 0 and 20, and each reply that carries a
     * Response array shifts both by 20, so the next load sends [20,40], then [40,60].
     */
    int startPage=0,endPag=20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edca_info);
        // init must run first so that mList and the list view exist before the reply reaches
        // doRespnse.
        init();
        NoteVolley.postnum(getEducationInfUrl,this,this,createRequestMap(REQUESTCODE_GET_DEUCATION_INF),REQUESTCODE_GET_DEUCATION_INF);
    }

    private void init() {
        mRefreshLayout= (RefreshLayout) findViewById(R.id.swipe_container_discover);
        mListView= (ListView) findViewById(R.id.educationinfo_list);
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);//这东西就加载方式和其他不同
        // The footer is added before any adapter is set and sits after the last item, at position
        // mList.size().
        mListView.addFooterView(footerLayout);
        mRefreshLayout.setChildView(mListView);


        ImageButton imagebtn_exit_edcainf= (ImageButton) findViewById(R.id.imagebtn_exit_edcainf);
        imagebtn_exit_edcainf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView= (ListView) findViewById(R.id.educationinfo_list);
        mList=new ArrayList<>();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击底部加载视图时不跳转
                if(position>=mList.size()){
                    return;
                }
                // For an item with id 15, the extra becomes the web base URL followed by
                // app/education/15.do.
                startActivity(new Intent(EdcaInfoActivity.this,EdcaInfoDetailActivity.class).putExtra("url",
                        UserInformation.getInstance().getWebUrl()+"app/education/"+mList.get(position).getId()+".do"));
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startPage=0;
                endPag=20;
                // The adapter keeps a reference to mList plus a cached count, so after clearing,
                // setList must run again to reset that count to 0 before notifying.
                mList.clear();
                if(educationAdapter!=null){
                    educationAdapter.setList(mList);
                    educationAdapter.notifyDataSetChanged();
                }
                NoteVolley.postnum(getEducationInfUrl,EdcaInfoActivity.this,EdcaInfoActivity.this,createRequestMap(REQUESTCODE_GET_DEUCATION_INF),REQUESTCODE_GET_DEUCATION_INF);
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Reuses the window that doRespnse advanced after the last reply, so nothing is
                // reset here.
                NoteVolley.postnum(getEducationInfUrl,EdcaInfoActivity.this,EdcaInfoActivity.this,createRequestMap(REQUESTCODE_GET_DEUCATION_INF),REQUESTCODE_GET_DEUCATION_INF);

            }
        });
    }
    Map<String,String> createRequestMap(int i){
        Map<String,String> map=new HashMap<String,String>();
        map.put("userId",UserInformation.getInstance().getUserId());
        map.put("channelId",UserInformation.getInstance().getUserId());
        map.put("deviceType",UserInformation.getInstance().getDeviceType());
        map.put("deviceId",UserInformation.getInstance().getDeviceId());
        map.put("type","1");//类型1 升学资讯
        map.put("page","["+startPage+","+endPag+"]");
        MyToast.myLogI("这里是请求参数:");
        MyToast.printMap(map);
        return map;
    }
    @Override
    public void doRespnse(String object,int requestCode) {
        Log.d("EdcaInfoActivity", "服务器返回结果" + object);
        try {
            JSONObject jsonObject = new JSONObject(object);
            //注意服务端返回的是空字符串
            if(!"".equals(jsonObject.getString("Response"))){
                JSONArray jsonArray = jsonObject.getJSONArray("Response");
                if (jsonArray.length() > 0) {
                    for(int i=0;i< jsonArray.length();i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        Type mType = new TypeToken<Educationinfo>() {
                        }.getType();
                        Gson gson = new Gson();
                        // Each element is turned back into a JSON string, parsed by Gson into an
                        // Educationinfo and appended after the items already loaded.
                        Educationinfo mEducationinfo = gson.fromJson(jsonObject1.toString(), mType);
                        mList.add(mEducationinfo);
                    }
                    // The first reply with items creates and attaches the adapter; later replies
                    // call setList so its cached count picks up the new size.
                    if(educationAdapter==null){
                        educationAdapter=new EducationAdapter(this );
                        educationAdapter.setList(mList);
                        mListView.setAdapter(educationAdapter);
                    }else{
                        educationAdapter.setList(mList);
                        educationAdapter.notifyDataSetChanged();
                    }

                }
                // This runs even for an empty array, so the window still moves on by 20.
                startPage=endPag;
                endPag=endPag+20;
            }else{
                // An empty Response after items were loaded means the pages have run out; with
                // nothing loaded, it means there is no news at all.
                if(mList.size()>0){
                    Toast.makeText(this,"没有更多信息了",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this,"暂无资讯信息",Toast.LENGTH_SHORT).show();
                }
            }
            // Both indicators are cleared whether the reply came from a refresh or a load, and
            // again in the catch so a parse failure does not leave them spinning.
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.setLoading(false);
        } catch (JSONException e) {
            Log.d("EdcaInfoActivity","解析结果失败");
            e.printStackTrace();
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.setLoading(false);
        }
    }
}
