/*
 * Shows the signed-in user's earlier query records as a paged list and opens a record's web detail
 * page when a row is tapped. onCreate posts a request for page 0, and each response comes back
 * through doRespnse. doRespnse parses the Response array into QueryHistoryBean rows, appends them
 * to list and refreshes the adapter over that list. Reaching the end of the list triggers onLoad,
 * which asks for the next page only when the previous page was full and no footer is showing. The
 * footer is added with the request and removed in doRespnse, and the static PAGE and RESQNUMBER
 * carry the paging state between the two.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.demievil.library.RefreshLayout;
import com.obtevan.student.R;
import com.obtevan.student.com.homepage.college_aspiration.util.QueryHistoryBean;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryHistory extends AppCompatActivity implements NoteVolley.willdo {
    /**
     * Being static final, the URL captures the value RegisterBaseActivity.segment has when this
     * class is first loaded.
     */
    private static final String URL_QUERYHISTORY = "http://" + RegisterBaseActivity.segment + "/Wish/achievewishlist.do";

    @Bind(R.id.queryhistory_finsh)
    ImageButton queryhistoryFinsh;
    @Bind(R.id.queryhistory_list)
    RefreshLayout queryhistoryList;
    ListView queryList;

    /**
     * Shared with the adapter by reference, so rows appended in doRespnse appear after
     * notifyDataSetChanged without a new adapter.
     */
    ArrayList<QueryHistoryBean> list = new ArrayList<>();
    QueryHistoryAdapter adapter;
    /**
     * Every request passes this as its type, and doRespnse never reads the type, so all responses
     * are handled alike.
     */
    static final  int  RESQUDE= 0;  //volley请求的类型
    /**
     * Present in the list only while a next-page request is pending; its presence blocks further
     * loads.
     */
    View footerLayout;      //底部添加


    /**
     * PAGE and RESQNUMBER are static, so they keep their values across instances of this screen. A
     * reopened screen resets them in onCreate and starts from the first page.
     */
    static int PAGE = 0;    //定义页码  显示几条数据
    /**
     * Rows per page, and also the test for more data: a page shorter than SIZE ends paging.
     */
    static final int SIZE= 20;
    /**
     * Row count of the last parsed page; it is 0 after an empty page or a parse failure, which
     * stops paging.
     */
    static  int RESQNUMBER= 0;  //返回信息的条数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_history);
        ButterKnife.bind(this);
        HashMap<String,String> hasmap = new HashMap<String,String>();
        hasmap.put("userId", UserInformation.getInstance().getUserId());
        PAGE = 0;
        RESQNUMBER = 0;
        // The page parameter is a bracketed pair of page index and page size, so the first request
        // sends "[0,20]".
        hasmap.put("page", "[" + PAGE + "," + SIZE + "]"); //[页码,每页条数]
        // doRespnse uses queryList, footerLayout and adapter, which are only assigned further down
        // in this method.
        NoteVolley.postnum( URL_QUERYHISTORY, this, this, hasmap, RESQUDE);
        queryList = (ListView) findViewById(R.id.queryList);
        adapter = new QueryHistoryAdapter(this, list);
        queryList.setAdapter(adapter);
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);

        queryhistoryList.setChildView(queryList);
        queryhistoryList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only hides the spinner; it sends no request and keeps the rows
                // already loaded.
                queryhistoryList.setRefreshing(false);
            }
        });

        queryhistoryList.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                queryhistoryList.setLoading(false);
                // A footer means the last page request is still unanswered, so this load is
                // ignored and the same page is not requested twice.
                if(queryList.getFooterViewsCount() > 0) {
                    return;
                }
                // Example: if page 0 returned 20 rows, PAGE becomes 1 and "[1,20]" is sent; if it
                // returned 13 rows, only the toast is shown.
                if(RESQNUMBER==SIZE) {
                    queryList.addFooterView(footerLayout);
                    PAGE=PAGE+1;
                    HashMap<String,String> hasmap = new HashMap<String,String>();
                    hasmap.put("userId", UserInformation.getInstance().getUserId());
                    hasmap.put("page", "[" + PAGE + "," + SIZE + "]"); //[页码,每页条数]
                    NoteVolley.postnum(URL_QUERYHISTORY, QueryHistory.this, QueryHistory.this, hasmap, RESQUDE);

                }else {
                    Toast.makeText(QueryHistory.this, "没有更多数据",Toast.LENGTH_SHORT).show();
                }
            }
        });
        queryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position list.size(), so taps on it are ignored.
                if (position >= list.size()) {
                    return;
                }
                // The URL is web base + "app/appFillDetail/" + userId + "/" + the row's record id
                // + ".do", sent as the "url" extra that QueryHistoryDetailActivity loads.
                startActivity(new Intent(QueryHistory.this, QueryHistoryDetailActivity.class).putExtra("url", UserInformation.getInstance().getWebUrl() + "app/appFillDetail/" + UserInformation.getInstance().getUserId() + "/" + list.get(position).getRecodeId() + ".do"));

            }
        });
    }
    @Override
    public void doRespnse(String response, int type) {
        System.out.println("查询历史结果的数据" + response);
        NoteVolley noteVolley = new NoteVolley();
        JSONObject jsonObject = noteVolley.changetojson(response);
        // The footer is removed before parsing, so the pending state ends whether or not parsing
        // succeeds.
        queryList.removeFooterView(footerLayout);
        try {
            // If Response is missing, getJSONArray throws here and the catch ends paging.
            RESQNUMBER=jsonObject.getJSONArray("Response").length();  //获取得到的返回码条数大小
                    // An empty Response array leaves RESQNUMBER at 0 and shows the server's sucMsg
                    // text instead of adding rows.
                    if (jsonObject.getJSONArray("Response").length() != 0) {
                        JSONArray jsarray = jsonObject.getJSONArray("Response");
                        // Rows are appended to list, so pages build up. A missing field makes
                        // getString throw, which skips the rest of this page.
                        for (int i = 0; i < jsarray.length(); i++) {
                            QueryHistoryBean queybean = new QueryHistoryBean();
                            queybean.setSourcename(jsarray.getJSONObject(i).getString("SOURCENAME"));
                            queybean.setWlkm(jsarray.getJSONObject(i).getString("WLKM"));
                            queybean.setDatetime(jsarray.getJSONObject(i).getString("DATETIME"));
                            queybean.setAmount(jsarray.getJSONObject(i).getString("AMOUNT"));
                            queybean.setOrderno(jsarray.getJSONObject(i).getString("ORDERNO"));
                            queybean.setBatch(jsarray.getJSONObject(i).getString("BATCH"));
                            System.out.println("批次是" + jsarray.getJSONObject(i).getString("BATCH"));
                            queybean.setMemberUid(jsarray.getJSONObject(i).getString("MEMBERUUID"));
                            queybean.setRecodeId(jsarray.getJSONObject(i).getString("RECORDID"));
                            String strs = jsarray.getJSONObject(i).getString("TOTALSCORE");
                            // The last two characters of TOTALSCORE are cut off, so "540.0" is
                            // shown as "540".
                            queybean.setTotalScore(strs.substring(0, strs.length() - 2));
                            list.add(queybean);
                        }
                        // The adapter over the whole accumulated list is refreshed after every page.
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(QueryHistory.this, jsonObject.getString("sucMsg"), Toast.LENGTH_SHORT).show();
                    }
        } catch (JSONException e) {
            e.printStackTrace();
            // Zero makes the next onLoad show the no-more-data toast instead of requesting; the
            // refresh below still shows any rows this page added before the failure.
            RESQNUMBER = 0;
            adapter.notifyDataSetChanged();
            Toast.makeText(QueryHistory.this, "数据解析失败", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick({R.id.queryhistory_finsh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.queryhistory_finsh:
                finish();
                break;
            default:
                break;
        }
    }

   class  QueryHistoryAdapter extends BaseAdapter
   {
       Context context;
       List<QueryHistoryBean>  list;
       QueryHistoryAdapter(Context context ,List<QueryHistoryBean>  list){
           this.context= context;
           this.list= list;
       }



       @Override
       public int getCount() {
           return  list.size();
       }

       @Override
       public Object getItem(int position) {
           // getItem gives no data, so callers read the rows from list by position, as onItemClick
           // does.
           return null;
       }

       @Override
       public long getItemId(int position) {
           return 0;
       }

       @Override
       public View getView(int position, View convertView, ViewGroup parent) {
           ViewHolder holder=null;
           if(convertView==null)
           {
               convertView = LayoutInflater.from(context).inflate(R.layout.queryhistory_item, null);
               holder = new ViewHolder(convertView);
               convertView.setTag(holder);
           }else
           {
               holder=(ViewHolder)convertView.getTag();

           }
           holder.bitchQueryhistory.setText(list.get(position).getBatch());   //批次
           holder.timeQueryhistory.setText(list.get(position).getDatetime());  //日期
           holder.scoreQueryhistory.setText(list.get(position).getTotalScore() + "分");   //总分
           // A WLKM value of "1" shows 文科; any other value shows 理科.
           if(list.get(position).getWlkm().equals("1")){  //科目
               holder.subjectQueryhistory.setText("文科");
           }else {
               holder.subjectQueryhistory.setText("理科");
           }
           holder.sourceQueryhistory.setText(list.get(position).getSourcename());//省份
           return  convertView;
       }
       class ViewHolder {
           @Bind(R.id.bitch_queryhistory)
           TextView bitchQueryhistory;  //批次
           @Bind(R.id.subject_queryhistory)
           TextView subjectQueryhistory; //科目
           @Bind(R.id.source_queryhistory)
           TextView sourceQueryhistory;  //省份
           @Bind(R.id.score_queryhistory)
           TextView scoreQueryhistory;  //分数
           @Bind(R.id.time_queryhistory)
           TextView timeQueryhistory;  //时间

           ViewHolder(View view) {
               ButterKnife.bind(this, view);
           }
       }


   }

}
