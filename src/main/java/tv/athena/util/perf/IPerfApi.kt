/*
 * Declares timing hooks: paired start and end calls for HTTP requests keyed by URL, and for
 * entries keyed by key and timetype.
 */
package tv.athena.util.perf

interface IPerfApi {
    /**
     * http请求开始打点
     */
    fun httpStart(time: Int, url: String): Int

    /**
     * http请求打点结束
     */
    fun httpEnd(time: Int, ret: Int, url: String)

    fun yypStart(time: Int, timetype: String, key: String)

    fun yypEnd(time: Int, timetype: String, key: String)
}
