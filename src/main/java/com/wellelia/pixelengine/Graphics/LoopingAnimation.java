package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.util.IntervalTimer;

/**
 * This little guy is intended to be a base 2d graphic.  It can play through an animation's frames.
 * 
 * It can also be used to access the graphic frame when needed.
 *
 */
public class LoopingAnimation extends SpriteBase
{
	/**
	 * Our frames list
	 */
	private Texture[] frames;

	/**
	 * Whether the animation loops.
	 */
	public boolean looping;
	
	/**
	 * Whether to play backwards after reaching the end.
	 */
	public boolean reverseOnEnd;

	/******
	 * RENDERING CONTROL STUFF
	 */
	private IntervalTimer timer = new IntervalTimer(0L);

	private boolean paused;

	private int startIndex;
	private int endIndex;
	private int frameIndex;
	private boolean reversing;

	public LoopingAnimation()
	{
		reset();
	}

	/**
	 * Resets playback state only; frames and endIndex are kept.
	 */
	@Override
	public void reset()
	{
		timer.resetAccumulated();
		reverseOnEnd = false;
		reversing = false;
		looping = true;
		atEnd = false;
		frameIndex = 0;
		startIndex = 0;
		paused = false;
	}

	/**
	 * Plays the given frames in order from the first; the last one ends each pass.
	 */
	public void setFrames(Texture[] textures)
	{
		frames = textures;
		endIndex = textures.length - 1;
		frameIndex = 0;
		frame = textures[0];
		applyFlip(false, false);
	}

	@Override
	public void applyFlip(boolean flipX, boolean flipY)
	{
		// Uses the first frame's size for every frame, so frames must hold at least one entry.
		Texture first = frames[0];
		setBounds(flipX ? first.width : 0, flipY ? 0 : first.height, flipX ? -first.width : first.width, flipY ? -first.height : first.height);
	}
	
	/**
	 * Advances at most one frame per elapsed interval; while paused no time accumulates.
	 */
	@Override
	public void animate()
	{
		if(paused == true)
			return;
		
		timer.addFrameDelta();
		if(timer.hasElapsed() == false)
		{
			// not yet
			return;
		}
		timer.resetAccumulated();
		
		if(reversing)
		{
			frameIndex--;
		}
		else
		{
			if(!atEnd)
				frameIndex++;
		}
		
		frame = frames[frameIndex];
		
		if(frameIndex == endIndex)
		{
			atEnd = true;
			
			// Looping forward sets frameIndex to -1 so the next increment lands on 0; with
			// reverseOnEnd it counts back down to 0 instead.
			if (looping == true)
			{
				if(reverseOnEnd == true)
				{
					reversing = true;
				}
				else
					frameIndex = -1;
				
				atEnd = false;
			}
		}
		else if(frameIndex == 0)
		{
			frameIndex = 0;
			reversing = false;
		}
	}

	@Override
	public void render(SpriteInstance instance)
	{
		if(frame != null)
		{
			frame.draw(instance, bounds);
		}
	}
}
