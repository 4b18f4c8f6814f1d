/*
 * Runs on the UI thread to apply the heights that AdManager.applyAdLayout computed for the GL
 * view, ad window and logo. It then tells the engine to resize its viewport to the GL view's new
 * size.
 */
package com.wellelia.pixelengine.ads;

import android.view.View;
import android.view.ViewGroup;

import com.wellelia.pixelengine.EngineBootstrap;

class ApplyLayoutRunnable implements Runnable {
	private final View gl;
	private final ViewGroup.LayoutParams glLayout;
	private final View adWindow;
	private final ViewGroup.LayoutParams adWindowLayout;
	private final View adLogo;
	private final ViewGroup.LayoutParams adLogoLayout;

	ApplyLayoutRunnable(View gl, ViewGroup.LayoutParams glLayout, View adWindow,
			ViewGroup.LayoutParams adWindowLayout, View adLogo, ViewGroup.LayoutParams adLogoLayout) {
		this.gl = gl;
		this.glLayout = glLayout;
		this.adWindow = adWindow;
		this.adWindowLayout = adWindowLayout;
		this.adLogo = adLogo;
		this.adLogoLayout = adLogoLayout;
	}

	@Override
	public void run() {
		// The viewport resize comes after the params are set, so it uses the GL view's new height.
		gl.setLayoutParams(glLayout);
		adWindow.setLayoutParams(adWindowLayout);
		adLogo.setLayoutParams(adLogoLayout);
		// The view is not laid out again yet, so the new height is taken from its layout params.
		EngineBootstrap.resizeViewport(gl.getWidth(),glLayout.height);
	}
}
