/*
 * Resolves a color resource id to its color int for the given context through ContextCompat.
 */
package com.syvonia.filemanager.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class Utils {

    public static int getColor(Context context, @ColorRes int color) {
        return ContextCompat.getColor(context, color);
    }
}
