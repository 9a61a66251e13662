/*
 * Marks response types as Serializable through a single shared supertype.
 */
package com.seldefen.sdk.data.models.networking;

import java.io.Serializable;

public interface ResponseContract extends Serializable {
}
