/*
 * Stand-in for AndEngine's ScreenOrientation (the engine can't be had here).
 */
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
