package com.wellelia.pixelengine.physics;

import android.content.Context;

/**
 * The engine's physics system, made once by EngineBootstrap.initialize. Motion itself is stepped
 * per entity by ParticleIntegrator, so nothing else is asked of it.
 */
public class PhysicsSystem
{
	/**
	 * Nothing is stored or started here; constructing it has no side effects.
	 */
	public PhysicsSystem(Context context)
	{
	}
}
