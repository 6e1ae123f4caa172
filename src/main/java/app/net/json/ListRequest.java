package app.net.json;

import app.http.request.JsonParams;
import app.http.request.JsonRequest;
import app.net.Logger;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 'ListRequest' allows to fetch a list of items.
 */
public class ListRequest extends JsonRequest<ItemList> {

    // Request list of items.
    public ListRequest(JsonParams jsonParams) {
        super(60, jsonParams, true);
        // The body is parsed as a JSONArray below, so this flag must stay set; a top-level object
        // fails that parse.
        setArrayResponse(true);
    }

    // Use JSON response from Server to parse new data.
    @Override
    public ItemList parseResponse(String jsonStr) {
        // Create new instance.
        ItemList list = new ItemList();

        // Start parsing.
        try {
            // Parse the json string.
            final JSONArray json = new JSONArray(jsonStr);

            // Customizes the data with server response.
            list.parseJson(json);

        } catch (JSONException e) {
            // On that failure the ItemList is returned with items still null, since parseJson
            // never ran.
            Logger.get().logError(e, "");
        }

        // Here we have all general data parsed.
        return list;
    }
}
