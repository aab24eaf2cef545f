/*
 * Decodes one 128-byte compound-file directory entry, copied from data at pos, into its index,
 * UTF-16 name, object type, start sector and stream size.
 */
package com.quaviza.ole2;

/**
 * 复合文档文件的目录项结构解析
 */
public final class DirectoryEntry {

    private int index;
    /**
     * 目录项名称的字节长度
     */
    private short nameLength;

    /**
     * 目录项对象类型
     */
    private byte objectType;
    private String name;

    private int startSector;

    private int streamSize;

    public DirectoryEntry(int index, byte[] data, int pos) {
        byte[] b = new byte[128];
        System.arraycopy(data, pos, b, 0, 128);

        this.index = index;
        this.nameLength = FileBuffer.shortAt(b, 64);
        this.objectType = b[66];
        this.startSector = FileBuffer.intAt(b, 116);
        this.streamSize = FileBuffer.intAt(b, 120);

        // nameLength counts bytes including the two-byte terminator, so 12 gives 5 characters;
        // lengths outside 1 to 128 characters give an empty name.
        int limit = nameLength / 2 - 1;

        if (limit > 0 && limit <= 128) {
            char[] str = new char[limit];
            int pos1 = 0;
            int i = 0;
            // Characters whose bytes lie past the 128-byte copy throw; the catch keeps the
            // characters already read and the rest stay zero chars.
            try {
                for (; i < limit; i++) {
                    str[i] = (char) FileBuffer.shortAt(b, pos1);
                    pos1 += 2;
                }
            } catch (IndexOutOfBoundsException ignore) {
                ignore.printStackTrace();
            }
            this.name = new String(str, 0, limit);
        } else {
            this.name = "";
        }
    }

    public final byte getObjectType() {return objectType;}

    public final String getName() {return name;}

    public final int getStartSector() {return startSector;}

    public final int getStreamSize() {return streamSize;}
}
