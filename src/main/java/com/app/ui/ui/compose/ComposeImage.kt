/*
 * Draws an image either from a drawable resource id or from any other source Coil can load, such
 * as a URL string. Int values, and values whose string form parses as an Int, go straight to
 * painterResource. Anything else goes to AsyncImage, with a background and icon laid over it until
 * a load succeeds. A second overload takes many alias parameter names and forwards the first
 * non-null source and tint. The file also prepares a Coil ImageLoader builder with size-capped
 * memory and disk caches.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.disk.DiskCache
import coil3.disk.directory
import coil3.memory.MemoryCache
import coil3.request.ImageRequest

import com.app.main.LocalApplication
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

@Composable
fun composeImage(
    data: Any,
    placeholder: Int = R.mipmap.app_placeholder,
    scale: ContentScale = ContentScale.Crop,
    modifier: Modifier = Modifier,
    color: Color? = null,
    visibleBg: Boolean = true
) {

    // Resource ids skip Coil entirely and return early, so no Box or overlay is created; a
    // non-null color tints via ColorFilter.tint.
    if (data is Int) {
        Image(
            painter = painterResource(data),
            contentDescription = "",
            modifier = modifier,
            contentScale = scale,
            alpha = DefaultAlpha,
            colorFilter = if (color != null) ColorFilter.tint(color) else null
        )
        return
    } else if (data.toString().toIntOrNull() != null) {
        Image(
            painter = painterResource(data.toString().toInt()),
            contentDescription = "",
            modifier = modifier,
            contentScale = scale,
            alpha = DefaultAlpha,
            colorFilter = if (color != null) ColorFilter.tint(color) else null
        )
        return
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Remembered inside the Box so a successful load flips it once and recomposes without the
        // overlay.
        val isSuccess = remember { mutableStateOf(false) }

        AsyncImage(
            //data是图片地址字符串
            model = ImageRequest.Builder(LocalContext.current)
                .data(data)
                .build(),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            placeholder = painterResource(placeholder),
            onSuccess = {
                isSuccess.value = true
            },
            contentScale = scale,
            alpha = DefaultAlpha,
            colorFilter = if (color != null) ColorFilter.tint(color) else null
        )
        // Drawn after AsyncImage, so it sits on top; only onSuccess sets the flag, so the overlay
        // stays both during loading and after a failed load.
        if (!isSuccess.value) {
            // With visibleBg false, nothing covers AsyncImage, so only its own placeholder painter
            // shows.
            if (visibleBg)
            Box(
                Modifier
                    .fillMaxSize()
                    .background(colorResource(AppColor.current.placeholderBackground())),
                contentAlignment = Alignment.Center
            ) {
                // Always the default app placeholder at a fixed 30 by 24 dp, whatever placeholder
                // argument was passed.
                Image(
                    painter = painterResource(R.mipmap.app_placeholder),
                    contentDescription = "",
                    modifier = Modifier.size(30.dp, 24.dp)
                )
            }
        }
    }
}

/**
 * The same image under the other argument names the screens pass: the image as resId, id, res,
 * image, model, iconId, resourceId or imageRes, its tint as tint, tintColor or colorFilter.
 */
@Composable
fun composeImage(
    data: Any? = null,
    modifier: Modifier = Modifier,
    resId: Any? = null,
    id: Any? = null,
    res: Any? = null,
    image: Any? = null,
    model: Any? = null,
    iconId: Any? = null,
    resourceId: Any? = null,
    imageRes: Any? = null,
    color: Color? = null,
    tint: Color? = null,
    tintColor: Color? = null,
    colorFilter: Color? = null,
    placeholder: Int = R.mipmap.app_placeholder,
    scale: ContentScale = ContentScale.Crop,
    visibleBg: Boolean = true
) {
    // Earlier names win: with data null, resId set and image set, resId is used; if every source
    // is null nothing is drawn. Tints resolve the same way, color first.
    val source = data ?: resId ?: id ?: res ?: image ?: model ?: iconId ?: resourceId ?: imageRes ?: return
    composeImage(
        data = source,
        placeholder = placeholder,
        scale = scale,
        modifier = modifier,
        color = color ?: tint ?: tintColor ?: colorFilter,
        visibleBg = visibleBg
    )
}

private val fileHost = ""
/**
 * Built on first read, so the application is only touched then.
 */
private val imageLoader by lazy {
    createImageLoader()
}


/**
 * Returns the unbuilt builder, so callers still have to call build(); both caches are supplied as
 * lambdas.
 */
fun createImageLoader(): ImageLoader.Builder {
   return ImageLoader.Builder(LocalApplication.application)
        .memoryCache { createMemoryCache() }
        .diskCache { createDiskCache() }
}

/**
 * Caps the in-memory cache at a quarter of the memory available to the app.
 */
fun createMemoryCache(): MemoryCache {
    return MemoryCache.Builder()
        .maxSizePercent(LocalApplication.application, percent = 0.25) // 内存缓存占 25% 可用内存
        .build()
}


/**
 * Keeps files under cacheDir/image_cache, capped at 2% of that volume's space.
 */
fun createDiskCache(): DiskCache {
    return DiskCache.Builder()
        .directory(LocalApplication.application.cacheDir.resolve("image_cache"))
        .maxSizePercent(0.02)
        .build()
}
