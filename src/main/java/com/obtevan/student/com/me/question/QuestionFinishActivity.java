/*
 * Shows a finished question: onCreate posts a detail request for the "questionId" extra, and the
 * NoteVolley callback doRespnse parses the reply, stores the question JSON and score, builds the
 * question panel and switches the header and rating to match the question status. The panel shows
 * an image, an audio play button or both, taken from the "attrs" array. Tapping play opens an
 * overlay that prepares a MediaPlayer asynchronously and sets an Anticlockwise countdown from its
 * duration. One player is held in the mediaPlayer field; it is replaced on each play tap and
 * released on close, on an outside tap or on destroy. The back button and the back key both reopen
 * QuestionListActivity and finish.
 */
package com.obtevan.student.com.me.question;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.activity.ImagePagerActivity;
import com.obtevan.student.com.me.question.view.QuestionDetail;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.tools.view.Anticlockwise;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionFinishActivity extends Activity implements
		NoteVolley.willdo {
	//获取新的问题详情
	static final int REQUESTCODE_GET_QUESTION = 2;
	//跳转到问题界面
	static final int RESPONSECODE_TO_QUESTION_LIST = 24;
	
	/**
	 * Built once, when the activity object is created, from the question host held by the
	 * UserInformation singleton.
	 */
	String getQuestionDetailUrl = UserInformation.getInstance().getQuestionIp() + "/QaApi/Questions/getCompleteInfo.do";
	String questionsStatus;
	
	RatingBar mRatingBar;
	FrameLayout recordLayout_answer;
	ImageButton backBtn;
    LinearLayout layoutDisput;
    ImageView imageDisput;
    TextView textTitle;
    TextView textResault;
    TextView textAppend;
    FrameLayout layoutAppraise;
    
    int state = 0;
    /**
     * Teacher rating ("answerPf") from the last detail reply, or 0 when the reply has no
     * "teacherDtpfDetail"; changeInterfaceForState shows it on the RatingBar.
     */
    int score = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_finish);
		questionId = getIntent().getStringExtra("questionId");
		// The request body comes from createRequestMap, so questionId must be read from the intent
		// before this call.
		NoteVolley.postnum(getQuestionDetailUrl, this, this, createRequestMap(REQUESTCODE_GET_QUESTION), REQUESTCODE_GET_QUESTION);
		initView();
	}

	/**
	 * Handles only 3 and 4; any other value leaves the layout as inflated. State 3 hides the
	 * dispute and appraisal areas. State 4 shows the appraisal area with score on the RatingBar,
	 * set as an indicator so the user cannot change it. Because score is read here, doRespnse
	 * assigns it before calling this.
	 */
	private void changeInterfaceForState(int state){
		if(state == 3){
			layoutDisput.setVisibility(View.GONE);
			textTitle.setText("\u5bfc\u5e08\u4e8e2015-10-23 17\uff1a28 \u7533\u8bf7\u653e\u5f03\u7b54\u9898");
			textResault.setText("\u5df2\u653e\u5f03");
			layoutAppraise.setVisibility(View.GONE);
		}else if(state == 4){
			layoutDisput.setVisibility(View.GONE);
			textTitle.setText("\u60a8\u4e8e2015-10-23 17\uff1a28 \u7533\u8bf7\u7b54\u9898\u7ed3\u675f");
			textResault.setText("\u8bc4\u4ef7");
			layoutAppraise.setVisibility(View.VISIBLE);
			mRatingBar.setRating(score);
			mRatingBar.setIsIndicator(true);
		}
	}
	
	/**
	 * 初始化页面
	 */
	private void initView() {
		mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
		recordLayout_answer = (FrameLayout) findViewById(R.id.recordLayout_answer);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QuestionFinishActivity.this, QuestionListActivity.class)
						.putExtra("responseCode", RESPONSECODE_TO_QUESTION_LIST));
				finish();
			}
		});
		layoutDisput = (LinearLayout) findViewById(R.id.layoutDisput);
		imageDisput = (ImageView) findViewById(R.id.imageDisput);
        textTitle = (TextView) findViewById(R.id.textTitle);
        textResault = (TextView) findViewById(R.id.textResault);
        textAppend = (TextView) findViewById(R.id.textAppend);
        layoutAppraise = (FrameLayout) findViewById(R.id.layoutAppraise);
        // Must run after recordLayout_answer is bound, because recordLayout attaches a click
        // listener to it.
        recordLayout();
	}
	/**
	 * 创建问题页面
	 */
	private void createQuestionDetil() {
		QuestionDetail questionDetail = (QuestionDetail) findViewById(R.id.layout_questiondetail);
		LinearLayout layoutAttrs = (LinearLayout) questionDetail.findViewById(R.id.layoutAttrs);
		FrameLayout layoutImage = (FrameLayout) questionDetail.findViewById(R.id.layoutImage);
		FrameLayout layoutVideo = (FrameLayout) questionDetail.findViewById(R.id.layoutVideo);
		ImageButton play = (ImageButton) questionDetail.findViewById(R.id.play);
		ImageButton questionImage = (ImageButton) questionDetail.findViewById(R.id.questionImage);
		// Each tap builds a new player for the current videoUri. The play button is disabled and
		// the countdown hidden until onPrepared runs, so playback cannot start on a player that is
		// still preparing.
		play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recordTip_answer.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
				recordImage_answer.setClickable(false);
				mAnticlockwise.setVisibility(View.INVISIBLE);
				recordLayout_answer.setVisibility(View.VISIBLE);
				MyToast.myLogI("\u83b7\u53d6\u5230\u7684\u97f3\u9891\u7684uri\uff1a" + UserInformation.getInstance().getAliYAddress() + videoUri);
				Uri uri  = Uri.parse(UserInformation.getInstance().getAliYAddress() + videoUri);
				// Releases the player from any earlier tap so the field never holds more than one
				// instance.
				if(mediaPlayer != null){
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				try {
					mediaPlayer.setDataSource(QuestionFinishActivity.this,uri);
					mediaPlayer.prepareAsync();
				} catch (IOException e) {
					e.printStackTrace();
					mediaPlayer.release();
					mediaPlayer = null;
					recordLayout_answer.setVisibility(View.GONE);
					return;
				}
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						recordImage_answer.setClickable(true);
						// Integer division drops the fraction, and the extra second covers it: a
						// 4500 ms clip gives 4 + 1 = 5 seconds.
						mAnticlockwise.initTime(mediaPlayer.getDuration() / 1000 + 1);
						MyToast.myLogI("\u83b7\u53d6\u5230\u7684\u97f3\u9891\u65f6\u957f\uff1a" + mediaPlayer.getDuration() / 1000);
						mAnticlockwise.setVisibility(View.VISIBLE);
						recordTip_answer.setText("\u70b9\u51fb\u5f00\u59cb\u64ad\u653e");
					}
				});
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						recordTip_answer.setText("\u70b9\u51fb\u5f00\u59cb\u64ad\u653e");
						playState = false;
						recordImage_answer.setImageResource(R.mipmap.bofang);
						// Resets the countdown to the full length so the next tap starts from the
						// beginning.
						mAnticlockwise.initTime(mediaPlayer.getDuration() / 1000 + 1);
						
						mAnticlockwise.onPause();
					}
				});
			}
		});
		TextView questionTitile = (TextView) questionDetail.findViewById(R.id.questionTitile);
		TextView questionDate = (TextView) questionDetail.findViewById(R.id.questionDate);
		TextView questionAward = (TextView) questionDetail.findViewById(R.id.questionAward);
		try {
			questionTitile.setText(jsonObjectQuestion.getString("questionsContents"));
			// Keeps only the first ten characters. A value shorter than that throws
			// StringIndexOutOfBoundsException, which the JSONException handler below does not
			// catch.
			questionDate.setText(jsonObjectQuestion.getString("releaseTime").substring(0, 10));
			questionAward.setText(jsonObjectQuestion.getString("rewardAmount"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Everything starts hidden; the attrs branches below turn back on only what the
		// attachments need.
		layoutAttrs.setVisibility(View.GONE);
		play.setVisibility(View.GONE);
		questionImage.setVisibility(View.GONE);
		//渲染页面
		if(jsonObjectQuestion.isNull("attrs")){
			layoutAttrs.setVisibility(View.GONE);
			play.setVisibility(View.GONE);
			questionImage.setVisibility(View.GONE);
		}else{
			JSONArray jsonArray;
			try {
				jsonArray = jsonObjectQuestion.getJSONArray("attrs");
				if(jsonArray != null ){
					for(int i = 0 ; i < jsonArray.length() ;i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// A single type-1 entry shows only the image and a single type-2 entry
						// shows only the play button. Any other case, including one entry of
						// another type, makes both visible.
						if(jsonArray.length() == 1 && jsonObject.getInt("type") == 1){
							//只有图片
							play.setVisibility(View.GONE);
							questionImage.setVisibility(View.VISIBLE);
							layoutVideo.setVisibility(View.GONE);
							layoutAttrs.setVisibility(View.VISIBLE);
							layoutImage.setVisibility(View.VISIBLE);
							MyTools myTools = new MyTools();
							myTools.setUrlImageToImageViewForUniversalImageLoader(this, UserInformation.getInstance().getAliYAddress() + jsonObject.getString("url"), questionImage);
							final String[] imageUrls = {UserInformation.getInstance().getAliYAddress() + jsonObject.getString("url")};
							questionImage.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									imageBrower(0, imageUrls);
								}
							});
						}else if(jsonArray.length() == 1 && jsonObject.getInt("type") == 2){
							//只有音频
							videoUri = jsonObject.getString("url");
							play.setVisibility(View.VISIBLE);
							questionImage.setVisibility(View.GONE);
							layoutVideo.setVisibility(View.VISIBLE);
							layoutAttrs.setVisibility(View.VISIBLE);
							layoutImage.setVisibility(View.GONE);
						}else{
							//都有
							play.setVisibility(View.VISIBLE);
							questionImage.setVisibility(View.VISIBLE);
							layoutAttrs.setVisibility(View.VISIBLE);
							layoutImage.setVisibility(View.VISIBLE);
							layoutVideo.setVisibility(View.VISIBLE);
							// In the mixed case each entry fills only its own slot, and later
							// entries overwrite earlier ones. For [image, audio], the image loads
							// from entry 0 and videoUri comes from entry 1.
							if(jsonObject.getInt("type") == 1){
								MyTools myTools = new MyTools();
								myTools.setUrlImageToImageViewForUniversalImageLoader(this, UserInformation.getInstance().getAliYAddress() + jsonObject.getString("url"), questionImage);
								final String[] imageUrls = {UserInformation.getInstance().getAliYAddress() + jsonObject.getString("url")};
								questionImage.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										imageBrower(0, imageUrls);
									}
								});
							}else if(jsonObject.getInt("type") == 2){
								videoUri = jsonObject.getString("url");
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * Binds the playback overlay and its controls once, from initView.
	 */
	public void recordLayout() {
		mAnticlockwise = (Anticlockwise) findViewById(R.id.recordTime_answer);
		playState = false;
		FrameLayout recordBg_answer = (FrameLayout) findViewById(R.id.recordBg_answer);
		recordBg_answer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 拦截点击，避免点到背后的播放层而将其关闭
			}
		});
		
		ImageButton closeBtn_answer = (ImageButton) findViewById(R.id.closeBtn_answer);
		closeBtn_answer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hides the overlay and releases the player.
				recordLayout_answer.setVisibility(View.GONE);
				if(mediaPlayer != null){
					mediaPlayer.release();
				}
			}
		});
		// Tapping outside the player panel closes it and releases the player, like
		// closeBtn_answer.
		recordLayout_answer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordLayout_answer.setVisibility(View.GONE);
				if(mediaPlayer != null){
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
		});
		
		recordTip_answer = (TextView) findViewById(R.id.recordTip_answer);
		recordTip_answer.setText("\u70b9\u51fb\u5f00\u59cb\u64ad\u653e");
		recordTime_answer = (Chronometer) findViewById(R.id.recordTime_answer);
		recordImage_answer = (ImageButton) findViewById(R.id.recordImage_answer);
		recordImage_answer.setImageResource(R.mipmap.bofang);
		recordImage_answer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// playState flips on each tap; the countdown is started only when playing, and
				// pausing stops the player and the countdown.
				if(playState){
					//暂停
					recordTip_answer.setText("\u70b9\u51fb\u5f00\u59cb\u64ad\u653e");
					playState = false;
					recordImage_answer.setImageResource(R.mipmap.bofang);
					if(mediaPlayer != null){
						mediaPlayer.pause();
					}
					if(mAnticlockwise!=null){
						mAnticlockwise.onPause();
					}
				}else{
					//播放
					recordTip_answer.setText("\u70b9\u51fb\u6682\u505c");
					playState = true;
					recordImage_answer.setImageResource(R.mipmap.zantin);
					if(mediaPlayer!=null){
						mediaPlayer.start();
					}
					if(mAnticlockwise!=null){
						mAnticlockwise.start();
					}
				}
			}
		});
	}
	MediaPlayer mediaPlayer;
	Anticlockwise mAnticlockwise;
	boolean playState;
	ImageButton recordImage_answer;
	TextView recordTip_answer;
	String videoUri;
	Chronometer recordTime_answer;
	/**
	 * 图片查看
	 * 
	 * @param position
	 * @param urls2
	 */
	private void imageBrower(int position, String[] urls2) {
		// Opens the image pager on a one-element URL array at index 0.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// 图片url地址数组
		intent.putExtra("image_urls", urls2);
		// 当前显示的图片位置
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back return false, so this activity does not report them as handled.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, QuestionListActivity.class)
					.putExtra("responseCode", RESPONSECODE_TO_QUESTION_LIST));
			finish();
			result = true;
		}
		return result;
	}
	@Override
	protected void onDestroy() {
		// Releases a player that is still held before the activity is torn down.
		if(mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
	String questionId;
	JSONObject jsonObjectQuestion;
	/**
	 * Sends the device and user identifiers from UserInformation plus questionId, which is null if
	 * the intent had no "questionId" extra.
	 */
	private Map createRequestMap(int requestCode) {
		Map map = new HashMap();
		map.put("deviceType", UserInformation.getInstance().getDeviceType());
		map.put("deviceId", UserInformation.getInstance().getDeviceId());
		map.put("channelId", UserInformation.getInstance().getChannelId());
		map.put("memberUuid", UserInformation.getInstance().getUserId());
		map.put("questionId", questionId);
		return map;
	}
	@Override
	public void doRespnse(String raw, int requestCode) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(raw);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (requestCode) {
		//获取新问题
		case REQUESTCODE_GET_QUESTION:
			MyToast.myLogI("\u5df2\u5b8c\u6210\u7684\u95ee\u9898\u8be6\u60c5\uff1a" + raw);
			try {
				// The payload is nested under "Response". Score is taken first, then the question
				// object is stored before createQuestionDetil reads it.
				jsonObject = jsonObject.getJSONObject("Response");
				if(jsonObject.isNull("teacherDtpfDetail")){
					score = 0 ;
				}else{
					score = jsonObject.getJSONObject("teacherDtpfDetail").getInt("answerPf");
				}
				jsonObjectQuestion = jsonObject.getJSONObject("answerInfo").getJSONObject("question");
				createQuestionDetil();
				questionsStatus = jsonObject.getJSONObject("answerInfo").getJSONObject("question").getString("questionsStatus");
				// Status "3" selects the layout for state 4 and status "4" the layout for state 3;
				// other statuses leave the header and rating untouched.
				if("3".equals(questionsStatus)){
					changeInterfaceForState(4);
				}else if("4".equals(questionsStatus)){
					changeInterfaceForState(3);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
}
