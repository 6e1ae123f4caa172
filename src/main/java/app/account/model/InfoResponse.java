/*
 * Wraps InfoData: parseJson hands the whole JSON object to a new InfoData, replaces info with it
 * on every call, and marks the response loaded.
 */
package app.account.model;

import app.net.BaseResponse;
import app.data.InfoData;

import org.json.JSONObject;

public class InfoResponse extends BaseResponse {

    public InfoData info;

    public InfoData getInfo() {
        return info;
    }

    public void parseJson(JSONObject json) {

        InfoData mInfo = new InfoData();
        mInfo.parseJson(json);
        this.info = mInfo;

        boolean loaded = true;
        setLoaded(loaded);
    }

}
