package com.quaviza.text.model;

import com.quaviza.textmodel.CharacterFont;

import java.util.List;

/**
 * Text with its formatting runs. Each run starts at a character position and names a font by
 * index; it ends where the next run starts.
 */
public final class StyledText {
	private final String text;
	private final List<CharacterFont> runs;

	public StyledText(String text, List<CharacterFont> runs) {
		this.text = text;
		this.runs = runs;
	}

	public final String getString() {
		return text;
	}

	public final int getRunCount() {
		return runs.size();
	}

	public final CharacterFont getRun(int index) {
		return runs.get(index);
	}
}
