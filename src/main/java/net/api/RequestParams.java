package net.api;

import org.json.JSONArray;
import org.json.JSONObject;

/** A request param that writes itself as the request's JSON data (an object, or an array when isArray()). */
public interface RequestParams {
    boolean isArray();

    void writeJson(JSONObject json);

    void writeJsonArray(JSONArray json);
}
