package app.net.request;

import org.json.JSONArray;
import org.json.JSONObject;

/** A request param that writes itself as the request's JSON data (an object, or an array when hasArrayParams()). */
public interface RequestParams {
    boolean hasArrayParams();

    void putParams(JSONObject json);

    void putArrayParams(JSONArray json);
}
