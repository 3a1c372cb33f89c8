// Stand-in for the ironSource SDK (it can't be had here): see README.
package com.ironsource.mediationsdk.model;

/**
 * Unlike the SDK's Placement, this has no getters such as getRewardName or getRewardAmount.
 */
public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }
}
