package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The host Activity and the look that every view of the J2ME layer shares; filled by GameOwner
 * before the game starts.
 */
public class AppContext {

    public static int textColor = Color.WHITE;
    public static int backgroundColor = Color.BLACK;
    private static Activity activity;
    private static Typeface typeface = Typeface.DEFAULT;
    private static int screenWidth;
    private static int screenHeight;
    private static ScreenEventHandler eventHandler;
    private static View screenView;

    public static void init(Activity host) {
        activity = host;
        DisplayMetrics metrics = host.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return activity.getApplicationContext();
    }

    public static Typeface getTypeface() {
        return typeface;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static ScreenEventHandler getEventHandler() {
        return eventHandler;
    }

    public static void setEventHandler(ScreenEventHandler handler) {
        eventHandler = handler;
    }

    /**
     * Only keeps the reference: the GameView adds the view to itself.
     */
    public static void setScreenView(View view) {
        screenView = view;
    }
}
