/*
 * Holds a point count read from a record together with a list of point records, and writes the
 * points whose cell address matches a given address as c:pt elements. read sets only pointCount;
 * points is not filled by read. writePoints handles CellValueRecord and LabelRecord entries and
 * skips entries of any other type.
 */
package com.quaviza.biff.chart;

import com.quaviza.biff.model.record.LabelRecord;
import com.quaviza.formula.ptg.CellAddress;
import com.quaviza.h.cache.Record;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class DataPointList extends ChartRecord
{
  public int pointCount;
  public Vector points = new Vector();

  @Override
  public final void read(Record record)
  {
    this.pointCount = record.readWord();
  }

  // Appends a point element under parent for each stored point of the given address; returns 1
  // if any matched.
  public final int writePoints(Document doc, Node parent, int index, CellAddress ref2)
  {
    // b records whether at least one point matched, and it decides the return value.
    boolean b = false;
    for (int i = 0; i < this.points.size(); i++) {
      if ((this.points.get(i) instanceof CellValueRecord)) {
        CellValueRecord ptRec = (CellValueRecord)this.points.get(i);

        if (ref2.equals(ptRec.cellRef.getAddress())) {
          Element valueElement = doc.createElement("c:pt");
          parent.appendChild(valueElement);

          // index is post-incremented for each match, so starting at 3 with two matches writes idx
          // 3 and then 4. The change is local, so the caller's counter does not move.
          valueElement.setAttribute("idx", String.valueOf(index++));
          Element valueElement2 = doc.createElement("c:v");
          valueElement.appendChild(valueElement2);
          // A numeric point writes the value held in cellValue.bits.
          valueElement2.setTextContent(String.valueOf(ptRec.cellValue.bits.value));

          b = true;
        }
      }
      else if ((this.points.get(i) instanceof LabelRecord)) {
        LabelRecord ptRec = (LabelRecord)this.points.get(i);

        if (ref2.equals(ptRec.cellRef.getAddress())) {
          Element valueElement = doc.createElement("c:pt");
          parent.appendChild(valueElement);

          valueElement.setAttribute("idx", String.valueOf(index++));
          Element valueElement2 = doc.createElement("c:v");
          valueElement.appendChild(valueElement2);
          // A label point writes its text string in place of a number.
          valueElement2.setTextContent(ptRec.text.getValue());

          b = true;
        }
      }
    }

    // Returns 1 if any point was written and 0 if none matched or the list is empty.
    return b ? 1 : 0;
  }

  @Override
  public final int getType() {
    return 4197;
  }
}
