/*
 * Runs one particle integration step on a plain entity using the global timer's frame time, and
 * checks that the bounds tracker takes its extents from a linked point as that point changes
 * between computations.
 */
package com.wellelia.pixelengine.physics;

import static org.junit.Assert.assertEquals;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.entity.Entity;
import com.wellelia.pixelengine.entity.PlainEntity;
import com.wellelia.pixelengine.util.GameTimer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An entity's integration step and the extents of its linked points. */
@RunWith(RobolectricTestRunner.class)
public class PhysicsTest {

	@Test
	public void stepMovesTheTransformWithThePosition() {
		ObjectRegistry.globalTimer = new GameTimer();
		// With 0.5 s per frame, velocity (10, -4) moves the entity by (5, -2); the transform is
		// expected to carry the same move as the position.
		ObjectRegistry.globalTimer.deltaSeconds = 0.5f;
		PlainEntity entity = new PlainEntity();
		entity.velocity.set(10, -4, 0);
		new ParticleIntegrator().integrate(entity);
		assertEquals(5f, entity.position.x, 0f);
		assertEquals(5f, entity.transform.x, 0f);
		assertEquals(-2f, entity.transform.y, 0f);
	}

	@Test
	public void extentsFollowAPointThatGrows() {
		PlainEntity entity = new PlainEntity();
		entity.boundsTracker.links.add(new BoundedPoint() {
			@Override
			public float getMaxX() {
				return size;
			}

			@Override
			public float getMaxY() {
				return size;
			}

			@Override
			public float getMinX() {
				return -size;
			}

			@Override
			public float getMinY() {
				return -size;
			}

			@Override
			public void update(Entity transform) {
				size++;
			}

			@Override
			public void reset() {
			}
		});
		// The point grows by one on each update and its minimums mirror its maximums, so after two
		// computations the tracker must report max X 2 and min Y -2.
		entity.boundsTracker.computeBounds();
		entity.boundsTracker.computeBounds();
		assertEquals(2f, entity.boundsTracker.maxX, 0f);
		assertEquals(-2f, entity.boundsTracker.minY, 0f);
	}
}
