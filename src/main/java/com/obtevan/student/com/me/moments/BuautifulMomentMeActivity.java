/*
 * Shows the signed-in user's own moments (image or video entries) as a paged list from the server,
 * and lets the user add new ones through another screen or select and delete existing ones. Every
 * server call goes through NoteVolley.postnum with this activity as the callback, and doRespnse
 * switches on the request code passed with it. Paging state (startPage, endPage), the backing list
 * beautifulMomList, the checked positions in selectMap and the server's greatId are shared across
 * the click handlers and the response handler. The first page is requested in onCreate; later
 * pages come from pull-to-refresh, load-more, or a successful return from the add screen.
 */
package com.obtevan.student.com.me.moments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.demievil.library.RefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevan.student.R;
import com.obtevan.student.com.beautifulmoment.util.BeautifulMomentInf;
import com.obtevan.student.com.beautifulmoment.util.MomentAdapter;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.RoundImageView;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NoteVolley.willdo so that network results come back into doRespnse, tagged with the
 * request code that was sent.
 */
public class BuautifulMomentMeActivity extends Activity implements NoteVolley.willdo {
    Button btnBlank;

    //管理模式下选中的列表位置
    Map<Integer, Integer> selectMap;
    /**
     * One adapter instance for the whole screen; its manager flag decides whether item clicks
     * toggle selection.
     */
    MomentAdapter momentAdapter;
    ListView mlist;
    RefreshLayout swipe_container_discover;
    View footerLayout;

    //显示添加照片和导入照片的布局
    FrameLayout pictureLayout;

    //显示管理美图的布局
    FrameLayout managerLayout;

    //当没有最美照片的时候
    RelativeLayout layoutBlank;

    //头部用户信息
    RoundImageView headPic;
    TextView nickName;
    TextView likeNum;


    private ImageLoader mImageLoader;


    //当前最美照片的id
    String greatId;


    /**
     * Backing list for the adapter. setData is handed this same reference, and delete removes
     * items from it by index.
     */
    List<BeautifulMomentInf> beautifulMomList;
    /**
     * Both URLs are built once, when the activity is constructed, from the server address held by
     * UserInformation.
     */
    String url = UserInformation.getInstance().getIp() + "/moment/greattimebyid.do";
    String delUrl = UserInformation.getInstance().getIp() + "/moment/delmoment.do";
    /**
     * Request codes. 0 and 1 also tag NoteVolley calls and pick the branch in doRespnse; 3 is used
     * only with startActivityForResult.
     */
    final static int REQUEST_GETMOMNET = 0;
    final static int REQUEST_DEL = 1;
    final static int REQUEST_TO_ADD = 3;
    /**
     * Page window sent as "[startPage,endPage]". The first request sends "[0,20]"; after a
     * non-empty page it becomes "[20,40]". Refresh and a successful add reset it to 0 and 20.
     */
    int startPage = 0;
    int endPage = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautiful_moment_details_me);
        // Used only by setHeadData to load the head picture.
        mImageLoader = ImageLoaderCompat.getInstance(this);
        // Only logs the screen width converted to dp; nothing else reads the values.
        test();
        initView();

        // Created after initView. That works because the listeners that touch it run only later,
        // on user actions or responses.
        beautifulMomList = new ArrayList<BeautifulMomentInf>();
        // First page request; the result is parsed in the REQUEST_GETMOMNET branch of doRespnse.
        NoteVolley.postnum(url, BuautifulMomentMeActivity.this, BuautifulMomentMeActivity.this, createRequestMap(REQUEST_GETMOMNET), REQUEST_GETMOMNET);


    }

    private void test() {
        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        Log.d("BuautifulMomentMeActivi", "宽:" + MyTools.px2dip(this, w));

    }


    private void initView() {

        layoutBlank = (RelativeLayout) findViewById(R.id.layoutBlank);

        btnBlank = (Button) findViewById(R.id.btnBlank);
        btnBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes greatId to the add screen. greatId stays null until the first list
                // response has been parsed.
                startActivityForResult(new Intent(BuautifulMomentMeActivity.this, BuautifulMomentMeAddActivity.class).putExtra("greatId", greatId), REQUEST_TO_ADD);
            }
        });


        selectMap = new HashMap<Integer, Integer>();
        momentAdapter = new MomentAdapter(BuautifulMomentMeActivity.this);


        ImageButton imagebtn_exit_batch = (ImageButton) findViewById(R.id.imagebtn_exit_batch);
        imagebtn_exit_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //三个小点的按钮
        ImageButton moreBtn = (ImageButton) findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureLayout.setVisibility(View.VISIBLE);
                // Runs on every tap of the menu button, so the menu's click handlers are bound
                // again each time before use.
                pictureLayout();

            }
        });

        // Assigned after the moreBtn listener is set up. This works because that listener only
        // reads the field when a tap happens.
        pictureLayout = (FrameLayout) findViewById(R.id.pictureLayout);
        managerLayout = (FrameLayout) findViewById(R.id.managerLayout);


        mlist = (ListView) findViewById(R.id.list_discover);

        swipe_container_discover = (RefreshLayout) findViewById(R.id.swipe_container_discover);
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        // The footer becomes an extra row whose position equals the number of moments, which is
        // why the item click handler checks the position against the list size.
        mlist.addFooterView(footerLayout);
        swipe_container_discover.setChildView(mlist);

        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection toggles only in manager mode, and only for real rows, not the footer.
                // A checked row is unchecked and dropped from selectMap; an unchecked row is
                // checked and stored with its position as both key and value.
                if (momentAdapter.isManager() && position < momentAdapter.momentList.size()) {


                    if (momentAdapter.momentList.get(position).isChecked()) {
                        momentAdapter.momentList.get(position).setIsChecked(false);
                        momentAdapter.notifyDataSetChanged();
                        selectMap.remove(position);
                    } else {
                        momentAdapter.momentList.get(position).setIsChecked(true);
                        momentAdapter.notifyDataSetChanged();
                        selectMap.put(position, position);
                    }
                }
            }
        });

        //set listener
        swipe_container_discover.setChildView(mlist);
        swipe_container_discover.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh resets the window and empties the shared list before requesting again.
                // Without that, the new first page would be appended after the old items.
                startPage = 0;
                endPage = 20;
                beautifulMomList.clear();
                momentAdapter.setData(beautifulMomList);
                momentAdapter.notifyDataSetChanged();
                NoteVolley.postnum(url, BuautifulMomentMeActivity.this, BuautifulMomentMeActivity.this, createRequestMap(REQUEST_GETMOMNET), REQUEST_GETMOMNET);
            }
        });

        swipe_container_discover.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {


                //加载更多
                NoteVolley.postnum(url, BuautifulMomentMeActivity.this, BuautifulMomentMeActivity.this, createRequestMap(REQUEST_GETMOMNET), REQUEST_GETMOMNET);

            }
        });

        headPic = (RoundImageView) findViewById(R.id.headPic);
        nickName = (TextView) findViewById(R.id.nickName);
        likeNum = (TextView) findViewById(R.id.likeNum);


    }

    //添加和导入照片的布局
    private void pictureLayout() {
        // The empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the list underneath.
        pictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //添加美图
        FrameLayout addMonmentBtn = (FrameLayout) findViewById(R.id.addMonmentBtn);
        addMonmentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen only once greatId is known; until then the tap does nothing
                // and the menu stays open.
                if (greatId != null) {
                    startActivityForResult(new Intent(BuautifulMomentMeActivity.this, BuautifulMomentMeAddActivity.class).putExtra("greatId", greatId), REQUEST_TO_ADD);
                    pictureLayout.setVisibility(View.GONE);
                }
            }
        });

        //从相机导入
        FrameLayout shareBtn = (FrameLayout) findViewById(R.id.fromCamera);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only hides the menu.
                pictureLayout.setVisibility(View.GONE);

            }
        });

        //管理美图
        FrameLayout managerMoment = (FrameLayout) findViewById(R.id.fromAlbum);
        managerMoment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Manager mode can start only when at least one moment is loaded. Otherwise a
                // toast is shown and the menu stays visible.
                if (beautifulMomList.size() > 0) {
                    managerLayout();
                    managerLayout.setVisibility(View.VISIBLE);
                    pictureLayout.setVisibility(View.GONE);
                    momentAdapter.setIsManager(true);
                    momentAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(BuautifulMomentMeActivity.this, "您现在还没有瞬间哦", Toast.LENGTH_SHORT).show();
                }
            }
        });

        FrameLayout pictureCancel = (FrameLayout) findViewById(R.id.pictureCancel);
        pictureCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pictureLayout.setVisibility(View.GONE);

            }
        });
    }


    //管理美图布局
    private void managerLayout() {
        //取消
        Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
        // Leaves manager mode. selectMap and the items' checked flags are left unchanged.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                managerLayout.setVisibility(View.GONE);
                momentAdapter.setIsManager(false);
                momentAdapter.notifyDataSetChanged();
            }
        });


        //删除
        Button delBtn = (Button) findViewById(R.id.delBtn);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(BuautifulMomentMeActivity.this).setTitle("提示").setMessage("您确定要删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirm, manager mode stays on while the delete request is
                                // built from the current selectMap and sent.
                                momentAdapter.setIsManager(true);
                                momentAdapter.notifyDataSetChanged();
                                dialog.dismiss();

                                NoteVolley.postnum(delUrl, BuautifulMomentMeActivity.this, BuautifulMomentMeActivity.this, createRequestMap(REQUEST_DEL), REQUEST_DEL);

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the add screen triggers a reload. The reload starts again from
        // page zero, in the same way as pull-to-refresh.
        if (requestCode == REQUEST_TO_ADD && resultCode == 1) {
            startPage = 0;
            endPage = 20;
            beautifulMomList.clear();
            momentAdapter.setData(beautifulMomList);
            momentAdapter.notifyDataSetChanged();
            NoteVolley.postnum(url, BuautifulMomentMeActivity.this, BuautifulMomentMeActivity.this, createRequestMap(REQUEST_GETMOMNET), REQUEST_GETMOMNET);


        }
    }

    /**
     * Every request carries device type, device id and user id. A page request adds memId and the
     * page window. A delete request adds greatId and the year values of the selected items, joined
     * with "&": years "2015" and "2016" give "2015&2016". The order follows selectMap's key
     * iteration, not list order.
     */
    private Map<String, String> createRequestMap(int requestCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("userId", UserInformation.getInstance().getUserId());
        switch (requestCode) {
            case REQUEST_GETMOMNET:
                map.put("memId", UserInformation.getInstance().getUserId());
                map.put("page", "[" + startPage + "," +
                        endPage + "]");
                break;
            case REQUEST_DEL:
                String srr = "";
                if (selectMap.size() != 0) {
                    for (Integer key : selectMap.keySet()) {
                        String year = beautifulMomList.get(key).getYear();
                        // The first value is taken without a separator, so the string never starts
                        // with "&".
                        if ("".equals(srr)) {
                            srr = beautifulMomList.get(key).getYear();
                        } else {
                            srr = srr + "&" + beautifulMomList.get(key).getYear();
                        }
                    }
                }
                map.put("greatId", greatId);
                map.put("year", srr);
                // Logs the delete parameters.
                MyToast.myLogI("这里是删除瞬间的参数：");
                MyToast.printMap(map);

                break;
        }
        return map;
    }

    @Override
    public void doRespnse(String s, int type) {

        JSONObject jsonObject1 = null;
        try {
            // A response that is not valid JSON is only logged here.
            jsonObject1 = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        switch (type) {
            case REQUEST_GETMOMNET:
                MyToast.myLogI("获取到的瞬间信息："+s);
                try {
                    JSONObject response = jsonObject1.getJSONObject("Response");
                    Map map = new HashMap();
                    // Kept in a field because the add screen and the delete request both need it.
                    greatId = response.getString("greatId");
                    map.put("greatId", response.getString("greatId"));
                    map.put("praiseNum", response.getString("praiseNum"));
                    map.put("prsStatue", response.getString("prsStatue"));
                    map.put("funEnd", response.getString("funEnd"));
                    map.put("amount", response.getString("amount"));


                    //设置头像以及用户信息
                    setHeadData(response.getString("headPic"), response.getString("name"), response.getString("praiseNum"));


                    // A missing or empty moment field means no more data. If items are already
                    // shown, this is the end of the list. If none are, the blank layout appears.
                    // The window is not advanced, so the next load asks for the same range.
                    if (response.isNull("moment") || "".equals(response.getString("moment"))) {
                        if (beautifulMomList.size() > 0) {
                            Toast.makeText(BuautifulMomentMeActivity.this, "没有更多信息了", Toast.LENGTH_SHORT).show();
                        } else {
                            layoutBlank.setVisibility(View.VISIBLE);
                            Toast.makeText(BuautifulMomentMeActivity.this, "暂无瞬间信息", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        JSONArray jsArr = response.getJSONArray("moment");

                        layoutBlank.setVisibility(View.GONE);

                        List<Map<String, String>> list = new ArrayList<Map<String, String>>();

                        for (int i = 0; i < jsArr.length(); i++) {
                            JSONObject job = jsArr.getJSONObject(i);
                            Map map1 = new HashMap();
                            String type1 = job.getString("fileType");
                            map1.put("fileType", job.getString("fileType"));
                            map1.put("year", job.getString("year"));
                            map1.put("imageUrl", job.getString("imageUrl"));
                            String imageUrl;
                            String fileType = job.getString("fileType");
                            imageUrl = job.getString("imageUrl");
                            String year = job.getString("year");
                            // Entries with fileType "1" are built without a video URL. Any other
                            // type also reads videoUrl. If that key is missing, getString throws,
                            // the rest of the page is skipped, and the entries added so far stay
                            // in the list.
                            if ("1".equals(type1)) {

                                beautifulMomList.add(new BeautifulMomentInf(fileType, imageUrl, year, false));
                            } else {
                                map1.put("videoUrl", job.getString("videoUrl"));
                                String videoUrl = job.getString("videoUrl");
                                beautifulMomList.add(new BeautifulMomentInf(fileType, imageUrl, videoUrl, year, false));

                            }
                            list.add(map1);
                        }


                        // The adapter is attached on each non-empty page, then given the shared
                        // list.
                        mlist.setAdapter(momentAdapter);
                        momentAdapter.setData(beautifulMomList);
                        momentAdapter.notifyDataSetChanged();
                        // Moves the window forward by 20, for example from [20,40] to [40,60], so
                        // the next load-more asks for the following page.
                        startPage = endPage;

                        endPage = endPage + 20;
                    }

                } catch (JSONException e) {
                    Log.d("BuautifulMomentMeActivi","解析失败");
                    e.printStackTrace();
                }


                // Outside the try block, so the refresh and load-more spinners stop after success
                // and after a parse failure alike.
                swipe_container_discover.setRefreshing(false);
                swipe_container_discover.setLoading(false);


                break;
            case REQUEST_DEL:
                // Any response to a delete request is handled as success: manager mode is switched
                // off and the selected rows are removed locally.
                MyToast.centerToast(BuautifulMomentMeActivity.this, "删除成功");
                managerLayout.setVisibility(View.GONE);
                momentAdapter.setIsManager(false);

                int listSize = beautifulMomList.size();
                int arrLength = selectMap.size();
                int[] srr = new int[arrLength];
                int i = 0;
                // Copies the selected positions into an array so that they can be sorted.
                for (Integer key : selectMap.keySet()) {

                    Log.d("BuautifulMomentMeActivi","改之前的key："+key+"list的长度："+beautifulMomList.size());
                    srr[i] = key;
                    i++;
                }

                // Sorted in descending order before removing. With positions {1,4}, index 4 goes
                // first. If index 1 went first, the old item 4 would shift to index 3 and the
                // wrong item would be removed.
                int[] tt = sort(srr);
                //从大到小排序后删除，避免前面的删除影响后面的下标
                for (int k = 0; k < tt.length; k++) {
                    // tt[k] is a primitive int, so List.remove(int) removes by index, not by
                    // value.
                    beautifulMomList.remove(tt[k]);
                }
                momentAdapter.setData(beautifulMomList);
                momentAdapter.notifyDataSetChanged();

                // Cleared so that the next management session starts with no positions selected.
                selectMap.clear();
                break;


        }

    }

    /**
     * Sorts in place in descending order by swapping each slot with any larger value found after
     * it, and returns the same array. For example, [1,4,2] becomes [4,2,1]. The cost grows with
     * the square of the selection size.
     */
    public int[] sort(int[] srr) {
        //从大到小排序
        int temp;
        for (int k = 0; k < srr.length - 1; k++) {
            for (int j = k + 1; j < srr.length; j++) {
                if (srr[k] < srr[j]) {
                    temp = srr[k];
                    srr[k] = srr[j];
                    srr[j] = temp;
                }
            }
        }

        return srr;
    }

    private void setHeadData(String headPicUrl, String nickNames, String likeNums) {
        // The head picture is loaded only when a path is given, prefixed with the image host
        // address from UserInformation. The name and like count are set either way.
        if (headPicUrl != null) {
            Log.d("BuautifulMomentMeActivi", "这里是最美瞬间获取到的头像：" + headPicUrl);
            mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress() + headPicUrl, headPic);
        }
        nickName.setText(nickNames);
        likeNum.setText(likeNums);
    }
}
