/*
 * Holds a profile's rank, name, description, address and phone, filled by parse from a JSON object
 * in which each key is optional and read on its own. A missing, null or badly typed value is
 * skipped or logged and that field keeps what it had, so calling parse on an object made by the
 * copy constructor overwrites only the fields present in the new JSON. ProfileParser creates and
 * fills instances.
 */
package h.l.a.profiles;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.BaseResponse;
import app.core.api.Logger;

public class ProfileInfo extends BaseResponse {

    public int rank;
    public String name;
    public String description;
    public String address;
    public String phone;


    public ProfileInfo() {
    }

    /**
     * Copies the five fields; the strings are shared references, which is harmless since Java
     * strings are immutable. A null argument throws NullPointerException.
     */
    public ProfileInfo(ProfileInfo other) {
        this.rank = other.rank;
        this.name = other.name;
        this.description = other.description;
        this.address = other.address;
        this.phone = other.phone;
    }

    public void parse(JSONObject jsonObject) {

        // rank stays 0 when the key is missing or null; org.json's getInt also accepts a numeric
        // string such as "3".
        if (jsonObject.has(Logger.getString(245)) && !jsonObject.isNull(Logger.getString(245))) {

            try {
                this.rank = jsonObject.getInt(Logger.getString(245));
            } catch (JSONException ex) {
                Logger.getInstance().error(ex,"");
            }

        }

        if (jsonObject.has(Logger.getString(25)) && !jsonObject.isNull(Logger.getString(25))) {

            try {
                this.name = jsonObject.getString(Logger.getString(25));
            } catch (JSONException ex) {
                Logger.getInstance().error(ex,"");
            }

        }


        if (jsonObject.has(Logger.getString(67)) && !jsonObject.isNull(Logger.getString(67))) {

            try {
                this.description = jsonObject.getString(Logger.getString(67));
            } catch (JSONException ex) {
                Logger.getInstance().error(ex,"");
            }

        }

        if (jsonObject.has(Logger.getString(185)) && !jsonObject.isNull(Logger.getString(185))) {

            try {
                this.address = jsonObject.getString(Logger.getString(185));
            } catch (JSONException ex) {
                Logger.getInstance().error(ex,"");
            }

        }

        if (jsonObject.has(Logger.getString(246)) && !jsonObject.isNull(Logger.getString(246))) {

            try {
                this.phone = jsonObject.getString(Logger.getString(246));
            } catch (JSONException ex) {
                Logger.getInstance().error(ex,"");
            }

        }

        // Runs even when every key above was absent, so a loaded ProfileInfo need not contain any
        // field from the JSON.
        setLoaded(true);
    }


    public int getRank() {
        return this.rank;
    }

    public String getName() {
        return this.name;
    }
}
