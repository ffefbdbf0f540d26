/*
 * Queues gift notices so that only one is posted to the event bus at a time. addGift enqueues a
 * notice and posts it at once when nothing is showing. Whoever shows a notice must call resumeGift
 * afterwards, or every later notice stays queued.
 */
package com.evdanix.living_sdk.living.emotion;

import com.evdanix.living_sdk.living.view.EventTypeMsg;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;

/**
 * 礼物通知排队：同一时间只显示一条，显示的页面放完动画后调用resumeGift取下一条。
 * 每条通知以EventTypeMsg(0, NoticeGift)发给直播间。
 */
public class LivingGiftNoticeManager {

    /**
     * Static state shared by both public methods, which are static synchronized, so it is only
     * touched under the class lock.
     */
    private static final LinkedList<NoticeGift> queue = new LinkedList<NoticeGift>();
    private static boolean showing;

    public static synchronized void addGift(NoticeGift gift) {
        queue.add(gift);
        if (!showing) {
            showNext();
        }
    }

    /** 当前礼物已显示完(或无法显示)，放出下一条 */
    public static synchronized void resumeGift(int count) {
        // The flag is cleared first so that showNext can post. When the queue is empty the flag
        // stays false, so the next addGift posts directly.
        showing = false;
        showNext();
    }

    /**
     * Called only from the synchronized methods, so it runs while holding the class lock.
     */
    private static void showNext() {
        NoticeGift next = queue.poll();
        if (next != null) {
            showing = true;
            EventBus.getDefault().post(new EventTypeMsg(0, next));
        }
    }

    public static class NoticeGift {
        private String sendName;
        private String giftText;
        private String img_url;

        public NoticeGift(String sendName, String giftText, String img_url) {
            this.sendName = sendName;
            this.giftText = giftText;
            this.img_url = img_url;
        }

        public String getSendName() {
            return sendName;
        }

        public String getGiftText() {
            return giftText;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
