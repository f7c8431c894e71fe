/*
 * Manages notification readiness for one Context. Constructing it creates the default channel.
 * areNotificationsAllowed combines four checks: the system switch, the POST_NOTIFICATIONS grant on
 * API 33 and later, that channel's importance, and a manufacturer check. The remaining methods ask
 * for the permission or open the system settings. Because init creates the channel,
 * areNotificationsAllowed can find it by defaultChannelId.
 */
package com.app.base.utils

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import java.util.Locale

class NotificationPermissionManager(private val context: Context) {

    private val defaultChannelId = "default_channel"
    private val defaultChannelName = "默认通知渠道"
    /**
     * Request code passed to ActivityCompat.requestPermissions; the activity's permission-result
     * callback receives it back.
     */
    private val requestNotificationPermissionCode = 1001

    /**
     * Looked up on first use and reused after that.
     */
    @get:JvmName("notificationManagerValue") private val notificationManager: NotificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    // 创建默认通知渠道（Android 8.0 及以上）
    init {
        createDefaultChannel()
    }

    fun isNotificationAllowedByDefault(): Boolean {
        return true
    }

    // 检查特定厂商的通知权限设置
    fun isNotificationEnabledForVendor(): Boolean {
        // Manufacturer names are lower-cased with Locale.ROOT so the substring checks do not
        // depend on the device language. Huawei and Honor go to isNotificationAllowedByDefault,
        // which always returns true.
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        return when {
            manufacturer.contains("oneplus") -> isNotificationListenerEnabled()
            manufacturer.contains("oppo") -> isNotificationListenerEnabled()
            manufacturer.contains("realme") -> isNotificationListenerEnabled()
            manufacturer.contains("xiaomi") -> isMiuiNotificationEnabled()
            manufacturer.contains("huawei") || manufacturer.contains("honor") -> isNotificationAllowedByDefault()
            // 可以添加更多厂商的特定逻辑
            else -> true  // 默认情况，或者如果没有特别的方法，假设已经允许
        }
    }

    fun isNotificationListenerEnabled(): Boolean {
        // 对于 OPPO、OnePlus 和 Realme, 检查是否启用了通知监听器服务
        try {
            val listeners = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
            // A null setting counts as enabled, and the package name is matched as a substring
            // anywhere in the whole setting string.
            return listeners == null || listeners.contains(context.packageName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception, and that case also counts as enabled.
        return true // 出现异常或未找到特定服务
    }

    fun isMiuiNotificationEnabled(): Boolean {
        // 特定于MIUI的逻辑，仅在此处列出如何检查，实际实现可能需要进一步的反射
        try {
            // 尝试使用反射访问MIUI特定的方法或字段
            val cls = Class.forName("android.app.MiuiNotificationManager")
            val miuiNotificationManager = context.getSystemService("miui_notification")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true  // 需要根据实际检测结果修改
    }

    fun createDefaultChannel() {
        // Creating a channel whose id already exists leaves the importance the user set unchanged,
        // so constructing this class again keeps the user's choices.
        val channel = NotificationChannel(defaultChannelId, defaultChannelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            description = "用于接收应用的默认通知"
            enableVibration(true)
            // 可以添加更多的配置，如通知声音、灯光等
        }
        getNotificationManager().createNotificationChannel(channel)
    }

    fun getNotificationManager(): NotificationManager {
        return notificationManager
    }

    fun areNotificationsAllowed(): Boolean {
        var notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        // On API 33 and later, the permission grant replaces the switch result, so a granted
        // permission gives true here even when areNotificationsEnabled returned false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {  // Android 13 及以上
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                notificationsEnabled = true
            } else {
                notificationsEnabled = false
            }

        }
        // 确认通道是否已经被创建和配置
        if (notificationsEnabled) {
            val channel = getNotificationManager().getNotificationChannel(defaultChannelId)
            // A missing channel, or one the user set to IMPORTANCE_NONE, makes the result false.
            notificationsEnabled = channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
        }

        // 检查特定厂商的通知设置
        notificationsEnabled = notificationsEnabled && isNotificationEnabledForVendor()

        return notificationsEnabled
    }

    fun openNotificationSettings() {
        // 打开通知设置页面
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        // 检查是否能够解决这个Intent，避免没有Activity可以处理的异常
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            // 备选：打开应用详情设置页面
            val fallbackIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:${context.packageName}")
            }
            if (fallbackIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(fallbackIntent)
            } else {
                // 提供友好的错误提示
                Toast.makeText(context, "无法打开通知设置", Toast.LENGTH_SHORT).show()
            }
        }
    }


    // 请求通知权限
    fun requestNotificationPermission(activity: Activity) {
        // Below API 33 there is no runtime permission to request, so the settings page opens even
        // when notifications are already on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 检查是否已授权
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), requestNotificationPermissionCode)
            }
        } else {
            // 对于较旧的Android版本，直接引导用户到设置页面
            openNotificationSettings()
        }
    }

}
