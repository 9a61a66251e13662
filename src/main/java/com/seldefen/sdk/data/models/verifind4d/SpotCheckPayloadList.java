/*
 * Holds SpotCheckPayload values as an ArrayList whose final Object-typed overrides accept only
 * SpotCheckPayload arguments and forward them to typed overloads that call ArrayList through
 * super.
 */
package com.seldefen.sdk.data.models.verifind4d;

import java.util.ArrayList;

public final class SpotCheckPayloadList extends ArrayList<SpotCheckPayload> {
    public int getSize() {
        // Calls super directly, since size() forwards here and would otherwise loop.
        return super.size();
    }

    public boolean contains(SpotCheckPayload element) {
        return super.contains(element);
    }

    public int indexOf(SpotCheckPayload element) {
        return super.indexOf(element);
    }

    public int lastIndexOf(SpotCheckPayload element) {
        return super.lastIndexOf(element);
    }

    public boolean remove(SpotCheckPayload element) {
        return super.remove(element);
    }

    public SpotCheckPayload removeAt(int index) {
        return super.remove(index);
    }

    public final SpotCheckPayload removeByIndex(int index) {
        return removeAt(index);
    }

    @Override public final int size() { return getSize(); }
    @Override public final boolean contains(Object element) { if (!(element instanceof SpotCheckPayload)) return false; return contains((SpotCheckPayload) element); }
    @Override public final int indexOf(Object element) { if (!(element instanceof SpotCheckPayload)) return -1; return indexOf((SpotCheckPayload) element); }
    /**
     * Searches from the end: for a payload p in [p, q, p] this returns 2, while null or any
     * non-payload argument returns -1 without searching.
     */
    @Override public final int lastIndexOf(Object element) { if (!(element instanceof SpotCheckPayload)) return -1; return lastIndexOf((SpotCheckPayload) element); }
    @Override public final boolean remove(Object element) { if (!(element instanceof SpotCheckPayload)) return false; return remove((SpotCheckPayload) element); }
}
