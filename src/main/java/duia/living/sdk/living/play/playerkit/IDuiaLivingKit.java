/*
 * Callback contracts that the live player code needs from the page hosting it.
 */
package duia.living.sdk.living.play.playerkit;

/**
 * 直播播放部分对页面的要求。
 */
public interface IDuiaLivingKit {

    /** 直播结束后离开直播间 */
    interface FinishImpl {
        void finishAction();
    }
}
