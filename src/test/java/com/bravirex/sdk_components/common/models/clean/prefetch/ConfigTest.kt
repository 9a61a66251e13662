package com.bravirex.sdk_components.common.models.clean.prefetch

import android.os.Parcel
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.metamap_sdk.metadata.MetamapLanguage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigTest {
    @Test
    fun mistypedValueIsDroppedAndTheRestKept() {
        val config = Config.fromJsonString("""{"buttonColor":"red","boldFont":"Bold.ttf","showAnalyticsLogs":"yes","extra":1}""")

        assertNull(config.buttonColor)
        assertEquals(false, config.showAnalyticsLogs)
        assertEquals("Bold.ttf", config.boldFontName)
        assertEquals("""{"extra":1}""", config.additionalDataJsonString)
    }

    @Test
    fun configGoesThroughAParcel() {
        val config = Config(Environment.Staging, "native", "id-1", true, MetamapLanguage("en"), 7, null, "Reg.ttf", null, """{"a":1}""")
        val parcel = Parcel.obtain()
        config.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        assertEquals(config, Config.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
