/*
 * Shows one shared post with its comments, and lets the user add a comment or like the post. The
 * post arrives as a SerializableMap in the launching intent. onCreate reads it into map1, fills
 * the header views from it, then requests the comment list. Commenting and liking both post to
 * url1 and are told apart by the type field that createRequestMap sets from the request code.
 * doRespnse dispatches on that same code. map1 is shared state: it supplies dynaId to every
 * request and is updated locally with the new like and comment counts, so the screen stays
 * consistent without reloading the post.
 */
package com.obtevan.student.com.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.RoundImageView;
import com.obtevan.student.com.share.util.NoScroolGridView;
import com.obtevan.student.com.share.util.ShareAdapter;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享动态的评论界面
 */
public class ShareDetailActivity extends Activity implements NoteVolley.willdo {

    RoundImageView headPic;
    ListView commentList;
    EditText commentContent;
    Button publishBtn;
    TextView likeNum, commentNum;
    ImageView likeImage;
    ImageButton backBtn;

    ShareAdapter shareAdapter;
    ShareAdapter mShareAdapter;
    MyTools myTools;
    /**
     * Endpoint for the comment list. url1 carries both new comments and likes.
     */
    String url0 = UserInformation.getInstance().getIp() + "/socializing/getcomment.do";
    String url1 = UserInformation.getInstance().getIp() + "/socializing/updatestate.do";
    String parseUrl = UserInformation.getInstance().getIp() + "/socializing/updatestate.do";
    /**
     * doRespnse and createRequestMap switch on the literal values 0, 1 and 2, so these constants
     * must keep those values.
     */
    static final int REQUEST_COMMNETS = 0;
    static final int REQUEST_PUBCOMMENTS = 1;
    static final int REQUEST_LIKE = 2;
    Intent intent;
    /**
     * The post data passed in from the previous screen. It is read by the header setup, the like
     * listener and every request.
     */
    MyTools.SerializableMap map1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_detail);
        // getDateFromeUp must run before initMeLayout, which reads map1. initView must also run
        // before it, because it assigns likeImage, which initMeLayout sets an icon on.
        initView();
        getDateFromeUp();
        initMeLayout();
        // commentList is looked up before the first comments request, because the response binds
        // its adapter to this view.
        commentList = (ListView) findViewById(R.id.commentList);
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first page of comments is requested as soon as the screen is built.
        NoteVolley.postnum(url0, this, this, createRequestMap(REQUEST_COMMNETS), REQUEST_COMMNETS);
    }

    /**
     * 初始化点赞和评论
     */
    private void initView() {
        publishBtn = (Button) findViewById(R.id.publishBtn);
        commentContent = (EditText) findViewById(R.id.commentContent);
        commentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The publish button turns blue while there is any text and goes back to the
                // publish color when the field is empty.
                if (commentContent.getText().toString().length() > 0) {
                    publishBtn.setTextColor(publishBtn.getResources().getColor(R.color.btn_blue));
                } else {
                    publishBtn.setTextColor(publishBtn.getResources().getColor(R.color.btn_publish));
                }
            }
        });
        publishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-empty text is sent, including text that is only spaces.
                if (commentContent.getText().toString().length() > 0) {
                    NoteVolley.postnum(url1, ShareDetailActivity.this, ShareDetailActivity.this, createRequestMap(REQUEST_PUBCOMMENTS), REQUEST_PUBCOMMENTS);
                } else {
                    MyToast.centerToast(ShareDetailActivity.this, "请输入发布的内容");
                }
            }
        });
        LinearLayout likeLayout = (LinearLayout) findViewById(R.id.likeLayout);
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The likeImage entry in map1 must be a Boolean. Once it is true, taps send
                // nothing, so the post can be liked only once from this screen.
                if (!(boolean) map1.getMap().get("likeImage")) {
                    NoteVolley.postnum(url1, ShareDetailActivity.this, ShareDetailActivity.this, createRequestMap(REQUEST_LIKE), REQUEST_LIKE);
                }
            }
        });
        likeImage = (ImageView) findViewById(R.id.likeImage);
    }

    /**
     * 获取从上级碎片穿过来的信息
     */
    private void getDateFromeUp() {
        intent = getIntent();
        // The launching intent must carry a bundle extra named bundle that holds a
        // MyTools.SerializableMap under map; otherwise this line throws.
        map1 = (MyTools.SerializableMap) intent.getBundleExtra("bundle").getSerializable("map");
        Log.d("ShareDetailActivity", "详情界面获取到的信息:" + map1.toString());
    }

    /**
     * 设置头像以下内容，包括图片
     */
    private void initMeLayout() {
        // The image grid is filled only when the post map has a pubImages list with at least one
        // entry.
        if (map1.getMap().containsKey("pubImages")) {
            ArrayList picArray = (ArrayList) map1.getMap().get("pubImages");
            Log.d("ShareDetailActivity", "获取到的图片数量：" + picArray.size());
            if (picArray != null && picArray.size() > 0) {
                for (int i = 0; i < picArray.size(); i++) {
                    Log.d("ShareDetailActivity", "获取到的图片：" + picArray.get(i));
                }
                NoScroolGridView multiImage = (NoScroolGridView) findViewById(R.id.multiImage);

                // Column count is the image count capped at 6. For example, 3 images give 3
                // columns in one row, and 8 images give 6 columns over two rows.
                if (picArray.size() < 6) {
                    multiImage.setNumColumns(picArray.size());
                } else {
                    multiImage.setNumColumns(6);
                }
                // A single image uses the discover_share_image1 item layout; two or more use
                // discover_share_image.
                if (picArray.size() == 1) {
                    mShareAdapter = new ShareAdapter(this, picArray, R.layout.discover_share_image1,
                            new String[]{"pubImage"},
                            new int[]{R.id.pubImage});
                } else {
                    mShareAdapter = new ShareAdapter(this, picArray, R.layout.discover_share_image,
                            new String[]{"pubImage"},
                            new int[]{R.id.pubImage});
                }
                multiImage.setAdapter(mShareAdapter);
            }
        }
        headPic = (RoundImageView) findViewById(R.id.headPic);
        myTools = new MyTools();
        // The headPic URL from map1 and the round image view are passed to myTools.down.
        myTools.down(this, (String) (String) map1.getMap().get("headPic"), headPic);
        TextView nickname = (TextView) findViewById(R.id.nickname);
        nickname.setText((String) map1.getMap().get("memName"));
        TextView pubTime = (TextView) findViewById(R.id.pubTime);
        pubTime.setText((String) map1.getMap().get("crtTime"));
        TextView level = (TextView) findViewById(R.id.level);
        level.setText((String) map1.getMap().get("funLv"));
        TextView content = (TextView) findViewById(R.id.content);
        content.setText((String) map1.getMap().get("pshContent"));
        TextView location = (TextView) findViewById(R.id.location);
        location.setText((String) map1.getMap().get("location"));
        likeNum = (TextView) findViewById(R.id.likeNum1);
        // Appending an empty string lets praise and comment be shown whether map1 holds them as
        // numbers or as strings.
        likeNum.setText(map1.getMap().get("praise") + "");
        commentNum = (TextView) findViewById(R.id.commentNum);
        commentNum.setText(map1.getMap().get("comment") + "");
        map1.getMap().get("picUrl");
        // Picks the liked or not-liked icon from the flag passed in, and the like listener later
        // reads the same flag.
        if ((boolean) map1.getMap().get("likeImage")) {
            likeImage.setImageResource(R.mipmap.zan21x);
        } else {
            likeImage.setImageResource(R.mipmap.zan2x);
        }
    }

    /**
     * Case 0 fills the comment list, case 1 follows a published comment, and case 2 follows a
     * like. The codes are the ones given to NoteVolley.postnum.
     */
    @Override
    public void doRespnse(String response, int Requestcode) {
        switch (Requestcode) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server signals an empty list through this sucMsg text. In that case only
                    // a toast is shown and the list is left as it was.
                    if ("暂无相关评论".equals(jsonObject.getString("sucMsg"))) {
                        MyToast.centerToast(ShareDetailActivity.this, "暂无相关评论");
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("Response");
                        ArrayList shareArray = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("stamp", jsonObject1.getString("stamp"));
                            map.put("comm", jsonObject1.getString("comm"));
                            map.put("name", jsonObject1.getString("name"));
                            map.put("headPic", jsonObject1.getString("headPic"));
                            map.put("funLv", jsonObject1.getString("funLv"));
                            map.put("frdId", jsonObject1.getString("frdId"));
                            shareArray.add(map);
                        }
                        // The adapter is created on the first load. Later loads swap its data and
                        // notify it, so the list keeps the same adapter.
                        if (shareAdapter == null) {
                            shareAdapter = new ShareAdapter(this, shareArray, R.layout.share_comment_item,
                                    new String[]{"headPic", "name", "stamp", "funLv", "comm"},
                                    new int[]{R.id.headPic, R.id.nickname, R.id.pubTime, R.id.level, R.id.content});
                            commentList.setAdapter(shareAdapter);
                        } else {
                            shareAdapter.setmData(shareArray);
                            shareAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                MyToast.centerToast(ShareDetailActivity.this, "发布评论成功！");
                commentContent.setText("");
                // The count is parsed from map1 and incremented, both on screen and in map1. For
                // example, a stored "4" shows 5 and is saved back as the string "5".
                commentNum.setText((Integer.parseInt(map1.getMap().get("comment") + "") + 1) + "");
                map1.getMap().put("comment", (Integer.parseInt(map1.getMap().get("comment") + "") + 1) + "");
                // Reloads the comments so the new one appears in the list.
                NoteVolley.postnum(url0, this, this, createRequestMap(REQUEST_COMMNETS), REQUEST_COMMNETS);
                break;
            case 2:
                // Same local increment as for comments. For example, a praise of 7 becomes "8",
                // and the flag set below turns later taps on the like area into no-ops.
                likeImage.setImageResource(R.mipmap.zan21x);
                likeNum.setText((Integer.parseInt(map1.getMap().get("praise") + "") + 1) + "");
                map1.getMap().put("praise", (Integer.parseInt(map1.getMap().get("praise") + "") + 1) + "");
                map1.getMap().put("likeImage", true);
                break;
        }
    }

    /**
     * @param requestCode 请求码。 用来区分不同的请求，往同一个servlet发送不同的请求
     * @return map
     */
    private Map<String, String> createRequestMap(int requestCode) {
        // Every request carries the user, channel, device and the post's dynaId from map1.
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInformation.getInstance().getUserId());
        map.put("channelId", UserInformation.getInstance().getChannelId());
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("dynaId", (String) map1.getMap().get("dynaId"));
        switch (requestCode) {
            case 0:
                // The comments page number comes from UserInformation instead of being kept in
                // this activity.
                map.put("page", UserInformation.getInstance().getPages());
                break;
            case 1:
                // A comment uses type 2 and sends the text currently in the input field.
                map.put("type", "2");
                map.put("comment", commentContent.getText().toString());
                break;
            case 2:
                // A like uses type 1 and sends an empty comment.
                map.put("type", "1");
                map.put("comment", "");
                break;
        }
        return map;
    }
}
