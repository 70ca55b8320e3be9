package com.syvonia.filemanager.adapters.data;

/**
 * A storage volume: its root path, its name and its icon.
 */
public class StorageDirectoryParcelable {

    public final String path;
    public final String name;
    public final int iconRes;

    public StorageDirectoryParcelable(String path, String name, int iconRes) {
        this.path = path;
        this.name = name;
        this.iconRes = iconRes;
    }
}
