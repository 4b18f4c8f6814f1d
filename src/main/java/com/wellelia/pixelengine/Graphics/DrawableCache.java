package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.util.ObjectPool;

import java.util.Hashtable;

public class DrawableCache {
	// This object pools commonly used objects
	// Classes: DrawableNode, Texture arrays
	private Hashtable<Integer, Texture[]> arrayCache;
	private ObjectPool<DrawableNode> drawablePool;
	{
		arrayCache = new Hashtable<Integer, Texture[]>();
		// Both members are set in an instance initializer, so every constructor gets them.
		drawablePool = new ObjectPool<DrawableNode>(512, DrawableNode.class);
	}
}
