/*
 * Builds a URL string from a base URL and a key-value map of query parameters that the add methods
 * fill. The query is built again each time url() is called.
 */
package belletec.frame.http;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BelletecUrl {

    public static BelletecUrl with(String url) {
        return new BelletecUrl(url);
    }

    private String url; // ---------- 引入URL ----------
    private Map<String, Object> params = null; // ---------- K-V ----------

    public BelletecUrl(String url) {
        this.url = url;
        params = new HashMap<String, Object>();
    }

    /**
     * The value is stored as String.valueOf, so a null Object is sent as the text "null".
     */
    public BelletecUrl add(String key, Object val) {
        return add(key, String.valueOf(val));
    }

    public BelletecUrl add(String key, CharSequence val) {
        return add(key, val.toString());
    }

    public BelletecUrl add(String key, String val) {
        params.put(key, val);
        return this;
    }

    public BelletecUrl addAll(Map<String, Object> map) {
        params.putAll(map);
        return this;
    }

    /**
     * Uses the given map itself, so later add or clear calls change the caller's map. set(null)
     * makes url() return the bare base URL.
     */
    public BelletecUrl set(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public BelletecUrl clear() {
        params.clear();
        return this;
    }

    public String url() {
        return display();
    }

    /**
     * Pairs follow HashMap order, not the order they were added, and pairs with null values are
     * skipped. Only values are URL-encoded. For example, base "/p" with a=1 and b="x y" gives
     * "/p?a=1&b=x+y", or the same pairs in the other order.
     */
    private String display() {
        if (params != null && !params.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : params.keySet()) {
                Object value = params.get(key);
                String val = value == null ? null : value.toString();
                if (val != null) {
                    if (stringBuilder.length() == 0) {
                        stringBuilder.append("?");
                    } else {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(key + "=" + getEncoder(val));
                }
            }
            return url + stringBuilder.toString();
        }
        return url;
    }

    /**
     * If encoding fails, the value is appended unencoded.
     */
    private String getEncoder(String string) {
        try {
            string = URLEncoder.encode(string, "UTF-8");
        } catch (Exception e) {
        }
        return string;
    }
}
