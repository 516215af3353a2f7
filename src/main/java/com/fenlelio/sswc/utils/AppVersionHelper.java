/*
 * Tracks app upgrades and paces rating prompts using values kept in UserSession.
 * handleVersionChange compares the saved version name with the installed one and clears the
 * updated flag when they differ. setUpdateState(context, true) later records the current version.
 * shouldPromptRating returns true on every third counted call, and it counts only calls made
 * before any prompt or at least a day after the last one.
 */
package com.fenlelio.sswc.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import session.UserSession;

public class AppVersionHelper {

    public static void handleVersionChange(Context context) {
        UserSession userSession = new UserSession(context);
        String storedVersionName = userSession.getSavedAppVersion();
        // A differing name marks the app as not updated; an equal name leaves the flag as it was.
        if(!storedVersionName.equals(getAppVersionName(context))){
            setUpdateState(context, false);
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to an empty string when the package lookup fails.
        return packageInfo != null ? packageInfo.versionName : "";
    }

    public static void saveAppVersion(Context context){
        new UserSession(context).setSavedAppVersion(getAppVersionName(context));
    }

    public static void setUpdateState(Context context, boolean isUpdated) {
        new UserSession(context).setUpdated(isUpdated);
        if (isUpdated) {
            saveAppVersion(context);
        }
    }

    public static boolean shouldPromptRating(Context context) {
        UserSession userSession = new UserSession(context);
        if (userSession.isRatingPromptDisabled()) return false;
        long nowTs = System.currentTimeMillis();
        long lastPromptTs = userSession.getLastPromptTime();

        long sinceLastPrompt = nowTs - lastPromptTs;
        // 86400000 ms is 24 hours. A lastPromptTs of 0 means no prompt has been recorded, so the
        // wait is skipped. Calls rejected here do not advance the count.
        if (sinceLastPrompt < 86400000
                && lastPromptTs != 0) {
            return false;
        }

        // Example: with a count of 0 and the last prompt over a day old, the next three calls give
        // counts 1 and 2 (false), then 3, which resets the count, stamps the time and returns
        // true.
        int promptCount = userSession.getPromptCount() +1;
        userSession.setPromptCount(promptCount);
        if (promptCount < 3) {
            return false;
        }

        userSession.setPromptCount(0);
        userSession.saveLastPromptTime();
        return true;
    }
}
