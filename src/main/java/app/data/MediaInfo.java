package app.data;

import app.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores title, rating, description, count, total, footer, extras and an order's token, number,
 * product id, status, kind and URL. The other keys are read and then dropped.
 */
public class MediaInfo {

    public String description;

    public int total;

    public String footer;

    public HashMap<String, String> extras;

    public double rating;

    public String title;
    public int count;

    // an order's fields, as the web purchase flow (PurchaseFlow) reads them
    public String token;
    public String orderNo;
    public String productId;
    public int status;
    public int kind;
    public String url;

    /**
     * Some keys are only parsed to validate them; their values are not kept.
     */
    public void fromJson(JSONObject data) {
        // Each key is read in its own try block, so a type error on one is logged and the next is
        // still read. Fields whose key is absent or JSON null keep their earlier values.
        if (data.has(Logger.string(26)) && !data.isNull(Logger.string(26))) {
            try {
                this.token = data.getString(Logger.string(26));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (data.has(Logger.string(25)) && !data.isNull(Logger.string(25))) {
            try {
                this.orderNo = data.getString(Logger.string(25));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if (data.has(Logger.string(204)) && !data.isNull(Logger.string(204))) {
            try {
                this.productId = data.getString(Logger.string(204));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (data.has(Logger.string(205)) && !data.isNull(Logger.string(205))) {
            try {
                this.title = data.getString(Logger.string(205));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (data.has(Logger.string(340)) && !data.isNull(Logger.string(340))) {
            try {
                this.status = data.getInt(Logger.string(340));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (data.has(Logger.string(353)) && !data.isNull(Logger.string(353))) {
            try {
                data.getLong(Logger.string(353));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if (data.has(Logger.string(341)) && !data.isNull(Logger.string(341))) {
            try {
                // The Targeting built here is discarded when the block ends, so nothing from it
                // reaches this object.
                JSONObject nested = data.getJSONObject(Logger.string(341));
                Targeting targeting = new Targeting();
                targeting.fromJson(nested);
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if (data.has(Logger.string(206)) && !data.isNull(Logger.string(206))) {
            try {
                this.kind = data.getInt(Logger.string(206));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if (data.has(Logger.string(207)) && !data.isNull(Logger.string(207))) {
            try {
                // Any JSON number is accepted, and an integer such as 4 is stored as 4.0.
                this.rating = data.getDouble(Logger.string(207));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (data.has(Logger.string(208)) && !data.isNull(Logger.string(208))) {
            try {
                this.description = data.getString(Logger.string(208));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if (data.has(Logger.string(209)) && !data.isNull(Logger.string(209))) {
            try {
                data.getLong(Logger.string(209));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (data.has(Logger.string(210)) && !data.isNull(Logger.string(210))) {
            try {
                data.getLong(Logger.string(210));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (data.has(Logger.string(211)) && !data.isNull(Logger.string(211))) {
            try {
                this.count = data.getInt(Logger.string(211));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (data.has(Logger.string(212)) && !data.isNull(Logger.string(212))) {
            try {
                this.total = data.getInt(Logger.string(212));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (data.has(Logger.string(213)) && !data.isNull(Logger.string(213))) {
            try {
                data.getLong(Logger.string(213));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if (data.has(Logger.string(185)) && !data.isNull(Logger.string(185))) {
            try {
                this.url = data.getString(Logger.string(185));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if (data.has(Logger.string(214)) && !data.isNull(Logger.string(214))) {
            try {
                this.footer = data.getString(Logger.string(214));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        // If this key is absent or JSON null, extras is not touched and may still be null.
        if (data.has(Logger.string(215)) && !data.isNull(Logger.string(215))) {
            try {

                // The map is created or cleared before the nested object is read. If that read
                // then fails, extras ends up empty rather than keeping its previous entries.
                if (this.extras == null) {
                    this.extras = new HashMap<>();
                } else {
                    this.extras.clear();
                }
                JSONObject map = data.getJSONObject(Logger.string(215));
                // Entries are copied one at a time. If reading a value throws, the loop ends and
                // extras keeps only the entries added before it.
                Iterator<String> keys = map.keys();
                String key;
                while (keys.hasNext()) {
                    key = keys.next();
                    String value = map.getString(key);
                    // An entry is left out whenever this call returns true for its key.
                    if (org.apache.commons.lang3.StringUtils.isEmpty(key)) continue;
                    this.extras.put(key, value);
                }
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
    }

    public String getToken() {
        return token;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductId() {
        return productId;
    }

    public int getStatus() {
        return status;
    }

    public int getKind() {
        return kind;
    }

    public String getUrl() {
        return url;
    }

    public double getRating() {
        return this.rating;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTotal() {
        return this.total;
    }

    public int getCount() {
        return this.count;
    }

    public String getFooter() {
        return this.footer;
    }
}
