/*
 * Serves wheel items from a list it keeps by reference, so later changes to that list show
 * through. getItem returns an empty string for an index outside the list instead of throwing.
 */
package ui.wheel.adapter;

import java.util.List;

public class ListWheelAdapter<T> implements WheelAdapter {
    private List<T> items;

    public ListWheelAdapter(List<T> items) {
        this(items, 4);
    }

    public ListWheelAdapter(List<T> items, int listSize) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int index) {
        return index >= 0 && index < this.items.size() ? this.items.get(index) : "";
    }

    @Override
    public int indexOf(Object o) {
        return this.items.indexOf(o);
    }
}
