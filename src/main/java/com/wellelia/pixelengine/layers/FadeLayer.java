/*
 * A full-screen sprite that fades in and then out over everything, and swallows touches while it
 * is up. show() zeroes the alpha, queues a fade-in and registers the layer; when the fade-in ends,
 * FadeStepCallback runs the user callback and queues a delayed fade-out, and FadeCompleteCallback
 * then calls exit(). update() and draw() only forward to the single scene component. onLoadAssets
 * must run before onResize, which builds the sprite from the loaded texture.
 */
package com.wellelia.pixelengine.layers;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.actions.FadeAction;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.input.TouchManager;
import com.wellelia.pixelengine.listeners.Callback;

public class FadeLayer extends ManagedLayer
{
    Component scene;

    /**
     * Passed as the target alpha of the fade-in, so the overlay fades in up to alpha 1.
     */
    private float speed = 1f;

    long delay, duration;
    Callback callback;

    public FadeLayer()
    {
        // Defaults for the wait before the fade-out and for the length of each fade; setTiming
        // overrides both.
        delay = 100;
        duration = 300;

        scene = new Component();
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    public void setTiming(long delay, long duration)
    {
        this.delay = delay;
        this.duration = duration;
    }

    @Override
    public void show()
    {
        // The shown guard makes repeated calls harmless while a fade is in progress.
        if (!shown)
        {
            shown = true;
            // Resets the component to transparent so every fade-in starts from zero, even after an
            // earlier cycle.
            scene.color.values[3] = 0f;
            FadeAction fadeAction = new FadeAction();
            fadeAction.setDuration(duration);
            fadeAction.setTargetAlpha(speed);
            fadeAction.setOnFinish(new FadeStepCallback(this));
            // Clearing first drops any fade action left over from a previous cycle before the new
            // one is queued.
            scene.clearActions();
            scene.addAction(fadeAction);
            // Touches stay consumed until exit() releases them, so input under the fade is held
            // off for the whole cycle.
            TouchManager.setConsumed(true);
            // Goes in as a plain layer, not an overlay; plain layers draw after overlays, and
            // addLayer also runs one update right away.
            ObjectRegistry.layerManager.addLayer(this);
        }
    }

    @Override
    public void exit()
    {
        // Mirrors show(): it removes the layer with removeLayer and releases touches, and it only
        // acts while shown, so the completion callback and a manual exit cannot both run it.
        if (shown)
        {
            shown = false;
            TouchManager.setConsumed(false);
            ObjectRegistry.layerManager.removeLayer(this);
        }
    }

    @Override
    public void onUpdate(int delayMs)
    {
    }

    @Override
    public void update()
    {
        scene.update();
    }

    @Override
    public void draw()
    {
        scene.draw();
    }

    @Override
    public void onLoadAssets()
    {
        ObjectRegistry.textureCache.loadTexture("whitescreen");
    }

    @Override
    public void onResize()
    {
        scene.setSprite(ObjectRegistry.spriteFactory.createFromName("whitescreen"));
        // Scales the sprite to 1.2 times the screen in each axis so it covers the screen with
        // margin; a 64-wide sprite on a 1080-wide screen gets x scale 1080 * 1.2 / 64 = 20.25.
        scene.scale.setX(ObjectRegistry.screenInfo.width * 1.2f
                / scene.getWidth());
        scene.scale
                .setY(ObjectRegistry.screenInfo.height * 1.2f
                        / scene.getHeight());
        scene.setPositionAndRotation(0f, 0f, 1f);
    }

    @Override
    public void reset()
    {

    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }
}
