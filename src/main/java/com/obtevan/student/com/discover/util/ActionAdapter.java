/*
 * Binds a list of ActionInfo objects to rows of R.layout.action_item, reusing inflated rows
 * through a ViewHoldercity stored as each row's tag. setListData must be called before the list
 * shows, because getView reads that list and getCount returns the size captured there.
 */
package com.obtevan.student.com.discover.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevan.student.R;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.util.List;

public class ActionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    List<ActionInfo> list;
    /**
     * Cached size from setListData. It stays 0 until that call, so the list asks for no rows while
     * list is null.
     */
    int length = 0;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public ActionAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoaderCompat.getInstance(context);
        mOptions = ImageLoaderCompat.getOptions();
    }

    /**
     * Keeps the caller's list itself and records its size at this moment. Later changes to the
     * list need another call before getCount follows them.
     */
    public void setListData(List<ActionInfo> mList) {
        this.list = mList;
        length = mList.size();
    }

    @Override
    public int getCount() {
        return length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the ActionInfo, so callers look the item up in their
        // own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoldercity holdercity;
        if (convertView == null) {
            // Inflating with a null parent means the layout params on the root of action_item are
            // not applied.
            convertView = mInflater.inflate(R.layout.action_item, null);
            holdercity = new ViewHoldercity();
            holdercity.action_huodongtu = (ImageView) convertView.findViewById(R.id.action_huodongtu);
            holdercity.action_injingdu_back_wenzi = (TextView) convertView
                    .findViewById(R.id.action_injingdu_back_wenzi);
            holdercity.action_time = (TextView) convertView.findViewById(R.id.action_time);
            holdercity.wenzi = (TextView) convertView.findViewById(R.id.wenzi);
            convertView.setTag(holdercity);
        } else {
            holdercity = (ViewHoldercity) convertView.getTag();
        }
        // The image view is shown only when the item has an art URL, but the image loaded into it
        // is the cover photo.
        if (list.get(position).getArtUrl() != null) {
            holdercity.action_huodongtu.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(list.get(position).getCoverPhoto(), holdercity.action_huodongtu);
        } else {
            holdercity.action_huodongtu.setVisibility(View.GONE);
        }
        // Status "3" shows the ended label, "2" the in-progress label, and any other value,
        // including null, the not-started label. The ended and not-started labels share one
        // background.
        if ("3".equals(list.get(position).getArtStatus())) {
            holdercity.action_injingdu_back_wenzi.setBackgroundResource(R.mipmap.huodongdengdai);
            holdercity.action_injingdu_back_wenzi.setText("活动已结束");
        } else if ("2".equals(list.get(position).getArtStatus())) {
            holdercity.action_injingdu_back_wenzi.setBackgroundResource(R.mipmap.huodongjinxing);
            holdercity.action_injingdu_back_wenzi.setText("活动进行中");
        } else {
            holdercity.action_injingdu_back_wenzi.setBackgroundResource(R.mipmap.huodongdengdai);
            holdercity.action_injingdu_back_wenzi.setText("活动未开启");
        }
        holdercity.wenzi.setText(list.get(position).getTitle());
        holdercity.action_time.setText(list.get(position).getArtTime());

        return convertView;
    }

    class ViewHoldercity {
        ImageView action_huodongtu;
        TextView action_injingdu_back_wenzi;
        TextView action_time;
        TextView wenzi;
    }

}
