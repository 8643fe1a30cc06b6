package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the values the app keeps in its default shared preferences.
 */
public class AppPreferences {

    public SharedPreferences preferences;

    public AppPreferences(Context context) {
        // The default preferences file is shared app-wide, so every instance reads the same stored
        // values.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The stored token, or "" when none is stored.
     */
    public String getToken() {
        return preferences.getString("token", "");
    }
}
