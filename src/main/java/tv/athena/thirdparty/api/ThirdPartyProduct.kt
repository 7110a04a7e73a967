/*
 * Names each supported third-party account type together with the channel key string it carries.
 */
package tv.athena.thirdparty.api

/**
 * 第三方账号系统类型; key is the channel name sent to the sign-in server and used in reports.
 */
enum class ThirdPartyProduct(val key: String) {
    NONE(""),
    QQ("qq"),
    WECHAT("wechat"),
    FACEBOOK("facebook"),
    TWITCH("twitch"),
    TWITTER("twitter"),
    LINE("line"),
    WEIBO("weibo"),
    GOOGLE("google"),
    VK("vk"),
    INSTAGRAM("instagram"),
    KAKAO("kakao"),
    NAVER("naver"),
    /**
     * Every key except NONE's is its constant's name in lowercase; for example, WECHAT gives
     * wechat.
     */
    SNAPCHAT("snapchat")
}
