package com.quaviza.paragraph;

import com.quaviza.core.ChartNode;
import com.quaviza.core.drawing.RunProps;

/**
 * Paragraph Properties element
 * 
 * Used to specify paragraph specific formatting properties.
 */
public class ParagraphProperties extends ChartNode {
    
    /**
     * Returns bullet properties which can be
     * buNone, noBullet
     * buAutoNum, auto numbering
     * buChar, bullet character
     * buBlip, bullet picture
     * 
     * @return the bullet node, or null
     */
	public final ChartNode getBullet() {
    	// Checked in this order, so if more than one bullet child exists, the first one found
    	// wins.
    	ChartNode buNone = getChild("buNone");
		if (buNone != null)
			return buNone;
		ChartNode buChar = getChild("buChar");
		if (buChar != null)
			return buChar;
		ChartNode buAutoNum = getChild("buAutoNum");
		if (buAutoNum != null)
			return buAutoNum;
		ChartNode buBlip = getChild("buBlip");
		if (buBlip != null) {
			return buBlip;
		}
		return null;
	}
    
    /**
     * Return defined line spacing properties.
     * 
     * @return ChartNode of line spacing value.
     */
    public final SpacingPoints getLineSpacing() {
        SpacingPoints spc = null;
        // The lnSpc, spcBef and spcAft children must be built as SpacingPoints, or the cast
        // throws.
        ChartNode lnSpace = getChild("lnSpc");
		if (lnSpace != null) {
			spc = (SpacingPoints) lnSpace;
		}
        return spc;
    }
    
    /**
     * Returns spacing before.
     * 
     * @return ChartNode
     */
    public final SpacingPoints getSpaceBefore() {
        SpacingPoints spcb = null;
        ChartNode spcBefore = getChild("spcBef");
		if (spcBefore != null) {
			spcb = (SpacingPoints) spcBefore;
		}
        return spcb;
    }
    
    /**
     * Returns spacing after.
     * 
     * @return ChartNode
     */
    public final SpacingPoints getSpaceAfter() {
        SpacingPoints spca = null;
        ChartNode spcAfter = getChild("spcAft");
		if (spcAfter != null) {
			spca = (SpacingPoints) spcAfter;
		}
        return spca;
    }
    
    /**
     * Typeface 
     */
    public final String getTypeface() {
    	String typeface = null;
    	// Each default-run getter below returns null when the paragraph has no defRPr child.
    	RunProps prop = getDefRPr();
    	if (prop != null && prop.getChild("latin") != null) {
    		typeface = prop.getChild("latin").getAttribute("typeface");
    	}
    	return typeface;
    }
    
    /**
     * Returns the "val" attribute of the default run properties' underline.
     */
    public final String getUnderline() {
    	String underline = null;
    	RunProps prop = getDefRPr();
    	// Null when there is no defRPr or it has no u child; otherwise the u child's val attribute
    	// is returned.
    	if (prop != null && prop.getChild("u") != null) {
    		underline = prop.getChild("u").getAttribute("val");
    	}
    	return underline;
    }
    
    public final String getFontSize() {
    	String fontSize = null;
    	RunProps prop = getDefRPr();
    	if (prop != null) {
    		fontSize = prop.getSize();
    	}
    	return fontSize;
    }
    
    public final String getBold() {
    	String bold = null;
    	RunProps prop = getDefRPr();
    	if (prop != null) {
    		bold = prop.getBold();
    	}
    	return bold;
    }
    
    public final String getItalic() {
    	String italic = null;
    	RunProps prop = getDefRPr();
    	if (prop != null) {
    		italic = prop.getItalic();
    	}
    	return italic;
    }
    
    public final String getStrike() {
    	String strike = null;
    	RunProps prop = getDefRPr();
    	if (prop != null) {
    		strike = prop.getStrike();
    	}
    	return strike;
    }
    
    public final ChartNode getLatinFont() {
    	RunProps prop = getDefRPr();
    	if (prop != null) {
    		return prop.getSolidFill();
    	}
    	return null;
    }
    
    public final ChartNode getDefaultFont() {
    	RunProps prop = getDefRPr();
    	if (prop != null) {
    		return prop.getGradFill();
    	}
    	return null;
    }
    
    /**
     * Returns the default run properties (defRPr), or null.
     */
    private RunProps getDefRPr() {
    	// All default-run getters go through this method; a defRPr built as another node type
    	// makes the cast throw.
    	ChartNode defRPr = getChild("defRPr");
		if (defRPr != null) {
			return (RunProps) defRPr;
		}
		return null;
    }
   
}
