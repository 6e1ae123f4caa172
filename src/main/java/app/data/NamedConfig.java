package app.data;

import app.Logger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * name, note, details and count go through the same keys in fromJson and toJson, and all four feed
 * equals and hashCode.
 */
public class NamedConfig {
    public String name;
    public String note;
    public Targeting details;
    public int count;

    /**
     * Merges rather than resets. Missing or JSON null keys keep the field's current value, and a
     * wrong-typed value is logged while later keys are still read.
     */
    public void fromJson(JSONObject data) {
        if(data.has(Logger.string(157)) && !data.isNull(Logger.string(157))) {
            try {
                this.name = data.getString(Logger.string(157));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(data.has(Logger.string(92)) && !data.isNull(Logger.string(92))) {
            try {
                this.note = data.getString(Logger.string(92));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(data.has(Logger.string(88)) && !data.isNull(Logger.string(88))) {
            try {
                Targeting targeting = new Targeting();
                targeting.fromJson(data.getJSONObject(Logger.string(88)));
                // details is replaced only after the nested parse completes, so a failed read
                // keeps the old value.
                this.details = targeting;
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if(data.has(Logger.string(350)) && !data.isNull(Logger.string(350))) {
            try {
                this.count = data.getInt(Logger.string(350));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
    }
    /**
     * A null name, note or details is left out. count is always written, so an object parsed
     * without it serialises with 0.
     */
    public JSONObject toJson() {
        JSONObject src = new JSONObject();
        if (this.name != null) {
            try {
                src.put(Logger.string(157), this.name);
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if (this.note != null) {
            try {
                src.put(Logger.string(92), this.note);
                this.note = src.getString(Logger.string(92));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if (this.details != null) {
            try {
                src.put(Logger.string(88), this.details.toJson());
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        try {
            src.put(Logger.string(350), this.count);
        } catch (JSONException ex) {
            Logger.get().logException(ex, "");
        }
        return src;
    }
    public int getCount() {
        return this.count;
    }

    public Targeting getDetails() {
        return this.details;
    }

    public String getNote() {
        return this.note;
    }

    public String getName() {
        return this.name;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact class, so subclasses never compare equal.
        if (o == null || NamedConfig.class != o.getClass())
            return false;
        NamedConfig that = (NamedConfig) o;
        return count == that.count
                && Objects.equals(name, that.name)
                && Objects.equals(note, that.note)
                && Objects.equals(details, that.details);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, note, details, count);
    }

    @Override
    public String toString() {
        return this.toJson().toString();
    }



}
