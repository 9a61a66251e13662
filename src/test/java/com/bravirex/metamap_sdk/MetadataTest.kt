package com.bravirex.metamap_sdk

import com.bravirex.metamap_sdk.Metadata.Companion.fromJson
import com.bravirex.metamap_sdk.Metadata.Companion.toJson
import com.bravirex.metamap_sdk.metadata.FontConfig
import com.bravirex.metamap_sdk.metadata.MetamapLanguage
import com.bravirex.metamap_sdk.metadata.UIConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MetadataTest {
    @Test
    fun builtMetadataComesBackFromItsJson() {
        val metadata = Metadata.Builder()
            .identityId("id-1")
            .uiConfig(UIConfig(0xFF112233.toInt(), 0xFFFFFFFF.toInt(), FontConfig("Reg.ttf", "Bold.ttf"), MetamapLanguage("es")))
            .additionalData("flowId", "flow-9")
            .additionalData("attempt", 2)
            .build()

        val back = metadata.toJson().fromJson()

        assertEquals(metadata.config.copy(additionalDataJsonString = null), back.config.copy(additionalDataJsonString = null))
        assertEquals("id-1", back.config.identityId)
        assertEquals(0xFF112233.toInt(), back.config.buttonColor)
        assertEquals("flow-9", back.get<String>("flowId"))
        assertEquals(2, back.get<Int>("attempt"))
    }
}
