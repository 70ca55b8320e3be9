/*
 * Holds two public static link strings: a privacy-policy page and a store developer page.
 */
package com.syvonia.filemanager.utils;

public class Constants {
    public static String PRIVACY_URL = "https://docs.example/PrivacyPolicy.htm";
    public static String MORE_APPS_URL = "https://play.google.com/store/apps/developer?id=Sample+Publisher";

}
