/*
 * Reads a shape container and then sorts its children into dedicated slots. A probe of the next
 * header makes sure it starts an 0xF000-family record before ContainerRecord parses the children.
 * Children created for 0xF118, 0xF004, 0xF003 and 0xF008 (RitContainer, SpContainer,
 * SpgrContainer, FdgRecord in createChild) move into pictureOptions, groupMembers, clientData and
 * geometry. Nested ShapeContainers are flattened into this one.
 */
package com.quaviza.formula.ptg;

import java.util.Vector;

public final class ShapeContainer extends ContainerRecord {
    private Vector groupMembers;
    private EscherContainer geometry;
    private EscherContainer pictureOptions;
    private EscherContainer clientData;

    public ShapeContainer(int partVersion) {
        super(15, 61442, partVersion);
        this.groupMembers = new Vector();
        this.defaultOptId = 3002;
    }

    @Override
    public final void readExtra(com.quaviza.h.cache.Record recordBuffer) {
        try {
            RecordHeader probe = new RecordHeader();
            probe.readFrom(recordBuffer);
            recordBuffer.rewind(8);
            // Only the top four bits of the type are compared with 0xF000; any other type returns
            // before children are parsed, leaving all slots empty.
            if ((probe.recordType & '\uf000') != 61440) {
                return;
            }
            super.readExtra(recordBuffer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The size is re-read on each pass because children are removed and appended inside the
        // loop.
        for (int i = 0; i < this.children.size(); ++i) {
            ShapeContainer nestedContainer;
            switch (((EscherContainer) this.children.get(i)).header.recordType) {
                case 61720: {
                    this.pictureOptions = (EscherContainer) this.children.get(i);
                    this.children.remove(i);
                    // Decrementing after a removal makes the next pass look at the element that
                    // shifted into index i.
                    --i;
                    break;
                }
                case 61444: {
                    this.groupMembers.add(this.children.get(i));
                    this.children.remove(i);
                    --i;
                    break;
                }
                case 61443: {
                    this.clientData = (EscherContainer) this.children.get(i);
                    this.children.remove(i);
                    --i;
                    break;
                }
                case 61448: {
                    this.geometry = (EscherContainer) this.children.get(i);
                    this.children.remove(i);
                    --i;
                    break;
                }
                case 61442: {
                    // flatten a nested container into this one
                    nestedContainer = (ShapeContainer) this.children.get(i);
                    if (nestedContainer != null) {
                        int insertIndex = 0;
                        while (insertIndex < nestedContainer.children.size()) {
                            this.children.add(nestedContainer.children.get(insertIndex++));
                        }
                        nestedContainer.children.clear();
                        // A non-null clientData or geometry from the nested container replaces any
                        // value this container already held.
                        if (nestedContainer.clientData != null) {
                            this.clientData = nestedContainer.clientData;
                        }
                        if (nestedContainer.geometry != null) {
                            this.geometry = nestedContainer.geometry;
                        }
                        if (nestedContainer.groupMembers.size() > 0) {
                            this.groupMembers.addAll(nestedContainer.groupMembers);
                        }
                    }
                    this.children.remove(i);
                    --i;
                }
            }
        }
    }
}
