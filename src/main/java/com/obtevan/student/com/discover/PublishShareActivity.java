/*
 * Collects post text, picked pictures and an optional place, then sends them to addstate.do
 * through NoteVolley.postnum. Each screen it starts, and the network call, carries its own request
 * code, so onActivityResult and doRespnse can tell the replies apart. Picked pictures are kept as
 * URIs with an 80dp thumbnail each, and are base64-encoded only when the request map is built at
 * publish time. The location fields stay empty strings unless a place is chosen.
 */
package com.obtevan.student.com.discover;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表动态: text, optional pictures and a place picked in ShareLocationActivity. A successful
 * publish returns RESPONSECODE_PUBLISHED (11), which makes DiscoverMomentsActivity reload its feed.
 */
public class PublishShareActivity extends AppCompatActivity implements NoteVolley.willdo {

    public static final int RESPONSECODE_PUBLISHED = 11;
    /**
     * Request codes 1 to 3 must stay distinct: 1 and 2 are matched in onActivityResult, and 3 in
     * doRespnse.
     */
    static final int REQUESTCODE_LOCATION = 1;
    static final int REQUESTCODE_PICTURE = 2;
    static final int REQUESTCODE_PUBLISH = 3;

    /**
     * The address is built when the activity object is created, from the server address
     * UserInformation holds at that moment.
     */
    String publishUrl = UserInformation.getInstance().getIp() + "/socializing/addstate.do";

    EditText shareContent;
    TextView textLocation;
    LinearLayout imageLayout;
    /**
     * Each URI here has a matching thumbnail in imageLayout; onActivityResult adds the two
     * together.
     */
    List<Uri> imageList = new ArrayList<Uri>();

    //位置信息，""表示不显示位置
    String location = "";
    String latitude = "";
    String longititude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_share);

        ImageButton imagebtn_exit = (ImageButton) findViewById(R.id.imagebtn_exit);
        imagebtn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareContent = (EditText) findViewById(R.id.shareContent);
        imageLayout = (LinearLayout) findViewById(R.id.imageLayout);

        Button addImageBtn = (Button) findViewById(R.id.addImageBtn);
        addImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUESTCODE_PICTURE);
            }
        });

        textLocation = (TextView) findViewById(R.id.textLocation);
        textLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PublishShareActivity.this, ShareLocationActivity.class), REQUESTCODE_LOCATION);
            }
        });

        Button publishBtn = (Button) findViewById(R.id.publishBtn);
        publishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing is blocked only when the trimmed text is empty and no picture was
                // added; either one alone is enough.
                if (shareContent.getText().toString().trim().length() == 0 && imageList.size() == 0) {
                    MyToast.centerToast(PublishShareActivity.this, "请输入要分享的内容");
                } else {
                    // Request code 3 comes back in doRespnse, which closes this screen.
                    NoteVolley.postnum(publishUrl, PublishShareActivity.this, PublishShareActivity.this, createRequestMap(), REQUESTCODE_PUBLISH);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_LOCATION && resultCode == ShareLocationActivity.TOPUBLISHSHARE_RESPONSECODE) {
            // Choosing "不显示位置" resets all three fields to "", so the request sends empty location
            // values and the label returns to its default text.
            if ("不显示位置".equals(data.getStringExtra("location"))) {
                location = "";
                latitude = "";
                longititude = "";
                textLocation.setText("所在位置");
            } else {
                location = data.getStringExtra("location");
                latitude = data.getStringExtra("latitude");
                longititude = data.getStringExtra("longititude");
                textLocation.setText(location);
            }
        } else if (requestCode == REQUESTCODE_PICTURE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            imageList.add(uri);
            ImageView image = new ImageView(this);
            image.setImageURI(uri);
            // Thumbnails are 80dp squares, converted to pixels by NoteVolley.dip2px.
            int size = NoteVolley.dip2px(this, 80);
            imageLayout.addView(image, new LinearLayout.LayoutParams(size, size));
        }
    }

    /**
     * Reads the text field and the pictures at call time, so every edit made before publish is
     * tapped is included.
     */
    private Map<String, String> createRequestMap() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserInformation.getInstance().getUserId());
        params.put("channelId", UserInformation.getInstance().getUserId());
        params.put("deviceType", UserInformation.getInstance().getDeviceType());
        params.put("deviceId", UserInformation.getInstance().getDeviceId());
        params.put("pshContent", shareContent.getText().toString());
        params.put("location", location);
        //经度、纬度，与附近的人所用参数同名
        params.put("locationJd", longititude);
        params.put("locationWd", latitude);
        //图片内容用base64编码，多张用&连接
        StringBuilder pictures = new StringBuilder();
        // Joins the encoded pictures with "&": three pictures encoded as A, B and C give "A&B&C",
        // one gives just its code, and none gives "".
        for (int i = 0; i < imageList.size(); i++) {
            if (i > 0) {
                pictures.append("&");
            }
            pictures.append(MyTools.readBase64(this, imageList.get(i)));
        }
        params.put("pictures", pictures.toString());
        return params;
    }

    @Override
    public void doRespnse(String result, int code_request) {
        // Only the publish request uses this callback, and its reply text is not read; setResult
        // must come before finish() for the caller to receive RESPONSECODE_PUBLISHED.
        if (code_request == REQUESTCODE_PUBLISH) {
            MyToast.centerToast(this, "发布成功");
            setResult(RESPONSECODE_PUBLISHED);
            finish();
        }
    }
}
