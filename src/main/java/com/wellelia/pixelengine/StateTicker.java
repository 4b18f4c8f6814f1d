/*
 * Callback that clears TouchManager's consumed flag while its GameLoop is in ReadyWait or
 * ReadyRunning. The first call made in ReadyWait also moves the loop to ReadyRunning. Calls made
 * in any other state change nothing.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.input.TouchManager;
import com.wellelia.pixelengine.listeners.Callback;

class StateTicker extends Callback
{
	final GameLoop owner;
	StateTicker(GameLoop owner)
	{
		this.owner = owner;
	}
	@Override
	public void invoke()
	{
		if(owner.state == LoadState.ReadyWait)
		{
			TouchManager.setConsumed(false);
			owner.state = LoadState.ReadyRunning;
		}
		else if(owner.state == LoadState.ReadyRunning)
		{
			TouchManager.setConsumed(false);
		}
	}
}
