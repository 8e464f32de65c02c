package com.mivaria.operate.account.userinfo;

/**
 * Whether this run has tried the stored login; clear lets the next login try it again.
 */
public class AutoLoginProvider {

    private boolean used;

    public boolean isUsed() {
        return used;
    }

    public void markUsed() {
        used = true;
    }

    public void clear() {
        used = false;
    }
}
