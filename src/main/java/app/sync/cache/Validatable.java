package app.sync.cache;

/** A param that checks itself before it is written. */
public interface Validatable {
    boolean isValid();
}
