/*
 * Tracks, for each row of domain names, which one is in use. It moves to the next name when a
 * failure is reported, and saves moves with an expiry time in a properties file. Checks of the
 * primary run on one scheduler thread. A DomainCycle starts on the first backup whose saved expiry
 * is still ahead, otherwise on the primary. moveOn() advances the cycle and schedules a check, and
 * DomainCycleCheckTask later extends the backup or calls restorePrimary. Each change is passed to
 * the listener as old and new domain.
 */
package com.mivaria.operate.support.network.toolbox;

import com.mivaria.operate.support.AlLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Moves requests from a failing primary domain to its backups and checks later whether the
 * primary is back. Each row of the matrix is one cycle: the primary first, then the backups.
 */
public class DomainRecovery {

    /**
     * Milliseconds before the first check after landing on a backup: one minute.
     */
    public static final long FIRST_CHECK_DELAY = 60000L;

    public interface Listener {
        void onDomainChanged(String from, String to);
    }

    private final DomainCycle[] cycles;
    private final Store store;
    private final Listener listener;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * The store is read before the cycles are built because each cycle's constructor looks up
     * saved expiries. matrix and checkApis pair by index, so checkApis needs at least as many
     * entries as there are rows.
     */
    public DomainRecovery(String[][] matrix, String[] checkApis, File dir, Listener listener) {
        this.store = new Store(new File(dir, "domains.properties"));
        this.listener = listener;
        cycles = new DomainCycle[matrix.length];
        for (int i = 0; i < matrix.length; i++) {
            cycles[i] = new DomainCycle(this, matrix[i], checkApis[i]);
        }
    }

    /**
     * Only the first row's cycle is reachable from outside.
     */
    public DomainCycle cycle() {
        return cycles[0];
    }

    public static void log(DomainRecovery recovery, String format, Object... args) {
        AlLog.v(format, args);
    }

    public static Store store(DomainRecovery recovery) {
        return recovery.store;
    }

    public static class Domain {
        public final String domain;

        Domain(String domain) {
            this.domain = domain;
        }
    }

    /**
     * Domains moved to, with the time until which each stays in use.
     */
    public static class Store {
        private final File file;
        private final Properties saved = new Properties();

        Store(File file) {
            this.file = file;
            // A missing or unreadable file leaves the store empty, so every expiry reads as 0.
            try (FileInputStream in = new FileInputStream(file)) {
                saved.load(in);
            } catch (IOException e) {
                // nothing saved yet
            }
        }

        long expireAt(String domain) {
            // An unsaved domain gives 0, which is always in the past; a non-numeric saved value
            // throws NumberFormatException.
            return Long.parseLong(saved.getProperty(domain, "0"));
        }

        /**
         * Rewrites the whole file on each save; synchronized so concurrent saves don't interleave
         * their writes.
         */
        public synchronized void save(String domain, long expireAt) {
            saved.setProperty(domain, String.valueOf(expireAt));
            try (FileOutputStream out = new FileOutputStream(file)) {
                saved.store(out, null);
            } catch (IOException e) {
                AlLog.e(e, "domain store");
            }
        }
    }

    public static class DomainCycle {
        public final DomainRecovery recovery;
        private final Domain[] domains;
        private final String checkApi;
        /**
         * Position of the domain in use; 0 is the primary.
         */
        private int index;
        private ScheduledFuture<?> check;
        /**
         * Time in ms until which the current backup stays in use; the check task also writes it.
         */
        public long expireAt;
        /**
         * Set by the first check that reaches the primary and cleared by restorePrimary.
         */
        public boolean checked;

        DomainCycle(DomainRecovery recovery, String[] names, String checkApi) {
            this.recovery = recovery;
            this.checkApi = checkApi;
            domains = new Domain[names.length];
            for (int i = 0; i < names.length; i++) {
                domains[i] = new Domain(names[i]);
                // a backup that was moved to and has not expired is taken again
                if (i > 0 && index == 0 && recovery.store.expireAt(names[i]) > System.currentTimeMillis()) {
                    // The index == 0 test makes the earliest valid backup win. For names {p, b1,
                    // b2} with both backups unexpired, the cycle starts on b1.
                    index = i;
                    expireAt = recovery.store.expireAt(names[i]);
                }
            }
            // A start that resumes a backup checks the primary after a minute, as a fresh move
            // does.
            if (index != 0) scheduleCheck(FIRST_CHECK_DELAY);
        }

        public Domain current() {
            return domains[index];
        }

        public int size() {
            return domains.length;
        }

        public static String checkUrl(DomainCycle cycle) {
            // Always the primary (entry 0) joined to the API path with no separator; domain "p"
            // and path "/check" give "p/check".
            return cycle.domains[0].domain + cycle.checkApi;
        }

        public static void restorePrimary(DomainCycle cycle) {
            // Saving 0 expires the backup so a later start won't resume it. This runs before
            // change() because current() must still name the backup.
            cycle.recovery.store.save(cycle.current().domain, 0);
            cycle.change(0);
            // Reset so the next move to a backup again needs an extending check before any
            // restore.
            cycle.checked = false;
        }

        /**
         * The request to the failed domain did not go through: take the next one, unless another
         * request has moved on already.
         */
        public synchronized void moveOn(String failed) {
            // When several requests fail on the same domain, the cycle moves only once: later
            // callers no longer see their domain as current.
            if (!current().domain.equals(failed)) return;
            // Wraps around: with three domains, a failure on index 2 returns to the primary, and
            // then no check is scheduled.
            change((index + 1) % domains.length);
            expireAt = System.currentTimeMillis() + 3600000L;
            recovery.store.save(current().domain, expireAt);
            if (index != 0) scheduleCheck(FIRST_CHECK_DELAY);
        }

        private void change(int to) {
            String from = current().domain;
            index = to;
            log(recovery, "[DomainCycle java] %s -> %s", from, current().domain);
            // The listener runs on whichever thread made the change, inside the cycle's lock when
            // that is moveOn.
            if (recovery.listener != null) recovery.listener.onDomainChanged(from, current().domain);
        }

        public synchronized void scheduleCheck(long delay) {
            // Keeps at most one pending check per cycle; cancel(false) doesn't interrupt a check
            // that is already running.
            if (check != null) check.cancel(false);
            check = recovery.scheduler.schedule(new DomainCycleCheckTask(this), delay, TimeUnit.MILLISECONDS);
        }
    }
}
