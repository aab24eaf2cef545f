/*
 * Insertion side: KIND_ROW puts text after the anchor element, KIND_COLUMN before it.
 */
package com.quaviza.sheet.update;

final class WriteKind {
   public static final int KIND_ROW = 1;
   public static final int KIND_COLUMN = 2;
   private static final int[] kindValues = new int[] {1, 2};

   protected WriteKind() {
   }
}
