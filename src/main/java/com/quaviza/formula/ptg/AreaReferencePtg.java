package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

import java.util.LinkedList;
import java.util.Stack;

/**
 * Token holding two area coordinates, optionally preceded by an external name.
 */
public final class AreaReferencePtg extends FormulaToken {
    private TextValue externalName = null;
    private AreaCoordinate firstCorner, lastCorner;

    @Override
    public final void readFrom(Record reader)
    {
        // a leading 1 marks the absence of an external name
        if (1 == reader.peekUnsignedByte())
        {
            // The marker is a 2-byte word; skipping it puts the reader at the first corner.
            reader.skipBytes(2);
        }
        else
        {
            externalName = new TextValue(RecordConstants.DEFAULT_TEXT_TYPE);
            externalName.readFrom(reader);
        }
        // Both corners are always read after the name or the marker, first corner then last.
        firstCorner = new AreaCoordinate();
        firstCorner.readFrom(reader);
        lastCorner = new AreaCoordinate();
        lastCorner.readFrom(reader);
    }

    /**
     * Renders nothing and leaves the stack unchanged.
     */
    @Override
    final void evaluate(Stack evaluationStack, LinkedList stringTable, boolean shared) {

    }
}
