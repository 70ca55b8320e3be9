/*
 * Builds a three-state colour list and applies it as an EditText background tint, but only on
 * pre-Lollipop devices.
 */
package com.syvonia.filemanager.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatEditText;

import com.syvonia.file.manager.R;

public class EditTextColorStateUtil {

    public static void setTint(Context context, EditText editText, @ColorInt int color) {

        // Tinting is only applied below Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        ColorStateList editTextColorStateList = createEditTextColorStateList(context, color);

        // AppCompatEditText gets the tint through its support setter, which works on these older
        // versions.
        if (editText instanceof AppCompatEditText) {
            ((AppCompatEditText) editText).setSupportBackgroundTintList(editTextColorStateList);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setBackgroundTintList(editTextColorStateList);
        }
    }

    /**
     * States are matched in order and the first match wins: disabled gives text_disabled, enabled
     * but neither pressed nor focused gives grey, and the empty last set catches the rest. For
     * example, an enabled, focused field fails the first two checks and gets color.
     */
    private static ColorStateList createEditTextColorStateList(Context context, @ColorInt int color) {
        int[][] states = new int[3][];
        int[] colors = new int[3];
        int i = 0;
        states[i] = new int[] { -android.R.attr.state_enabled };
        colors[i] = Utils.getColor(context, R.color.text_disabled);
        i++;
        states[i] = new int[] { -android.R.attr.state_pressed, -android.R.attr.state_focused };
        colors[i] = Utils.getColor(context, R.color.grey);
        i++;
        states[i] = new int[] {};
        colors[i] = color;
        return new ColorStateList(states, colors);
    }
}
