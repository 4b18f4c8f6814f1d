/*
 * Callback that passes its fixed index to target.onUpdate when invoked; a null target makes it do
 * nothing.
 */
package com.wellelia.fourpicsoneword;

import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.layers.ManagedLayer;

public class ItemSelectListener  extends Callback {
	private ManagedLayer target;
	private int index;
	public ItemSelectListener(ManagedLayer target,int index){
		this.target = target;
		this.index = index;
	}
	
	@Override
	public void invoke() {
		if (target!=null){
			target.onUpdate(index);
		}
	}

}
