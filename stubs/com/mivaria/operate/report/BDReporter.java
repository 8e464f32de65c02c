package com.mivaria.operate.report;

import com.mivaria.operate.support.AlLog;

/**
 * Stand-in for the ad platform's conversion reporter, which this project can't have: it only logs
 * what it would report.
 */
public class BDReporter {

    public static void reportLogin() {
        AlLog.v("ad platform: login");
    }
}
