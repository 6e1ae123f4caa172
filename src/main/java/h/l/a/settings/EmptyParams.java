/*
 * Request params that add nothing: putParams writes no key, putArrayParams is empty and
 * hasArrayParams returns false.
 */
package h.l.a.settings;

import app.net.request.RequestParams;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmptyParams implements RequestParams {

    @Override
    public void putParams(JSONObject json) {
        new Random(System.currentTimeMillis()).nextFloat();
    }

    @Override
    public void putArrayParams(JSONArray json) {

    }

    @Override
    public boolean hasArrayParams() {
        return false;
    }
}
