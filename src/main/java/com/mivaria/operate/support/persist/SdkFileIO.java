package com.mivaria.operate.support.persist;

import java.io.File;

public class SdkFileIO {

    /**
     * Makes the folder name under parent; true when it is there afterwards.
     */
    public static boolean mkdirs(File parent, String name) {
        File dir = new File(parent, name);
        return dir.isDirectory() || dir.mkdirs();
    }
}
