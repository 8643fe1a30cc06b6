// Stand-in for the YouTube Android player's YouTubePlayer and its initialization callbacks.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * The real player has many more playback methods.
     */
    void loadVideo(String videoId);

    interface Provider {

        void initialize(String apiKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
