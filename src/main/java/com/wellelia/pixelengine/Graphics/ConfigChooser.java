package com.wellelia.pixelengine.Graphics;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * An interface for choosing an EGLConfig configuration from a list of potential configurations.
 */
public interface ConfigChooser
{
    /**
     *  @brief Choose a configuration from the list.
     *
     * Implementors must call {@link EGL10#eglChooseConfig} to read the list
     * of available EGLConfigs for the current display.
     * @param egl the current instance of EGL
     * @param display the current display
     * @return the chosen configuration
     */
    EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
