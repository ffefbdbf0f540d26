// Stand-in for the Gensee SDK's com.gensee.media.PlaySpeed: the replay speeds.
package com.gensee.media;

public enum PlaySpeed {
    SPEED_NORMAL, SPEED_125, SPEED_150, SPEED_175, SPEED_200
}
