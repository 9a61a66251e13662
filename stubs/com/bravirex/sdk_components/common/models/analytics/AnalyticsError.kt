// Stand-in for the SDK components' analytics errors.
package com.bravirex.sdk_components.common.models.analytics

sealed class AnalyticsError {
    class AnalyticsValidationError : AnalyticsError()
}
