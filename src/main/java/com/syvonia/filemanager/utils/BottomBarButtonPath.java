/*
 * Contract for a bottom-bar button that holds a changeable path and a root drawable.
 */
package com.syvonia.filemanager.utils;

public interface BottomBarButtonPath {
    void changePath(String path);
    String getPath();
    int getRootDrawable();
}
