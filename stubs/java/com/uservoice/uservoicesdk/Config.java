// Stand-in for the UserVoice SDK (help portal, not served): keeps the site and the fields that
// go with the user to the portal. a(String,String) and b(String,String) set user and account
// traits, a(Map) the custom fields, under the names the app calls.
package com.uservoice.uservoicesdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class Config {
    final String site;
    final Map<String, String> fields = new LinkedHashMap<String, String>();

    public Config(String site) {
        this.site = site;
    }

    public void a(String key, String value) {
        fields.put("user_" + key, value);
    }

    public void b(String key, String value) {
        fields.put("account_" + key, value);
    }

    public void a(Map<String, String> customFields) {
        fields.putAll(customFields);
    }
}
