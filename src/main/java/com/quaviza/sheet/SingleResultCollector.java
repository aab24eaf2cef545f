/*
 * Writes the update type of each ready cell into results[0], so the caller's array, which must
 * hold at least one slot, ends up with the last cell reported.
 */
package com.quaviza.sheet;

import com.quaviza.ooxml.common.CellReference;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.sheet.update.UpdateType;

final class SingleResultCollector implements CellCallback {

	private UpdateType[] results;
	private SheetRenderer view;

	SingleResultCollector(SheetRenderer view, UpdateType[] results) {
		this.view = view;
		this.results = results;
	}

	@Override
	public final void onCellReady(CellReference reference, StyleEditRequest request) {
		this.results[0] = request.getUpdateType();
	}
}
