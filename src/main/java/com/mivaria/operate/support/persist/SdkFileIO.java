package com.mivaria.operate.support.persist;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SdkFileIO {

    /**
     * Makes the folder name under parent; true when it is there afterwards.
     */
    public static boolean mkdirs(File parent, String name) {
        File dir = new File(parent, name);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }
}
