/*
 * One item in MediaRegistry: the target path, a MediaKind value, the id string handed back to
 * callers, and an included flag read during content type registration.
 */
package com.quaviza.h.ooxml;

final class MediaEntry {
   private MediaRegistry owner;
   String target;
   int kind;
   boolean included;
   private int id;
   String relId;

   public MediaEntry(MediaRegistry owner, String target, int kind, boolean included, int id, String relId) {
      this.owner = owner;
      this.target = target;
      this.kind = kind;
      this.included = true;
      this.id = id;
      this.relId = relId;
   }
}
