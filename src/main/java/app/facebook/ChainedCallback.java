/*
 * Passes invocation on to another callback, and does nothing when that callback is null.
 */
package app.facebook;

import com.wellelia.pixelengine.listeners.Callback;

class ChainedCallback extends Callback 
{
	private final Callback nextCallback;


	ChainedCallback(Callback nextCallback)
	{
		super();
		this.nextCallback = nextCallback;
	}
	
	@Override
	public void invoke() {
		if(this.nextCallback != null) this.nextCallback.invoke();
	}
}
