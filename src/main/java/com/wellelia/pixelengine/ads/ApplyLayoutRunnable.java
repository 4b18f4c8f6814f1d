package com.wellelia.pixelengine.ads;

import android.view.View;
import android.view.ViewGroup;

import com.wellelia.pixelengine.EngineBootstrap;

class ApplyLayoutRunnable implements Runnable {
	private final View gl;
	private final ViewGroup.LayoutParams glLayout;
	private final View adWindow;
	private final ViewGroup.LayoutParams adLayout2;
	private final View adWindow2;
	private final ViewGroup.LayoutParams adLayout3;

	ApplyLayoutRunnable(View gl, ViewGroup.LayoutParams glLayout, View adWindow,
			ViewGroup.LayoutParams adLayout2, View adWindow2, ViewGroup.LayoutParams adLayout3) {
		this.gl = gl;
		this.glLayout = glLayout;
		this.adWindow = adWindow;
		this.adLayout2 = adLayout2;
		this.adWindow2 = adWindow2;
		this.adLayout3 = adLayout3;
	}

	@Override
	public void run() {
		gl.setLayoutParams(glLayout);
		adWindow.setLayoutParams(adLayout2);
		adWindow2.setLayoutParams(adLayout3);
		// The view is not laid out again yet, so the new height is taken from its layout params.
		EngineBootstrap.resizeViewport(gl.getWidth(),glLayout.height);
	}
}
