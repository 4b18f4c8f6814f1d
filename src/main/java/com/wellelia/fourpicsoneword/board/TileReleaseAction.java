/*
 * Finish callback for moves on a full board: re-enables an available tile and checks the answer
 * only if it landed in a slot.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.pixelengine.listeners.Callback;

class TileReleaseAction extends Callback {

	final LetterTile tile;

	TileReleaseAction(LetterTile tile) {
		this.tile = tile;
	}

	@Override
	public void invoke() {
		if(tile.available)
			tile.setEnabled(true);
		if(tile.slot != -1)
			tile.board.checkAnswer();
	}
}
