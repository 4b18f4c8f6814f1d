package com.wellelia.pixelengine.ads;

import android.view.View;
import android.view.ViewGroup;

import com.wellelia.pixelengine.EngineBootstrap;

class ShrinkGameRunnable implements Runnable {
	private final View adWindow;
	private final View gl;
	private final ViewGroup.LayoutParams glLayout;

	ShrinkGameRunnable(View adWindow, View gl, ViewGroup.LayoutParams glLayout) {
		this.adWindow = adWindow;
		this.gl = gl;
		this.glLayout = glLayout;
	}

	@Override
	public void run() {
		// The placeholder ad window is hidden once the real banner has a height.
		adWindow.setVisibility(View.INVISIBLE);
		gl.setLayoutParams(glLayout);
		// The renderer viewport is updated to match the new game view size; the view is not laid
		// out again yet, so the new height is taken from its layout params.
		EngineBootstrap.resizeViewport(gl.getWidth(),glLayout.height);
	}
}
