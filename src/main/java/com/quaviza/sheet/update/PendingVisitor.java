/*
 * Callback that forEachPending runs on each queued update, newest first.
 */
package com.quaviza.sheet.update;

public interface PendingVisitor {
   void visit(PendingUpdate update);
}
