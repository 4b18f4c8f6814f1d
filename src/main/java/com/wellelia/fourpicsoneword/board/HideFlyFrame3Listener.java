/*
 * Runs when flyFrame3's exit flight ends, hides that frame, then has the board unload textures no
 * slot still shows.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.pixelengine.listeners.Callback;

class HideFlyFrame3Listener extends Callback {
  final PuzzleBoard owner;

  HideFlyFrame3Listener(PuzzleBoard puzzleBoard) {
    super();
    owner = puzzleBoard;
  }

  @Override
  public void invoke() {
    owner.flyFrame3.color.values[3] = 0;
    owner.releaseOldPictures();
  }

}
