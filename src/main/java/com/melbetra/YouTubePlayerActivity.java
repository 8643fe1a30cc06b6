/*
 * Plays one YouTube video in a YouTubePlayerView. onCreate reads the API key from the app's
 * manifest meta-data, works out the video id from the intent and starts player initialization;
 * onInitializationSuccess then loads that stored id into the player.
 */
package com.melbetra;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.helper.YouTubeUrl;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * This class plays the video through URL
 */

public class YouTubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    public String videoId;
    /**
     * Reads the API key and the video id, then initializes the player view
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playerview_demo);
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_view);
        String apiKey = "";
        try {
            // GET_META_DATA is needed for metaData to be filled in on the returned
            // ApplicationInfo.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            apiKey = bundle.getString("com.melbetra.YouTubePlayerActivity.ApiKey");
            // A missing key entry throws here, so the activity stops starting before the player is
            // touched.
            if(apiKey == null){
                throw new NullPointerException("Google API key must not be null. Set your api key as meta data in AndroidManifest.xml file.");
            }
            // A video_url extra takes precedence: YouTubeUrl.videoId parses the id from it, and a
            // parsing exception is only logged, falling back to the video_id extra below.
            String url = getIntent().getStringExtra("video_url");
            if (url != null) {
                try {
                    videoId = YouTubeUrl.videoId(url);
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.e("YouTubePlayerView", "" + e.getMessage());
                    }
                }
            }
            if (videoId == null) {
                videoId = getIntent().getStringExtra("video_id");
            }

            // Throwing here means initialize is only reached with a video id ready for
            // onInitializationSuccess.
            if(videoId == null){
                throw new NullPointerException("Video ID must not be null");
            }

            youTubePlayerView.initialize(apiKey, this);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the exception is only printed and the player is not
            // initialized.
            e.printStackTrace();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // videoId is passed to the player only when wasRestored is false.
        if(!wasRestored){
            youTubePlayer.loadVideo(videoId);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
