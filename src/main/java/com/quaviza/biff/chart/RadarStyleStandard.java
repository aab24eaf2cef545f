/*
 * Reads two label flags and two skipped bytes, and appendXml adds a c:radarStyle element whose val
 * is "standard".
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class RadarStyleStandard extends ChartRecord
{
  private boolean showLabels;
  private boolean showValues;

  @Override
  public final void read(Record record)
  {
    int flags = record.readWord();
    this.showLabels = CellReferences.testBit(flags, 0);
    this.showValues = CellReferences.testBit(flags, 1);

    // Two bytes after the flag word are consumed without being stored.
    record.skipBytes(2);
  }

  @Override
  public final int appendXml(Document doc, Element node)
  {
    // The output does not depend on the flags that were read; only the val string differs from the
    // filled variant.
    Element radarNode = doc.createElement("c:radarStyle");
    node.appendChild(radarNode);
    radarNode.setAttribute("val", "standard");
    return 0;
  }

  @Override
  public final int getType() {
    return 4158;
  }
}
