package com.quaviza.textmodel;

import com.quaviza.ole2.FileBuffer;
import com.quaviza.text.model.StyledText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The text of a text box: a TXO record (0x1B6) body followed by the bodies of its two CONTINUE
 * records, the string and the formatting runs ([MS-XLS] 2.4.329).
 */
public final class Relations
{
    /** hAlignment in bits 1-3, vAlignment in bits 4-6. */
    private final int flags;
    /** Null when the box has no text. */
    private String text = null;
    private final List<CharacterFont> runs = new ArrayList<CharacterFont>();

    public Relations(byte[] data) throws IOException
    {
        FileBuffer buffer = new FileBuffer(data);
        this.flags = buffer.readUnsignedShort();
        // rot and reserved
        buffer.skip(8);
        int cchText = buffer.readUnsignedShort();
        int cbRuns = buffer.readUnsignedShort();
        // ifntEmpty, then the ObjFmla: cbFmla and its formula
        buffer.skip(2);
        buffer.skip(buffer.readUnsignedShort());
        if (cchText > 0) {
            boolean compressed = (buffer.readByte() & 1) == 0;
            buffer.setRecordLimit(buffer.getLength());
            this.text = buffer.readString(cchText, compressed);
        }
        // each run is ich, ifnt and 4 unused bytes; the last one has ich == cchText
        for (int i = 0; i < cbRuns / 8; i++) {
            this.runs.add(new CharacterFont(buffer));
            buffer.skip(4);
        }
    }

    public final String getText()
    {
        return text;
    }

    public final StyledText getStyledText()
    {
        return new StyledText(text, runs);
    }

    /**
     * 0 left, 1 centred, 2 right, 3 justified, 6 distributed.
     */
    public final int getAlignment()
    {
        return ((flags >> 1) & 7) - 1;
    }

    /**
     * 0 top, 1 middle, 2 bottom, 3 justified, 6 distributed.
     */
    public final int getVerticalAlignment()
    {
        return ((flags >> 4) & 7) - 1;
    }
}
