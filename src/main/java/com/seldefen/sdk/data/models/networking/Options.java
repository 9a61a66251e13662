/*
 * Holds options as an ArrayList; the final Object-typed contains, indexOf, lastIndexOf and remove
 * overrides accept only Option arguments and forward them to Option-typed overloads that reach
 * ArrayList through super.
 */
package com.seldefen.sdk.data.models.networking;

import com.seldefen.sdk.data.models.Option;

import java.util.ArrayList;

/**
 * List of options.
 */
public final class Options extends ArrayList<Option> {
    public int getSize() {
        return super.size();
    }

    public boolean contains(Option element) {
        return super.contains(element);
    }

    public int indexOf(Option element) {
        return super.indexOf(element);
    }

    public int lastIndexOf(Option element) {
        return super.lastIndexOf(element);
    }

    public boolean remove(Option element) {
        return super.remove(element);
    }

    public Option removeAt(int index) {
        // Removes by position; an index outside 0 to size() - 1 throws IndexOutOfBoundsException,
        // and later elements shift down by one.
        return super.remove(index);
    }

    public final Option removeByIndex(int index) {
        return removeAt(index);
    }

    @Override public final int size() { return getSize(); }
    /**
     * A non-Option or null argument returns false without searching, so a stored null is never
     * reported as contained.
     */
    @Override public final boolean contains(Object element) { if (!(element instanceof Option)) return false; return contains((Option) element); }
    @Override public final int indexOf(Object element) { if (!(element instanceof Option)) return -1; return indexOf((Option) element); }
    @Override public final int lastIndexOf(Object element) { if (!(element instanceof Option)) return -1; return lastIndexOf((Option) element); }
    @Override public final boolean remove(Object element) { if (!(element instanceof Option)) return false; return remove((Option) element); }
}
