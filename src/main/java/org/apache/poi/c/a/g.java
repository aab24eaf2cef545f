package org.apache.poi.c.a;

import java.io.IOException;

import org.apache.poi.e.d;

public interface g {
    /**
     * Takes every cipher parameter in one call: algorithm, hash, key size in bits, block size and
     * chaining mode.
     */
    void a(f container,
                    b_2 cipherAlgorithm,
                    j hashAlgorithm, int keyBits, int blockSize,
                    a_2 chainMode);
    d_2 a_3();
    e a();
    i a_4();
    void a(f container, d dataLength)
            throws IOException;
    }
