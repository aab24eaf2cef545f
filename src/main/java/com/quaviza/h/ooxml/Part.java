/*
 * Base for pieces written under a directory by write, each with an owning OpcPackage that stays
 * null until setPackage runs.
 */
package com.quaviza.h.ooxml;

public abstract class Part {
   private OpcPackage opcPackage = null;

   public final void setPackage(OpcPackage opcPackage) {
      this.opcPackage = opcPackage;
   }

   public final OpcPackage getPackage() {
      return this.opcPackage;
   }

   public abstract void write(String directory);
}
