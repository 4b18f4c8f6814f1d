/*
 * A scrolling container that lays its child nodes out in a column or row and moves them all
 * together in response to touch input. It treats the item nearest its own position as the current
 * one. addChild places each child and derives the scroll bounds from the first child. Each frame,
 * update reads the shared touch queue: moves go to onDrag, and an up becomes either a fling
 * velocity or a one-item swipe. Frames without a drag ease the items toward the current item or
 * back inside the bounds, then apply and decay any fling. Every scroll step shifts each item's
 * position by the same delta, never the scroller's own position.
 */
package com.wellelia.pixelengine.ui;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PoolObject;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.input.TouchAction;
import com.wellelia.pixelengine.input.TouchEvent;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.IntervalTimer;
import com.wellelia.pixelengine.util.ListNode;
import com.wellelia.pixelengine.util.PooledObjectList;
import com.wellelia.pixelengine.util.Vector2;

/**
 * Drags, flings and alignment use only the component along the axis chosen by vertical; the
 * cross-axis delta is zeroed, so items do not drift sideways while scrolling.
 */
public class PagedScroller extends Component {

	public Callback listener;
	public float startOffset = 0;
	public float endOffset = (ObjectRegistry.screenInfo.width / ObjectRegistry.screenInfo.scale) + 64;
	public float dragScale = 1;
	public float itemSpacing = 20;
	/**
	 * Children in layout order: the head is the first child added and sits at the highest y in
	 * vertical mode or the lowest x in horizontal mode.
	 */
	private PooledObjectList items = new PooledObjectList(128);
	/**
	 * Node nearest the scroller's position as of the last reselection; null until the first child
	 * is added.
	 */
	private ListNode currentItem;
	/**
	 * Accumulates frame time across move events since lastHoldPoint was set; that total plus one
	 * is the time base for fling speed.
	 */
	private IntervalTimer flingTimer = new IntervalTimer();
	public PoolObject focusTarget = null;
	/**
	 * Per-frame offset added to every item while nonzero; it decays only on timer20 ticks.
	 */
	private Vector2 flingVelocity = new Vector2();
	/**
	 * Target eased toward on idle frames when alwaysSnap is off; cleared once scrollToItem reports
	 * it aligned.
	 */
	private ListNode pendingItem;
	public float flingSpeedFactor = 100;
	public float maxFlingSpeed = 70;
	/**
	 * Minimum travel since lastHoldPoint for an up to count as a one-item swipe; with a scale of 2
	 * this is 40.
	 */
	public float flingDistance = ObjectRegistry.screenInfo.scale * 20;
	public boolean flingEnabled;
	public boolean vertical = true;
	public boolean snap = true;
	public boolean notifyChanges = true;
	public boolean alwaysSnap = true;
	public boolean ignoreDrag = false;
	public boolean unclamped = false;
	/**
	 * Set once the horizontal tail edge has been corrected; it blocks head-edge correction until
	 * the next down.
	 */
	private boolean passedEnd = false;
	/**
	 * Set once a drag passes 10 units from the down point and the children have had onDragStart;
	 * the following up then cancels the children's touch.
	 */
	private boolean longPressFired = false;
	/**
	 * Limits for the head (upperBound) and the tail (lowerBound); in horizontal mode upperBound.x
	 * is the left limit and lowerBound.x the right.
	 */
	public Vector2 upperBound = new Vector2();
	public Vector2 lowerBound = new Vector2();
	/**
	 * Set by every up; in unclamped mode it keeps snapToBounds running on idle frames until an
	 * alignment finishes.
	 */
	private boolean wasDragged = false;

	/**
	 * The 10-unit drag threshold is measured from downPoint, and each drag step from
	 * lastMovePoint.
	 */
	private Vector2 downPoint = new Vector2();
	private Vector2 lastMovePoint = new Vector2();

	/**
	 * lastDragPoint is sampled on timer150 ticks; lastHoldPoint marks the start of the current
	 * fling measurement.
	 */
	private Vector2 lastDragPoint = new Vector2();
	private Vector2 lastHoldPoint = new Vector2();

	public PagedScroller() {
		super();
	}

	@Override
	public void addChild(SceneNode node) {
		float variableOffset = 0;
		float scaledItemSpacing = 0;

		// Later children are spaced centre to centre by both half heights plus itemSpacing, below
		// the tail in vertical mode and to its right in horizontal mode; for example, a tail half
		// height of 30, a node half height of 20 and a spacing of 20 give a step of 70.
		ListNode tail = items.getTail();
		SceneNode tailItem = null;

		if (tail != null) {
			tailItem = (SceneNode) tail.value;

			// Place the new item right after the last one
			if (vertical) {
				variableOffset = 0;
				scaledItemSpacing = -(tailItem.getScaledHalfHeight() + node.getScaledHalfHeight() + itemSpacing);
			} else {
				variableOffset = tailItem.getScaledHalfHeight() + node.getScaledHalfHeight() + itemSpacing;
				scaledItemSpacing = 0;
			}

			node.setPosition(variableOffset + tailItem.position.x, tailItem.position.y + scaledItemSpacing);

		} else {
			// The first child sits startOffset from the scroller's position along the scroll axis.
			if (vertical) {
				variableOffset = startOffset;
				scaledItemSpacing = 0;
			} else {
				scaledItemSpacing = startOffset;
				variableOffset = 0;
			}

			float scaledLeft = scaledItemSpacing;

			node.setPosition(scaledLeft + position.x, position.y + variableOffset);

			lowerBound.y = node.position.y;
			lowerBound.x = node.position.x;

			// Bounds come from the first child only and keep 5% of the screen half-size as a
			// margin; for example, halfHeight 400 with a child half height of 50 gives
			// upperBound.y 330 and lowerBound.y -330.
			upperBound.y = (ObjectRegistry.screenInfo.halfHeight * 0.95f) - node.getScaledHalfHeight();
			upperBound.x = (-ObjectRegistry.screenInfo.halfWidth * 0.95f) + node.getScaledHalfWidth();
			lowerBound.y = (-ObjectRegistry.screenInfo.halfHeight * 0.95f) + node.getScaledHalfHeight();
			lowerBound.x = (ObjectRegistry.screenInfo.halfWidth * 0.95f) - node.getScaledHalfWidth();
		}

		items.add(node);
		super.addChild(node);
		// The first selection is made with the listener detached, so it does not invoke the
		// callback; the listener is restored afterwards even if it was null.
		if (currentItem == null) {
			Callback actualListener = listener;
			listener = null;
			setCurrentItem(items.getHead());
			listener = actualListener;
		}

	}

	/**
	 * Eases all items so that aItem moves toward the scroller's position along the axis, and
	 * returns whether it is within 10. Each timer20 tick moves everything by a quarter of the gap,
	 * and a gap under 10 is closed in one step. For example, a gap of 40 shrinks to 30, 22.5,
	 * 16.9, 12.7 and 9.5, then closes. A null node returns true and a null value returns false,
	 * with nothing moved.
	 */
	public boolean scrollToItem(ListNode aItem) {
		boolean aligned = true;
		if (aItem != null) {
			SceneNode item = (SceneNode) aItem.value;
			float deltaY = 0;
			float deltaX = 0;

			if (item != null) {
				deltaY = position.y - item.position.y;
				deltaX = position.x - item.position.x;
				boolean alignedY;
				// Inside 10 the full delta is kept so the last step lands exactly; between ticks
				// the delta is zeroed, so items move only on timer20 ticks.
				if (vertical && Math.abs(deltaY) < 10) {
					alignedY = true;
				} else if (vertical && ObjectRegistry.globalTimer.timer20.hasElapsed()) {
					alignedY = false;
					deltaY = deltaY / 4;
				} else {
					alignedY = false;
					deltaY = 0;
				}
				// A horizontal item already within 10 of the target keeps its delta and counts as aligned
				if (vertical || !(Math.abs(deltaX) < 10)) {
					if (!vertical && ObjectRegistry.globalTimer.timer20.hasElapsed()) {
						deltaX = deltaX / 4;
					} else {
						deltaX = 0;
					}
					aligned = alignedY;
				}
			} else {
				aligned = false;
			}
			if (deltaX != 0 || deltaY != 0) {
				ListNode next = items.getHead();
				while (next != null) {
					item = (SceneNode) next.value;
					item.setPosition(item.position.x + deltaX, item.position.y + deltaY);
					next = next.next;
				}
			}
		}
		return aligned;
	}

	/**
	 * Same easing as scrollToItem, but toward upperBound; snapToBounds uses it to pull the head
	 * back inside.
	 */
	public boolean alignToUpperBound(ListNode aItem) {
		boolean aligned = true;
		if (aItem != null) {
			SceneNode item = (SceneNode) aItem.value;
			float deltaY = 0;
			float deltaX = 0;

			if (item != null) {
				deltaY = upperBound.y - item.position.y;
				deltaX = upperBound.x - item.position.x;
				boolean alignedY;
				if (vertical && Math.abs(deltaY) < 10) {
					alignedY = true;
				} else if (vertical && ObjectRegistry.globalTimer.timer20.hasElapsed()) {
					alignedY = false;
					deltaY = deltaY / 4;
				} else {
					alignedY = false;
					deltaY = 0;
				}
				// A horizontal item already within 10 of the bound keeps its delta and counts as aligned
				if (vertical || !(Math.abs(deltaX) < 10)) {
					if (!vertical && ObjectRegistry.globalTimer.timer20.hasElapsed()) {
						deltaX = deltaX / 4;
					} else {
						deltaX = 0;
					}
					aligned = alignedY;
				}
			} else {
				aligned = false;
			}
			if (deltaX != 0 || deltaY != 0) {
				ListNode next = items.getHead();
				while (next != null) {
					item = (SceneNode) next.value;
					item.setPosition(item.position.x + deltaX, item.position.y + deltaY);
					next = next.next;
				}
			}
		}
		return aligned;
	}

	/**
	 * Same easing toward lowerBound, written as one chain of cases; aligned stays true only when
	 * the gap on the scroll axis is under 10.
	 */
	public boolean alignToLowerBound(ListNode aItem) {
		boolean aligned = true;
		if (aItem == null) {
			aligned = true;
		} else {
			SceneNode item = (SceneNode) aItem.value;
			float deltaY = 0;
			float deltaX = 0;

			if (item != null) {
				deltaY = lowerBound.y - item.position.y;
				deltaX = lowerBound.x - item.position.x;
				if (vertical && Math.abs(deltaY) < 10) {
					deltaX = 0;
				} else if (vertical && ObjectRegistry.globalTimer.timer20.hasElapsed()) {
					deltaX = 0;
					aligned = false;
					deltaY = deltaY / 4;
				} else if (vertical) {
					deltaX = 0;
					aligned = false;
					deltaY = 0;
				} else if (!vertical && Math.abs(deltaX) < 10) {
					deltaY = 0;
				} else if (!vertical && ObjectRegistry.globalTimer.timer20.hasElapsed()) {
					deltaY = 0;
					aligned = false;
					deltaX = deltaX / 4;
				} else {
					deltaY = 0;
					aligned = false;
					deltaX = 0;
				}
			} else {
				aligned = false;
			}
			if (deltaX != 0 || deltaY != 0) {
				ListNode next = items.getHead();
				while (next != null) {
					item = (SceneNode) next.value;
					item.setPosition(item.position.x + deltaX, item.position.y + deltaY);
					next = next.next;
				}
			}
		}
		return aligned;
	}

	/**
	 * Picks the item whose centre is nearest the scroller's position along the axis, keeping the
	 * earlier item on ties because the comparison is strict. It reselects only when the result
	 * differs, so the listener fires only on a change. With no items the result is null, which
	 * counts as a change if an item was current.
	 */
	public boolean updateCurrentItem() {
		ListNode nearestItem = null;
		float smallestDistance = Float.MAX_VALUE;
		boolean hasChanged = false;

		float distance;

		ListNode next = items.getHead();
		while (next != null) {
			SceneNode item = (SceneNode) next.value;
			distance = Math.abs(position.y - item.position.y);

			if (vertical && distance < smallestDistance) {
				smallestDistance = distance;
				nearestItem = next;
			} else
				// Horizontal scrolling.
				if (!vertical && (distance = Math.abs(position.x - item.position.x)) < smallestDistance) {
					smallestDistance = distance;
					nearestItem = next;
				}

			next = next.next;
		}

		if (nearestItem == currentItem) {
			hasChanged = false;
		} else {
			setCurrentItem(nearestItem);
			hasChanged = true;
		}

		return hasChanged;
	}

	/**
	 * The single path that notifies the listener; snapToBounds assigns currentItem directly and so
	 * sends no notification.
	 */
	private void setCurrentItem(ListNode newItem) {

		currentItem = newItem;

		if (notifyChanges && listener != null) {
			listener.invoke();
		}
	}

	/**
	 * Drag steps come from the finger movement since the last applied move divided by viewportScale,
	 * times dragScale. When clamped, a step toward the end is capped so the tail cannot pass
	 * lowerBound, and the head cannot pass upperBound. Already at or past a bound, the step is 0.
	 */
	public void onDrag(TouchEvent event) {
		ListNode next = items.getHead();
		float velocityY = 0;
		float velocityX = 0;
		float vy = 0;
		float vx = 0;
		// The distance from the down point decides whether dragging has begun. The step is
		// measured from lastMovePoint, which advances only past the threshold, so the first step
		// includes all movement made below it.
		float deltaY = event.downPosition.y - downPoint.y;
		float deltaX = event.downPosition.x - downPoint.x;

		final ListNode headItem = items.getHead();
		final ListNode tailItem = items.getTail();

		if (vertical) {
			vy = event.downPosition.y - lastMovePoint.y;
		} else {
			vx = event.downPosition.x - lastMovePoint.x;
		}

		// Only move the items once the drag passes the threshold along the scroll axis
		if (vertical && Math.abs(deltaY) > 10 || !vertical && Math.abs(deltaX) > 10) {

			lastMovePoint.y = event.downPosition.y;
			lastMovePoint.x = event.downPosition.x;

			if (vy != 0) {

				velocityY = vy / ObjectRegistry.camera.viewportScale;
				velocityY *= dragScale;

				// Check for the overflow...
				if (!unclamped) {

					// Example: lowerBound.y -330 with the tail at -400 leaves 70, so a step of 100
					// is cut to 70, and later positive steps are 0.
					if (vy > 0) {
						float amountLess = lowerBound.y - ((SceneNode) tailItem.value).position.y;
						if (amountLess > 0) {
							velocityY = velocityY > amountLess ? amountLess : velocityY;
						} else {
							velocityY = 0;
						}
					} else {
						float amountGreater = upperBound.y - ((SceneNode) headItem.value).position.y;
						if (amountGreater < 0) {
							velocityY = velocityY < amountGreater ? amountGreater : velocityY;
						} else {
							velocityY = 0;
						}
					}
				}
			} else {
				velocityY = 0;
			}

			if (vx != 0) {

				velocityX = vx / ObjectRegistry.camera.viewportScale;
				velocityX *= dragScale;

				// Check for the overflow...
				if (!unclamped) {

					if (vx > 0) {
						float amountLess = upperBound.x - ((SceneNode) headItem.value).position.x;
						if (amountLess > 0) {
							velocityX = velocityX > amountLess ? amountLess : velocityX;
						} else {
							velocityX = 0;
						}
					} else {
						float amountGreater = lowerBound.x - ((SceneNode) tailItem.value).position.x;
						if (amountGreater < 0) {
							velocityX = velocityX < amountGreater ? amountGreater : velocityX;
						} else {
							velocityX = 0;
						}
					}
				}

			} else {
				velocityX = 0;
			}

			next = items.getHead();
			while (next != null) {
				SceneNode item = (SceneNode) next.value;
				item.setPosition(item.position.x + velocityX, item.position.y + velocityY);
				next = next.next;
			}
		}
	}

	@Override
	public void update() {

		// Input is read from the shared queue. Handled events are removed so other consumers do
		// not process them again; downs and ups only once the items have had them (below).
		actions.stopAll();

		super.buildDrawable();

		boolean hadEvent = false;
		ListNode itemNode = ObjectRegistry.touchManager.events.getHead();
		while (itemNode != null) {

			ListNode nextEvent = itemNode.next;
			Object item = itemNode.value;

			if (item instanceof TouchEvent) {

				TouchEvent event = (TouchEvent) item;
				// Events outside the scroller's area are left in the queue for other consumers.
				if (!containsPoint(event.movePosition.x, event.movePosition.y)) {
					itemNode = nextEvent;
					continue;
				} else if (event.action == TouchAction.UpEvent) {

					ListNode children = items.getHead();
					while (children != null) {

						Object childView = children.value;

						// Only a gesture that became a drag cancels the children's touch, so a
						// plain tap still reaches them in super.update.
						if (childView instanceof TouchWidget && longPressFired) {
							((TouchWidget) childView).cancelTouch();
						}

						children = children.next;
					}
					// The event scan ends after this event
					nextEvent = null;

					longPressFired = false;
					wasDragged = true;

					// Speed is travel since lastHoldPoint over accumulated time plus one, so the
					// divisor is 1 when nothing has accumulated. For example, vy 60 with 99
					// accumulated gives 0.6; times flingSpeedFactor 100 that is 60, which is under
					// maxFlingSpeed 70, so flingVelocity.y becomes 60.
					float vy = event.upPosition.y - lastHoldPoint.y;
					float vx = event.upPosition.x - lastHoldPoint.x;
					float elapsedMs = (flingTimer.getAccumulated() + 1);
					float velocityY = 0;
					float velocityX = 0;

					if (vertical) {
						velocityY = Math.abs(vy / elapsedMs);
					} else {
						velocityX = Math.abs(vx / elapsedMs);
					}

					boolean hasChanged = updateCurrentItem();

					// A release that already made a different item nearest, with snapping off or
					// with no current item, becomes a fling; otherwise it may be a one-item swipe.
					if (hasChanged || !snap || currentItem == null) {

						if (flingEnabled) {
							// Below 0.1, the previous value is kept; a down always zeroes it.
							if (velocityY >= 0.1f) {
								flingVelocity.y = Math.min((velocityY * flingSpeedFactor), maxFlingSpeed) * Math.signum(vy);
							}

							if (velocityX >= 0.1f) {
								flingVelocity.x = Math.min((velocityX * flingSpeedFactor), maxFlingSpeed) * Math.signum(vx);
							}
						} else {
							flingVelocity.y = 0;
							flingVelocity.x = 0;
						}

						flingTimer.resetAccumulated();

						lastHoldPoint.y = event.upPosition.y;
						lastHoldPoint.x = event.upPosition.x;

						itemNode = nextEvent;
						continue;
					}

					// Otherwise a quick swipe past the threshold moves one item
					else {
						// Swipe rule: faster than 0.25, under 300 accumulated, and moved more than
						// flingDistance. Positive movement on the scroll axis selects the next item,
						// negative the previous; at either end nothing changes.
						if ((velocityX > 0.25f || velocityY > 0.25)
								&& (elapsedMs < 300 && (Math.abs(vy) > flingDistance || Math.abs(vx) > flingDistance))) {

							// currentItem is non-null here because the null case took the fling
							// branch. For example, vy 120 with elapsed 200 gives 0.6, and with
							// flingDistance 40 this selects currentItem.next.
							if ((vertical ? vy > 0 : vx > 0) && currentItem.next != null) {
								ListNode nextItem = currentItem.next;
								setCurrentItem(nextItem);
								itemNode = nextEvent;
								continue;
							}
							if ((vertical ? vy < 0 : vx < 0) && currentItem.prev != null) {
								ListNode nextItem = currentItem.prev;
								setCurrentItem(nextItem);
								itemNode = nextEvent;
								continue;
							}
						}
					}

				} else if (event.action == TouchAction.DownEvent) {

					// A down restarts every tracking point and the fling measurement at the touch
					// position; the event stays queued so the items receive it in super.update.
					lastMovePoint.y = event.movePosition.y;
					lastMovePoint.x = event.movePosition.x;
					downPoint.y = event.movePosition.y;
					downPoint.x = event.movePosition.x;
					lastHoldPoint.y = event.movePosition.y;
					lastHoldPoint.x = event.movePosition.x;
					lastDragPoint.y = event.movePosition.y;
					lastDragPoint.x = event.movePosition.x;

					flingTimer.resetAccumulated();
					flingVelocity.y = 0;
					flingVelocity.x = 0;

					ListNode children = items.getHead();
					while (children != null) {

						Object childView = children.value;

						if (childView instanceof TouchWidget) {
							((TouchWidget) childView).cancelTouch();
						}

						children = children.next;
					}
					// The event scan ends after this event
					nextEvent = null;

					longPressFired = false;
					passedEnd = false;

					itemNode = nextEvent;
					continue;
				} else {
					hadEvent = true;

					// Any action other than up or down is handled as a move; hadEvent marks the
					// frame as dragging, so the idle settling below is skipped.
					flingTimer.addFrameDelta();
					onDrag(event);

					if (ObjectRegistry.globalTimer.timer150.hasElapsed()) {

						// Sampling on timer150 ticks makes the 90-unit test compare movement over
						// one sampling period, so only the final fast stretch of a drag sets the
						// fling speed.
						float deltaY = event.downPosition.y - lastDragPoint.y;
						float deltaX = event.downPosition.x - lastDragPoint.x;

						lastDragPoint.y = event.downPosition.y;
						lastDragPoint.x = event.downPosition.x;

						// A slow drag restarts the fling measurement
						if (vertical && Math.abs(deltaY) < 90) {
							flingTimer.resetAccumulated();
							lastHoldPoint.y = event.downPosition.y;
							lastHoldPoint.x = event.downPosition.x;
						} else if (!vertical && Math.abs(deltaX) < 90) {
							flingTimer.resetAccumulated();
							lastHoldPoint.y = event.downPosition.y;
							lastHoldPoint.x = event.downPosition.x;
						}

					}

					// This move is removed, so the items' own update does not see it.
					ObjectRegistry.touchManager.events.removeNode(itemNode);

					// On the first move past 10 units the children are told a drag began; this
					// happens once per gesture, because longPressFired stays set until the next
					// down or up.
					if ((vertical && Math.abs(downPoint.y - event.downPosition.y) > 10
							|| !vertical && Math.abs(downPoint.x - event.downPosition.x) > 10)
							&& !longPressFired) {

						// Tell the children that a drag has started
						ListNode children = items.getHead();
						while (children != null) {

							Object childView = children.value;

							if (childView instanceof TouchWidget) {
								((TouchWidget) childView).onDragStart();
							}

							children = children.next;
						}
						// The event scan ends after this event
						nextEvent = null;

						longPressFired = true;
						itemNode = nextEvent;
						continue;
					}
				}
			}

			itemNode = nextEvent;
		}

		// snapToBounds runs only in unclamped mode, where drags can carry the ends past the
		// bounds.
		if (!hadEvent) {
			// No drag this frame: settle the items
			if (alwaysSnap) {
				scrollToItem(currentItem);
			} else if (pendingItem != null) {
				if (scrollToItem(pendingItem)) {
					pendingItem = null;
				}
			} else if (wasDragged && unclamped) {
				snapToBounds();
			}
		}

		itemNode = items.getHead();
		while (itemNode != null) {
			SceneNode item = (SceneNode) itemNode.value;

			// A fling moves every item by the full velocity each frame, while the decay below
			// happens only on timer20 ticks.
			if (flingEnabled && (flingVelocity.y != 0 || flingVelocity.x != 0)) {

				item.setPosition(item.position.x + flingVelocity.x, item.position.y + flingVelocity.y);
			}

			itemNode = itemNode.next;
		}

		if (flingEnabled && (flingVelocity.y != 0 || flingVelocity.x != 0)) {
			if (ObjectRegistry.globalTimer.timer20.hasElapsed()) {
				// Example: 60 falls to 42, then 29.4, and so on, dropping under 0.5 after 14 ticks
				// and stopping.
				flingVelocity.y *= 0.7f;
				flingVelocity.x *= 0.7f;

				if (vertical && Math.abs(flingVelocity.y) < 0.5f || !vertical && Math.abs(flingVelocity.x) < 0.5f) {
					flingVelocity.x = 0;
					flingVelocity.y = 0;
				}
			}
		}
		// The items take the downs and ups left in the queue, so a tap clicks the item under it;
		// those no item took are removed as the scroller's own.
		super.update();
		itemNode = ObjectRegistry.touchManager.events.getHead();
		while (itemNode != null) {
			ListNode nextEvent = itemNode.next;
			if (itemNode.value instanceof TouchEvent) {
				TouchEvent event = (TouchEvent) itemNode.value;
				if (event.action != TouchAction.MoveEvent && containsPoint(event.movePosition.x, event.movePosition.y))
					ObjectRegistry.touchManager.events.removeNode(itemNode);
			}
			itemNode = nextEvent;
		}
	}

	/**
	 * Only one edge is corrected per call. wasDragged stays true until the alignment reports done,
	 * so update keeps calling this each idle frame.
	 */
	public void snapToBounds() {
		ListNode headItem = items.getHead();
		ListNode tailItem = items.getTail();

		if (headItem != null && tailItem != null) {

			// The fling on the corrected axis is zeroed so it does not push against the alignment;
			// vertical mode checks the head first, then the tail.
			if (vertical && ((SceneNode) headItem.value).position.y > upperBound.y) {
				currentItem = headItem;
				flingVelocity.y = 0;
				wasDragged = !alignToUpperBound(currentItem);
			} else if (vertical && ((SceneNode) tailItem.value).position.y < lowerBound.y) {
				currentItem = tailItem;
				flingVelocity.y = 0;
				wasDragged = !alignToLowerBound(currentItem);
			} else if (!passedEnd && !vertical && ((SceneNode) headItem.value).position.x < upperBound.x) {
				currentItem = headItem;
				flingVelocity.x = 0;
				wasDragged = !alignToUpperBound(currentItem);
			} else if (!vertical && ((SceneNode) tailItem.value).position.x > lowerBound.x) {
				// Once the right edge has been corrected, the left edge is not corrected again
				// until a down resets passedEnd.
				passedEnd = true;
				currentItem = tailItem;
				flingVelocity.x = 0;
				wasDragged = !alignToLowerBound(currentItem);
			}

		}
	}

	@Override
	public void draw() {
		// Items are drawn in list order, head first.
		ListNode next = items.getHead();
		while (next != null) {
			SceneNode item = (SceneNode) next.value;
			// Children take this scroller's alpha before drawing.
			item.color.values[3] = color.values[3];
			item.draw();
			next = next.next;
		}

	}

}
