/*
 * Reads propertyCount option entries, sorts them into groups by identifier range, and then skips
 * the complex data that follows the table. The caller must set propertyCount before readFrom, as
 * OptContainer and TertiaryOptContainer do from the header's instance field. Each identifier is
 * peeked first, so load_and_create can choose the entry type before the entry itself is read.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;
import java.util.Iterator;
import java.util.Vector;

public final class PropertyTable extends RecordStructure {
 
    @Override public final void readFrom(final Record record_) {
        final Vector propertyEntriesToRead = new Vector();

        // With a propertyCount of 0, nothing is read and no bytes are skipped.
        for (int m = 0; m < this.propertyCount; m++) {

        	// Peeked rather than read, because the chosen entry's readFrom reads this same word
        	// again.
        	final int opt = record_.peekUnsignedWord();
            final int opid = CellReferences.extractBits(opt, 0, 13);
            // Null means the identifier is in load_and_create's no-entry list. Such an entry is
            // still read in full but goes into no group.
            final OptionRecord property  = load_and_create(opid);
            // every entry is read whole, also those kept in no group, so the complex data after
            // the table is skipped for all of them
            final OptionRecord entry = property != null ? property : new OptionRecord();
            entry.readFrom(record_);
            propertyEntriesToRead.add(entry);

            if (property != null) {
                final int propertyId = property.propertyId;

                // The ranges are half-open; for example, identifier 300 falls in 256 to 319 and
                // goes to propsGroup2. Identifiers 576 to 767, 832 to 895 and 1990 upward match no
                // range and end up in propsOther.
                if (propertyId >= 0 && propertyId < 128){
                    this.propsGroup9.add(property);
                    }
                else if (propertyId >= 128 && propertyId < 192) {
                   this.propsGroup3.add(property);
                    }
                else if (propertyId >= 192 && propertyId < 256) {
                   this.propsGroup5.add(property);
                   }
                else if (propertyId >= 256 && propertyId < 320) {
                   this.propsGroup2.add(property);
                   }
                else if (propertyId >= 320 && propertyId < 384) {
                	this.propsGroup4.add(property);
                   }
                else if (propertyId >= 384 && propertyId < 448) {
                	this.propsGroup6.add(property);
                   }
                else if (propertyId >= 448 && propertyId < 512) {
                	this.propsGroup7.add(property);
                   }
                else if (propertyId >= 512 && propertyId < 576) {
                   this.propsGroup8.add(property);
                   }
                else if (propertyId >= 768 && propertyId < 832) {
                   this.propsGroup1.add(property);
                   }
                else if (propertyId >= 896 && propertyId < 1984) {
                   this.propsGroup0.add(property);
                   }
                else if (propertyId >= 1984 && propertyId < 1990) {
                   this.propsGroup0.add(property);
                   }
                else {
                  this.propsOther.add(property);
                   }
                }
            }

        // Complex data follows all the fixed entries, so it is skipped only after the whole table
        // is read, in entry order. An entry contributes its extraData bytes only when
        // hasComplexData is set and the size is positive; for example, two complex entries of 10
        // and 6 bytes skip 16 bytes in all.
        final Iterator it = propertyEntriesToRead.iterator();
            while(it.hasNext()) {
                final OptionRecord pr = (OptionRecord)it.next();

                if(pr.hasComplexData && pr.extraData > 0L)
                    record_.skipBytes((int) pr.extraData);
            }

        propertyEntriesToRead.clear();
        }

    /**
     * Chooses the entry type for an identifier: null for each listed identifier, a FlagSetRecord
     * for 959, and a plain OptionRecord for any other.
     */
    private static OptionRecord load_and_create(final int opid_) {
        new StringBuilder("load_and_create opid:").append(Integer.toHexString(opid_));

        OptionRecord ret = null;

        switch (opid_) {

            // identifiers for which no entry is created
            case 4: case 127: case 267: case 282: case 464: case 465:
            case 511: case 516: case 575: case 771: case 831: case 937:
            case 255: case 256: case 257: case 258: case 259: case 260: case 261:
            case 319: case 320: case 321: case 322: case 323: case 324: case 325: case 326:
            case 327: case 328: case 329: case 330: case 331: case 332: case 333: case 334:
            case 337: case 338: case 339: case 340: case 341: case 342: case 343: case 344:
            case 383: case 384: case 385: case 386: case 387: case 388: case 389: case 390:
            case 391: case 392: case 393: case 394: case 395: case 396: case 397: case 398:
            case 399: case 400: case 401: case 402: case 403: case 404: case 405: case 406:
            case 407: case 408: case 409: case 410: case 411: case 412:
            case 414: case 415: case 416: case 417: case 418: case 419: case 420: case 421:
            case 422: case 423:
            case 447: case 448: case 449: case 450: case 451: case 452: case 453:
            case 459: case 460: case 461: case 462:
            case 896: case 897: case 898:
                ret = null;
                break;

            case 959:
                ret = new FlagSetRecord();
                break;

            default:
                ret = new OptionRecord();
                break;

            }

        return ret;
        }

    /**
     * Number of entries readFrom reads; the owner sets it before calling readFrom.
     */
    int propertyCount;

    /**
     * Entries grouped by identifier range and filled by readFrom; the group numbers do not follow
     * the order of the ranges.
     */
    private Vector propsGroup0 = new Vector();
    private Vector propsGroup1 = new Vector();
    private Vector propsGroup2 = new Vector();
    private Vector propsGroup3 = new Vector();
    private Vector propsGroup4 = new Vector();
    private Vector propsGroup5 = new Vector();
    private Vector propsGroup6 = new Vector();
    private Vector propsGroup7 = new Vector();
    private Vector propsGroup8 = new Vector();
    private Vector propsGroup9 = new Vector();	
    private Vector propsOther = new Vector();
    }
