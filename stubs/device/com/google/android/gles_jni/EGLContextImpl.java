package com.google.android.gles_jni;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Stand-in for the GL device's context (the platform's com.google.android.gles_jni.EGLContextImpl,
 * whose GL is native). Compiled with the tests only, ahead of android-all. getGL() answers
 * OpenGL ES 1.1 as a driver with nothing to show: every call succeeds, glGenTextures hands out
 * increasing names and glGetError reports no error.
 */
public class EGLContextImpl extends EGLContext
{
	long mEGLContext;
	private GL gl;

	public EGLContextImpl(long ctx)
	{
		mEGLContext = ctx;
	}

	@Override
	public synchronized GL getGL()
	{
		if (gl == null)
		{
			gl = (GL) Proxy.newProxyInstance(EGLContextImpl.class.getClassLoader(),
					new Class<?>[] { GL10.class, GL10Ext.class, GL11.class, GL11Ext.class }, new DeviceGl());
		}
		return gl;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
	}

	@Override
	public int hashCode()
	{
		return (int) (mEGLContext ^ (mEGLContext >>> 32));
	}

	private static class DeviceGl implements InvocationHandler
	{
		private int nextTexture = 1;

		@Override
		public synchronized Object invoke(Object proxy, Method method, Object[] args)
		{
			String name = method.getName();
			if (name.equals("glGenTextures"))
			{
				int n = (Integer) args[0];
				for (int i = 0; i < n; i++)
				{
					if (args[1] instanceof int[])
						((int[]) args[1])[(Integer) args[2] + i] = nextTexture++;
					else
						((IntBuffer) args[1]).put(nextTexture++);
				}
				return null;
			}
			if (name.equals("equals"))
				return proxy == args[0];
			if (name.equals("hashCode"))
				return System.identityHashCode(proxy);
			if (name.equals("toString"))
				return "GL stand-in";

			// glGetError and every other query answer 0 (GL_NO_ERROR); draws and state changes
			// do nothing.
			Class<?> type = method.getReturnType();
			if (type == boolean.class)
				return false;
			if (type == int.class)
				return 0;
			if (type == float.class)
				return 0f;
			// Object-returning queries such as glGetString give null here, where a real driver
			// returns its version or extension string.
			return null;
		}
	}
}
