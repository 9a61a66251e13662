// Stand-ins for the SDK components' custom widgets that the metamap view bindings cast to: plain
// platform views of the same kind.
package com.bravirex.sdk_components.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.TextView
import android.widget.VideoView

class MetamapIconButton(context: Context, attrs: AttributeSet?) : Button(context, attrs)

class RoundVideoView(context: Context, attrs: AttributeSet?) : VideoView(context, attrs)

class UnderlineTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
