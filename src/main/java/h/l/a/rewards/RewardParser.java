/*
 * Request that turns its body into a Reward through Reward.parse.
 */
package h.l.a.rewards;

import app.core.api.Logger;
import app.net.request.Request;
import app.net.request.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardParser extends Request<Reward> {
    public RewardParser(RequestParams callback) {
        super(16, callback, true);
    }

    @Override
    public Reward parseResponse(String response) {
        Reward reward = new Reward();
        // A body that is not a JSON object is logged, and a Reward with active false and a null
        // badge is returned.
        try {
            reward.parse(new JSONObject(response));
        } catch (JSONException ex) {
            Logger.getInstance().error(ex, "");
        }
        return reward;
    }
}
