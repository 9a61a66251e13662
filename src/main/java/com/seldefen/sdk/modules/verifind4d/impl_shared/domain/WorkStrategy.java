/*
 * Two work choices: periodic delayed, or one-time expedited delayed.
 */
package com.seldefen.sdk.modules.verifind4d.impl_shared.domain;

public enum WorkStrategy {
    PeriodicDelayed,
    OneTimeExpeditedDelayed,
}
