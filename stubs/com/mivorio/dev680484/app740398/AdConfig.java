/*
 * Stand-in for the ad service's configuration: no ad network is rebuilt here; it names the
 * placements that the screens ask for.
 */
package com.mivorio.dev680484.app740398;

public final class AdConfig
{
	public enum Placement
	{
		CONTENT
	}
}
