/*
 * Abstract base for a render layer. It holds an enabled flag and three callbacks, and declares the
 * setup, per-frame and teardown operations that subclasses implement. Only target has a setter
 * here; secondary and tertiary are set by subclasses.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.FixedStack;

public abstract class RenderLayer implements Renderer
{
	public boolean	enabled;
	
	protected Callback target;
	protected Callback secondary;
	protected Callback tertiary;

	public void setTarget(Callback target)
	{
		this.target = target;
	}
	
	abstract public void init();

	abstract public void attach(Callback camera);

	abstract public void detach(Callback camera);

	abstract public void release();

	abstract public void renderList(FixedStack<SpriteInstance> instances);

	abstract public void begin();

	abstract public void bindTarget(Callback camera);

	abstract public void end();

	abstract public void clear();
	
	abstract public void update();

	abstract public boolean isActive();

	abstract public void flush();

}
