package app.data;

import app.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filled from JSON and then edited through setters. There is no equals or hashCode, so two records
 * holding the same values are not equal.
 */
public class ItemRecord {
    public int index;

    public String title;

    public String kind;

    public Targeting owner;

    public String subject;

    public long createdAt;

    /**
     * Fields whose key is absent or JSON null keep their current values, including values set
     * through the setters. Each type error is logged on its own.
     */
    public void fromJson(JSONObject item) {
        if(item.has(Logger.string(196)) && !item.isNull(Logger.string(196))) {
            try {
                this.index = item.getInt(Logger.string(196));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(item.has(Logger.string(197)) && !item.isNull(Logger.string(197))) {
            try {
                this.title = item.getString(Logger.string(197));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if(item.has(Logger.string(26)) && !item.isNull(Logger.string(26))) {
            try {
                this.kind = item.getString(Logger.string(26));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(item.has(Logger.string(92)) && !item.isNull(Logger.string(92))) {
            try {
                this.subject = item.getString(Logger.string(92));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(item.has(Logger.string(88)) && !item.isNull(Logger.string(88))) {
            try {
                JSONObject oo = item.getJSONObject(Logger.string(88));
                Targeting owner = new Targeting();
                owner.fromJson(oo);
                // owner is replaced only after the nested parse returns, so a value that is not an
                // object keeps the previous owner.
                this.owner = owner;
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(item.has(Logger.string(198)) && !item.isNull(Logger.string(198))) {
            try {
                // getLong truncates a fractional value, so 99.5 gives 99.
                this.createdAt = item.getLong(Logger.string(198));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
    }

    public String getTitle() {
        return this.title;
    }

    public String getKind() {
        return this.kind;
    }

    public Targeting getOwner() {
        return this.owner;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public String getSubject() {
        return this.subject;
    }

    public int getIndex() {
        return this.index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setOwner(Targeting owner) {
        this.owner = owner;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
