package phone;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

/**
 * Renderer stand-in: Robolectric has no OpenGL ES. This answers GLES20, which libGDX's AndroidGL20
 * calls, like a working driver that draws nothing: ids are handed out, shaders compile and link,
 * the framebuffer is complete. Every call not listed here does nothing.
 */
@Implements(GLES20.class)
public class ShadowGLES20 {
	static int lastId;

	@Implementation
	protected static int glCreateShader(int type) {
		return ++lastId;
	}

	@Implementation
	protected static int glCreateProgram() {
		return ++lastId;
	}

	@Implementation
	protected static void glGenTextures(int n, int[] ids, int offset) {
		for (int i = 0; i < n; i++) ids[offset + i] = ++lastId;
	}

	@Implementation
	protected static void glGenBuffers(int n, int[] ids, int offset) {
		glGenTextures(n, ids, offset);
	}

	@Implementation
	protected static void glGenFramebuffers(int n, int[] ids, int offset) {
		glGenTextures(n, ids, offset);
	}

	@Implementation
	protected static void glGenRenderbuffers(int n, int[] ids, int offset) {
		glGenTextures(n, ids, offset);
	}

	/** Compiled, with an empty info log. */
	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	/** Linked; no active attributes or uniforms are listed, so libGDX looks each one up by name. */
	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetIntegerv(int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
	}

	@Implementation
	protected static String glGetShaderInfoLog(int shader) {
		return "";
	}

	@Implementation
	protected static String glGetProgramInfoLog(int program) {
		return "";
	}

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "";
	}

	@Implementation
	protected static int glCheckFramebufferStatus(int target) {
		return GLES20.GL_FRAMEBUFFER_COMPLETE;
	}
}
