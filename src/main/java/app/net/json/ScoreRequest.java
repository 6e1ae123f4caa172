package app.net.json;

import app.http.request.JsonParams;
import app.http.request.JsonRequest;
import app.net.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'ScoreRequest' allows to fetch score data.
 */
public class ScoreRequest extends JsonRequest<Score> {

    // Request score details data.
    public ScoreRequest(JsonParams jsonParams) {
        super(78, jsonParams, true);
    }

    // Use JSON response from Server to parse new data.
    @Override
    public Score parseResponse(String jsonStr) {
        // Create new instance.
        Score score = new Score();

        // Start parsing.
        try {
            // Parse the json string.
            final JSONObject json = new JSONObject(jsonStr);

            // Customizes the data with server response.
            score.parseJson(json);

        } catch (JSONException e) {
            // A body that is not a JSON object is only logged. An unparsed Score with points 0 is
            // returned rather than null.
            Logger.get().logError(e, "");
        }

        // Here we have all general data parsed.
        return score;
    }
}
