package com.mivaria.operate.support.network;

/**
 * One product token of the User-Agent header, as name/version.
 */
public class UserAgent {

    public final String name;
    public final String version;

    public UserAgent(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return name + "/" + version;
    }
}
