/*
 * Runs when flyFrame0's exit flight ends and hides that frame by zeroing its fourth color value.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.pixelengine.listeners.Callback;

class HideFlyFrame0Listener extends Callback {
  final PuzzleBoard owner;

  HideFlyFrame0Listener(PuzzleBoard puzzleBoard) {
    super();
    owner = puzzleBoard;
  }

  @Override
  public void invoke() {
    owner.flyFrame0.color.values[3] = 0;
  }

}
