/*
 * Controller set on every PictureFrame; invoking it asks the owning frame to zoom in or back out.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.pixelengine.listeners.Callback;

class FlipStartListener extends Callback {
  final PictureFrame owner;

  FlipStartListener(PictureFrame pictureFrame) {
    super();
    owner = pictureFrame;
  }

  @Override
  public void invoke() {
    owner.toggleZoom();
  }
}
