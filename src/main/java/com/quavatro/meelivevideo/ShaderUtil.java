/*
 * Compiles GLSL vertex and fragment sources into shader objects and links them into one GL
 * program, returning the GL handle or 0 on any failure. createProgram calls loadShader once per
 * stage, then attaches both shaders and links, so callers treat 0 as the error signal. Both
 * methods issue GLES20 calls and so need a current GL context on the calling thread. Each first
 * lets PatchProxy supply the result when the proxy reports the call as supported.
 */
package com.quavatro.meelivevideo;

import android.opengl.GLES20;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShaderUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	ShaderUtil() {}
	/**
	 * Returns 0 both when glCreateShader fails and when compilation fails; in the second case the
	 * info log is written to the error log before the shader is deleted.
	 */
	public static int loadShader(int shaderType, String source) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(shaderType), source}, null, changeQuickRedirect, true,
				416, new Class[]{Integer.class, String.class}, Integer.class);
		if (result.isSupported) {
			return ((Number) result.result).intValue();
		}

		int shader;

		shader = GLES20.glCreateShader(shaderType);
		if (shader !=0){
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS,compiled, 0);
			if(compiled[0] == 0){
				Log.e("ljc", "Could not compile shader " + shaderType + ":");
				Log.e("ljc", GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader =0;
			}
		}
		return shader;
	}

	public static int createProgram(String vertexSource, String fragmentSource) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{vertexSource, fragmentSource}, null, changeQuickRedirect, true, 417,
				new Class[]{String.class, String.class}, Integer.class);
		if (result.isSupported) {
			return ((Number) result.result).intValue();
		}
		int vertexShader =loadShader(GLES20.GL_VERTEX_SHADER,vertexSource);
		if(vertexShader ==0){
			return 0;
		}

		int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER,fragmentSource);
		if(pixelShader ==0){
			return 0;
		}

		int program = GLES20.glCreateProgram();
		if(program !=0){
			GLES20.glAttachShader(program,vertexShader);
			GLUtil.checkGlError("ljc","glAttachShader");
			GLES20.glAttachShader(program,pixelShader);
			GLUtil.checkGlError("ljc","glAttachShader");
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program,GLES20.GL_LINK_STATUS,linkStatus,0);
			// GL_TRUE is the only accepted link status; on any other the program is deleted and 0
			// is returned.
			if(linkStatus[0] !=GLES20.GL_TRUE){
				Log.e("ljc","Failed to link program: " + GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program =0;
			}
		}
		return program;
	}

}
