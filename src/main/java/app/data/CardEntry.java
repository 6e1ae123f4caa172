package app.data;

import org.json.JSONObject;

/**
 * One column (tab) of the manga categories and the gallery columns (answer of request 108). Its
 * keys are plain names (tools/WIRE.md). Callers sort the columns by one rank under three names
 * (priority, order, count).
 */
public class CardEntry {
    public String columnId;
    public String columnName;
    public int order;

    public int getPriority() {
        return order;
    }

    public int getCount() {
        return order;
    }

    public void parseJson(JSONObject json) {
        columnId = json.optString("columnId", null);
        columnName = json.optString("columnName", null);
        order = json.optInt("order");
    }
}
