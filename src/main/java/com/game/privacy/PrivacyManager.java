package com.game.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class PrivacyManager {
    private static final PrivacyManager instance = new PrivacyManager();

    private static final String PREFS_NAME = "privacy";
    private static final String KEY_AGREED = "agreed";
    private static final String KEY_PRIMARY = "primary";
    private static final String KEY_SECONDARY = "secondary";

    public String primaryText = "";
    public String secondaryText = "";

    public static PrivacyManager getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void init(String key, String value) {
        this.primaryText = key;
        this.secondaryText = value;
    }

    public void setPrimaryText(Context context, String text) {
        prefs(context).edit().putString(KEY_PRIMARY, text).apply();
    }

    public void setSecondaryText(Context context, String text) {
        prefs(context).edit().putString(KEY_SECONDARY, text).apply();
    }

    public boolean isAgreed(Context context) {
        return prefs(context).getBoolean(KEY_AGREED, false);
    }

    public void showDialog(final Activity activity, final PrivacyCallback callback) {
        SharedPreferences prefs = prefs(activity);
        new AlertDialog.Builder(activity)
                .setTitle(prefs.getString(KEY_PRIMARY, primaryText))
                .setMessage(prefs.getString(KEY_SECONDARY, secondaryText))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs(activity).edit().putBoolean(KEY_AGREED, true).apply();
                        callback.onResult(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(false);
                    }
                })
                .show();
    }
}
