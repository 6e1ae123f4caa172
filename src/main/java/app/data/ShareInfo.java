/*
 * Holds a share code, count, text, tag, nested Targeting payload and timestamp, with fromJson and
 * toJson mapping them through keys from Logger.getString. The text, payload, tag and timestamp
 * keys are the same ones Attachment and Contact use, so the three classes parse those fields
 * identically. fromJson changes only fields whose keys are present and non-null. toJson omits a
 * null code, text, payload or tag but always emits count and timestamp. Every key is handled in
 * its own try, so one bad value is logged without blocking the others.
 */
package app.data;

import app.lib.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfo {
    public String code;
    /**
     * Defaults to 0 and is always serialized, so a missing count and a count of 0 look the same in
     * toJson output.
     */
    public int count;
    public String text;
    public String tag;
    public Targeting payload;
    public long timestamp;

    public void fromJson(final JSONObject data) {
        if (data.has(Logger.getString(168)) && !data.isNull(Logger.getString(168))) {
            try {
                code = data.getString(Logger.getString(168));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        // A getInt failure leaves count at its earlier value rather than resetting it.
        if (data.has(Logger.getString(169)) && !data.isNull(Logger.getString(169))) {
            try {
                count = data.getInt(Logger.getString(169));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(92)) && !data.isNull(Logger.getString(92))) {
            try {
                text = data.getString(Logger.getString(92));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(88)) && !data.isNull(Logger.getString(88))) {
            try {
                // A fresh Targeting is built on each parse and replaces payload only after its
                // fromJson returns, so an earlier payload survives a JSONException.
                JSONObject value = data.getJSONObject(Logger.getString(88));
                Targeting payloadTemp = new Targeting();
                payloadTemp.fromJson(value);
                payload = payloadTemp;
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(97)) && !data.isNull(Logger.getString(97))) {
            try {
                this.tag = data.getString(Logger.getString(97));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(198)) && !data.isNull(Logger.getString(198))) {
            try {
                timestamp = data.getLong(Logger.getString(198));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
    }

    public String getCode() {
        return code;
    }

    /**
     * Example: a fresh ShareInfo after setCode("c1") and setCount(2) serializes to code "c1",
     * count 2 and timestamp 0, with no text, payload or tag keys.
     */
    public JSONObject toJson() {
        JSONObject value = new JSONObject();
        if (code != null) {
            try {
                value.put(Logger.getString(168), code);
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        try {
            value.put(Logger.getString(169), count);
        } catch (JSONException ignored) {
            Logger.getInstance().error(ignored, "");
        }
        if (text != null) {
            try {
                value.put(Logger.getString(92), text);
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (payload != null) {
            try {
                // Nested as a JSONObject so that fromJson's getJSONObject can read it back.
                value.put(Logger.getString(88), payload.toJson());
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (tag != null) {
            try {
                value.put(Logger.getString(97), tag);
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        try {
            value.put(Logger.getString(198), timestamp);
        } catch (JSONException ignored) {
            Logger.getInstance().error(ignored, "");
        }
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public Targeting getPayload() {
        return payload;
    }

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }

    public void setCode(String value) {
        code = value;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }

    public void setCount(int value) {
        count = value;
    }

    public void setPayload(Targeting targeting) {
        payload = targeting;
    }

    public void setText(String value) {
        text = value;
    }

    public void setTag(String value) {
        tag = value;
    }

    /**
     * Builds a new JSONObject on each call, so the string reflects the field values at that
     * moment.
     */
    @Override
    public String toString() {
        return toJson().toString();
    }
}
