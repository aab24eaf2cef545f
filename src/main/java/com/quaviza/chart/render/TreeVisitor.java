package com.quaviza.chart.render;

import com.quaviza.o.c.TreeNode;

/**
 * Callbacks for RibbonRenderer.traverse. Depth is 0 at the root.
 */
public interface TreeVisitor {
   void enterNode(TreeNode node, int depth);

   void exitNode(TreeNode node, int depth);
}
