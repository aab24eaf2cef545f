/*
 * Base for drawing records that start with a RecordHeader. readFrom keeps the reader's document,
 * reads the header, and then calls readExtra, which subclasses override to read their body.
 * Because of that order, a subclass can rely on header fields such as recordInstance or dataSize
 * being set when readExtra runs.
 */
package com.quaviza.formula.ptg;

import com.quaviza.excel.xml.Document;
import com.quaviza.h.cache.Record;

public class EscherContainer extends RecordStructure {

    /**
     * These values only seed the header; readFrom overwrites both with what the header holds.
     */
    public EscherContainer(final int recordVersion_,
                           final int recordType_) {
        this.header.recordVersion = recordVersion_;
        this.header.recordType = recordType_;
        }

    @Override public void readFrom(final Record record_) {
        this.document = record_.getDocument();

        this.header.readFrom(record_);
        readExtra(record_);
        }

    /**
    * Reads the content of a derived element from the specified reader.
    */
    @Override public void readExtra(final Record record_) { }

    /** Header record */
    public RecordHeader header = new RecordHeader();

    /**
     * Subclasses replace this default, for example with 3022 in OptContainer.
     */
    int defaultOptId = 3000;

    private Document document;
    }
