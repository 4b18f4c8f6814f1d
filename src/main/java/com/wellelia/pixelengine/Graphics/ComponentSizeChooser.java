/*
 * Picks an EGL config by component sizes. The base class fetches the configs that meet the
 * requested sizes as a spec. selectConfig then discards any with too little depth or stencil and
 * keeps the one whose RGBA sizes lie nearest the request. The scratch array is reused by every
 * attribute query on this instance.
 */
package com.wellelia.pixelengine.Graphics;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class ComponentSizeChooser extends BaseConfigChooser
{
	final GLSurfaceView owner;
	protected int redSize;
	protected int greenSize;
	protected int blueSize;
	protected int alphaSize;
	protected int depthSize;
	protected int stencilSize;
	private int[] scratch = new int[1];

	public ComponentSizeChooser(GLSurfaceView parent, int redSize, int greenSize,
			int blueSize, int alphaSize, int depthSize, int stencilSize)
	{
		super(parent, new int[] { 
				EGL10.EGL_RED_SIZE, redSize,
				EGL10.EGL_GREEN_SIZE, greenSize, 
                EGL10.EGL_BLUE_SIZE, blueSize, 
                EGL10.EGL_ALPHA_SIZE, alphaSize, 
                EGL10.EGL_DEPTH_SIZE, depthSize, 
                EGL10.EGL_STENCIL_SIZE, stencilSize,  
                EGL10.EGL_NONE 
            });
		
		owner = parent;
		
		this.redSize = redSize;
		this.greenSize = greenSize;
		this.blueSize = blueSize;
		this.alphaSize = alphaSize;
		this.depthSize = depthSize;
		this.stencilSize = stencilSize;
	}

	@Override
	public EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs)
	{
		// Starting bound: a config whose RGBA difference is 1000 or more can never be chosen, and
		// if none is closer the result is null.
		int closestDelta = 1000;
		EGLConfig config = null;

		for (EGLConfig currentConfig : configs)
		{
			int d = getAttrib(egl, display, currentConfig, EGL10.EGL_DEPTH_SIZE, 0);
			int s = getAttrib(egl, display, currentConfig, EGL10.EGL_STENCIL_SIZE, 0);
			
			// Depth and stencil are only minimums; extra bits add nothing to the score.
			if ((d < depthSize) || (s < stencilSize))
			{
				continue;
			}

			int r = getAttrib(egl, display, currentConfig, EGL10.EGL_RED_SIZE, 0);
			int g = getAttrib(egl, display, currentConfig, EGL10.EGL_GREEN_SIZE, 0);
			int b = getAttrib(egl, display, currentConfig, EGL10.EGL_BLUE_SIZE, 0);
			int a = getAttrib(egl, display, currentConfig, EGL10.EGL_ALPHA_SIZE, 0);
			// Asking for 8,8,8,0, a 5,6,5,0 config scores 3+2+3+0=8 and an 8,8,8,8 config scores 8
			// as well.
			int delta = Math.abs(r - redSize) + Math.abs(g - greenSize) + Math.abs(b - blueSize) + Math.abs(a - alphaSize);
			
			// Strict less-than keeps the earlier config on a tie, in the order EGL returned them.
			if (delta < closestDelta)
			{
				closestDelta = delta;
				config = currentConfig;
			}
		}
		
		return config;
	}

	/**
	 * Returns defaultValue when the query fails, so an unreadable depth or stencil counts as 0 at
	 * the call sites.
	 */
	private int getAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue)
	{
		if (egl.eglGetConfigAttrib(display, config, attribute, scratch))
		{
			return scratch[0];
		}
		
		return defaultValue;
	}

}
