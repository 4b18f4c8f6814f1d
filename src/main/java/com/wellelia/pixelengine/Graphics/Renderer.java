package com.wellelia.pixelengine.Graphics;

/**
 * Marks a class that renders; RenderLayer declares its own members.
 */
public interface Renderer
{
}
