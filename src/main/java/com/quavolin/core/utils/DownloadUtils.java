package com.quavolin.core.utils;

import java.io.File;

import app.download.DownloadPathManager;

/**
 * The download folder now in use (phone or SD card, as chosen).
 */
public class DownloadUtils {

    public static File getDownloadDir() {
        return new File(DownloadPathManager.getDownloadPath());
    }
}
