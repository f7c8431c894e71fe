package com.app.user.account.login.bean

// 密封类 SmsCodeStatus，表示短信验证码发送状态
sealed class SmsCodeStatus(val msg: String) {
    // 成功发送验证码
    data class Success(val message: String) : SmsCodeStatus(message)

    // 验证码已过期
    data class Expired(val message: String) : SmsCodeStatus(message)

    // 未绑定手机
    data class NoPhoneNumber(val message: String) : SmsCodeStatus(message)

    // 发送失败
    data class SendFailed(val message: String) : SmsCodeStatus(message)

    // 达到发送上限
    data class SendLimitReached(val message: String) : SmsCodeStatus(message)

    // 手机号未注册
    data class PhoneNotRegistered(val message: String) : SmsCodeStatus(message)

    // 账号状态异常
    data class UserStatusAbnormal(val message: String) : SmsCodeStatus(message)
}
