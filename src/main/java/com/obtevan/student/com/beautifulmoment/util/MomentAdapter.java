/*
 * Builds the rows of a list of moments, each showing either a group of one to three images or a
 * single video thumbnail, above a year label and a check-mark icon. setData must run before the
 * list asks for rows: it fixes the row count and supplies the entries that getView reads by
 * position. getView picks the image or video layout from the entry's file type, prefixes each
 * stored path with the address from UserInformation, and loads pictures through the shared
 * ImageLoader. Tapping an image opens ImagePagerActivity at that image, and tapping the video
 * thumbnail opens VideoPlayerActivity. setIsManager switches the rows between plain icons and
 * selected or unselected icons.
 */
package com.obtevan.student.com.beautifulmoment.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevan.student.R;
import com.obtevan.student.com.activity.ImagePagerActivity;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.tools.VideoPlayerActivity;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.util.List;

/**
 * 美好时刻列表的adapter，管理模式下显示勾选框
 */
public class MomentAdapter extends BaseAdapter {
    /**
     * Holds the holder of the row most recently bound; it is meaningful only during a getView
     * call.
     */
    ViewHolder viewHolder;
    /**
     * getView writes each bound entry's checked flag back into this list.
     */
    public List<BeautifulMomentInf> momentList;
    Context context;
    /**
     * Row count is taken once in setData, so entries added to the list later are not counted until
     * setData is called again.
     */
    int len = 0;
    private boolean isManager = false;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    /**
     * The image loader and display options come from ImageLoaderCompat and are reused for every
     * row.
     */
    public MomentAdapter(Context context) {
        this.context = context;
        mImageLoader = ImageLoaderCompat.getInstance(context);
        mOptions = ImageLoaderCompat.getOptions();
    }

    public void setData(List<BeautifulMomentInf> list) {
        momentList = list;
        // A null list throws NullPointerException here.
        len = list.size();
    }

    @Override
    public int getCount() {
        // Stays 0 before setData, so no row is requested while momentList is still null.
        return len;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {//优化方案一 item重用
            // The context must be an Activity for this cast; passing parent with attachToRoot
            // false applies the layout's root params without adding the row to the list.
            convertView = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.beautiful_moment_details_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.year = (TextView) convertView.findViewById(R.id.year);
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
            viewHolder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            viewHolder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            viewHolder.image3 = (ImageView) convertView.findViewById(R.id.image3);
            viewHolder.imageCover = (ImageView) convertView.findViewById(R.id.imageCover);

            viewHolder.layout1 = (FrameLayout) convertView.findViewById(R.id.layout1);
            viewHolder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
            viewHolder.layout3 = (LinearLayout) convertView.findViewById(R.id.layout3);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);

            convertView.setTag(viewHolder);//优化方案二 复用
        } else {
            viewHolder = (ViewHolder) convertView.getTag();//优化方案二 使用
        }

        final BeautifulMomentInf beautifulMomentInf = momentList.get(position);
        final String fileType = beautifulMomentInf.getFileType();
        // Only "1" selects the image branch; any other value, null included, goes to the video
        // branch without throwing.
        if ("1".equals(fileType)) {
            viewHolder.imageCover.setVisibility(View.GONE);
            // Stored paths are joined by "&"; for example "a.jpg&b.jpg" gives two entries, each
            // then prefixed with the address.
            final String[] imagUrls = beautifulMomentInf.getImageUrl().split("&");
            for (int i = 0; i < imagUrls.length; i++) {
                imagUrls[i] = UserInformation.getInstance().getAliYAddress() + imagUrls[i];
            }
            // With four or more paths none of these branches runs, so visibility, sizes and
            // listeners stay as the recycled row last had them.
            if (imagUrls.length == 1) {
                viewHolder.layout2.setVisibility(View.GONE);
                viewHolder.layout3.setVisibility(View.GONE);

                // For a screen width of 1080, width = (int)(0.748 × 1080) = 807 and height =
                // (int)(807 × 0.6666667) = 538, a 3:2 picture.
                int width = (int) (0.748 * UserInformation.getInstance().getWidth());
                // The params class matches each image's parent: image1 takes FrameLayout params,
                // image2 and image3 take LinearLayout params.
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, (int) (width * 0.6666667f));
                viewHolder.image1.setLayoutParams(params1);

                // The listener is set again on each bind because a recycled row would otherwise
                // open the previous entry's images.
                viewHolder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBrower(0, imagUrls);
                    }
                });

                mImageLoader.displayImage(imagUrls[0], viewHolder.image1, mOptions);
            } else if (imagUrls.length == 2) {
                viewHolder.layout2.setVisibility(View.VISIBLE);
                viewHolder.layout3.setVisibility(View.GONE);

                // Half the single-image width: for 1080, (int)(0.374 × 1080) = 403 wide and
                // (int)(403 × 0.6666667) = 268 high.
                int width = (int) (0.374 * UserInformation.getInstance().getWidth());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width * 0.6666667f));
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, (int) (width * 0.6666667f));

                viewHolder.image1.setLayoutParams(params1);
                viewHolder.image2.setLayoutParams(params);

                viewHolder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBrower(0, imagUrls);
                    }
                });
                viewHolder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBrower(1, imagUrls);
                    }
                });

                mImageLoader.displayImage(imagUrls[0], viewHolder.image1, mOptions);
                mImageLoader.displayImage(imagUrls[1], viewHolder.image2, mOptions);
            } else if (imagUrls.length == 3) {
                viewHolder.layout2.setVisibility(View.VISIBLE);
                viewHolder.layout3.setVisibility(View.VISIBLE);

                int width = (int) (0.374 * UserInformation.getInstance().getWidth());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width * 0.6666667f));
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, (int) (width * 0.6666667f));

                viewHolder.image1.setLayoutParams(params1);
                viewHolder.image2.setLayoutParams(params);
                viewHolder.image3.setLayoutParams(params);

                viewHolder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBrower(0, imagUrls);
                    }
                });
                viewHolder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBrower(1, imagUrls);
                    }
                });
                viewHolder.image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBrower(2, imagUrls);
                    }
                });
                mImageLoader.displayImage(imagUrls[0], viewHolder.image1, mOptions);
                mImageLoader.displayImage(imagUrls[1], viewHolder.image2, mOptions);
                mImageLoader.displayImage(imagUrls[2], viewHolder.image3, mOptions);
            }
        } else {
            // The cover overlay shows only for videos and is hidden in the image branch.
            viewHolder.imageCover.setVisibility(View.VISIBLE);
            Log.d("MomentAdapter", "获取到的视频的url：" + beautifulMomentInf.getVideoUrl());
            viewHolder.layout2.setVisibility(View.GONE);
            viewHolder.layout3.setVisibility(View.GONE);
            // For a 1080 screen this gives 807 × (int)(807 × 0.5) = 807 × 403, a 2:1 thumbnail.
            int width = (int) (0.748 * UserInformation.getInstance().getWidth());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) (width * 0.5));
            viewHolder.image1.setLayoutParams(params);

            viewHolder.image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last four characters of the stored video path are replaced with ".mp4",
                    // so "v/clip.avi" becomes "v/clip.mp4"; a path shorter than four characters
                    // throws StringIndexOutOfBoundsException.
                    context.startActivity(new Intent(context, VideoPlayerActivity.class)
                            .putExtra("videoUrl",  UserInformation.getInstance().getAliYAddress()+beautifulMomentInf.getVideoUrl().substring(0, beautifulMomentInf.getVideoUrl().length() - 4) + ".mp4")
                    .putExtra("imageUrl",UserInformation.getInstance().getAliYAddress()+beautifulMomentInf.getImageUrl())
                    );
                }
            });

            // With an empty image path nothing is loaded, so image1 keeps whatever picture the
            // recycled row last showed.
            if (!"".equals(beautifulMomentInf.getImageUrl())) {
                mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress() + beautifulMomentInf.getImageUrl(), viewHolder.image1, mOptions);
                MyToast.myLogI("获取到的图片：" + beautifulMomentInf.getImageUrl());
            }
        }
        viewHolder.year.setText(beautifulMomentInf.getYear());

        // Outside manager mode every row that gets bound has its entry's checked flag cleared, so
        // selections are dropped as rows are redrawn.
        if (!isManager) {
            viewHolder.checkBox.setImageResource(R.mipmap.sjdian);
            momentList.get(position).setIsChecked(false);
        } else {
            // In manager mode the icon follows the entry's checked flag.
            if (beautifulMomentInf.isChecked())

                viewHolder.checkBox.setImageResource(R.mipmap.sjxuanzhong);
            else
                viewHolder.checkBox.setImageResource(R.mipmap.sjwxuanzhong);
        }
        return convertView;
    }

    /**
     * 小图浏览
     */
    private void imageBrower(int position, String[] urls) {
        // The whole URL array is passed with the tapped index, so the pager can page through all
        // of the moment's images.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Only changes the flag; rows already on screen keep their icons until the adapter is notified
     * and they are bound again.
     */
    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    public boolean isManager() {
        return isManager;
    }

    /**
     * checkBox is the only public field, so code that reads a row's tag can reach the icon from
     * outside the package.
     */
    public class ViewHolder {
        TextView year;
        public ImageView checkBox;
        LinearLayout layout;//item父容器
        ImageView image1, image2, image3;
        ImageView imageCover;//是否显示视频播放button
        FrameLayout layout1;
        LinearLayout layout2, layout3;
    }
}
