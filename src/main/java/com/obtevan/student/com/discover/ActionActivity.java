/*
 * Shows a list of activity entries fetched from the server when the screen opens. onCreate wires
 * the views in init, then posts one request through NoteVolley with this activity as the callback.
 * doRespnse parses the reply into ActionInfo objects, hands them to the ActionAdapter and toggles
 * the blank-state layout. Tapping a row opens ActionDetailActivity with that entry's article URL,
 * read from mList by position.
 */
package com.obtevan.student.com.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevan.student.R;
import com.obtevan.student.com.discover.util.ActionAdapter;
import com.obtevan.student.com.discover.util.ActionInfo;
import com.obtevan.student.com.homepage.college_aspiration.activity.DetailActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.UserInformation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动Activity
 */
public class ActionActivity extends Activity implements NoteVolley.willdo {
    ListView action_listview;
    ImageButton action_finsh;
    ActionAdapter mactionadapter;
    /**
     * Stays null until a non-empty reply is parsed; it is the same list given to the adapter, so
     * click positions index it directly.
     */
    List<ActionInfo> mList;
    /**
     * 是否为空的界面
     */
    RelativeLayout layoutBlank;
    /**
     * 获取活动的地址
     */
    String getActionUrl = UserInformation.getInstance().getIp() + "/socializing/getcms.do";
    /**
     * 获取活动的请求码
     */
    static final int REQUESTCODE_ACTION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        init();
        // init must run first, because the reply handler writes to the adapter and blank layout
        // that init creates.
        NoteVolley.postnum(getActionUrl, this, this, createRequestMap(REQUESTCODE_ACTION), REQUESTCODE_ACTION);
    }

    /**
     * 初始化
     */
    public void init() {
        layoutBlank = (RelativeLayout) findViewById(R.id.layoutBlank);
        action_finsh = (ImageButton) findViewById(R.id.action_finsh);
        action_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        action_listview = (ListView) findViewById(R.id.action_listview);
        mactionadapter = new ActionAdapter(this);
        action_listview.setAdapter(mactionadapter);
        action_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ActionActivity.this, ActionDetailActivity.class).putExtra("url", mList.get(position).getArtUrl()));
            }
        });
    }

    /**
     * 请求的数据
     *
     * @param requestCode
     * @return
     */
    Map<String, String> createRequestMap(int requestCode) {
        // The request code is not read; each call builds the same parameters from the current
        // UserInformation values, with type fixed at "2".
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInformation.getInstance().getUserId());
        map.put("channelId", UserInformation.getInstance().getUserId());
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("page", UserInformation.getInstance().getPages());
        map.put("type", "2");
        return map;
    }

    /**
     * 解析数据
     * @param response
     * @param requestCode
     */
    @Override
    public void doRespnse(String response, int requestCode) {
        Log.d("ActionActivity", "获取到的活动信息：" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing, JSON-null or empty-string Response counts as no data: the blank layout is
            // shown and the adapter keeps whatever it already had.
            if (jsonObject.isNull ("Response") || "".equals(jsonObject.getString("Response"))) {
                layoutBlank.setVisibility(View.VISIBLE);
                Toast.makeText(this, "暂无活动信息", Toast.LENGTH_SHORT).show();
            } else {
                // If Response is present but is not an array, this throws JSONException, which is
                // logged below and leaves the screen unchanged.
                JSONArray jsonArray = jsonObject.getJSONArray("Response");
                mList = new ArrayList<>();
                layoutBlank.setVisibility(View.GONE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // Each array element is turned back into text and mapped by Gson onto
                    // ActionInfo fields by name.
                    Type mType = new TypeToken<ActionInfo>() {}.getType();
                    Gson gson = new Gson();
                    ActionInfo actionInfo = gson.fromJson(jsonObject1.toString(), mType);
                    mList.add(actionInfo);
                }
                // The adapter's whole content is replaced by the new list rather than appended to.
                mactionadapter.setListData(mList);
                mactionadapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            Log.d("ActionActivity", "解析结果失败");
            e.printStackTrace();
        }
    }
}
