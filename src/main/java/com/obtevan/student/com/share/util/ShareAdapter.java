/*
 * Fills list rows from List<Map> data by pairing each key in from with the view id at the same
 * index in to. getView inflates or reuses a row, then bindView fills each found view according to
 * the view's type and the value's type. A GridView value goes through bindImages, which gives the
 * grid a nested ShareAdapter over its picture maps. Clicking a picture opens showPreview in
 * preLayout, clicking a share row hands its map to toShareDetail, and every image path passes
 * through toUrl first.
 */
package com.obtevan.student.com.share.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.discover.ShareDetailActivity;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.util.List;
import java.util.Map;

/**
 * 仿SimpleAdapter的通用适配器：每一行按from里的键取数据，绑定到to里同一位置的控件上。
 * TextView显示值的文字；ImageView收Integer（图片资源id，0表示清空）、String（图片地址，相对地址前加AliYAddress）
 * 或Boolean（点赞图标的状态，其他图标是否显示）；GridView收图片集合（每项是{"pubImage":地址}）。
 * 动态列表（discover_share_item）的一行点击后进入动态详情ShareDetailActivity。
 */
public class ShareAdapter extends BaseAdapter {
    Context context;
    /**
     * setmData only swaps the reference and does not notify, so the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public List<Map<String, Object>> mData;
    int resource;
    /**
     * from must hold at least as many keys as to holds ids, since getView reads from[i] for every
     * index of to.
     */
    String[] from;
    int[] to;
    /**
     * 大图预览的布局，设置后点击动态里的图片在这里显示大图，再点一下关闭
     */
    FrameLayout preLayout;

    /**
     * data is a raw List; each element must be a Map<String, Object>, or getView fails with a
     * ClassCastException.
     */
    public ShareAdapter(Context context, List data, int resource, String[] from, int[] to) {
        this.context = context;
        this.mData = data;
        this.resource = resource;
        this.from = from;
        this.to = to;
    }

    public void setmData(List data) {
        this.mData = data;
    }

    public void setPreLayout(FrameLayout preLayout) {
        this.preLayout = preLayout;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be set before data arrives and getItem
        // is never reached.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every bound view must be set on each call; this is why bindView
        // writes "" for null text and clears images for unknown values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        // final so the click listener below captures this row's map; a reused row gets a fresh
        // listener each time, so it never opens a stale item.
        final Map<String, Object> map = mData.get(position);
        for (int i = 0; i < to.length; i++) {
            View v = convertView.findViewById(to[i]);
            // An id missing from the layout is skipped, so one from/to pair can serve layouts that
            // lack some views.
            if (v != null) {
                bindView(v, map.get(from[i]));
            }
        }
        //选择老师的列表：点击时把"ischecked"写进数据，复用的行按它恢复选中框
        View checkImage = convertView.findViewById(R.id.checkImage);
        if (checkImage != null) {
            // Only an actual Boolean.TRUE checks the box; a missing, null or false value clears
            // the background with 0, which resets reused rows.
            checkImage.setBackgroundResource(Boolean.TRUE.equals(map.get("ischecked")) ? R.mipmap.check2x : 0);
        }
        //动态列表：点击一条动态进入详情，可评论和点赞
        if (resource == R.layout.discover_share_item) {
            // Only rows inflated from the share item layout get a row click from this adapter.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toShareDetail(map);
                }
            });
        }
        return convertView;
    }

    /**
     * Branches on the view's type first: Button and EditText extend TextView and take the text
     * branch, and ImageButton extends ImageView and takes the image branch.
     */
    private void bindView(View v, Object data) {
        if (v instanceof TextView) {
            ((TextView) v).setText(data == null ? "" : data.toString());
        } else if (v instanceof ImageView) {
            ImageView imageView = (ImageView) v;
            if (data instanceof Integer) {
                imageView.setImageResource((Integer) data);
            } else if (data instanceof String) {
                // The loader fetches asynchronously; toUrl makes the path absolute first.
                ImageLoaderCompat.getInstance(context).displayImage(toUrl((String) data), imageView, ImageLoaderCompat.getOptions());
            } else if (data instanceof Boolean) {
                boolean b = (Boolean) data;
                // The support icon uses the Boolean to choose between the liked and not-liked
                // drawables, and the comment icon ignores it and gets the same drawable every
                // time.
                if (v.getId() == R.id.supportImageView) {
                    //我是否点过赞
                    imageView.setImageResource(b ? R.mipmap.zan21x : R.mipmap.zan2x);
                } else if (v.getId() == R.id.commentImageView) {
                    imageView.setImageResource(R.mipmap.pinglun);
                } else {
                    // GONE frees the icon's space; a reused row hidden earlier is shown again when
                    // the value is true.
                    imageView.setVisibility(b ? View.VISIBLE : View.GONE);
                }
            } else {
                // Null or any other type clears the image, so a reused row never keeps the
                // previous item's picture.
                imageView.setImageDrawable(null);
            }
        } else if (v instanceof GridView) {
            // The value must be a List or null; any other type throws a ClassCastException here.
            bindImages((GridView) v, (List) data);
        }
    }

    /**
     * 动态的图片：一张用discover_share_image1，多张用discover_share_image，每行最多6张（同详情页）
     */
    private void bindImages(GridView gridView, final List pics) {
        // No pictures: the grid is hidden and its adapter dropped, so a reused row shows no old
        // images.
        if (pics == null || pics.size() == 0) {
            gridView.setAdapter(null);
            gridView.setVisibility(View.GONE);
            return;
        }
        gridView.setVisibility(View.VISIBLE);
        // The column count is the picture count up to 6: 4 pictures give 4 columns, and 9 give 6
        // columns over 2 rows.
        gridView.setNumColumns(pics.size() < 6 ? pics.size() : 6);
        // The nested adapter binds each map's "pubImage" to the pubImage view; its layout is never
        // the share item layout, so its cells get no detail click.
        gridView.setAdapter(new ShareAdapter(context, pics,
                pics.size() == 1 ? R.layout.discover_share_image1 : R.layout.discover_share_image,
                new String[]{"pubImage"}, new int[]{R.id.pubImage}));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each element of pics must be a Map; the preview opens only when preLayout is set
                // and the value is a String, so resource-id pictures are ignored.
                Object pic = ((Map) pics.get(position)).get("pubImage");
                if (preLayout != null && pic instanceof String) {
                    showPreview((String) pic);
                }
            }
        });
    }

    /**
     * Tapping preLayout only hides it; the ImageView stays inside it until the next preview
     * replaces it.
     */
    private void showPreview(String pic) {
        ImageView imageView = new ImageView(context);
        ImageLoaderCompat.getInstance(context).displayImage(toUrl(pic), imageView, ImageLoaderCompat.getOptions());
        // removeAllViews keeps at most one preview child however many pictures are opened.
        preLayout.removeAllViews();
        preLayout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        preLayout.setVisibility(View.VISIBLE);
        preLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preLayout.setVisibility(View.GONE);
            }
        });
    }

    private void toShareDetail(Map<String, Object> map) {
        // The row's entries are copied into a SerializableMap and put under "map" inside the
        // "bundle" extra; they are serialized with it, so each value must be Serializable.
        MyTools.SerializableMap serializableMap = new MyTools.SerializableMap();
        serializableMap.getMap().putAll(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", serializableMap);
        Intent intent = new Intent(context, ShareDetailActivity.class);
        intent.putExtra("bundle", bundle);
        // No NEW_TASK flag is added, so context needs to be an Activity for this start to succeed.
        context.startActivity(intent);
    }

    //服务器返回的是相对地址，前面加上阿里云的地址
    private String toUrl(String url) {
        // Anything starting with "http", https included, is used as is; any other path gets the
        // getAliYAddress value put in front with no separator inserted. A null path throws.
        return url.startsWith("http") ? url : UserInformation.getInstance().getAliYAddress() + url;
    }
}
