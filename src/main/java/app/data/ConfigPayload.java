package app.data;

import app.Logger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder mapped to and from a JSONObject. Every field feeds equals and hashCode, so
 * changing one while the object is in a hash-based collection makes it unfindable there.
 */
public class ConfigPayload {
    public String name;
    public String label;
    public Targeting details;
    public boolean enabled;
    public int count;

    /**
     * Merges into the current state rather than resetting it. A key that is absent or JSON null
     * leaves its field as it was, and a wrong-typed value is logged and skipped while later keys
     * are still read.
     */
    public void fromJson(JSONObject config) {

        if(config.has(Logger.string(91)) && !config.isNull(Logger.string(91))) {
            try {
                this.name = config.getString(Logger.string(91));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(config.has(Logger.string(92)) && !config.isNull(Logger.string(92))) {
            try {
                this.label = config.getString(Logger.string(92));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        // details is assigned only after the nested parse returns, so a value that is not an
        // object leaves the previous details in place.
        if(config.has(Logger.string(88)) && !config.isNull(Logger.string(88))) {
            try {
                Targeting targeting = new Targeting();
                targeting.fromJson(config.getJSONObject(Logger.string(88)));
                this.details = targeting;
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(config.has(Logger.string(349)) && !config.isNull(Logger.string(349))) {
            try {
                this.enabled = config.getBoolean(Logger.string(349));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(config.has(Logger.string(350)) && !config.isNull(Logger.string(350))) {
            try {
                this.count = config.getInt(Logger.string(350));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
    }

    public String getName() {
        return this.name;
    }

    /**
     * Null strings and a null details are omitted, but enabled and count are always written.
     * Parsing an object with neither key and serialising it therefore yields false and 0.
     */
    public JSONObject toJson() {
        JSONObject config = new JSONObject();
        if (this.name != null) {
            try {
                config.put(Logger.string(91), this.name);
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if (this.label != null) {
            try {
                config.put(Logger.string(92), this.label);
                this.label = config.getString(Logger.string(92));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if (this.details != null) {
            try {
                config.put(Logger.string(88), this.details.toJson());
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        try {
            config.put(Logger.string(349), this.enabled);
        } catch (JSONException ex) {
            Logger.get().logException(ex, "");
        }
        try {
            config.put(Logger.string(350), this.count);
        } catch (JSONException ex) {
            Logger.get().logException(ex, "");
        }
        return config;
    }

    public int getCount() {
        return this.count;
    }

    public Targeting getDetails() {
        return this.details;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public String toString() {
        // Builds and fills a fresh JSONObject on every call.
        return toJson().toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact class, so a subclass instance never equals a ConfigPayload.
        if (o == null || ConfigPayload.class != o.getClass())
            return false;
        ConfigPayload that = (ConfigPayload) o;
        return enabled == that.enabled
                && count == that.count
                && Objects.equals(name, that.name)
                && Objects.equals(label, that.label)
                && Objects.equals(details, that.details);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, label, details, enabled, count);
    }

}
