/*
 * Shuffles home indices first, so snapFreeTiles animates free tiles to their new homes.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.pixelengine.listeners.Callback;

class ShuffleAction extends Callback {
	
	final AnswerBoard board;

	ShuffleAction(AnswerBoard board) {
		this.board = board;
	}

	@Override
	public void invoke() {
		board.shuffleTiles();
		board.snapFreeTiles();
	}
}
