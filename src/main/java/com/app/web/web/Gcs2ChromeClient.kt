/*
 * Connects a web page's file input to an Android content picker, which it opens through a Compose
 * activity-result launcher. It also forwards page events (JS dialogs, progress, title, popup
 * windows) to shared hooks in WebConfig. onShowFileChooser stores the page's ValueCallback, builds
 * a GET_CONTENT intent from allowedFileTypes or the page's accept types, and launches it. The
 * caller must pass the launcher's result to onFileChosen, which collects the picked URIs, filters
 * them by file-name extension, answers the callback and clears it. Popup windows are served by one
 * pooled BaseWebView, held in acquireWebView.
 */
package com.app.web.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

import com.app.web.WebConfig
import com.google.accompanist.web.AccompanistWebChromeClient

open class Gcs2ChromeClient(
    private val fileChooserLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val allowMultipleSelection: Boolean = false,
    private val allowedFileTypes: List<String>? = null
) : AccompanistWebChromeClient() {

    /**
     * Pooled view given to the latest popup request; it goes back to WebViewPool when the window
     * closes or before a new popup replaces it.
     */
    private var acquireWebView: BaseWebView? = null

    /**
     * Answers any pending request with null before dropping it, so the page's file input is not
     * left waiting; onShowFileChooser calls this first to cancel an earlier unanswered request.
     */
    fun clearFilePathCallback() {
        mFilePathCallback?.onReceiveValue(null)
        mFilePathCallback = null
    }

    /**
     * Pending callback of the current chooser request, non-null only between onShowFileChooser and
     * the point where a result or failure answers it; Volatile makes a write on one thread visible
     * to others.
     */
    @Volatile
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Maps one category name, using the same names getFileCategory returns, to a MIME pattern; an
     * unknown name gives null, so mapNotNull in createFileChooserIntent drops it.
     */
    fun toMimeType(fileType: String): String? {
        return when (fileType) {
            "image" -> "image/*"
            "video" -> "video/*"
            "audio" -> "audio/*"
            "document" -> "text/*"
            "pdf" -> "application/pdf"
            "spreadsheet" -> "application/vnd.ms-excel"
            else -> null
        }
    }

    fun toAcceptMimeType(fileTypes: List<String>): String {
        return when {
            fileTypes.contains("image") -> "image/*"
            fileTypes.contains("video") -> "video/*"
            fileTypes.contains("audio") -> "audio/*"
            fileTypes.contains("pdf") -> "application/pdf"
            fileTypes.contains("document") -> "text/*"
            fileTypes.contains("spreadsheet") -> "application/vnd.ms-excel"
            else -> "*/*"
        }
    }

    /**
     * Fallback that accepts any type, used when no activity can handle the narrower intent.
     */
    fun createDefaultIntent(): Intent {
        return Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            if (allowMultipleSelection) putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
    }

    /**
     * Intent.type holds only one type, so any further types go into EXTRA_MIME_TYPES, and only
     * when more than one is wanted.
     */
    fun createFileChooserIntent(fileChooserParams: FileChooserParams?): Intent {
        return Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)

            val webViewMimeTypes: Array<String>? = fileChooserParams?.acceptTypes

            val acceptTypes = when {
                !allowedFileTypes.isNullOrEmpty() -> toAcceptMimeType(allowedFileTypes)
                !webViewMimeTypes.isNullOrEmpty() -> {
                    if (webViewMimeTypes.isNotEmpty() && webViewMimeTypes[0].isNotEmpty()) {
                        webViewMimeTypes[0]
                    } else {
                        "*/*"
                    }
                }

                else -> "*/*"
            }

            type = acceptTypes

            if (allowMultipleSelection) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }

            when {
                !allowedFileTypes.isNullOrEmpty() && allowedFileTypes.size > 1 -> {
                    val mimeTypes = allowedFileTypes.mapNotNull { toMimeType(it) }.toTypedArray()
                    if (mimeTypes.isNotEmpty()) {
                        putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                    }
                }

                // Reached only when allowedFileTypes is null or empty; the page's full accept list
                // is passed through as given.
                !webViewMimeTypes.isNullOrEmpty() -> {
                    if (webViewMimeTypes.size > 1) {
                        putExtra(Intent.EXTRA_MIME_TYPES, webViewMimeTypes)
                    }
                }
            }
        }
    }

    /**
     * Keeps the URIs whose extension-based category appears in allowedFileTypes; with no
     * restriction or no URIs, the list comes back unchanged.
     */
    fun filterByAllowedTypes(uris: List<Uri>): List<Uri> {
        if (uris.isEmpty() || allowedFileTypes.isNullOrEmpty()) return uris

        return uris.filter { uri ->
            val mimeType = getFileCategory(uri)
            allowedFileTypes.contains(mimeType)
        }.also { filtered ->
            if (filtered.size < uris.size) {
                val allowedTypesStr = allowedFileTypes.joinToString(", ")
            }
        }
    }

    /**
     * Keeps only URIs whose category matches the first one's, so a .jpg followed by a .pdf reduces
     * to just the image.
     */
    fun filterBySameType(uris: List<Uri>): List<Uri> {
        if (uris.isEmpty()) return uris

        val firstFileType = getFileCategory(uris[0])

        return uris.filter { uri ->
            val mimeType = getFileCategory(uri)
            mimeType == firstFileType
        }
    }

    /**
     * Classifies by the suffix of the URI path, or of the whole string when path is null, ignoring
     * case; a path with no known extension gives "other", and any exception gives "unknown".
     */
    fun getFileCategory(uri: Uri): String {
        return try {
            val path = uri.path ?: uri.toString()
            when {
                path.endsWith(
                    ".jpg",
                    ignoreCase = true
                ) || path.endsWith(".jpeg", ignoreCase = true) || path.endsWith(
                    ".png",
                    ignoreCase = true
                ) || path.endsWith(".gif", ignoreCase = true) || path.endsWith(
                    ".webp",
                    ignoreCase = true
                ) -> "image"

                path.endsWith(
                    ".mp4",
                    ignoreCase = true
                ) || path.endsWith(".avi", ignoreCase = true) || path.endsWith(
                    ".mov",
                    ignoreCase = true
                ) || path.endsWith(".mkv", ignoreCase = true) -> "video"

                path.endsWith(
                    ".mp3",
                    ignoreCase = true
                ) || path.endsWith(".wav", ignoreCase = true) || path.endsWith(
                    ".aac",
                    ignoreCase = true
                ) || path.endsWith(".flac", ignoreCase = true) -> "audio"

                path.endsWith(".pdf", ignoreCase = true) -> "pdf"
                path.endsWith(".doc", ignoreCase = true) || path.endsWith(
                    ".docx",
                    ignoreCase = true
                ) || path.endsWith(".txt", ignoreCase = true) || path.endsWith(
                    ".rtf",
                    ignoreCase = true
                ) -> "document"

                path.endsWith(".xls", ignoreCase = true) || path.endsWith(
                    ".xlsx",
                    ignoreCase = true
                ) || path.endsWith(".csv", ignoreCase = true) -> "spreadsheet"

                else -> "other"
            }
        } catch (e: Exception) {
            "unknown"
        }
    }

    /**
     * The host must call this from the launcher's result callback. A cancelled pick has null data,
     * so the list stays empty and the page receives null.
     */
    @Suppress("DEPRECATION")
    fun onFileChosen(result: ActivityResult) {
        val uris = mutableListOf<Uri>()

        // intent.data carries a single pick; with multiple selection the picker may also fill
        // clipData.
        result.data?.let { intent ->
            intent.data?.let { singleUri ->
                uris.add(singleUri)
            }

            if (allowMultipleSelection) {
                intent.clipData?.let { clipData ->
                    for (i in 0 until clipData.itemCount) {
                        clipData.getItemAt(i)?.uri?.let { uri ->
                            uris.add(uri)
                        }
                    }
                }
            }
        }

        // With more than one URI and no allowed list, the picks are narrowed to the first file's
        // category; a single URI passes unless an allowed list rejects it. An empty but non-null
        // allowed list leaves the URIs unchanged.
        val finalUris = if (allowMultipleSelection && uris.size > 1) {
            if (allowedFileTypes != null) {
                filterByAllowedTypes(uris)
            } else {
                filterBySameType(uris)
            }
        } else {
            if (allowedFileTypes != null) {
                filterByAllowedTypes(uris)
            } else {
                uris
            }
        }

        // An empty result after filtering is reported as null, which WebView treats as a cancelled
        // pick.
        if (finalUris.isNotEmpty()) {
            mFilePathCallback?.onReceiveValue(finalUris.toTypedArray())
        } else {
            mFilePathCallback?.onReceiveValue(null)
        }

        // Cleared so a later clearFilePathCallback does not answer the same callback a second
        // time.
        mFilePathCallback = null
    }


    /**
     * A Toast is shown directly on the main looper; from any other thread it is posted through a
     * main-looper Handler. Exceptions are swallowed.
     */
    fun showToastOnMainThread(context: Context, message: String) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            } else {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        WebViewPool.getInstance().release(acquireWebView)
    }

    /**
     * Serves page popup requests with a pooled view. It releases any earlier popup view first, so
     * only the newest one is held, then hands the new view to WebView through the WebViewTransport
     * in resultMsg; returning true reports that a window was created.
     */
    override fun onCreateWindow(
        webView: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?,
    ): Boolean {
        WebViewPool.getInstance().release(acquireWebView)
        acquireWebView = WebViewPool.getInstance().acquire(webView.context)
        // The popup view never loads anything itself: returning true cancels each navigation, and
        // when openNewWindowInSameView() is true the URL is loaded in the opening webView instead.
        acquireWebView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (WebConfig.openNewWindowInSameView()) {
                    webView.loadUrl(request?.url.toString())
                }
                return true
            }
        }
        (resultMsg?.obj as WebView.WebViewTransport).webView = acquireWebView
        resultMsg?.sendToTarget()
        return true
    }

    override fun onJsAlert(
        view: WebView,
        url: String,
        message: String,
        result: android.webkit.JsResult,
    ): Boolean {
        // With no callback set in WebConfig, false lets WebView show its default dialog; the same
        // holds for confirm and prompt.
        return WebConfig.chromeClientCallback()?.onJsAlert(view, url, message, result) ?: false
    }

    override fun onJsConfirm(
        view: WebView,
        url: String,
        message: String,
        result: android.webkit.JsResult,
    ): Boolean {
        return WebConfig.chromeClientCallback()?.onJsConfirm(view, url, message, result) ?: false
    }

    override fun onJsPrompt(
        view: WebView,
        url: String,
        message: String,
        defaultValue: String,
        result: android.webkit.JsPromptResult
    ): Boolean {
        return WebConfig.chromeClientCallback()?.onJsPrompt(view, url, message, defaultValue, result) ?: false
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Mirrors progress, from 0 to 100, into the shared state in WebConfig.
        WebConfig.progressState().value = newProgress
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        // A null title leaves the previous value in place.
        if (title != null) {
            WebConfig.titleState().value = title
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Only one request is pending at a time, so any earlier request is answered with null
        // first. Returning true means onFileChosen will answer later; every false path has already
        // answered with null.
        clearFilePathCallback()

        mFilePathCallback = filePathCallback

        // Without a WebView there is no context to resolve the intent, so the request is answered
        // at once.
        val context = webView?.context ?: run {
            filePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
            return false
        }

        val intent = createFileChooserIntent(fileChooserParams)

        try {
            if (intent.resolveActivity(context.packageManager) != null) {
                fileChooserLauncher.launch(intent)
                return true
            }

            val fallbackIntent = createDefaultIntent()
            if (fallbackIntent.resolveActivity(context.packageManager) != null) {
                fileChooserLauncher.launch(fallbackIntent)
                return true
            }

            showToastOnMainThread(context, "没有找到可用的文件选择器")
            filePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
            return false

        } catch (e: Exception) {
            showToastOnMainThread(context, "文件选择器启动失败")
            filePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
            return false
        }
    }
}
