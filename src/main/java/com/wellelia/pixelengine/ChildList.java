package com.wellelia.pixelengine;

import com.wellelia.pixelengine.entity.SceneLayer;
import com.wellelia.pixelengine.util.ListNode;

/**
 * Child list of a SceneNode. drawAll() draws every child in the list.
 *
 */
public class ChildList extends SceneLayer
{
	/**
	 * Reads next before drawing, so the walk keeps going even if draw() changes the current
	 * node. Null values are skipped.
	 */
	@Override
	public void drawAll()
	{
		ListNode curr =  entities.getHead();
		
		while(curr != null)
		{
			SceneNode obj = (SceneNode)curr.value;
			curr = curr.next;
			
			if(obj != null)
				obj.draw();
		}
	}
}
