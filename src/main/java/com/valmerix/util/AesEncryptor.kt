/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64
 * text, or null when any step throws.
 */
package com.valmerix.util

import android.util.Base64

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesEncryptor {

    @JvmStatic
    fun encrypt(text: String): String? {
        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // The key is the UTF-8 bytes of the literal copied into a fixed 16-byte array, so
            // longer input is cut to 16 bytes and shorter input leaves the tail as zeros; the same
            // array is also passed as the IV.
            val key = ByteArray(16)
            System.arraycopy(
                "AES_KEY_PLACEHOLDER".toByteArray(Charset.forName("UTF-8")),
                0,
                key,
                0,
                if ("AES_KEY_PLACEHOLDER".toByteArray(Charset.forName("UTF-8")).size > 16) 16 else "AES_KEY_PLACEHOLDER".toByteArray(
                    Charset.forName("UTF-8")
                ).size
            )
            val keySpec = SecretKeySpec(key, "AES")
            val ivSpec = IvParameterSpec(key)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            val cipherText = cipher.doFinal(text.toByteArray(Charset.forName("UTF-8")))
            // Base64.DEFAULT wraps the output at 76 characters and ends it with a newline.
            return Base64.encodeToString(cipherText, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }
}
