/*
 * Lets the user search for people by a typed string, shows the matches in a list, and sends a
 * friend request to a chosen match. A search click posts the text through NoteVolley, and the JSON
 * reply arrives in doRespnse, which fills the shared list and messages the handler to dismiss the
 * progress dialog and rebuild the adapter. A row whose status is "0" opens a dialog for a request
 * note, and addfriend posts it through this activity's own Volley queue. On success, the row's
 * status becomes "2" and the list is redrawn. The same ProgressDialog field pd is reused by both
 * requests and closed through the handler or the error paths.
 */
package com.obtevan.student.com.me.myfriends;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.obtevan.student.com.homepage.education_guidance.util.MyDialog1;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.me.myfriends.util.FriendsInf;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.RoundImageView;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the exit button and the schoolfellow entry, and as the
 * NoteVolley.willdo receiver of search results.
 */
public class FriendsAddActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo {
    private ImageButton btn_exit_friends_add;
    private LinearLayout layout_schoolfollow_friends_add;
    private EditText et_serach_friends_add;
    private ListView lv_friends_add;
    /**
     * Holds the current search results; each adapter position indexes into this list, so it is
     * cleared before each new search and on a failed parse.
     */
    private List<FriendsInf> list=new ArrayList<FriendsInf>();
    TextView search_addfriends;
    /**
     * Both endpoints are built once, when the activity instance is created, from
     * RegisterBaseActivity.segment.
     */
    String url_searchfriends = "http://" + RegisterBaseActivity.segment+ "/socializing/searchfrd.do";
    String url_makefriends="http://" + RegisterBaseActivity.segment+ "/socializing/makefriend.do";
    /**
     * Shared by search and add requests; whichever path ends last calls dismiss on the instance
     * stored here.
     */
    private ProgressDialog pd;
    /**
     * Created on the first friend request and stopped in onDestroy; search requests do not use it.
     */
    private RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_add);
        initView();
    }

    private void initView() {
        search_addfriends = (TextView) findViewById(R.id.search_addfriends);
        btn_exit_friends_add = (ImageButton) findViewById(R.id.btn_exit_friends_add);
        btn_exit_friends_add.setOnClickListener(this);
        layout_schoolfollow_friends_add = (LinearLayout) findViewById(R.id.layout_schoolfollow_friends_add);
        layout_schoolfollow_friends_add.setOnClickListener(this);
        et_serach_friends_add = (EditText) findViewById(R.id.et_serach_friends_add);
        lv_friends_add = (ListView) findViewById(R.id.lv_friends_add);
        lv_friends_add.setDividerHeight(0);

        lv_friends_add.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        });

        search_addfriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against falg, which holds the last text that was searched, so pressing
                // search again with the same text only shows a toast and sends nothing.
                if(falg.equals(""+et_serach_friends_add.getText()))
                {
                    Toast.makeText(FriendsAddActivity.this,"请不要重复搜索",Toast.LENGTH_SHORT).show();
                }
                else
           {

               // Earlier results are dropped first because doRespnse appends to the list rather
               // than replacing it.
               list.clear();
               pd = ProgressDialog.show(FriendsAddActivity.this, "正在为你加载好友", "加载中，请稍后……");
               HashMap hashMap = new HashMap();
               TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
               String szImei = TelephonyMgr.getDeviceId();
               hashMap.put("deviceType", "2");
               hashMap.put("deviceId", szImei);
               hashMap.put("friendStr", et_serach_friends_add.getText() + "");
               hashMap.put("userId", UserInformation.getInstance().getUserId());
               // Request code 0 is passed along with the activity as the response receiver, so the
               // reply comes back through doRespnse.
               NoteVolley.postnum(url_searchfriends, FriendsAddActivity.this, FriendsAddActivity.this, hashMap, 0);
               // Recorded only after the request is queued; doRespnse resets it to "" on a parse
               // error so the same text can be searched again.
               falg = et_serach_friends_add.getText() + "";
               System.out.println("申请人的信息：" + hashMap + "网址是" + url_searchfriends);
           }
            }
        });
    }


    private void setListViewData() {

                for (int aa = 0; aa < list.size(); aa++) {
                    System.out.println("这里的好友信息：" + list.get(aa).getNickName());
                }
                // A fresh anonymous adapter is set on every refresh instead of notifying an
                // existing one, so the list redraws from the current contents of list.
                lv_friends_add.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return list.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        // Returns the index itself rather than the FriendsInf, so any caller of
                        // getItem receives an Integer.
                        return position;
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }


                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        ViewHolder viewHolder;
                        // Rows are recycled; the holder caches child views and the button's
                        // original text and colours, which are captured once at inflate time.
                        if (convertView == null) {
                            viewHolder = new ViewHolder();
                            convertView = getLayoutInflater().inflate(R.layout.friends_item, null, false);
                            viewHolder.iv_headicon_friends_item = (RoundImageView) convertView.findViewById(R.id.iv_headicon_friends_item);
                            viewHolder.tv_nickname_friends_item = (TextView) convertView.findViewById(R.id.tv_nickname_friends_item);
                            viewHolder.btn_add_friends_item = (CheckBox) convertView.findViewById(R.id.btn_add_friends_item);
                            // Saved so a recycled row that last showed a status message can be
                            // restored to the button's layout text when it is reused for a status
                            // "0" entry.
                            viewHolder.defaultText = viewHolder.btn_add_friends_item.getText();
                            viewHolder.defaultColors = viewHolder.btn_add_friends_item.getTextColors();
                            convertView.setTag(viewHolder);
                        } else {
                            viewHolder = (ViewHolder) convertView.getTag();
                        }
                        MyTools myTools = new MyTools();
                        // The avatar is loaded again on every getView call, including for recycled
                        // rows.
                        myTools.down(FriendsAddActivity.this, list.get(position).getHeadPics(), viewHolder.iv_headicon_friends_item);
                        System.out.println("你的好友的昵称" + list.get(position).getNickName());
                        viewHolder.tv_nickname_friends_item.setText(list.get(position).getNickName());


                        viewHolder.btn_add_friends_item.setVisibility(View.VISIBLE);
                        // Clears any listener left from a previous use of a recycled row, so only
                        // status "0" rows end up clickable.
                        viewHolder.btn_add_friends_item.setOnClickListener(null);
                        // Status "0" shows the add button with its original look and opens the
                        // request dialog when it is clicked.
                        if (list.get(position).getSatatus().equals("0")) {
                            viewHolder.btn_add_friends_item.setText(viewHolder.defaultText);
                            viewHolder.btn_add_friends_item.setTextColor(viewHolder.defaultColors);
                            viewHolder.btn_add_friends_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    createDialog(position);

                                }
                            });
                        } else if (list.get(position).getSatatus().equals("1")) {
                            viewHolder.btn_add_friends_item.setText("对方请求添加");
                            viewHolder.btn_add_friends_item.setTextColor(getResources().getColor(R.color.cut_line));
                        } else if (list.get(position).getSatatus().equals("2")) {
                            viewHolder.btn_add_friends_item.setText("请求已经发送");
                            viewHolder.btn_add_friends_item.setTextColor(getResources().getColor(R.color.cut_line));

                        } else if (list.get(position).getSatatus().equals("3")) {
                            viewHolder.btn_add_friends_item.setText("双方已是好友");
                            viewHolder.btn_add_friends_item.setTextColor(getResources().getColor(R.color.cut_line));
                        }


                        return convertView;
                    }

                    class ViewHolder {
                        private RoundImageView iv_headicon_friends_item;  //头像
                        private TextView tv_nickname_friends_item;//昵称
                        private CheckBox btn_add_friends_item;//是否已添加
                        private CharSequence defaultText;
                        private ColorStateList defaultColors;

                    }
                });

    }


    public void createDialog(final int position)

    {
        View view = getLayoutInflater().inflate(R.layout.addfrien_dialog, null, false);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
       // The dialog width is 80% of the screen, truncated to an int; for example, a 1080 px wide
       // screen gives 864, which is passed with a height of 310.
       int screenWidth = (int)(dm.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        int heightPixels = dm.heightPixels;
        final MyDialog1 dialog1 = new MyDialog1(this, screenWidth, 310, view, R.style.dialog);
        dialog1.show();
        final EditText et_comment_dialog = (EditText) view.findViewById(R.id.addfriend_comment_dialog);
        Button sure = (Button) view.findViewById(R.id.addfriend_sure_dialog);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String myinfo = et_comment_dialog.getText().toString();
                // The note typed by the user is sent with the row position, and the dialog closes
                // right away without waiting for the request to finish.
                addfriend(position, myinfo);
                dialog1.cancel();

            }
        });
        Button cannel = (Button) view.findViewById(R.id.addfriend_cannel_dialog);
        cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog1.cancel();
            }
        });
    }

    /**
     * Builds the request from the row's uuid and the logged-in id, posts it with Volley, and on a
     * non-empty reply marks the row as sent.
     */
    public void addfriend(final int position, String myinfo)
    {
        pd = ProgressDialog.show(FriendsAddActivity.this, "正在为你添加好友", "添加中，请稍后……");
        String friuuid=list.get(position).getUuid();
        // The sender id comes from LoginActivity.login_userid here, while the search request uses
        // UserInformation.getInstance().getUserId().
        String myuuiid=LoginActivity.login_userid;
        final HashMap hashMap = new HashMap();
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        hashMap.put("deviceType", "2");
        hashMap.put("deviceId", szImei);
        hashMap.put("userId", myuuiid);
        hashMap.put("frdId", friuuid);
        hashMap.put("applyDesc",myinfo);
        Log.i("请求加好友的集合","" + hashMap);
        // The queue is created lazily on the application context, so repeated requests share one
        // queue.
        if (queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest request = new StringRequest(Request.Method.POST, url_makefriends, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("添加好友的结果是","post请求成功" + s);
                NoteVolley  noteVolley=new NoteVolley();
                // Any non-empty body counts as success; the body is parsed only for logging and is
                // not checked for an error field.
                if (s.length() != 0) {
                    Log.i("添加好友的结果是",noteVolley.changetojson(s).toString());
                    Toast.makeText(FriendsAddActivity.this, "请求发送成功", Toast.LENGTH_LONG).show();
                  // Message 292 only dismisses the progress dialog; the status change and redraw
                  // happen directly on the next lines.
                  handler.sendEmptyMessage(292);
                    // Setting status "2" makes getView show the request-sent text and removes the
                    // click listener for this row.
                    list.get(position).setSatatus("2");
                    setListViewData();
                } else {
                    // An empty body closes the progress dialog without a toast or a status change.
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
              // Network or server errors close the progress dialog here, because the handler is
              // not messaged on this path.
              pd.dismiss();
                Log.i("请求结果","post请求失败" + volleyError.toString());
                Toast.makeText(FriendsAddActivity.this , "请检查网络或其他", Toast.LENGTH_LONG).show();
            }
        }) {
            //此处采用volleyRequest的方式进行post请求及相应
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The same map is sent as the form body, and it is also passed to
                // NoteVolley.addKey to build the headers.
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley = new NoteVolley();
                return noteVolley.addKey(hashMap);
            }
        };
        // The request runs asynchronously; both listeners are delivered on the main thread, so
        // they can touch views and list.
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatching, so queued friend requests are not processed
        // after the activity is destroyed.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_friends_add:
                finish();
                break;
            case R.id.layout_schoolfollow_friends_add:
                Intent intent = new Intent(FriendsAddActivity.this, FriendsAddSchoolfellowActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void doRespnse(String response, int code) {
        NoteVolley  noteVolley=new NoteVolley();
        JSONObject  jsonObject=noteVolley.changetojson(response);
        System.out.println("搜索出来的好友信息是"+response);
        try {
            JSONArray  jsonArray=jsonObject.getJSONArray("Response");
            System.out.println("搜索出来的好友长度是："+jsonArray.length());
            // Rows are appended one at a time, so entries parsed before a bad element sit in list
            // until the catch block clears it.
            for(int c=0;c<jsonArray.length();c++)
            {
                JSONObject j=jsonArray.getJSONObject(c);
                FriendsInf fr=new FriendsInf();
                fr.setFunDesc(j.getString("funDesc"));
                fr.setNickName(j.getString("name"));
                fr.setHeadPics(j.getString("headPics"));
                System.out.println("将要添加的好友的头像信息"+j.getString("headPics"));
                fr.setUuid(j.getString("uuid"));
                fr.setSatatus(j.getString("status"));
                list.add(fr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any missing key or a malformed reply discards every row from this search, so a
            // partial result is never shown.
            list.clear();
            falg = "";
            Toast.makeText(FriendsAddActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        // Sent on both success and failure, so the progress dialog always closes here and the list
        // is redrawn, empty after a failure.
        handler.sendEmptyMessage(291);

    }
    /**
     * Holds the text of the last search that was sent; it starts as "", and searching with an
     * empty box on the first try is therefore treated as a repeat.
     */
    String falg="";
    /**
     * Created on the main thread during field initialisation, so messages are handled on the main
     * thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 291 ends a search by closing the dialog and rebuilding the adapter; 292 ends a
            // successful friend request by closing the dialog only.
            if (msg.what == 291) {
                pd.dismiss();
                setListViewData();
            }
            else if(msg.what==292)
            {
                pd.dismiss();
            }
        }
    };
    CharSequence charSequence;
}
