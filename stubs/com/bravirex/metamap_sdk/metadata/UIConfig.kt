// Stand-in for the metamap SDK's UI settings handed to Metadata.Builder.uiConfig: button colours,
// fonts and a fixed language.
package com.bravirex.metamap_sdk.metadata

data class UIConfig(
    val buttonColor: Int,
    val buttonTextColor: Int,
    val fontConfig: FontConfig? = null,
    val fixedLanguage: MetamapLanguage? = null,
)

data class FontConfig(
    val regularFontName: String? = null,
    val boldFontName: String? = null,
)
