/*
 * Holds three int values, filled either directly or by three unsigned 16-bit reads from a
 * FileBuffer in that order; the package constructor's byte argument is ignored.
 */
package com.quaviza.textmodel;

import com.quaviza.ole2.FileBuffer;

import java.io.IOException;

public final class Triple
{
    int first, second, third;

    Triple(FileBuffer buffer, byte ignored) throws IOException
    {
        this(buffer);
    }

    public Triple(int f1, int f2, int f3) {
        first=f1;
        second=f2;
        third=f3;
    }
    private Triple(FileBuffer buffer) throws IOException
    {
        this.first=buffer.readUnsignedShort();
        this.second=buffer.readUnsignedShort();
        this.third=buffer.readUnsignedShort();
    }
}
