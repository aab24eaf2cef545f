package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

/**
 * Value token that adds nothing to the rendered formula.
 */

public final class SxNamePtg extends ValueToken
{
    /**
     * Leaves the stack and string list untouched, so nothing is rendered.
     */
    @Override
    final void evaluate(Stack stack, LinkedList strings, boolean extend)
    {
    }
}
