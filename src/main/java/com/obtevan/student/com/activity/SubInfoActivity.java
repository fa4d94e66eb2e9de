/*
 * Shows the exam score history for one subject. The subject name and a serialized Infoall list
 * come from the launching Intent, and the subject uuid is taken from the first entry. A plain
 * adapter shows that passed list first. Then exams are posted for through NoteVolley.postnum with
 * this activity as callback. doRespnse turns each exam into a map and switches the list to a
 * ShareAdapter. Paging uses a 20-item window that moves forward after each non-empty page:
 * pull-to-refresh resets the window and clears mList, and load-more asks for the current window.
 */
package com.obtevan.student.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubInfoActivity extends AppCompatActivity implements NoteVolley.willdo{
    ImageButton finsh_subinfo;
    ListView grade_info;
    TextView textView;
    String subname,subId;

    RefreshLayout mRefreshLayout;
    List<Infoall> list = new ArrayList<>();
    String getScoreUrl = UserInformation.getInstance().getIp()+"/Exam/getexam.do";//获取考试接口
    static final int REQUESTCODE_GET_SUBJECT = 0;//获取成绩序号
    ShareAdapter mShareAdapter;
    View footerLayout;
    ArrayList mList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_info);


        finsh_subinfo= (ImageButton) findViewById(R.id.finsh_subinfo);
        finsh_subinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mList = new ArrayList();

       Intent intent = getIntent();
        subname =intent.getStringExtra("subname");
        grade_info= (ListView) findViewById(R.id.grade_info);
        textView= (TextView) findViewById(R.id.sub_name_info);
        textView.setText(subname);


        Bundle bundle = intent.getBundleExtra("subscore");//拿出上个Activity传递的Bundle数据
        // The list is final because the anonymous adapter below reads it.
        final List<Infoall> listInfo = (List<Infoall>) bundle.getSerializable("subscore");//拿出序列化过的list数据
        // With an empty list subId stays null and is sent as the subject parameter.
        if (listInfo.size()>0){
            Infoall info = listInfo.get(0);
            subId =  info.getSubuuid();
            Log.d("SubInfoActivity","获取到的科目id：" +subId);
        }

        System.out.println("分数综合"+listInfo.get(0).getScore());


        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container_discover);
        // The footer is inflated with no parent and added before any adapter is set, which older
        // Android versions require for footer views.
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        grade_info.addFooterView(footerLayout);
        mRefreshLayout.setChildView(grade_info);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to the first window. For example, after two loaded pages the
                // window was [40,60] and becomes [0,20], and the old rows are cleared before the
                // request.
                startPage = 0;
                endPage = 20;
                mList.clear();
                NoteVolley.postnum(getScoreUrl, SubInfoActivity.this, SubInfoActivity.this, createRequestMap(REQUESTCODE_GET_SUBJECT), REQUESTCODE_GET_SUBJECT);
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more requests whatever window the last successful page left behind.
                NoteVolley.postnum(getScoreUrl, SubInfoActivity.this, SubInfoActivity.this, createRequestMap(REQUESTCODE_GET_SUBJECT), REQUESTCODE_GET_SUBJECT);
            }
        });
        NoteVolley.postnum(getScoreUrl, this, this, createRequestMap(REQUESTCODE_GET_SUBJECT), REQUESTCODE_GET_SUBJECT);



        // This adapter shows the passed-in list until the first non-empty reply replaces it with
        // mShareAdapter. Each row is inflated fresh and convertView is ignored.
        grade_info.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return listInfo.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view =getLayoutInflater().inflate(R.layout.layout_scoreitem,null,false);
                TextView score  = (TextView) view.findViewById(R.id.score);
                TextView time  = (TextView) view.findViewById(R.id.time);
                score.setText(listInfo.get(position).getScore());
                time.setText(listInfo.get(position).geteTime());

                return view;
            }
        });


    }
    /**
     * Paging window fields. Their initializers run at construction, before onCreate, even though
     * they are declared below it.
     */
    int startPage = 0;
    int endPage = 20;

    private Map createRequestMap(int requestCode) {
        Map<String, String> map = new HashMap();
        map.put("userId", UserInformation.getInstance().getUserId());
        map.put("deviceType",UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("subject",subId);
        // Sent as a bracketed range, for example "[0,20]" for the first request.
        map.put("paging", "[" + startPage + "," + endPage + "]");
        map.put("querytype", "1");
        MyToast.myLogI("这里是课程详情参数：");
        MyToast.printMap(map);
        Random random = new Random();
        int k = random.nextInt(5);

        return map;
    }

    @Override
    public void doRespnse(String json, int requestCode) {
        Log.d("SubInfoActivity","这里是科目详情："+json);


        try {
            JSONObject jsonObject = new JSONObject(json);
          // A missing or empty Response ends paging without moving the window. The toast shows
          // only if rows are already listed, so an empty first load stays silent.
          if (jsonObject.isNull("Response")||"".equals(jsonObject.getString("Response"))){
              if (mList.size()>0)
                 Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
          }else {

              JSONArray jsonArray = jsonObject.getJSONArray("Response");
              for (int i =0;i<jsonArray.length();i++){
                  JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                  Map map = new HashMap();
                  // A drawable resource id, which the ShareAdapter binds to the R.id.iamge view.
                  map.put("image",R.mipmap.haoyou);
                  map.put("examDate",jsonObject1.getString("examDate"));
                  // The total score is pre-formatted with its label and unit for display.
                  map.put("totalScore","总分："+jsonObject1.getString("totalScore")+"分");
                  map.put("score",jsonObject1.getString("score"));
                  mList.add(map);
              }
              if (null==mShareAdapter) {
                  mShareAdapter = new ShareAdapter(this, mList, R.layout.layout_scoreitem,
                          new String[]{"image","totalScore", "score","examDate"}, new int[]{R.id.iamge,R.id.totalScore, R.id.score, R.id.time});
                  grade_info.setAdapter(mShareAdapter);
              } else {
                  // The adapter already holds mList, so resetting its data and notifying shows the
                  // appended rows.
                  mShareAdapter.setmData(mList);
                  mShareAdapter.notifyDataSetChanged();
              }
              // The window moves forward by 20 after each non-empty page, for example from [0,20]
              // to [20,40].
              startPage = endPage;
              endPage = endPage + 20;
          }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a JSON error, so both the refresh and load indicators always stop.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

}
