package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's preferences and account, kept in SharedPreferences: load at start, apply on exit.
 * options[k + 1] holds the choice of GameUiStrings.optionNames[k]; values holds the network
 * settings (values[0] the connection, then the rows of netOptionNames); settings holds the HUD
 * layout ([0] the shortcut bank, [4] the shortcut column).
 */
public class Settings {

    public static String userName = "";
    public static String password = "";
    public static boolean savePassword;
    public static byte serverIndex;
    public static String lastRoleName = "";
    /** The server last picked on the server list page. */
    public static String pickedServer = "";
    public static String lastServer = "";
    /** The number of roles of the account, as the last role list gave it. */
    public static byte roleCount;
    public static int serverId;
    public static byte[] options = new byte[23];
    public static byte[] values = new byte[5];
    public static byte[] settings = new byte[8];
    public static int dataIndex;
    public static byte clientMode;
    public static byte clientSubMode;
    public static byte resumeType;
    public static int resumeId;
    public static long sentBytes;
    public static long receivedBytes;
    public static long totalSentBytes;
    public static long totalReceivedBytes;
    /** No settings were saved yet: the game runs for the first time and tests its connection. */
    public static boolean firstRun;

    private static SharedPreferences preferences() {
        return AppContext.getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void load() {
        SharedPreferences prefs = preferences();
        firstRun = !prefs.contains("values");
        userName = prefs.getString("userName", "");
        savePassword = prefs.getBoolean("savePassword", false);
        password = savePassword ? prefs.getString("password", "") : "";
        serverIndex = (byte) prefs.getInt("serverIndex", 0);
        lastRoleName = prefs.getString("lastRoleName", "");
        pickedServer = prefs.getString("pendingName", "");
        lastServer = prefs.getString("lastServer", "");
        roleCount = (byte) prefs.getInt("platform", 0);
        serverId = prefs.getInt("serverId", 0);
        readBytes(prefs.getString("options", ""), options);
        readBytes(prefs.getString("values", ""), values);
        readBytes(prefs.getString("settings", ""), settings);
        dataIndex = prefs.getInt("dataIndex", 0);
        clientMode = (byte) prefs.getInt("clientMode", 0);
        clientSubMode = (byte) prefs.getInt("clientSubMode", 0);
        resumeType = (byte) prefs.getInt("resumeType", 0);
        resumeId = prefs.getInt("resumeId", 0);
        totalSentBytes = prefs.getLong("totalSentBytes", 0);
        totalReceivedBytes = prefs.getLong("totalReceivedBytes", 0);
    }

    /**
     * Saves everything: the settings and the account.
     */
    public static void apply() {
        store(true);
    }

    /**
     * Saves the settings, the network state and the traffic counters; with account, also the
     * account, its password when it is to be kept, and the last role and server.
     */
    public static void store(boolean account) {
        SharedPreferences.Editor editor = preferences().edit()
                .putString("options", writeBytes(options))
                .putString("values", writeBytes(values))
                .putString("settings", writeBytes(settings))
                .putInt("dataIndex", dataIndex)
                .putInt("clientMode", clientMode)
                .putInt("clientSubMode", clientSubMode)
                .putLong("totalSentBytes", totalSentBytes)
                .putLong("totalReceivedBytes", totalReceivedBytes);
        if (account) {
            editor.putString("userName", userName)
                    .putString("password", savePassword ? password : "")
                    .putBoolean("savePassword", savePassword)
                    .putInt("serverIndex", serverIndex)
                    .putString("lastRoleName", lastRoleName)
                    .putString("pendingName", pickedServer)
                    .putString("lastServer", lastServer)
                    .putInt("platform", roleCount)
                    .putInt("serverId", serverId)
                    .putInt("resumeType", resumeType)
                    .putInt("resumeId", resumeId);
        }
        editor.apply();
    }

    /**
     * Reads the stored account again; true when it has both a name and a password.
     */
    public static boolean checkAccount() {
        SharedPreferences prefs = preferences();
        userName = prefs.getString("userName", userName);
        if (prefs.getBoolean("savePassword", false)) {
            password = prefs.getString("password", password);
        }
        return userName.length() > 0 && password.length() > 0;
    }

    /**
     * Keeps a change of the options of group (1 the game options); save writes the settings out
     * at once, otherwise they go out with the next store.
     */
    public static void setOption(int group, boolean save) {
        if (save) {
            store(false);
        }
    }

    /**
     * Network setting i, the row i + 1 of netOptionNames.
     */
    public static int getSetting(int i) {
        return values[i + 1];
    }

    private static void readBytes(String text, byte[] into) {
        if (text.length() == 0) {
            return;
        }
        String[] parts = text.split(",");
        for (int i = 0; i < parts.length && i < into.length; i++) {
            into[i] = Byte.parseByte(parts[i]);
        }
    }

    private static String writeBytes(byte[] from) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < from.length; i++) {
            if (i > 0) {
                text.append(',');
            }
            text.append(from[i]);
        }
        return text.toString();
    }
}
