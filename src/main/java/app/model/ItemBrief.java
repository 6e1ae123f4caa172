/*
 * Holds a flat copy of a Session entry and converts between the two forms. fromEntry and toEntry
 * pair the fields the same way in both directions: name with sessionId, title with userId,
 * category with profile, summary with deviceToken, finished with active, total with retryCount and
 * status with timeout. recordId is carried by neither conversion, and equals and hashCode ignore
 * it too.
 */
package app.model;

import app.data.Session;
import app.data.Targeting;
import app.db2.DaoSession;

import java.util.Objects;

public class ItemBrief {
    /**
     * Left null by fromEntry and not written by toEntry; only the constructor or setRecordId sets
     * it.
     */
    public Long recordId;
    public String name;
    public String title;
    public Targeting category;
    public String summary;
    public boolean finished;
    public int total;
    public int status;

    public ItemBrief() {
    }

    public ItemBrief(Long recordId, String name, String title,
                     Targeting category, String summary, boolean finished, int total, int status) {
        this.recordId = recordId;
        this.name = name;
        this.title = title;
        this.category = category;
        this.summary = summary;
        this.finished = finished;
        this.total = total;
        this.status = status;
    }

    /**
     * A null Session gives null rather than an empty brief. Each call builds a new object with the
     * seven paired fields.
     */
    public static ItemBrief fromEntry(Session o) {
        if (o == null) return null;
        ItemBrief that = new ItemBrief();
        that.setName(o.getSessionId());
        that.setTitle(o.getUserId());
        that.setCategory(o.getProfile());
        that.setSummary(o.getDeviceToken());
        that.setFinished(o.isActive());
        that.setTotal(o.getRetryCount());
        that.setStatus(o.getTimeout());
        return that;
    }

    /**
     * Passes a clearCache request to the given session and does nothing when it is null; this
     * brief's own fields are untouched.
     */
    public void clearSession(DaoSession model) {
        if (model != null) {
            model.clearCache();
        }
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getName() {
        return name;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getTotal() {
        return total;
    }

    public int getStatus() {
        return status;
    }

    public Targeting getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCategory(Targeting category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Builds a new Session on each call using the same field pairing as fromEntry; the Session
     * gets no record id from here.
     */
    public Session toEntry() {
        Session o = new Session();
        o.setSessionId(getName());
        o.setUserId(getTitle());
        o.setProfile(getCategory());
        o.setDeviceToken(getSummary());
        o.setActive(isFinished());
        o.setRetryCount(getTotal());
        o.setTimeout(getStatus());
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass is never equal to an ItemBrief.
        if (o == null || ItemBrief.class != o.getClass()) return false;
        ItemBrief that = (ItemBrief) o;
        // recordId is left out, so two briefs with the same seven values are equal even when their
        // record ids differ.
        return finished == that.finished && total == that.total && status == that.status && Objects.equals(name, that.name) && Objects.equals(title, that.title) && Objects.equals(category, that.category) && Objects.equals(summary, that.summary);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the seven fields that equals compares, which keeps equal briefs in the
        // same hash bucket.
        return Objects.hash(name, title, category, summary, finished, total, status);
    }
}
