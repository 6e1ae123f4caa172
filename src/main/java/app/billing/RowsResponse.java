/*
 * Parses a success flag, a title and a list of PointsExchangeRecord rows from one JSON object for
 * ResponseParser53. Each key is read separately: absent or null keys are skipped and conversion
 * failures are logged, so one bad value never blocks the others. Two further keys are only checked
 * for readability and leave nothing in the object.
 */
package app.billing;

import app.net.BaseResponse;
import app.Logger;
import app.data.PointsExchangeRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class RowsResponse extends BaseResponse {
    public boolean success;
    public List<PointsExchangeRecord> rows;
    public String title;

    public String getTitle() {
        return this.title;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public List<PointsExchangeRecord> getRows() {
        return rows;
    }

    public void readJson(JSONObject json) {
        if (json.has(text(98)) && !json.isNull(text(98))) {
            try {
                this.success = json.getBoolean(text(98));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        // the next two values are read but not kept
        if (json.has(text(75)) && !json.isNull(text(75))) {
            try {
                // The only visible effect is a logged error when the value cannot be read as an
                // int.
                json.getInt(text(75));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(76)) && !json.isNull(text(76))) {
            try {
                json.getInt(text(76));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(26)) && !json.isNull(text(26))) {
            try {
                this.title = json.getString(text(26));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(292)) && !json.isNull(text(292))) {
            try {
                JSONArray rs = json.getJSONArray(text(292));
                // An empty array gives an empty list, and a missing key leaves rows null. If the
                // element at index 1 is not an object, rows keeps only row 0.
                this.rows = new ArrayList();
                for (int i = 0; i < rs.length(); i++) {
                    PointsExchangeRecord row = new PointsExchangeRecord();
                    row.readJson(rs.getJSONObject(i));
                    this.rows.add(row);
                }
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        // Runs after every branch, whatever failed before it.
        setParsed(true);
    }
}
