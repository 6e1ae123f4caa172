package app.http.client;

import org.json.JSONArray;
import org.json.JSONObject;

/** A request param that writes itself as the request's JSON data (an object, or an array when isArray()). */
public interface JsonBody {
    boolean isArray();

    void writeObject(JSONObject json);

    void writeArray(JSONArray json);
}
