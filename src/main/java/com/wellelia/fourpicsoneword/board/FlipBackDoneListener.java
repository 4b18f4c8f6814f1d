/*
 * Re-enables taps on the owning PictureFrame once its move back to the saved slot finishes.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.pixelengine.listeners.Callback;

class FlipBackDoneListener extends Callback {
  final PictureFrame owner;

  FlipBackDoneListener(PictureFrame pictureFrame) {
    super();
    owner = pictureFrame;
  }

  @Override
  public void invoke() {
    owner.active = true;

  }

}
