/*
 * Declares an empty final class with no fields or methods.
 */
package com.seldefen.sdk.views.v2;

public final class CountryCodeFieldLayoutKt {}
