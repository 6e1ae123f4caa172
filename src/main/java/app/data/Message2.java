/*
 * Holds a record of five strings, an int priority, a boolean read flag and a long timestamp.
 * fromJson fills it from a JSON object, and toString renders it back as a JSON string, with both
 * using the same Logger.getString index for each field. The title key, index 26, is the same one
 * Offer uses for its title.
 */
package app.data;

import app.sdk.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Message2 {
    public String header;
    public String body;

    public String channel;
    public String title;
    public String link;

    public int priority;

    public boolean read;
    public long timestamp;

    public Message2() {
    }

    /**
     * A field is read only when its key is present and not JSON null, otherwise it keeps its
     * current value. Calling this on a populated instance therefore merges the new object over the
     * old one. Each lookup has its own try, so one bad value is logged and the rest are still
     * read.
     */
    public void fromJson(JSONObject obj) {
        if (obj.has(Logger.getString(67)) && ! obj.isNull(Logger.getString(67))) {
            try {
                header = obj.getString(Logger.getString(67));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (obj.has(Logger.getString(68)) && ! obj.isNull(Logger.getString(68))) {
            try {
                priority = obj.getInt(Logger.getString(68));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (obj.has(Logger.getString(69)) && ! obj.isNull(Logger.getString(69))) {
            try {
                body = obj.getString(Logger.getString(69));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (obj.has(Logger.getString(70)) && ! obj.isNull(Logger.getString(70))) {
            try {
                // Read with getLong so that timestamps outside the int range are kept whole.
                timestamp = obj.getLong(Logger.getString(70));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (obj.has(Logger.getString(71)) && ! obj.isNull(Logger.getString(71))) {
            try {
                channel = obj.getString(Logger.getString(71));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (obj.has(Logger.getString(63)) && ! obj.isNull(Logger.getString(63))) {
            try {
                read = obj.getBoolean(Logger.getString(63));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (obj.has(Logger.getString(26)) && ! obj.isNull(Logger.getString(26))) {
            try {
                title = obj.getString(Logger.getString(26));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (obj.has(Logger.getString(72)) && ! obj.isNull(Logger.getString(72))) {
            try {
                link = obj.getString(Logger.getString(72));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
    }

    public boolean isRead() {
        return read;
    }

    public String getChannel() {
        return channel;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Builds a fresh JSONObject on every call and returns its string form, which can be parsed
     * into a JSONObject and passed to fromJson to rebuild the same field values. String fields are
     * included only when non-null. priority, timestamp and read are always written, so a default
     * instance prints 0, 0 and false for them.
     */
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        if (header != null) {
            try {
                obj.put(Logger.getString(67), header);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        // priority is a primitive and cannot be null, so it is written without a check.
        try {
            obj.put(Logger.getString(68), priority);
        } catch (JSONException exp) {
            Logger.getInstance().logError(exp, "");
        }

        if (body != null) {
            try {
                obj.put(Logger.getString(69), body);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        try {
            obj.put(Logger.getString(70), timestamp);
        } catch (JSONException exp) {
            Logger.getInstance().logError(exp, "");
        }

        if (channel != null) {
            try {
                obj.put(Logger.getString(71), channel);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        try {
            obj.put(Logger.getString(63), read);
        } catch (JSONException exp) {
            Logger.getInstance().logError(exp, "");
        }

        if (title != null) {
            try {
                obj.put(Logger.getString(26), title);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (link != null) {
            try {
                obj.put(Logger.getString(72), link);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        return obj.toString();
    }
}
