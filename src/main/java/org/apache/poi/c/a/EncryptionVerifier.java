/*
 * Stores the password-verification parameters of an encrypted document: salt, spin count, cipher
 * and hash algorithms, chaining mode, and the encrypted verifier, verifier hash and key. Only the
 * salt and the two algorithms have public getters; every value is written through a protected
 * setter.
 */
package org.apache.poi.c.a;

import org.apache.poi.poifs.crypt.CipherAlgorithm;
import org.apache.poi.poifs.crypt.HashAlgorithm;

/**
 * The byte arrays are stored and returned as given, without copying.
 */
public abstract class EncryptionVerifier {
    private ChainingMode chainingMode;
    /**
     * Kept exactly as passed to setSpinCount, with no range check, so zero or negative counts are
     * stored too.
     */
    private int spinCount;
    private byte[] salt;
    private HashAlgorithm hashAlgorithm;
    private CipherAlgorithm cipherAlgorithm;
    private byte[] encryptedVerifier;
    private byte[] encryptedVerifierHash;
    private byte[] encryptedKey;

    protected EncryptionVerifier() {
    }

    /**
     * Returns the stored salt array itself.
     */
    public final byte[] getSalt() {
        return salt;
    }
    public final CipherAlgorithm getCipherAlgorithm() {
        return cipherAlgorithm;
    }
    public final HashAlgorithm getHashAlgorithm() {
        return hashAlgorithm;
    }
    /**
     * The four byte array setters are not final, so subclasses may override them; the setters for
     * spin count, algorithms and chaining mode are final.
     */
    protected void setSalt(byte[] salt) {
        this.salt = salt;
    }
    protected void setEncryptedVerifier(byte[] encryptedVerifier) {
        this.encryptedVerifier = encryptedVerifier;
    }
    protected void setEncryptedVerifierHash(byte[] encryptedVerifierHash) {
        this.encryptedVerifierHash = encryptedVerifierHash;
    }
    protected void setEncryptedKey(byte[] encryptedKey) {
        this.encryptedKey = encryptedKey;
    }
    protected final void setSpinCount(int spinCount) {
        this.spinCount = spinCount;
    }
    protected final void setCipherAlgorithm(CipherAlgorithm cipherAlgorithm) {
        this.cipherAlgorithm = cipherAlgorithm;
    }
    protected final void setChainingMode(ChainingMode cipherMode) {
        this.chainingMode = cipherMode;
    }
    protected final void setHashAlgorithm(HashAlgorithm hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }
}
