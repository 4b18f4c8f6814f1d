package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.pixelengine.listeners.Callback;

/**
 * Tap controller of the card: a dirty bank opens the lose screen, otherwise it starts a session
 * with this bank.
 */
class NextLevelListener extends Callback {
  final QuestionScreen owner;

  NextLevelListener(QuestionScreen questionScreen) {
    super();
    owner = questionScreen;
  }

  @Override
  public void invoke() {
    if (owner.question.dirty) {
      GameController.loseScreen.show();
    } else {
      GameController.startSession(owner.question);
    }
  }

}
