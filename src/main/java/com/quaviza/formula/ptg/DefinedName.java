/*
 * Reads a defined name as a type byte followed by a text value. Type 0 keeps the stored text,
 * while types 1 to 14 replace it with a fixed built-in name.
 */
package com.quaviza.formula.ptg;

import com.quaviza.h.cache.Record;

/**
 * Represents a defined name in a workbook.
 */
public final class DefinedName extends RecordStructure
{
    private String name;

    @Override
    public final void readFrom(Record reader)
    {
        String s;
    	// s starts as the current name, so a type outside 0 to 14 leaves name unchanged; on a
    	// fresh object it stays null.
    	s = name;
    	// The text value is read for every type, so the reader always moves past it, even when a
    	// built-in name replaces the text.
    	int j = reader.readByte();
    	TextValue textvalue = new TextValue(RecordConstants.DEFAULT_TEXT_TYPE);
    	textvalue.readFrom(reader);
    	
    	String s1;
    	
    	switch(j)
    	{
    	default:
    	    break;
    	case 0:
    		s1 = textvalue.value;
    		
    		s = s1;
    		break;
    		
    	case 1:
    		s = "_xlnm.Consolidate_Area";
    		break;
    		
    	case 2:
    		s = "_xlnm.Auto_Open";
    		break;
    		
    	case 3:
    		s = "_xlnm.Auto_Close";
    		break;
    		
    	case 4:
    		s = "_xlnm.Extract";
    		break;
    		
    	case 5:
    		s = "_xlnm.Database";
    		break;
    		
    	case 6:
    		s = "_xlnm.Criteria";
    		break;
    		
    	case 7:
    		s = "_xlnm.Print_Area";
    		break;
    		
    	case 8:
    		s = "_xlnm.Print_Titles";
    		break;
    		
    	case 9:
    		s = "_xlnm.Recorder";
    		break;
    		
    	case 10:
    		s = "_xlnm.Data_Form";
    		break;
    		
    	case 11:
    		s = "_xlnm.Auto_Activate";
    		break;
    		
    	case 12:
    		s = "_xlnm.Auto_Deactivate";
    		break;
    		
    	case 13:
    		s = "_xlnm.Sheet_Title";
    		break;
    		
    	case 14:
    		s = "_xlnm._FilterDatabase";
    		break;
    	}
    	
    	// For example, type byte 7 sets name to "_xlnm.Print_Area" whatever the text held.
    	name = s;
    }

    @Override
    public final String toString()
    {
        return name;
    }
}
