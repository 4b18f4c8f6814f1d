package javax.microedition.khronos.egl;

import com.google.android.gles_jni.EGLContextImpl;
import com.google.android.gles_jni.EGLDisplayImpl;
import com.google.android.gles_jni.EGLSurfaceImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the GL device's EGL (the platform's javax.microedition.khronos.egl.EGLContext,
 * whose EGL is native and cannot load under Robolectric). Compiled with the tests only, ahead of
 * android-all. getEGL() answers EGL as a display with one window would: a display, configs
 * holding the sizes asked for, contexts and surfaces with fresh handles, success for the rest.
 * A swap waits one 60 Hz frame, as a display's swap waits for the next refresh.
 */
public abstract class EGLContext
{
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] { EGL11.class }, new DeviceEgl());

	public static EGL getEGL()
	{
		return EGL_INSTANCE;
	}

	public abstract GL getGL();

	/**
	 * A config that has exactly the attributes it was chosen with.
	 */
	private static class DeviceConfig extends EGLConfig
	{
		final int[] attributes;

		DeviceConfig(int[] attributes)
		{
			this.attributes = attributes != null ? attributes.clone() : new int[] { EGL10.EGL_NONE };
		}

		int get(int attribute)
		{
			for (int i = 0; i + 1 < attributes.length && attributes[i] != EGL10.EGL_NONE; i += 2)
			{
				if (attributes[i] == attribute)
					return attributes[i + 1];
			}
			return 0;
		}
	}

	private static class DeviceEgl implements InvocationHandler
	{
		private long nextHandle = 1;
		private final ThreadLocal<EGLContext> current = new ThreadLocal<EGLContext>();

		@Override
		public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable
		{
			String name = method.getName();
			switch (name)
			{
				case "eglGetDisplay":
					return new EGLDisplayImpl(1);
				case "eglInitialize":
					int[] version = (int[]) args[1];
					if (version != null && version.length >= 2)
					{
						version[0] = 1;
						version[1] = 4;
					}
					return true;
				case "eglChooseConfig":
					EGLConfig[] configs = (EGLConfig[]) args[2];
					int[] count = (int[]) args[4];
					if (configs != null && (Integer) args[3] > 0)
						configs[0] = new DeviceConfig((int[]) args[1]);
					if (count != null)
						count[0] = configs == null || (Integer) args[3] > 0 ? 1 : 0;
					return true;
				case "eglGetConfigAttrib":
					((int[]) args[3])[0] = args[1] instanceof DeviceConfig ? ((DeviceConfig) args[1]).get((Integer) args[2]) : 0;
					return true;
				case "eglCreateContext":
					return new EGLContextImpl(nextHandle++);
				case "eglCreateWindowSurface":
				case "eglCreatePbufferSurface":
				case "eglCreatePixmapSurface":
					return new EGLSurfaceImpl(nextHandle++);
				case "eglMakeCurrent":
					// Only the context is kept; the display and surfaces passed in are ignored,
					// unlike EGL, which binds them too.
					current.set((EGLContext) args[3]);
					return true;
				case "eglGetCurrentContext":
					return current.get() != null ? current.get() : EGL10.EGL_NO_CONTEXT;
				case "eglGetCurrentDisplay":
					return current.get() != null && current.get() != EGL10.EGL_NO_CONTEXT ? new EGLDisplayImpl(1) : EGL10.EGL_NO_DISPLAY;
				case "eglGetCurrentSurface":
					// Always no surface here, even after eglMakeCurrent, unlike EGL, which gives
					// the surface made current.
					return EGL10.EGL_NO_SURFACE;
				case "eglGetError":
					return EGL10.EGL_SUCCESS;
				case "eglSwapBuffers":
					Thread.sleep(16);
					return true;
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				case "toString":
					return "EGL stand-in";
				default:
					// Other calls (query, destroy, terminate, wait, copy) succeed.
					Class<?> type = method.getReturnType();
					if (type == boolean.class)
						return true;
					if (type == int.class)
						return 0;
					return null;
			}
		}
	}
}
