/*
 * Stand-in for AndEngine's TextMenuItem (the engine can't be had here): a text with the id that the
 * menu's listener is given.
 */
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TextMenuItem extends Text {
	private final int mID;

	public TextMenuItem(final int pID, final Font pFont, final CharSequence pText,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, pFont, pText, pVertexBufferObjectManager);
		mID = pID;
	}

	public int getID() {
		return mID;
	}
}
