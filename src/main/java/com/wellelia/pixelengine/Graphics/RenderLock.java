package com.wellelia.pixelengine.Graphics;

/**
 * The monitor shared by every GLSurfaceView: the view's callbacks change a GLThread's state
 * under it and notify, and the GLThread waits on it until it may draw.
 */
class RenderLock
{
}
