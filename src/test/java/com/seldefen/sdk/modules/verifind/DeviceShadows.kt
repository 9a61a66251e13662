package com.seldefen.sdk.modules.verifind

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.UseCase
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.common.util.concurrent.ListenableFuture
import java.awt.image.BufferedImage
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import javax.imageio.ImageIO
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static

// The device services the address verification needs and Robolectric lacks: the camera (CameraX)
// and the map (Play services). Tests install these shadows with
// @Config(shadows = [...], instrumentedPackages = ["androidx.camera", "com.google.android.gms.maps"]).

/** The camera: every capture saves the run's photo where the capture asked (MediaStore). */
@Implements(ImageCapture::class)
class ShadowImageCapture {
    @Implementation
    fun takePicture(options: ImageCapture.OutputFileOptions, executor: Executor, callback: ImageCapture.OnImageSavedCallback) {
        val resolver = options.contentResolver!!
        val uri = resolver.insert(options.saveCollection!!, options.contentValues)!!
        val photo = photo
        shadowOf(resolver).registerInputStreamSupplier(uri) { FileInputStream(photo) }
        captures++
        executor.execute { callback.onImageSaved(ImageCapture.OutputFileResults(uri)) }
    }

    companion object {
        /** The image each capture delivers; [writePhoto] makes one. */
        lateinit var photo: File
        var captures = 0

        /** Writes a real JPEG of [width] x [height] pixels in one colour. */
        fun writePhoto(file: File, width: Int = 64, height: Int = 48, rgb: Int = 0x3374EF): File {
            val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, rgb)
            ImageIO.write(image, "jpg", file)
            photo = file
            return file
        }
    }
}

@Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider\$Companion")
class ShadowProcessCameraProviderCompanion {
    @Implementation
    fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(provider)

    companion object {
        val provider: ProcessCameraProvider by lazy {
            ReflectionHelpers.callConstructor(
                ProcessCameraProvider::class.java,
                ClassParameter.from(LifecycleCameraProviderImpl::class.java, LifecycleCameraProviderImpl())
            )
        }
    }
}

/** Binding use cases to a camera: the capture use case works through [ShadowImageCapture]. */
@Implements(ProcessCameraProvider::class)
class ShadowProcessCameraProvider {
    @Implementation
    fun unbindAll() {}

    @Implementation
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, useCases: Array<UseCase>): Camera? { binds++; return null }

    companion object {
        /** Cameras bound since the test started. */
        var binds = 0
    }
}

@Implements(MapsInitializer::class)
class ShadowMapsInitializer {
    companion object {
        @JvmStatic
        @Implementation
        fun initialize(context: Context): Int = 0
    }
}

/** The map view: an empty frame; the map is ready as soon as it is asked for. */
@Implements(SupportMapFragment::class)
class ShadowSupportMapFragment {
    @org.robolectric.annotation.RealObject lateinit var real: SupportMapFragment

    // What Fragment's own onInflate / onCreate do that the fragment manager checks.
    @Implementation
    fun onInflate(activity: android.app.Activity, attrs: android.util.AttributeSet, savedInstanceState: android.os.Bundle?) =
        ReflectionHelpers.setField(real, "mCalled", true)

    @Implementation
    fun onCreate(savedInstanceState: android.os.Bundle?) = ReflectionHelpers.setField(real, "mCalled", true)
    @Implementation fun onStart() = ReflectionHelpers.setField(real, "mCalled", true)
    @Implementation fun onResume() = ReflectionHelpers.setField(real, "mCalled", true)
    @Implementation fun onPause() = ReflectionHelpers.setField(real, "mCalled", true)
    @Implementation fun onStop() = ReflectionHelpers.setField(real, "mCalled", true)
    @Implementation fun onDestroyView() = ReflectionHelpers.setField(real, "mCalled", true)
    @Implementation fun onDestroy() = ReflectionHelpers.setField(real, "mCalled", true)
    @Implementation fun onSaveInstanceState(outState: android.os.Bundle) {}

    @Implementation
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View =
        FrameLayout(inflater.context)

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    companion object {
        /** The one map the screens get; its state is [ShadowGoogleMap]'s. */
        lateinit var map: GoogleMap

        fun newMap() {
            map = GoogleMap(inert(IGoogleMapDelegate::class.java))
        }

        val shadowMap: ShadowGoogleMap get() = Shadow.extract(map)
    }
}

@Implements(CameraUpdateFactory::class)
class ShadowCameraUpdateFactory {
    companion object {
        @JvmStatic
        @Implementation
        fun newCameraPosition(position: CameraPosition): CameraUpdate = ReflectionHelpers.callConstructor(
            CameraUpdate::class.java, ClassParameter.from(IObjectWrapper::class.java, ObjectWrapper.wrap(position))
        )
    }
}

/** The map's camera: it rests where it was sent or dragged; the tiles load at once. */
@Implements(GoogleMap::class)
class ShadowGoogleMap {
    var position: CameraPosition = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 2f)
    val circles = mutableListOf<CircleOptions>()
    private var idle: GoogleMap.OnCameraIdleListener? = null
    private var moveStarted: GoogleMap.OnCameraMoveStartedListener? = null

    @Implementation fun getCameraPosition(): CameraPosition = position
    @Implementation fun setMyLocationEnabled(enabled: Boolean) {}
    @Implementation fun setMapType(type: Int) {}
    @Implementation fun getUiSettings(): UiSettings = ReflectionHelpers.callConstructor(
        UiSettings::class.java, ClassParameter.from(IUiSettingsDelegate::class.java, inert(IUiSettingsDelegate::class.java))
    )
    @Implementation fun addCircle(options: CircleOptions): Circle? { circles += options; return null }
    @Implementation fun setOnCameraIdleListener(listener: GoogleMap.OnCameraIdleListener?) { idle = listener }
    @Implementation fun setOnCameraMoveStartedListener(listener: GoogleMap.OnCameraMoveStartedListener?) { moveStarted = listener }

    @Implementation
    fun setOnMapLoadedCallback(callback: GoogleMap.OnMapLoadedCallback?) {
        Handler(Looper.getMainLooper()).post { callback?.onMapLoaded() }
    }

    @Implementation
    fun animateCamera(update: CameraUpdate) {
        position = ObjectWrapper.unwrap(update.zza()) as CameraPosition
        idle?.onCameraIdle()
    }

    @Implementation
    fun animateCamera(update: CameraUpdate, callback: GoogleMap.CancelableCallback?) {
        animateCamera(update)
        callback?.onFinish()
    }

    /** The user drags the map so that the centre pin rests on [target]. */
    fun drag(target: LatLng) {
        moveStarted?.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
        position = CameraPosition.fromLatLngZoom(target, position.zoom)
        idle?.onCameraIdle()
    }
}

/** A delegate of the map service that does nothing (the shadows keep the map's state). */
private fun <T> inert(type: Class<T>): T = type.cast(
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    }
)

/**
 * Showing a taken photo: Robolectric's image decoder cannot open a media-store file, so a
 * content-resolver source is decoded from the file's bytes. Every other source (the framework's
 * and the libraries' drawables) goes through Robolectric's own decoder shadow, which this extends.
 */
@Implements(android.graphics.ImageDecoder::class)
class ShadowPhotoDecoder : org.robolectric.shadows.ShadowImageDecoder() {
    @ForType(android.graphics.ImageDecoder::class)
    interface Decoder {
        @Static @Direct
        fun decodeDrawable(
            src: android.graphics.ImageDecoder.Source, listener: android.graphics.ImageDecoder.OnHeaderDecodedListener?
        ): android.graphics.drawable.Drawable
    }

    companion object {
        @JvmStatic
        @Implementation
        fun decodeDrawable(src: android.graphics.ImageDecoder.Source): android.graphics.drawable.Drawable =
            decodeDrawable(src, null)

        @JvmStatic
        @Implementation
        fun decodeDrawable(
            src: android.graphics.ImageDecoder.Source, listener: android.graphics.ImageDecoder.OnHeaderDecodedListener?
        ): android.graphics.drawable.Drawable {
            if (src.javaClass.simpleName != "ContentResolverSource") return reflector(Decoder::class.java).decodeDrawable(src, listener)
            val resolver: android.content.ContentResolver = ReflectionHelpers.getField(src, "mResolver")
            val uri: android.net.Uri = ReflectionHelpers.getField(src, "mUri")
            val bitmap = resolver.openInputStream(uri)!!.use { android.graphics.BitmapFactory.decodeStream(it) }
            return android.graphics.drawable.BitmapDrawable(null, bitmap)
        }
    }
}
