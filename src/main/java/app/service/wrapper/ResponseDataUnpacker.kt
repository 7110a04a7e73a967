/*
 * IUnPack that stores the payload unchanged and always reports success; mResponseData is
 * uninitialized until unPack runs.
 */
package app.service.wrapper

import tv.athena.service.api.IUnPack

class ResponseDataUnpacker : IUnPack {
    lateinit var mResponseData: ByteArray

    override fun unPack(data: ByteArray): Boolean {
        mResponseData = data
        return true
    }
}
