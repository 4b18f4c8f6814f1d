/*
 * Runnable game loop. Once start is called, it takes a ManagedLayer through asset loading and
 * renderer allocation, then runs update, draw and render on every frame, with each frame paced to
 * at least 16 ms. state moves from Wait to Preload, then Allocate, then Ready. While paused, run
 * idles in one-second sleeps, and it exits once stop clears running. The layer comes from setLayer
 * and the renderer, view and camera come from ObjectRegistry. start also publishes frameTimer as
 * ObjectRegistry.globalTimer.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.layers.ManagedLayer;
import com.wellelia.pixelengine.util.GameTimer;

/**
 * @hide
 */
public class GameLoopThread implements Runnable
{
	public LoopState state;
	public volatile boolean paused;
	public volatile boolean running;
	public GameTimer frameTimer;
	private ManagedLayer layer;
	
	public GameLoopThread()
	{
		state = LoopState.Wait;
		// Starts paused, so run sleeps in one-second steps until start clears the flag.
		paused = true;
		running = true;
		frameTimer = new GameTimer();
	}
	
	public void start()
	{
		ObjectRegistry.globalTimer = frameTimer;
		paused = false;
		state = LoopState.Preload;
	}
	
	public void setLayer(ManagedLayer layer)
	{
		this.layer = layer;
	}
	
	public void stop()
	{
		running = false;
		paused = false;
	}
	
	public void run()
	{
		while(running)
		{
			if(paused == false)
			{
				frameTimer.update(false);
				if(state == LoopState.Ready)
				{
					// Update and draw hold this object's lock, so other code can sync on the loop
					// to change the layer between frames.
					synchronized (this) 
					{
						if(layer != null)
						{
							layer.update();
							layer.draw();
						}
					}
					
					ObjectRegistry.glRendererCore.prepareFrame();
					ObjectRegistry.glView.render(ObjectRegistry.glRendererCore, ObjectRegistry.camera);
				}
				else if(state == LoopState.Preload)
				{
					if(layer != null)
					{
						layer.onLoadAssets();
					}
					
					// state is set to Allocate before the renderer is reset and allocated, so the
					// next pass starts polling the allocated flag.
					state = LoopState.Allocate;
					ObjectRegistry.glRendererCore.reset();
					ObjectRegistry.glRendererCore.setScene(null);
					ObjectRegistry.glRendererCore.allocate();
				}
				else if(state == LoopState.Allocate)
				{
					// This is polled on every pass. The layer gets onResize only after allocation
					// has finished, and only then does the loop enter Ready.
					if(ObjectRegistry.glRendererCore.allocated)
					{
						if(layer != null)
						{
							layer.onResize();
						}
						
						state = LoopState.Ready;
					}
				}
				
				//aim for 60 FPS
				long deltaTime = frameTimer.getDeltaTime();
				// For example, a 10 ms frame sleeps 6 ms, and a frame of 16 ms or more does not
				// sleep.
				if(deltaTime < 16)
				{
					try
					{
						Thread.sleep(16 - deltaTime);
					}
					catch (InterruptedException e) 
					{
					}
				}
				
				//do timed calls
				frameTimer.tickIntervals();
			}
			else
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e) 
				{
				}
			}
		}
	}
}
