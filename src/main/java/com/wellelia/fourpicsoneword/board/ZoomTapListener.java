package com.wellelia.fourpicsoneword.board;

import com.wellelia.pixelengine.listeners.Callback;

/**
 * Tap controller of a PictureFrame; starts the zoom toggle.
 */
class ZoomTapListener extends Callback {
  final PictureFrame owner;

  ZoomTapListener(PictureFrame pictureFrame) {
    super();
    owner = pictureFrame;
  }

  @Override
  public void invoke() {
    owner.toggleZoom();
  }
}
