package app.data;

import app.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only start, info and end are kept, and the other keys are read and dropped. With no equals or
 * hashCode, instances compare by identity.
 */
public class TimeSpan {
    public long start;
    public Targeting info;
    public long end;

    /**
     * Fields whose key is absent or JSON null keep their prior values.
     */
    public void fromJson(JSONObject timeSpan) {
        if (timeSpan.has(Logger.string(340)) && !timeSpan.isNull(Logger.string(340))) {
            try {
                timeSpan.getInt(Logger.string(340));
            } catch (JSONException ex){
                Logger.get().logException(ex, "");
            }
        }
        if (timeSpan.has(Logger.string(353)) && !timeSpan.isNull(Logger.string(353))) {
            try {
                long start = timeSpan.getInt(Logger.string(353));
                this.start = start;
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if (timeSpan.has(Logger.string(341)) && !timeSpan.isNull(Logger.string(341))) {
            try {
                JSONObject i = timeSpan.getJSONObject(Logger.string(341));
                Targeting info  = new Targeting();
                info.fromJson(i);
                // info is set only after the nested parse returns, so a value that is not an
                // object leaves the previous info.
                this.info = info;
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (timeSpan.has(Logger.string(205)) && !timeSpan.isNull(Logger.string(205))) {
            try {
                timeSpan.getString(Logger.string(205));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (timeSpan.has(Logger.string(213)) && !timeSpan.isNull(Logger.string(213))) {
            try {
                long end = timeSpan.getLong(Logger.string(213));
                this.end = end;
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

    }

    public long getStart() {
        return this.start;
    }


    public Targeting getInfo() {
        return this.info;
    }

    public long getEnd() {
        return this.end;
    }
}
