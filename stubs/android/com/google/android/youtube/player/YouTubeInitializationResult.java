// Stand-in for the YouTube Android player's initialization outcome.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    /**
     * The real enum has many more failure values.
     */
    INVALID_API_KEY
}
