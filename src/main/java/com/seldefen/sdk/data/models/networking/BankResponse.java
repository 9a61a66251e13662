/*
 * Holds banks as an ArrayList whose final Object-typed size, contains, indexOf, lastIndexOf and
 * remove overrides check for a Bank first and then forward to Bank-typed overloads that reach
 * ArrayList through super.
 */
package com.seldefen.sdk.data.models.networking;

import com.seldefen.sdk.data.models.Bank;

import java.util.ArrayList;

/**
 * Response holding a list of banks.
 */
public final class BankResponse extends ArrayList<Bank> {
    public int getSize() {
        // Must go through super, because size() forwards here and calling size() instead would
        // recurse without end.
        return super.size();
    }

    public boolean contains(Bank element) {
        return super.contains(element);
    }

    public int indexOf(Bank element) {
        return super.indexOf(element);
    }

    public int lastIndexOf(Bank element) {
        return super.lastIndexOf(element);
    }

    public boolean remove(Bank element) {
        return super.remove(element);
    }

    public Bank removeAt(int index) {
        return super.remove(index);
    }

    public final Bank removeByIndex(int index) {
        return removeAt(index);
    }

    @Override public final int size() { return getSize(); }
    /**
     * instanceof is false for null, so null arguments yield false or -1 here and below, even when
     * the list stores a null entry.
     */
    @Override public final boolean contains(Object element) { if (!(element instanceof Bank)) return false; return contains((Bank) element); }
    @Override public final int indexOf(Object element) { if (!(element instanceof Bank)) return -1; return indexOf((Bank) element); }
    @Override public final int lastIndexOf(Object element) { if (!(element instanceof Bank)) return -1; return lastIndexOf((Bank) element); }
    @Override public final boolean remove(Object element) { if (!(element instanceof Bank)) return false; return remove((Bank) element); }
}
