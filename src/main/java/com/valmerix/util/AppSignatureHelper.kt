/*
 * Turns each certificate that signed this package into an 11-character code derived from the
 * package name and the signature. getAppSignatures reads the signers from the package manager and
 * passes each one to hash. One code is kept per signer, and any code that cannot be computed is
 * dropped.
 */
package com.valmerix.util

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Wraps a Context, so packageName and packageManager below refer to the wrapped app.
 */
class AppSignatureHelper(context: Context) : ContextWrapper(context) {

    companion object {
        private val TAG = AppSignatureHelper::class.java.simpleName

        /**
         * Hashes "<package> <signature>" as UTF-8 with SHA-256 and keeps the first 9 bytes. These
         * are encoded as Base64 without padding or line breaks, which gives exactly 12 characters,
         * then cut to 11. Returns null only if SHA-256 is unavailable.
         */
        private fun hash(packageName: String, signature: String): String? {
            val tail = "$packageName $signature"
            try {
                val digest = MessageDigest.getInstance("SHA-256")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    digest.update(tail.toByteArray(StandardCharsets.UTF_8))
                } else {
                    digest.update(tail.toByteArray(Charset.forName("UTF-8")))
                }
                val hash =
                    Base64.encodeToString(
                        java.util.Arrays
                            .copyOfRange(digest.digest(), 0, 9), Base64.NO_PADDING or Base64.NO_WRAP
                    )
                return hash.substring(0, 11)
            } catch (e: NoSuchAlgorithmException) {
            }
            return null
        }
    }

    fun getAppSignatures(): ArrayList<String> {
        val appCodes = ArrayList<String>()

        try {
            val packageName = packageName
            val packageManager = packageManager
            val signatures: Array<Signature>
            // From Android P the signing-certificates query is used; older releases read the
            // signatures field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val packageInfo = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
                signatures = packageInfo.signingInfo!!.apkContentsSigners
            } else {
                val packageInfo = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )
                signatures = packageInfo.signatures!!
            }
            for (signature in signatures) {
                val hash =
                    hash(packageName, signature.toCharsString())
                if (hash != null) {
                    appCodes.add(String.format("%s", hash))
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return appCodes
    }
}
