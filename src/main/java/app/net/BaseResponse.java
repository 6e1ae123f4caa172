package app.net;

/**
 * What every server answer has besides its own fields: whether it was read, and the server's clock
 * at the answer (the transport sets it from the envelope's "time"; 0 when the server sent none).
 * The answers of the tree call these under several names.
 */
public class BaseResponse {
    private boolean parsed;
    private long serverTime;

    public void setParsed(boolean parsed) {
        this.parsed = parsed;
    }

    public void setSuccess(boolean parsed) {
        setParsed(parsed);
    }

    public void notifyLoaded(boolean parsed) {
        setParsed(parsed);
    }

    public void setLoaded(boolean parsed) {
        setParsed(parsed);
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long serverTime() {
        return serverTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getTimerData() {
        return serverTime;
    }

    public long getTimestamp() {
        return serverTime;
    }

    public long getDuration() {
        return serverTime;
    }
}
