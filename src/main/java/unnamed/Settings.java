package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's preferences and account, kept in SharedPreferences: load at start, apply on exit.
 */
public class Settings {

    public static String userName = "";
    public static String password = "";
    public static boolean savePassword;
    public static byte serverIndex;

    private static SharedPreferences preferences() {
        return AppContext.getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void load() {
        SharedPreferences prefs = preferences();
        userName = prefs.getString("userName", "");
        savePassword = prefs.getBoolean("savePassword", false);
        password = savePassword ? prefs.getString("password", "") : "";
        serverIndex = (byte) prefs.getInt("serverIndex", 0);
    }

    public static void apply() {
        preferences().edit()
                .putString("userName", userName)
                .putString("password", savePassword ? password : "")
                .putBoolean("savePassword", savePassword)
                .putInt("serverIndex", serverIndex)
                .apply();
    }
}
