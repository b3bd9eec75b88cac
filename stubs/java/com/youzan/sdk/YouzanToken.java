// Stand-in for the Youzan app SDK (gen-2 app: YouzanBrowser), which is not served. YouzanToken is the
// shop's authorisation the app fetched from its server (access_token, cookie_key, cookie_value), handed
// to YouzanBrowser.sync.
package com.youzan.sdk;

import org.json.JSONObject;

public class YouzanToken {

    private final String cookieKey;
    private final String cookieValue;

    public YouzanToken(JSONObject json) {
        cookieKey = json.optString("cookie_key", null);
        cookieValue = json.optString("cookie_value", null);
    }

    public String getCookieKey() {
        return cookieKey;
    }

    public String getCookieValue() {
        return cookieValue;
    }
}
