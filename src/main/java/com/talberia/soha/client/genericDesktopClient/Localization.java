/*
 * Chooses the UI string set from a language code, building a new instance on every call. language
 * is private and nothing here changes it, so getStrings returns PersianStrings. Any other code
 * would fall back to EnglishStrings, the same as "en".
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.localization.EnglishStrings;
import com.talberia.soha.client.genericDesktopClient.localization.LocalizedStrings;
import com.talberia.soha.client.genericDesktopClient.localization.PersianStrings;

public final class Localization {
    private static String language = "fa";

    public static String getLanguage() {
        return language;
    }

    public static LocalizedStrings getStrings() {
        switch (language) {
            case "fa":
                return new PersianStrings();
            case "en":
                return new EnglishStrings();
            default:
                return new EnglishStrings();
        }
    }
}
