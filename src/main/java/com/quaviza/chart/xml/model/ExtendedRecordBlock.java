package com.quaviza.chart.xml.model;

/**
 * CrtMlFrt (0x89E) with its CrtMlFrtContinue (0x89F) records: chart XML kept by later versions.
 */
public final class ExtendedRecordBlock extends RecordBlock {
    @Override
    protected boolean accepts(int type) {
        return type == 0x89E || type == 0x89F;
    }
}
