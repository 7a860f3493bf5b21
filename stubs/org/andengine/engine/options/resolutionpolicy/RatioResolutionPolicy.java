/*
 * Stand-in for AndEngine's RatioResolutionPolicy (the engine can't be had here): nothing is drawn,
 * so the render view keeps the size that its layout gives it.
 */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
