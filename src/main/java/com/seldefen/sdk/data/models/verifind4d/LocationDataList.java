/*
 * Holds LocationData values as an ArrayList whose final Object-typed overrides accept only
 * LocationData arguments and forward them to typed overloads that call ArrayList through super.
 */
package com.seldefen.sdk.data.models.verifind4d;

import java.util.ArrayList;

public final class LocationDataList extends ArrayList<LocationData> {
    public int getSize() {
        // Calls super directly, since size() forwards here and would otherwise loop.
        return super.size();
    }

    public boolean contains(LocationData element) {
        return super.contains(element);
    }

    public int indexOf(LocationData element) {
        return super.indexOf(element);
    }

    public int lastIndexOf(LocationData element) {
        return super.lastIndexOf(element);
    }

    public boolean remove(LocationData element) {
        return super.remove(element);
    }

    public LocationData removeAt(int index) {
        return super.remove(index);
    }

    public final LocationData removeByIndex(int index) {
        return removeAt(index);
    }

    @Override public final int size() { return getSize(); }
    @Override public final boolean contains(Object element) { if (!(element instanceof LocationData)) return false; return contains((LocationData) element); }
    @Override public final int indexOf(Object element) { if (!(element instanceof LocationData)) return -1; return indexOf((LocationData) element); }
    @Override public final int lastIndexOf(Object element) { if (!(element instanceof LocationData)) return -1; return lastIndexOf((LocationData) element); }
    /**
     * A boxed Integer reaches this method rather than remove(int), which takes the primitive, so
     * it returns false instead of removing by position.
     */
    @Override public final boolean remove(Object element) { if (!(element instanceof LocationData)) return false; return remove((LocationData) element); }
}
