package lanrotra.backgroundchnager.splashexitdemonew;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;

import lanrotra.backgroundchnager.Act.CustomTypefaceSpan;

/**
 * State and helpers shared by the screens: the images handed from one screen to the next, the
 * save folder, the store page and the app's preferences.
 */
public class AppHelper {

    /** The cutout that BackgroundActivity places over a background. */
    public static Bitmap workingBitmap;
    /** The composite that EditingActivity edits and saves, and ShareActivity shows. */
    public static Bitmap savedBitmap;
    /** Full path of the last saved JPEG. */
    public static String sharedImagePath;
    /** Folder under external storage that saved images go to. */
    public static String folderName = "BackgroundChanger";
    public static String appName = "Background Changer";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=lanrotra.backgroundchnager";
    /** ShareActivity shows the rate prompt only while this is set. */
    public static boolean rateDialogShown = true;

    private static final String PREFS_NAME = "lanrotra.backgroundchnager";
    private static final String APP_FONT = "fonts/DejaVuSerif.ttf";

    /** The text in the app's font. */
    public static CharSequence formatText(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new CustomTypefaceSpan(Typeface.createFromAsset(context.getAssets(), APP_FONT)),
                0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Gives the activity's title the app's font. The activity hands it to its action bar, the
     * toolbar, whether this runs before or after setSupportActionBar.
     */
    public static void setupToolbar(Activity activity, Toolbar toolbar) {
        activity.setTitle(formatText(activity, activity.getTitle().toString()));
    }

    /**
     * Keeps the screen in portrait: the canvas is sized from the display once, and a rotation
     * would recreate the screen and lose the placed cutout, stickers and text.
     */
    public static void setupActivity(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** A count never stored reads as 1. */
    public static int getPrefInt(Context context, String key) {
        return getPrefs(context).getInt(key, 1);
    }

    public static void setPrefInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
