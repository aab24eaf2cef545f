/*
 * Holds one run's text and style. Paragraph joins the runs' text and uses getTextSize to cut that
 * joined string into each run's span range. setText remaps Latin-1 characters for symbol-font
 * runs.
 */
package com.quaviza.richtext;

/** 
 * A text run. Any formatting is stored in the style.
 * 
 */
public final class TextRun {
    
	private final Object lock = new Object();
	
	/** Font styling of the run */
	public RunStyle style = new RunStyle();
	
	public boolean dirty 	= false;
	
	/** Text content */
	private String rawText = "";
	private String text = "";
	private int reserved = 0;
	private Paragraph paragraph = null;
	
	public final void setParagraph(Paragraph paragraph) {
		this.paragraph = paragraph;
	}
	
	/**
	 * Copies these fields one by one into the run's own RunStyle, so later changes to the source's
	 * primitive fields don't reach this run. The font object is shared by reference.
	 */
	public final void applyStyle(RunStyle style) {
		
		this.style.bold = style.bold;
		this.style.italic = style.italic;
		this.style.underline = style.underline;
		this.style.strike = style.strike;
		this.style.color = style.color;
		this.style.size = style.size;		
		this.style.kind = style.kind;
		this.style.spacing = style.spacing;
		this.style.font = style.font;
		
	}
	
	public final String getText() {
		return text;
	}
	
	public final void setText(String value) {
		
    	int i;
    	char[] cs;
    	    	
		if (value == null) {
            value = "";
        }
		// Map Latin-1 characters into the symbol font's private use area
		if (style.isLatinSymbol()) {    			
			cs = value.toCharArray();

            for (i = 0; i < cs.length; i++) {
                // For example, 'A' (0x41) becomes 0xF041, while characters above 0xFF keep their
                // value. The style must be set before setText, because the check happens here.
                if (cs[i] <= 0x00ff) {
                	cs[i] = (char) (0xF000 | (0x00ff & cs[i]));
                }
            }
            
            rawText = new String(cs);
        } else {
        	rawText = value;
        }
		
		text = new String(rawText);
    	
    }
	
	public final int getTextSize() {
		return text.length();
	}
	
}
