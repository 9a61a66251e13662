// Stand-ins for the SDK components' themed widgets (appearance.*) that the metamap view bindings
// cast to: plain platform views of the same kind.
package com.bravirex.sdk_components.widget.appearance

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class BackgroundConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)

class TitleTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)

class SubTitleTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)

class BodyTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)

class LabelTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)

class TintedImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)

class BorderSeparatorView(context: Context, attrs: AttributeSet?) : View(context, attrs)
