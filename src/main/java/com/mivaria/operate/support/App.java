/*
 * Keeps the foreground report interval and installs a package file through the platform
 * PackageInstaller. The file is copied into a new install session, which is committed with a
 * broadcast addressed back to this app. The first install registers a receiver that starts the
 * confirmation screen the installer sends in that broadcast, so the user can accept the install.
 */
package com.mivaria.operate.support;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;

import com.mivaria.operate.support.persist.SdkFileIO;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class App {

    private static final String INSTALL_STATUS = "com.mivaria.operate.INSTALL_STATUS";
    private static long foregroundTick;
    private static BroadcastReceiver installStatus;

    /**
     * Seconds between the foreground reports, as the backend's config sets them.
     */
    public static void foregroundTick(long seconds) {
        foregroundTick = seconds;
    }

    public static long foregroundTick() {
        return foregroundTick;
    }

    /**
     * Hands the package file to the system installer, which asks the user; false when it can't.
     */
    public static boolean install(String path) {
        Context c = AlContext.context();
        // The receiver is created and registered only on the first call, and it stays registered
        // for later installs.
        if (installStatus == null) {
            installStatus = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    if (confirm != null) context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            };
            IntentFilter filter = new IntentFilter(INSTALL_STATUS);
            // From Android 13 a receiver must state whether it is exported. This one is not,
            // because the status intent below is addressed to this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) c.registerReceiver(installStatus, filter, Context.RECEIVER_NOT_EXPORTED);
            else c.registerReceiver(installStatus, filter);
        }
        PackageInstaller installer = c.getPackageManager().getPackageInstaller();
        try (InputStream in = new FileInputStream(path)) {
            int id = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(id)) {
                try (OutputStream out = session.openWrite("package", 0, -1)) {
                    SdkFileIO.copy(in, out);
                    // fsync makes sure the written bytes are on disk before the session is
                    // committed.
                    session.fsync(out);
                }
                Intent status = new Intent(INSTALL_STATUS).setPackage(c.getPackageName());
                // The session id doubles as the request code, so each install gets its own pending
                // intent. The intent is mutable so the installer can add its status extras.
                session.commit(PendingIntent.getBroadcast(c, id, status, PendingIntent.FLAG_MUTABLE).getIntentSender());
            }
            return true;
        } catch (Exception e) {
            AlLog.e(e, "install %s", path);
            return false;
        }
    }
}
