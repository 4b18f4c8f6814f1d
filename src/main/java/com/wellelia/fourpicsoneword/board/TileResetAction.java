/*
 * Finish callback for moves while the answer is incomplete: re-enables the tile unless it was
 * revealed or faded out.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.pixelengine.listeners.Callback;

class TileResetAction extends Callback {

	final LetterTile tile;

	TileResetAction(LetterTile tile) {
		this.tile = tile;
	}

	@Override
	public void invoke() {
		if(tile.available)
			tile.setEnabled(true);
	}
}
