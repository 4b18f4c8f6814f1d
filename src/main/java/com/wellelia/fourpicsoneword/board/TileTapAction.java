/*
 * Toggles the tapped tile; if it landed in a slot, it becomes the board's selectedTile, the tile
 * sent home on a wrong answer.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.pixelengine.listeners.Callback;

class TileTapAction extends Callback {

	final LetterTile tile;

	TileTapAction(LetterTile tile) {
		this.tile = tile;
	}

	@Override
	public void invoke() {
		tile.toggleSlot();

		if(tile.slot != -1)
		{
			tile.board.selectedTile = tile.self;
		}
	}
}
