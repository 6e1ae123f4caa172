package app.http.request;

import org.json.JSONArray;
import org.json.JSONObject;

/** A request param that writes itself as the request's JSON data (an object, or an array when usesArray()). */
public interface JsonParams {
    boolean usesArray();

    void writeTo(JSONObject json);

    void writeToArray(JSONArray json);
}
