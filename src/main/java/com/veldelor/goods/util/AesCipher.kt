package com.veldelor.goods.util

import android.util.Base64
import com.veldelor.goods.app.AppConfig
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES (ECB, PKCS5 padding) for the resource packs: the text is Base64, the 128-bit key is the MD5
 * of the key phrase, by default the environment's signing salt. decrypt gives "" when the text
 * cannot be decrypted.
 */
class AesCipher(private val keyPhrase: String = AppConfig.signatureSalt ?: "") {

    private fun key(): SecretKeySpec =
        SecretKeySpec(MessageDigest.getInstance("MD5").digest(keyPhrase.toByteArray(Charsets.UTF_8)), "AES")

    fun decrypt(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        return try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key())
            String(cipher.doFinal(Base64.decode(text.trim(), Base64.DEFAULT)), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }
}
