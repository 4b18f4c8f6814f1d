/*
 * Builds Sprite objects bound to one texture frame, either newly allocated or taken from a pool of
 * 1024 Sprites. The name-based methods resolve the texture through ObjectRegistry.textureCache, so
 * that cache must be set first. The pooled variants return null when the pool yields no Sprite.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.util.ObjectPool;

public class SpriteFactory extends GraphicsBase {
	// Sprite cache
	private ObjectPool<Sprite> pool;
	{
		pool = new ObjectPool<Sprite>(1024, Sprite.class);
	}
		

	public SpriteFactory() { }
	
	public Sprite createFromName(String textureName) {
		Sprite sprite = new Sprite();
		sprite.setFrame(ObjectRegistry.textureCache.loadTexture(textureName));
		return sprite;
	}
	
	public Sprite createFromTexture(Texture texture) {
		Sprite sprite = null;
		// A null texture gives a null result rather than a Sprite with no frame.
		if (texture != null) {
			sprite = new Sprite();
			sprite.setFrame(texture);
		}
		return sprite;
	}
	
	public Sprite obtainFromName(String textureName) {
		Sprite sprite = pool.acquire();
		if (sprite != null) {
			sprite.setFrame(ObjectRegistry.textureCache.loadTexture(textureName));
		}
		return sprite;
	}
	
	public Sprite obtainFromTexture(Texture texture) {
		Sprite sprite = pool.acquire();
		if (sprite != null) {
			sprite.setFrame(texture);
		}
		return sprite;
	}
	

}
