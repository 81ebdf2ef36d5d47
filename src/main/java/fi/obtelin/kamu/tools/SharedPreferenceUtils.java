/*
 * Stores whether the terms should be shown as a boolean in a private preferences file.
 * getShowTerms returns true until setShowTerms has stored a value; with a null context,
 * setShowTerms does nothing and getShowTerms returns true.
 */
package fi.obtelin.kamu.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {

    private static final String KAMU_FILE_KEY = "fi.obtelin.kamu.KAMU_FILE_KEY";
    private static final String KAMU_SHOW_TERMS = "showTerms";

    public static void setShowTerms(Context context, boolean state) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(KAMU_FILE_KEY, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (editor != null) {
                    editor.putBoolean(KAMU_SHOW_TERMS, state);
                    // commit writes to storage synchronously on the calling thread; its boolean
                    // success result is ignored.
                    editor.commit();
                }
            }
        }
    }

    public static boolean getShowTerms(Context context) {
        boolean showTerms = true;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(KAMU_FILE_KEY, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                showTerms = sharedPreferences.getBoolean(KAMU_SHOW_TERMS, true);
            }
        }
        return showTerms;
    }
}
