/*
 * Turns an Android resource id into a readable reference such as @type/name, adding a package
 * prefix for ids whose top byte is not 0x7f. It falls back to a # hex form when no Resources are
 * given or, in toResourceNameOrHex, when the id cannot be resolved.
 */
package app.resource.names

import android.content.res.Resources

object ResourceNames {
    @JvmStatic
    @Throws(Resources.NotFoundException::class)
    fun toResourceName(res: Resources?, resId: Int): String {
        if (null == res) return toHexId(resId)
        // Resources of the app's own package (id 0x7f) are written without a package prefix
        val packageName = if (getPackageId(resId) != 0x7f) res.getResourcePackageName(resId) else ""
        val packageSeparator = if (getPackageId(resId) != 0x7f) ":" else ""
        val typeName = res.getResourceTypeName(resId)
        val resName = res.getResourceEntryName(resId)
        // The extra 2 covers the '@' and '/' characters.
        val sb = StringBuilder(packageName.length + packageSeparator.length + typeName.length + resName.length + 2)
        sb.append('@').append(packageName).append(packageSeparator).append(typeName).append('/').append(resName)
        return sb.toString()
    }

    @JvmStatic
    fun toResourceNameOrHex(res: Resources?, resId: Int): String {
        return try {
            toResourceName(res, resId)
        } catch (e: Resources.NotFoundException) {
            toHexId(resId)
        }
    }

    fun toHexId(id: Int): String {
        // 0x7f010005 gives "#7f010005"; leading zeros are not kept, so 0x01080000 gives
        // "#1080000".
        return "#" + Integer.toHexString(id)
    }

    fun getPackageId(resId: Int): Int {
        // Takes the top byte: 0x7f010005 ushr 24 gives 0x7f, and because ushr shifts in zeros, the
        // result always lies in 0..255.
        return resId ushr 24 and 0xff
    }
}
