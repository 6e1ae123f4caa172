/*
 * Builds a list of Notice entries from a JSON array for RewardListParser, one entry per element.
 */
package h.l.a.rewards;

import app.net.BaseResponse;
import app.core.api.Logger;
import app.data.Notice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardList extends BaseResponse {

    public List<Notice> coupons;

    public void parse(JSONArray jsonArray) {
        // Clearing instead of replacing keeps the same list object across repeated parse calls; an
        // empty array leaves it empty, not null.
        if (this.coupons == null) {
            this.coupons = new ArrayList<>();
        } else {
            this.coupons.clear();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // A non-object element is logged and skipped, and the loop goes on with the next one.
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                Notice coupon = new Notice();
                coupon.fromJson(obj);
                this.coupons.add(coupon);
            } catch (JSONException ex) {
                Logger.getInstance().error(ex, "");
            }
        }
        setLoaded(true);
    }

    public List<Notice> getCoupons() {
        return this.coupons;
    }
}
