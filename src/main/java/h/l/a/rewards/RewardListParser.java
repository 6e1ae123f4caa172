/*
 * Request that reads its body as a JSON array and returns a RewardList.
 */
package h.l.a.rewards;

import app.core.api.Logger;
import app.net.request.Request;
import app.net.request.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;

public class RewardListParser extends Request<RewardList> {
    public RewardListParser(RequestParams callback) {
        super(15, callback, true);
        // Set alongside parseResponse, which builds a JSONArray from the body.
        setArrayResponse(true);
    }

    @Override
    public RewardList parseResponse(String response) {
        RewardList rewardList = new RewardList();
        try {
            // On text that is not a JSON array, the returned RewardList has a null coupons list.
            rewardList.parse(new JSONArray(response));
        } catch (JSONException ex) {
            Logger.getInstance().error(ex, "");
        }
        return rewardList;
    }
}
