// Stand-in for the SDK components' liveness hint row that the metamap view bindings cast to.
package com.bravirex.sdk_components.widget.liveness

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class LivenessHintItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
