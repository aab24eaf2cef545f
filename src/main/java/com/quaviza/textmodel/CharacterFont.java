package com.quaviza.textmodel;

import com.quaviza.ole2.FileBuffer;

import java.io.IOException;

/**
 * A character position in the text stream paired with an index into the font table.
 */
public final class CharacterFont implements Comparable
{
    @Override
    public final int compareTo(Object object)
    {
        return compareWith((CharacterFont) object);
    }
    //~ Instance fields --------------------------------------------------------------------------------------------------

    /** Character in the text stream to start the style information. */
    final short character;
    /** Index into the font information.*/
    short fontIndex;

    //~ Constructors -----------------------------------------------------------------------------------------------------

    /**
     * Prepare a new CharacterFont object.
     *
     * @param character   Character position in the text stream to apply style.
     * @param fontIndex   Index to font information.
     */
    public CharacterFont( short character, short fontIndex )
    {
        this.character = character;
        this.fontIndex = fontIndex;
    }

    /**
     * Read the character position and the font index from the buffer.
     *
     * @param buffer  Source of the two values.
     */
    public CharacterFont(FileBuffer buffer) throws IOException
    {
        this(buffer.readShort(), buffer.readShort());
    }
    //~ Methods ----------------------------------------------------------------------------------------------------------

    /**
     * Get the character index in the text stream.
     *
     * @return  Character index.
     */
    public final short getCharacter(  )
    {
        return character;
    }

    /**
     * Get the index for the font information.
     *
     * @return  Index into the font table.
     */
    public final short getFontIndex(  )
    {
        return fontIndex;
    }

    /**
     * Check for object equality.
     *
     * @param object  CharacterFont.
     *
     * @return  True if the CharacterFont objects represent identical positions and font indexes.
     */
    public final boolean equals( Object object )
    {
        if( !(object instanceof CharacterFont) )
        {
            return false;
        }

        CharacterFont characterStyle = (CharacterFont)object;

        return (character == characterStyle.character) && (fontIndex == characterStyle.fontIndex);
    }

    /**
     * Comparison to another character style.
     *
     * @param cs  Character style to compare with this.
     *
     * @return Zero if the other character style is equal to this, negative if this style entry fall before, positive
     *         if this style entry falls after the comparison style.
     */
    public final int compareWith( CharacterFont cs )
    {
        if( (character != cs.character) || (fontIndex != cs.fontIndex) )
        {
            if( character == cs.character )
            {
                return (fontIndex - cs.fontIndex);
            }
            else
            {
                return (character - cs.character);
            }
        }

        return 0;
    }

    /**
     * Create a human readable text description of the character positon and index to the font object.
     *
     * @return  Text describing the character position and font index.
     */
    public final String toString(  )
    {
        StringBuilder sb = new StringBuilder();

        sb.append( "character=").append(character )
                .append( ",fontIndex=" ).append(fontIndex);

        return sb.toString();
    }
}
