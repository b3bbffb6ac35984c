/*
 * Turns passwords into 256-bit keys with PBKDF2-HMAC-SHA256, seals and opens bytes with AES-GCM,
 * and compresses and text-encodes the results. Sealed bytes open only with the same key and the
 * same aad label, so AAD_KEY and AAD_VAULT keep the two kinds of blob apart.
 */
package com.garvolor.app.sync

import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Vault encryption helpers: PBKDF2 key derivation, AES-256-GCM sealing with
 * associated data, gzip and unpadded base64url encoding.
 */
object Crypto {
    const val KDF_ITER = 200_000
    const val AAD_KEY = "cobalt-key-v1"
    const val AAD_VAULT = "cobalt-vault-v1"

    /**
     * Unpadded URL-safe alphabet; unb64 decodes it back.
     */
    fun b64(b: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(b)
    fun unb64(s: String): ByteArray = Base64.getUrlDecoder().decode(s)

    /** kid = base64url(SHA-256("cobalt-kid:" || DEK))[0:16] — no padding. */
    fun kid(dek: ByteArray): String {
        val h = MessageDigest.getInstance("SHA-256")
            .digest("cobalt-kid:".toByteArray() + dek)
        // The 32-byte digest encodes to 43 characters; keeping 16 leaves 96 bits of the hash.
        return b64(h).take(16)
    }

    /** Login hash sent to the server: PBKDF2-HMAC-SHA256, 100k iterations,
     *  256 bits, salt "ripple:" + trimmed lowercase username, base64url
     *  without padding. */
    fun rippleHash(username: String, password: String): String {
        // Trimming and lowercasing make ' User1 ' and 'user1' yield the same salt and hash.
        val salt = ("ripple:" + username.trim().lowercase()).toByteArray()
        return b64(pbkdf2(password, salt, 100_000))
    }

    /** Password-derived key-encryption key. */
    fun kek(password: String, salt: ByteArray, iter: Int = KDF_ITER): ByteArray =
        pbkdf2(password, salt, iter)

    /** Cryptographically secure random bytes. */
    fun random(n: Int): ByteArray = ByteArray(n).also { rng.nextBytes(it) }

    /** AES-256-GCM seal → nonce(12) || ct || tag(16). */
    fun seal(key: ByteArray, plain: ByteArray, aad: String): ByteArray {
        // A fresh nonce per call makes repeated seals of the same input differ; it is prepended so
        // open can recover it.
        val nonce = random(12)
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        c.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
        c.updateAAD(aad.toByteArray())
        return nonce + c.doFinal(plain)
    }

    fun open(key: ByteArray, sealed: ByteArray, aad: String): ByteArray {
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        c.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, sealed, 0, 12))
        c.updateAAD(aad.toByteArray())
        // Decrypts after the 12-byte nonce; doFinal throws if the tag check fails on a wrong key,
        // different aad or altered bytes.
        return c.doFinal(sealed, 12, sealed.size - 12)
    }

    fun gzip(b: ByteArray): ByteArray =
        ByteArrayOutputStream().also { os -> GZIPOutputStream(os).use { it.write(b) } }.toByteArray()

    fun gunzip(b: ByteArray): ByteArray = GZIPInputStream(b.inputStream()).use { it.readBytes() }

    private fun pbkdf2(password: String, salt: ByteArray, iter: Int): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, iter, 256)).encoded

    private val rng = SecureRandom()
}
