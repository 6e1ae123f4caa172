package app.data;

import org.json.JSONObject;

/** A favourite manga entry (answer of request 129): the common favourite fields only. */
public class AlertItem extends BaseItem {
    public void fromJson(JSONObject json) {
        parseJson(json);
    }
}
