/*
 * Runs when flyFrame1's exit flight ends and hides that frame by zeroing its fourth color value.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.pixelengine.listeners.Callback;

class HideFlyFrame1Listener extends Callback {
  final PuzzleBoard owner;

  HideFlyFrame1Listener(PuzzleBoard puzzleBoard) {
    super();
    owner = puzzleBoard;
  }

  @Override
  public void invoke() {
    owner.flyFrame1.color.values[3] = 0;
  }

}
