/*
 * Holds display data for an item (name, summary, icon and cover urls, type, link, label, rank,
 * count, timestamp, title, subtitle and extra) and fills it from a JSONObject. A static
 * initializer registers the class with ClassTags when the class is first loaded. fromJson routes
 * every parsed value through the matching setter. BadgedItemInfo builds on this by overriding
 * fromJson, calling this one first and then reading its own key. The copy constructor builds a
 * field-for-field duplicate of another ItemInfo. The class parses JSON but does not serialize it.
 */
package app.data;

import app.lib.core.Logger;
import app.util.log.ClassTags;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfo {
    public String name;
    public String summary;
    public String iconUrl;
    public String coverUrl;
    public int type;
    public String link;
    public String label;
    public int rank;
    public int count;
    public long timestamp;
    public String title;
    public String subtitle;
    /**
     * fromJson never sets this field; it gets a value only through setExtra or the copy
     * constructor.
     */
    public String extra;

    static {
        // registers this class by its canonical name
        ClassTags.register(ItemInfo.class.getCanonicalName());
    }

    public ItemInfo() {
    }

    /**
     * Copies all thirteen fields through the getters. A null argument leaves every field at its
     * default (null or 0), so new ItemInfo(null) behaves like new ItemInfo().
     */
    public ItemInfo(ItemInfo value) {
        if (value != null) {
            name = value.getName();
            summary = value.getSummary();
            iconUrl = value.getIconUrl();
            coverUrl = value.getCoverUrl();
            type = value.getType();
            link = value.getLink();
            label = value.getLabel();
            rank = value.getRank();
            count = value.getCount();
            timestamp = value.getTimestamp();
            title = value.getTitle();
            subtitle = value.getSubtitle();
            extra = value.getExtra();
        }
    }

    public void setTimestamp(final long value) {
        timestamp = value;
    }

    /**
     * Values are assigned through the setters rather than the fields, so a subclass that overrides
     * a setter also sees the parsed values. Keys that are missing or JSON null leave their field
     * untouched, so repeated calls merge into the existing state.
     */
    public void fromJson(final JSONObject data) {
        try {
            // Here the try also wraps the has() and isNull() checks, but those do not throw
            // JSONException, so the behaviour matches the other keys.
            if (data.has(Logger.getString(25)) && !data.isNull(Logger.getString(25))) {
                setName(data.getString(Logger.getString(25)));
            }
        } catch (JSONException ignored) {
            Logger.getInstance().error(ignored, "");
        }
        if (data.has(Logger.getString(16)) && !data.isNull(Logger.getString(16))) {
            try {
                setSummary(data.getString(Logger.getString(16)));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(26)) && !data.isNull(Logger.getString(26))) {
            try {
                setIconUrl(data.getString(Logger.getString(26)));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(27)) && !data.isNull(Logger.getString(27))) {
            try {
                setCoverUrl(data.getString(Logger.getString(27)));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        // type, rank and count use getInt, so a value that cannot be read as an int is logged and
        // the field keeps its previous number.
        if (data.has(Logger.getString(19)) && !data.isNull(Logger.getString(19))) {
            try {
                setType(data.getInt(Logger.getString(19)));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(17)) && !data.isNull(Logger.getString(17))) {
            try {
                setLink(data.getString(Logger.getString(17)));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(18)) && !data.isNull(Logger.getString(18))) {
            try {
                setLabel(data.getString(Logger.getString(18)));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(28)) && !data.isNull(Logger.getString(28))) {
            try {
                setRank(data.getInt(Logger.getString(28)));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(29)) && !data.isNull(Logger.getString(29))) {
            try {
                setCount(data.getInt(Logger.getString(29)));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(30)) && !data.isNull(Logger.getString(30))) {
            try {
                setTimestamp(data.getLong(Logger.getString(30)));
            } catch (JSONException ignored) {
            }
        }
        if (data.has(Logger.getString(31)) && !data.isNull(Logger.getString(31))) {
            try {
                setTitle(data.getString(Logger.getString(31)));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        // Precedence between the two subtitle keys: when the key from Logger.getString(32) holds
        // "A" and the one from Logger.getString(378) holds "B", subtitle ends as "B" because the
        // later read overwrites it. With only the first key present, it stays "A".
        if (data.has(Logger.getString(32)) && !data.isNull(Logger.getString(32))) {
            try {
                setSubtitle(data.getString(Logger.getString(32)));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        // a second key that also fills the subtitle
        if (data.has(Logger.getString(378)) && !data.isNull(Logger.getString(378))) {
            try {
                setSubtitle(data.getString(Logger.getString(378)));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
    }

    public String getExtra() {
        return extra;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLink() {
        return link;
    }

    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setExtra(String value) {
        extra = value;
    }

    public void setCoverUrl(String value) {
        coverUrl = value;
    }

    public void setLink(String value) {
        link = value;
    }

    public void setLabel(String value) {
        label = value;
    }

    public void setSubtitle(String value) {
        subtitle = value;
    }

    public void setType(int value) {
        type = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setIconUrl(String value) {
        iconUrl = value;
    }

    public void setRank(int value) {
        rank = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setSummary(String value) {
        summary = value;
    }

    /**
     * Setters apply no checks, so zero or negative rank and count values are stored as given.
     */
    public void setCount(int value) {
        count = value;
    }
}
