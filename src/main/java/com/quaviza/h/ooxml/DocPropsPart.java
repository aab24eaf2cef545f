/*
 * Writes the docProps folder under the given directory, creating it first, then writes core.xml
 * and app.xml inside it, in that order.
 */
package com.quaviza.h.ooxml;

import java.io.File;

public final class DocPropsPart extends Part {
   private CorePropsPart corePart = new CorePropsPart();
   private AppXmlPart appPart = new AppXmlPart();

   @Override
   public final void write(String directory) {
      String docPropsDir = directory + File.separator + "docProps";
      (new File(docPropsDir)).mkdirs();
      this.corePart.write(docPropsDir);
      this.appPart.write(docPropsDir);
   }
}
