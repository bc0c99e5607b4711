/*
 * Plays one video from the server and shows its cover image until the player is ready. onCreate
 * registers the screen with App, binds the views and calls init(). init() reads the extras, loads
 * the cover with Glide, attaches a MediaController and starts streaming the file. onPause pauses
 * playback and onDestroy stops it.
 */
package com.eldaria.recoverycenter.clas;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.recoverycenter.App;
import com.eldaria.recoverycenter.R;

/**
 * Plays a class video. Extras from ActivityClsDetail: "file" (v_file, a path on the server),
 * "logo" (v_photo, shown until the video is ready) and "title".
 */
public class ActivityPlay extends Activity {

    ImageView ivBack;
    TextView tvTitle;
    VideoView videoView;
    ImageView ivLogo;

    Context mContext;
    String file, logo, title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // After this call the screen registers itself in App's list, so exitApplication can finish
        // it; App removes it again on destroy.
        super.onCreate(savedInstanceState);
        ((App) getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_play);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        videoView = findViewById(R.id.videoView);
        ivLogo = findViewById(R.id.iv_logo);
        init();
    }

    void init() {
        file = getIntent().getStringExtra("file");
        logo = getIntent().getStringExtra("logo");
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title == null ? "" : title);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The cover is requested before the file check, so it still shows when there is no video
        // to play.
        Glide.with(mContext)
                .load("http://recovery.example/" + logo)
                .apply(new RequestOptions().placeholder(R.drawable.no_pic_cls))
                .into(ivLogo);
        // A null or empty file ends setup here and leaves the VideoView without a source.
        if (file == null || file.length() < 1) {
            Mytoast.show(mContext, "视频地址有误");
            return;
        }
        MediaController mediaController = new MediaController(mContext);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The cover stays visible while the player prepares and is removed from the layout once
        // preparation finishes.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ivLogo.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("ERR", "play " + what + " " + extra);
                Mytoast.show(mContext, "视频播放失败");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not call a completion listener.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse("http://recovery.example/" + file));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a video that is currently playing is paused.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // stopPlayback releases the underlying MediaPlayer, so playback cannot continue after
            // the screen is gone.
            videoView.stopPlayback();
        }
    }
}
