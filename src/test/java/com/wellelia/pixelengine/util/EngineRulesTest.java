/*
 * Checks the building blocks the frames run on: GameTimer's delta clamp, frozen elapsed time and
 * interval firing; the capacity, null and empty rules of LinkedObjectList and FixedStack;
 * ObjectPool's growth and recycling; and that restarting the load thread stops the loop it
 * replaces.
 */
package com.wellelia.pixelengine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wellelia.pixelengine.EngineBootstrap;
import com.wellelia.pixelengine.GameLoopThread;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PoolObject;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The timing, list and pool rules the engine's frames rest on. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

	/**
	 * Public with a no-argument constructor, since the pool is given only its class to make
	 * instances from.
	 */
	public static class Pooled extends PoolObject {
		@Override
		public void reset() {
		}
	}

	@Test
	public void gameTimerClampsStallsAndFiresIntervals() {
		GameTimer timer = new GameTimer();
		ShadowSystemClock.advanceBy(Duration.ofMillis(30));
		timer.update(false);
		assertEquals(30, GameTimer.deltaMillis);
		assertEquals(0.03f, timer.deltaSeconds, 1e-6);
		assertFalse(timer.timer50.hasElapsed());

		ShadowSystemClock.advanceBy(Duration.ofMillis(400));
		// 400 ms with time frozen: the frame delta is clamped to 50 and elapsed stays 30, yet the
		// intervals still gain the 50, so timer50 reaches 80 and fires.
		timer.update(true);
		assertEquals("a stall counts as 50 ms", 50, GameTimer.deltaMillis);
		assertEquals("frozen time is not elapsed", 30, timer.elapsed);
		assertTrue(timer.timer50.hasElapsed());

		boolean blink = timer.blinkSlow;
		// Ticking flips blinkSlow and restarts the fired timer50, while timer100, at 80 of 100,
		// keeps its count.
		timer.tickIntervals();
		assertEquals(blink, !timer.blinkSlow);
		assertFalse("a fired interval starts over", timer.timer50.hasElapsed());
		assertEquals(80, timer.timer100.getAccumulated());
	}

	@Test
	public void linkedListReusesNodesAndEmptiesCleanly() {
		LinkedObjectList<String> list = new LinkedObjectList<String>(2);
		assertTrue(list.add("a"));
		assertTrue(list.add("b"));
		// Capacity 2 is full after two adds, and null is refused even when there is room.
		assertFalse("full", list.add("c"));
		assertFalse("null refused", new LinkedObjectList<String>(1).add(null));

		assertEquals("a", list.removeFirst());
		assertEquals("b", list.removeFirst());
		assertNull(list.removeFirst());
		assertNull("no stale tail once empty", list.getTail());

		list.addFirst("y");
		list.add("z");
		// Refused: y and z already fill the list, so the head stays y with no previous node.
		list.addFirst("x");
		assertEquals(2, list.getSize());
		assertEquals("y", list.getHead().value);
		assertNull(list.getHead().prev);
		assertEquals("z", list.getTail().value);
		assertTrue(list.remove("z"));
		assertSame(list.getHead(), list.getTail());
	}

	@Test
	public void objectPoolReusesRecycledObjectsAndGrowsWhenDry() {
		// Starts with one object: the second acquire finds the pool dry and makes another, lifting
		// peakCount to 2.
		ObjectPool<Pooled> pool = new ObjectPool<Pooled>(1, Pooled.class);
		Pooled first = pool.acquire();
		assertSame(pool, first.pool);
		Pooled extra = pool.acquire();
		assertNotSame("a dry pool makes a new one", first, extra);
		assertEquals(2, pool.peakCount);

		// Recycling marks the object inactive and detaches it from the pool, leaving only extra in
		// use; the next acquire hands it back.
		first.recycle();
		assertFalse(first.active);
		assertNull(first.pool);
		assertEquals(1, pool.inUse);
		assertSame("recycled objects come back", first, pool.acquire());
	}

	@Test
	public void restartedLoadThreadStopsTheEarlierLoopAndRunsTheNewOne() {
		GameLoopThread earlier = new GameLoopThread();
		ObjectRegistry.loadLoop = earlier;
		EngineBootstrap.startLoadThread();
		GameLoopThread current = new GameLoopThread();
		ObjectRegistry.loadLoop = current;
		EngineBootstrap.startLoadThread();

		assertFalse(earlier.running);
		assertTrue(current.running);
		// Stops the loop the test started.
		current.stop();
	}

	@Test
	public void fixedStackRefusesPastCapacity() {
		FixedStack<String> stack = new FixedStack<String>(1);
		assertTrue(stack.push("a"));
		assertFalse(stack.push("b"));
		assertEquals("a", stack.pop());
		assertNull(stack.pop());
		assertEquals(0, stack.size());
	}
}
