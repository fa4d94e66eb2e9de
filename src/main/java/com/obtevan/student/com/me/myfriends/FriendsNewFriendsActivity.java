/*
 * Shows the friend requests sent to the logged-in user as a paged list and lets the user accept
 * each pending one. onCreate and the list's load-more callback post page queries through
 * NoteVolley, and doRespnse receives every reply, telling them apart by the request type passed in
 * (0 for a page of requests, 1 for an accept). Replies are parsed into the shared list and then
 * passed to the Handler, which dismisses the progress dialog and redraws the list. The static
 * counters PAGE and WANTOADDAMOUNT hold paging state between calls, and onCreate resets them for
 * each new screen.
 */
package com.obtevan.student.com.me.myfriends;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.demievil.library.RefreshLayout;
import com.obtevan.student.R;
import com.obtevan.student.com.letter.FriendActivity;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.me.myfriends.util.FriendsInf;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//继承那个接口
public class FriendsNewFriendsActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo {
    private ListView lv_friends_newfriends;
    /**
     * Holds every request loaded so far; each page is appended, and adapter positions index
     * straight into it.
     */
    private List<FriendsInf> list = new ArrayList<FriendsInf>();
    private ImageButton btn_exit_friends_newfriends;
    static final int SIZE = 20;
    //想添加我的好友总数
    static int WANTOADDAMOUNT = 0;
    /**
     * Zero-based page index sent as "[PAGE,20]"; static, so it outlives the activity until
     * onCreate resets it.
     */
    static int PAGE = 0;
    /**
     * Row whose accept request is in flight, so the type 1 reply knows which list entry to mark as
     * handled.
     */
    static int POSTION = 0;
    RefreshLayout wangtoAddme_refresh;
    /**
     * Footer view shown while the next page loads; the 291 message removes it again.
     */
    View foodview;
    /**
     * Both endpoints are built once from the host segment held by RegisterBaseActivity.
     */
    String url_getwilladdfriends = "http://" + RegisterBaseActivity.segment + "/socializing/getaddfriend.do";
    String url_agreeaddfriends = "http://" + RegisterBaseActivity.segment + "/socializing/addfriend.do";
    private ProgressDialog pd;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_newfriends);
        initView();
        // The counters are static, so they are cleared here to stop a previous visit's page number
        // carrying over.
        PAGE = 0;
        WANTOADDAMOUNT = 0;
        HashMap<String, String> hashMap = new HashMap<>();
        //设备号
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The device identifier from TelephonyManager is sent with every request made here,
        // together with deviceType "2".
        String szImei = TelephonyMgr.getDeviceId();
        hashMap.put("deviceType", "2");
        hashMap.put("deviceId", szImei);
        hashMap.put("userId",  LoginActivity.login_userid);
        // Type "1" is sent with every page query in this class; the first page is always "[0,20]".
        hashMap.put("type", "1");
        hashMap.put("page", "[" + PAGE + ",20]");
        // Request type 0 routes the reply into the page-parsing branch of doRespnse.
        NoteVolley.postnum(url_getwilladdfriends, this, this, hashMap, 0);
        System.out.println("获取添加我的好友的map集合" + hashMap + "网址是:" + url_getwilladdfriends);

    }

    private void initView() {
        btn_exit_friends_newfriends = (ImageButton) findViewById(R.id.btn_exit_friends_newfriends);
        btn_exit_friends_newfriends.setOnClickListener(this);
        lv_friends_newfriends = (ListView) findViewById(R.id.lv_friends_newfriends);
        lv_friends_newfriends.setDividerHeight(0);
        lv_friends_newfriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        //下拉
        wangtoAddme_refresh = (RefreshLayout) findViewById(R.id.wangtoAddme_refresh);
        foodview = getLayoutInflater().inflate(R.layout.listview_footer, null);
        //设置listview
        wangtoAddme_refresh.setChildView(lv_friends_newfriends);
        wangtoAddme_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only clears the spinner; it sends no new request.
                wangtoAddme_refresh.setRefreshing(false);
            }
        });
        wangtoAddme_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load more. Example: the first reply had 20 items, so PAGE becomes 1 and "[1,20]"
                // is sent; if that reply has 7, the next load shows the "no more data" toast
                // instead.
                wangtoAddme_refresh.setLoading(false);
                if (WANTOADDAMOUNT == 20) {
                    lv_friends_newfriends.addFooterView(foodview);
                    PAGE++;
                    HashMap<String, String> hashMap = new HashMap<>();
                    TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    //设备号
                    String szImei = TelephonyMgr.getDeviceId();
                    hashMap.put("deviceType", "2");
                    hashMap.put("deviceId", szImei);
                    hashMap.put("type", "1");
                    // The user ID comes from UserInformation here, but from
                    // LoginActivity.login_userid in onCreate.
                    hashMap.put("userId", UserInformation.getInstance().getUserId());
                    hashMap.put("page", "[" + PAGE + ",20]");
                    NoteVolley.postnum(url_getwilladdfriends, FriendsNewFriendsActivity.this, FriendsNewFriendsActivity.this, hashMap, 0);
                } else {
                    Toast.makeText(FriendsNewFriendsActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    //设置数据
    private void setListViewData() {
        // The adapter is created only once; later calls just tell it the shared list has changed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        lv_friends_newfriends.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                System.out.println("申请添加好友渲染的长度" + list.size());
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position itself rather than the list entry.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            // Caches the row's child views in the row's tag so recycled rows skip findViewById.
            class  ViewHolder {
                ImageView iv_headicon_friends_item;
                TextView tv_nickname_friends_item;
                CheckBox btn_add_friends_item;
                TextView tv_signnature_friends_item;
                ColorStateList defaultTextColors;
            }
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                if(convertView==null){
                    viewHolder=new ViewHolder();
                    convertView=getLayoutInflater().inflate(R.layout.friends_item, null, false);
                    viewHolder.iv_headicon_friends_item=(ImageView) convertView.findViewById(R.id.iv_headicon_friends_item);
                    viewHolder.tv_nickname_friends_item=(TextView) convertView.findViewById(R.id.tv_nickname_friends_item);
                    viewHolder.btn_add_friends_item=(CheckBox) convertView.findViewById(R.id.btn_add_friends_item);
                    // Captures the button's original colours at inflation so a recycled row that
                    // was greyed out can be restored for a pending request.
                    viewHolder.defaultTextColors=viewHolder.btn_add_friends_item.getTextColors();
                    viewHolder.tv_signnature_friends_item=(TextView) convertView.findViewById(R.id.add_signnature_friends_item);
                    convertView.setTag(viewHolder);
                }else {
                    viewHolder=(ViewHolder)convertView.getTag();
                }
                // Clears the picture left by a recycled row before MyTools.down loads this row's
                // head picture into the view.
                viewHolder.iv_headicon_friends_item.setImageResource(0);
                viewHolder.iv_headicon_friends_item.setBackgroundResource(0);
                MyTools myTools=new MyTools();
                myTools.down(FriendsNewFriendsActivity.this, list.get(position).getHeadPics(), viewHolder.iv_headicon_friends_item);
                viewHolder.tv_nickname_friends_item.setText(list.get(position).getNickName());
                viewHolder.btn_add_friends_item.setVisibility(viewHolder.btn_add_friends_item.VISIBLE);
                // Status "0" is treated as pending and shows "accept"; any other value shows
                // "handled" in the cut_line colour.
                if (list.get(position).getFrdStatus().equals("0")) {
                    viewHolder.btn_add_friends_item.setText("接受");
                    viewHolder.btn_add_friends_item.setTextColor(viewHolder.defaultTextColors);
                } else {
                    viewHolder.btn_add_friends_item.setText("已处理");
                    viewHolder.btn_add_friends_item.setTextColor(getResources().getColor(R.color.cut_line));
                }
                viewHolder.btn_add_friends_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is checked again at click time, so a row already marked "1"
                        // by an earlier accept sends nothing.
                        if (list.get(position).getFrdStatus().equals("0")) {
                            POSTION = position;
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            //设备号
                            TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                            String szImei = TelephonyMgr.getDeviceId();
                            hashMap.put("deviceType", "2");
                            hashMap.put("verify", "1");
                            hashMap.put("deviceId", szImei);
                            hashMap.put("userId",  LoginActivity.login_userid);
                            System.out.println("这里的list长度是" + list.size() + "点击的postion项是：" + position);
                            hashMap.put("frdId", list.get(position).getUuid());
                            // Request type 1 sends the selected uuid as frdId with verify "1"; the
                            // reply is matched back to the row through POSTION.
                            NoteVolley.postnum(url_agreeaddfriends, FriendsNewFriendsActivity.this, FriendsNewFriendsActivity.this, hashMap, 1);
                        }
                    }
                });
                viewHolder.tv_signnature_friends_item.setVisibility(viewHolder.tv_signnature_friends_item.VISIBLE);
                viewHolder.tv_signnature_friends_item.setText(list.get(position).getApplyDesc());
                return convertView;
            }
        });
    }


    @Override
    //点击
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_friends_newfriends:
                // Closes this screen and opens FriendActivity in its place.
                finish();
                startActivity(new Intent().setClass(FriendsNewFriendsActivity.this, FriendActivity.class));
                break;
        }
    }

    @Override
    //实现接口中的方法
    public void doRespnse(String response, int requestType) {
        //查询有哪些添加你的好友
        if (requestType == 0) {
            System.out.println("a========" + requestType);

            System.out.println("查询有哪些添加你的好友的返回结果是" + response + "a==" + requestType);
            //进度条
            pd = ProgressDialog.show(this, "正在为你添加好友", "添加中，请稍后……");
            NoteVolley noteVolley = new NoteVolley();
            JSONObject jsonObject = noteVolley.changetojson(response);
            try {
                // Reads the "Response" array from the JSON produced by NoteVolley.changetojson.
                JSONArray jsonArray = jsonObject.getJSONArray("Response");

                if (jsonObject.getJSONArray("Response").length() == 0) {
                    WANTOADDAMOUNT = 0;
                } else {
                    System.out.println("申请添加的长度" + jsonArray.length());
                    // Records the page size for the load-more check; an empty array gives 0, which
                    // stops further paging.
                    WANTOADDAMOUNT = jsonArray.length();
                }
                // Each element is mapped to a FriendsInf and appended. If a field is missing, the
                // exception ends the loop, and the rows added before it stay in the list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    FriendsInf friendsInf = new FriendsInf();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    friendsInf.setNickName(jsonObject1.getString("name"));
                    friendsInf.setHeadPics(jsonObject1.getString("headPic"));
                    friendsInf.setApplyDesc(jsonObject1.getString("applyDesc"));
                    friendsInf.setUuid(jsonObject1.getString("frdUuid"));
                    friendsInf.setFrdStatus(jsonObject1.getString("frdStatus"));
                    System.out.println("申请添加的的" + jsonObject1.getString("applyDesc"));
                    list.add(friendsInf);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("申请添加的changdu" + list.size());
            // Message 291 is sent even after a parse error, so the dialog is dismissed and the
            // list is redrawn with whatever was added.
            handler.sendEmptyMessage(291);
        } else if (requestType == 1) {
            //同意添加好友的返回结果
            System.out.println("a========" + requestType);
            //进度条
            String resultCode = null;
            pd = ProgressDialog.show(this, "正在接受请求", "同意中，请稍后……");
            NoteVolley noteVolley = new NoteVolley();
            JSONObject object = noteVolley.changetojson(response);
            try {
                resultCode = object.getString("resultCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only result code "000000" marks the row as handled and redraws it; message 293 then
            // shows the success toast.
            if ("000000".equals(resultCode)) {
                list.get(POSTION).setFrdStatus("1");
                setListViewData();
                handler.sendEmptyMessage(293);

            }
        }
    }
    //获取服务器返回的那个结果。
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                pd.dismiss();
                System.out.println("申请添加好友渲染的长度11" + list.size());
                // Removes the loading footer added by onLoad before the new rows are drawn.
                lv_friends_newfriends.removeFooterView(foodview);
                setListViewData();
            } else if (msg.what == 292) {
                pd.dismiss();
            } else if (msg.what == 293) {
                Toast.makeText(FriendsNewFriendsActivity.this, "接受成功", Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        }
    };

}
