/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.hk.welvarel.maxplayer;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.hk.welvarel.maxplayer.permission.C2D_MESSAGE";
    }
}
