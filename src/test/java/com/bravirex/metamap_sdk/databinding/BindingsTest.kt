package com.bravirex.metamap_sdk.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val inflater = LayoutInflater.from(context)

    @Test
    fun eachBindingInflatesItsLayout() {
        val documentHint = MetamapFragmentDocumentHintBinding.inflate(inflater)
        assertSame(documentHint.root, documentHint.clDocHintParentLayout)
        assertSame(documentHint.root, documentHint.utvSkip.parent)
        val porType = MetamapFragmentSelectPorTypeBinding.inflate(inflater)
        assertSame(porType.root, porType.spinnerProofOfOptionList.parent)
        val livenessHint = MetamapFragmentVideoLivenessHintBinding.inflate(inflater)
        assertSame(livenessHint.root, livenessHint.rvvLivenessHint.parent)
        val phoneCode = MetamapItemPhoneCodeBinding.inflate(inflater)
        assertSame(phoneCode.root, phoneCode.tvPhoneCode)
        val parent = FrameLayout(context)
        val hintItem = MetamapLivenessHintItemBinding.inflate(inflater, parent)
        assertSame(parent, hintItem.root)
        assertSame(parent, hintItem.tvHint.parent)
    }

    @Test
    fun bindingAViewWithoutTheIdsNamesTheFirstMissingOne() {
        val error = assertThrows(NullPointerException::class.java) {
            MetamapFragmentSelectPorTypeBinding.bind(FrameLayout(context))
        }
        assertEquals("Missing required view with ID: com.eldafen.bloomm:id/btnActionPrimary", error.message)
    }
}
