package com.quaviza.chart.xml.model;

/**
 * The page setup records of a chart sheet: header, footer, margins, centring, printer settings.
 */
public final class PageSetupBlock extends RecordBlock {
    @Override
    protected boolean accepts(int type) {
        switch (type) {
            case 0x14 :
            case 0x15 :
            case 0x26 :
            case 0x27 :
            case 0x28 :
            case 0x29 :
            case 0x4D :
            case 0x83 :
            case 0x84 :
            case 0xA1 :
                return true;
        }
        return false;
    }
}
