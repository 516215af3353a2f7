/*
 * Chooses and applies the app's language. getSystemLanguage returns the language code of the
 * system locale that best matches Spanish, Japanese or English. setAppLanguage changes the given
 * context's resource configuration in place, and on API 24 and above also the default locale list.
 * wrap instead returns a new context with the locale and leaves the original unchanged.
 */
package com.fenlelio.sswc.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import java.util.Locale;

public class LocaleUtils {

    static public String getSystemLanguage(){
        LocaleListCompat languages = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        Locale supportedSystemLanguages = languages.getFirstMatch(new String[]{"es", "ja", "en"});
        // The result is a bare language code such as "es", not a full locale tag.
        return supportedSystemLanguages.getLanguage();
    }

    static public void setAppLanguage(Context context, String lang){

        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        Locale newLocale = new Locale(lang);
        // API 24 added locale lists; older versions have only the single, deprecated locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            config.setLocale(newLocale);
            LocaleList localeList = new LocaleList(newLocale);
            // This changes the process-wide default LocaleList, not only these Resources.
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        }
        else {
            config.locale = newLocale;
        }
        // updateConfiguration mutates the Resources shared by this context, so views inflated
        // afterwards use the new language.
        res.updateConfiguration(config, res.getDisplayMetrics());

    }

    /** A context whose resources use the given locale, for attachBaseContext. */
    static public Context wrap(Context context, Locale locale){
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

}
