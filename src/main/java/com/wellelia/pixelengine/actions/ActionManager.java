/*
 * Steps the actions attached to one owning node, which are kept in a pooled linked list. Before
 * runAction adds a new action, it applies that action's type to an existing action of the same
 * class. REUSE restarts the existing action, REPLACE finishes and removes it, and SKIP drops the
 * new action, while ALWAYS skips the check entirely. updateAll steps every action once per frame,
 * and stopAll finishes all of them and empties the list.
 */
package com.wellelia.pixelengine.actions;

import com.wellelia.pixelengine.PoolObject;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.types.ActionType;
import com.wellelia.pixelengine.util.ListNode;
import com.wellelia.pixelengine.util.PooledObjectList;

public class ActionManager {
	public PooledObjectList actions;
	protected SceneNode owner;
	
	private boolean busy = false;
	
	public ActionManager(SceneNode owner, int numActions) {
		actions = new PooledObjectList(numActions);
		this.owner = owner;
	}
	
	/**
	 * Returns the action that is now running, or null when SKIP drops the new one. Under REUSE the
	 * new action's settings are discarded, because it is recycled and the old action is restarted
	 * instead.
	 */
	public PoolObject runAction(Action action) {
		action.target = owner;
		if (action.type != ActionType.ALWAYS) {
			ListNode item = actions.getHead();
			Action curAction;
			while (item != null) {
				curAction = (Action) item.value;
				item = item.next;
				if (curAction.getClass() == action.getClass()) {
					if (action.type == ActionType.REUSE) {
						curAction.start();
						action.recycle();
						return curAction;
					} else if (action.type == ActionType.REPLACE) {
						curAction.finish();
						actions.remove(curAction);
						curAction.recycle();
						// Clearing item ends the scan after the first match, so REPLACE removes at
						// most one existing action before the new one is added.
						item = null;
						continue;
					} else if (action.type == ActionType.SKIP) {
						action.recycle();
						return null;
					}
				}
			}
		}
		
		action.start();
		actions.add(action);
		
		return action;
	}
	
	public void updateAll() {
		ListNode item = actions.getHead();
		Action curAction;
		while (item != null) {
			curAction = (Action) item.value;
			// The next node is saved first, as a finishing action unlinks its node.
			item = item.next;
			curAction.step();
		}
	}

	public void removeAction(Action action) {
		action.finish();
		actions.remove(action);
	}
	
	public void stopAll() {
		// A call made while a stopAll is already under way, for example from a finish callback,
		// returns at once instead of walking the list again.
		if (busy) {
			return;
		}
		busy = true;
		ListNode item = actions.getHead();
		Action curAction;
		while (item != null) {
			curAction = (Action) item.value;
			// The next node is saved before finish(), because finishing unlinks the current node.
			item = item.next;
			curAction.finish();
		}
		// The list is released only after every action has been finished, so every finish callback
		// has run by this point.
		actions.releaseAll();
		busy = false;
	}
}
