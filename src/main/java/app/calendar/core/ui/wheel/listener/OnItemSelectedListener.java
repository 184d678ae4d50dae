package app.calendar.core.ui.wheel.listener;

/**
 * Told which item a wheel settled on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index, String item);
}
