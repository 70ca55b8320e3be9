package com.syvonia.filemanager.utils;

/**
 * How a path is opened: a file or folder on disk, a category code ("0" to "6"), or a USB device
 * under "otg:/".
 */
public enum OpenMode {
    UNKNOWN, FILE, CUSTOM, OTG
}
