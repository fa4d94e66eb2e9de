/*
 * Keeps the last picked file's Uri and type, which either picker sets in onActivityResult, and
 * sends them with the device and user fields to addmoment.do. The upload button reads and encodes
 * the file on a new thread, then posts from the UI thread with REQUEST_ADD. Only a reply with that
 * code shows the toast, sets the result and closes the screen. Picking again before uploading
 * replaces the earlier choice.
 */
package com.obtevan.student.com.me.moments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加瞬间: picks one picture or one video and uploads it into the moment "greatId". Result code 1
 * tells BuautifulMomentMeActivity to reload the list.
 */
public class BuautifulMomentMeAddActivity extends AppCompatActivity implements NoteVolley.willdo {

    static final int RESULTCODE_ADDED = 1;
    /**
     * The two picker codes tell onActivityResult which file type to record; REQUEST_ADD tags the
     * upload so doRespnse can tell its reply apart.
     */
    static final int REQUEST_PICK_IMAGE = 0;
    static final int REQUEST_PICK_VIDEO = 1;
    static final int REQUEST_ADD = 2;

    /**
     * Built from UserInformation's ip once, when the activity object is created.
     */
    String addUrl = UserInformation.getInstance().getIp() + "/moment/addmoment.do";

    /**
     * Taken from the launching intent and sent as it is, null if the extra is absent.
     */
    String greatId;
    //选中的文件及类型："1"图片，"2"视频
    Uri fileUri;
    String fileType;

    ImageView imagePreview;
    TextView textFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautiful_moment_me_add);
        greatId = getIntent().getStringExtra("greatId");

        ImageButton imagebtn_exit = (ImageButton) findViewById(R.id.imagebtn_exit);
        imagebtn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imagePreview = (ImageView) findViewById(R.id.imagePreview);
        textFile = (TextView) findViewById(R.id.textFile);

        Button pickImageBtn = (Button) findViewById(R.id.pickImageBtn);
        pickImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with a MIME type lets any matching content provider offer a
                // file, whose Uri comes back in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
            }
        });

        Button pickVideoBtn = (Button) findViewById(R.id.pickVideoBtn);
        pickVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_PICK_VIDEO);
            }
        });

        Button uploadBtn = (Button) findViewById(R.id.uploadBtn);
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (fileUri == null) {
                    MyToast.centerToast(BuautifulMomentMeAddActivity.this, "请选择图片或视频");
                } else {
                    //视频可有几十兆，在后台线程读取编码，读完回到主线程上传；读取期间按钮不可再点
                    v.setEnabled(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Map<String, String> map = createRequestMap();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-enabled before posting, so a tap after this point starts
                                    // another upload.
                                    v.setEnabled(true);
                                    // When the user left during the read, no request is sent, so
                                    // no reply comes back to a closing activity.
                                    if (!isFinishing()) {
                                        NoteVolley.postnum(addUrl, BuautifulMomentMeAddActivity.this, BuautifulMomentMeAddActivity.this, map, REQUEST_ADD);
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier choice and preview as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        fileUri = data.getData();
        textFile.setText(fileUri.getLastPathSegment());
        if (requestCode == REQUEST_PICK_IMAGE) {
            fileType = "1";
            imagePreview.setImageURI(fileUri);
        } else if (requestCode == REQUEST_PICK_VIDEO) {
            fileType = "2";
            // Videos get no preview; clearing it removes a picture shown from an earlier pick.
            imagePreview.setImageDrawable(null);
        }
    }

    private Map<String, String> createRequestMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("userId", UserInformation.getInstance().getUserId());
        map.put("greatId", greatId);
        map.put("fileType", fileType);
        //文件内容用base64编码
        map.put("file", MyTools.readBase64(this, fileUri));
        return map;
    }

    @Override
    public void doRespnse(String s, int type) {
        // Replies with any other code are ignored, and the reply body is not read.
        if (type == REQUEST_ADD) {
            MyToast.centerToast(this, "添加成功");
            setResult(RESULTCODE_ADDED);
            finish();
        }
    }
}
