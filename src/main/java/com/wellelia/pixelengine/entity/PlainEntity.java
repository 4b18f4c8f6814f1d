/*
 * A concrete entity that adds nothing to the entity base.
 */
package com.wellelia.pixelengine.entity;

public class PlainEntity extends Entity {
}
