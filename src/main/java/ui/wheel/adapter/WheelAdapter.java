/*
 * Data source for a wheel: item count, item by index, index lookup.
 */
package ui.wheel.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}
