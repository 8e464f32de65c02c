/*
 * Checks the primary domain of a cycle that is on a backup, by requesting the primary's check API.
 * The outcome either restores the primary or keeps the backup another hour and schedules the next
 * check. The cycle's `checked` flag makes the first connection only extend, so a restore needs at
 * least two checks that reach the primary. An exception is only printed and schedules no further
 * check.
 */
package com.mivaria.operate.support.network.toolbox;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 检查恢复主域名
 */
class DomainCycleCheckTask implements Runnable {

    public final DomainRecovery.DomainCycle cycle;

    public DomainCycleCheckTask(DomainRecovery.DomainCycle domainCycle) {
        cycle = domainCycle;
    }

    /**
     * 当前域名延期一小时，并安排下一次检查
     */
    public final void extendDomain() {
        String domain = cycle.current().domain;
        // One hour ahead; the next check is scheduled after the same hour, so it runs as this
        // extension runs out.
        cycle.expireAt = System.currentTimeMillis() + 3600000L;
        DomainRecovery.log(cycle.recovery, "[DomainCycle java] extend domain %s to %s\n", domain, cycle.expireAt);
        // Persisted so that a new DomainRecovery reading the same file starts on this backup until
        // the hour is over.
        DomainRecovery.store(cycle.recovery).save(domain, cycle.expireAt);
        cycle.scheduleCheck(3600000L);
    }

    @Override
    public void run() {
        // Captured before a possible restore, so the log names the backup that was left.
        String domain = cycle.current().domain;
        DomainRecovery.log(cycle.recovery, "[DomainCycle java] check primary domain use %s\n", DomainRecovery.DomainCycle.checkUrl(cycle));
        try {
            URL url = new URL(DomainRecovery.DomainCycle.checkUrl(cycle));
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/9.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            // available() can be 0 even when data follows, hence the one-byte minimum. A single
            // read returning at least one byte counts as the primary answering.
            byte[] bytes = new byte[Math.max(1, inputStream.available())];
            if (!cycle.checked) {
                cycle.checked = true;
                extendDomain();
            } else if (inputStream.read(bytes) > 0) {
                DomainRecovery.DomainCycle.restorePrimary(cycle);
                DomainRecovery.log(cycle.recovery, "[DomainCycle java] restored '%s'->'%s' after check", domain, cycle.current().domain);
            } else {
                // The primary connected but sent no body, so the backup is kept another hour.
                extendDomain();
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
