// Stand-in for the Gensee SDK's com.gensee.chat.gif.GifDrawalbe (sic): the scale at which chat expressions are drawn.
package com.gensee.chat.gif;

public class GifDrawalbe {
    public static float ration = 1f;
}
