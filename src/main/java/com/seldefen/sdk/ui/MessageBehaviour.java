/*
 * Two ways to show a message: a toast or an alert.
 */
package com.seldefen.sdk.ui;

public enum MessageBehaviour {
    TOAST,
    ALERT
}
