/*
 * Shows a full-screen black screen holding a centered VideoView, then opens MainActivity and
 * closes itself. Three triggers call jumpToMain: a 1 ms timer posted in onCreate, a second 1 ms
 * timer posted once the video is prepared, and video completion. The isJumped flag lets only the
 * first of them launch MainActivity.
 */
package com.example.app;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set by the first jumpToMain call; the timers post to the main looper, so checking it needs
     * no locking.
     */
    private boolean isJumped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // 创建根布局并设置为全屏黑色背景
        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(Color.BLACK);
        
        VideoView videoView = new VideoView(this);
        
        // 设置视频居中
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        videoView.setLayoutParams(params);
        videoView.setKeepScreenOn(true);
        
        rootLayout.addView(videoView);
        setContentView(rootLayout);

        // 看门狗：极短时间 (1ms) 后强制跳转
        new Handler(Looper.getMainLooper()).postDelayed(this::jumpToMain, 1);

        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(false);
            // 锁定比例
            try {
                // Any Throwable is swallowed, so playback still starts if the player rejects this
                // scaling mode.
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            } catch (Throwable ignored) {}
            
            videoView.start();
            // 再次定时保底跳转，延时 1ms
            new Handler(Looper.getMainLooper()).postDelayed(this::jumpToMain, 1);
        });

        videoView.setOnCompletionListener(mp -> jumpToMain());
    }

    private void jumpToMain() {
        // Later triggers stop here; for example, completion arriving after a timer has fired does
        // nothing.
        if (isJumped) return;
        isJumped = true;
        
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Removes the splash from the back stack, so pressing back in MainActivity does not return
        // here.
        finish();
    }
}
