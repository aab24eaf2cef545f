/*
 * Abstract base that holds the encryption info builder passed to its constructor.
 */
package org.apache.poi.c.a;

public abstract class Decryptor {
    private EncryptionInfoBuilder builder;

    protected Decryptor( EncryptionInfoBuilder builder ) {
         this.builder = builder;
    }
}
