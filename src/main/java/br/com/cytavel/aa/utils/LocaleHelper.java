package br.com.cytavel.aa.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Applies the language stored as "lang_code" to a screen's context.
 */
public class LocaleHelper {
    private static final List<String> APP_LANGUAGES = Arrays.asList("en", "fr", "de", "it", "pt", "ru", "es");

    /**
     * On the first start the device's language, when the app has it, else "en", is stored as both
     * "lang_code" and "default_lang_code".
     */
    public static Context onAttach(Context context) {
        String lang = UtilsPreferences.getString(context, "lang_code", null);
        if (lang == null) {
            lang = Locale.getDefault().getLanguage();
            if (!APP_LANGUAGES.contains(lang))
                lang = "en";
            UtilsPreferences.setString(context, "default_lang_code", lang);
            UtilsPreferences.setString(context, "lang_code", lang);
        }
        return updateResources(context, lang);
    }

    public static Context setLocale(Context context, String language) {
        CommonFunctions.saveCurrentLang(context, language);
        return updateResources(context, language);
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
