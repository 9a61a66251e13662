/*
 * Wraps a MaterialButton and a centered indeterminate ProgressBar inside a FrameLayout that starts
 * the SeldeFen SDK when tapped. Each constructor captures the host Activity, then readAttributes
 * loads the styled XML attributes, builds the inner button and the progress bar, and wires up the
 * click listener. The chained setters store params, a result launcher and a source string in
 * fields that are read only when the click runnable fires, so they can be called at any point
 * before the tap. A tap runs the optional clickAction first, then passes the stored values to
 * SeldeFenSdk and calls launch.
 */
package com.seldefen.sdk.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.button.MaterialButton
import com.seldefen.sdk.R

class SeldeFenButton : FrameLayout {
    /**
     * Assigned only outside edit mode, because the layout editor's context need not be an Activity
     * and the cast is skipped there.
     */
    private lateinit var activity: Activity
    private var qoreParams: SeldeFenParams? = null
    private var clickAction: Runnable? = null
    private var progressBar: ProgressBar? = null
    var button: MaterialButton? = null
        private set
    private var buttonColor: Int? = null
    private var textAllCaps: Boolean = false
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    private var source = ""
    private var text = "SeldeFen"
    private var textColor = Color.WHITE
    /**
     * Starts in dp, but readAttributes replaces it with a pixel value of at least 16dp.
     */
    private var logoSize = 32F
    private var cornerRadius = 6F

    constructor(context: Context) : super(context) {
        if (!isInEditMode) activity = getContext() as Activity
        readAttributes(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (!isInEditMode) activity = getContext() as Activity
        readAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle) {
        if (!isInEditMode) activity = getContext() as Activity
        readAttributes(attrs, defStyle)
    }

    /**
     * Pushes the params, result launcher and source into SeldeFenSdk before launch, so launch sees
     * the values that are current at tap time.
     */
    private val clickRunnable = Runnable {

        fun launchSdk() {
            SeldeFenSdk.params(qoreParams)
            SeldeFenSdk.registerForResult(resultLauncher)
            SeldeFenSdk.s(source)
            SeldeFenSdk.launch(activity)
        }

        activity.runOnUiThread { launchSdk() }
    }


    private val clickListener = OnClickListener {
        // Posting defers the work to the view's message queue, and the caller's clickAction always
        // runs before the SDK is launched.
        it.post {
            clickAction?.run()
            clickRunnable.run()
        }
    }

    fun onClick(clickAction: Runnable): SeldeFenButton {
        this.clickAction = clickAction
        return this
    }

    fun params(params: SeldeFenParams): SeldeFenButton {
        this.qoreParams = params
        return this
    }

    fun registerForResult(activityResultLauncher: ActivityResultLauncher<Intent>): SeldeFenButton {
        this.resultLauncher = activityResultLauncher
        return this
    }

    /**
     * Sets the integration source.
     *
     * @param sumber the integration source.
     */
    fun s(sumber: String): SeldeFenButton {
        this.source = sumber
        return this
    }

    /**
     * Ignored so that nothing set on the frame, from XML or code, draws behind the inner button.
     */
    override fun setBackground(background: Drawable?) {
        //do nothing
    }

    /**
     * Redirected to the inner button's background tint rather than to the frame.
     */
    override fun setBackgroundColor(color: Int) {
        setButtonColor(color)
    }

    fun setButtonColor(color: Int): SeldeFenButton {
        this.button?.backgroundTintList = ColorStateList.valueOf(color)
        return this
    }

    /**
     * Delegates to the inner button and reports false while that button does not exist yet.
     */
    override fun isEnabled(): Boolean {
        return button?.isEnabled ?: false
    }

    override fun setEnabled(value: Boolean) {
        button?.isEnabled = value
    }

    /**
     * Sets the button text
     *
     * @param text Button text.
     */
    fun setText(text: CharSequence): SeldeFenButton {
        this.text = text.toString()
        button?.text = text
        return this
    }

    fun setTextColor(color: Int): SeldeFenButton {
        this.textColor = color
        button?.setTextColor(color)
        // Index 0 is the start-side compound drawable, where setupButton places the logo, so
        // retinting it keeps the logo matching the text.
        button?.compoundDrawables?.get(0)?.let {
            DrawableCompat.setTint(it, textColor)
        }
        return this
    }

    private fun readAttributes(attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.SeldeFenButton, defStyle, 0
        )

        // Falls back to the current text, the "SeldeFen" default, when the attribute is absent.
        text = a.getString(R.styleable.SeldeFenButton_text)
            ?: text
        buttonColor = a.getColor(
            R.styleable.SeldeFenButton_buttonColor,
            ResourcesCompat.getColor(
                resources, R.color.colorPrimary, null
            )
        )
        textColor = a.getColor(R.styleable.SeldeFenButton_textColor, textColor)

        // The default is converted from dp, so at density 2.0 the 32dp default becomes 64px, and a
        // 10dp attribute (20px) is raised to the 16dp floor of 32px.
        logoSize = a.getDimension(R.styleable.SeldeFenButton_logoSize, logoSize.toPixels())
        if (logoSize < 16F.toPixels()) {
            logoSize = 16F.toPixels()
        }

        // Negative radii are clamped to zero, and 0dp is 0px at any density.
        cornerRadius = a.getDimension(R.styleable.SeldeFenButton_cornerRadius, cornerRadius.toPixels())
        if (cornerRadius < 0F.toPixels()) {
            cornerRadius = 0F.toPixels()
        }

        textAllCaps = a.getBoolean(R.styleable.SeldeFenButton_textAllCaps, false)

        // The TypedArray from obtainStyledAttributes has to be recycled once all values have been
        // read.
        a.recycle()

        // Set the view"s default composite background
        super.setClickable(false)
        setBackgroundColor(Color.TRANSPARENT)
        super.setPadding(0, 0, 0, 0)

        // The button must exist before setupProgressBar runs, because that method sets the
        // button's text and listener again.
        setupButton()
        setupProgressBar()

        // In the layout editor this forces a redraw and a relayout so the preview shows the newly
        // added child.
        if (isInEditMode) {
            invalidate()
            requestLayout()
        }
    }

    private fun setupButton() {
        val button = MaterialButton(context)
        this.button = button

        button.apply {
            this.text = this@SeldeFenButton.text
            this.setTextColor(textColor)
            this.setSupportAllCaps(textAllCaps)
            this.minHeight = 0
            this.minimumHeight = 0
            this.minLines = 1
            this.ellipsize = TextUtils.TruncateAt.END
            this.insetBottom = 0
            this.insetTop = 0
            this.elevation = -1F //hide the button behind the progress bar
            this.strokeWidth = 0
            this.strokeColor = ColorStateList.valueOf(Color.TRANSPARENT)
            this.setPadding(
                8F.toPixels().toInt(),
                8F.toPixels().toInt(),
                14F.toPixels().toInt(),
                8F.toPixels().toInt()
            )

            // readAttributes always sets buttonColor, so the run branch is only a colorPrimary
            // fallback for a null value.
            buttonColor?.let {
                backgroundTintList = ColorStateList.valueOf(it)
            } ?: run {
                backgroundTintList = ColorStateList.valueOf(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.colorPrimary,
                        null
                    )
                )
            }

            // Inside apply, the left side is the MaterialButton's own cornerRadius, and the
            // frame's pixel value has to be qualified explicitly.
            cornerRadius = this@SeldeFenButton.cornerRadius.toInt()

            ResourcesCompat.getDrawable(resources, R.drawable.ic_seldefen_button_logo, null)
                ?.let { logo ->
                    DrawableCompat.setTint(logo, textColor)
                    // Compound drawables need explicit bounds, so the logo gets a square of
                    // logoSize pixels.
                    logo.setBounds(
                        0, 0, logoSize.toInt(), logoSize.toInt()
                    )
                    this.setCompoundDrawables(logo, null, null, null)
                }
        }

        // The button fills the frame, so the frame's size is the button's size.
        val buttonFrameParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }

        this.addView(button, buttonFrameParams)
        button.setOnClickListener(clickListener)
    }

    private fun setupProgressBar() {
        val pb = ProgressBar(context)
        this.progressBar = pb
        pb.isIndeterminate = true
        pb.visibility = View.INVISIBLE
        pb.elevation = 24F // show the progress bar in front of the button
        // SRC_IN paints the spinner white while keeping its shape.
        pb.indeterminateDrawable.colorFilter =
            PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

        progressBar?.visibility = View.INVISIBLE

        button?.text = this.text
        button?.setOnClickListener(clickListener)

        val progressBarFrameParams = LayoutParams(
            24F.toPixels().toInt(), 24F.toPixels().toInt()
        ).apply {
            gravity = Gravity.CENTER
        }

        // The progress bar is added on a later pass of the message queue, after the button, as a
        // 24dp square at the frame's center.
        this.post {
            this.addView(pb, progressBarFrameParams)
        }
    }

    /**
     * Treats the receiver as dp and returns pixels for the current display density.
     */
    private fun Float.toPixels(): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics
        )
    }
}
