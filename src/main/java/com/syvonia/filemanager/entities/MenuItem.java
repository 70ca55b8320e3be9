package com.syvonia.filemanager.entities;

/**
 * A tile: a volume, folder, file or category with a path (type 0), the OTG device (type 1) or a
 * tool (type 2).
 */
public class MenuItem {

    private final String title;
    private final int icon;
    private final String path;
    private final int type;

    public MenuItem(String title, int icon, String path) {
        this.title = title;
        this.icon = icon;
        this.path = path;
        this.type = 0;
    }

    public MenuItem(String title, int icon, int type) {
        this.title = title;
        this.icon = icon;
        this.path = null;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
