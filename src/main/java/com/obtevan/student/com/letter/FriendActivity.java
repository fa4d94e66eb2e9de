/*
 * Shows the logged-in user's friends as a list sorted by the pinyin initial of each name, with a
 * letter side bar and a search box. onCreate posts the friend-list request through NoteVolley.
 * doRespnse parses the reply into SourceDateList and posts message 291 to the handler, which calls
 * initViews only once the list holds at least one friend. initViews builds sorted copies, the
 * adapter and the listeners, and filterData narrows the shown list as the search text changes.
 * Returning from the detail screen with request code 29 clears the lists and fetches again.
 */
package com.obtevan.student.com.letter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.me.myfriends.FriendsAddActivity;
import com.obtevan.student.com.me.myfriends.FriendsDetailActivity;
import com.obtevan.student.com.me.myfriends.FriendsNewFriendsActivity;
import com.obtevan.student.com.notework.NoteVolley;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendActivity extends AppCompatActivity implements NoteVolley.willdo,View.OnClickListener{
    /* 跳转到添加好友界面的按钮 */
    private Button btn_addfriends_friends;
    /* 退出当前界面的按钮 */
    private ImageView btn_exit_friends;
    String[] array;
    private ListView sortListView;// 列表view
    private SideBar sideBar;// 右侧字母导航
    private TextView dialog;// 中间展示所选字母的提示
    private SortAdapter adapter;// 数据适配器
    private ClearEditText mClearEditText;
    /*跳转到新的好友的button*/
    private LinearLayout new_friends;

    /** 汉字转换成拼音的类 */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Holds the friends from the last response. doRespnse appends to it, and initViews replaces it
     * with sorted copies built by filledData, so it is the list the adapter shows while the search
     * box is empty.
     */
    public List<SortModel> SourceDateList = new ArrayList<SortModel>();
    /**
     * Points at the last filtered list that had at least one match; filterData assigns it and
     * onActivityResult clears it.
     */
    public List<SortModel> SourceDateList1 = new ArrayList<SortModel>();

    /**
     * Built once per instance from RegisterBaseActivity.segment, so the value segment holds when
     * this activity is created is the one both fetches use.
     */
    String url_getfriends = "http://"+ RegisterBaseActivity.segment+"/socializing/getfriend.do";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        /* 获取好友列表的服务器请求 */
        HashMap<String, String> params = new HashMap<>();
        // The device id read here goes into the request as deviceId, beside deviceType "2" and the
        // static login user id; onActivityResult rebuilds the same three parameters.
        TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        params.put("deviceType", "2");
        params.put("deviceId", szImei);
        params.put("userId", LoginActivity.login_userid);
        // The reply arrives in doRespnse; only the three buttons below are wired now, and the
        // list, side bar and search box wait for that reply.
        NoteVolley.postnum(url_getfriends, this, this, params, 0);

        btn_exit_friends = (ImageView) findViewById(R.id.btn_exit_friends);
        btn_exit_friends.setOnClickListener(this);
        new_friends = (LinearLayout) findViewById(R.id.new_friends);
        new_friends.setOnClickListener(this);
        btn_addfriends_friends = (Button) findViewById(R.id.btn_addfriends_friends);
        btn_addfriends_friends.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 29 matches the startActivityForResult calls in the item click listener, so any
        // return from the detail screen, whatever its result code, reloads the list.
        if(requestCode==29){
            SourceDateList.clear();
            SourceDateList1.clear();
            // adapter exists here because request 29 can only come from the click listener that
            // initViews sets up after creating it. Clearing first keeps the next response from
            // being appended to the old entries.
            adapter.notifyDataSetChanged();
            HashMap<String, String> params = new HashMap<>();
            TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
            String szImei = TelephonyMgr.getDeviceId();
            params.put("deviceType", "2");
            params.put("deviceId", szImei);
            params.put("userId", LoginActivity.login_userid);
            NoteVolley.postnum(url_getfriends, this, this, params, 0);
        }
    }

    /**
     * 实例化控件,并设置控件
     */
    private void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
                if(mClearEditText.getText().length()==0){
                Toast.makeText(getApplication(),
                        ((SortModel) adapter.getItem(position)).getName()
                                + "点击了" + position, Toast.LENGTH_SHORT).show();
                Intent intent=new Intent();
                intent.setClass(FriendActivity.this,FriendsDetailActivity.class);
                    Bundle bundle=new Bundle();

                    bundle.putSerializable("infolist", SourceDateList.get(position));
                    intent.putExtras(bundle);
                    startActivityForResult(intent,29);

                    SourceDateList.get(position);

                }
                else {
                    Toast.makeText(getApplication(),
                            ((SortModel) adapter.getItem(position)).getName()
                                    + "点击了" + position, Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent();
                    intent.setClass(FriendActivity.this,FriendsDetailActivity.class);
                    Bundle bundle=new Bundle();

                    bundle.putSerializable("infolist", (SortModel) adapter.getItem(position));
                    intent.putExtras(bundle);
                    startActivityForResult(intent,29);

                    adapter.getItem(position);
                }

            }
        });


        // filledData returns new SortModel objects, so from here on SourceDateList no longer holds
        // the objects doRespnse parsed, and filterData searches these copies.
        SourceDateList = filledData(SourceDateList);

        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        // get(0) holds because the handler calls initViews only with a non-empty list.
        System.out.println("这里的下载网址是"+SourceDateList.get(0).getHeadPic());
        sortListView.setAdapter(adapter);
        // This is assigned after the click listener is registered, but before any click can reach
        // that listener, because both happen in this call on the main thread.
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {
            // Filtering runs on every change, including deletions, so clearing the box brings back
            // the full sorted list.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(List<SortModel> date) {
        // Copies the name, headPic and frdUuid of each entry into a new SortModel and sets its
        // sortLetters from the first letter of the name's pinyin. For example, a name whose pinyin
        // is "zhang" gets "Z", and one whose pinyin starts with a digit or a symbol gets "#".
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();

            sortModel.setName(date.get(i).getName());
            sortModel.setHeadPic(date.get(i).getHeadPic());

            sortModel.setFrdUuid(date.get(i).getFrdUuid());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getName());

            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                sortModel.setHeadPic(date.get(i).getHeadPic());
                sortModel.setFrdUuid(date.get(i).getFrdUuid());

            } else {
                sortModel.setSortLetters("#");
                sortModel.setHeadPic(date.get(i).getHeadPic());

                sortModel.setFrdUuid(date.get(i).getFrdUuid());
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        // An empty filter reuses SourceDateList itself, so the sort below reorders the source list
        // in place; after initViews it is already in that order.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A name matches if it contains the filter text anywhere or if its pinyin starts
                // with it; both tests are case-sensitive String operations.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                    SourceDateList1 = filterDateList;

                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The adapter is given the filtered list, which is why the click listener reads from the
        // adapter while the box is not empty.
        adapter.updateListView(filterDateList);
    }

    @Override
    public void doRespnse(String response, int type) {
        NoteVolley noteVolley = new NoteVolley();
        // jiexi reads a status code from the parsed reply. Only "000000" leads to parsing the
        // friend list; for any other code nothing more happens here.
        String y=noteVolley.jiexi(noteVolley.changetojson(response),FriendActivity.this);
        if(y.equals("000000")){

            List<String> list_key=new ArrayList<String>();
            JSONObject json_emp=new JSONObject();
            try {
                Log.i("获取好友的列表结果", "=========1" + response);
                JSONObject ob = noteVolley.changetojson(response);
                JSONObject rp = ob.getJSONObject("Response");
                // frdList is an object whose keys each map to an array of friend objects with
                // name, memPy, headPic and frdUuid; all the arrays are flattened into
                // SourceDateList in key order.
                JSONObject e = rp.getJSONObject("frdList");
                Iterator<String> it = e.keys();
                while (it.hasNext()) {
                    String xx = it.next();
                    list_key.add(xx);
                    Log.i("获取好友的列表结果", "=========3" + xx);
                }

                for(int k=0;k<list_key.size();k++){
                    JSONArray x1=e.getJSONArray(list_key.get(k).toString());
                    for(int m=0;m<x1.length();m++) {
                        JSONObject j = x1.getJSONObject(m);
                        SortModel s = new SortModel();
                        s.setName(j.getString("name"));
                        s.setMemPy(j.getString("memPy"));
                        s.setHeadPic(j.getString("headPic"));
                        s.setFrdUuid(j.getString("frdUuid"));
                        System.out.println("这里的下载网址是--------+++++++++" + j.getString("headPic"));
                        SourceDateList.add(s);
                    }
                }

            }catch (JSONException e) {
                   // Friends parsed before the failing field stay in SourceDateList, and the
                   // message below is still sent, so a partial list can be shown.
                   e.printStackTrace();
                   Toast.makeText(getApplication(), "获取好友列表失败", Toast.LENGTH_SHORT).show();
            }

            // 291 is the only code the handler acts on; the view setup runs there after this
            // method returns.
            handler.sendEmptyMessage(291);
        }
    }
    Handler handler=new Handler(){
                public void handleMessage(Message msg) {
                    switch (msg.what) {

                        case 291:
                            // With no friends, initViews is skipped, so the list, side bar and
                            // search box are never wired and adapter stays null.
                            if (SourceDateList != null && SourceDateList.size() != 0) {
                                System.out.println("这里的" + SourceDateList);
                                array = new String[SourceDateList.size()];
                                initViews();
                            }
                            break;
                    }
                }

            };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_exit_friends:
                //到时候要返回上一个界面
                finish();
                break;
            case R.id.btn_addfriends_friends:
                startActivity(new Intent(this,FriendsAddActivity.class));
                break;
            case R.id.new_friends:
                startActivity(new Intent(this,FriendsNewFriendsActivity.class));
                // Unlike the add-friends button, this one closes the current screen after opening
                // the new-friends screen, so going back from there does not return here.
                finish();
                break;
        }
    }
}
