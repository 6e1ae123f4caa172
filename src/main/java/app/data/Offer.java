/*
 * Models an item with text fields, two int lists, a string tag list, four Media images, a
 * Dimensions layout and a Stats block. fromJson parses it from JSON, and toString writes it back
 * as a JSON string. Nested parts are delegated: Media and Dimensions through their own fromJson
 * and toJson, and Stats through parseJson and toJson. Both directions use the same
 * Logger.getString index for each field, so for the fields held directly, toString output fed back
 * through fromJson restores the same values.
 */
package app.data;

import app.sdk.core.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Offer {
    public String title;
    public String token;
    public String code;
    public String region;
    public String description;
    public String subtitle;

    /**
     * sizes and order hold ints parsed from JSON arrays. Both stay null until their key appears in
     * parsed JSON.
     */
    public List<Integer> sizes;
    public List<String> tags;

    /**
     * count and priority default to 0. toString always writes them, so a 0 in the output may mean
     * the source JSON had no such key.
     */
    public int count;
    public int priority;

    public List<Integer> order;
    public boolean enabled;
    public Media banner;
    public Media badge;
    public Media thumbnail;
    public Media icon;
    public Stats extras;
    public Dimensions layout;

    public Offer() {

    }

    /**
     * Fields are read in a fixed order, each guarded by presence and non-null checks. An absent
     * key leaves the existing value, so reusing an instance keeps any field the new JSON omits.
     * Each nested object is built into a local and assigned only after its fromJson returns. If
     * getJSONObject throws, for example because the value is not an object, the previous nested
     * object stays in place.
     */
    public void fromJson(JSONObject obj) {
        if (obj.has(Logger.getString(26)) && ! obj.isNull(Logger.getString(26))) {
            try {
                title = obj.getString(Logger.getString(26));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (obj.has(Logger.getString(43)) && ! obj.isNull(Logger.getString(43))) {
            try {
                subtitle = obj.getString(Logger.getString(43));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(44)) && ! obj.isNull(Logger.getString(44))) {
            try {
                description = obj.getString(Logger.getString(44));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(45)) && ! obj.isNull(Logger.getString(45))) {
            try {
                JSONObject thumbnailObj = obj.getJSONObject(Logger.getString(45));
                Media thumbnail = new Media();
                thumbnail.fromJson(thumbnailObj);
                this.thumbnail = thumbnail;
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(49)) && ! obj.isNull(Logger.getString(49))) {
            try {
                JSONObject o = obj.getJSONObject(Logger.getString(49));
                Media banner = new Media();
                banner.fromJson(o);
                this.banner = banner;
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(50)) && ! obj.isNull(Logger.getString(50))) {
            try {
                JSONObject o = obj.getJSONObject(Logger.getString(50));
                Media icon = new Media();
                icon.fromJson(o);
                this.icon = icon;
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(51)) && ! obj.isNull(Logger.getString(51))) {
            try {
                JSONObject o = obj.getJSONObject(Logger.getString(51));
                Media badge = new Media();
                badge.fromJson(o);
                this.badge = badge;
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(52)) && ! obj.isNull(Logger.getString(52))) {
            try {
                JSONObject o = obj.getJSONObject(Logger.getString(52));
                Dimensions layout = new Dimensions();
                layout.fromJson(o);
                // The layout is parsed by Dimensions.fromJson, which reads its four keys and
                // leaves any missing ones at their defaults.
                this.layout = layout;
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        // tags is created or cleared before the array is read and outside the try. If getJSONArray
        // throws, the list is left empty rather than keeping the old tags. If a later element
        // fails, the tags added before it remain.
        if (obj.has(Logger.getString(55)) && ! obj.isNull(Logger.getString(55))) {
            if ( tags == null) {
                tags = new ArrayList<>();
            } else {
                tags.clear();
            }

            try {
                JSONArray arr = obj.getJSONArray(Logger.getString(55));
                for (int i = 0; i < arr.length(); i++) {
                    tags.add(arr.getString(i));
                }
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(56)) && ! obj.isNull(Logger.getString(56))) {
            try {
                count = obj.getInt(Logger.getString(56));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(57)) && ! obj.isNull(Logger.getString(57))) {
            try {
                code = obj.getString(Logger.getString(57));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(58)) && ! obj.isNull(Logger.getString(58))) {
            try {
                token = obj.getString(Logger.getString(58));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(59)) && ! obj.isNull(Logger.getString(59))) {
            try {
                region = obj.getString(Logger.getString(59));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        // sizes is reset inside the try but before getJSONArray, so a failure has the same effect
        // as for tags: an empty or partly filled list. For example, [10, 20, "x"] leaves sizes as
        // [10, 20] after getInt throws on the third element.
        if (obj.has(Logger.getString(234)) && ! obj.isNull(Logger.getString(234))) {
            try {
                if (sizes == null) {
                    sizes = new ArrayList<>();
                } else {
                    sizes.clear();
                }

                JSONArray arr = obj.getJSONArray(Logger.getString(234));
                for (int i = 0; i < arr.length(); i++) {
                    sizes.add(arr.getInt(i));
                }
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(312)) && ! obj.isNull(Logger.getString(312))) {
            try {
                priority = obj.getInt(Logger.getString(312));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(313)) && ! obj.isNull(Logger.getString(313))) {
            try {
                enabled = obj.getBoolean(Logger.getString(313));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(314)) && ! obj.isNull(Logger.getString(314))) {
            // order is replaced by a new list on each parse rather than cleared. A list previously
            // returned by getOrder is therefore not changed by a later fromJson. tags and sizes,
            // by contrast, are cleared in place, so a caller holding them sees the change.
            order = new ArrayList<>();
            try {
                JSONArray arr = obj.getJSONArray(Logger.getString(314));
                for (int i = 0; i < arr.length(); i++) {
                    int index = arr.getInt(i);
                    this.order.add(index);
                }
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(323)) && ! obj.isNull(Logger.getString(323))) {
            try {
                JSONObject extras = obj.getJSONObject(Logger.getString(323));
                // extras is assigned the new Stats before parseJson runs. If parseJson fails with
                // a JSONException, the field already points to a partly parsed Stats, unlike the
                // Media fields above, which are assigned only after parsing.
                this.extras = new Stats();
                this.extras.parseJson(extras);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public Dimensions getLayout() {
        return layout;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in later toString
     * output.
     */
    public List<Integer> getOrder() {
        return order;
    }

    public List<Integer> getSizes() {
        return sizes;
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getDescription() {
        return description;
    }

    public Stats getExtras() {
        return extras;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Builds the JSON on each call and returns its string form. Null strings, nested objects and
     * lists are skipped. count, priority and enabled are always written, so a fresh instance
     * produces at least those three keys.
     */
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        if (title != null) {
            try {
                obj.put(Logger.getString(26), title);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (subtitle != null) {
            try {
                obj.put(Logger.getString(43), subtitle);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (description != null) {
            try {
                obj.put(Logger.getString(44), description);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (thumbnail != null) {
            JSONObject o = thumbnail.toJson();
            try {
                obj.put(Logger.getString(45), o);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (banner != null) {
            JSONObject o = banner.toJson();
            try {
                obj.put(Logger.getString(49), o);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (icon != null) {
            JSONObject o = icon.toJson();
            try {
                obj.put(Logger.getString(50), o);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (badge != null) {
            JSONObject o = badge.toJson();
            try {
                obj.put(Logger.getString(51), o);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (layout != null) {
            JSONObject o = layout.toJson();
            try {
                obj.put(Logger.getString(52), o);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        // Null entries in tags are dropped, so tags ["a", null, "b"] serialize as ["a","b"] and
        // parse back as a two-element list.
        if (tags != null) {
            JSONArray arr = new JSONArray();
            for (String tag : tags) {
                if (tag != null) {
                    arr.put(tag);
                }
            }
            try {
                obj.put(Logger.getString(55), arr);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        try {
            obj.put(Logger.getString(56), count);
        } catch (JSONException exp) {
            Logger.getInstance().logError(exp, "");
        }
        if (code != null) {
            try {
                obj.put(Logger.getString(57), code);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (token != null) {
            try {
                obj.put(Logger.getString(58), token);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (region != null) {
            try {
                obj.put(Logger.getString(59), region);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (sizes != null) {
            JSONArray arr = new JSONArray();
            for (int s : sizes) {
                arr.put(s);
            }
            try {
                obj.put(Logger.getString(234), arr);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        // priority and enabled share one try, so if the first put fails the second is not
        // attempted.
        try {
            obj.put(Logger.getString(312), priority);
            obj.put(Logger.getString(313), enabled);
        } catch (JSONException exp) {
            Logger.getInstance().logError(exp, "");
        }

        if (order != null) {
            JSONArray arr = new JSONArray();
            for (int index : order) {
                arr.put(index);
            }
            try {
                obj.put(Logger.getString(314), arr);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (extras != null) {
            try {
                // Stats is embedded as the JSONObject from its toJson, under the same key that
                // fromJson hands to parseJson.
                obj.put(Logger.getString(323), extras.toJson());
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        return obj.toString();
    }
}
