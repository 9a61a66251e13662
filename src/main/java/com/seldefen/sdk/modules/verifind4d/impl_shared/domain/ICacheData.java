/*
 * Generic holder for one value, which can be set, read or cleared.
 */
package com.seldefen.sdk.modules.verifind4d.impl_shared.domain;

public interface ICacheData<T> {
    void set(T value);

    T get();

    void clear();
}
