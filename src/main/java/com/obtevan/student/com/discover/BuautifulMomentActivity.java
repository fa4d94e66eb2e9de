/*
 * Shows a staggered grid of moment entries loaded from the server in one request when the screen
 * opens. initView sets up the grid, its adapter and click handling. doRespnse turns each element
 * of Response.momentList into a BeautifulClassInfo, appends it to list and passes list to the
 * adapter. Tapping a cell sends that entry, as a Serializable inside a Bundle, to
 * BuautifulMomentDetailsActivity. list is both the adapter's data and the source for click
 * lookups, so grid positions match its indices.
 */
package com.obtevan.student.com.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.etsy.android.grid.StaggeredGridView;
import com.obtevan.student.R;
import com.obtevan.student.com.notework.BeautifulClassInfo;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现前页，美好一刻的activity
 */
public class BuautifulMomentActivity extends Activity implements NoteVolley.willdo {
    /**
     * 请求码；请求准备数据
     */
    static final int REQUESTCODE_GET_MOMENT = 0x0;
    /**
     * 请求地址
     */
    String getMomentUrl = UserInformation.getInstance().getIp() + "/moment/greattime.do";
    MyBeautifulMomentAdapter myBeautifulMomentAdapter;
    StaggeredGridView staggeredGridView;
    /**
     * Appended to by the reply handler and never cleared here.
     */
    List<BeautifulClassInfo> list = new ArrayList<>();
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buautiful_moment);
        initView();
        NoteVolley.postnum(getMomentUrl, this, this, createRequestMap(REQUESTCODE_GET_MOMENT), REQUESTCODE_GET_MOMENT);
    }

    /**
     * 初始化相关控件
     */
    private void initView() {
        ImageButton exitBtn = (ImageButton) findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        staggeredGridView = (StaggeredGridView) findViewById(R.id.staggeredGridView);
        myBeautifulMomentAdapter = new MyBeautifulMomentAdapter(this);
        staggeredGridView.setAdapter(myBeautifulMomentAdapter);
        staggeredGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The entry is stored under the same key both inside the bundle and as the
                // bundle's own extra; the details screen reads it back through getBundleExtra with
                // that key.
                bundle.putSerializable("dianzhaninfo", list.get(position));
                intent.putExtra("dianzhaninfo", bundle);
                intent.setClass(BuautifulMomentActivity.this, BuautifulMomentDetailsActivity.class);
                startActivity(intent);
            }
        });

        staggeredGridView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });

    }


    /**
     * 创建请求的实体
     *
     * @param REQUESTCODE_GET_MOMENT
     * @return
     */
    private Map createRequestMap(int REQUESTCODE_GET_MOMENT) {
        Map map = new HashMap();
        // The parameter is not read; the window is always "[0,20]", and this screen fetches no
        // further pages.
        map.put("page", "[0,20]");
        map.put("userId", UserInformation.getInstance().getUserId());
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
        System.out.println("请求结果是：" + response);
        NoteVolley noteVolley = new NoteVolley();
        JSONObject object = noteVolley.changetojson(response);
        try {
            JSONObject response1 = object.getJSONObject("Response");
            JSONArray momentList = response1.getJSONArray("momentList");
            Log.d("BuautifulMomentActivity", "获取到的瞬间长度：" + momentList.length());
            for (int i = 0; i < momentList.length(); i++) {
                JSONObject tempJsonObject = momentList.getJSONObject(i);
                BeautifulClassInfo beautifulClassInfo = new BeautifulClassInfo();
                // Each field read with getString throws JSONException when its key is absent. One
                // bad element ends the loop: elements parsed before it stay in list, but the
                // adapter is not updated.
                beautifulClassInfo.setGreatId(tempJsonObject.getString("greatId"));
                beautifulClassInfo.setPraiseNum(tempJsonObject.getString("praiseNum"));
                beautifulClassInfo.setMemId(tempJsonObject.getString("memId"));
                beautifulClassInfo.setPrsStatus(tempJsonObject.getString("PRSSTATUS"));
                beautifulClassInfo.setFileType(tempJsonObject.getString("fileType"));
                beautifulClassInfo.setImageUrl(tempJsonObject.getString("imageUrl"));
                beautifulClassInfo.setName(tempJsonObject.getString("name"));
                // This later call sets the status from the lowercase prsStatus key, replacing the
                // value just taken from PRSSTATUS.
                beautifulClassInfo.setPrsStatus(tempJsonObject.getString("prsStatus"));
                beautifulClassInfo.setHeadPic(tempJsonObject.getString("headPic"));
                // isNull is true both for a missing key and for JSON null, and either case stores
                // an empty description.
                if (!tempJsonObject.isNull("funDesc")) {
                    beautifulClassInfo.setFunDesc(tempJsonObject.getString("funDesc"));
                } else {
                    beautifulClassInfo.setFunDesc("");
                }
                list.add(beautifulClassInfo);
            }
            myBeautifulMomentAdapter.setList(list);
            myBeautifulMomentAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Log.d("BuautifulMomentActivity", "解析数据失败");
            e.printStackTrace();
        }

    }
}
