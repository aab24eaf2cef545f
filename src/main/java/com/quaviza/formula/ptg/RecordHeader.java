/*
 * Reads the header shared by drawing records: a word packing version and instance, a word holding
 * the type, and then an unsigned int data size. Reading it overwrites the version and type seeded
 * by EscherContainer's constructor.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

public final class RecordHeader extends RecordStructure {

    @Override public final void readFrom(final Record record_) {

        // Despite its name, this holds the packed version and instance word; the real size is the
        // third field read.
        final int dataSize = record_.readWord();
        this.recordType = record_.readWord();
        this.dataSize = record_.readUnsignedInt();

        final int Value = dataSize;

        // The version comes from bits 0 to 3 and the instance from bits 4 to 15. For example, the
        // word 0x0033 gives version 3 and instance 3, so an OptContainer with that header reads 3
        // property entries.
        this.recordVersion = CellReferences.extractBits(Value, 0, 3);
        this.recordInstance = CellReferences.extractBits(Value, 4, 15);

        // Maps each known type to a label; for example, 0xF00B gives Type:FOPT, and any other type
        // gives Unknown: followed by its decimal value.
        final String text = "Type:" +
                (this.recordType == 0xF000 ? "DggContainer" : this.recordType == 0xF001 ? "BStoreContainer" : this.recordType == 0xF002 ? "DgContainer" :
                this.recordType == 0xF003 ? "SpgrContainer" : this.recordType == 0xF004 ? "SpContainer" : this.recordType == 0xF005 ? "SolverContainer" :
                this.recordType == 0xF006 ? "FDGGBlock" : this.recordType == 0xF007 ? "FBSE" : this.recordType == 0xF008 ? "FDG" :
                this.recordType == 0xF009 ? "FSPGR" : this.recordType == 0xF00A ? "FSP" : this.recordType == 0xF00B ? "FOPT" :
                this.recordType == 0xF00D ? "ClientTextbox" :
                this.recordType == 0xF00F ? "ChildAnchor" : this.recordType == 0xF010 ? "ClientAnchor" : this.recordType == 0xF011 ? "ClientData" :
                this.recordType == 0xF012 ? "FConnectorRule" : this.recordType == 0xF014  ? "FArcRule" :
                this.recordType == 0xF017 ? "FCalloutRule" :
                this.recordType == 0xF01A ? "BlipEMF" : this.recordType == 0xF01B ? "BlipWMF" : this.recordType == 0xF01C ? "BlipPICT" : this.recordType == 0xF01D ?
                "BlipJPEG" : this.recordType == 0xF01E ? "BlipPNG" : this.recordType == 0xF01F ? "BlipDIB" : this.recordType == 0xF020 ? "BlipTIFF" :
                this.recordType == 0xF02A ? "BlipJPEG_clone" : this.recordType == 0xF118 ? "FRITContainer" : this.recordType == 0xF119 ? "FDGSL" :
                this.recordType == 0xF11A ? "ColorMRUContainer" : this.recordType == 0xF11D ? "FPSPL" : this.recordType == 0xF11E ? "SplitMenuColorContainer" : 
                this.recordType == 0xF121 ? "SecondaryFOPT" : this.recordType == 0xF122 ? "TertiaryFOPT" : "Unknown:" + this.recordType);
        }

    int recordVersion;
	/**
	 * Used as the entry count by OptContainer, TertiaryOptContainer and SplitMenuColorContainer.
	 */
	int recordInstance;

    //recordHeader
    public int recordType;
    /**
     * Length of the body after the header; RitContainer reads entries until the reader has moved
     * this far.
     */
    public long dataSize;
    }
