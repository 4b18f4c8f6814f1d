/*
 * Runs node actions under a controlled clock. Each simulated frame moves Robolectric's system
 * clock on by 20 ms, updates the shared GameTimer, then updates the node so it steps its actions.
 * The tests check end values after whole frame counts, that finished actions leave the node's
 * action list, and that an action object can be run again.
 */
package com.wellelia.pixelengine.actions;

import static org.junit.Assert.assertEquals;

import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.util.GameTimer;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** Fade, move, pulse and rotation actions run on a scene node over 20 ms frames. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

	/**
	 * One timer for the whole test; each update reads the clock that frames has just moved on.
	 */
	private final GameTimer timer = new GameTimer();

	private void frames(Component node, int count) {
		for (int i = 0; i < count; i++) {
			// The clock moves before the timer updates, so each frame measures exactly 20 ms.
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			timer.update(false);
			node.update();
		}
	}

	@Test
	public void fadeMoveAndPulseReachTheirEndValues() {
		Component node = new Component();
		node.setPosition(0, 0);
		FadeAction fade = new FadeAction();
		fade.setDuration(100);
		fade.setTargetAlpha(0f);
		MoveToAction move = new MoveToAction();
		move.setDuration(100);
		move.setDestination(50, -30);
		node.addAction(fade);
		node.addAction(move);

		frames(node, 3);
		// After 3 frames, 60 of 100 ms have passed: alpha 1 - 0.6 = 0.4 and x = 0.6 × 50 = 30.
		assertEquals(0.4f, node.color.values[3], 1e-4);
		assertEquals(30f, node.position.x, 1e-3);
		frames(node, 3);
		assertEquals(0f, node.color.values[3], 0f);
		assertEquals(50f, node.position.x, 0f);
		assertEquals(-30f, node.position.y, 0f);
		// Both actions leave the list once they reach their end values.
		assertEquals(0, node.actions.actions.getSize());

		PulseAction pulse = new PulseAction();
		node.addAction(pulse);
		// 23 frames (460 ms) reach the middle of the pulse; 24 more (940 ms in all) reach its end.
		frames(node, 23);
		assertEquals("half size at mid pulse", 0.5f, node.scale.getX(), 1e-3);
		frames(node, 24);
		assertEquals("back to its scale at the end", 1f, node.scale.getX(), 0f);
		assertEquals(0, node.actions.actions.getSize());
	}

	@Test
	public void aFinishingActionDoesNotMakeTheNextOneSkipAFrame() {
		Component node = new Component();
		MoveToAction move = new MoveToAction();
		move.setDuration(40);
		move.setDestination(10, 0);
		FadeAction fade = new FadeAction();
		fade.setDuration(200);
		fade.setTargetAlpha(0f);
		node.addAction(move);
		node.addAction(fade);

		// The fade advances 20 ms on each of the 5 frames: 100 of its 200 ms gives alpha 0.5.
		frames(node, 5);
		assertEquals("the move ended on frame 3", 10f, node.position.x, 0f);
		assertEquals("the fade stepped on all 5 frames", 0.5f, node.color.values[3], 1e-4);
	}

	@Test
	public void aFinishedActionStartsAfreshWhenRunAgain() {
		Component node = new Component();
		PulseAction pulse = new PulseAction();
		node.addAction(pulse);
		frames(node, 47);
		// The same PulseAction object is added again after it finished and must start from its
		// beginning.
		node.addAction(pulse);
		frames(node, 23);
		assertEquals("the second pulse shrinks too", 0.5f, node.scale.getX(), 1e-3);

		Component first = new Component();
		Component second = new Component();
		second.rotation = 30;
		FieldAction turn = new FieldAction();
		// The turn is set up with first as its target; reusing it on second must leave first's
		// rotation at 90.
		turn.setTargetRotation(90, first);
		first.addAction(turn);
		frames(first, 26);
		second.addAction(turn);
		frames(second, 26);
		assertEquals("the earlier node keeps its turn", 90f, first.rotation, 0f);
		assertEquals("the new target turns", 0f, second.rotation, 0f);
	}
}
