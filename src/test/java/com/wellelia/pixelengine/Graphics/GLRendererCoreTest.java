/*
 * Attaches the renderer core to a GLSurfaceView and calls the surface callbacks by hand, so frames
 * run on the view's GL thread while the test thread polls shared state. setUp fills the
 * ObjectRegistry globals that the renderer and caches read: context, resources, screen info,
 * camera, viewport size, GL view and both texture caches. It then builds the core and view, and
 * tearDown detaches the view after each test. The test thread syncs with the GL thread only
 * through waitFor polling and nextFrame. A few tests instead call GLState, LoopingAnimation or the
 * core directly, with no surface started.
 */
package com.wellelia.pixelengine.Graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import com.wellelia.pixelengine.EngineBootstrap;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.entity.Camera;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.FixedStack;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A GLSurfaceView drives the renderer core through the GL device stand-in (stubs/device). */
@RunWith(RobolectricTestRunner.class)
public class GLRendererCoreTest {

	private GLSurfaceView view;
	private GLRendererCore core;

	/** Remembers where the renderer drew it. */
	static class RecordingTexture extends Texture {
		/**
		 * NaN means "not drawn yet" and is what frameDrawsWhatASceneNodeQueued polls on; volatile
		 * because draw runs on the GL thread while the test thread reads.
		 */
		volatile float drawnX = Float.NaN;
		volatile float drawnY = Float.NaN;

		@Override
		public void draw(SpriteInstance instance, int[] texParams) {
			// Records the position only and makes no GL calls, so no texture upload is needed.
			drawnX = instance.position.x;
			drawnY = instance.position.y;
		}
	}

	@Before
	public void setUp() {
		// Filled before the core and view are built, so anything that reads the registry while
		// they are built sees this test's objects.
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		ObjectRegistry.resources = ObjectRegistry.context.getResources();
		ObjectRegistry.screenInfo = new ScreenInfo();
		ObjectRegistry.camera = new Camera();
		// A 320x480 viewport, the same size startSurface reports, which puts the screen centre at
		// (160, 240) for the drawing test.
		EngineBootstrap.resizeViewport(320, 480);
		ObjectRegistry.glView = new GLView();
		ObjectRegistry.textureCache = new ResourceTextureCache();
		ObjectRegistry.textTextureCache = new TextTextureCache();
		core = new GLRendererCore(ObjectRegistry.context, false);
		view = new GLSurfaceView(ObjectRegistry.context);
		view.setRenderer(core);
	}

	@After
	public void tearDown() {
		view.onDetachedFromWindow();
	}

	/**
	 * Robolectric has no real window, so the surface is created and then sized by hand.
	 */
	private void startSurface() {
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 320, 480);
	}

	/**
	 * Wraps a Runnable as the engine's Callback so lambdas and method references can be posted or
	 * set as load callbacks.
	 */
	private static Callback run(Runnable r) {
		return new Callback() {
			@Override
			public void invoke() {
				r.run();
			}
		};
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 5 ms for up to 5000 ms; once the deadline passes the assertion fails the
		// test instead of letting it hang.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	/** Waits until the GL thread has drawn one more frame. */
	private void nextFrame() throws InterruptedException {
		// A new counter on each call, so the wait ends only when this call's own post has run.
		AtomicInteger done = new AtomicInteger();
		core.post(run(done::incrementAndGet));
		waitFor(() -> done.get() == 1);
	}

	@Test
	public void requestedLoadUploadsRegisteredTexturesAndRunsCallbacksOnTheGLThread() throws Exception {
		Texture picture = ObjectRegistry.textureCache.loadTexture("a");
		TextLabel label = ObjectRegistry.textTextureCache.getTextTexture("7");
		AtomicInteger loads = new AtomicInteger();
		AtomicReference<Thread> postedOn = new AtomicReference<>();

		// The load request, callback, allocation and post are all queued before the surface
		// exists; the test checks they are carried out once it starts.
		core.requestLoad();
		core.setLoadCallback(run(loads::incrementAndGet));
		core.allocate();
		core.post(run(() -> postedOn.set(Thread.currentThread())));
		startSurface();
		waitFor(() -> core.loaded && core.allocated && postedOn.get() != null);
		// One more frame after loading finishes, so a load callback that ran twice would show up
		// in the count.
		nextFrame();

		assertTrue(picture.loaded);
		assertTrue(label.loaded);
		assertTrue(picture.textureId > 0);
		// The picture and the text label must get different GL texture names.
		assertNotEquals(picture.textureId, label.textureId);
		assertEquals("the load callback runs once", 1, loads.get());
		// The thread name shows the posted work ran on the GL thread, not on the test thread.
		assertEquals("GLThread", postedOn.get().getName());
	}

	@Test
	public void frameDrawsWhatASceneNodeQueued() throws Exception {
		RecordingTexture texture = new RecordingTexture();
		texture.width = texture.frameWidth = 16;
		texture.height = texture.frameHeight = 16;
		Sprite sprite = new Sprite();
		sprite.setFrame(texture);
		Component node = new Component();
		node.setSprite(sprite);
		node.setPosition(10, 20);
		startSurface();

		// The draw itself happens later on the GL thread, hence the wait for drawnX to stop being
		// NaN.
		node.draw();
		ObjectRegistry.glView.render(core, ObjectRegistry.camera);
		waitFor(() -> !Float.isNaN(texture.drawnX));

		// World (10, 20) lands at the sprite's lower-left corner, measured from the screen's.
		assertEquals(10 - 8 + 160, texture.drawnX, 0.001f);
		// The sprite is 16x16, so its corner is 8 below and left of the node: x = 10 - 8 + 160 =
		// 162, y = 20 - 8 + 240 = 252.
		assertEquals(20 - 8 + 240, texture.drawnY, 0.001f);
	}

	@Test
	public void aFrameAndItsFlippedCopyOnOneTextureEachSetTheirCropRect() {
		List<String> crops = new ArrayList<String>();
		// A dynamic proxy for GL11 records each crop array passed to glTexParameteriv and returns
		// null for every call.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class},
				(proxy, method, args) -> {
					if (method.getName().equals("glTexParameteriv"))
						crops.add(Arrays.toString((int[]) args[2]));
					return null;
				});
		GLState.setGL(gl);
		GLState.bindTexture(GL10.GL_TEXTURE_2D, 1);
		// A 32x32 frame as Sprite lays it out, then flipped both ways.
		GLState.setTexParams(new int[] {0, 32, 32, -32});
		// This repeated identical crop adds no entry, so GLState skips a crop that is already set
		// on the bound texture; the flipped crop differs and is recorded.
		GLState.setTexParams(new int[] {0, 32, 32, -32});
		GLState.setTexParams(new int[] {32, 0, -32, 32});
		assertEquals("[[0, 32, 32, -32], [32, 0, -32, 32]]", crops.toString());
	}

	@Test
	public void loopingAnimationStepsThroughItsFramesAndStartsOver() {
		RecordingTexture first = new RecordingTexture();
		RecordingTexture second = new RecordingTexture();
		LoopingAnimation animation = new LoopingAnimation();
		animation.setFrames(new Texture[] {first, second});
		// setFrames shows the first frame at once; each animate moves on one frame and wraps from
		// the last back to the first.
		assertSame(first, animation.frame);
		animation.animate();
		assertSame(second, animation.frame);
		animation.animate();
		assertSame(first, animation.frame);
	}

	@Test
	public void loadCallbackSetAfterTheLoadFinishedStillRuns() throws Exception {
		startSurface();
		// loaded is cleared after the start-up so the requested load runs again; the callback is
		// set only after it has finished.
		core.loaded = false;
		core.requestLoad();
		waitFor(() -> core.loaded);

		AtomicInteger ticks = new AtomicInteger();
		core.setLoadCallback(run(ticks::incrementAndGet));
		waitFor(() -> ticks.get() == 1);
		// The extra frame shows the late callback is not repeated.
		nextFrame();
		assertEquals(1, ticks.get());
	}

	@Test
	public void releasedTexturesAreDeletedByTheNextReleasePass() throws Exception {
		ObjectRegistry.textureCache.loadTexture("a");
		core.requestLoad();
		startSurface();
		waitFor(() -> core.loaded);

		ObjectRegistry.textureCache.unloadTexture("a");
		// releaseUnused deletes the unloaded texture in a GL-thread pass; nextFrame waits for that
		// pass before the cache is checked.
		core.releaseUnused();
		nextFrame();
		assertNull(ObjectRegistry.textureCache.getTexture("a"));
	}

	@Test
	public void syncAndFrameFenceReturnWithoutGLFrames() {
		// No surface is started, so no frames are drawn; none of these calls may block waiting for
		// one, and the 2000 ms bound fails the test if one does.
		long start = System.currentTimeMillis();
		core.flush();
		core.sync();
		core.setScene(new FixedStack<DrawableNode>(1));
		core.endFrame();
		assertTrue(System.currentTimeMillis() - start < 2000);
	}
}
