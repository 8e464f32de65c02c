/*
 * Holds one pushed message's content string, fixed at construction and read through getContent.
 */
package com.mivaria.operate.im.port.api;

public class PushResult {

    private final String content;

    public PushResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
