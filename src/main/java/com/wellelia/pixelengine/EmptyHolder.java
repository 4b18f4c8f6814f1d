/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.wellelia.pixelengine;

public final class EmptyHolder {
}
