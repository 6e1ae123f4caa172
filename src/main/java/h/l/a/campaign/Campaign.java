/*
 * Turns a JSON object into campaign data: a flag, a title, an optional nested Coupon header and
 * three typed lists sorted out of one mixed array. CampaignParser builds an empty Campaign and
 * calls parse once. Each key is read in its own try block, so a missing, null or wrongly typed
 * value is logged or skipped while the other keys still load, and setLoaded(true) follows after
 * all keys. The getters return the fields as parse left them, including null for any list that
 * received no item.
 */
package h.l.a.campaign;

import app.net.BaseResponse;
import app.core.api.Logger;
import app.data.AdItem;
import app.data.Coupon;
import app.data.VideoSearchItem;
import app.data.Session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Campaign extends BaseResponse {

    public Coupon header;

    /**
     * Each list is created only when its first matching item arrives, so a campaign with no item
     * of that kind leaves the list null rather than empty, and getPhotos or getTickets can return
     * null.
     */
    public List<VideoSearchItem> tickets;
    public List<AdItem> photos;
    public List<Session> tags;

    public String title;
    public boolean enabled;

    public void parse(JSONObject jsonObject) {

        // enabled keeps its default false when the key is absent, null or not a boolean.
        if (jsonObject.has(Logger.getString(98)) && !jsonObject.isNull(Logger.getString(98))) {
            try {
                this.enabled = jsonObject.getBoolean(Logger.getString(98));
            } catch (JSONException ex) {
                Logger.getInstance().error(ex, "");
            }
        }

        // Read only to check the type; the value is not kept
        if (jsonObject.has(Logger.getString(75)) && !jsonObject.isNull(Logger.getString(75))) {
            try {
                jsonObject.getInt(Logger.getString(75));
            } catch (JSONException ex) {
                Logger.getInstance().error(ex, "");
            }
        }

        // Keys 75 and 76 are the same keys CampaignParams writes offset and count under.
        if (jsonObject.has(Logger.getString(76)) && !jsonObject.isNull(Logger.getString(76))) {
            try {
                jsonObject.getInt(Logger.getString(76));
            } catch (JSONException ex) {
                Logger.getInstance().error(ex, "");
            }
        }


        if (jsonObject.has(Logger.getString(26)) && !jsonObject.isNull(Logger.getString(26))) {
            try {
                this.title = jsonObject.getString(Logger.getString(26));
            } catch (JSONException ex) {
                Logger.getInstance().error(ex, "");
            }
        }

        if (jsonObject.has(Logger.getString(330)) && !jsonObject.isNull(Logger.getString(330))) {
            try {

                JSONObject obj = jsonObject.getJSONObject(Logger.getString(330));
                Coupon h = new Coupon();
                // header is set before parseJson runs, so if reading the Coupon throws, header
                // still refers to a partly filled Coupon.
                this.header = h;
                h.parseJson(obj);

            } catch (JSONException ex) {
                Logger.getInstance().error(ex, "");
            }
        }

        if (jsonObject.has(Logger.getString(331)) && !jsonObject.isNull(Logger.getString(331))) {
            try {

                // One try covers the whole loop: if element 2 of 5 is not a JSON object,
                // getJSONObject throws, elements 0 and 1 stay in their lists and elements 2 to 4
                // are never read.
                JSONArray arr = jsonObject.getJSONArray(Logger.getString(331));

                for (int i = 0; i < arr.length(); i++) {

                    JSONObject obj = arr.getJSONObject(i);

                    // Each item goes to the first kind whose key it holds, tested in the order 91,
                    // 157, 168; an item with both 91 and 157 becomes only an AdItem, and one with
                    // none of the three is dropped.
                    if (obj.has(Logger.getString(91)) && !obj.isNull(Logger.getString(91))) {

                        AdItem photo = new AdItem();
                        photo.readJson(obj);
                        if (this.photos == null) {
                            this.photos = new ArrayList<>();
                        }

                        this.photos.add(photo);

                    } else if (obj.has(Logger.getString(157)) && !obj.isNull(Logger.getString(157))) {

                        VideoSearchItem ticket = new VideoSearchItem();
                        ticket.fromJson(obj);
                        if (this.tickets == null) {
                            this.tickets = new ArrayList<>();
                        }

                        this.tickets.add(ticket);

                    } else if (obj.has(Logger.getString(168)) && !obj.isNull(Logger.getString(168))) {

                        Session tag = new Session();
                        tag.fromJson(obj);
                        if (this.tags == null) {
                            this.tags = new ArrayList<>();
                        }

                        this.tags.add(tag);

                    }

                }

            } catch (JSONException ex) {
                Logger.getInstance().error(ex, "");
            }
        }

        // Reached even when every key above failed, since each failure is caught where it happens.
        setLoaded(true);

    }

    public List<AdItem> getPhotos() {
        return this.photos;
    }

    /** The title as the searches read it: the host of the covers. */
    public String getHost() {
        // Returns the same field as getTitle.
        return title;
    }

    public String getTitle() {
        return this.title;
    }

    public List<VideoSearchItem> getTickets() {
        return this.tickets;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

}
