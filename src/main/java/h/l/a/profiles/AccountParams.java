/*
 * Writes account fields into a request's JSON object after checking that name and email are
 * present and that age is 0 or 1.
 */
package h.l.a.profiles;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.api.Logger;
import app.net.request.RequestParams;

public class AccountParams implements RequestParams {

    public String name, email;
    public int age;
    public boolean subscribed;


    /**
     * Holds only for age 0 or 1; age 25, for instance, fails, and putParams then writes nothing.
     */
    public boolean hasValidKind() {
        return this.age == 0 || this.age == 1;
    }

    public boolean isValid() {
        // StringUtils.isEmpty counts null and "" as empty, but a string of spaces passes.
        return !org.apache.commons.lang3.StringUtils.isEmpty(name) && !org.apache.commons.lang3.StringUtils.isEmpty(email) && hasValidKind();
    }

    @Override
    public void putParams(JSONObject object) {

        // Invalid input produces only a logged warning, and no key is added.
        if (!isValid()) {
            Logger.getInstance().warn(Logger.getString(112));
            return;
        }

        try {

            object.put(Logger.getString(25), name);
            object.put(Logger.getString(191), age);
            object.put(Logger.getString(222), email);
            object.put(Logger.getString(216), subscribed);

        } catch (JSONException ex) {
            Logger.getInstance().error(ex,"");
        }

    }

    @Override
    public void putArrayParams(JSONArray arr) {

    }

    @Override
    public boolean hasArrayParams() {
        return false;
    }
}
