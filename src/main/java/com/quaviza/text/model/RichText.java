package com.quaviza.text.model;

import com.quaviza.textmodel.CharacterFont;

/**
 * A shared string with its formatting runs, each run giving the font from its character on.
 */
public final class RichText {
    private String text;
    private CharacterFont[] runs;

    public RichText(String text, CharacterFont[] runs) {
        this.text = text;
        this.runs = runs;
    }

    public final String getString() {
        return this.text;
    }

    public final int getRunCount() {
        return this.runs.length;
    }

    public final CharacterFont getRun(int index) {
        return this.runs[index];
    }
}
