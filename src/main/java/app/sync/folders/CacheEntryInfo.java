/*
 * Holds an expiry and a version as public long fields with plain accessors; ProfileCacheTask fills
 * it from a network response or a stored UserAssets record.
 */
package app.sync.folders;

public class CacheEntryInfo {
    public long expiry;
    public long version;

    public CacheEntryInfo() {
    }

    public long getVersion() {
        return version;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setName(String imprintId) {
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }
}
