package app.core.task;

/** A sync param that can ask for a forced refresh. */
public interface Refreshable {
    boolean isForced();
}
