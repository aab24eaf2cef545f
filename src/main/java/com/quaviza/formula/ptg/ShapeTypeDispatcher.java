/*
 * Reads a Guid and compares it with five fixed Guids. Only a match with recordTypeA creates a
 * payload, a UrlMoniker, which then reads the bytes that follow. A match with any other constant,
 * or no match, leaves payload null and reads nothing more. ShapeRecord.getName reads the name from
 * a UrlMoniker payload.
 */
package com.quaviza.formula.ptg;


public final class ShapeTypeDispatcher extends RecordStructure {
    public RecordStructure payload;

    private Guid recordTypeA = new Guid(2045430240L, 47865, 4558, new int[]{140, 130, 0, 170, 0, 75, 169, 11});
    private Guid recordTypeB = new Guid(771L, 0, 0, new int[]{192, 0, 0, 0, 0, 0, 0, 70});
    private Guid recordTypeC = new Guid(777L, 0, 0, new int[]{192, 0, 0, 0, 0, 0, 0, 70});
    private Guid recordTypeD = new Guid(773L, 0, 0, new int[]{192, 0, 0, 0, 0, 0, 0, 70});
    private Guid recordTypeE = new Guid(772L, 0, 0, new int[]{192, 0, 0, 0, 0, 0, 0, 70});

    @Override
    public final void readFrom(com.quaviza.h.cache.Record recordBuffer) {
        Guid typeRef = new Guid();
        typeRef.readFrom(recordBuffer);
        if (typeRef.equals(recordTypeA)) {
            this.payload = new UrlMoniker();
        } else if (typeRef.equals(recordTypeB) || typeRef.equals(recordTypeC) || typeRef.equals(recordTypeD)) {
            // these types carry no payload
        } else if (typeRef.equals(recordTypeE)) {
            // this type carries no payload
        }
        // payload is null unless the first Guid matched, so the other types take no bytes beyond
        // the Guid.
        if (this.payload != null) {
            this.payload.readFrom(recordBuffer);
        }
    }
}
