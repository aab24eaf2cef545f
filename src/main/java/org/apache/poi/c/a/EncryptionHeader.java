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
    private CipherProvider g;
    private CipherAlgorithm j_3;
    private HashAlgorithm a;
    private int mD;
    private int mA;
    private ChainingMode d;
    private String bt;
    private int flags;
    private int mC;
    private byte[] v;

    protected EncryptionHeader() {
    }

    public final ChainingMode a() {
        return d;
    }
    protected final void a(ChainingMode cipherMode) {
        this.d = cipherMode;
    }
    protected final void setFlags(int flags) {
        this.flags = flags;
    }
    protected final void ag(int providerType) {
        this.mC = providerType;
    }
    public final CipherAlgorithm a_3() {
        return j_3;
    }
    protected final void a(CipherAlgorithm cipherAlgorithm) {
        this.j_3 = cipherAlgorithm;
    }
    public final HashAlgorithm a_4() {
        return a;
    }
    protected final void a(HashAlgorithm hashAlgorithm) {
        this.a = hashAlgorithm;
    }
    public final int getKeySize() {
        return mD;
    }
    /**
     * Not final, so subclasses may override how the key size is stored.
     */
    protected void ah(int keySize) {
        this.mD = keySize;
    }
    public final int getBlockSize() {
        return mA;
    }
    protected final void ai(int blockSize) {
        this.mA = blockSize;
    }
    /**
     * Returns the stored array itself, so changes by the caller show here.
     */
    public final byte[] d() {
        return v;
    }
    protected void d(byte[] keyData) {
         this.v = keyData;
    }

    protected final void a(CipherProvider cipherProvider) {
        this.g = cipherProvider;
    }
    protected final void D(String providerName) {
        this.bt = providerName;
    }

}
