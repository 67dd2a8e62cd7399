// Stand-in for the AWS SDK's region list.
package com.amazonaws.regions;

/**
 * Only US_EAST_1; the AWS enum lists every region.
 */
public enum Regions {
    US_EAST_1
}
