/*
 * Loads the signed-in user's schoolmates from the server, lists them, and sends a friend request
 * for the one the user picks. onCreate posts the device and user ids through NoteVolley. doRespnse
 * parses the reply into the shared list and school_name, then sends message 291 so the handler
 * sets the title and attaches the adapter. Each row's check box opens a dialog whose confirm
 * button calls addfriend with the row position and the typed message. addfriend posts through its
 * own lazily created Volley queue, and each of its response paths closes the progress dialog pd
 * that it opened.
 */
package com.obtevan.student.com.me.myfriends;

import android.app.ProgressDialog;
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
import android.widget.ImageView;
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
import com.obtevan.student.com.tools.MyTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取校友的列表  这里用的是获取校友的接口  链接为  /socializing/findalumni.do
public class FriendsAddSchoolfellowActivity extends AppCompatActivity implements View.OnClickListener,NoteVolley.willdo{
    private ImageButton btn_exit_friends_add_schoolfollow;
    private TextView tv_school_friends_add_schoolfollow;
    private ListView lv_friends_add;
    private ProgressDialog pd;
    /**
     * Created on the first addfriend call and reused by later ones. It stays null if no friend
     * request was ever sent, which is why onDestroy checks it before stopping it.
     */
    private RequestQueue queue;
    View foodview;
    /**
     * Filled only by doRespnse and never cleared. Adapter positions index straight into it, and
     * addfriend reads the uuid at the same position.
     */
    private List<FriendsInf> list=new ArrayList<FriendsInf>();//用来保存这些好友的列表
    String school_name="";//学校名字
    String url_findschfri="http://"+ RegisterBaseActivity.segment+"/socializing/findalumni.do";//查找校友的地址
    String url_makefriends="http://"+ RegisterBaseActivity.segment+"/socializing/makefriend.do";//添加好友的地址
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_add_schoolfollow);
        initView();
        HashMap<String, String> hashMap = new HashMap<>();
        TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        hashMap.put("deviceType", "2");
        hashMap.put("deviceId", szImei);
        hashMap.put("userId", LoginActivity.login_userid);
        // Passes this activity twice: once as the context and once as the willdo callback, whose
        // doRespnse receives the reply.
        NoteVolley.postnum(url_findschfri, this, this, hashMap,1);
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
    private void initView() {
        btn_exit_friends_add_schoolfollow=(ImageButton)findViewById(R.id.btn_exit_friends_add_schoolfollow);
        btn_exit_friends_add_schoolfollow.setOnClickListener(this);
        tv_school_friends_add_schoolfollow=(TextView)findViewById(R.id.tv_school_friends_add_schoolfollow);
        lv_friends_add=(ListView)findViewById(R.id.lv_friends_add);
        lv_friends_add.setDividerHeight(0);
        lv_friends_add.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }
    /**
     * Built during field initialisation on the UI thread, so messages are handled there. 291
     * follows parsing of the schoolmate list, and 292 follows a non-empty add-friend reply. Each
     * dismisses the pd opened by the code that sent it.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==291){//获取成功
                pd.dismiss();
                tv_school_friends_add_schoolfollow.setText(school_name);//更改标题中的学校名称


                // Runs only after doRespnse has filled list, so getCount reflects the parsed
                // entries; a new adapter is set each time.
                setListViewData();
            }else if (msg.what==292){//添加成功
                pd.dismiss();

            }
        };
    };

    private void setListViewData() {
        lv_friends_add.setAdapter(new BaseAdapter() {
            public int getCount() {
                return list.size();
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }
            // Reuses row views through the ViewHolder stored as the view tag. The picture, name
            // and click listener are set again on every call because a recycled view still carries
            // the previous row's values. The listener captures the final position so the dialog
            // targets the row that was tapped.
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder=null;
                if(convertView==null){
                    viewHolder=new ViewHolder();
                    // 通过LayoutInflaterf填充xml中的布局
                   convertView = getLayoutInflater().inflate(R.layout.friends_item, null, false);
                    // 获取页面控件
                    viewHolder.iv_headicon_friends_item=(ImageView)convertView.findViewById(R.id.iv_headicon_friends_item);
                    viewHolder.tv_nickname_friends_item=(TextView)convertView.findViewById(R.id.tv_nickname_friends_item);
                    viewHolder.btn_add_friends_item=(CheckBox)convertView.findViewById(R.id.btn_add_friends_item);
                   convertView.setTag(viewHolder);
                }else{
                    viewHolder=(ViewHolder)convertView.getTag();
                }
                MyTools mytool = new MyTools();
                mytool.down(FriendsAddSchoolfellowActivity.this, list.get(position).getHeadPics(), viewHolder.iv_headicon_friends_item);
                viewHolder.tv_nickname_friends_item.setText(list.get(position).getNickName());
                // Visibility is reset on each bind so a recycled row always shows its add box.
                viewHolder.btn_add_friends_item.setVisibility(View.VISIBLE);
                viewHolder.btn_add_friends_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createDialog(position);
                    }
                });
                return convertView;

            }

            class ViewHolder{
                ImageView iv_headicon_friends_item;
                TextView tv_nickname_friends_item;
                CheckBox btn_add_friends_item;
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_friends_add_schoolfollow://返回
                finish();
                break;
        }
    }

    @Override
    public void doRespnse(String s, int flag) {
        //获取校友接口的返回结果走的是这里
        pd = ProgressDialog.show(this, "正在为你加载好友", "加载中，请稍后……");
        System.out.println("获取校友的信息是==》" + s);
        NoteVolley noteVolley = new NoteVolley();
        try {
            List<String > list_key=new ArrayList<>();//用来存获得的json数据中key的值

            // Expects a top-level "Response" object holding the string "schName" and an object
            // "frdList". In frdList, each key maps to an array of friend objects.
            JSONObject jsonObject = noteVolley.changetojson(s).getJSONObject("Response");
            System.out.println("获取校友的信息是==》学校名称是" + jsonObject.getString("schName"));
            school_name=jsonObject.getString("schName");//拿到学校名称
            JSONObject frdList = jsonObject.getJSONObject("frdList");
            // Keys are collected first and their arrays read afterwards. The list order therefore
            // follows key iteration order, then array order. For example, if frdList
            // {"A":[a1,a2],"B":[b1]} yields keys A then B, list becomes a1, a2, b1.
            Iterator it = frdList.keys();
            while(it.hasNext()) {
                String key = (String) it.next();
                list_key.add(key);//保存key值
                Log.i("获取好友的列表结果", "=========3" + key);
            }
            for (int i=0;i<list_key.size();i++){//倒出frdList里面的数据
                JSONArray jsonArray=frdList.getJSONArray(list_key.get(i).toString());
                for (int j=0;j<jsonArray.length();j++){
                    JSONObject object=jsonArray.getJSONObject(j);//先得到每一个列表
                    FriendsInf inf=new FriendsInf();//初始化对象
                    // getString throws JSONException when a field is missing, which jumps to the
                    // catch. Entries added before that point stay in list.
                    inf.setUuid(object.getString("uuid"));
                    inf.setHeadPics(object.getString("headPics"));
                    inf.setMenPy(object.getString("memPy"));
                    inf.setNickName(object.getString("name"));
                    list.add(inf);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Execution continues after the toast, so message 291 is still sent. The progress
            // dialog is then dismissed, and the list shows whatever was parsed before the failure.
            Toast.makeText(this, "请检查网络或其他", Toast.LENGTH_LONG).show();
        }
        System.out.println("此时这个list集合是：" + list);
        handler.sendEmptyMessage(291);

    }



    public void createDialog(final int position) {

        View view = getLayoutInflater().inflate(R.layout.addfrien_dialog, null, false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog takes 80% of the screen width, truncated to an int; for example, 1080 px
        // gives 864. The height is fixed at 310.
        int screenWidth = (int) (dm.widthPixels * 0.8);
        int screenHight = dm.heightPixels;
        final MyDialog1 dialog1 = new MyDialog1(this, screenWidth, 310,
                view, R.style.dialog);//自定义对话框
        dialog1.show();
        //添加好友中的留言输入框
        final EditText et_comment_dialog=(EditText)view.findViewById(R.id.addfriend_comment_dialog);
        //布局中的确定按钮
        Button sure=(Button)view.findViewById(R.id.addfriend_sure_dialog);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确定时再读取留言信息
                String myinfo=et_comment_dialog.getText().toString();
                addfriend(position,myinfo);//发送添加好友申请的请求，参数是要加好友的位置，添加信息
                dialog1.cancel();
            }
        });
        Button cannel=(Button)view.findViewById(R.id.addfriend_cannel_dialog);
        cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
    }


    /**
     * 向服务器发送添加好友的申请
     * @param position  刚才点击的那一个条目位置
     * @param myinfo  即将要发送给对方的信息
     */
    public void addfriend(int position,String myinfo) {
        pd = ProgressDialog.show(this, "正在为你添加好友", "添加中，请稍后……");
        // position comes from the tapped row and must still be a valid index into list.
        String friuuid = list.get(position).getUuid();//要添加的好友的uuid
        String myuuiid = LoginActivity.login_userid;
        //发送给服务器的数据
        final HashMap hashMap = new HashMap();
        TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        hashMap.put("deviceType", "2");
        hashMap.put("deviceId", szImei);
        hashMap.put("userId", myuuiid);
        hashMap.put("frdId", friuuid);
        hashMap.put("applyDesc", myinfo);
        //向服务器发送请求

        //使用Volley的StringRequest以post表单方式提交数据
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_makefriends, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("添加好友的结果是", "post请求成功" + response);
                //解析json数据
                NoteVolley noteVolley = new NoteVolley();
                // Success is judged only by a non-empty body; the parsed JSON is just logged.
                // Message 292 then dismisses pd on the UI thread.
                if (response.length() != 0) {
                    Log.i("添加好友的结果是", noteVolley.changetojson(response).toString());
                    Toast.makeText(FriendsAddSchoolfellowActivity.this, "请求发送成功", Toast.LENGTH_LONG).show();
                    handler.sendEmptyMessage(292);
                } else {
                    // An empty body sends no 292, so pd is closed here; otherwise it would stay on
                    // screen.
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.i("请求结果", "post请求失败" + error.toString());
                Toast.makeText(FriendsAddSchoolfellowActivity.this, "请检查网络或其他", Toast.LENGTH_LONG).show();
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form body is the same five-entry map built above: deviceType, deviceId,
                // userId, frdId and applyDesc.
                return hashMap;


            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley = new NoteVolley();
                // The headers come from NoteVolley.addKey applied to the same parameter map, so
                // they are derived from every value that is also posted in the body.
                Map map = noteVolley.addKey(hashMap);

                return map;
            }
        };
        queue.add(stringRequest);

    }


}
