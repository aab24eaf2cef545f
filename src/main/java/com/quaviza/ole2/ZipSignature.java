package com.quaviza.ole2;

/**
 * ZIP 文件签名 50 4B 03 04
 */
public final class ZipSignature {
    public static final byte[] signature = new byte[] {
        // ZIP files (and formats based on it, like JAR)
        (byte) 0x50, (byte) 0x4B, (byte) 0x03, (byte) 0x04
    };

}
