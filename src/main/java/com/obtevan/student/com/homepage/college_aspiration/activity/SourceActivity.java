/*
 * Lets the user pick a province of origin from the names WishActivity last fetched into its static
 * provicety list, sorted by pinyin initial, with a side letter bar that jumps to each section. It
 * also starts Baidu location and shows the located province and city. Tapping that label picks the
 * list entry whose first two characters match the located province. The choice goes back to the
 * caller as result 10 with a "city" extra, or, when source_activity_bollean is false, as result 20
 * with the name written to EqualActivity.provice_type_wherr. The back button and the hardware back
 * key both return 10 with "请选择".
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obtevan.student.R;
import com.obtevan.student.com.letter.CharacterParser;
import com.obtevan.student.com.letter.PinyinComparator;
import com.obtevan.student.com.letter.SideBar;
import com.obtevan.student.com.homepage.college_aspiration.util.SortAdapter;
import com.obtevan.student.com.letter.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SourceActivity extends Activity implements View.OnClickListener{

	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	ImageButton imagebtn_exit_source;
	private TextView loction_city;
	SortModel sort;
	ListView fillwish_list;
	/**
	 * Static switch that callers set before starting this screen; WishActivity sets it true, so a
	 * pick there returns result 10 with a "city" extra.
	 */
	public static boolean source_activity_bollean=true;
	public LocationClient mLocationClient = null;
	/**
	 * Province from the last usable location fix; it stays null until the listener gets a
	 * non-empty city, and the label's click handler checks it.
	 */
	String cityss;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_source);
		initViews();
	}

	private void initViews() {
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		//返回按钮
		imagebtn_exit_source=(ImageButton) findViewById(R.id.imagebtn_exit_source);
		imagebtn_exit_source.setOnClickListener(this);
		loction_city=(TextView) findViewById(R.id.loction_city);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					fillwish_list.setSelection(position);
				}
			}
		});
		fillwish_list = (ListView) findViewById(R.id.fillwish_list);


		fillwish_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position ,long id) {
				//这里要利用adapter.getItem(position)来获取当前position所对应的对象
				 sort = (SortModel) adapter.getItem(position);
				adapter.setSelectedItem(position);
				adapter.notifyDataSetChanged();
				if (source_activity_bollean){
					String city = sort.getName();
					Intent intent = getIntent();
					intent.putExtra("city", city);
					setResult(10, intent);
					finish();
				}else {
					// On this path the name travels through a static field rather than an extra,
					// and the result code 20 tells the caller to read it there.
					EqualActivity.provice_type_wherr=sort.getName();
					Intent intent=getIntent();
					setResult(20,intent);
					finish();
				}

			}
		});
			// This only has data if WishActivity's getprovice filled provicety before opening this
			// screen; an empty list gives an empty ListView.
			SourceDateList = filledData(WishActivity.provicety);
			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(this, SourceDateList);
			fillwish_list.setAdapter(adapter);
		initLocation();
		loction_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(SourceActivity.this, "点击了城市", Toast.LENGTH_SHORT).show();
				if (cityss!=null){
					for (int i = 0; i < WishActivity.provicety.size(); i++) {
						String str = (String) WishActivity.provicety.get(i);
						// Matching on two characters lets a located name with a suffix match the
						// shorter list name; for example, "广东省" and "广东" both begin with "广东".
						// Both strings must be at least two characters long.
						if (cityss.substring(0, 2).equals(str.substring(0, 2))) {

							Intent intent = getIntent();
							intent.putExtra("city", str);//列表中的省名（定位的省名带"省"字）
							setResult(10, intent);
							finish();
						}
					}
					Log.d("SourceActivity","获取到的生源地列表："+WishActivity.provicety);
				}else {
					Toast.makeText(SourceActivity.this, "正在定位", Toast.LENGTH_SHORT).show();
				}

			}
		});


	}

	/**
	 * 为ListView填充数据
	 * @param date
	 * @return
	 */
	private List<SortModel> filledData(List date){
		// Builds one SortModel per entry, using its toString as the name. The sort letter is the
		// first character of the pinyin text, upper-cased, or "#" when that character is not A–Z;
		// for example, pinyin starting with "b" gives "B". Each name must convert to a non-empty
		// string for substring(0, 1) to work.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for(int i=0; i<date.size(); i++){
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).toString());
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).toString());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Cancelling returns result 10 with the same "请选择" placeholder that WishActivity
			// checks to decide whether a province is still unselected.
			case R.id.imagebtn_exit_source:
			Intent intent=getIntent();
			intent.putExtra("city","请选择");
			setResult(10, intent);
			finish();
			break;

			default:
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware back key returns the same cancel result as the on-screen back button before
		// the default handling runs.
		if (keyCode==KeyEvent.KEYCODE_BACK){

			Intent intent=getIntent();
			intent.putExtra("city","请选择");
			setResult(10, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops location updates so the listener does not touch views after the activity is gone.
		if (mLocationClient!=null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}


	private void initLocation(){
		// The client is created and configured only once; later calls just start it and ask for a
		// fresh fix.
		if (mLocationClient==null) {
			System.out.println("定位执行到这里了么");
			mLocationClient = new LocationClient(this);
			mLocationClient.registerLocationListener(new MyLocationListener());
			LocationClientOption option = new LocationClientOption();
			//bd09ll：百度经纬度坐标
			option.setCoorType("bd09ll");
			// An address type of "all" asks for address details, which the listener needs because
			// it reads province and city.
			option.setAddrType("all");
			option.setOpenGps(true);
			mLocationClient.setLocOption(option);
		}
		mLocationClient.start();
		mLocationClient.requestLocation();
		System.out.println("定位执行到这里了么11111111");
	}

	class MyLocationListener implements BDLocationListener{
		//这个方法的回调函数，用来接收当前定位的结果
		@Override
		public void onReceiveLocation(BDLocation location) {
			int lcation =location.getLocType();
			System.out.println("定位执行到这里了么错误的代码"+lcation);
			// Only a fix with a non-empty city counts. The first such fix stops the client, so the
			// label and cityss are not overwritten later; cityss keeps only the province part.
			if (location.getCity()!=null&&!location.getCity().equals("")){
				mLocationClient.stop();
				loction_city.setText(location.getProvince()+location.getCity());
				cityss =location.getProvince();
				System.out.println("定位执行到这里了么"+location.getProvince()+location.getCity());
			}
		}
	}





}
