package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Renderer stand-in, EGL side. Robolectric loads javax classes outside its sandbox, so Android's
 * EGL (native code) can't be shadowed; this class comes first on the test class path instead and
 * hands out an EGL10 that answers like a driver with one RGBA8888 OpenGL ES 2.0 config.
 */
public abstract class EGLContext {
	static final EGLConfig CONFIG = new EGLConfig() {
	};
	static final EGLDisplay DISPLAY = new EGLDisplay() {
	};
	static final EGLContext CONTEXT = new EGLContext() {
		@Override
		public GL getGL() {
			return null;
		}
	};
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
			new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
				switch (method.getName()) {
					case "eglGetDisplay": return DISPLAY;
					case "eglGetCurrentContext": return CONTEXT;
					case "eglChooseConfig":
						if (args[2] != null) ((EGLConfig[]) args[2])[0] = CONFIG;
						((int[]) args[4])[0] = 1;
						return true;
					case "eglGetConfigAttrib":
						int attribute = (Integer) args[2];
						((int[]) args[3])[0] = attribute == EGL10.EGL_DEPTH_SIZE ? 16
								: attribute >= EGL10.EGL_BLUE_SIZE && attribute <= EGL10.EGL_RED_SIZE
								|| attribute == EGL10.EGL_ALPHA_SIZE ? 8 : 0;
						return true;
					case "eglGetError": return EGL10.EGL_SUCCESS;
				}
				return method.getReturnType() == boolean.class ? true : null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
