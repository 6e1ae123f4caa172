/*
 * Request for campaign data whose parseResponse turns the body text into a new Campaign through
 * Campaign.parse.
 */
package h.l.a.campaign;

import app.core.api.Logger;
import app.net.request.Request;
import app.net.request.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignParser extends Request<Campaign> {
    public CampaignParser(RequestParams callback) {
        super(57, callback, true);
    }

    @Override
    public Campaign parseResponse(String response) {
        Campaign campaign = new Campaign();
        // If the text is not a JSON object, the error is logged and the empty Campaign is still
        // returned, without parse ever calling setLoaded(true).
        try {
            campaign.parse(new JSONObject(response));
        } catch (JSONException ex) {
            Logger.getInstance().error(ex, "");
        }
        return campaign;
    }
}
