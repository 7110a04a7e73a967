package tv.athena.auth.api.hide

import tv.athena.auth.api.IAnonyLoginCallback
import tv.athena.auth.api.IAuthCallBack
import tv.athena.auth.api.IAuthListener
import tv.athena.auth.api.ISmsCallback
import tv.athena.auth.api.IUserInfoCallBack

/**
 * IAuth
 */
interface IAuth : IBaseAuth {
    /**
     * 请求sms验证码
     *
     * @param bizType 业务类型
     * @param mobile 手机号码
     */
    fun requestSmsCode(bizType: Int, mobile: String)

    /**
     * 请求sms验证码
     *
     * @param bizType 业务类型
     * @param mobile 手机号码
     * @param areaCode 区号
     */
    fun requestSmsCode(bizType: Int, mobile: String, areaCode: String)

    /**
     * 加入通道（Argus）语音验证码获取
     *
     * @param bizType 业务类型
     * @param mobile 手机号码
     */
    fun requestVoiceCode(bizType: Int, mobile: String)

    /**
     * 加入通道（Argus）语音验证码获取
     *
     * @param bizType 业务类型
     * @param mobile 手机号码
     * @param areaCode 区号
     */
    fun requestVoiceCode(bizType: Int, mobile: String, areaCode: String)

    /**
     * 匿名登录
     */
    fun anonymousLogin(uid: Long, callback: IAnonyLoginCallback): Int

    /**
     * 修改密码
     *
     * @param authKey 凭证
     * @param newPasswd 新密码
     * @param oldPasswd 老密码
     */
    fun modifyPwdByVerifyCode(
        authKey: String,
        newPasswd: String,
        oldPasswd: String,
        callback: IAuthCallBack
    ): Int

    /**
     * 修改密码
     *
     * @param authKey 凭证
     * @param newPasswd 新密码
     * @param oldPasswd 老密码
     * @param extra extra信息
     */
    fun modifyPwdByVerifyCode(
        authKey: String,
        newPasswd: String,
        oldPasswd: String,
        extra: String,
        callback: IAuthCallBack
    ): Int

    /**
     * 用户登录，若已登录，直接返回成功
     */
    fun autoLoginNow(): Int

    /**
     * 用户登录，若已登录，直接返回成功
     */
    fun autoLogin()

    /**
     * Returns its String result directly. Unlike most calls in this interface it takes no
     * callback, so the caller gets the value synchronously on the calling thread. Any change to an
     * asynchronous form would break callers that use the return value at once.
     */
    fun getOTP(password: String): String

    /**
     * 注册
     *
     * @param authKey 凭证
     * @param pwd 密码
     * @param code 验证码
     */
    fun registerByVerifyCode(
        loginType: String,
        authKey: String,
        pwd: String,
        code: String,
        callback: IUserInfoCallBack
    )

    /**
     * 注册
     *
     * @param authKey 凭证
     * @param pwd 密码
     * @param smsVerify 验证码
     */
    fun registerByVerifyCode(
        authKey: String,
        pwd: String,
        smsVerify: String,
        callback: IUserInfoCallBack
    )

    /**
     * 通过URS进入的autoLogin（认证流程无需走验证码）
     */
    fun creditLogin(uid: Long)

    /**
     * 新发短信接口，加入通道需要调用，之前的发验证码接口不再使用
     *
     * @param bizType 业务类型
     * @param mobile 手机号
     * @param areaCode 区号
     * @param callback callback返回
     */
    fun requestSmsWithBusiType(
        bizType: Int,
        mobile: String,
        areaCode: String,
        type: Int,
        extra: String,
        callback: ISmsCallback
    ): Int

    /**
     * 校验sms验证码
     *
     * @param bizType 业务类型
     * @param mobile 手机号
     * @param areaCode 区号
     * @param callback 异步返回
     */
    fun verifySmsCode(
        bizType: Int,
        mobile: String,
        areaCode: String,
        sms: Int,
        extra: String,
        callback: IAuthCallBack
    ): Int

    /**
     * 绑定手机
     *
     * @param areaCode 区号
     * @param code 验证码
     * @param password 密码
     * @param loginType 类型
     */
    fun bindPhoneByToken(
        token: String,
        openId: Long,
        phone: String,
        areaCode: String,
        code: String,
        password: String,
        loginType: String,
        extra: String,
        loginExt: Map<String, String>,
        callback: IAuthCallBack
    ): Int

    /**
     * service实现sms登录
     */
    fun loginWithSms(bizType: Int, phone: String, code: String)
    /**
     * service实现sms登录
     */
    fun loginWithSms(bizType: Int, phone: String, code: String, extra: String)

    /**
     * service实现密码登录
     */
    fun loginWithPassword(
        phone: String,
        password: String
    ): Int

    /**
     * service实现密码登录
     */
    fun loginWithPassword(
        phone: String,
        password: String,
        autologin: Boolean,
        refreshToken: Boolean
    ): Int

    /**
     * This overload takes a verification code instead of the autologin and refreshToken flags.
     * Like the other forms it returns an Int and takes no callback; ICallbackAuth has the forms that take
     * an IPasswordLoginCallback. It differs from the two-String form only by the extra code
     * argument, so positional calls must pass the right count.
     */
    fun loginWithPassword(
        phone: String,
        password: String,
        code: String
    ): Int

    /**
     * service实现多次登录
     */
    fun creditLogin(uid: Long, credit: String)

    /**
     * service实现登出
     */
    fun logout()

    /**
     * 更新用户信息
     */
    fun updateUser(uid: Long, nickName: String, iconUrl: String, isUpdate: Boolean)

    /**
     * 业务方返回事件，用于主动触发重连/重登/重新加载
     *
     * @param event 事件
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    fun onBusinessFail(event: Long, errCode: Int, errMsg: String)

    /**
     * 设置事件
     *
     * @param listener listener实现
     * @param isIterator 是否遍历event事件
     */
    fun setEventListener(listener: IAuthListener, isIterator: Boolean)

    /**
     * Counterpart to setEventListener, but it takes no isIterator flag. IAuthWithVerifyListener
     * extends IAuthListener, so such a listener can be passed here as well as when registering.
     */
    fun removeEventListener(listener: IAuthListener)

    /** 请求email验证码
     */
    fun requestEmailCode(emailAddr: String, type: Int, callback: IAuthCallBack)

    /** 请求email验证码带业务方信息
     */
    fun requestEmailCode(
        emailAddr: String, type: Int,
        extra: String, callback: IAuthCallBack
    )

    /**
     * 校验email验证码
     *
     * @param emailAddr 邮箱地址
     * @param emailHead 邮箱头
     * @param bizType 业务类型
     * @param callback callback返回
     */
    fun verifyEmailCode(
        emailAddr: String,
        emailHead: String,
        bizType: Int,
        extra: String,
        callback: IAuthCallBack
    ): Int

    /**
     * 校验email验证码
     *
     * @param emailAddr 邮箱地址
     * @param emailHead 邮箱头
     * @param bizType 业务类型
     * @param callback callback返回
     */
    fun verifyEmailCode(
        emailAddr: String,
        emailHead: String,
        bizType: Int,
        callback: IAuthCallBack
    ): Int

}
