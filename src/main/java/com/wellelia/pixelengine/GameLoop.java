package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Graphics.GLRendererCore;
import com.wellelia.pixelengine.input.TouchManager;
import com.wellelia.pixelengine.util.GameTimer;
import com.wellelia.pixelengine.util.Logger;

/**
 * Base game loop. Steps through the load states and runs the per-frame update and render.
 * 
 */
public abstract class GameLoop implements Runnable
{
	private boolean needsInit;
	
	private long sleepTime;
	/**
	 * frameDelay is fixed at 25 ms, which is 1000/40, so changing targetFps alone does not change
	 * the frame pacing.
	 */
	private final int targetFps = 40;
	private final long frameDelay = 25;//1000 / targetFps;
	
	private Object monitor = new Object();
	
	/**
	 * Engine clock for this state. This timer is synced to the global timer after loading completes.
	 */
	public GameTimer timer = new GameTimer();

	private GLRendererCore renderer;
	
	private volatile boolean stopped = false; 
	private boolean paused = false;
	
	public boolean ready = false;
	
	public LoadState state = LoadState.Preload;
	
	public void setRenderer(GLRendererCore r)
	{
		renderer = r;
	}
	
	public GameLoop()
	{
		
	}
	
	@Override
	public void run()
	{
		while(!stopped)
		{
			// The timer keeps updating while paused, so delta time does not jump when the loop
			// resumes.
			timer.update(paused);
			
			// ReadyWait skips all state work but still sleeps each frame, so a paused game idles
			// without spinning.
			if(state != LoadState.ReadyWait)
			{
				//reset the game state
				if(needsInit)
				{
					onReset();
					state = LoadState.Initialize;
				}

				//Running the game.
				if(state == LoadState.ReadyRunning)
				{
					
					//Check our events
					ObjectRegistry.touchManager.dispatchEvents();

					//Update the render loop with active assets
					if(!paused)
					{
						ObjectRegistry.camera.update();
						
						if(ObjectRegistry.objectManager != null)
							ObjectRegistry.objectManager.updateAll();
						
						ObjectRegistry.taskManager.updateAll();
					}
					
					onUpdate();
					
					
					//Update the text
					ObjectRegistry.layerManager.updateLayers();
					
					//Drain the update queue
					ObjectRegistry.updateQueue.runTasks();
					
					if(ObjectRegistry.objectManager != null)
						ObjectRegistry.objectManager.drawAll();
					
					ObjectRegistry.textTextureCache.requestUpload();

					ObjectRegistry.textureCache.requestUpload();
					
					//Pass and draw all text at the top level
					ObjectRegistry.layerManager.drawLayers();
					
					ObjectRegistry.glRendererCore.endFrame();
					
					ObjectRegistry.glView.render(renderer, ObjectRegistry.camera);
				}
				else if(state == LoadState.Preload)
				{
					// The loop stays paused until unpauseLoop(), so no game updates run while
					// loading.
					paused = true;
					onPreload();
					state = LoadState.Allocate;
					
					renderer.loaded = false;
					renderer.requestLoad();
					renderer.setLoadCallback(null);
					
					ObjectRegistry.glRendererCore.clearLoadingFlags();
				}
				else if(state == LoadState.Allocate && renderer.loaded)
				{
					onAllocate();
					state = LoadState.AllocateDone;
				}
				else if(state == LoadState.AllocateDone)
				{
					state = LoadState.Initialize;
					
				}
				else if(state == LoadState.Initialize)
				{
					onInitialize();
						
					// After initializing, the loop waits in ReadyWait until something else sets
					// ReadyRunning, as finish() does.
					state = LoadState.ReadyWait;
					
					ObjectRegistry.touchManager.updatePointers();
				}
				else if(state == LoadState.Replay)
				{
					onReset();
					state = LoadState.Initialize;
				}
			}
			
			
			
			long delta = timer.getDeltaTime();
			
			// Sleeps only for the rest of the frame; a frame that runs over 25 ms is not delayed
			// further.
			if(delta < frameDelay)
			{
				try
				{
					sleepTime = frameDelay - delta;
					Thread.sleep(sleepTime);
				}
				catch(InterruptedException e)
				{
					
				}
			}
			
			timer.tickIntervals();
		}
	}
	
	public void stopLoop() 
	{
		//Stop the engine. The thread will be released.
		synchronized (monitor) {
			// Clears paused along with setting stopped so run() exits and does not stay idle.
			paused = false;
			stopped = true;
			monitor.notifyAll();

			onStop();
		}
		
	} 
	public void pauseLoop() 
	{
		ObjectRegistry.glSurfaceView.onPause();
		ObjectRegistry.glRendererCore.pause();
		//Pause sound
		if (ObjectRegistry.soundSystem != null) {
			ObjectRegistry.soundSystem.pauseAll();
		}
		
		// Only a running game drops to ReadyWait; a game that is still loading keeps its state.
		if(state == LoadState.ReadyRunning)
		{
			Logger.error("EngineThread", "Game Paused");
			state = LoadState.ReadyWait;
		}
		
	}
	
	public void unpauseLoop() {
		synchronized (monitor) {
			paused = false;
			monitor.notifyAll();
			
			if(ObjectRegistry.touchManager != null)
				ObjectRegistry.touchManager.updatePointers();
		}
	}
	
	public void onFocusRegained()
	{
		Logger.error("EngineThread", "resumeFromFocusChange");
		// Marks touches as consumed so input from before the focus loss is not dispatched.
		TouchManager.setConsumed(true);
		PlatformUtils.hideSystemUi();
		
		ObjectRegistry.glRendererCore.resume();	
		ObjectRegistry.glSurfaceView.requestFocus();
		
		ObjectRegistry.glSurfaceView.onResume();
		ObjectRegistry.textureCache.unloadAll();
		ObjectRegistry.textTextureCache.unloadAll();
		
		// The renderer reloads after focus returns; StateTicker runs when that load finishes.
		renderer.loaded = false;
		renderer.requestLoad();
		renderer.setLoadCallback(new StateTicker(this));
		
		if(ObjectRegistry.soundSystem != null)
			ObjectRegistry.soundSystem.resumeAll();
	}
	
	/**
	 * Resets the game state. Called for a replay.
	 */
	public abstract void onReset();
	/**
	 * Called in the Initialize state.
	 */
	public abstract void onInitialize();
	/**
	 * The core update loop of the game, called every frame while running.
	 */
	public abstract void onUpdate();
	/**
	 * Called when the loop is stopped.
	 */
	public abstract void onStop();
	
	public abstract void onPreload(); //Called in the Preload state

	public abstract void onAllocate(); //Called once the renderer has loaded

}
