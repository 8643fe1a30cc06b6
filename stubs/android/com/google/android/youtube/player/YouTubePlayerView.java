// Stand-in for the YouTube Android player's YouTubePlayerView: instead of playing, the view shows
// the id of the loaded video in a TextView child.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView videoIdView;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoIdView = new TextView(context);
        addView(videoIdView);
    }

    // Succeeds, never restored, for a non-empty key; fails with INVALID_API_KEY otherwise.
    @Override
    public void initialize(String apiKey, YouTubePlayer.OnInitializedListener listener) {
        if (apiKey == null || apiKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INVALID_API_KEY);
        } else {
            // Calls back at once; the real view calls back asynchronously.
            listener.onInitializationSuccess(this, videoIdView::setText, false);
        }
    }
}
