package com.wellelia.pixelengine.Graphics;

/**
 * Chooses an RGB565 config, with a 16 bit depth buffer when asked and no stencil.
 */
class SimpleConfigChooser extends ComponentSizeChooser
{
	public SimpleConfigChooser(GLSurfaceView view, boolean withDepthBuffer)
	{
		// 5, 6 and 5 bits make RGB565 with no alpha. Depth is 16 bits or none.
		super(view, 5, 6, 5, 0, withDepthBuffer ? 16 : 0, 0);
	}
}
