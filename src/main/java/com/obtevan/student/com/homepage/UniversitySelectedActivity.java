/*
 * Lets the user pick a school and hands it back to the caller as "schoolName" and "schoolCode"
 * extras with result code SELECTED_OK. onCreate posts the caller's "sourceProvince" and
 * "wlSubject" with device and user data through NoteVolley. httpPostSuccess then flattens the
 * letter-keyed reply into collegeMaps for the main list. Tapping a row moves the "isSelected" mark
 * and stores selectedMap, which the commit button returns. Tapping the hint swaps the list for a
 * SearchView: each text change posts a new search on a separate Volley queue, cancelling the
 * previous one, and tapping a search result returns it at once.
 */
package com.obtevan.student.com.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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

public class UniversitySelectedActivity extends AppCompatActivity implements NoteVolley.HttpPostResault {

    /**
     * Request code passed to NoteVolley and checked in httpPostSuccess; replies carrying any other
     * code are ignored.
     */
    static final int REQUESTCODE_GET_SCHOOL=0;
    static final int REQUESTCODE_SEARCH_SCHOOL=1;
    /**
     * Result code sent to the caller with a chosen school. Closing with the exit button sets no
     * result, leaving the default cancelled one.
     */
    public static final int SELECTED_OK=1;

    ListView mListView;
    UniversitySelectedAdapter mUniversitySelectedAdapter;

    /**
     * Holds the same maps as collegeMaps, grouped in one list per initial letter.
     */
    List<List>collegeList;
    List<Map>collegeMaps;

    ShareAdapter shareAdapter;

    RequestQueue mQueue;

    private Intent intent;

    String getSchoolUrl= UserInformation.getInstance().getIp()+"/Predict/getcolgbypr.do";
    String searchUrl= UserInformation.getInstance().getIp()+"/Common/v1/getschoolbyname.do";

    ListView searchListView;
    List searchList;
    FrameLayout searchLayout;
    FrameLayout schoolLayout;

    SearchView searchView;
    TextView searchHint;

    /**
     * Index in collegeMaps whose isSelected flag is currently true. It starts at 0, so the first
     * tap clears index 0, which is already false.
     */
    int currentPosition=0;//当前选中的位置,为了记录点击的作用

    Map selectedMap;//当前选中的学校

    String province;//学校所在省份，用于搜索
    String subject;//学校所搜的类型，用于搜索时的条件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_selected);
        initView();
        // The incoming intent is reused as the result, so the caller also gets back the extras it
        // sent.
        intent=getIntent();
        province=intent.getStringExtra("sourceProvince");
        subject=intent.getStringExtra("wlSubject");

        Map<String, String> map = new HashMap<>();
        map.put("sourceProvince", intent.getStringExtra("sourceProvince"));
        map.put("wlSubject", intent.getStringExtra("wlSubject"));
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("userId", UserInformation.getInstance().getUserId());
        NoteVolley.HttpPost(getSchoolUrl,this,this,map,REQUESTCODE_GET_SCHOOL);

    }

    private void initView(){
        Button tv_commit_performageschoolselected= (Button) findViewById(R.id.tv_commit_performageschoolselected);
        tv_commit_performageschoolselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedMap stays null until a row of the main list is tapped; search results
                // bypass it and return directly.
                if(selectedMap!=null) {
                    intent.putExtra("schoolName", (String) selectedMap.get("collegeName"));
                    intent.putExtra("schoolCode", (String) selectedMap.get("collegeCode"));
                    setResult(SELECTED_OK, intent);
                    finish();
                }else {
                    Toast.makeText(UniversitySelectedActivity.this, "您还没选择学校", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ImageButton btn_exit_performageschoolselected= (ImageButton) findViewById(R.id.btn_exit_performageschoolselected);
        btn_exit_performageschoolselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mUniversitySelectedAdapter=new UniversitySelectedAdapter(this);
        searchListView=(ListView)findViewById(R.id.searchListView);
        searchLayout= (FrameLayout) findViewById(R.id.searchLayout);
        schoolLayout= (FrameLayout) findViewById(R.id.schoolLayout);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes searchList, the list the adapter shows after the latest reply.
                Map map= (Map) searchList.get(position);
                intent.putExtra("schoolName", (String) map.get("collegeName"));
                intent.putExtra("schoolCode", (String) map.get("collegeCode"));
                setResult(SELECTED_OK, intent);
                finish();
            }
        });
        searchList=new ArrayList();

        searchHint= (TextView) findViewById(R.id.searchHint);
        searchHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchHint.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                schoolLayout.setVisibility(View.GONE);
                searchView.setIconified(false);//输入框聚焦
            }
        });

        searchView= (SearchView) findViewById(R.id.searchView);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchHint.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                schoolLayout.setVisibility(View.VISIBLE);
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change starts from an empty result list and no adapter, so results for the
                // previous text vanish until the new reply arrives.
                searchList=new ArrayList();
                searchListView.setAdapter(null);

                // Empty text cancels any pending search on mQueue and hides the results instead of
                // sending a request.
                if(newText.length()!=0) {
                    searchLayout.setVisibility(View.VISIBLE);
                    HashMap map = new HashMap();
                    map.put("parameter", newText);
                    map.put("schType", "1");
                    map.put("page", "[0,100]");
                    map.put("deviceType", UserInformation.getInstance().getDeviceType());
                    map.put("deviceId", UserInformation.getInstance().getDeviceId());
                    map.put("province", province);
                    map.put("wlsubject", subject);

                    searchSchoolHttpRequest(map);
                }else{
                    if(mQueue!=null){
                        mQueue.cancelAll(UniversitySelectedActivity.this);
                    }
                    searchLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });

        mListView= (ListView) findViewById(R.id.country_lvcountry);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Clearing the old mark before setting the new one keeps at most one map flagged.
                // Tapping the same row twice clears and then sets it again, so it stays selected.
                collegeMaps.get(currentPosition).put("isSelected",false);
                collegeMaps.get(position).put("isSelected",true);

                mUniversitySelectedAdapter.setData(collegeMaps);
                mUniversitySelectedAdapter.notifyDataSetChanged();
                currentPosition=position;

                selectedMap=collegeMaps.get(position);

            }
        });

    }

    @Override
    public void httpPostSuccess(int requestCode, String resaultStr) {
        if(requestCode==REQUESTCODE_GET_SCHOOL){
            try {
                JSONObject jsonObject=new JSONObject(resaultStr);
                collegeList=new ArrayList();
                collegeMaps=new ArrayList();//字典集合部分

                Log.i("UniversitySelectedActiv","获取到的学校信息");

                JSONObject colgListJson=jsonObject.getJSONObject("Response").getJSONObject("colgList");

                // Codes 65 to 90 are the letters A to Z, so only those keys are read, in
                // alphabetical order, and absent or null letters are skipped. For example,
                // {"A":[a1,a2],"C":[c1]} gives collegeMaps [a1,a2,c1] and collegeList
                // [[a1,a2],[c1]].
                for(int i=65;i<91;i++){
                    if(!colgListJson.isNull(""+((char) i))){
                        JSONArray jsonArray=colgListJson.getJSONArray(""+((char) i));//跟据字母与对应的学校集合
                        List<Map>collegeList1=new ArrayList();

                        for(int j=0;j<jsonArray.length();j++){
                            JSONObject collegeJson=jsonArray.getJSONObject(j);
                            Map map=new HashMap();
                            map.put("collegePy",collegeJson.getString("collegePy"));
                            map.put("collegeCode",collegeJson.getString("collegeCode"));
                            map.put("collegeName",collegeJson.getString("collegeName"));
                            map.put("isSelected",false);
                            collegeMaps.add(map);
                            collegeList1.add(map);
                        }
                        collegeList.add(collegeList1);
                    }
                }

                mUniversitySelectedAdapter.setData(collegeMaps);
                mListView.setAdapter(mUniversitySelectedAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed school-list request changes nothing on screen.
     */
    @Override
    public void httpPostFailed(int requestCode, String errorInf) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops pending search replies from reaching this destroyed activity;
        // stop then halts the queue's threads.
        if(mQueue!=null){
            mQueue.cancelAll(this);
            mQueue.stop();
        }
    }

    void searchSchoolHttpRequest(final Map map){
        // The search queue is created on the first search only, using the application context so
        // the queue does not hold this activity.
        if(mQueue==null){
            mQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // Drops any search still in flight under this tag, so only the reply for the newest text
        // is applied.
        mQueue.cancelAll(this);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, searchUrl, new Response.Listener<String>(){
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultStr=jsonObject.getString("resultCode");
                    // Only resultCode "000000" fills the list; any other code shows the raw
                    // response text as a toast.
                    if("000000".equals(resultStr)) {
                        setSearchListViewData(response);//通过搜索获取的字符设置搜索查询界面
                    }else{
                        MyToast.centerToast(UniversitySelectedActivity.this,response);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                // Any Volley error shows this same message.
                MyToast.centerToast(UniversitySelectedActivity.this,"网络连接超时");
            }
        }){
            // getParams sends the map as the POST form body, and the headers are built by
            // NoteVolley.addKey from the same map, so body and headers come from one set of
            // values.
            @Override
            protected Map<String,String> getParams()throws AuthFailureError {
                return map;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley=new NoteVolley();
                return noteVolley.addKey(map);
            }
        };

        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }

    private void setSearchListViewData(String jsonStr) {
        Log.d("PerforMageSchoolselecte", "获取到的学校信息:" + jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Response is read as a string first. An empty string clears the list, while an empty
            // array "[]" has length 2 and passes, adds nothing and leaves the list cleared by
            // onQueryTextChange.
            if(jsonObject.getString("Response").length()!=0) {
                JSONArray jsonArray = jsonObject.getJSONArray("Response");
                for (int i = 0; i < jsonArray.length(); i++) {//这里是遍历消息，整合封装在集合里面
                    JSONObject schoolJson = jsonArray.getJSONObject(i);
                    Map map = new HashMap();
                    map.put("collegeName", schoolJson.getString("collegeName"));
                    map.put("collegeCode", schoolJson.getString("collegeCode"));

                    searchList.add(map);

                    // Inside the loop the adapter is attached again for every school. The first
                    // reply creates the adapter around searchList, and later replies hand it the
                    // current searchList, which onQueryTextChange replaced with a new object.
                    if (shareAdapter == null) {
                        shareAdapter = new ShareAdapter(this, searchList, R.layout.performage_school_item, new String[]{"collegeName"}, new int[]{R.id.textSchool});
                        searchListView.setAdapter(shareAdapter);
                    } else {
                        searchListView.setAdapter(shareAdapter);
                        shareAdapter.setmData(searchList);
                        shareAdapter.notifyDataSetChanged();
                    }
                }
            }else {
                searchListView.setAdapter(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
