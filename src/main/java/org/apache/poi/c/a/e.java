package org.apache.poi.c.a;

public abstract class e {
    // touches the enum constants so their classes are initialized
    static {
        b_2 rc4 = b_2.rc4;
        b_2 aes128 = b_2.aes128;
        b_2 aes192 = b_2.aes192;
        b_2 aes256 = b_2.aes256;
        j none = j.none;
        j sha1 = j.sha1;
        j sha256 = j.sha256;
        j sha384 = j.sha384;
        j sha512 = j.sha512;
        c_2 rc4Provider = c_2.rc4;
        c_2 aes = c_2.aes;
        a_2 ecb = a_2.ecb;
        a_2 cbc = a_2.cbc;
        a_2 cfb = a_2.cfb;
    }
    /**
     * All of these fields start as null or 0 until a subclass or same-package code calls the
     * protected setters.
     */
    private c_2 g;
    private b_2 j_3;
    private j a;
    private int mD;
    private int mA;
    private a_2 d;
    private String bt;
    private int flags;
    private int mC;
    private byte[] v;

    protected e() {
    }

    public final a_2 a() {
        return d;
    }
    protected final void a(a_2 cipherMode) {
        this.d = cipherMode;
    }
    protected final void setFlags(int flags) {
        this.flags = flags;
    }
    protected final void ag(int providerType) {
        this.mC = providerType;
    }
    public final b_2 a_3() {
        return j_3;
    }
    protected final void a(b_2 cipherAlgorithm) {
        this.j_3 = cipherAlgorithm;
    }
    public final j a_4() {
        return a;
    }
    protected final void a(j hashAlgorithm) {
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

    protected final void a(c_2 cipherProvider) {
        this.g = cipherProvider;
    }
    protected final void D(String providerName) {
        this.bt = providerName;
    }

}
