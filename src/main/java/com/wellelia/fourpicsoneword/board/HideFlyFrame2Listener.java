/*
 * Runs when flyFrame2's exit flight ends and hides that frame by zeroing its fourth color value.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.pixelengine.listeners.Callback;

class HideFlyFrame2Listener extends Callback {
  final PuzzleBoard owner;

  HideFlyFrame2Listener(PuzzleBoard puzzleBoard) {
    super();
    owner = puzzleBoard;
  }

  @Override
  public void invoke() {
    owner.flyFrame2.color.values[3] = 0;
  }

}
