/*
 * Plays one YouTube video through the YouTube Android Player API in a window sized like a dialog.
 * The video code comes from the YOUTUBE_VIDEO_CODE extra; once the player view finishes
 * initializing, the video is loaded and a "Video Played" event is logged with that code. Tapping
 * the surrounding area closes the activity.
 */
package com.bririren.consumer.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bririren.consumer.R;
import com.bririren.consumer.analytics.FacebookEventLogger;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Utility;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeActivityDialog extends YouTubeBaseActivity {

    private YouTubePlayerView youTubePlayerView;
    private RelativeLayout unusedSpace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_embeded_diaog);
        // Declared final so the anonymous listener can capture it; it is null if the extra is
        // absent.
        final String youtubeVideoCode = getIntent().getStringExtra("YOUTUBE_VIDEO_CODE");

        // Sizing runs after setContentView so the window's decor view is available.
        setViewAsDialog();
        initView();

        YouTubePlayer.OnInitializedListener onInitializedListener = new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.loadVideo(youtubeVideoCode);
                FacebookEventLogger.getInstance(getApplicationContext()).sendEvent("Video Played", youtubeVideoCode);

            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        };
        // The API key is built by concatenating two string resources.
        youTubePlayerView.initialize(getResources().getString(R.string.youtube_api_key1)
                .concat(getResources().getString(R.string.youtube_api_key2)) , onInitializedListener);
        unusedSpace.setOnClickListener(view-> this.finish());
    }

    private void initView() {
        youTubePlayerView = findViewById(R.id.youtube_player);
        unusedSpace = findViewById(R.id.unused_space);
    }

    private void setViewAsDialog(){
        // make view as dialog
        Window window = this.getWindow();
        // On non-tablet layouts the window takes 90% of the visible frame, e.g. a 1080x1920 frame
        // gives 972x1728; tablets wrap the content instead.
        if(!Utility.ifItsTabLayout(this)){
            Rect displayRect = new Rect();
            View view = window.getDecorView();
            view.getWindowVisibleDisplayFrame(displayRect);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (displayRect.width() *.9f);
            lp.height = (int) (displayRect.height() * 0.9f);
            window.setAttributes(lp);
        }else{
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity on every resume.
        ApplicationClass.getInstance().setCurrentActivity(this);
    }
}
