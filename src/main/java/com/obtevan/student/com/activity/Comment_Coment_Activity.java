/*
 * Shows one comment from an arbitration thread with its replies, and lets the user post a new
 * reply. The caller passes a list of UserInfo records plus two indices as strings. position
 * selects the record, and i selects the comment within that record's per-comment lists of names,
 * avatars, roles, stances, texts and replies. onCreate fills the header from those lists and adds
 * one row per stored reply through createViewComment. Submitting posts the reply, and doRespnse
 * then appends a row built from the current user's profile and the typed text. Leaving by the exit
 * button or Back returns the starting intent with result code AritrationSideListen.TOCNNENT.
 */
package com.obtevan.student.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevan.student.R;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.UserInfo;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class Comment_Coment_Activity  extends AppCompatActivity  implements View.OnClickListener,NoteVolley.willdo{
/**
 * Submit bar, shown only when the "falg" extra is exactly "Sider".
 */
LinearLayout coment_coment_tijiao;
      private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    LinearLayout pinlun_pinlun;
    TextView pinlun_pinlun_number;      //评论的回复次数

    ImageButton  imagebtn_exit_comment;
    EditText coment_coment_context;
    TextView tijiao_comment_comment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment__coment_);
        coment_coment_tijiao= (LinearLayout) findViewById(R.id.coment_coment_tijiao);
        mImageLoader= ImageLoaderCompat.getInstance(Comment_Coment_Activity.this);
        mOptions= ImageLoaderCompat.getOptions();
        pinlun_pinlun= (LinearLayout) findViewById(R.id.pinlun_pinlun);
        coment_coment_context= (EditText) findViewById(R.id.coment_coment_context);
        tijiao_comment_comment= (TextView) findViewById(R.id.tijiao_comment_comment);
        /**提交评论的操作**/
        imagebtn_exit_comment= (ImageButton) findViewById(R.id.imagebtn_exit_comment);
        imagebtn_exit_comment.setOnClickListener(this);
        tijiao_comment_comment.setOnClickListener(this);
        // Both indices arrive as string extras under the keys "positoin" and "i". Integer.valueOf
        // throws NumberFormatException if either is missing or not numeric.
        position=Integer.valueOf(getIntent().getStringExtra("positoin"));
        i=Integer.valueOf(getIntent().getStringExtra("i"));
        userInfos= (ArrayList<UserInfo>) getIntent().getSerializableExtra("list");
        list_all= (ArrayList<UserInfo>) getIntent().getSerializableExtra("list_all");
        FALG=getIntent().getStringExtra("falg");
        // Any other value, including a missing extra, hides the submit bar, so the thread can only
        // be read.
        if("Sider".equals(getIntent().getStringExtra("falg"))){
            coment_coment_tijiao.setVisibility(View.VISIBLE);
        }else {
            coment_coment_tijiao.setVisibility(View.GONE);
        }
        System.out.println("第几个仲裁数据"+position+"里面的第几条拼论"+i);

        pinlun_pinlun_number= (TextView) findViewById(R.id.pinlun_pinlun_nnumber);
        // Reply count of comment i; doRespnse adds one to this text for each reply posted.
        pinlun_pinlun_number.setText(""+userInfos.get(position).getArr_number().get(i));
        ImageView iv_headicon_comment_view= (ImageView) findViewById(R.id.iv_headicon_comment_view);
        MyTools  myTools=new MyTools();
        // When the avatar entry is null or its string form is empty, nothing is loaded and the
        // view keeps its layout image.
        if(userInfos.get(position).getArr_heard().get(i)==null||userInfos.get(position).getArr_heard().get(i).toString().length()==0){

        }else{
            System.out.println("about---"+userInfos.get(position).getArr_heard().get(i));
            myTools.setUrlImageToImageViewForUniversalImageLoader(Comment_Coment_Activity.this,userInfos.get(position).getArr_heard().get(i)+"",iv_headicon_comment_view);
        }

        TextView tv_nickname_comment_view= (TextView) findViewById(R.id.tv_nickname_comment_coment);
        // With an empty name list the nickname view is left as the layout defines it.
        if(userInfos.get(position).getName_pinlun().size()==0){

        }else{
            tv_nickname_comment_view.setText(userInfos.get(position).getName_pinlun().get(i)+"");
        }

        TextView tv_grade_comment_view= (TextView) findViewById(R.id.tv_grade_comment_view);
        // Role "1" gets the student label; any other value, null included, gets the teacher label.
        if("1".equals(userInfos.get(position).getArr_type().get(i))){
            tv_grade_comment_view.setText("学生");
        }else{
            tv_grade_comment_view.setText("教师");
        }


        TextView tv_status_comment_view= (TextView) findViewById(R.id.tv_status_comment_view);
        // The stance is compared after string conversion, so a null entry becomes "null" and takes
        // the student branch in green. Only the exact teacher-stance text gets the yellow color.
        if((userInfos.get(position).getAgrrrWho().get(i)+"").equals("赞成老师")){
            tv_status_comment_view.setText("赞成老师");
            tv_status_comment_view.setTextColor(tv_status_comment_view.getResources().getColor(R.color.text_yello));
        }else{
            tv_status_comment_view.setText("赞成学生");
            tv_status_comment_view.setTextColor(tv_status_comment_view.getResources().getColor(R.color.text_green));
        }
        TextView tv_content_comment_view= (TextView) findViewById(R.id.tv_content_comment_view);
        tv_content_comment_view.setText(userInfos.get(position).getContent_pinlun().get(i)+"");

        // The replies to comment i are the i-th inner list. Each index j is rendered in order, and
        // the rows are appended below the header.
        if(userInfos.get(position).getPinlun_Pinlun()!=null){
            System.out.println(userInfos.get(position).getContent_pinlun().get(i)+"的拼论是"+userInfos.get(position).getPinlun_Pinlun().get(i));

            for(int j=0;j<userInfos.get(position).getPinlun_Pinlun().get(i).size();j++){

                createViewComment(list_all,position,i,j,false);
            }
        }

    }
    /**
     * Builds one reply row from userInfos at [position][i][j], appends it to pinlun_pinlun and
     * also returns it. Stored times are seconds, so 90 becomes 90000 ms before sdf formats it. The
     * avatar URL is the image base address plus the stored path. Role "1" shows the student tag,
     * "2" the teacher tag, any other non-null value the unknown tag, and null hides the tag.
     */
    private View createViewComment(ArrayList<UserInfo> about,int position,int i,int j,boolean falg) {

        View view = getLayoutInflater().inflate( R.layout.aritration_comment_view, null , false);
        TextView pinlun_pinlun_number = (TextView) view.findViewById(R.id.pinlun_pinlun_number);
        pinlun_pinlun_number.setText(sdf.format(new java.sql.Date(Long.valueOf(userInfos.get(position).getPinlun_pinlin_time().get(i).get(j) + "") * 1000)));
        ImageView iv_headicon_comment_view = (ImageView) view.findViewById(R.id.iv_headicon_comment_view);
        mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress()+userInfos.get(position).getPinlun_pinlin_heard().get(i).get(j), iv_headicon_comment_view, mOptions);

        TextView tv_nickname_comment_view = (TextView) view.findViewById(R.id.tv_nickname_comment_view);
        tv_nickname_comment_view.setText("" + userInfos.get(position).getPinlun_pinlun_name().get(i).get(j));
          TextView iv_metal_comment_view= (TextView) view.findViewById(R.id.iv_metal_comment_view);
        if(userInfos.get( position).getPinlun_pinlun_type().get(i).get(j)==null){
            iv_metal_comment_view.setVisibility(View.GONE);
        }else{
            iv_metal_comment_view.setVisibility(View.VISIBLE);
            if("1".equals(userInfos.get( position).getPinlun_pinlun_type().get(i).get(j))){
            iv_metal_comment_view.setText("学生");
           }else if("2".equals(userInfos.get( position).getPinlun_pinlun_type().get(i).get(j))){
             iv_metal_comment_view.setText("教师");
           }else{

            iv_metal_comment_view.setText("未知");
          }
       }

        TextView tv_content_comment_view = (TextView) view.findViewById(R.id.tv_content_comment_view);
        tv_content_comment_view.setText(""+ userInfos.get(position).getPinlun_Pinlun().get(i).get(j));
        // 赞或反对
        TextView tv_status_comment_view = (TextView) view.findViewById(R.id.tv_status_comment_view);

        // Replies carry no stance, so the stance label is hidden.
        tv_status_comment_view.setVisibility(View.GONE);

        ImageView pinlun_tu= (ImageView) view.findViewById(R.id.pinlun_tu);
        pinlun_tu.setImageResource(R.mipmap.time2x);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The margins are in pixels:
        // left 5, top 20, right 5, bottom 10.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(5, 20, 5, 10);
        view.setLayoutParams(layoutParams);
         pinlun_pinlun.addView(view);

          return view;
    }
    String FALG;
    /**
     * Set in onCreate and reused by onClick to identify the record and the comment being replied
     * to.
     */
    int position;
    int i;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebtn_exit_comment:
                /**这么返回过去的**/

               Intent data=getIntent();
                setResult(AritrationSideListen.TOCNNENT,data);
               finish();
              break;
            case R.id.tijiao_comment_comment:
                 /**执行提交的动作，发起评论**/
                HashMap<String,String> hashMap=new HashMap<String,String>();
                // The reply targets the comment id at index i of getAgree_ID. memberComment is the
                // raw input text and may be empty. The reply is posted with code 0, so the outcome
                // arrives in doRespnse.
                hashMap.put("questionId",""+userInfos.get( position).getQuestionId());
                hashMap.put("judgeCommentId",""+userInfos.get(position).getAgree_ID().get(i));
                hashMap.put("memberUuid",""+UserInformation.getInstance().getUserId());
                hashMap.put("memberComment",""+coment_coment_context.getText());
                System.out.println("评论拼论的结果集合是"+hashMap+"---"+Comment_Coment_Activity.this+"----"+url_comment_coment);
                NoteVolley.postnum(url_comment_coment,this,Comment_Coment_Activity.this,hashMap,0);
                break;
            default:
                break;
        }
    }
    /**
     * Built once per instance from the host held in UserInformation.
     */
    final  String url_comment_coment ="http://"
            + UserInformation.getInstance().getUrl()+"/QaApi/Questions/commentArbitration.do";

    /**
     * Only Back is consumed: it sends the result and closes, like the exit button. Other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data=getIntent();
            setResult(AritrationSideListen.TOCNNENT,data);
          finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    /**
     * Both lists are replaced by the intent's lists in onCreate; these empty lists are only
     * initial values.
     */
    ArrayList<UserInfo>userInfos =new ArrayList<UserInfo>();
    ArrayList<UserInfo>list_all=new ArrayList<UserInfo>();
    @Override
    public void doRespnse(String response,int code) {
        System.out.println("-"+response);
        View view = getLayoutInflater().inflate( R.layout.aritration_comment_view, null , false);
        // This is the header's reply-count field, e.g. "3" becomes "4", and non-numeric text
        // throws NumberFormatException. It runs before the local variable of the same name is
        // declared below; from then on that name refers to the new row's time label.
        pinlun_pinlun_number.setText(""+(Integer.valueOf(pinlun_pinlun_number.getText().toString())+1));
        TextView iv_metal_comment_view= (TextView) view.findViewById(R.id.iv_metal_comment_view);
        iv_metal_comment_view.setVisibility(View.GONE);
        TextView tv_status_comment_view=(TextView)view.findViewById(R.id.tv_status_comment_view);
        tv_status_comment_view.setVisibility(View.GONE);
        ImageView pinlun_tu= (ImageView) view.findViewById(R.id.pinlun_tu);
        pinlun_tu.setImageResource(R.mipmap.time2x);
        TextView pinlun_pinlun_number = (TextView) view.findViewById(R.id.pinlun_pinlun_number);
        // currentTimeMillis is already in milliseconds, so unlike the stored reply times it is not
        // multiplied by 1000.
        pinlun_pinlun_number.setText(sdf.format(new java.sql.Date(Long.valueOf(System.currentTimeMillis() + ""))));
        ImageView iv_headicon_comment_view = (ImageView) view.findViewById(R.id.iv_headicon_comment_view);
        mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress()+ UserInformation.getInstance().getHeadPic(), iv_headicon_comment_view, mOptions);

        TextView tv_nickname_comment_view = (TextView) view.findViewById(R.id.tv_nickname_comment_view);
        tv_nickname_comment_view.setText(UserInformation.getInstance().getNickName());
        TextView tv_content_comment_view = (TextView) view.findViewById(R.id.tv_content_comment_view);
        tv_content_comment_view.setText(coment_coment_context.getText());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(5, 20, 5, 10);
        view.setLayoutParams(layoutParams);
        pinlun_pinlun.addView(view);
        // The input is cleared only after its text has been placed in the new row.
        coment_coment_context.setText("");
    }
}
