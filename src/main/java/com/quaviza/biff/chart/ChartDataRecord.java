/*
 * Parses a record whose body depends on a ViewSettingsRecord header. For documents at version
 * 0x600 or higher, the header's windowIndex selects which sub-records follow and which byte runs
 * are skipped. Below that version, only the header is read. The parsed sub-records are stored in
 * private fields and this class writes no output.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.formula.ptg.ClientDataRecord;
import com.quaviza.formula.ptg.CounterRecord;
import com.quaviza.formula.ptg.EscherContainer;
import com.quaviza.formula.ptg.FlagPairRecord;
import com.quaviza.formula.ptg.ChartFlagsRecord;
import com.quaviza.formula.ptg.ChartGroupRecord;
import com.quaviza.formula.ptg.GridSettingsRecord;
import com.quaviza.formula.ptg.HeaderRecord;
import com.quaviza.formula.ptg.LegendRecord;
import com.quaviza.formula.ptg.RowSettingsRecord;
import com.quaviza.formula.ptg.SeriesGroupRecord;
import com.quaviza.formula.ptg.StepRecord;
import com.quaviza.formula.ptg.TextRecord;
import com.quaviza.formula.ptg.ViewSettingsRecord;

public final class ChartDataRecord extends ChartRecord {
    private FlagPairRecord flagPair;
    private CounterRecord counter;
    public ViewSettingsRecord header;
    private GridSettingsRecord gridSettings;
    private RowSettingsRecord rowSettings;
    private SeriesGroupRecord seriesGroup;
    private HeaderRecord headerRecord;
    private TextRecord textRecord;
    private ChartGroupRecord chartGroup;
    private ChartFlagsRecord chartFlags;
    private StepRecord step;
    private LegendRecord legend;
    private ClientDataRecord clientData;
    private EscherContainer ruleParser = null;

    /**
     * The group argument is not stored, and ruleParser stays null.
     */
    public ChartDataRecord(final EscherContainer group) {
        super();
    }

    @Override
    public final int getType() {
        return 0x5D;
    }

    @Override
    public final void read(final Record marker) {
        this.header = new ViewSettingsRecord();
        this.header.readFrom(marker);
        if (marker.getDocument().version >= 0x600) {
            // A windowIndex of 0 has six bytes skipped right after the header.
            if (this.header.windowIndex == 0) {
                marker.skipBytes(6);
            }
            // The counter comes before chartFlags, and chartFlags is later passed to
            // chartGroup.readExtended, so it must be read first.
            if (8 == this.header.windowIndex) {
                (this.counter = new CounterRecord()).readFrom(marker);
                (this.chartFlags = new ChartFlagsRecord()).readFrom(marker);
            }
            // Indices 11 and 12 skip 16 bytes, and 12 skips a further 10 on the next branch, 26 in
            // total.
            if (11 == this.header.windowIndex || 12 == this.header.windowIndex) {
                marker.skipBytes(16);
            }
            if (12 == this.header.windowIndex) {
                marker.skipBytes(10);
            }
            if (16 == this.header.windowIndex || 17 == this.header.windowIndex || 18 == this.header.windowIndex || 20 == this.header.windowIndex) {
                (this.legend = new LegendRecord()).readFrom(marker);
            }
            if (25 == this.header.windowIndex) {
                (this.textRecord = new TextRecord()).readFrom(marker);
            }
            (this.headerRecord = new HeaderRecord()).readFrom(marker);
            // The HeaderRecord just above is read for every windowIndex at this version. The
            // blocks below read the sub-records that follow it. For example, index 12 reads
            // clientData, flagPair and step, then skips the final four bytes.
            if (8 == this.header.windowIndex) {
                (this.chartGroup = new ChartGroupRecord()).readExtended(marker, this.chartFlags);
            }
            // clientData is read for 11, 12, 16, 17, 18 and 20. This is the same set as the legend
            // reads plus 11 and 12, minus 25.
            if (11 == this.header.windowIndex || 12 == this.header.windowIndex || 16 == this.header.windowIndex || 17 == this.header.windowIndex || 18 == this.header.windowIndex || 20 == this.header.windowIndex) {
                (this.clientData = new ClientDataRecord()).readFrom(marker);
            }
            if (11 == this.header.windowIndex || 12 == this.header.windowIndex) {
                (this.flagPair = new FlagPairRecord()).readFrom(marker);
            }
            if (12 == this.header.windowIndex) {
                (this.step = new StepRecord()).readFrom(marker);
            }
            if (13 == this.header.windowIndex) {
                (this.gridSettings = new GridSettingsRecord()).readFrom(marker);
            }
            // The series group is told which of 18 or 20 it is reading, since its layout varies
            // with the index.
            if (18 == this.header.windowIndex || 20 == this.header.windowIndex) {
                (this.seriesGroup = new SeriesGroupRecord()).readGroup(marker, this.header.windowIndex);
            }
            if (19 == this.header.windowIndex) {
                (this.rowSettings = new RowSettingsRecord()).readFrom(marker);
            }
            // Every index except 18 and 20 ends with four skipped bytes. For example, index 13
            // reads gridSettings and then skips four.
            if (18 != this.header.windowIndex && 20 != this.header.windowIndex) {
                marker.skipBytes(4);
            }
        }
    }
}
