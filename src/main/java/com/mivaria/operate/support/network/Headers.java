/*
 * Builds the User-Agent for backend requests from the platform's http.agent property, the library
 * version and the options' user agents, then sets it together with the options' headers on a
 * connection.
 */
package com.mivaria.operate.support.network;

import com.mivaria.operate.support.AlContext;

import java.net.HttpURLConnection;
import java.util.Map;

public class Headers {

    public static String userAgent() {
        // String.valueOf turns a missing property into the text "null" instead of failing.
        StringBuilder ua = new StringBuilder(String.valueOf(System.getProperty("http.agent")));
        ua.append(" Operate/").append(AlContext.version());
        for (UserAgent agent : AlContext.options().userAgents) ua.append(' ').append(agent);
        return ua.toString();
    }

    /**
     * Puts the User-Agent and the headers of the options on a request to the backend.
     */
    public static void apply(HttpURLConnection connection) {
        connection.setRequestProperty("User-Agent", userAgent());
        for (Map.Entry<String, String> h : AlContext.options().headers().entrySet()) {
            connection.setRequestProperty(h.getKey(), h.getValue());
        }
    }
}
