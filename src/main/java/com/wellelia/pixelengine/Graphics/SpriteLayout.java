package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.util.FixedStack;

/**
 * This object is a list of Textures that can be aligned either to the left, right, or center.
 * 
 *
 */
public class SpriteLayout extends SpriteBase
{

	public static int EVENT_ONE = 10;
	public static int EVENT_TWO = 11;
	public static int EVENT_THREE = 12;
	public static int EVENT_FOUR = 13;
	public static int EVENT_FIVE = 14;
	public static int EVENT_SIX = 15;
	public static int EVENT_SEVEN = 16;
	
	/**
	 * Text spacing
	 */
	private float spacing = -12;

	/**
	 * Align into center
	 */
	public static byte	ALIGN_CENTER		= 0;
	/**
	 * Align into end
	 */
	public static byte	ALIGN_END			= 1;
	/**
	 * Align halfway into end
	 */
	public static byte	ALIGN_HALF_END		= 2;

	/**
	 * Starts as ALIGN_END.
	 */
	private int alignment = ALIGN_END;
	
	/**
	 * The list of frames to be drawn
	 */
	private FixedStack<Texture> frames = new FixedStack<Texture>(16);
	private FixedStack<Texture> defaultFrame;
	
	public byte state = 0;
	public static byte FLAG_NONE = 0;
	public static byte FLAG_FIRST = 1;
	public static byte FLAG_SECOND = 2;
	public static byte FLAG_THIRD = 3;
	public static byte FLAG_FOURTH = 4;
	
	private float offset;
	
	public boolean reversed;
	public boolean centered = false;
	public boolean stopped = false;
	
	public SpriteLayout()
	{
		reset();
	}
	
	@Override
	public void reset()
	{
		state = FLAG_NONE;
		reversed = false;
		stopped = false;
		offset = 0;
		
		frames.clear();
		if(defaultFrame != null)
			setBounds(0, frame.height, frame.width, frame.height);
	}
	
	@Override
	public void applyFlip(boolean flipX, boolean flipY)
	{
	}
	
	@Override
	public void animate()
	{
	}
	
	/**
	 * Example with ALIGN_END, basePos 100, scale 1, charWidth 20, spacing -12 and 3 frames: 100 +
	 * 12 - 3 * 8 = 88.
	 */
	public float computeX(float basePos, float scale, int charWidth)
	{
		float startPos = basePos;
		int listSize = frames.size();

		if(alignment == ALIGN_CENTER)
		{
			startPos = basePos + (charWidth / 2f) * scale + spacing * scale;
		}
		else if(alignment == ALIGN_END)
		{
			startPos = basePos - spacing * scale - (listSize) * scale * (charWidth + spacing);
		}
		else if(alignment == ALIGN_HALF_END)
		{
			startPos = basePos - spacing * scale - (listSize) * scale * (charWidth + spacing) / 2f;
		}
		
		return startPos;
	}

	@Override
	public void render(SpriteInstance instance)
	{
		int listSize = frames.size();
		Object[] items = frames.getItems();
		int drawn = 0;
		
		float scale = instance.scaleX;
		// Scale is scaleX divided by frame.scale when that is nonzero; frame must be set, since
		// its width is read below.
		if(frame != null && frame.scale != 0)
			scale /= frame.scale;
		
		float startPos = computeX(instance.position.x, scale, frame.frameWidth);
		
		// Draws from the top of the stack down; null slots are skipped without advancing drawn,
		// and the default spacing of -12 makes neighbours overlap.
		for (int index = listSize - 1; index >= 0; index--)
		{
			if(items[index] == null)
				continue;

			// Overwrites the caller's position.x, which is left at the last drawn frame's x.
			instance.position.x = startPos + (drawn * scale * (frame.frameWidth + spacing));
			((Texture)items[index]).draw(instance, bounds);
			drawn++;
		}
	}
}
