// Stand-in for the EngageLab private-cloud push SDK (vendor AAR, not served): its API object. There
// is no push cloud: the registration id is a stable id for this install, kept in the app's files
// dir, and events are handed to the app's receivers (subclasses of MTCommonReceiver in the manifest).
package com.engagelab.privates.push.api

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Parcelable
import com.engagelab.privates.common.component.MTCommonReceiver
import java.io.File
import java.util.UUID

object MTPushPrivatesApi {
    private const val FILE_NAME = "engagelab_registration_id"

    /** Connects: the receivers get onConnectStatus(true), after which the registration id is known. */
    fun init(context: Context) {
        getRegistrationId(context)
        send(context, Intent(MTCommonReceiver.ACTION_CONNECT_STATUS).putExtra(MTCommonReceiver.EXTRA_ENABLE, true))
    }

    @Synchronized
    fun getRegistrationId(context: Context): String {
        val file = File(context.filesDir, FILE_NAME)
        if (file.isFile) file.readText().trim().takeIf { it.isNotEmpty() }?.let { return it }
        val id = UUID.randomUUID().toString().replace("-", "")
        file.parentFile?.mkdirs()
        file.writeText(id)
        return id
    }

    /** Hands a message to the receivers under one of MTCommonReceiver's ACTION_* actions. */
    fun send(context: Context, action: String, message: Parcelable) =
        send(context, Intent(action).putExtra(MTCommonReceiver.EXTRA_MESSAGE, message))

    private fun send(context: Context, intent: Intent) {
        val receivers = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_RECEIVERS).receivers ?: return
        for (info in receivers) {
            val type = try {
                Class.forName(info.name)
            } catch (e: ClassNotFoundException) {
                continue
            }
            if (MTCommonReceiver::class.java.isAssignableFrom(type)) {
                context.sendBroadcast(Intent(intent).setClassName(context.packageName, info.name))
            }
        }
    }
}
