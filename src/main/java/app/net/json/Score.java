package app.net.json;

import app.net.BaseResponse;
import app.net.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'Score' contains score data.
 */
public class Score extends BaseResponse {

    // Points.
    public int points;

    /**
     * Default constructor.
     */
    public Score() {
    }

    /**
     * Updates score data using given JSON response from Server.
     *
     * @param json JSON object.
     */
    public void parseJson(JSONObject json) {
        String l;

        // points
        l = Logger.getString(377);
        // A missing or null key leaves points unchanged, which is 0 on a new instance, so an
        // absent score reads the same as a score of zero.
        if (json.has(l) && !json.isNull(l)) {
            try {
                points = json.getInt(l);
            } catch (JSONException e) {
                Logger.get().logError(e, "");
            }
        }

        // Parsing is done.
        setParsed(true);
    }

    /**
     * Returns 'points' field.
     *
     * @return 'points' field.
     */
    public int getPoints() {
        return points;
    }
}
