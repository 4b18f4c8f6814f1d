package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.pixelengine.listeners.Callback;

/**
 * Tap controller of the card: a player who has won opens the game-completed screen, otherwise it
 * starts a session with this player.
 */
class NextLevelListener extends Callback {
  final QuestionScreen owner;

  NextLevelListener(QuestionScreen questionScreen) {
    super();
    owner = questionScreen;
  }

  @Override
  public void invoke() {
    if (owner.player.hasWon) {
      GameController.gameCompletedScreen.show();
    } else {
      GameController.startSession(owner.player);
    }
  }

}
