package com.syvonia.filemanager.ui.theme;

/**
 * The app's colour themes, stored by name under the "theme" preference.
 */
public enum AppTheme {
    LIGHT, DARK, BLACK
}
