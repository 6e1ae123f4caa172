/*
 * Holds three string attributes and converts them to and from a JSON object whose keys come from
 * Logger.getString. Each field uses the same index in both directions (80, 81, 82), so a toJson
 * result passed back through fromJson restores the same values. Equality and hashing both cover
 * all three fields.
 */
package app.data;

import app.sdk.core.Logger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Attribution {
    public String source;
    public String medium;
    public String campaign;

    public Attribution() {
    }

    /**
     * A field is copied only when its key is present and not JSON null, so missing keys leave the
     * current value in place. A JSONException from one lookup is logged and only that field is
     * skipped; the remaining keys are still read.
     */
    public void fromJson(JSONObject obj) {
        if (obj.has(Logger.getString(80)) && ! obj.isNull(Logger.getString(80))) {
            try {
                source = obj.getString(Logger.getString(80));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (obj.has(Logger.getString(81)) && ! obj.isNull(Logger.getString(81))) {
            try {
                medium = obj.getString(Logger.getString(81));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (obj.has(Logger.getString(82)) && ! obj.isNull(Logger.getString(82))) {
            try {
                campaign = obj.getString(Logger.getString(82));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
    }

    public String getMedium() {
        return medium;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getSource() {
        return source;
    }

    /**
     * Null fields are left out rather than written as JSON null, so an instance with only medium
     * set yields a one-entry object.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        if (this.source != null) {
            try {
                obj.put(Logger.getString(80), source);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (this.medium != null) {
            try {
                obj.put(Logger.getString(81), medium);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (this.campaign != null) {
            try {
                obj.put(Logger.getString(82), campaign);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass instead of using instanceof means a subclass instance never equals an
        // Attribution, even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;
        Attribution that = (Attribution) o;
        return Objects.equals(source, that.source) &&
                Objects.equals(medium, that.medium) &&
                Objects.equals(campaign, that.campaign);
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects hash alike. Changing a field
        // after the object has been put in a hashed collection changes its hash.
        return Objects.hash(source, medium, campaign);
    }
}
