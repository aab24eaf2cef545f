/*
 * Writes core.xml into the given directory as SAX events through a TransformerHandler. The root is
 * a coreProperties element in the core-properties namespace, with fixed creator, lastModifiedBy
 * and revision children. Nothing here creates the directory, so it must already exist;
 * DocPropsPart prepares it. The stream is closed in finally, and checked exceptions are rethrown
 * as RuntimeException.
 */
package com.quaviza.h.ooxml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CorePropsPart extends Part {
   @Override
   public final void write(String directory) {
      try {
         String path = directory + File.separator + "core.xml";
         TransformerHandler handler = ((SAXTransformerFactory)SAXTransformerFactory.newInstance()).newTransformerHandler();
         File file = new File(path);
         FileOutputStream stream = new FileOutputStream(file);
         try {
         StreamResult result = new StreamResult(stream);
         handler.setResult(result);
         handler.startDocument();
         // Each element gets its namespace URI, a prefixed qualified name and an empty local name;
         // dc:creator uses the Dublin Core namespace instead of the core-properties one.
         handler.startElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "", "cp:coreProperties", (Attributes)null);
         handler.startElement("http://purl.org/dc/elements/1.1/", "", "dc:creator", (Attributes)null);
         char[] creator = "Example Authors".toCharArray();
         // The count 15 equals the text length; the same holds for lastModifiedBy below.
         handler.characters(creator, 0, 15);
         handler.endElement("http://purl.org/dc/elements/1.1/", "", "dc:creator");
         handler.startElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "", "cp:lastModifiedBy", (Attributes)null);
         char[] modifier = "Example Authors".toCharArray();
         handler.characters(modifier, 0, 15);
         handler.endElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "", "cp:lastModifiedBy");
         handler.startElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "", "cp:revision", (Attributes)null);
         char[] revision = "1".toCharArray();
         // The revision is always written as 1.
         handler.characters(revision, 0, 1);
         handler.endElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "", "cp:revision");
         // Closing order mirrors the opening order, so the root ends after its three children.
         handler.endElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "", "cp:coreProperties");
         handler.endDocument();
         } finally {
            stream.close();
         }
      } catch (TransformerConfigurationException e) {
         throw new RuntimeException(e);
      } catch (FileNotFoundException e) {
         throw new RuntimeException(e);
      } catch (SAXException e) {
         throw new RuntimeException(e);
      } catch (IOException e) {
         throw new RuntimeException(e);
      }

   }
}
