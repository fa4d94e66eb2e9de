/*
 * Shows a full-screen advertisement image for six seconds with a countdown, then moves on.
 * getDataFromLastWin parses the JSON "actionInf" extra into two addresses: the image, which it
 * loads right away, and the web page being advertised. Tapping the image or the enter area stops
 * the timer and opens ActionDetailActivity on that page with formWhere set to true. The skip
 * button and the timer's end share one rule: while the "ISF" preference in "config" is not "NO",
 * Guide1Activity opens and ISF becomes "NO"; after that, Home1Activity opens instead. Each of
 * these paths finishes this activity.
 */
package com.obtevan.student.com.guidance_pages;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obtevan.student.R;
import com.obtevan.student.com.activity.Home1Activity;
import com.obtevan.student.com.discover.ActionDetailActivity;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GuidanceAdvertisementActivity extends AppCompatActivity {

    RelativeLayout enterLayut;
    ImageView backgroundImage;
    ImageLoader mImageLoader;
    DisplayImageOptions mDisplayImageOptions;
    String antionUrl;
    String imageUrl;

    LinearLayout skipLayout;
    TextView timeText;
    MyCount mc;

    private SharedPreferences sp;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance_advertisement);
        initView();

        // The loader and its options are built before getDataFromLastWin, which uses both to
        // display the image.
        mImageLoader = ImageLoaderCompat.getInstance(this);
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory().cacheOnDisc().build();
        getDataFromLastWin() ;
        // sp and editor are read only by the skip listener and the timer, which run after onCreate
        // returns, so assigning them after initView is enough.
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sp.edit();

        // Six seconds in one-second steps; the first tick fires at once with about 6000 ms left,
        // so the counter starts at 6秒.
        mc = new MyCount(6000, 1000);
        mc.start();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from launching another screen after this one is gone, e.g.
        // when the user leaves with back.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    private void getDataFromLastWin() {
        String actionInf=getIntent().getStringExtra("actionInf");
        try {
            JSONObject jsonObject=new JSONObject(actionInf);
            // Built as webUrl + jumpurl + "/0/1/" + deviceId + "/" + deviceType + "/" + cateId +
            // ".do". For example, jumpurl "a", device id "d", type "t" and cateId "7" give webUrl
            // + "a/0/1/d/t/7.do".
            antionUrl= UserInformation.getInstance().getWebUrl()+jsonObject.getString("jumpurl")+"/0/1/"+UserInformation.getInstance().
                    getDeviceId()+"/"+UserInformation.getInstance().getDeviceType()+"/"
                    +jsonObject.getString("cateId")+".do";
            imageUrl=UserInformation.getInstance().getAliYAddress()+jsonObject.getString("guideViewUrl");
            Log.d("GuidanceAdvertisementAc", "图片地址:" + imageUrl);
            Log.d("GuidanceAdvertisementAc", "网页地址：" + antionUrl);
            mImageLoader.displayImage(imageUrl, backgroundImage, mDisplayImageOptions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView(){
        backgroundImage= (ImageView) findViewById(R.id.backgroundImage);
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mc.cancel();
                startActivity(new Intent(GuidanceAdvertisementActivity.this,ActionDetailActivity.class)
                                .putExtra("url", antionUrl)
                        .putExtra("formWhere",true)
                );
                finish();
            }
        });

        RelativeLayout enterLayut= (RelativeLayout) findViewById(R.id.enterLayut);
        enterLayut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        timeText= (TextView) findViewById(R.id.timeText);
        enterLayut= (RelativeLayout) findViewById(R.id.enterLayut);
        // This listener replaces the empty one set on the same view just above, so tapping the
        // enter area behaves like tapping the image.
        enterLayut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mc.cancel();
                startActivity(new Intent(GuidanceAdvertisementActivity.this,ActionDetailActivity.class)
                        .putExtra("url", antionUrl)
                        .putExtra("formWhere",true)
                );
                finish();
            }
        });
        skipLayout= (LinearLayout) findViewById(R.id.skipLayout);
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mc.cancel();

                // ISF missing, or any value other than "NO", counts as the first run.
                if(!sp.getString("ISF","").equals("NO")){
                    startActivity(new Intent(GuidanceAdvertisementActivity.this, Guide1Activity.class));
                    //防止重复进入引导页面
                    editor.putString("ISF","NO");
                    // commit writes synchronously before finish, so the next launch already sees
                    // "NO" and goes straight to Home1Activity.
                    editor.commit();
                    finish();
                }else if(sp.getString("ISF","").equals("NO")){
                    startActivity(new Intent(GuidanceAdvertisementActivity.this, Home1Activity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Inner class so its callbacks can reach the activity's timeText, sp and editor. onFinish
     * applies the same guide-or-home rule as the skip button.
     */
    class MyCount extends CountDownTimer{
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Date date = new Date(millisUntilFinished);
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
            String time = sdf.format(date);
            // The seconds left, rounded up, e.g. 4001 ms left shows "5秒".
            timeText.setText(((millisUntilFinished + 999) / 1000)+"秒");
        }

        @Override
        public void onFinish() {
            if(!sp.getString("ISF","").equals("NO")){
                startActivity(new Intent(GuidanceAdvertisementActivity.this, Guide1Activity.class));
                //防止重复进入引导页面
                editor.putString("ISF","NO");
                editor.commit();
                finish();
            }else if(sp.getString("ISF","").equals("NO")){
                startActivity(new Intent(GuidanceAdvertisementActivity.this, Home1Activity.class));
                finish();
            }
        }
    }

}
