/*
 * Binds a list of ChatMsgEntity to rows of two view types, so the ListView recycles a left row
 * only into a left row and a right row only into a right row. Each row caches its child views in a
 * ViewHolder. getView resets every view it may have set earlier, because a recycled row still
 * carries the last message's content. Voice playback uses one MediaPlayer shared by all rows:
 * starting a new clip releases the previous one.
 */
package com.obtevan.student.com.messageUi;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.activity.AritrationDetailsActivity;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.io.IOException;
import java.util.List;

/**
 * 老师和学生的聊天记录：老师的消息在左边，学生的在右边。文字直接显示，图片加载出来，
 * 语音显示"[语音]"，点击播放。图片和语音的地址是相对地址，前面加上AliYAddress。
 */
public class ChatMsgViewAdapter extends BaseAdapter {

    static final int IMVT_COM_MSG = 0;//老师一方
    static final int IMVT_TO_MSG = 1;//学生一方

    /**
     * Held by reference, so later changes the caller makes to the list are what getCount and
     * getView see.
     */
    private List<ChatMsgEntity> coll;
    private Context ctx;
    private LayoutInflater mInflater;
    /**
     * The single player in use, or null when nothing has played yet or after it has been released.
     * It is shared by every row.
     */
    MediaPlayer mediaPlayer;

    public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> coll) {
        ctx = context;
        this.coll = coll;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return coll.size();
    }

    public Object getItem(int position) {
        return coll.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Must agree with the layout chosen in getView: a true msgType inflates the left layout and
     * gets type 0.
     */
    public int getItemViewType(int position) {
        return coll.get(position).getMsgType() ? IMVT_COM_MSG : IMVT_TO_MSG;
    }

    /**
     * Two types keep left and right rows in separate recycling pools. getView relies on this when
     * it reuses convertView without checking which layout it came from.
     */
    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatMsgEntity entity = coll.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            if (entity.getMsgType()) {
                // Inflating with a null parent means the root layout params written in the XML are
                // not applied.
                convertView = mInflater.inflate(R.layout.chatting_item_msg_left, null);
            } else {
                convertView = mInflater.inflate(R.layout.chatting_item_msg_right, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_userhead);
            viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.iv_chatimage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvSendTime.setText(entity.getDate());
        viewHolder.tvUserName.setText(entity.getName());
        ImageLoaderCompat.getInstance(ctx).displayImage(entity.getHeard(), viewHolder.ivHead, ImageLoaderCompat.getOptions());
        // Image messages hide the text view and load the picture. Every other type, including an
        // unknown or null type, goes to the text branch.
        if (AritrationDetailsActivity.TYPETWO.equals(entity.getType())) {
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.ivImage.setVisibility(View.VISIBLE);
            ImageLoaderCompat.getInstance(ctx).displayImage(toUrl(entity.getMessage()), viewHolder.ivImage, ImageLoaderCompat.getOptions());
        } else {
            viewHolder.ivImage.setVisibility(View.GONE);
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            // Voice messages show a placeholder label and play on tap. The listener captures this
            // row's entity, so it is replaced each time the row is rebound.
            if (AritrationDetailsActivity.TYPETHREE.equals(entity.getType())) {
                viewHolder.tvContent.setText("[语音]");
                viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVoice(toUrl(entity.getMessage()));
                    }
                });
            } else {
                viewHolder.tvContent.setText(entity.getMessage());
                // Clearing the listener stops a recycled voice row from still playing the old clip
                // once it shows a text message.
                viewHolder.tvContent.setOnClickListener(null);
            }
        }
        return convertView;
    }

    /**
     * 播放一条语音，正在播放的先停掉
     */
    private void playVoice(String url) {
        // Releasing first stops any clip still playing, so at most one clip plays at a time.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            // setDataSource can throw an IOException, which is caught below. In that case the new
            // player stays in mediaPlayer, unprepared, until the next playVoice or releasePlayer
            // frees it.
            mediaPlayer.setDataSource(ctx, Uri.parse(url));
            // prepareAsync returns at once, and playback starts in this listener once the source
            // is ready, so the UI thread does not block.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // The field is cleared only if it still points at this player. If another clip
                    // has started since, the field holds the newer player and must stay.
                    if (mediaPlayer == mp) {
                        mediaPlayer = null;
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 聊天界面关闭时调用：停掉并释放正在播放的语音
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Values already starting with "http" are used as they are. Anything else is treated as
     * relative and prefixed with getAliYAddress(); for example, "a/b.amr" becomes that address
     * followed by "a/b.amr".
     */
    private String toUrl(String url) {
        return url.startsWith("http") ? url : UserInformation.getInstance().getAliYAddress() + url;
    }

    static class ViewHolder {
        TextView tvSendTime;
        TextView tvUserName;
        TextView tvContent;
        ImageView ivHead;
        ImageView ivImage;
    }
}
