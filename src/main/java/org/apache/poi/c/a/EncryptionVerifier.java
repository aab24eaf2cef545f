package org.apache.poi.c.a;

import org.apache.poi.poifs.crypt.CipherAlgorithm;
import org.apache.poi.poifs.crypt.HashAlgorithm;

/**
 * The byte arrays are stored and returned as given, without copying.
 */
public abstract class EncryptionVerifier {
    private ChainingMode d;
    private int mH;
    private byte[] g;
    private HashAlgorithm a;
    private CipherAlgorithm j_3;
    private byte[] w;
    private byte[] x;
    private byte[] y;

    protected EncryptionVerifier() {
    }

    /**
     * Returns the stored salt array itself.
     */
    public final byte[] getSalt() {
        return g;
    }
    public final CipherAlgorithm a() {
        return j_3;
    }
    public final HashAlgorithm b() {
        return a;
    }
    protected void e(byte[] salt) {
        this.g = salt;
    }
    protected void f(byte[] encryptedVerifier) {
        this.w = encryptedVerifier;
    }
    protected void g(byte[] encryptedVerifierHash) {
        this.x = encryptedVerifierHash;
    }
    protected void h(byte[] encryptedKey) {
        this.y = encryptedKey;
    }
    protected final void aj(int spinCount) {
        this.mH = spinCount;
    }
    protected final void a(CipherAlgorithm cipherAlgorithm) {
        this.j_3 = cipherAlgorithm;
    }
    protected final void a(ChainingMode cipherMode) {
        this.d = cipherMode;
    }
    protected final void a(HashAlgorithm hashAlgorithm) {
        this.a = hashAlgorithm;
    }
}
