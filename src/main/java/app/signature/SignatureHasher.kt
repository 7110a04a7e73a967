/*
 * Builds a fingerprint string for the running app by hashing each signature in its package info
 * with SHA1. The Base64-encoded digests are joined in array order, separated by colons. A missing
 * package or a missing SHA1 algorithm yields an empty string instead of a thrown exception.
 */
package app.signature

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureHasher {
    /**
     * Base64 encoded SHA1 digests of the package signatures, joined by ':'.
     * Returns an empty string when they cannot be read.
     */
    @JvmStatic
    fun getSignatureHash(ctx: Context): String {
        try {
            // GET_SIGNATURES is deprecated on newer API levels, hence the suppression; it is the
            // flag that fills the signatures array read here.
            @Suppress("DEPRECATION") val signatures: Array<Signature> =
                ctx.packageManager.getPackageInfo(
                    ctx.packageName,
                    PackageManager.GET_SIGNATURES
                ).signatures!!
            val builder = StringBuilder()
            val digester = MessageDigest.getInstance("SHA1")
            for (i in signatures.indices) {
                // digest() finishes and resets the digester, so each signature is hashed on its
                // own rather than chained onto the previous one.
                digester.update(signatures[i].toByteArray())
                builder.append(Base64.encodeToString(digester.digest(), Base64.DEFAULT))
                builder.append(":")
            }
            // Drops the trailing ':', so two signatures A and B give "A:B"; with no signatures the
            // builder stays empty.
            if (builder.isNotEmpty()) {
                builder.setLength(builder.length - 1)
            }
            return builder.toString()
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
        return ""
    }
}
