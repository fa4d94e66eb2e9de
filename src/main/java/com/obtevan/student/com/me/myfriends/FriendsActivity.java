/*
 * Shows the signed-in user's friend list. onCreate shows a progress dialog and calls getFriends,
 * which posts the device type, device id and LoginActivity.login_userid through Volley. The
 * response handler flattens every group in frdList into list_friend, then sends message 291. The
 * handler reacts by dismissing the dialog and running initView, which finds the views and attaches
 * SortFriendsAdapter. Views and click listeners are wired only after the request finishes or
 * fails. Tapping a row opens FriendsDetailActivity with that FriendsInf.
 */
package com.obtevan.student.com.me.myfriends;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.me.myfriends.util.FriendsInf;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.RoundImageView;
import com.obtevan.student.com.tools.MyTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 我的好友
* */
public class FriendsActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout new_friends;//新朋友的控件
    private ImageButton btn_exit_friends;//退出按钮控件
    private Button btn_addfriends_friends;//添加好友
    private EditText et_serach_friends;//检索好友
    private ListView lv_friends;//用于装好友的ListView
    SortFriendsAdapter sortFriendsAdapter;
    /**
     * Built from RegisterBaseActivity.segment when the activity instance is created, so a later
     * change to segment does not affect this URL.
     */
    String url_getfriends = "http://" + RegisterBaseActivity.segment + "/socializing/getfriend.do";
    /**
     * Filled by getFriends and read by both the adapter and the item click listener, so its
     * indices match the list rows.
     */
    List<FriendsInf> list_friend = new ArrayList<FriendsInf>();//这个集合用于装好友的东西
    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper, and handleMessage can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //handler执行方法，使得消息在主界面执行
            switch (msg.what) {
                // Both the success and the error paths send 291, so the dialog is always dismissed
                // and the views are set up, even on failure or with no friends.
                case 291://好友列表加载结束
                    pd.dismiss();
                    initView();
                    break;
                default:
                    break;
            }
        }

    };
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        // Shown before the request starts; only the handler's message dismisses it.
        pd = ProgressDialog.show(this, "正在为你加载好友", "加载中，请稍后……");
        HashMap hashMap = new HashMap();
        TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // TelephonyManager.getDeviceId needs the phone-state permission at runtime.
        String szImei = TelephonyMgr.getDeviceId();
        hashMap.put("deviceType", "2");
        hashMap.put("deviceId", szImei);
        hashMap.put("userId", LoginActivity.login_userid);
        // The request runs asynchronously, so onCreate returns before any friend is loaded.
        getFriends(url_getfriends, hashMap);

    }

    private void initView() {
        new_friends = (LinearLayout) findViewById(R.id.new_friends);
        new_friends.setOnClickListener(this);
        btn_exit_friends = (ImageButton) findViewById(R.id.btn_exit_friends);
        btn_exit_friends.setOnClickListener(this);
        btn_addfriends_friends = (Button) findViewById(R.id.btn_addfriends_friends);
        btn_addfriends_friends.setOnClickListener(this);
        et_serach_friends = (EditText) findViewById(R.id.et_serach_friends);
        lv_friends = (ListView) findViewById(R.id.lv_friends);
        // A divider height of 0 hides the separators between rows.
        lv_friends.setDividerHeight(0);//去除线
        //点击监听事件
        lv_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(FriendsActivity.this, FriendsDetailActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes list_friend directly, and the FriendsInf there is passed as
                // a Serializable under the key "infolist".
                bundle.putSerializable("infolist", list_friend.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
                list_friend.get(position);

            }
        });
        sortFriendsAdapter = new SortFriendsAdapter(this, list_friend);
        lv_friends.setAdapter(sortFriendsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //退出
            case R.id.btn_exit_friends:
                finish();
                break;
            //添加好友
            case R.id.btn_addfriends_friends:
                // This screen stays open underneath, so back returns to it.
                startActivity(new Intent(this, FriendsAddActivity.class));
                break;
            //新朋友
            case R.id.new_friends:
                startActivity(new Intent(this, FriendsNewFriendsActivity.class));
                // Closes this screen after starting FriendsNewFriendsActivity, so back from there
                // does not return to this list.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Takes its row count from the outer list_friend but its row data from the constructor's list.
     * These match because initView passes list_friend itself.
     */
    class SortFriendsAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        List<FriendsInf> list;
        Context context;


        public SortFriendsAdapter(Context context, List list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list_friend.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflates and caches the child views only for a new row; a recycled row reuses
                // its tag.
                convertView = mInflater.inflate(R.layout.friends_item, null, false);
                viewHolder.iv_headicon_friends_item = (RoundImageView) convertView.findViewById(R.id.iv_headicon_friends_item);
                viewHolder.tv_nickname_friends_item = (TextView) convertView.findViewById(R.id.tv_nickname_friends_item);
                viewHolder.tv_chars = (TextView) convertView.findViewById(R.id.tv_chars);
                convertView.setTag(viewHolder);
            } else viewHolder = (ViewHolder) convertView.getTag();

            if (list_friend != null) {
                MyTools myTools = new MyTools();
                System.out.println("下载头像执行了么===1");
                // A new MyTools is created per bind and loads the image named by the friend's
                // headPic string into the round image view.
                myTools.down(context, list.get(position).getHeadPics(), viewHolder.iv_headicon_friends_item);//设置头像
                System.out.println("下载头像执行了么===2" + list.get(position).getHeadPics());
                viewHolder.tv_nickname_friends_item.setText(list.get(position).getNickName());//设置名字
            }
            return convertView;
        }

        class ViewHolder {
            RoundImageView iv_headicon_friends_item;//用户的头像图标
            TextView tv_nickname_friends_item;//用户的名字
            TextView tv_chars;//用户的字母排序分组框
        }


    }

    public void getFriends(String urlnext, final HashMap hashMap) {
        // A fresh queue is created for each call, and both listeners stop it once the single reply
        // arrives.
        final RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest request = new StringRequest(Request.Method.POST, urlnext, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("获取好友的列表结果", "post请求成功：" + s);
                queue.stop();
                NoteVolley noteVolley = new NoteVolley();
                // Friends are parsed only when the string returned by jiexi equals "000000". Any
                // other value skips parsing, but 291 is still sent, so the list shows empty.
                String str = noteVolley.jiexi(noteVolley.changetojson(s), FriendsActivity.this);
                if (str.equals("000000")) {
                    List list_key = new ArrayList();//用于装 好友组的名字
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        Log.i("获取好友的列表结果", "=========1");
                        // Expects Response.frdList to be an object whose keys are group names,
                        // each mapped to an array of friend objects with the fields name, memPy,
                        // headPic and frdUuid. For example, a group with two friends followed by a
                        // group with one yields three FriendsInf, appended in the order keys()
                        // returns the groups.
                        JSONObject jsonObject = noteVolley.changetojson(s).getJSONObject("Response");
                        jsonObject1 = jsonObject.getJSONObject("frdList");
                        //先获取集合的名称,放入到list_key集合中;
                        Iterator iterator = jsonObject1.keys();
                        while (iterator.hasNext()) {
                            String keyname = iterator.next().toString();
                            list_key.add(keyname);
                            Log.i("获取好友的列表结果", "=========3" + keyname);
                        }

                        //遍历每个分组
                        for (int k = 0; k < list_key.size(); k++) {
                            JSONArray jsonArray1 = jsonObject1.getJSONArray(list_key.get(k).toString());
                            //数组的遍历
                            for (int m = 0; m < jsonArray1.length(); m++) {
                                JSONObject object = jsonArray1.getJSONObject(m);
                                FriendsInf friendsInf = new FriendsInf();
                                //将数据取出，并赋值到对象
                                friendsInf.setNickName(object.getString("name"));
                                friendsInf.setMenPy(object.getString("memPy"));//拼音
                                //头像信息
                                String str1 = object.getString("headPic");
                                friendsInf.setHeadPics(str1);
                                friendsInf.setUuid(object.getString("frdUuid"));
                                list_friend.add(friendsInf);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Sent outside the status check, so the dialog closes whatever status came back.
                handler.sendEmptyMessage(291);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("b：", "post请求失败" + volleyError.toString());
                queue.stop();


                // The toast is shown and 291 is still sent, so the screen is set up with an empty
                // list.
                Toast.makeText(FriendsActivity.this, "请检查网络或其他", Toast.LENGTH_LONG).show();
                handler.sendEmptyMessage(291);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap();

                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley = new NoteVolley();
                return noteVolley.addKey(hashMap);
            }


        };
        // Adding the request to the queue starts it. Volley delivers both listeners on the main
        // thread, so the toasts and handler messages run there.
        queue.add(request);

    }

}
