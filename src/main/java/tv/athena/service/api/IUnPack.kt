/*
 * Lets an object fill itself from raw bytes, returning Boolean or throwing.
 */
package tv.athena.service.api

interface IUnPack {
    /**
     * 解包
     */
    @Throws(Exception::class)
    fun unPack(data: ByteArray): Boolean
}
