/*
 * Discover tab fragment with six tappable LinearLayout entries, each of which opens a different
 * discover activity. onCreateView inflates the layout, looks up each entry and registers the
 * fragment itself as the click listener, so every tap reaches onClick, which dispatches on the
 * view id. Each case needs a logged-in user: when UserInformation has no user id,
 * MyTools.doIfNotLogin is called with the host activity and no screen opens.
 */
package com.obtevan.student.com.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obtevan.student.R;
import com.obtevan.student.com.discover.ActionActivity;
import com.obtevan.student.com.discover.BuautifulMomentActivity;
import com.obtevan.student.com.discover.DiscoverFriendsCircleMomentsActivity;
import com.obtevan.student.com.discover.DiscoverMomentsActivity;
import com.obtevan.student.com.discover.DiscoverRankingActivity;
import com.obtevan.student.com.discover.NearPeopleActivity;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;

public class DiscoverFragmentNew extends Fragment implements View.OnClickListener{
    private View view;
    /**
     * These point into the view inflated by the latest onCreateView call and are reassigned
     * whenever the view is recreated.
     */
    LinearLayout layout_zhiyuantianbao_fragment_manager,layout_zongcaifating_fragment_manager,layout_jiaoyuzhiyin_fragment_manager,layout_chengjiguanli_fragment_manager,layout_action_jingru,module_people;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        view=inflater.inflate(R.layout.fragment_discover_new, container, false);
        module_people=(LinearLayout)view.findViewById(R.id.module_people);
        module_people.setOnClickListener(this);
        layout_action_jingru=(LinearLayout)view.findViewById(R.id.layout_action_jingru);
        layout_action_jingru.setOnClickListener(this);
        layout_zhiyuantianbao_fragment_manager=(LinearLayout)view.findViewById(R.id.layout_zhiyuantianbao_fragment_manager);
        layout_zhiyuantianbao_fragment_manager.setOnClickListener(this);
        layout_zongcaifating_fragment_manager=(LinearLayout)view.findViewById(R.id.layout_zongcaifating_fragment_manager);
        layout_zongcaifating_fragment_manager.setOnClickListener(this);
        layout_jiaoyuzhiyin_fragment_manager=(LinearLayout)view.findViewById(R.id.layout_jiaoyuzhiyin_fragment_manager);
        layout_jiaoyuzhiyin_fragment_manager.setOnClickListener(this);
        layout_chengjiguanli_fragment_manager=(LinearLayout)view.findViewById(R.id.layout_chengjiguanli_fragment_manager);
        layout_chengjiguanli_fragment_manager.setOnClickListener(this);
        return view;
    }

    /**
     * Maps id to screen: chengjiguanli to DiscoverFriendsCircleMomentsActivity, zhiyuantianbao to
     * DiscoverMomentsActivity, jiaoyuzhiyin to BuautifulMomentActivity, module_people to
     * DiscoverRankingActivity, action_jingru to ActionActivity, and zongcaifating to
     * NearPeopleActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_chengjiguanli_fragment_manager:
                // The break inside the if exits the whole switch, so a tap without a logged-in
                // user never reaches startActivity; every case repeats this same guard.
                if (UserInformation.getInstance().getUserId() == null) {
                    MyTools.doIfNotLogin(getActivity());
                    break;
                }
                startActivity(new Intent().setClass(getActivity(), DiscoverFriendsCircleMomentsActivity.class));
                break;
            case R.id.layout_zhiyuantianbao_fragment_manager:
                if (UserInformation.getInstance().getUserId()==null) {
                    MyTools.doIfNotLogin(getActivity());
                    break;
                }
                startActivity(new Intent().setClass(getActivity(), DiscoverMomentsActivity.class));
                break;
            case R.id.layout_jiaoyuzhiyin_fragment_manager:
                if (UserInformation.getInstance().getUserId() == null) {
                    MyTools.doIfNotLogin(getActivity());
                    break;
                }
                startActivity(new Intent().setClass(getActivity(), BuautifulMomentActivity.class));
                break;
            case R.id.module_people:
                if (UserInformation.getInstance().getUserId() == null) {
                    MyTools.doIfNotLogin(getActivity());
                    break;
                }
                startActivity(new Intent().setClass(getActivity(), DiscoverRankingActivity.class));
                break;
            case R.id.layout_action_jingru:
                if (UserInformation.getInstance().getUserId() == null) {
                    MyTools.doIfNotLogin(getActivity());
                    break;
                }
                startActivity(new Intent().setClass(getActivity(), ActionActivity.class));
                break;
            case R.id.layout_zongcaifating_fragment_manager:
                if (UserInformation.getInstance().getUserId() == null) {
                    MyTools.doIfNotLogin(getActivity());
                    break;
                }
                startActivity(new Intent().setClass(getActivity(), NearPeopleActivity.class));
                break;
            // Any other id is ignored; only the six entries wired in onCreateView are expected to
            // reach here.
            default:
                break;
        }
    }
}
