/*
 * Empty abstract base class with only a no-argument constructor.
 */
package com.wellelia.pixelengine.base;

public abstract class AbstractBase
{
	public AbstractBase()
	{
		super();
	}
}
