/*
 * Holds states as an ArrayList whose final Object-typed overrides accept only State arguments and
 * forward them to State-typed overloads that call ArrayList through super.
 */
package com.seldefen.sdk.data.models.networking;

import com.seldefen.sdk.data.models.State;

import java.util.ArrayList;

/**
 * Response holding a list of states.
 */
public final class StateResponse extends ArrayList<State> {
    public int getSize() {
        // Goes to ArrayList through super; size() forwards here, so using size() instead would
        // recurse.
        return super.size();
    }

    public boolean contains(State element) {
        return super.contains(element);
    }

    public int indexOf(State element) {
        return super.indexOf(element);
    }

    public int lastIndexOf(State element) {
        return super.lastIndexOf(element);
    }

    public boolean remove(State element) {
        return super.remove(element);
    }

    public State removeAt(int index) {
        return super.remove(index);
    }

    public final State removeByIndex(int index) {
        return removeAt(index);
    }

    @Override public final int size() { return getSize(); }
    @Override public final boolean contains(Object element) { if (!(element instanceof State)) return false; return contains((State) element); }
    /**
     * Returns -1 for null or non-State arguments; for a State, ArrayList finds the first equals
     * match, e.g. the list [a, b, a] gives 0 for a.
     */
    @Override public final int indexOf(Object element) { if (!(element instanceof State)) return -1; return indexOf((State) element); }
    @Override public final int lastIndexOf(Object element) { if (!(element instanceof State)) return -1; return lastIndexOf((State) element); }
    @Override public final boolean remove(Object element) { if (!(element instanceof State)) return false; return remove((State) element); }
}
