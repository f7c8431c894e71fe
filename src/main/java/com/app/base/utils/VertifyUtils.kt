package com.app.base.utils

import kotlin.text.Regex

object VertifyUtils {
    // 电子邮件正则表达式
    private val EMAIL_REGEX = Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$")

    /**
     * 验证电子邮件格式是否正确
     * @param email 电子邮件地址
     * @return 如果邮箱格式正确返回 true，否则返回 false
     */
    fun isEmail(email: String?): Boolean = isValidEmail(email)

    fun isValidEmail(email: String?): Boolean {
        // Null or blank gives false; the pattern needs one "@" with no dot required, so "a@b"
        // passes.
        return email?.isNotBlank() == true && email.matches(EMAIL_REGEX)
    }
}
