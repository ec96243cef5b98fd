/*
 * Cuts a language code to its first two characters, so "eng" becomes "en". Shorter input is
 * returned unchanged.
 */
package com.sydezo.virusevolution2048.util;

public class LanguageUtil {
    public static String shortLanguageCode(String lang) {
        if (lang.length() >= 2) {
            return lang.substring(0, 2);
        } else {
            return lang;
        }
    }
}
