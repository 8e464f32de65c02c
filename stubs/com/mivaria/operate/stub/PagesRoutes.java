package com.mivaria.operate.stub;

import org.json.JSONObject;

/**
 * The pages' part of the backend stand-in: the customer-service config section.
 */
class PagesRoutes {

    static void install(Backend b) throws Exception {
        b.config.put("customer", new JSONObject().put("url", b.url() + "/customer").put("orientation", "port"));
    }
}
