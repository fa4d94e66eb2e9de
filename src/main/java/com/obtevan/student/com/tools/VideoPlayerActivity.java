/*
 * Builds a screen from two Intent extras: a cover picture and a video address. The video plays
 * automatically once it is prepared, and the cover is hidden at that moment. A playback error
 * shows a centred toast and leaves the cover in place. Closing the screen stops playback.
 */
package com.obtevan.student.com.tools;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obtevan.student.R;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

/**
 * Plays the moment video "videoUrl". The cover "imageUrl" lies over the video until it is ready and
 * starts playing.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    VideoView videoView;
    ImageView imageCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        ImageButton imagebtn_exit = (ImageButton) findViewById(R.id.imagebtn_exit);
        imagebtn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageCover = (ImageView) findViewById(R.id.imageCover);
        // The cover is loaded asynchronously through the shared loader while the video prepares.
        ImageLoaderCompat.getInstance(this).displayImage(getIntent().getStringExtra("imageUrl"), imageCover, ImageLoaderCompat.getOptions());

        videoView = (VideoView) findViewById(R.id.videoView);
        // MediaController gives the video view play, pause and a seek bar when the user touches
        // it.
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //开始播放后隐藏封面
                imageCover.setVisibility(View.GONE);
                // start is called only here, after preparation, so playback never begins before
                // the stream is ready.
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MyToast.centerToast(VideoPlayerActivity.this, "视频加载失败");
                // Returning true marks the error handled, so VideoView shows no error dialog of
                // its own and no completion callback follows.
                return true;
            }
        });
        // The URI is set last, after both listeners exist, so preparation and errors always reach
        // them; a missing videoUrl extra makes Uri.parse throw.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback releases the media player, so sound does not go on after the screen closes.
        videoView.stopPlayback();
    }
}
