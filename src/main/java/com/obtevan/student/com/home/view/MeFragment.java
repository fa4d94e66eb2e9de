/*
 * Backs the "me" tab. onCreateView inflates the layout and routes most entry rows to this
 * fragment's onClick; two rows get their own listeners. onResume then redraws the header from
 * UserInformation: without a user id it shows a placeholder, and with one it loads the avatar and
 * calls gettype. gettype POSTs the user id to the grade endpoint and fills the grade text,
 * experience bar, level image and medal image from the JSON reply. The navigation rows check login
 * through the static LoginActivity.login_userid string, while the header and onResume check
 * UserInformation's user id, so the two must agree. down fetches the avatar from OSS on a callback
 * thread and hands the decoded bitmap to the main thread through handler.
 */
package com.obtevan.student.com.home.view;

import com.obtevan.student.com.tools.ServerAddress;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevan.student.R;
import com.obtevan.student.com.letter.FriendActivity;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.me.SignActivity;
import com.obtevan.student.com.me.dingdongbi.DingDongBiActivity;
import com.obtevan.student.com.me.dingdongbi.DingDongBiMoreActivity;
import com.obtevan.student.com.me.moments.BuautifulMomentMeActivity;
import com.obtevan.student.com.me.my_attention.FocusedSchoolActivity;
import com.obtevan.student.com.me.personal_information.PersonalInfActivity;
import com.obtevan.student.com.me.question.QuestionListActivity;
import com.obtevan.student.com.me.setting.SettingActivity;
import com.obtevan.student.com.me.trends.DiscoverShareActivity;
import com.obtevan.student.com.notework.MyProgressBar;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.RoundImageView;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment implements View.OnClickListener{
    /**
     * Sent as the "responseCode" extra when the question row opens QuestionListActivity.
     */
    static final int RESPONSECODE_TO_QUESTION_LIST = 21;
    private ImageButton jinru_shezhi;
    private ImageButton jinru_qiandao;
    private LinearLayout question_me_main ;
    private LinearLayout layout_dingdongbi_me_main;   //我的界面下面的四个布局
    private LinearLayout layout_friends_me_main;
    private LinearLayout layout_discovershare_me_main;
    private LinearLayout layout_focusedschool_me_main;
    private LinearLayout jinru_wodezhanghu;             //我的界面上面的布局
    private LinearLayout enter_mess_yidenglu;            //登陆之后的控件
    private  View  view;
    /**
     * Used as the request code when starting LoginActivity and SettingActivity for a result;
     * onActivityResult only calls super, so no returned result is read here.
     */
    public static final int RESULTCODE1 = 1;       //回传的参数
    /**
     * Passed as the "states" extra to SettingActivity; this class never changes it after
     * initialisation.
     */
    boolean falg = true;                            //通知设置要用

    /**
     * Dismissed by handler when a message with what 291 arrives.
     */
    ProgressDialog  pd;

    /**
     * Written on the OSS callback thread in down and read on the main thread in handler; the
     * message is sent only after the assignment, so the handler sees the decoded bitmap.
     */
    Bitmap  bitmapdown;                //头像下载后解码得到的图片
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * normally the main thread, so handleMessage may touch views.
     */
    Handler  handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what codes 292 and 291 are acted on; 292 comes from down after decoding, and
            // any other code is ignored.
            if (msg.what == 292) {

                System.out.println("消息发送过来了");
                enter_image_yidenglu.setImageBitmap(bitmapdown);
            }else if(msg.what == 291){

                pd.dismiss();
           }
         }

    };
    FrameLayout  isenter;    //登录之后的  控件整体
    /**
     * Static, so every instance shares it and it points at the avatar view of the most recently
     * created layout; onCreateView assigns it twice from the same id.
     */
    public static  RoundImageView  enter_image_yidenglu;   //个人头像
    TextView  meactivity_userid;                   //我的界面显示名字的
    /**
     * Built once when the fragment is constructed, so a later change to
     * RegisterBaseActivity.segment does not reach this instance.
     */
    String url_gettype = "http://" + RegisterBaseActivity.segment + "/User/getusergrade.do";
    TextView gradeName;            //用户等级
    ImageLoader mImageLoader;   //用于加载头像
    MyProgressBar progressBar_jingyan;       //经验条

    ImageView  imageLevel;               //会员等级图片
    ImageView imageMetal;              // 勋章图片
    Context   context;
    LinearLayout layout_minute_me_main;
    /**
     * Holds "" until gettype gets a non-empty reply, then the grade description from it.
     */
    String  gradename="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        view =inflater.inflate(R.layout.me_main,container,false);
        context =getActivity();
        mImageLoader = ImageLoaderCompat.getInstance(getActivity());
        jinru_wodezhanghu=(LinearLayout) view.findViewById(R.id.jinru_wodezhanghu);
        imageLevel = (ImageView)view.findViewById(R.id.imageLevel);
        imageMetal = (ImageView) view.findViewById(R.id.imageMetal);
        jinru_qiandao=(ImageButton)view.findViewById(R.id.jinru_qiandao);
        jinru_shezhi=(ImageButton)view.findViewById(R.id.jinru_shezhi);
        isenter =(FrameLayout)view.findViewById(R.id.isenter) ;
       enter_mess_yidenglu=(LinearLayout)view.findViewById(R.id.enter_mess_yidenglu) ;
        enter_image_yidenglu=(RoundImageView)view.findViewById(R.id.enter_image_yidenglu_per) ;   //登录之后的头像功能
        jinru_wodezhanghu.setOnClickListener(this);
        jinru_shezhi.setOnClickListener(this);
        jinru_qiandao.setOnClickListener(this);
        layout_dingdongbi_me_main =(LinearLayout)view.findViewById(R.id.layout_dingdongbi_me_main);
        layout_dingdongbi_me_main.setOnClickListener(this);
        layout_friends_me_main=(LinearLayout)view.findViewById(R.id.layout_friends_me_main);
        layout_friends_me_main.setOnClickListener(this);
        layout_discovershare_me_main=(LinearLayout)view.findViewById(R.id.layout_discovershare_me_main);
        layout_discovershare_me_main.setOnClickListener(this);
        layout_focusedschool_me_main=(LinearLayout)view.findViewById(R.id.layout_focusedschool_me_main);
        layout_focusedschool_me_main.setOnClickListener(this);
        question_me_main=(LinearLayout)view.findViewById(R.id.question_me_main);
        question_me_main.setOnClickListener(this);

        meactivity_userid=(TextView) view.findViewById(R.id.meactivity_userid);
        gradeName=(TextView) view.findViewById(R.id.gradeName); //我的界面会员等级文字
        progressBar_jingyan =(MyProgressBar)view.findViewById(R.id.progressBar_jingyan);
        // Looks up the same id as the earlier assignment, so the field keeps the same view.
        enter_image_yidenglu =(RoundImageView)view.findViewById(R.id.enter_image_yidenglu_per);   //我的界面个人头像

        LinearLayout layout_news_me_main = (LinearLayout)view.findViewById(R.id.layout_news_me_main);

        layout_news_me_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the rows handled in onClick, a missing login here shows a toast instead
                // of calling MyTools.doIfNotLogin.
                if(LoginActivity.login_userid.length()!=0) {
                    startActivity(new Intent().setClass(getActivity(), DingDongBiMoreActivity.class));
                }else{
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_LONG).show();
                }
            }
        });

        layout_minute_me_main = (LinearLayout) view.findViewById(R.id.layout_minute_me_main);

        layout_minute_me_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row opens its activity with no login check.
                startActivity(new Intent(getActivity(), BuautifulMomentMeActivity.class));
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs again after any launched activity returns, including LoginActivity, so the
        // header follows login changes without using onActivityResult.
        if(UserInformation.getInstance().getUserId()==null){
            isenter.setVisibility(View.GONE);
            enter_image_yidenglu.setImageResource(R.mipmap.weidenglu);
        }else {
            meactivity_userid.setText(LoginActivity.nickName_login);
            isenter.setVisibility(View.VISIBLE);

            // The avatar URL is the OSS address prefix from UserInformation joined directly with
            // the head picture path.
            mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress() + UserInformation.getInstance().getHeadPic(), enter_image_yidenglu);
            System.out.println("头像的的下载地址"+UserInformation.getInstance().getAliYAddress() + UserInformation.getInstance().getHeadPic());
            // Called on every resume, so the grade, bar and badges refresh each time the tab comes
            // back into view.
            gettype();          //获取经验

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        // Every case except jinru_wodezhanghu gates on a non-empty LoginActivity.login_userid;
        // jinru_wodezhanghu checks UserInformation's user id and opens login for a result when it
        // is missing.
        switch (v.getId()){
            case R.id.jinru_wodezhanghu:
                //跳转到个人资料界面

                if(UserInformation.getInstance().getUserId()!=null){
                    startActivity(new Intent().setClass(getActivity(), PersonalInfActivity.class));
                }else{
                    startActivityForResult(new Intent().setClass(getActivity(), LoginActivity.class), RESULTCODE1);
                }
                break;
            case R.id.jinru_qiandao:
                //跳转到签到界面

                if(LoginActivity.login_userid.length()!=0) {
                    startActivity(new Intent().setClass(getActivity(), SignActivity.class));
                }else{
                    MyTools.doIfNotLogin(getActivity());
                }
                break;
            case R.id.jinru_shezhi:
                //跳转到设置界面

                if(LoginActivity.login_userid.length()!=0) {
                    // The "states" extra carries falg.
                    startActivityForResult(new Intent().setClass(getActivity(), SettingActivity.class).putExtra("states", falg), RESULTCODE1);
                }else{
                    MyTools.doIfNotLogin(getActivity());
                }
                break;

            case R.id.question_me_main:

                if(LoginActivity.login_userid.length()!=0) {
                    startActivity(new Intent(getActivity(), QuestionListActivity.class).putExtra("responseCode", RESPONSECODE_TO_QUESTION_LIST));
                }else{
                    MyTools.doIfNotLogin(getActivity());
                }
                break;

            case R.id.layout_dingdongbi_me_main:

                if(LoginActivity.login_userid.length()!=0) {
                    startActivity(new Intent().setClass(getActivity(), DingDongBiActivity.class));
                }else{
                    MyTools.doIfNotLogin(getActivity());
                }
                break;
            case R.id.layout_friends_me_main:
                if(LoginActivity.login_userid.length()!=0) {
                    startActivity(new Intent().setClass(getActivity(), FriendActivity.class));
                }else{
                    MyTools.doIfNotLogin(getActivity());
                }
                break;
            case R.id.layout_focusedschool_me_main:
                //跳转到关注的学校
                if(LoginActivity.login_userid.length()!=0) {
                    startActivity(new Intent().setClass(getActivity(), FocusedSchoolActivity.class));
                }
                else
                {
                    MyTools.doIfNotLogin(getActivity());
                }

                break;
            case R.id.layout_discovershare_me_main:
                if(LoginActivity.login_userid.length()!=0) {
                    startActivity(new Intent().setClass(getActivity(), DiscoverShareActivity.class));
                }
                else {
                    MyTools.doIfNotLogin(getActivity());
                }
                break;

            default:
                break;
        }

    }
    /**
     * Sends userId and type "2" as a form POST to url_gettype through the shared NoteVolley queue.
     * The same map supplies both the body (getParams) and the headers (NoteVolley.addKey). The
     * reply drives gradeName, progressBar_jingyan, imageLevel and imageMetal.
     */
    public  void gettype(){
        // Final so the anonymous StringRequest subclass can return it from getParams and
        // getHeaders.
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId", LoginActivity.login_userid);
        map.put("type", "2");
        RequestQueue requestQueue = NoteVolley.getRequestQueue(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, url_gettype, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("获取经验条请求结果", "post请求成功" + s);
                Log.d("MeFragment","我的界面获取到的字符串:"+s);
                 NoteVolley  noteVolley =new NoteVolley();
                // A null or empty reply skips every update, so the views keep what they showed
                // before.
                if (s != null&&s.length()!=0) {
                    // The reply is parsed three times, once for each field: the description
                    // becomes the grade text, FunIntEnd the bar maximum and FunInt the current
                    // progress.
                    gradename=noteVolley.jiexiuesrinfo(noteVolley.changetojson(s),getActivity()).getFunDesc();
                    String max=   noteVolley.jiexiuesrinfo(noteVolley.changetojson(s),getActivity()).getFunIntEnd();
                    String progress=  noteVolley.jiexiuesrinfo(noteVolley.changetojson(s),getActivity()).getFunInt();
                    System.out.println("这里会员等级的结果是"+gradename);
                    gradeName.setText(gradename);
                    System.out.println("这里的经验条是"+progress+"---"+max);
                    // Both strings must be decimal integers; for example "500" and "120" give a
                    // bar filled to 120 of 500.
                    if(max!=null&&progress!=null) {
                        progressBar_jingyan.setMax(Integer.valueOf(max));
                        progressBar_jingyan.setProgress(Integer.valueOf(progress));
                    }

                    // Parses the raw reply again with org.json and expects an object under
                    // "Response" with integer memLv and funLv. A missing key or wrong type throws
                    // JSONException, which leaves both images unchanged.
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject response = jsonObject.getJSONObject("Response");
                        int memLevel = response.getInt("memLv");
                        int funLevel = response.getInt("funLv");
                        // Levels are 1-based: level n uses array entry n-1. The image is set only
                        // when the level is between 1 and the array length.
                        if(memLevel >= 1 && memLevel <= UserInformation.getInstance().getLevels().length)
                            imageLevel.setImageResource(UserInformation.getInstance().getLevels()[memLevel - 1]);
                        // For example, with five medal entries a funLevel of 3 selects index 2,
                        // while 0 or 6 leaves the medal image as it was.
                        if (funLevel >= 1 && funLevel <= UserInformation.getInstance().getMetals().length)
                            imageMetal.setImageResource(UserInformation.getInstance().getMetals()[funLevel - 1]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("请求结果", "post请求失败" + volleyError.toString());
                // A network or server failure only logs and toasts; the grade views keep their
                // previous contents.
                Toast.makeText(getActivity(), "请检查网络或其他", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body.
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                NoteVolley noteVolley = new NoteVolley();
                // The headers are whatever NoteVolley.addKey builds from the same parameter map.
                return noteVolley.addKey(map);
            }
        };
        // Volley delivers both listeners on the main thread, which is why onResponse sets views
        // directly.
        requestQueue.add(request);
    }

    //下载图片
    public void down() {
        // The endpoint string is passed through ServerAddress.of before the client is built.
        String endpoint = ServerAddress.of("http://oss-cn-hangzhou.aliyuncs.com");
        // 使用AK&SK创建明文设置模式。
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        // A new OSS client is built on every call to down.
        OSS oss = new OSSClient(getActivity(), endpoint, credentialProvider);
        // 构造下载文件请求。
        GetObjectRequest get = new GetObjectRequest("91ddong", LoginActivity.login_headPic);

        // The callbacks run off the main thread, so onSuccess stores the bitmap and posts to
        // handler instead of touching the view.
        oss.asyncGetObject(get, new OSSCompletedCallback< GetObjectRequest,  GetObjectResult>(){

            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功

                Log.d("下载成功的东西", result.toString());
                InputStream inputStream=   result.getObjectContent();

                // BitmapFactory.decodeStream returns null when the bytes cannot be decoded, and
                // that null would then be passed to setImageBitmap.
                bitmapdown=   BitmapFactory.decodeStream(inputStream);
                // Sent after bitmapdown is assigned, so the handler's setImageBitmap uses the new
                // image.
                handler.sendEmptyMessage(292);

            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求失败
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    System.out.println("下载出错");
                }
                // Either exception may be null, so each is checked on its own and both can be
                // reported for one failure.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });




    }
}
