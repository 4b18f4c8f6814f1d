package com.wellelia.pixelengine.ui;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.listeners.Callback;

/**
 * Button that calls its controller and then plays its sound once.
 */
public class ActionButton extends TouchWidget
{
	private boolean fireOnPress=false;

	Callback controller;

	public ActionButton()
	{
		zoom = 1;
		enabled = true;
	}
	public void setController(Callback controller)
	{
		this.controller = controller;
	}
	public void activate()
	{
		// No controller means no action and no sound.
		if (controller!=null)
		{
			controller.invoke();
			if(sound!=null)
			{
				ObjectRegistry.soundSystem.play(sound,false);
			}
		}
	}
	@Override
	public void onPress()
	{
		// With fireOnPress the button fires on press and shows the UP image right away; others fire on release.
		if (fireOnPress)
		{
			activate();
			applySprite(stateImages[TouchState.UP.ordinal()]);
		}
	}
	@Override
	public void onRelease()
	{
		if (!fireOnPress)
		{
			activate();
		}
		// The UP image is applied only when the state is already UP.
		if (state == TouchState.UP)
		{
			applySprite(stateImages[TouchState.UP.ordinal()]);
		}
	}
}
