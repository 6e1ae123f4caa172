package app.net.request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A request param that writes itself as the request's JSON data. Its implementers use one of two
 * sets of names (writeTo/readFrom/isCacheable or writeJson/writeArray/isArrayBody); each name of a
 * set answers through its counterpart in the other.
 */
public interface Request {
    default void writeTo(JSONObject json) {
        writeJson(json);
    }

    default void writeJson(JSONObject json) {
        writeTo(json);
    }

    default void readFrom(JSONArray json) {
        writeArray(json);
    }

    default void writeArray(JSONArray json) {
        readFrom(json);
    }

    default boolean isCacheable() {
        return isArrayBody();
    }

    default boolean isArrayBody() {
        return isCacheable();
    }
}
