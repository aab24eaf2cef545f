/*
 * Records pictures and charts in insertion order and hands back the id string each one is
 * referenced by. Pictures and charts are numbered separately, each starting from 1. ensureMediaDir
 * creates the xl/media folder once and remembers its path for later getMediaDir calls.
 */
package com.quaviza.h.ooxml;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import com.quaviza.io.FileUtils;

public final class MediaRegistry {
   private int chartCount = 0;
   public int picCount = 0;
   private int spareCounter = 0;
   private int extraCounter = 0;
   private int reserveCounter = 0;
   private String mediaDir = "";
   Vector entries = new Vector();

   public final String addPicture(String target, int id) {
      StringBuilder builder = (new StringBuilder()).append("picId");
      // The number is picCount+1 taken before the increment, so the first picture gets picId1.
      int number = 1 + this.picCount;
      StringBuilder withNumber = builder.append(String.valueOf(number));
      String relId = withNumber.toString();
      ++this.picCount;
      MediaEntry entry = new MediaEntry(this, target, MediaKind.PICTURE, true, id, relId);
      this.entries.add(entry);
      return relId;
   }

   public final String addChart(StringBuffer path) {
      ++this.chartCount;
      StringBuilder builder = (new StringBuilder()).append("chartId");
      int number = this.chartCount;
      StringBuilder withNumber = builder.append(String.valueOf(number));
      String relId = withNumber.toString();
      // Appends to the caller's buffer: a buffer holding ../ becomes ../charts/chart1.xml for the
      // first chart, and that text becomes the entry's target.
      StringBuffer withPrefix = path.append("charts/chart");
      int chartNumber = this.chartCount;
      withPrefix.append(String.valueOf(chartNumber)).append(".xml");
      MediaEntry entry = new MediaEntry(this, path.toString(), MediaKind.CHART, true, -1, relId);
      this.entries.add(entry);
      return relId;
   }

   /**
    * Returns the id of the first PICTURE entry whose target matches exactly, case included, and
    * writes its flag into included[0]; with no match it returns an empty string and leaves the
    * array untouched.
    */
   public final String findPicture(String target, Boolean[] included) {
      Iterator iterator = this.entries.iterator();

      MediaEntry entry;
      do {
         do {
            if(!iterator.hasNext()) {
               return "";
            }

            entry = (MediaEntry)iterator.next();
         } while(entry.kind != MediaKind.PICTURE);
      } while(!entry.target.equals(target));

      included[0] = Boolean.valueOf(entry.included);
      return entry.relId;
   }

   public final void ensureMediaDir(String directory) {
      // Runs only while no path is stored, so a later call with another directory keeps the first
      // path.
      if(this.mediaDir.isEmpty()) {
         StringBuilder xlBuilder = (new StringBuilder()).append(directory).append(File.separator).append("xl");
         String xlDir = xlBuilder.toString();
         FileUtils.ensureDirectory(xlDir);
         StringBuilder mediaBuilder = (new StringBuilder()).append(xlDir).append(File.separator).append("media");
         String media = mediaBuilder.toString();
         FileUtils.ensureDirectory(media);
         // Stored with a trailing separator so that a file name can be appended directly.
         StringBuilder dirBuilder = (new StringBuilder()).append(media).append(File.separator);
         String dir = dirBuilder.toString();
         this.mediaDir = dir;
      }
   }

   public final String getMediaDir() {
      return this.mediaDir;
   }
}
