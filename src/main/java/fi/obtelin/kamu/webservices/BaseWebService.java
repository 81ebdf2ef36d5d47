/*
 * Builds URLs of static server pages for the language of the device's default locale. Each getter
 * maps "fi", "sv" and "en" to a matching page and falls back to the Finnish page for any other
 * language. The URL strings are static final fields, built once from AndroidUtils.getServerURL()
 * when the class is initialized. The class also extends AsyncTask with Object parameters, Boolean
 * progress and a String result.
 */
package fi.obtelin.kamu.webservices;

import android.os.AsyncTask;

import fi.obtelin.kamu.tools.AndroidUtils;

import java.util.Locale;

public abstract class BaseWebService extends AsyncTask<Object, Boolean, String> {

    /**
     * For example, the language "de" matches no case and gets the Finnish contact-info page.
     */
    public static final String getContactInfoUrl() {
        switch (Locale.getDefault().getLanguage()) {
            case "fi":
                return STATIC_CONTACT_INFO_FI;
            case "sv":
                return STATIC_CONTACT_INFO_SV;
            case "en":
                return STATIC_CONTACT_INFO_EN;
        }
        return STATIC_CONTACT_INFO_FI;
    }

    /**
     * Finnish pages have no suffix; Swedish and English pages add "-sv" or "-en" before ".html".
     */
    private static final String STATIC_CONTACT_INFO_FI = AndroidUtils.getServerURL() + "/static-templates/contact-info.html";
    private static final String STATIC_CONTACT_INFO_SV = AndroidUtils.getServerURL() + "/static-templates/contact-info-sv.html";
    private static final String STATIC_CONTACT_INFO_EN = AndroidUtils.getServerURL() + "/static-templates/contact-info-en.html";

    /**
     * Uses the same language rule as getContactInfoUrl, for the international pages.
     */
    public static final String getInternationalUrl() {
        switch (Locale.getDefault().getLanguage()) {
            case "fi":
                return STATIC_INTERNATIONAL_FI;
            case "sv":
                return STATIC_INTERNATIONAL_SV;
            case "en":
                return STATIC_INTERNATIONAL_EN;
        }
        return STATIC_INTERNATIONAL_FI;
    }

    private static final String STATIC_INTERNATIONAL_FI = AndroidUtils.getServerURL() + "/static-templates/international.html";
    private static final String STATIC_INTERNATIONAL_SV = AndroidUtils.getServerURL() + "/static-templates/international-sv.html";
    private static final String STATIC_INTERNATIONAL_EN = AndroidUtils.getServerURL() + "/static-templates/international-en.html";

    public static final String getTrainingUrl() {
        switch (Locale.getDefault().getLanguage()) {
            case "fi":
                return STATIC_TRAINING_FI;
            case "sv":
                return STATIC_TRAINING_SV;
            case "en":
                return STATIC_TRAINING_EN;
        }
        return STATIC_TRAINING_FI;
    }

    private static final String STATIC_TRAINING_FI = AndroidUtils.getServerURL() + "/static-templates/training.html";
    private static final String STATIC_TRAINING_SV = AndroidUtils.getServerURL() + "/static-templates/training-sv.html";
    private static final String STATIC_TRAINING_EN = AndroidUtils.getServerURL() + "/static-templates/training-en.html";

    /**
     * The language is read on every call, so a locale change is picked up, while the URL strings
     * stay as they were built at class initialization.
     */
    public static final String getILMOUrl() {
        switch (Locale.getDefault().getLanguage()) {
            case "fi":
                return STATIC_ILMO_FI;
            case "sv":
                return STATIC_ILMO_SV;
            case "en":
                return STATIC_ILMO_EN;
        }
        return STATIC_ILMO_FI;
    }

    private static final String STATIC_ILMO_FI = AndroidUtils.getServerURL() + "/static-templates/ilmo.html";
    private static final String STATIC_ILMO_SV = AndroidUtils.getServerURL() + "/static-templates/ilmo-sv.html";
    private static final String STATIC_ILMO_EN = AndroidUtils.getServerURL() + "/static-templates/ilmo-en.html";
}
