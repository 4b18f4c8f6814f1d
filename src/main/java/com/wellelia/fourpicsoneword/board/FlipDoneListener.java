/*
 * Re-enables taps on the owning PictureFrame once its zoom-in move to the enlarged position
 * finishes.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.pixelengine.listeners.Callback;

class FlipDoneListener extends Callback {
  final PictureFrame owner;

  FlipDoneListener(PictureFrame pictureFrame) {
    super();
    owner = pictureFrame;
  }

  @Override
  public void invoke() {
    owner.active = true;

  }
}
