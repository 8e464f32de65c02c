package com.mivaria.operate.support.download;

public class WebkitDownloader {

    public static void init() {
    }
}
