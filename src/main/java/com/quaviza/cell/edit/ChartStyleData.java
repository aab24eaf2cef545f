package com.quaviza.cell.edit;

import com.quaviza.biff.chart.CellValueRecord;
import com.quaviza.biff.chart.DataPointList;
import com.quaviza.biff.model.record.LabelRecord;
import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;

import java.util.Vector;

/**
 * The SERIESDATA rule: an optional Dimensions (0x200) and the cached cells of the chart, grouped
 * by SIIndex (0x1065) into values, categories and bubble sizes. Numbers and labels are kept;
 * blanks and Boolean or error cells are passed over.
 */
public final class ChartStyleData extends ChartElement {
    public Vector pointLists = new Vector();

    @Override
    public final boolean readFrom(RecordReader reader) {
        reader.readRecord(0x200);
        while (true) {
            Record r = reader.readRecord(0x1065);
            if (r == null) break;
            DataPointList list = new DataPointList();
            list.read(r);
            pointLists.add(list);
            while (true) {
                int type = reader.peekNextType();
                if (type == 0x203) {
                    CellValueRecord cell = new CellValueRecord(reader.getDocument());
                    cell.read(reader.readRecord(type));
                    list.points.add(cell);
                } else if (type == 0x204) {
                    LabelRecord cell = new LabelRecord(reader.getDocument());
                    cell.read(reader.readRecord(type));
                    list.points.add(cell);
                } else if (type == 0x201 || type == 0x205) {
                    reader.readRecord(type);
                } else {
                    break;
                }
            }
        }
        return !pointLists.isEmpty();
    }
}
