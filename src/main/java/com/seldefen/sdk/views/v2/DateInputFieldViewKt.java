/*
 * Holds one shared date pattern string: four-digit year, month, day.
 */
package com.seldefen.sdk.views.v2;

public final class DateInputFieldViewKt {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
}
