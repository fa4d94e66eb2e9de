/*
 * Builds leaderboard rows from a list of MyRankInf, where a row's position in the list is its
 * rank. The first three rows get place images and a red score; later rows get a generic image, a
 * visible rank number and black score text. The context passed in must be an Activity, because
 * getView casts it to get a layout inflater. setList must run before the list shows, since
 * getCount returns the size recorded there. Head images are loaded through the ImageLoader from
 * UserInformation's base address plus each row's MHEAD.
 */
package com.obtevan.student.com.discover.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevan.student.R;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.util.List;

public class RankAdapter extends BaseAdapter {

    List<MyRankInf> list;
    /**
     * Size captured by setList. It stays 0 until that call, so no rows are requested while list is
     * null.
     */
    int length = 0;
    Context context;
    ImageLoader mImageLoader;
    DisplayImageOptions mOptions;

    public RankAdapter(Context context) {
        this.context = context;
        mImageLoader = ImageLoaderCompat.getInstance(context);
    }

    /**
     * Keeps the caller's list and its size at this moment. Later changes to the list need another
     * setList call before getCount follows them.
     */
    public void setList(List<MyRankInf> list) {
        this.list = list;
        length = list.size();
    }

    @Override
    public int getCount() {
        return length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the MyRankInf.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Casts context to Activity, so an adapter built with a non-Activity context throws
            // ClassCastException here.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.ranking_item, null, false);
            viewHolder.iv_rank_ranking_item = (ImageView) convertView.findViewById(R.id.iv_rank_ranking_item);
            viewHolder.tv_rank_ranking_item = (TextView) convertView.findViewById(R.id.tv_rank_ranking_item);
            viewHolder.iv_headicon_ranking_item = (RoundedImageView) convertView.findViewById(R.id.iv_headicon_ranking_item);
            viewHolder.tv_nickname_ranging_item = (TextView) convertView.findViewById(R.id.tv_nickname_ranging_item);
            viewHolder.iv_dengji_ranking_item = (ImageView) convertView.findViewById(R.id.iv_dengji_ranking_item);
            viewHolder.tv_paiming_ranking_item = (TextView) convertView.findViewById(R.id.tv_paiming_ranking_item);
            //显示等级
            viewHolder.textLevel = (TextView) convertView.findViewById(R.id.textLevel);
            viewHolder.layoutSex = (LinearLayout) convertView.findViewById(R.id.layoutSex);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Positions 0, 1 and 2 map to the first, second and third place images. A row at position
        // 4 gets the generic image and the text "5".
        if (position == 0) {
            viewHolder.iv_rank_ranking_item.setBackgroundResource(R.mipmap.diyi);
        } else if (position == 1) {
            viewHolder.iv_rank_ranking_item.setBackgroundResource(R.mipmap.dier);
        } else if (position == 2) {
            viewHolder.iv_rank_ranking_item.setBackgroundResource(R.mipmap.disan);
        } else {
            viewHolder.iv_rank_ranking_item.setBackgroundResource(R.mipmap.qita);
            viewHolder.tv_rank_ranking_item.setText((position + 1) + "");
        }
        // Colour and visibility are set on every bind, not only at inflation, because recycled
        // rows move between the top three and the rest. A row first used at position 5 and reused
        // at position 1 must hide its number again.
        if (position < 3) {
            //前三名， 隐藏数字标识图片 ，展示系统皇冠。
            viewHolder.tv_paiming_ranking_item.setTextColor(viewHolder.tv_paiming_ranking_item.getResources().getColor(R.color.btn_red));
            viewHolder.tv_rank_ranking_item.setVisibility(View.GONE);
        } else {
            viewHolder.tv_paiming_ranking_item.setTextColor(viewHolder.tv_paiming_ranking_item.getResources().getColor(R.color.text_black));
            viewHolder.tv_rank_ranking_item.setVisibility(View.VISIBLE);
        }

        String mheadURl = list.get(position).getMHEAD();

        // 头像
        mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress() +
                        list.get(position).getMHEAD()
                , viewHolder.iv_headicon_ranking_item);

        viewHolder.tv_nickname_ranging_item.setText(list.get(position).getMNAME()); //昵称

        // 积分
        viewHolder.tv_paiming_ranking_item.setText(list.get(position).getTOTAL() + "");

        // 性别,对应不同图标
        //系统默认红蓝两种背景色
        if ("男性".equals(list.get(position).getSEX())) {
            // Only the exact string "男性" selects the blue background and its icon. Every other
            // value, including null, falls to the pink background and the other icon.
            viewHolder.iv_dengji_ranking_item.setImageResource(R.mipmap.darenbangnan);
            viewHolder.layoutSex.setBackgroundColor(Color.rgb(92, 229, 244));
        } else {
            viewHolder.layoutSex.setBackgroundColor(Color.rgb(254, 187, 187));
            viewHolder.iv_dengji_ranking_item.setImageResource(R.mipmap.darenbangmm);
        }

        // 等级显示
        viewHolder.textLevel.setText(list.get(position).getFUNDESC());
        // The level background is the same fixed colour on every row, whatever FUNDESC contains.
        viewHolder.textLevel.setBackgroundColor(Color.rgb(188, 176, 225));

        return convertView;
    }

    /**
     * Holds the looked-up child views, stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        ImageView iv_rank_ranking_item; // 排名图标
        TextView tv_rank_ranking_item; // 数字排名
        RoundedImageView iv_headicon_ranking_item; // 头像
        TextView tv_nickname_ranging_item; // 名字
        ImageView iv_dengji_ranking_item; // 性别图标
        TextView tv_paiming_ranking_item; // 积分
        /**
         * Shows FUNDESC from the row's MyRankInf.
         */
        TextView textLevel;
        /**
         * Container whose background colour getView switches according to SEX.
         */
        LinearLayout layoutSex;
    }

}
