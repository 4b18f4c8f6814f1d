/*
 * Empty abstract base type that SpriteFactory extends; it declares no members.
 */
package com.wellelia.pixelengine.Graphics;

public abstract class GraphicsBase {
}
