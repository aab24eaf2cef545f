package org.apache.poi.c.a;

/**
 * The byte arrays are stored and returned as given, without copying.
 */
public abstract class i {
    private a_2 d;
    private int mH;
    private byte[] g;
    private j a;
    private b_2 j_3;
    private byte[] w;
    private byte[] x;
    private byte[] y;

    protected i() {
    }

    /**
     * Returns the stored salt array itself.
     */
    public final byte[] getSalt() {
        return g;
    }
    public final b_2 a() {
        return j_3;
    }
    public final j b() {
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
    protected final void a(b_2 cipherAlgorithm) {
        this.j_3 = cipherAlgorithm;
    }
    protected final void a(a_2 cipherMode) {
        this.d = cipherMode;
    }
    protected final void a(j hashAlgorithm) {
        this.a = hashAlgorithm;
    }
}
