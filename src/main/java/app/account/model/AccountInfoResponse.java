/*
 * Copies an active flag and two long timestamps from a JSON object into public fields, then calls
 * notifyLoaded(true). Each key is checked for presence and non-null before it is read.
 */
package app.account.model;

import app.net.BaseResponse;
import app.client.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoResponse extends BaseResponse {
  public long createdAt;
  public long updatedAt;
  public boolean active;

  /**
   * A field keeps its previous value (false or 0 on a fresh object) when its key is absent, null
   * or of the wrong type. A type mismatch is logged, and the remaining keys are still read.
   */
  public void fillFromJson(JSONObject buf) {
    if (buf.has(Logger.lookup(346)) && !buf.isNull(Logger.lookup(346))) {
      try {
        active = buf.getBoolean(Logger.lookup(346));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    // read but not kept
    if (buf.has(Logger.lookup(347)) && !buf.isNull(Logger.lookup(347))) {
      try {
        buf.getString(Logger.lookup(347));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    if (buf.has(Logger.lookup(348)) && !buf.isNull(Logger.lookup(348))) {
      try {
        buf.getString(Logger.lookup(348));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    if (buf.has(Logger.lookup(255)) && !buf.isNull(Logger.lookup(255))) {
      try {
        createdAt = buf.getLong(Logger.lookup(255));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    if (buf.has(Logger.lookup(338)) && !buf.isNull(Logger.lookup(338))) {
      try {
        updatedAt = buf.getLong(Logger.lookup(338));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    // Reached on every call, even when no key was present, so a loaded response does not imply
    // that any field was set.
    this.notifyLoaded(true);
  }

  public long getUpdatedAt() {
    return updatedAt;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  public boolean isActive() {
    return active;
  }
}
