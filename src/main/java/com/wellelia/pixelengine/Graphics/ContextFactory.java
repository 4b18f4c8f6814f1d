package com.wellelia.pixelengine.Graphics;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * An interface used to create and destroy EGL contexts.
 */
public interface ContextFactory {
    /**
     *  @brief Create a context.
     *
     * @param egl the current EGL interface. This is provided so that the
     * caller may query the supported EGL version, for example.
     * @param display the current display.
     * @param eglConfig the config chosen with {@link ConfigChooser#chooseConfig(EGL10, EGLDisplay) }.
     * @return the newly created EGL context.
     */
    EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);
    /**
     *  @brief Destroy a context.
     *
     * @param egl the current EGL interface. This is provided so that the caller may query the supported EGL version, for example.
     * @param display the current display.
     * @param context the context to destroy.
     */
    void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
}
