/*
 * Callback pair that RibbonRenderer.traverse calls on entering and leaving each node.
 */
package com.quaviza.chart.render;

import org.jsoup.nodes.Node;

public interface TreeVisitor {
   void enterNode(Node node, int depth);

   void exitNode(Node node, int depth);
}
