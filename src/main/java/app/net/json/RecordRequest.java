package app.net.json;

import app.http.request.JsonParams;
import app.http.request.JsonRequest;
import app.net.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'RecordRequest' allows to fetch record data.
 */
public class RecordRequest extends JsonRequest<Record> {

    // Request record details data.
    public RecordRequest(JsonParams jsonParams) {
        super(59, jsonParams, true);
    }

    // Use JSON response from Server to parse new data.
    @Override
    public Record parseResponse(String jsonStr) {
        // Create new instance.
        Record record = new Record();

        // Start parsing.
        try {
            // Parse the json string.
            final JSONObject json = new JSONObject(jsonStr);

            // Customizes the data with server response.
            record.parseJson(json);

        } catch (JSONException e) {
            // Malformed JSON is only logged. A new Record with name and entries null and timestamp
            // 0 is returned, not null.
            Logger.get().logError(e, "");
        }

        // Here we have all general data parsed.
        return record;
    }
}
