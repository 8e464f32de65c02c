package com.mivaria.operate.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Process;

import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.Res;

public class ApiMain {

    /**
     * Tells the user why a step stopped; the trace and source are reported with it.
     */
    public static void showQuickPrompt(Activity activity, int traceResId, int fromResId, int promptResId) {
        EventReport.onEvent(Res.getString(traceResId) + ":" + Res.getString(fromResId));
        new AlertDialog.Builder(activity).setMessage(promptResId).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Ends the game: its activities finish and the process ends.
     */
    public static void exitGame(Activity activity) {
        activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }
}
