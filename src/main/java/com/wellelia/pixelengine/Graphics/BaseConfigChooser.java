/*
 * Builds an EGL attribute list from the caller's spec and asks EGL for the matching configs in two
 * passes: first the count, then the filled array. The choice among them is left to a subclass's
 * selectConfig. When the view asks for context version 2, the spec is rewritten so only ES 2
 * renderable configs can match. Each failure, including a null choice, throws
 * IllegalArgumentException instead of returning.
 */
package com.wellelia.pixelengine.Graphics;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

abstract class BaseConfigChooser implements ConfigChooser
{
	protected int[] configSpec;
	final GLSurfaceView view;

	public BaseConfigChooser(GLSurfaceView glSurfaceView, int[] configSpec)
	{
		this.view = glSurfaceView;
		this.configSpec = appendGlesVersion(configSpec);
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
	{
		int[] num_config = new int[1];
		
		// Passing a null array and size 0 only fills in the count, so the array below can be sized
		// exactly.
		if (egl.eglChooseConfig(display, configSpec, null, 0, num_config) == false)
		{
			throw new IllegalArgumentException("eglChooseConfig failed");
		}

		int numConfigs = num_config[0];
		
		if (numConfigs <= 0)
		{
			throw new IllegalArgumentException(
					"No configs match configSpec");
		}
		
		EGLConfig[] configs = new EGLConfig[numConfigs];
		
		if (egl.eglChooseConfig(display, configSpec, configs, numConfigs,
				num_config) == false)
		{
			throw new IllegalArgumentException("eglChooseConfig#2 failed");
		}
		
		// A null here means the subclass rejected every candidate.
		EGLConfig config = selectConfig(egl, display, configs);
		if(config == null)
		{
			throw new IllegalArgumentException("No config chosen");
		}
		
		
		return config;
	}

	abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay display,
			EGLConfig[] configs);

	private int[] appendGlesVersion(int[] originalList)
	{
		if (view.eglContextVersion != 2)
		{
			return originalList;

		}
		
		int l = originalList.length;
		int[] configSpec = new int[l + 2];
		// Copies all but the last entry, which is taken to be the EGL_NONE terminator. It then
		// appends the renderable-type pair and a new terminator, so a 13-int spec becomes 15 ints.
		System.arraycopy(originalList, 0, configSpec, 0, l - 1);
		configSpec[l - 1] = EGL10.EGL_RENDERABLE_TYPE;
		configSpec[l] = EGL14.EGL_OPENGL_ES2_BIT;
		configSpec[l + 1] = EGL10.EGL_NONE;
		
		return configSpec;
	}
}
