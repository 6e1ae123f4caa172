/*
 * Carries an attachment's url, region, text, tag, nested Targeting payload and three long values
 * (start, end, timestamp), with a JSON round trip through fromJson and toJson. Both methods use
 * the same Logger.getString keys, and the text, payload, tag and timestamp keys match those in
 * Contact and ShareInfo. fromJson overwrites only fields whose keys are present and non-null.
 * toJson omits null references but always emits the longs, so absent longs come back as 0. Each
 * key is read or written in its own try, so one bad value is logged without stopping the rest.
 */
package app.data;

import app.lib.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Attachment {
    public String url;
    public String region;
    public long start;
    public long end;
    public String text;
    public String tag;
    /**
     * Nested object, filled only by fromJson's sub-parse or by setPayload, and serialized through
     * its own toJson.
     */
    public Targeting payload;
    public long timestamp;

    /**
     * Each field sits behind has() and isNull(), so a JSON null leaves the field as it was rather
     * than setting it to null or 0.
     */
    public void fromJson(final JSONObject data) {
        if (data.has(Logger.getString(157)) && !data.isNull(Logger.getString(157))) {
            try {
                url = data.getString(Logger.getString(157));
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
                // getJSONObject throws if the value is not an object. payload is set only after
                // the nested parse returns, so a JSONException from either call keeps the earlier
                // payload.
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
        if (data.has(Logger.getString(158)) && !data.isNull(Logger.getString(158))) {
            try {
                start = data.getLong(Logger.getString(158));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(165)) && !data.isNull(Logger.getString(165))) {
            try {
                end = data.getLong(Logger.getString(165));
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

    public long getStart() {
        return start;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Worked case: an Attachment with only url set and start 5 yields the url key plus start 5,
     * end 0 and timestamp 0, with region, text, payload and tag left out. Passing that JSON to
     * fromJson on a fresh instance restores the same field values.
     */
    public JSONObject toJson() {
        JSONObject value = new JSONObject();
        if (url != null) {
            try {
                value.put(Logger.getString(157), url);
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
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
                // The payload is nested as a JSONObject, which is the form fromJson reads back
                // with getJSONObject.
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
        // Primitive fields have no null state, so they are written unconditionally.
        try {
            value.put(Logger.getString(158), start);
        } catch (JSONException ignored) {
            Logger.getInstance().error(ignored, "");
        }
        try {
            value.put(Logger.getString(165), end);
        } catch (JSONException ignored) {
            Logger.getInstance().error(ignored, "");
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

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public long getEnd() {
        return end;
    }

    /**
     * Setters assign directly with no validation, and start and end are not checked against each
     * other.
     */
    public void setStart(long value) {
        start = value;
    }

    public void setRegion(String value) {
        region = value;
    }

    public void setTimestamp(long value) {
        timestamp = value;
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

    public void setUrl(String value) {
        url = value;
    }

    public void setEnd(long value) {
        end = value;
    }

    /**
     * Renders the toJson form, so null references do not appear in the output.
     */
    @Override
    public String toString() {
        return toJson().toString();
    }
}
