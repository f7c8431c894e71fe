/*
 * Saves Base64-encoded PDF data as files in an app-specific external directory, shares them
 * through a FileProvider URI and the system chooser, and deletes them afterwards. The singleton
 * holds the application Context set by init or initialize, and each later step needs it. A typical
 * flow is saveBase64Pdf returning a File, then sharePdf. sharePdf either launches the chooser and
 * deletes the file a minute later, or deletes it at once when nothing can open it or sharing
 * fails.
 */
package com.app.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

@SuppressLint("StaticFieldLeak")
object PdfUtils {

    /**
     * Built on first access and cached after that. It reads context, so init must run first or the
     * lateinit access throws. mkdirs runs only when the directory is missing.
     */
    @get:JvmName("pdfTempDirValue") private val pdfTempDir: File by lazy {
        val externalFilesDir = context.getExternalFilesDir(null)
        val pdfShareDir = File(externalFilesDir, "pdf_share")
        if (!pdfShareDir.exists()) {
            pdfShareDir.mkdirs()
        }
        pdfShareDir
    }
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Fails fast with IllegalStateException. Callers invoke it outside their try blocks, so this
     * error is never turned into a Toast.
     */
    fun checkInitialized() {
        if (!::context.isInitialized) {
            throw IllegalStateException("PdfUtils尚未初始化，请先调用init()方法")
        }
    }

    // 删除PDF文件，仅处理PDF文件
    fun deletePdfFile(file: File) {
        // The suffix check is case-sensitive, so only names ending in lowercase .pdf are removed.
        // A missing file is ignored.
        if (file.exists() && file.name.endsWith(".pdf")) {
            file.delete()
        }
    }

    // 定时删除文件（分享完成后使用）
    fun scheduleDeletion(file: File, delay: Long) {
        checkInitialized()  // 确保已经初始化

        // Posts to the main Looper, so delay is in milliseconds and deletion runs on the main
        // thread. The Runnable cannot be cancelled because the Handler is not kept.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ deletePdfFile(file) }, delay)
    }

    // 获取PDF临时目录（外部文件目录下的pdf_share）
    fun getPdfTempDir(): File {
        return pdfTempDir
    }

    // 将Base64编码的PDF字符串保存为文件
    fun saveBase64Pdf(
        fileName: String,
        pdfBase64: String
    ): File? {
        checkInitialized()
        val fileNameWithExt = if (fileName.lowercase().endsWith(".pdf")) {
            fileName
        } else {
            "$fileName.pdf"
        }

        return try {
            if (pdfBase64.isBlank()) {
                Toast.makeText(context, "PDF数据为空", Toast.LENGTH_SHORT).show()
                return null
            }
            val pureBase64 = pdfBase64.removePrefix("data:application/pdf;base64,")
            val pdfBytes = Base64.decode(pureBase64, Base64.NO_WRAP)
            if (pdfBytes.isEmpty()) {
                Toast.makeText(context, "PDF解码失败", Toast.LENGTH_SHORT).show()
                return null
            }
            // The millisecond prefix keeps repeated saves of one name apart. For example, 'report'
            // becomes '<millis>_report.pdf' inside pdf_share.
            val pdfFile = File(getPdfTempDir(), "${System.currentTimeMillis()}_$fileNameWithExt")
            val absolutePath = pdfFile.absolutePath
            FileOutputStream(pdfFile).use { fos ->
                fos.write(pdfBytes)
                fos.flush()
            }

            // 验证文件
            if (pdfFile.exists() && pdfFile.length() > 0) {
                return pdfFile
            } else {
                if (pdfFile.exists()) pdfFile.delete()
                Toast.makeText(context, "PDF文件创建失败", Toast.LENGTH_SHORT).show()
                return null
            }
        } catch (e: IllegalArgumentException) {
            Toast.makeText(context, "PDF格式错误", Toast.LENGTH_SHORT).show()
            return null
        } catch (e: Exception) {
            Toast.makeText(context, "PDF处理失败: ${e.message}", Toast.LENGTH_SHORT).show()
            return null
        }
    }

    // 初始化方法
    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    // 分享PDF文件
    fun sharePdf(pdfFile: File) {
        checkInitialized()  // 确保已经初始化

        try {
            // The authority '<packageName>.provider' must match a FileProvider whose paths cover
            // pdf_share. Otherwise getUriForFile throws, and the catch below deletes the file.
            val uri: Uri = FileProvider.getUriForFile(
                context,  // 使用初始化的context
                "${context.packageName}.provider",  // 使用初始化的context
                pdfFile
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, "分享PDF文件")
                putExtra(Intent.EXTRA_TEXT, "请查收PDF文件")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // NEW_TASK is needed because the activity is started from the application context,
                // not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            val chooser = Intent.createChooser(shareIntent, "选择分享方式")
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // Only the inner send intent is resolved. When a handler exists, the file stays for
            // 60000 ms before deletion.
            if (shareIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(chooser)
                scheduleDeletion(pdfFile, 60000)
            } else {
                Toast.makeText(context, "未找到可处理PDF的应用", Toast.LENGTH_SHORT).show()
                deletePdfFile(pdfFile)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "分享失败: ${e.message}", Toast.LENGTH_SHORT).show()
            deletePdfFile(pdfFile)
        }
    }


}
