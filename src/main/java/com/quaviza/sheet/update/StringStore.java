package com.quaviza.sheet.update;

import com.quaviza.ooxml.text.RichTextContainer;
import com.quaviza.ooxml.text.TextNode;
import com.quaviza.sheet.XlsxWorkbook;
import com.ximpleware.AutoPilot;
import com.ximpleware.VTDException;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shared strings added by edits, kept apart from the parsed table until it is written back.
 */
public final class StringStore {
   private int count = 0;
   private int uniqueCount = 0;
   private TreeMap strings = new TreeMap();

   /**
    * The count and uniqueCount of the parsed table.
    */
   public final void setCounts(int count, int uniqueCount) {
      this.count = count;
      this.uniqueCount = uniqueCount;
   }

   public final void addString(int index, String value) {
      this.strings.put(index, value);
   }

   /**
    * Returns null when no string was added at index.
    */
   public final RichTextContainer getNode(int index) {
      String value = (String) this.strings.get(index);
      if (value == null) {
         return null;
      }
      RichTextContainer container = new RichTextContainer();
      TextNode text = new TextNode();
      text.value = value;
      container.setChild("t", text);
      return container;
   }

   public final boolean isDirty() {
      return !this.strings.isEmpty();
   }

   /**
    * Writes the table with the added strings appended and both counts raised by their number;
    * every added string is used by one cell.
    */
   public final boolean write(OutputStream out, VTDNav nav, AutoPilot autoPilot) {
      try {
         XMLModifier modifier = new XMLModifier(nav);
         autoPilot.selectXPath("/sst");
         if (autoPilot.evalXPath() == -1) {
            return false;
         }
         updateCount(modifier, nav, "count", this.count);
         updateCount(modifier, nav, "uniqueCount", this.uniqueCount);
         StringBuilder items = new StringBuilder();
         for (Iterator it = this.strings.entrySet().iterator(); it.hasNext(); ) {
            String value = (String) ((Map.Entry) it.next()).getValue();
            items.append("<si><t xml:space=\"preserve\">").append(XlsxWorkbook.escapeXml(value)).append("</t></si>");
         }
         modifier.insertBeforeTail(items.toString());
         modifier.output(out);
         return true;
      } catch (VTDException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return false;
   }

   private void updateCount(XMLModifier modifier, VTDNav nav, String name, int base) throws VTDException, IOException {
      String value = String.valueOf(Math.max(base, 0) + this.strings.size());
      int index = nav.getAttrVal(name);
      if (index != -1) {
         modifier.updateToken(index, value);
      } else {
         modifier.insertAttribute(" " + name + "=\"" + value + "\"");
      }
   }
}
