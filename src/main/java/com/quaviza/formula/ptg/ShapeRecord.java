/*
 * Reads a shape entry: an id, a flags word, then optional parts whose presence depends on flag
 * bits. The parts are always read in the order fill, line, then either a name option or a property
 * table, shadow, alt text and anchor, whatever the bit positions are. getName then takes the name
 * from whichever of the name option or property table was read.
 */
package com.quaviza.formula.ptg;

public final class ShapeRecord extends RecordStructure {
    private long shapeId;
    private ShapeTypeDispatcher propertyTable;
    private ShapeAnchor anchor;
    private String altText;
    private TextValue fillOption;
    private TextValue lineOption;
    private TextValue nameOption;
    private TextValue shadowOption;

    @Override
    public final void readFrom(com.quaviza.h.cache.Record recordBuffer) {
        shapeId = recordBuffer.readUnsignedInt();
        long flags = recordBuffer.readUnsignedInt();
        // The flag at position 0 marks that either a name option or a property table follows; the
        // flag at position 8 chooses between them.
        boolean hasPropertyTable = com.quaviza.worksheet.CellReferences.testLongBit(flags, 0L);
        com.quaviza.worksheet.CellReferences.testLongBit(flags, 1L);
        com.quaviza.worksheet.CellReferences.testLongBit(flags, 2L);
        boolean hasShadowOption = com.quaviza.worksheet.CellReferences.testLongBit(flags, 3L);
        boolean hasFillOption = com.quaviza.worksheet.CellReferences.testLongBit(flags, 4L);
        boolean hasAltText = com.quaviza.worksheet.CellReferences.testLongBit(flags, 5L);
        boolean hasAnchor = com.quaviza.worksheet.CellReferences.testLongBit(flags, 6L);
        boolean hasLineOption = com.quaviza.worksheet.CellReferences.testLongBit(flags, 7L);
        boolean hasNameOption = com.quaviza.worksheet.CellReferences.testLongBit(flags, 8L);
        com.quaviza.worksheet.CellReferences.testLongBit(flags, 9L);

        // The read order is fixed by these blocks, not by bit position: the fill option at
        // position 4 is read before the shadow option at position 3.
        if (hasFillOption) {
            fillOption = new TextValue(RecordConstants.OPTION_HEADER);
            fillOption.readFrom(recordBuffer);
        }
        if (hasLineOption) {
            lineOption = new TextValue(RecordConstants.OPTION_HEADER);
            lineOption.readFrom(recordBuffer);
        }
        // The two conditions exclude each other, so after one readFrom at most one of nameOption
        // and propertyTable is set.
        if (hasPropertyTable && hasNameOption) {
            nameOption = new TextValue(RecordConstants.OPTION_HEADER);
            nameOption.readFrom(recordBuffer);
        }
        if (hasPropertyTable && !hasNameOption) {
            propertyTable = new ShapeTypeDispatcher();
            propertyTable.readFrom(recordBuffer);
        }
        if (hasShadowOption) {
            shadowOption = new TextValue(RecordConstants.OPTION_HEADER);
            shadowOption.readFrom(recordBuffer);
        }
        if (hasAltText) {
            // The alt text is stored as the formatted string of a Guid read from the stream.
            Guid guid = new Guid();
            guid.readFrom(recordBuffer);
            altText = guid.formatGuid();
        }
        if (hasAnchor) {
            anchor = new ShapeAnchor(this);
            // The anchor is two unsigned 4-byte values: a range start followed by a range end.
            anchor.rangeStart = recordBuffer.readUnsignedInt();
            anchor.rangeEnd = recordBuffer.readUnsignedInt();
        }
    }

    public final String getName() {
        // A name from a UrlMoniker payload comes first; otherwise the name option's value is used,
        // and null is returned when neither was read.
        if (propertyTable != null && propertyTable.payload instanceof UrlMoniker) {
            return ((UrlMoniker) propertyTable.payload).name;
        }
        if (nameOption != null) {
            return nameOption.value;
        }
        return null;
    }
}
