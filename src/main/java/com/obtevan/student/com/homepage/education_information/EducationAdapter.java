/*
 * Binds a list of Educationinfo items to item_education_info rows for the news list in
 * EdcaInfoActivity. setList stores the caller's list and caches its size, and getCount returns
 * that cached size, so items added to or removed from the list are seen only after setList runs
 * again. getView reuses rows through a holder, fills the time and title text, and either shows the
 * cover image through the image loader or hides the image view when the item has no cover.
 */
package com.obtevan.student.com.homepage.education_information;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevan.student.R;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.util.List;

 class EducationAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    List<Educationinfo> list;
     int length=0;
     ImageLoader mImageLoader;
     Context context;

    public EducationAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context=context;
        mImageLoader= ImageLoaderCompat.getInstance(context);
    }
    public void setList(List<Educationinfo> list){
        this.list=list;
        length=list.size();
    }
    @Override
    public int getCount() {
        return length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoldercityedcation holdercity;
        // A fresh row is inflated and its four views are looked up once, then kept in the tag so
        // that recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_education_info, null);
            holdercity = new ViewHoldercityedcation();
            holdercity.educationinfo_item_photo= (ImageView) convertView.findViewById(R.id.educationinfo_item_photo);
            holdercity.educationinfo_item_time= (TextView) convertView.findViewById(R.id.educationinfo_item_time);
            holdercity.educationinfo_item_title= (TextView) convertView.findViewById(R.id.educationinfo_item_title);
            holdercity.textContent= (TextView) convertView.findViewById(R.id.textContent);
            convertView.setTag(holdercity);
        } else {
            holdercity = (ViewHoldercityedcation) convertView.getTag();
        }
        // Clears the picture left by a recycled row so it does not show while the new cover loads
        // or when this item has none.
        holdercity.educationinfo_item_photo.setImageResource(0);
        holdercity.educationinfo_item_time.setText(list.get(position).getArtTime());
        holdercity.educationinfo_item_title.setText(list.get(position).getTitle());
        Log.d("EducationAdapter", "获取到的图片：" + list.get(position).getFurl());
        // A null cover fails the empty-string test and then the null test, so both null and empty
        // hide the image. Otherwise the cover path is appended to the image base address.
        if(!"".equals(list.get(position).getCoverPhoto())&&list.get(position).getCoverPhoto()!=null){
            holdercity.educationinfo_item_photo.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress()+list.get(position).getCoverPhoto(),holdercity.educationinfo_item_photo);
        }else{
            holdercity.educationinfo_item_photo.setVisibility(View.GONE);
        }
        holdercity.textContent.setText(list.get(position).getTitle());
        return convertView;
    }

    final class ViewHoldercityedcation {
        TextView textContent;
        ImageView educationinfo_item_photo;
        TextView educationinfo_item_time;
        TextView educationinfo_item_title;

    }
}
