/*
 * Lets the user pick a school and hands its name and code back to the calling screen as an
 * activity result. On create it posts the source province and subject from the launching Intent,
 * plus device and user info, to a college-list endpoint. The reply is split into per-letter groups
 * and given to a SortAdapter in the main list. A SearchView sends a name search on each text
 * change and fills a second list, where tapping a hit returns at once. Both requests share one
 * lazily created Volley queue, which is stopped in onDestroy.
 */
package com.obtevan.student.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.obtevan.student.com.performancemanagagement_data.schoolselected.SortAdapter;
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

public class PerforMageSchoolselectedActivity extends Activity implements View.OnClickListener {

    private ImageButton btn_exit_performageschoolselected;
    private Button tv_commit_performageschoolselected;
    public static final int SELECTED_NO = 0;
    /**
     * Result code passed to setResult by both return paths, the search-hit tap and the commit
     * button.
     */
    public static final int SELECTED_OK = 1;
    private ListView sortListView;
    private SortAdapter adapter;
    /**
     * One inner list of school maps per initial letter that has entries, rebuilt by doResponse and
     * handed to SortAdapter.
     */
    List<List> lists;
    List<String[]> list = new ArrayList<String[]>();
    private Intent intent;
    String[] schoolA = {"A", "安徽大学", "安徽大学"};
    String[] schoolB = {"B", "北京大学", "北京大学", "北京大学", "北京大学"};
    String[] schoolC = {"C", "成都大学", "成都大学", "成都大学", "成都大学", "成都大学", "成都大学"};
    /**
     * Five batch buttons that behave as a single-choice group; only the highlight shows which one
     * is chosen.
     */
    Button[] btnPici;
    ListView searchListView;
    /**
     * Maps with collegeName and collegeCode, in the same order as the rows of searchListView, so a
     * row position indexes this list directly.
     */
    List searchList;
    ShareAdapter shareAdapter;
    TextView searchHint;
    SearchView searchView;
    FrameLayout searchLayout, schoolLayout;
    static final int REQUESTCODE_GET_SCHOOL = 3;//获取学校列表

    /**
     * Built once when the activity object is constructed, so an IP change in UserInformation after
     * that is not picked up here.
     */
    String url =UserInformation.getInstance().getIp()+"/Predict/getcolgbypr.do";

    static final int REQUESTCODE_SEARCH_SCHOOL = 4;//搜索学校
    String searchUrl = UserInformation.getInstance().getIp() + "/Common/getschoolbyname.do";
    /**
     * Static tag on every search request, so cancelAll can drop pending searches without touching
     * the college-list request, which has no tag.
     */
    private static final Object SEARCH_TAG = new Object();
    private RequestQueue mQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performageschoolselected);
        // This local shadows the intent field, which is only assigned later in initViews.
        Intent intent = getIntent();
        Map<String, String> map = new HashMap<>();
        map.put("sourceProvince", intent.getStringExtra("sourceProvince"));
        map.put("wlSubject", intent.getStringExtra("wlSubject"));
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("userId", UserInformation.getInstance().getUserId());
        MyToast.myLogI("获取学校的参数：");
        MyToast.printMap(map);
        // The request goes out before the views are bound. Volley delivers its reply on the main
        // thread after onCreate has returned, so sortListView is set by then.
        postHttpUtil(url, map);
        initViews();
    }

    private void initViews() {
        //搜索的listview的点击监听
        searchListView = (ListView)findViewById(R.id.searchListView);
        searchLayout = (FrameLayout)findViewById(R.id.searchLayout);
        schoolLayout = (FrameLayout)findViewById(R.id.schoolLayout);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as a raw index into searchList, which works because this
                // list has no header views and its adapter is backed by the same list.
                Map map = (Map) searchList.get(position);
                intent.putExtra("schoolName", (String)map.get("collegeName"));
                intent.putExtra("schoolCode", (String)map.get("collegeCode"));
                // The result Intent is the launching Intent with the extras added.
                setResult(SELECTED_OK, intent);
                finish();
            }
        });
        searchList = new ArrayList();
        searchHint = (TextView)findViewById(R.id.searchHint);
        searchHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchHint.setVisibility(View.GONE);
                // Hides the hint overlay and expands the SearchView so it takes input.
                searchView.setIconified(false);
            }
        });
        //搜索栏设置
        searchView = (SearchView)findViewById(R.id.searchView);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchHint.setVisibility(View.VISIBLE);
                // Returning false keeps the SearchView's default close behaviour after the hint is
                // shown again.
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is left to default handling because searching is driven entirely by text
                // changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change clears old hits, detaches the adapter and cancels pending searches,
                // so a late reply to an older query cannot add rows after the text has moved on.
                searchList.clear();
                searchListView.setAdapter(null);
                getQueue().cancelAll(SEARCH_TAG);
                // Empty text hides the results layer and leaves the school list visible; only
                // non-empty text sends a request.
                if (newText.length() != 0) {
                    searchLayout.setVisibility(View.VISIBLE);
                    HashMap map = new HashMap();
                    map.put("parameter", newText);
                    map.put("schType", "1");
                    // A fixed page range string, so only the first page of matches is ever
                    // requested.
                    map.put("page", "[0,10]");
                    map.put("deviceType", UserInformation.getInstance().getDeviceType());
                    map.put("deviceId", UserInformation.getInstance().getDeviceId());
                    searchSchoolHttpRequest(map);
                }else {
                    searchLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });


        // The field used by both result paths is set here, after the search listeners are
        // registered but before any result can be produced.
        intent = getIntent();
        btn_exit_performageschoolselected = (ImageButton) findViewById(R.id.btn_exit_performageschoolselected);
        btn_exit_performageschoolselected.setOnClickListener(this);

        tv_commit_performageschoolselected = (Button) findViewById(R.id.tv_commit_performageschoolselected);
        tv_commit_performageschoolselected.setOnClickListener(this);

        sortListView = (ListView) findViewById(R.id.country_lvcountry);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


            }

        });
        list.add(schoolA);
        list.add(schoolB);
        list.add(schoolC);

        btnPici = new Button[5];
        btnPici[0] = (Button) findViewById(R.id.btn_benke1_performageschoolselected);
        btnPici[1] = (Button) findViewById(R.id.btn_benke2_performageschoolselected);
        btnPici[2] = (Button) findViewById(R.id.btn_benke3_performageschoolselected);
        btnPici[3] = (Button) findViewById(R.id.btn_zhuanke1_performageschoolselected);
        btnPici[4] = (Button) findViewById(R.id.btn_zhuanke2_performageschoolselected);
        for (int i = 0; i < btnPici.length; i++) {
            // Each button stores its index as a tag, so one shared listener can tell which button
            // was pressed.
            btnPici[i].setTag(i);
            btnPici[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping index 2 resets buttons 0, 1, 3 and 4 to the off drawable
                    // with black text, then highlights button 2 with white text.
                    int k = (int) v.getTag();
                    for (int j = 0; j < btnPici.length; j++) {
                        if (j != k) {
                            btnPici[j].setBackgroundResource(R.drawable.performancemanagement_classbutton_off);
                            btnPici[j].setTextColor(btnPici[j].getResources().getColor(R.color.text_black));
                        }
                    }
                    btnPici[k].setBackgroundResource(R.drawable.performancemanagement_classbutton);
                    btnPici[k].setTextColor(Color.WHITE);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_performageschoolselected:
                finish();
                break;
            case R.id.tv_commit_performageschoolselected:
                // Commit needs the college list to have loaded, which is when adapter is created,
                // and a non-null school name reported by it; otherwise a toast asks the user to
                // choose.
                if (adapter != null && adapter.getSchoolName() != null) {
                    intent.putExtra("schoolName", adapter.getSchoolName());
                    intent.putExtra("schoolCode", adapter.getSchoolCode());
                    setResult(SELECTED_OK, intent);
                    finish();
                } else {
                    Toast.makeText(PerforMageSchoolselectedActivity.this, "您还没有选择学校", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueue != null) {
            // Stopping the queue keeps queued or in-flight replies from being dispatched to this
            // finished activity.
            mQueue.stop();
        }
    }

    /**
     * The queue is created on first use and reused afterwards. cancelAll in the search listener
     * relies on searches being added to this same queue.
     */
    private RequestQueue getQueue() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        return mQueue;
    }

    void searchSchoolHttpRequest(Map map) {
        RequestQueue mQueue = getQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, searchUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // "000000" marks success. Any other reply is shown raw in a toast, and
                            // unparsable JSON is only printed.
                            if ("000000".equals(new JSONObject(response).getString("resultCode")))
                                setSearchListViewData(response);
                            else
                                MyToast.centerToast(PerforMageSchoolselectedActivity.this, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyToast.centerToast(PerforMageSchoolselectedActivity.this, "网络请求失败" + volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is sent as the form parameters, unchanged.
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley = new NoteVolley();
                // Headers are built by NoteVolley.addKey from the same parameter map.
                return noteVolley.addKey(map);

            }
        };

        stringRequest.setTag(SEARCH_TAG);
        mQueue.add(stringRequest);
    }

    private void setSearchListViewData(String json) {
        Log.d("PerforMageSchoolselecte", "获取到的学校信息:" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // An empty string under Response means no hits. An array reads back as its JSON text,
            // so even an empty array passes this test and just runs the loop zero times.
            if (jsonObject.getString("Response").length() != 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("Response");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    Map map = new HashMap();
                    map.put("collegeName", jsonObject1.getString("collegeName"));
                    map.put("collegeCode", jsonObject1.getString("collegeCode"));
                    searchList.add(map);
                    // The adapter is made on the first row and reused afterwards. It is set again
                    // on each pass because onQueryTextChange detached it from the list.
                    if (null == shareAdapter) {

                        shareAdapter = new ShareAdapter(this, searchList, R.layout.performage_school_item,
                                new String[]{"collegeName"}, new int[]{R.id.textSchool});
                        searchListView.setAdapter(shareAdapter);
                    } else {
                        searchListView.setAdapter(shareAdapter);
                        shareAdapter.setmData(searchList);
                        shareAdapter.notifyDataSetChanged();
                    }

                }
            } else if (shareAdapter != null) {
                // An empty result clears the data of an existing adapter.
                shareAdapter.setmData(null);
                shareAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void postHttpUtil(String url, final Map<String, String> map) {
        RequestQueue mQueue = getQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if ("000000".equals(new JSONObject(response).getString("resultCode"))) {
                                doResponse(response);
                                // A new SortAdapter is built from the freshly parsed groups each
                                // time the list loads successfully.
                                adapter = new SortAdapter(PerforMageSchoolselectedActivity.this, PerforMageSchoolselectedActivity.this, lists);
                                sortListView.setAdapter(adapter);
                            } else
                                MyToast.centerToast(PerforMageSchoolselectedActivity.this, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyToast.centerToast(PerforMageSchoolselectedActivity.this, "网络请求失败" + volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley = new NoteVolley();
                return noteVolley.addKey(map);

            }
        };

        // This request has no tag, so typing in the search box never cancels it.
        mQueue.add(stringRequest);
    }

    void doResponse(String json) {
        // The groups are reset first. If parsing fails partway, the groups parsed before the error
        // stay in lists.
        lists = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = jsonObject.getJSONObject("Response").getJSONObject("colgList");
            // schools are grouped under the letters "A" to "Z"
            for (int i = 65; i < 91; i++) {
                // Missing or null letters are skipped, so indexes in lists do not match letters.
                // If only A and C are present, lists has size 2 and the C group sits at index 1.
                if (!jsonObject1.isNull("" + (char) i)) {
                    JSONArray jsonArray = jsonObject1.getJSONArray("" + (char) i);
                    List<Map> list = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                        Map map = new HashMap();
                        // Each school keeps its pinyin key, code and name. Code and name are what
                        // the result extras carry.
                        map.put("collegePy", jsonObject2.getString("collegePy"));
                        map.put("collegeCode", jsonObject2.getString("collegeCode"));
                        map.put("collegeName", jsonObject2.getString("collegeName"));
                        list.add(map);
                    }
                    lists.add(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
