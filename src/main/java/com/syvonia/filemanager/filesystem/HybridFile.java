package com.syvonia.filemanager.filesystem;

import android.content.Context;

import com.syvonia.filemanager.utils.OpenMode;

import java.io.File;

/**
 * A path that may name a file on disk, a category code or a USB device.
 */
public class HybridFile {

    private OpenMode mode;
    private final String path;

    public HybridFile(OpenMode mode, String path) {
        this.mode = mode;
        this.path = path;
    }

    public void generateMode(Context context) {
        if (path.startsWith("otg:/")) {
            mode = OpenMode.OTG;
        } else if (path.matches("[0-6]")) {
            mode = OpenMode.CUSTOM;
        } else {
            mode = OpenMode.FILE;
        }
    }

    public OpenMode getMode() {
        return mode;
    }

    public boolean isSimpleFile() {
        return mode == OpenMode.FILE && new File(path).isFile();
    }
}
