/*
 * Holds the cipher parameters of an encrypted document: provider, algorithm, hash, key and block
 * size, chaining mode, provider name and type, flags and key data. Every field is written through
 * a protected setter, so only subclasses or code in this package can fill a header, while public
 * getters expose six of the ten values. The setters store what they are given, null included, with
 * no checks and no copying. The static initializer reads each enum constant a header can refer to
 * before any instance exists.
 */
package org.apache.poi.c.a;

import org.apache.poi.poifs.crypt.CipherAlgorithm;
import org.apache.poi.poifs.crypt.CipherProvider;
import org.apache.poi.poifs.crypt.HashAlgorithm;

public abstract class EncryptionHeader {
    // touches the enum constants so their classes are initialized
    static {
        CipherAlgorithm rc4 = CipherAlgorithm.rc4;
        CipherAlgorithm aes128 = CipherAlgorithm.aes128;
        CipherAlgorithm aes192 = CipherAlgorithm.aes192;
        CipherAlgorithm aes256 = CipherAlgorithm.aes256;
        HashAlgorithm none = HashAlgorithm.none;
        HashAlgorithm sha1 = HashAlgorithm.sha1;
        HashAlgorithm sha256 = HashAlgorithm.sha256;
        HashAlgorithm sha384 = HashAlgorithm.sha384;
        HashAlgorithm sha512 = HashAlgorithm.sha512;
        CipherProvider rc4Provider = CipherProvider.rc4;
        CipherProvider aes = CipherProvider.aes;
        ChainingMode ecb = ChainingMode.ecb;
        ChainingMode cbc = ChainingMode.cbc;
        ChainingMode cfb = ChainingMode.cfb;
    }
    /**
     * All of these fields start as null or 0 until a subclass or same-package code calls the
     * protected setters.
     */
    private CipherProvider cipherProvider;
    private CipherAlgorithm cipherAlgorithm;
    private HashAlgorithm hashAlgorithm;
    /**
     * Holds whatever number setKeySize receives; no unit conversion happens here.
     */
    private int keySize;
    private int blockSize;
    private ChainingMode chainingMode;
    private String providerName;
    private int flags;
    private int providerType;
    private byte[] keyData;

    /**
     * Empty, so a new subclass instance starts with every field at its default.
     */
    protected EncryptionHeader() {
    }

    public final ChainingMode getChainingMode() {
        return chainingMode;
    }
    /**
     * The parameter is named cipherMode, but it fills the chaining mode that getChainingMode
     * returns.
     */
    protected final void setChainingMode(ChainingMode cipherMode) {
        this.chainingMode = cipherMode;
    }
    protected final void setFlags(int flags) {
        this.flags = flags;
    }
    protected final void setProviderType(int providerType) {
        this.providerType = providerType;
    }
    public final CipherAlgorithm getCipherAlgorithm() {
        return cipherAlgorithm;
    }
    protected final void setCipherAlgorithm(CipherAlgorithm cipherAlgorithm) {
        this.cipherAlgorithm = cipherAlgorithm;
    }
    public final HashAlgorithm getHashAlgorithm() {
        return hashAlgorithm;
    }
    protected final void setHashAlgorithm(HashAlgorithm hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }
    public final int getKeySize() {
        return keySize;
    }
    /**
     * Not final, so subclasses may override how the key size is stored.
     */
    protected void setKeySize(int keySize) {
        this.keySize = keySize;
    }
    public final int getBlockSize() {
        return blockSize;
    }
    protected final void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }
    /**
     * Returns the stored array itself, so changes by the caller show here.
     */
    public final byte[] getKeyData() {
        return keyData;
    }
    /**
     * Not final, like setKeySize, so a subclass may override it; the array reference is kept as
     * given.
     */
    protected void setKeyData(byte[] keyData) {
         this.keyData = keyData;
    }

    protected final void setCipherProvider(CipherProvider cipherProvider) {
        this.cipherProvider = cipherProvider;
    }
    protected final void setProviderName(String providerName) {
        this.providerName = providerName;
    }

}
