/*
 * Declares callback-driven forms of the auth calls: every SMS, voice, anonymous, credit, password
 * and SMS login method here takes a callback for its outcome. hasbeenLogin is the only method that
 * answers directly, without a callback.
 */
package tv.athena.auth.api.hide

import tv.athena.auth.api.IAnonyLoginCallback
import tv.athena.auth.api.ICreditLoginCallback
import tv.athena.auth.api.IPasswordLoginCallback
import tv.athena.auth.api.ISmsCallback
import tv.athena.auth.api.ISmsLoginCallback

interface ICallbackAuth {
    /**
     * 请求sms验证码
     */
    fun requestSmsCode(bizType: Int, mobile: String, areaCode: String, callback: ISmsCallback)

    /**
     * 加入通道（Argus）语音验证码获取
     */
    fun requestVoiceCode(bizType: Int, mobile: String, areaCode: String, callback: ISmsCallback)

    /**
     * 匿名登录
     */
    fun anonymousLogin(tuid: Long, callback: IAnonyLoginCallback)

    /**
     * URS登录
     */
    fun creditLogin(uid: Long, callback: ICreditLoginCallback)

    /**
     * URS登录
     */
    fun creditLogin(uid: Long, ticket: String, callback: ICreditLoginCallback)

    /**
     * 密码登录
     */
    fun loginWithPassword(phone: String, password: String, code: String, callback: IPasswordLoginCallback): Int

    /**
     * sms登录
     */
    fun loginWithSms(bizType: Int, phone: String, areaCode: String, extra: String, callback: ISmsLoginCallback)

    /**
     * Adds an autologin flag to the four-argument password login. Both forms return an Int as well
     * as reporting through the callback.
     */
    fun loginWithPassword(
            phone: String, password: String, code: String, autologin: Boolean,
            callback: IPasswordLoginCallback
    ): Int

    /**
     * 记录是否已经登录
     * @return true表示已经登录
     */
    fun hasbeenLogin(): Boolean
}
