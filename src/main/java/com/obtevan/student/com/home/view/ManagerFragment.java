/*
 * Hosts a chat conversation list inside its own layout. Inflating the view binds
 * ChattingCustomAdviceSample to the chatting-fragment UI pointcut. Each resume checks the shared
 * UserInformation flag. If it equals "yes", the kit's conversation fragment is added to the
 * will_replace_messa container; otherwise a toast is shown.
 */
package com.obtevan.student.com.home.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.obtevan.student.R;
import com.obtevan.student.com.notework.ChattingCustomAdviceSample;
import com.obtevan.student.com.tools.UserInformation;

public class ManagerFragment extends Fragment implements View.OnClickListener {

	
	View view = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return this.getView(inflater, R.layout.fragment_manager, container, false);
	}

	private View getView(LayoutInflater inflater, int resId,
			ViewGroup container, boolean flag)
	{
		view = inflater.inflate(resId, container, flag);

		AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingCustomAdviceSample.class);

		return view;
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		}
	}
	
	
	@Override
	public void onResume() {
	
		super.onResume();
		
		loginAndStrat();
		
	}

	private void loginAndStrat()
	{
		// The null check comes first so equals is never called on null; any value other than "yes"
		// takes the toast branch.
		if (UserInformation.getInstance().getAlbcLogo()!=null&&UserInformation.getInstance().getAlbcLogo().equals("yes"))
		{
			System.out.println("执行了打开消息列表的方法");
			Fragment fragment  = UserInformation.getInstance().getYwimKit().getConversationFragment();
			FragmentManager fragmentManager = this.getFragmentManager();
			// The id lookup stops a second copy from being added on later resumes; once a fragment
			// occupies the container, later resumes add nothing.
			if (fragmentManager.findFragmentById(R.id.will_replace_messa) == null) {
				FragmentTransaction tr = fragmentManager.beginTransaction();
				tr.add(R.id.will_replace_messa,fragment); // 将fragment加入到Activity中指定的容器中
				tr.commit();
			}
		}else {
			Toast.makeText(this.getActivity(), "请确定你已经成功登录聊天账号", Toast.LENGTH_SHORT).show();
		}
	}
}
