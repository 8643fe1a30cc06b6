package app.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the video id out of a YouTube address.
 */
public class YouTubeUrl {

    /**
     * Group 1 is the id: exactly eleven letters, digits, underscores or hyphens after youtu.be/,
     * v=, /embed/ or /v/.
     */
    public static final Pattern VIDEO_ID = Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/|/v/)([\\w-]{11})");

    /**
     * The id of a youtu.be, watch?v= or embed address; throws for an address without one.
     */
    public static String videoId(String url) {
        Matcher matcher = VIDEO_ID.matcher(url);
        if (!matcher.find()) {
            throw new IllegalArgumentException("No video id in " + url);
        }
        return matcher.group(1);
    }
}
