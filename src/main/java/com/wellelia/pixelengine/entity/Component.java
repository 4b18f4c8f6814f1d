/*
 * A scene node whose update and recycle only defer to the base node.
 */
package com.wellelia.pixelengine.entity;

import com.wellelia.pixelengine.SceneNode;

public class Component extends SceneNode {

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void recycle() {
        super.recycle();
    }
}
