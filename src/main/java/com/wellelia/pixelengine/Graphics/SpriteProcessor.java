package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.entity.Camera;

/**
 * Builds sprite instances from scene nodes and hands them to a render layer for a camera.
 */
public abstract class SpriteProcessor
{

	public abstract SpriteInstance merge(SpriteInstance instance, SpriteInstance vector);

	// Pull in the properties from the scene node to set up a sprite instance
	public abstract SpriteInstance createFrom(SceneNode node);

	// Whether this sprite instance matches
	public abstract boolean matches(SpriteInstance instance);

	public abstract void process(RenderLayer layer, Camera camera);

}
