/*
 * Holds a model copy of an ItemEntity and converts between the two. fromInfo copies 18 fields from
 * an entity into a new ItemInfo, and toInfo copies the same 18 back into a new ItemEntity and also
 * marks it cached. recordId is copied in neither direction. equals and hashCode use 15 fields and
 * leave out recordId, chapters, detail and updatedAt. The list and object fields are assigned by
 * reference, not copied.
 */
package app.model;

import app.data.AuthTokens;
import app.data.Coupon;
import app.data.Targeting;
import app.db2.DaoSession;
import app.entity.ItemEntity;

import java.util.List;
import java.util.Objects;

public class ItemInfo {
    /**
     * Not touched by fromInfo or toInfo and not part of equality; it is set only by the full
     * constructor or setRecordId.
     */
    public Long recordId;
    public String name;
    public String title;
    public int total;
    public String summary;
    public String cover;
    public Targeting category;
    public List<String> tags;
    /**
     * Copied by fromInfo and toInfo but not compared in equals, so two infos that differ only in
     * chapters are equal.
     */
    public List<Coupon> chapters;
    public String url;
    public int sortOrder;
    public int status;
    public boolean finished;
    public boolean locked;
    public int level;
    public List<Targeting> items;
    public boolean vip;
    public AuthTokens detail;
    /**
     * Also left out of equals and hashCode, as are chapters and detail, so a change in these alone
     * does not change equality.
     */
    public long updatedAt;

    public ItemInfo() {
    }

    public ItemInfo(Long recordId, String name, String title, int total,
                    String summary, String cover, Targeting category, List<String> tags, List<Coupon> chapters,
                    String url, int sortOrder, int status, boolean finished, boolean locked, int level,
                    List<Targeting> items, boolean vip, AuthTokens detail, long updatedAt) {
        this.recordId = recordId;
        this.name = name;
        this.title = title;
        this.total = total;
        this.summary = summary;
        this.cover = cover;
        this.category = category;
        this.tags = tags;
        this.chapters = chapters;
        this.url = url;
        this.sortOrder = sortOrder;
        this.status = status;
        this.finished = finished;
        this.locked = locked;
        this.level = level;
        this.items = items;
        this.vip = vip;
        this.detail = detail;
        this.updatedAt = updatedAt;
    }

    /**
     * A null entity gives null. Otherwise the getters' results are stored as they come; any list
     * returned by the entity is shared with it, not copied.
     */
    public static ItemInfo fromInfo(ItemEntity info) {
        if (info == null) {
            return null;
        }
        ItemInfo that = new ItemInfo();
        that.setName(info.getName());
        that.setTitle(info.getTitle());
        that.setTotal(info.getTotal());
        that.setSummary(info.getSummary());
        that.setCover(info.getCover());
        that.setCategory(info.getCategory());
        that.setTags(info.getTags());
        that.setUrl(info.getUrl());
        that.setSortOrder(info.getSortOrder());
        that.setStatus(info.getStatus());
        that.setFinished(info.isFinished());
        that.setLocked(info.isLocked());
        that.setLevel(info.getLevel());
        that.setItems(info.getItems());
        that.setVip(info.isVip());
        that.setDetail(info.getDetail());
        that.setUpdatedAt(info.getUpdatedAt());
        that.setChapters(info.getChapters());
        return that;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Stores the given list reference; later changes to that list show through getItems and affect
     * equals and hashCode.
     */
    public void setItems(List<Targeting> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setChapters(List<Coupon> chapters) {
        this.chapters = chapters;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setCategory(Targeting category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Fills a new entity from this object's getters, field for field as fromInfo reads them, and
     * leaves recordId out.
     */
    public ItemEntity toInfo() {
        ItemEntity info = new ItemEntity();
        info.setName(getName());
        info.setTitle(getTitle());
        info.setTotal(getTotal());
        info.setSummary(getSummary());
        info.setCover(getCover());
        info.setCategory(getCategory());
        info.setTags(getTags());
        info.setUrl(getUrl());
        info.setSortOrder(getSortOrder());
        info.setStatus(getStatus());
        info.setFinished(isFinished());
        info.setLocked(isLocked());
        info.setLevel(getLevel());
        info.setItems(getItems());
        info.setVip(isVip());
        info.setDetail(getDetail());
        info.setUpdatedAt(getUpdatedAt());
        info.setChapters(getChapters());
        // The cached flag is set only here; fromInfo never reads it, so it does not come back when
        // an entity is turned into an ItemInfo.
        info.setCached(true);
        return info;
    }

    /**
     * Calls clear() on the given session, unlike ItemBrief, which calls clearCache(); a null
     * session is ignored.
     */
    public void clearSession(DaoSession model) {
        if (model != null) {
            model.clear();
        }
    }

    public AuthTokens getDetail() {
        return detail;
    }

    public Long getRecordId() {
        return recordId;
    }

    public boolean isVip() {
        return vip;
    }

    public void setDetail(AuthTokens detail) {
        this.detail = detail;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact ItemInfo class, so a subclass instance never compares equal.
        if (o == null || ItemInfo.class != o.getClass()) return false;
        ItemInfo that = (ItemInfo) o;
        // Lists compare by Objects.equals, which for lists means element by element in order, so
        // the same tags in a different order make two infos unequal.
        return total == that.total && sortOrder == that.sortOrder && status == that.status && finished == that.finished && locked == that.locked && level == that.level && vip == that.vip && Objects.equals(name, that.name) && Objects.equals(title, that.title) && Objects.equals(summary, that.summary) && Objects.equals(cover, that.cover) && Objects.equals(category, that.category) && Objects.equals(tags, that.tags) && Objects.equals(url, that.url) && Objects.equals(items, that.items);
    }

    public String getSummary() {
        return summary;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Hashes the same 15 fields that equals compares, so the two stay consistent when
        // chapters, detail, updatedAt or recordId change.
        return Objects.hash(name, title, total, summary, cover, category, tags, url, sortOrder, status, finished, locked, level, items, vip);
    }

    public String getCover() {
        return cover;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getLevel() {
        return level;
    }

    public boolean isFinished() {
        return finished;
    }

    public List<Targeting> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    public List<Coupon> getChapters() {
        return chapters;
    }

    public List<String> getTags() {
        return tags;
    }

    public Targeting getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
