/*
 * Connects the app's push layer to the Meizu push client. init resolves the Meizu app id and app
 * key, taking the passed Bundle first and manifest metadata second, then registers and forwards
 * any push id already available to onToken. onToken stores the id and dispatches a
 * PlatformTokenMessage, while onNotificationMessage turns a message's custom JSON content into a
 * NotificationMessage and dispatches it. The shared _isMeiZuChannel flag, set by init, gates
 * clearNotification, turnOnPush and turnOffPush, so these do nothing until init has enabled it.
 * reportEvent sends status events through the same MessageDispatcher.
 */
package app.meizu;

import meizupush.MeizuPushClient;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.engagelab.privates.push.api.NotificationMessage;
import com.engagelab.privates.push.api.PlatformTokenMessage;

import codec.ExtraDecoder;
import config.MetaData;
import dispatch.MessageDispatcher;
import logging.Logger;
import pushmessage.MeizuMessage;

import org.json.JSONObject;

import helper.MessageHelper;

public class MeizuBusiness {
    /**
     * volatile is required for the double-checked locking in getInstance, so no thread can see a
     * partly constructed instance.
     */
    public static volatile MeizuBusiness _instance;
    /**
     * Defaults to false, so the channel operations are skipped until init succeeds; every failure
     * path in init sets it back to false.
     */
    public boolean _isMeiZuChannel;
    public String _meizuAppId;
    public String _meizuAppKey;
    /**
     * Written by onToken and handed to switchPush; it stays null until a non-empty token has
     * arrived.
     */
    public String _pushId;

    public static MeizuBusiness getInstance() {
        // The first check avoids taking the lock once the instance exists; the second, inside the
        // lock, stops two racing threads from each creating one.
        if (_instance == null) {
            synchronized (MeizuBusiness.class) {
                if (_instance == null) {
                    _instance = new MeizuBusiness();
                }
            }
        }
        return _instance;
    }

    public void clearNotification(Context context, Bundle bundle) {
        try {
            if (_isMeiZuChannel) {
                // Bundle.getInt returns 0 when notification_id is missing; a null bundle throws,
                // and the catch below only logs it.
                MeizuPushClient.clearNotification(context, bundle.getInt("notification_id"));
            }
        } catch (Throwable e) {
            Logger.warn("MTMeizuBusiness", "clearNotification failed " + e.getMessage());
        }
    }

    /**
     * A non-empty bundle entry wins over metadata; a missing or empty one falls back to MetaData.
     * Example: a bundle value "abc12345" yields "12345". A value shorter than three characters
     * makes substring throw, and the catch logs it and returns null without trying metadata.
     */
    public final String getMeizuAppId(Context context, Bundle bundle) {
        String str = null;
        try {
            if (bundle != null) {
                if (bundle.containsKey("MEIZU_APPID")) {
                    String value = bundle.getString("MEIZU_APPID");
                    if (TextUtils.isEmpty(value)) {
                        Logger.warn("MTMeizuBusiness", "api config : MEIZU_APPID - not empty !");
                    } else {
                        // the configured value carries a three-character prefix
                        str = value.substring(3);
                    }
                }
            }
            if (TextUtils.isEmpty(str)) {
                String metaValue = MetaData.getString(context, "MEIZU_APPID");
                if (!TextUtils.isEmpty(metaValue)) {
                    return metaValue.substring(3);
                }
            }
        } catch (Throwable th) {
            Logger.error("MTMeizuBusiness", " config info error: MEIZU_APPID - " + th);
        }
        return str;
    }

    /**
     * Same lookup and fallback as getMeizuAppId, keyed on MEIZU_APPKEY.
     */
    public final String getMeizuAppKey(Context context, Bundle bundle) {
        String str = null;
        try {
            if (bundle != null) {
                if (bundle.containsKey("MEIZU_APPKEY")) {
                    String value = bundle.getString("MEIZU_APPKEY");
                    if (TextUtils.isEmpty(value)) {
                        Logger.warn("MTMeizuBusiness", "api config : MEIZU_APPKEY - not empty !");
                    } else {
                        // the configured value carries a three-character prefix
                        str = value.substring(3);
                    }
                }
            }
            if (TextUtils.isEmpty(str)) {
                String metaValue = MetaData.getString(context, "MEIZU_APPKEY");
                if (!TextUtils.isEmpty(metaValue)) {
                    return metaValue.substring(3);
                }
            }
        } catch (Throwable th) {
            Logger.error("MTMeizuBusiness", " config info error: MEIZU_APPKEY - " + th);
        }
        return str;
    }

    /**
     * Order matters: the app id is resolved first, then the app key, and register runs before
     * getPushId is read. An empty id or key leaves the channel off and skips registration
     * entirely.
     */
    public void init(Context context, Bundle bundle) {
        try {
            this._meizuAppId = getMeizuAppId(context, bundle);
            if (TextUtils.isEmpty(this._meizuAppId)) {
                this._isMeiZuChannel = false;
                Logger.error("MTMeizuBusiness", "not support meizu push, meizu appId is empty");
                return;
            }
            this._meizuAppKey = getMeizuAppKey(context, bundle);
            if (TextUtils.isEmpty(this._meizuAppKey)) {
                this._isMeiZuChannel = false;
                Logger.error("MTMeizuBusiness", "not support meizu push, meizu appKey is empty");
                return;
            }
            this._isMeiZuChannel = true;
            Logger.info("MTMeizuBusiness", "support meizu push");
            MeizuPushClient.register(context, this._meizuAppId, this._meizuAppKey);
            // A push id that is already available is forwarded at once with from set to 1;
            // otherwise only the event is reported and _pushId is not set here.
            String pushId = MeizuPushClient.getPushId(context);
            if (TextUtils.isEmpty(pushId)) {
                Logger.info("MTMeizuBusiness", "onTokenFailed:get token is empty");
                reportEvent(context, 3003, 0, 3900, 1);
                return;
            }
            onToken(context, pushId, 1);
        } catch (Throwable th) {
            this._isMeiZuChannel = false;
            Logger.error("MTMeizuBusiness", "init failed " + th.getMessage());
        }
    }

    /**
     * Every event carries platform byte 3 plus the given codes and is sent with what value 3022;
     * the same byte 3 also tags the token and notification messages built in this class.
     */
    public void reportEvent(Context context, int code, int mCode, int type, int from) {
        Bundle bundle = new Bundle();
        bundle.putByte("platform", (byte) 3);
        bundle.putInt("code", code);
        bundle.putInt("mCode", mCode);
        bundle.putInt("type", type);
        bundle.putInt("from", from);
        MessageDispatcher.send(context, 3022, bundle);
    }

    /**
     * i is both the selector for the log label and the what value forwarded to
     * MessageDispatcher.send. Handling stops without a dispatch when defineContent, the decoded
     * extra or the message id is empty; JSON parse errors end up in the catch.
     */
    public void onNotificationMessage(Context context, int i, MeizuMessage message) {
        JSONObject json;
        try {
            String defineContent = message.getDefineContent();
            if (TextUtils.isEmpty(defineContent)) {
                Logger.info("MTMeizuBusiness", "onNotificationMessage failed, defineContent is empty");
                return;
            }
            json = new JSONObject(defineContent);
            // Only the log label depends on i here: 3002 is logged as arrived, 3003 as clicked,
            // 3004 as deleted, and any other value generically.
            switch (i) {
                case 3002:
                    Logger.info("MTMeizuBusiness", "onNotificationMessageArrived:" + Logger.format(json));
                    break;
                case 3003:
                    Logger.info("MTMeizuBusiness", "onNotificationMessageClicked:" + Logger.format(json));
                    break;
                case 3004:
                    Logger.info("MTMeizuBusiness", "onNotificationMessageDeleted:" + Logger.format(json));
                    break;
                default:
                    Logger.info("MTMeizuBusiness", "onNotificationMessage:" + Logger.format(json));
                    break;
            }
            // MTMessageExtra is preferred, and JMessageExtra is read only when it alone is
            // present. Example: {JMessageExtra} picks JMessageExtra, {MTMessageExtra,
            // JMessageExtra} picks MTMessageExtra, and neither key also picks MTMessageExtra,
            // whose optString is then empty.
            String extraKey = (json.has("MTMessageExtra") || !json.has("JMessageExtra")) ? "MTMessageExtra" : "JMessageExtra";
            String extra = ExtraDecoder.decode(json.optString(extraKey));
            if (!TextUtils.isEmpty(extra)) {
                JSONObject extraJson = new JSONObject(extra);
                String messageId = MessageHelper.getMessageId(extraJson);
                if (!TextUtils.isEmpty(messageId)) {
                    if (extraJson.has("m_content")) {
                        // If m_content is not a JSON object, optJSONObject returns null, and the
                        // null check below ends handling.
                        extraJson = extraJson.optJSONObject("m_content");
                    }
                    JSONObject content = extraJson;
                    if (content != null) {
                        String title = content.optString("n_title");
                        String text = content.optString("n_content");
                        String intentUrl = content.optString("n_intent_url");
                        Bundle extras = MessageHelper.toBundle(content.optJSONObject("n_extras"));
                        NotificationMessage notificationMessage = new NotificationMessage()
                                .X(messageId)
                                .b0((byte) 3)
                                .c0(message.getMessageId())
                                .Z(message.getNotificationId())
                                .h0(title)
                                .L(text)
                                .O(extras)
                                .V(intentUrl);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("message", notificationMessage);
                        // As in onToken, the SDK is initialised before the message is sent on the
                        // application context.
                        core.SdkInitializer.init(context);
                        MessageDispatcher.send(context.getApplicationContext(), i, bundle);
                        // Only the 3002 case makes a second dispatch, posted with what value 3500
                        // and only when shouldShowNotification agrees; it uses its own Bundle
                        // carrying the same message.
                        if (i == 3002) {
                            if (MessageHelper.shouldShowNotification(context)) {
                                Bundle bundle2 = new Bundle();
                                bundle2.putParcelable("message", notificationMessage);
                                MessageDispatcher.post(context, 3500, bundle2);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        } catch (Throwable th) {
            Logger.warn("MTMeizuBusiness", "onNotificationMessage failed " + th.getMessage());
        }
    }

    /**
     * str is the push id, and i becomes the from field of the reported event (init passes 1). An
     * empty id is ignored, so _pushId keeps its earlier value.
     */
    public void onToken(Context context, String str, int i) {
        if (TextUtils.isEmpty(str)) {
            Logger.info("MTMeizuBusiness", "onToken:token is empty");
            return;
        }
        // Stored before dispatch so that later turnOnPush and turnOffPush calls pass this id to
        // switchPush.
        this._pushId = str;
        PlatformTokenMessage tokenMessage = new PlatformTokenMessage().f((byte) 3).g(str);
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", tokenMessage);
        core.SdkInitializer.init(context);
        MessageDispatcher.send(context.getApplicationContext(), 3021, bundle);
        reportEvent(context, 3008, 0, 3901, i);
    }

    /**
     * No-op unless init enabled the channel; it passes the stored app id, key and push id to
     * switchPush and reports with from set to 0.
     */
    public void turnOffPush(Context context) {
        try {
            if (_isMeiZuChannel) {
                MeizuPushClient.switchPush(context, this._meizuAppId, this._meizuAppKey, this._pushId, false);
                reportEvent(context, 3102, 0, 3903, 0);
            }
        } catch (Throwable th) {
            Logger.warn("MTMeizuBusiness", "turnOffPush failed " + th.getMessage());
        }
    }

    /**
     * Mirrors turnOffPush with true and its own event codes.
     */
    public void turnOnPush(Context context) {
        try {
            if (_isMeiZuChannel) {
                MeizuPushClient.switchPush(context, this._meizuAppId, this._meizuAppKey, this._pushId, true);
                reportEvent(context, 3101, 0, 3902, 0);
            }
        } catch (Throwable th) {
            Logger.warn("MTMeizuBusiness", "turnOnPush failed " + th.getMessage());
        }
    }
}
