package com.mivaria.operate.support.network.toolbox;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 检查恢复主域名
 */
class DomainRecovery$DomainCycle$2 implements Runnable {

    public final DomainRecovery.DomainCycle val$cycle;

    public DomainRecovery$DomainCycle$2(DomainRecovery.DomainCycle domainCycle) {
        val$cycle = domainCycle;
    }

    /**
     * 当前域名延期一小时，并安排下一次检查
     */
    public final void extendDomain() {
        String domain = val$cycle.current().domain;
        val$cycle.expireAt = System.currentTimeMillis() + 3600000L;
        DomainRecovery.log(val$cycle.recovery, "[DomainCycle java] extend domain %s to %s\n", new Object[]{domain, Long.valueOf(val$cycle.expireAt)});
        DomainRecovery.store(val$cycle.recovery).save(domain, val$cycle.expireAt);
        val$cycle.scheduleCheck(3600000L);
    }

    @Override
    public void run() {
        String domain = val$cycle.current().domain;
        DomainRecovery.log(val$cycle.recovery, "[DomainCycle java] check primary domain use %s\n", new Object[]{DomainRecovery.DomainCycle.checkUrl(val$cycle)});
        try {
            URL url = new URL(DomainRecovery.DomainCycle.checkUrl(val$cycle));
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/9.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            byte[] bytes = new byte[Math.max(1, inputStream.available())];
            if (!val$cycle.checked) {
                val$cycle.checked = true;
                extendDomain();
            } else if (inputStream.read(bytes) > 0) {
                DomainRecovery.DomainCycle.restorePrimary(val$cycle);
                DomainRecovery.log(val$cycle.recovery, "[DomainCycle java] restored '%s'->'%s' after check", new Object[]{domain, val$cycle.current().domain});
            } else {
                extendDomain();
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
