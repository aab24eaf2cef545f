package org.apache.poi.c.a;

import java.io.IOException;

import org.apache.poi.poifs.crypt.CipherAlgorithm;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.HashAlgorithm;
import org.apache.poi.util.LittleEndianInput;

public interface g {
    /**
     * Takes every cipher parameter in one call: algorithm, hash, key size in bits, block size and
     * chaining mode.
     */
    void a(EncryptionInfo container,
                    CipherAlgorithm cipherAlgorithm,
                    HashAlgorithm hashAlgorithm, int keyBits, int blockSize,
                    a_2 chainMode);
    d_2 a_3();
    e a();
    i a_4();
    void a(EncryptionInfo container, LittleEndianInput dataLength)
            throws IOException;
    }
