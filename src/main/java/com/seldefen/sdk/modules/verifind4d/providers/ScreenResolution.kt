/*
 * Returns the screen size in pixels through a strategy chosen once, when the object is first used.
 * API 30 and above read the bounds of the Context's current window metrics. Older versions read
 * the default display's real metrics, or the system resources' metrics when there is no display.
 */
package com.seldefen.sdk.modules.verifind4d.providers

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.Display
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

internal object ScreenResolution {


  private val resolver = if (Build.VERSION.SDK_INT >= 30) ApiR30ScreenSizeStrategy() else ScreenSizeStrategy()


  fun getScreenSize(context: Context): Size = resolver.measure(context)


  private open class ScreenSizeStrategy {
    @Suppress("DEPRECATION")
    open fun measure(context: Context): Size {
      val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)
      val display: Display? = windowManager?.defaultDisplay
      val metrics = if (display != null) {
        // getRealMetrics reports the full display size, without subtracting the system bars.
        DisplayMetrics().also { display.getRealMetrics(it) }
      } else {
        Resources.getSystem().displayMetrics
      }
      return Size(metrics.widthPixels, metrics.heightPixels)
    }
  }


  @RequiresApi(Build.VERSION_CODES.R)
  private class ApiR30ScreenSizeStrategy : ScreenSizeStrategy() {
    override fun measure(context: Context): Size {
      // The !! throws if the Context returns no WindowManager.
      val windowMetrics = context.getSystemService(WindowManager::class.java)!!.currentWindowMetrics
      return Size(windowMetrics.bounds.width(), windowMetrics.bounds.height())
    }
  }
}
