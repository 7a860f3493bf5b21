/*
 * Stand-in for AndEngine's VertexBufferObjectManager (the engine can't be had here): nothing is
 * drawn, so it holds nothing.
 */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
