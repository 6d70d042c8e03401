package javax.microedition.khronos.egl;

/**
 * Renderer stand-in, EGL side: Android's EGL10 builds native objects when it loads, so this one,
 * first on the test class path, replaces it with the members libGDX's Android backend uses.
 * EGLContext.getEGL() implements it.
 */
public interface EGL10 extends EGL {
	Object EGL_DEFAULT_DISPLAY = null;
	EGLContext EGL_NO_CONTEXT = EGLContext.CONTEXT;
	int EGL_SUCCESS = 0x3000;
	int EGL_ALPHA_SIZE = 0x3021;
	int EGL_BLUE_SIZE = 0x3022;
	int EGL_GREEN_SIZE = 0x3023;
	int EGL_RED_SIZE = 0x3024;
	int EGL_DEPTH_SIZE = 0x3025;

	EGLDisplay eglGetDisplay(Object nativeDisplay);

	boolean eglInitialize(EGLDisplay display, int[] version);

	boolean eglTerminate(EGLDisplay display);

	boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count);

	boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value);

	EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes);

	boolean eglDestroyContext(EGLDisplay display, EGLContext context);

	EGLContext eglGetCurrentContext();

	int eglGetError();
}
