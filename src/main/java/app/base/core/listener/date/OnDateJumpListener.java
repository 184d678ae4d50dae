package app.base.core.listener.date;

/**
 * Moves the month grid to a page and selects the day there; months are 0-based.
 */
public interface OnDateJumpListener {
    void jumpToDate(int year, int month, int day, long timeMillis, int page);
}
