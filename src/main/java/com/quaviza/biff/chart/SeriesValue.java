/*
 * Represents one numeric series cell: read builds a CellHeader from the row, the column and the
 * RkNumberValue's xf index, and then writes the cell either as DOM nodes or as SAX events. Both
 * writers emit a c element with an r reference, an optional s style index, and a v child holding
 * the number. The two paths compute the style index differently: appendXml subtracts the
 * workbook's xfOffset, while writeSax calls toExternalXf. clone goes through copy, which replaces
 * numberValue and cellRef with their own copy() results.
 */
package com.quaviza.biff.chart;

import com.quaviza.biff.model.ptg.CellHeader;
import com.quaviza.formula.ptg.RkNumberValue;
import com.quaviza.h.cache.Record;
import com.quaviza.excel.sax.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class SeriesValue extends ChartRecord
  implements Cloneable
{
  public CellHeader cellRef;
  public com.quaviza.excel.xml.Document workbook;
  public RkNumberValue numberValue;

  @Override
  public final Object clone()
    throws CloneNotSupportedException
  {
    // clone delegates to copy, so both give the same result.
    return copy();
  }

  /**
   * The workbook given here is used until read replaces it with the record's document.
   */
  public SeriesValue(com.quaviza.excel.xml.Document workbook) {
    this.workbook = workbook;
  }
  @Override
  public final void read(Record record) { int row = record.readWord();
    int col = record.readWord();
    this.numberValue = new RkNumberValue();
    this.numberValue.readFrom(record);

    this.cellRef = new CellHeader(row, col, this.numberValue.xfIndex);
    this.workbook = record.getDocument();
  }

  public final SeriesValue copy() throws CloneNotSupportedException {
    // super.clone copies the fields shallowly, and the next two lines replace the mutable parts
    // with copies; workbook stays shared.
    SeriesValue s = (SeriesValue)super.clone();
    s.numberValue = this.numberValue.copy();
    s.cellRef = this.cellRef.copy();
    return s;
  }

  @Override
  public final int appendXml(Document doc, Element node)
  {
    String reference = this.cellRef.getAddress().toString();

    Element cellElement = doc.createElement("c");
    node.appendChild(cellElement);
    cellElement.setAttribute("r", reference);

    // s is written only when xfIndex is above xfOffset. With an index of 20 and an offset of 15, s
    // is "5"; with equal values, no s is written.
    if (this.cellRef.xfIndex > this.workbook.xfOffset) {
      cellElement.setAttribute("s", String.valueOf(this.cellRef.xfIndex - this.workbook.xfOffset));
    }

    Element valueElement = doc.createElement("v");
    cellElement.appendChild(valueElement);
    valueElement.setTextContent(String.valueOf(this.numberValue.number.value));

    return 0;
  }

  @Override
  public final int writeSax(TransformerHandler h)
  {
    String reference = this.cellRef.getAddress().toString();

    SaxAttributes attributes = new SaxAttributes();
    try
    {
      attributes.addAttribute("r", reference);

      // A negative result from toExternalXf leaves out the s attribute.
      int xfIndex = this.workbook.toExternalXf(this.cellRef.xfIndex);
      if (xfIndex >= 0) {
        attributes.addAttribute("s", String.valueOf(xfIndex));
      }
      h.startElement("", "", "c", attributes);
      h.startElement("", "", "v", null);

      // The number's string form is built twice, once for its characters and once for their
      // length.
      h.characters(String.valueOf(this.numberValue.number.value).toCharArray(), 0, String.valueOf(this.numberValue.number.value).length());

      h.endElement("", "", "v");
      h.endElement("", "", "c");
    }
    catch (SAXException e) {
      // A SAX failure is printed and passed on to the caller, as the output may be incomplete.
      e.printStackTrace();
      throw new IllegalStateException(e);
    }

    return 0;
  }

  /**
   * getType returns 638 for this record.
   */
  @Override
  public final int getType() {
    return 638;
  }
}
