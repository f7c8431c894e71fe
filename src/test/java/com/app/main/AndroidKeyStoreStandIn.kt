/*
 * Stands in for the platform keystore provider in JVM tests. install registers a provider that
 * maps the keystore type and RSA key generation to the nested classes by name, so the JCA creates
 * them by reflection. Generator makes real 2048-bit RSA pairs with the JDK's SunRsaSign provider
 * and files each one in the shared pairs map under its spec's alias. Store only reads and deletes
 * entries in that map, and it serves the public key wrapped in a minimal certificate.
 */
package com.app.main

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap

/**
 * The device's "AndroidKeyStore" as the app's RSA helper (RSAKt) uses it, which Robolectric lacks:
 * RSA key pairs generated in software under the spec's alias and kept for the run.
 */
object AndroidKeyStoreStandIn {
    /**
     * Shared by every Store and Generator instance and kept for the life of the JVM; the
     * concurrent map lets keys be made and read from different threads.
     */
    private val pairs = ConcurrentHashMap<String, KeyPair>()

    fun install() {
        // Security.addProvider ignores a provider whose name is already installed, so any existing
        // one is removed first and a repeated install takes effect.
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "AndroidKeyStore stand-in") {
            init {
                // The JCA instantiates these classes by name, which is why they are public nested
                // classes with no-argument constructors.
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyPairGenerator.RSA", Generator::class.java.name)
            }
        })
    }

    class Generator : KeyPairGeneratorSpi() {
        private var alias = ""
        /**
         * The key size is ignored; every pair is 2048 bits.
         */
        override fun initialize(keysize: Int, random: SecureRandom?) {}
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Reads the alias through reflection, so any spec with a getKeystoreAlias method
            // works. A spec without that method makes initialize throw.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
        }
        /**
         * Generating again under the same alias replaces the earlier pair; without
         * initialize(params), the pair is filed under the empty alias.
         */
        override fun generateKeyPair(): KeyPair =
            KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(2048) }.generateKeyPair().also { pairs[alias] = it }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = pairs[alias]?.private
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = engineGetCertificate(alias)?.let { arrayOf(it) }
        override fun engineGetCertificate(alias: String): Certificate? = pairs[alias]?.let { Cert(it.public) }
        /**
         * No creation time is kept.
         */
        override fun engineGetCreationDate(alias: String): Date? = null
        /**
         * Entries can't be added through the store; only the Generator puts pairs in the map.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { pairs.remove(alias) }
        /**
         * Enumerates a snapshot of the aliases, so later changes to the map don't affect it.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(pairs.keys.toList())
        override fun engineContainsAlias(alias: String) = pairs.containsKey(alias)
        override fun engineSize() = pairs.size
        override fun engineIsKeyEntry(alias: String) = pairs.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        /**
         * Linear search comparing public keys with equals; null when no pair matches.
         */
        override fun engineGetCertificateAlias(cert: Certificate): String? = pairs.entries.firstOrNull { it.value.public == cert.publicKey }?.key
        /**
         * Nothing is persisted, and load does nothing, so load(null) before use succeeds.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    private class Cert(private val key: PublicKey) : Certificate("X.509") {
        /**
         * Returns the public key's own encoding, not a certificate encoding.
         */
        override fun getEncoded(): ByteArray = key.encoded
        /**
         * Both verify overloads accept any key without checking anything.
         */
        override fun verify(key: PublicKey) {}
        override fun verify(key: PublicKey, sigProvider: String) {}
        override fun toString() = "stand-in certificate"
        override fun getPublicKey() = key
    }
}
