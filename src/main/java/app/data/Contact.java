/*
 * Models a contact entry with an address, region, int zone, text, tag, nested Targeting payload
 * and timestamp, serialized to and from JSON under keys taken from Logger.getString. It shares the
 * region, text, payload, tag and timestamp keys with Attachment and follows the same pattern.
 * fromJson overwrites only fields whose key is present and non-null. toJson skips null references
 * but always writes zone and timestamp. Every key has its own try block, so one unreadable value
 * is logged and the rest still load.
 */
package app.data;

import app.lib.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact {
    public String address;
    public String region;
    /**
     * Stays 0 when the key is absent, and toJson still emits it, so after a round trip a 0 cannot
     * be told apart from a missing value.
     */
    public int zone;
    public long timestamp;
    public String text;
    public String tag;
    public Targeting payload;

    public void fromJson(final JSONObject data) {
        if (data.has(Logger.getString(199)) && !data.isNull(Logger.getString(199))) {
            try {
                address = data.getString(Logger.getString(199));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(93)) && !data.isNull(Logger.getString(93))) {
            try {
                // getInt throws JSONException when the value cannot be read as an int, and zone
                // then keeps its previous value.
                zone = data.getInt(Logger.getString(93));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(144)) && !data.isNull(Logger.getString(144))) {
            try {
                region = data.getString(Logger.getString(144));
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
                // The nested object is parsed into a new Targeting and only then stored, so a
                // failure leaves the old payload in place.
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

    public String getRegion() {
        return region;
    }

    public int getZone() {
        return zone;
    }

    /**
     * Example: a fresh Contact with address "x" and zone 3 produces address "x", zone 3 and
     * timestamp 0, with no region, text, payload or tag keys.
     */
    public JSONObject toJson() {
        JSONObject value = new JSONObject();
        if (address != null) {
            try {
                value.put(Logger.getString(199), address);
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        // The zone put comes before region here, while fromJson reads zone after address.
        // JSONObject keys are unordered, so the order of these puts does not change the result.
        try {
            value.put(Logger.getString(93), zone);
        } catch (JSONException ignored) {
            Logger.getInstance().error(ignored, "");
        }
        if (region != null) {
            try {
                value.put(Logger.getString(144), region);
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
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

    public Targeting getPayload() {
        return payload;
    }

    public String getAddress() {
        return address;
    }

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }

    public void setRegion(final String value) {
        region = value;
    }

    /**
     * Setters store values unchanged, and no range is enforced on zone.
     */
    public void setZone(final int value) {
        zone = value;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }

    public void setAddress(String value) {
        address = value;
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

    @Override
    public String toString() {
        return toJson().toString();
    }
}
