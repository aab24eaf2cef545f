/*
 * Writes app.xml into the given directory as SAX events serialised by a TransformerHandler. The
 * output is a Properties root in the extended-properties namespace, carrying the vt namespace
 * attribute and holding one Application element with fixed text. Nothing here creates the
 * directory, so it must already exist; DocPropsPart makes it first. The output stream is closed in
 * finally, and every checked exception is rethrown wrapped in RuntimeException.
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

import com.quaviza.excel.sax.SaxAttributes;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AppXmlPart extends Part {
   @Override
   public final void write(String directory) {
      try {
         String path = directory + File.separator + "app.xml";
         TransformerHandler handler = ((SAXTransformerFactory)SAXTransformerFactory.newInstance()).newTransformerHandler();
         File file = new File(path);
         FileOutputStream stream = new FileOutputStream(file);
         try {
         StreamResult result = new StreamResult(stream);
         handler.setResult(result);
         handler.startDocument();
         SaxAttributes attributes = new SaxAttributes();
         attributes.addAttribute("xmlns:vt", "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
         handler.startElement("http://schemas.openxmlformats.org/officeDocument/2006/extended-properties", "", "Properties", attributes);
         handler.startElement("", "", "Application", (Attributes)null);
         char[] application = "Example Writer".toCharArray();
         // The count 14 is the length of the text above, so changing the text means changing this
         // count too.
         handler.characters(application, 0, 14);
         handler.endElement("", "", "Application");
         handler.endElement("http://schemas.openxmlformats.org/officeDocument/2006/extended-properties", "", "Properties");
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
