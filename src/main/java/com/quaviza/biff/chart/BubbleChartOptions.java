/*
 * Reads a bubble chart's scale, size mode and three flag bits, then appendXml writes them as c:
 * prefixed elements under the given node. appendXml uses only fields that read sets, so read must
 * run first. The elements are added as siblings of one another, in the order bubbleScale,
 * showNegBubbles, sizeRepresents.
 */
package com.quaviza.biff.chart;

import com.quaviza.h.cache.Record;
import com.quaviza.worksheet.CellReferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class BubbleChartOptions extends ChartRecord
{
  private int scale;
  private int sizeRepresents;
  public boolean scaled;
  private boolean showNegBubbles;
  private boolean bubble3D;

  @Override
  public final void read(Record record)
  {
    this.scale = record.readWord();
    this.sizeRepresents = record.readWord();

    int flags = record.readWord();
    this.scaled = CellReferences.testBit(flags, 0);
    this.showNegBubbles = CellReferences.testBit(flags, 1);
    this.bubble3D = CellReferences.testBit(flags, 2);
  }

  @Override
  public final int appendXml(Document doc, Element node)
  {
    // Nothing is written unless scaled; the negative-bubble and size elements follow bubbleScale.
    if (this.scaled) {
      Element scaleNode = doc.createElement("c:bubbleScale");
      node.appendChild(scaleNode);
      // The scale is written as a decimal string; a scale of 150 gives val="150".
      scaleNode.setAttribute("val", String.valueOf(this.scale));

      if (this.showNegBubbles) {
        Element negNode = doc.createElement("c:showNegBubbles");
        node.appendChild(negNode);
        negNode.setAttribute("val", "1");
      }
      // Only the value 2 writes an element, with val "w"; any other value adds nothing.
      if (this.sizeRepresents == 2) {
        Element sizeNode = doc.createElement("c:sizeRepresents");
        node.appendChild(sizeNode);
        sizeNode.setAttribute("val", "w");
      }
    }

    // Returns 0 on every path.
    return 0;
  }

  @Override
  public final int getType() {
    return 4123;
  }
}
