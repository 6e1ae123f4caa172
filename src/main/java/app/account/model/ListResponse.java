/*
 * Holds a parsed list response: a flag, two counts, a name and lists of cards, tags and badges.
 * parseJson reads each field from its decoded key, leaving a scalar field as it was when its key
 * is absent, null or unreadable. It then marks the response loaded and sorts cards by priority and
 * tags by order, both ascending. equals and hashCode cover all seven fields, and the getters and
 * setters share list objects with callers rather than copying them.
 */
package app.account.model;

import app.net.BaseResponse;
import app.core.api.Logger;
import app.data.AdItem;
import app.data.CardEntry;
import app.data.TagEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListResponse extends BaseResponse {

    public boolean enabled;
    /**
     * count and limit come from keys 75 and 76, the same keys SearchRequest writes for page and
     * pageSize.
     */
    public int count;
    public int limit;
    public String name;
    public List<CardEntry> cards;
    public List<TagEntry> tags;
    public List<AdItem> badges;

    /**
     * Compares only the seven fields declared here and does not call super.equals, so any state
     * held in BaseResponse does not affect equality; the getClass check means an instance of a
     * subclass passed as o is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ListResponse.class != o.getClass()) return false;
        ListResponse that = (ListResponse) o;
        return enabled == that.enabled && count == that.count && limit == that.limit && Objects.equals(name, that.name) && Objects.equals(cards, that.cards) && Objects.equals(tags, that.tags) && Objects.equals(badges, that.badges);
    }

    /**
     * Hashes the same seven fields as equals; since parseJson and the setters change them, an
     * instance held as a key in a hash-based collection must not be mutated.
     */
    @Override
    public int hashCode() {
        return Objects.hash(enabled, count, limit, name, cards, tags, badges);
    }

    public List<TagEntry> getTags() {
        return tags;
    }

    /** The name (k26) as callers read it: the host of the images. */
    public String getHost() {
        return name;
    }

    /** The cards as the gallery's column menu reads them. */
    public List<CardEntry> getColumns() {
        return cards;
    }

    public List<CardEntry> getCards() {
        return cards;
    }

    public List<AdItem> getBadges() {
        return badges;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void parseJson(JSONObject json) {

        // For each scalar key, an absent or null key keeps the current value, and a value the
        // getter cannot read is logged and also keeps it.
        if (json.has(Logger.decode(98)) && !json.isNull(Logger.decode(98))) {
            try {
                boolean v = json.getBoolean(Logger.decode(98));
                this.enabled = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(75)) && !json.isNull(Logger.decode(75))) {
            try {
                int v = json.getInt(Logger.decode(75));
                this.count = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(76)) && !json.isNull(Logger.decode(76))) {
            try {
                int v = json.getInt(Logger.decode(76));
                this.limit = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(26)) && !json.isNull(Logger.decode(26))) {
            try {
                String v = json.getString(Logger.decode(26));
                this.name = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        // Each list key reuses the existing list, clearing it before refilling, so a list passed
        // to a setter is emptied and refilled in place. An element that fails to parse stops that
        // list with the earlier entries kept, and the remaining keys are still read.
        if (json.has(Logger.decode(99)) && !json.isNull(Logger.decode(99))) {
            try {
                if (this.cards == null) {
                    cards = new ArrayList<>();
                } else {
                    cards.clear();
                }
                JSONArray arr = json.getJSONArray(Logger.decode(99));
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject itemJson = arr.getJSONObject(i);
                    CardEntry newItem = new CardEntry();
                    newItem.parseJson(itemJson);
                    cards.add(newItem);
                }
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(130)) && !json.isNull(Logger.decode(130))) {
            try {
                if (this.tags == null) {
                    tags = new ArrayList<>();
                } else {
                    tags.clear();
                }
                JSONArray arr = json.getJSONArray(Logger.decode(130));
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject itemJson = arr.getJSONObject(i);
                    TagEntry newItem = new TagEntry();
                    newItem.parseJson(itemJson);
                    tags.add(newItem);
                }
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(131)) && !json.isNull(Logger.decode(131))) {
            try {
                if (this.badges == null) {
                    badges = new ArrayList<>();
                } else {
                    badges.clear();
                }
                JSONArray arr = json.getJSONArray(Logger.decode(131));
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject itemJson = arr.getJSONObject(i);
                    AdItem newItem = new AdItem();
                    // Badges are filled through AdItem.readJson rather than parseJson.
                    newItem.readJson(itemJson);
                    badges.add(newItem);
                }
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        // Marked loaded before sorting, whichever keys were present.
        setLoaded(true);
        // The sorts run whenever a list is non-null, including lists set by setCards or setTags
        // with no matching key in json. Collections.sort is stable, so cards A, B, C with
        // priorities 3, 1, 3 become B, A, C; Integer.compare orders by value without the overflow
        // a subtraction could cause.
        if (cards != null) {
            Collections.sort(cards, (pk1, pk2) -> Integer.compare(pk1.getPriority(), pk2.getPriority()));
        }
        if (tags != null) {
            Collections.sort(tags, (pk1, pk2) -> Integer.compare(pk1.getOrder(), pk2.getOrder()));
        }
    }

    /**
     * Stores the caller's list itself; the next parseJson sorts it in place, and also clears it if
     * key 130 is present.
     */
    public void setTags(List<TagEntry> list) {
        this.tags = list;
    }

    public void setCards(List<CardEntry> list) {
        this.cards = list;
    }

    public void setBadges(List<AdItem> list) {
        this.badges = list;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

}
