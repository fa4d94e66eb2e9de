/*
 * Fills a list of moments, each row showing the poster's avatar, name, praise count, first image
 * and a liked or not-liked icon chosen from prsStatus. Images load through the ImageLoader with
 * memory and disk caching, each path prefixed with the storage address from UserInformation.
 * Tapping a row's like area stores that row in currentPosition and posts userId and greatId to the
 * praise endpoint with this adapter as callback; doRespnse then flips that row's status and count
 * locally and redraws.
 */
package com.obtevan.student.com.discover;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevan.student.R;
import com.obtevan.student.com.notework.BeautifulClassInfo;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美丽瞬间的adapter
 */
class MyBeautifulMomentAdapter extends BaseAdapter implements NoteVolley.willdo {

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    List<BeautifulClassInfo> list;
    RelativeLayout.LayoutParams layoutParams;
    private String applyPraiseUrl= UserInformation.getInstance().getIp()+"/moment/applypraise.do";
    /**
     * Mirrors list.size() as of the last setList call and is what getCount reports, so the list
     * shows no rows until setList runs.
     */
    int length=0;
public MyBeautifulMomentAdapter(Context context) {
        super();
        this.context = context;
        mImageLoader = ImageLoaderCompat.getInstance(context);
        // RGB_565 drops the alpha channel, using two bytes per pixel instead of four.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<BeautifulClassInfo> list) {
        this.list = list;
        length=list.size();
    }

    @Override
    public int getCount() {
        return length;
    }

    /**
     * Returns the position itself, not the BeautifulClassInfo at it.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Shared across getView calls; each call reassigns it before use, either freshly built or
     * taken from the recycled row's tag.
     */
    ViewHolder viewHolder=null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only for a new row; recycled rows carry their holder in the
        // tag, so every field is rewritten below for the current item.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.beautiful_moment_item,parent,false);
            viewHolder.imageView= (ImageView) convertView.findViewById(R.id.imageView_buaifua);
            viewHolder.name_beautifui= (TextView) convertView.findViewById(R.id.name_beautifui);
            viewHolder.head= (RoundedImageView) convertView.findViewById(R.id.head);
            viewHolder.likeNum= (TextView) convertView.findViewById(R.id.likeNum);
            viewHolder.imageLike= (ImageView) convertView.findViewById(R.id.imageLike);
            viewHolder.layout_like= (FrameLayout) convertView.findViewById(R.id.layout_like);
            viewHolder.layout_nickname= (LinearLayout) convertView.findViewById(R.id.layout_nickname);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        layoutParams=
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ABOVE,R.id.layout_like);
        layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.layout_nickname);
        final BeautifulClassInfo beautifulClassInfo=list.get(position);
        mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress()+beautifulClassInfo.getHeadPic(),viewHolder.head, mOptions);
        viewHolder.name_beautifui.setText(beautifulClassInfo.getName());
        viewHolder.likeNum.setText(beautifulClassInfo.getPraiseNum());
        // The image field may join several paths with &; only the first is shown, so a.jpg&b.jpg
        // shows a.jpg, and a value without & is used whole.
        String[] strs = beautifulClassInfo.getImageUrl().split("&");
        mImageLoader.displayImage(UserInformation.getInstance().getAliYAddress()+strs[0],viewHolder.imageView, mOptions);
        Log.d("MyBeautifulMomentAdapte","获取到的图片信息"+strs[0]);
        // Status 1 shows the liked icon; any other value, including 2 and 3, shows the not-liked
        // one.
        if("1".equals(beautifulClassInfo.getPrsStatus())){


            viewHolder.imageLike.setImageResource(R.mipmap.sjzan);
        }else{

            viewHolder.imageLike.setImageResource(R.mipmap.sjwzan);
        }
        //点赞点击事件
        viewHolder.layout_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("userId",UserInformation.getInstance().getUserId());
                map.put("greatId",beautifulClassInfo.getGreatId());
                // Only the latest tapped position is kept, and doRespnse applies each reply to
                // that row.
                currentPosition=position;

                Log.d("MyBeautifulMomentAdapte","点赞状态"+beautifulClassInfo.getPrsStatus());
                // Status 3 is refused locally with a toast and sends nothing; any other status
                // posts the praise request with request code 0.
                if(!"3".equals(beautifulClassInfo.getPrsStatus()))
                {
                    NoteVolley.postnum(applyPraiseUrl,MyBeautifulMomentAdapter.this,
                            context,
                            map,
                            0);
                }else{
                    Toast.makeText(context, "你不能给自己点赞", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }


    private void createRequestMap(int requestCode) {

    }

    class ViewHolder {
        RoundedImageView head;
        TextView name_beautifui;
        ImageView imageLike;
        FrameLayout layout_like;
        ImageView imageView;
        TextView likeNum;
        LinearLayout layout_nickname;

    }

    int currentPosition=0;




    @Override
    public void doRespnse(String response, int requestCode) {
        // Ignores the response body and request code. Status 1 becomes 2 with the count lowered by
        // one; status 2 or any other value becomes 1 with the count raised. Example: status 2 with
        // praiseNum 7 becomes status 1 with 8.
        int num = Integer.parseInt(list.get(currentPosition).getPraiseNum());

        if("1".equals(list.get(currentPosition).getPrsStatus())){
            list.get(currentPosition).setPrsStatus("2");
            list.get(currentPosition).setPraiseNum((num-1)+"");
        }else if("2".equals(list.get(currentPosition).getPrsStatus())){
            list.get(currentPosition).setPrsStatus("1");
            list.get(currentPosition).setPraiseNum((num+1)+"");
        }else{
            list.get(currentPosition).setPrsStatus("1");
            list.get(currentPosition).setPraiseNum((num+1)+"");
        }

        // Redraws so getView reads the updated icon state and count.
        notifyDataSetChanged();
    }
}
