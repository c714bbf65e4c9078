package velvevio.unlock.iphone.SharePreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the first-launch flag in the app's SharedPreferences. It is true until the terms are
 * accepted.
 */
public class SharePreference {

    private static final String PREFS = "SharePreference";
    private static final String FIRST_ATTEMPT = "firstAttempt";

    public Boolean checkfirstAttemp(Context context) {
        return prefs(context).getBoolean(FIRST_ATTEMPT, true);
    }

    public void insertfirstattempts(Context context, boolean firstAttempt) {
        prefs(context).edit().putBoolean(FIRST_ATTEMPT, firstAttempt).apply();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
