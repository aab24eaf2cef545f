/*
 * Writes the package's [Content_Types].xml into a directory and lets media entries add Default
 * content types beforehand. registerMediaTypes has to run before write, because write serialises
 * only what contentTypes holds at that moment. write makes sure the directory exists, streams the
 * XML through a SAX TransformerHandler and closes the file in finally, wrapping checked exceptions
 * in RuntimeException.
 */
package com.quaviza.h.ooxml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import com.quaviza.io.FileUtils;

import org.xml.sax.SAXException;

public class ContentTypesPart extends Part {
   private String fileName = "[Content_Types].xml";
   /**
    * Shared with subclasses and exposed through getContentTypes; each write serialises its entries
    * as they are at that moment.
    */
   protected ContentTypes contentTypes = new ContentTypes();

   @Override
   public final void write(String directory) {
      try {
         String path = directory + File.separator + this.fileName;
         FileUtils.ensureDirectory(directory);
         TransformerHandler handler = ((SAXTransformerFactory)SAXTransformerFactory.newInstance()).newTransformerHandler();
         File file = new File(path);
         FileOutputStream stream = new FileOutputStream(file);
         try {
            StreamResult result = new StreamResult(stream);
            handler.setResult(result);
            handler.startDocument();
            this.contentTypes.writeTo(handler);
            handler.endDocument();
         } finally {
            stream.close();
         }
      } catch (TransformerConfigurationException e) {
         throw new RuntimeException(e);
      } catch (SAXException e) {
         throw new RuntimeException(e);
      } catch (FileNotFoundException e) {
         throw new RuntimeException(e);
      } catch (IOException e) {
         throw new RuntimeException(e);
      }

   }

   public final ContentTypes getContentTypes() {
      return this.contentTypes;
   }

   /**
    * A null registry changes nothing. Only PICTURE and EMBED entries whose included flag is set
    * are considered, in registry order.
    */
   public final void registerMediaTypes(MediaRegistry registry) {
      if(registry != null) {
         Iterator entryIterator = registry.entries.iterator();

         nextEntry:
         while(true) {
            MediaEntry entry;
            do {
               do {
                  if(!entryIterator.hasNext()) {
                     return;
                  }

                  entry = (MediaEntry)entryIterator.next();
               } while(entry.kind != MediaKind.PICTURE && entry.kind != MediaKind.EMBED);
            } while(!entry.included);

            String target = entry.target;
            // The extension is whatever follows the last dot, so media/image1.PNG gives PNG; a
            // target with no dot, or whose only dot is its first character, adds nothing.
            int dotIndex = target.lastIndexOf(".");
            if(dotIndex > 0) {
               int extensionStart = dotIndex + 1;
               String extension = target.substring(extensionStart);
               // Needs at least one Default added beforehand, because defaults stays null until
               // addDefault runs.
               Iterator defaultIterator = this.contentTypes.defaults.iterator();

               // Add a default content type only for extensions not registered yet
               do {
                  // Reaching the end of the defaults without a case-insensitive match is the only
                  // path that adds an entry; a match ends the scan and moves on to the next
                  // registry entry, so an existing png default also covers PNG.
                  if(!defaultIterator.hasNext()) {
                     ContentTypes contentTypes = this.contentTypes;
                     String contentType;
                     // Comparisons ignore case, so PNG maps to image/x-png, but the extension is
                     // stored in the case it was found in, such as PNG.
                     if(extension.equalsIgnoreCase("eps")) {
                        contentType = "image/x-eps";
                     } else if(extension.equalsIgnoreCase("wmf")) {
                        contentType = "image/x-wmf";
                     } else if(extension.equalsIgnoreCase("emf")) {
                        contentType = "image/x-emf";
                     } else if(extension.equalsIgnoreCase("gif")) {
                        contentType = "image/x-gif";
                     } else if(extension.equalsIgnoreCase("png")) {
                        contentType = "image/x-png";
                     } else if(extension.equalsIgnoreCase("jpg")) {
                        contentType = "image/x-jpeg";
                     } else if(extension.equalsIgnoreCase("jpeg")) {
                        contentType = "image/x-jpeg";
                     } else if(extension.equalsIgnoreCase("tiff")) {
                        contentType = "image/x-tiff";
                     } else if(extension.equalsIgnoreCase("bmp")) {
                        contentType = "image/bmp";
                     } else if(extension.equalsIgnoreCase("pdf")) {
                        contentType = "application/pdf";
                     } else if(extension.equalsIgnoreCase("wav")) {
                        contentType = "audio/wav";
                     } else if(extension.equalsIgnoreCase("bin")) {
                        contentType = "application/vnd.openxmlformats-officedocument.oleObject";
                     } else if(extension.equalsIgnoreCase("xlsx")) {
                        contentType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                     } else {
                        // Unlisted extensions still get a Default entry with an empty content
                        // type, so later entries with that extension are not added again.
                        contentType = "";
                     }

                     contentTypes.addDefault(extension, contentType);
                     // Leaves the inner scan and moves on to the next registry entry once this
                     // extension is registered.
                     continue nextEntry;
                  }
               } while(!((DefaultEntry)defaultIterator.next()).extension.equalsIgnoreCase(extension));
            }
         }
      }
   }
}
