/*
 * Shows live-chat messages in a RecyclerView, newest first, and keeps a rolling history of the
 * last 100 messages. Every incoming message goes through addItem into the LimitQueue, oldest
 * first. The visible list is only added to directly while auto-scroll is on; otherwise notifyData
 * rebuilds it from the queue when auto-scroll, the filter mode or the page count changes. In
 * filter mode only the local viewer's own messages and publisher messages are shown.
 * onBindViewHolder draws a gray sender prefix plus rich text or an option image, and picks a
 * bubble background from an estimated line count.
 */
package com.evdanix.living_sdk.living.duiachat.living.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.core.util.ImageLoader;
import com.evdanix.living_sdk.core.log.DuiaSdkLogger;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import com.evdanix.living_sdk.living.duiachat.living.model.ChatKitTools;
import com.evdanix.living_sdk.living.duiachat.living.presenter.DuiaChatPresenter;
import com.evdanix.living_sdk.living.duiachat.living.util.ChatUtil;
import com.evdanix.living_sdk.living.http.HttpAsyncUtil;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import com.evdanix.living_sdk.living.util.HeadViewMap;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DuiaChatAdapter extends RecyclerView.Adapter<DuiaChatAdapter.ViewHolder> {
    private Context mContext;
    private DuiaChatPresenter mPresenter;
    /**
     * Option images for the replies 1 and 2, built once here and appended instead of the message
     * text when a message is recognised as one of those options.
     */
    private CharSequence chars_kou1, chars_kou2;

    /**
     * Visible rows with the newest at index 0; onBindViewHolder reads positions straight from it.
     */
    private List<DuiaChatMessage> mList;
    /**
     * History of up to 100 received messages, oldest first, kept even while auto-scroll is paused
     * so notifyData can rebuild the visible rows from it.
     */
    private LimitQueue<DuiaChatMessage> mQueue;
    /**
     * cur_page_num pages of PAGE_SIZE rows are shown, and refreshMore raises it one page at a time
     * up to MAX_PAGE_NUM, so at most 5 × 20 = 100 rows, the same as the queue limit.
     */
    private final int PAGE_SIZE = 20;
    private final int MAX_PAGE_NUM = 5;
    private int cur_page_num = 1;
    private RecyclerView.LayoutManager mLayoutManager;
    private Utils utils;

    /**
     * Bubble width in multiples of the text size: the message view's max width is textSize × 16,
     * and the line estimate divides by the same value.
     */
    private int MAXLENTH = 16;
    /**
     * When false, addItem still records messages in the queue but leaves the visible list alone
     * until auto-scroll is switched back on.
     */
    private boolean isAutoScroll = true;
    private boolean isShowFilter = false;
    /**
     * Held by addItem while it updates the queue and the visible list.
     */
    private Object mLock = new Object();

    public DuiaChatAdapter(Context context, DuiaChatPresenter presenter, RecyclerView.LayoutManager layoutManager) {
        mContext = context;
        mPresenter = presenter;
        mLayoutManager = layoutManager;
        mList = new LinkedList<>();
        mQueue = new LimitQueue(100);
        chars_kou1 = ChatUtil.getOptionImage(context, 1);
        chars_kou2 = ChatUtil.getOptionImage(context, 2);
        utils = new Utils();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.diuia_living_item_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DuiaChatMessage message = mList.get(position);
        DuiaSdkLogger.log("chat:>"+message.toString());
        //设置头像
        String img_url = "";
        // A server head image path is turned into a full URL; without one, a default image is
        // picked by sender name, with headmoren as the placeholder.
        if (!TextUtils.isEmpty(message.getHeadImg())) {
            img_url = HttpAsyncUtil.getFileUrl(message.getHeadImg());
        } else {//使用系统默认
            img_url = HeadViewMap.getInstence().getImage(message.getSendName());
        }
        ImageLoader.loadImage(holder.iv_chat_headimg, img_url, R.drawable.headmoren);

        //设置发言人和内容
        SpannableStringBuilder sbuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(message.getSendName() + "：");
        ForegroundColorSpan foregroundColorSpan_1 = new ForegroundColorSpan(Color.GRAY);
        spannableString.setSpan(foregroundColorSpan_1, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbuilder.append(spannableString);
        // Null or empty text and rich text both become empty strings, so the replaceAll calls
        // below never see null.
        String str_helpid = TextUtils.isEmpty(message.getStr_text()) ? "" : message.getStr_text();
        String str_rich = TextUtils.isEmpty(message.getStr_rich()) ? "" : message.getStr_rich();
        String str_guide1 = mContext.getResources().getString(R.string.liaotiankou);
        String str_guide2 = mContext.getResources().getString(R.string.liaotiankou1);
        String str_guide3 = mContext.getResources().getString(R.string.liaotiankou2);
        String filter_helpid = ChatKitTools.strToDenoise(str_helpid);
        String filter_rich = ChatKitTools.strToDenoise(str_rich);
        // Both texts drop <br> tags and turn &nbsp; into spaces before display and comparison;
        // because <br> is removed, only a literal newline makes isSingle false.
        String ncrich = str_rich.replaceAll("<br>", "");
        String ncstr_text = str_helpid.replaceAll("<br>", "");
        String nbstr_rich = ncrich.replaceAll("&nbsp;", " ");
        String nbstr_text = ncstr_text.replaceAll("&nbsp;", " ");
        boolean isSingle = !nbstr_text.contains("\n");
        String s_name = TextUtils.isEmpty(message.getSendName()) ? "" : message.getSendName();
        TextPaint paint = holder.tv_chat_message.getPaint();
        // The width estimate uses the denoised text with each 【…】 segment shortened to one
        // character.
        float f_length = paint.measureText(s_name + ":" + filter_helpid.replaceAll("【.+?】","位"));

        // The line count is the width divided by the bubble width, rounded up: with textSize 40
        // the bubble is 640, so a width of 1000 gives 1 plus 1 for the remainder 360, making 2
        // lines.
        int line = (int) ((int) f_length / (paint.getTextSize() * MAXLENTH));
        if((int) ((int) f_length % (paint.getTextSize() * MAXLENTH)) > 0) {
            line += 1;
        }
        // A one-line text that ends one to two character widths short of the limit counts as two
        // lines: with textSize 40, a width of 580 leaves a surplus of −60, which lies between −80
        // and −40.
        if (line == 1) {
            float surplus = f_length - paint.getTextSize() * MAXLENTH;
            surplus = (int) surplus;
            if (surplus < - paint.getTextSize() && surplus > -2 * paint.getTextSize()) {
                line += 1;
            }
        }
        holder.tv_chat_message.setMaxWidth((int) (paint.getTextSize() * MAXLENTH));
        // Option messages are those whose text, rich text or denoised text is exactly 1 or 2, or
        // that contain the first guide string; they always get the duoren5 background.
        if ("1".equals(nbstr_text) || "2".equals(nbstr_text) ||
                "1".equals(filter_helpid) || "2".equals(filter_helpid) ||
                "1".equals(filter_rich) || "2".equals(filter_rich) ||
                nbstr_text.contains(str_guide1) || nbstr_rich.contains(str_guide1) || "1".equals(filter_helpid.replaceAll("【.+?】","位")) || "2".equals(filter_helpid.replaceAll("【.+?】","位"))) {
            // A 1 or the second guide string shows the first option image, a 2 or the third guide
            // string shows the second, and any other option match falls back to the rich text.
            if ("1".equals(nbstr_text) || "1".equals(filter_helpid) || "1".equals(filter_rich) || nbstr_text.contains(str_guide2) || nbstr_rich.contains(str_guide2) || "1".equals(filter_helpid.replaceAll("【.+?】","位"))) {
                sbuilder.append(chars_kou1);
                holder.tv_chat_message.setText(sbuilder);
            } else if ("2".equals(nbstr_text) || "2".equals(filter_helpid) || "2".equals(filter_rich) || nbstr_text.contains(str_guide3) || nbstr_rich.contains(str_guide3) || "2".equals(filter_helpid.replaceAll("【.+?】","位"))) {
                sbuilder.append(chars_kou2);
                holder.tv_chat_message.setText(sbuilder);
            } else {
                sbuilder.append(mPresenter.transRichText(nbstr_text, nbstr_rich));
                holder.tv_chat_message.setText(sbuilder, TextView.BufferType.SPANNABLE);
            }
            holder.rl_chat_bg.setBackgroundResource(R.drawable.duia_zb_liaotian_duoren5);
        } else {
            sbuilder.append(mPresenter.transRichText(nbstr_text, nbstr_rich));
            holder.tv_chat_message.setText(sbuilder, TextView.BufferType.SPANNABLE);
            // Ordinary messages with more than one estimated line or a newline get the duoren5
            // background. An empty plain text removes the background through resource 0, and
            // anything else gets the single-line background.
            if (line > 1 || !isSingle) {
                holder.rl_chat_bg.setBackgroundResource(R.drawable.duia_zb_liaotian_duoren5);
            } else {
                if (nbstr_text.length() == 0) {
                    holder.rl_chat_bg.setBackgroundResource(0);
                } else {
                    //单人样式
                    holder.rl_chat_bg.setBackgroundResource(R.drawable.duia_zb_liaotian_danren);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Turning auto-scroll back on rebuilds the list from the queue, so messages that arrived while
     * paused appear, then jumps to the newest at position 0.
     */
    public void setIsAutoScroll(boolean isAutoScroll) {
        this.isAutoScroll = isAutoScroll;
        DuiaSdkLogger.log("-------------------isAutoScroll:" + isAutoScroll + "-------------------");
        if (isAutoScroll) {
            notifyData();
            notifyDataSetChanged();
            if (mLayoutManager != null) {
                mLayoutManager.scrollToPosition(0);
            }
        }
    }

    /**
     * Switching between all messages and the filtered view forces auto-scroll on and rebuilds the
     * list from the queue, keeping the current page count.
     */
    public void setShowType(boolean isShowFilter) {
        this.isShowFilter = isShowFilter;
        isAutoScroll = true;
        notifyData();
        notifyDataSetChanged();
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPosition(0);
        }
    }

    public boolean getShowType() {
        return isShowFilter;
    }

    /**
     * Returns the visible row count. The message is always queued, but it is only inserted at the
     * top while auto-scroll is on, and in filter mode only if checkFilter accepts it.
     */
    public int addItem(DuiaChatMessage message) {
        synchronized (mLock) {
            mQueue.offer(message);
            if (isAutoScroll) {
                if (isShowFilter) {
                    if (!utils.checkFilter(message)) {
                        return mList.size();
                    }
                }
                mList.add(0, message);
                notifyItemRangeInserted(0, 1);
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPosition(0);
                }
                int total = mList.size();
                // Once the list reaches the current page capacity, the oldest rows at the end are
                // trimmed: on page 1, reaching 20 rows removes min(10, 4) = 4 and leaves 16; on
                // page 3, reaching 60 removes min(10, 12) = 10.
                if (total >= cur_page_num * PAGE_SIZE) {
                    //防止溢出
                    int remove_size = Math.min(10, cur_page_num * 4);
                    for (int i = total - 1; i >= ((total - remove_size)); i--) {
                        mList.remove(i);
                    }
                    notifyItemRangeRemoved(total - remove_size, remove_size);
                }
            }
            return mList.size();
        }
    }

    /**
     * 刷新更多
     */
    public boolean refreshMore() {
        // Adds one page only below five pages and only when the queue holds more messages than one
        // page count covers, and returns whether it did; the check uses the whole queue's size in
        // both modes.
        boolean requested = false;
        if (cur_page_num < MAX_PAGE_NUM && mQueue.size() > cur_page_num * PAGE_SIZE) {
            cur_page_num += 1;
            notifyData();
            notifyDataSetChanged();

            requested = true;
        }
        return requested;
    }

    /**
     * Rebuilds mList from the newest cur_page_num × 20 queued messages, filtered first in filter
     * mode, or from all of them if there are fewer. It then reverses the copy so the newest lands
     * at index 0; with 70 queued and page 2, the slice is queue indices 30 to 69.
     */
    private int notifyData() {
        List<DuiaChatMessage> tempList = new LinkedList<>();
        if (!isShowFilter) {
            if (mQueue.size() > 0) {
                if (mQueue.size() > cur_page_num * PAGE_SIZE) {
                    tempList.addAll(mQueue.subList(mQueue.size() - cur_page_num * PAGE_SIZE, mQueue.size() - 0));
                } else {
                    tempList.addAll(mQueue.subList(0, mQueue.size() - 0));
                }
            }
        } else {
            if (mQueue.size() > 0) {
                List<DuiaChatMessage> filter_list = new LinkedList<>();
                List<DuiaChatMessage> list = mQueue.toList();
                for (DuiaChatMessage msg : list) {
                    if (utils.checkFilter(msg)) {
                        filter_list.add(msg);
                    }
                }
                if (filter_list.size() > cur_page_num * PAGE_SIZE) {
                    tempList.addAll(filter_list.subList(filter_list.size() - cur_page_num * PAGE_SIZE, filter_list.size() - 0));
                } else {
                    tempList.addAll(filter_list);
                }
            }
        }
        Collections.reverse(tempList);
        mList.clear();
        mList.addAll(tempList);
        return mList.size();
    }
    private class Utils{
        /**
         * Accepts a message whose viewer id matches the current viewer's id from LVDataTransfer,
         * or whose role is publisher; a null id or role never matches.
         */
        public boolean checkFilter(DuiaChatMessage msg){
            String viewerId = LVDataTransfer.getInstance().getLvData().viewerId;
            String msg_viewerId = msg.getViewerId();
            String msg_userRole = msg.getUserRole();
            boolean isfilter =  (msg_viewerId != null && msg_viewerId.equals(viewerId)) || (msg_userRole != null && msg_userRole.equals("publisher"));
            return isfilter;
        }

    }

    /**
     * Fixed-capacity FIFO: once the size reaches the limit, offer drops the head (the oldest
     * item), so the 101st message evicts the first. Limits of zero or below are rejected.
     */
    private class LimitQueue<E> {

        private int limit;

        private LinkedList<E> queue = new LinkedList<>();

        public LimitQueue(int limit) {
            if (limit <= 0) {
                throw new IllegalArgumentException("LimitQueue 中队列长度不能小于0 !!!");
            }
            this.limit = limit;
        }

        public void offer(E e) {
            if (queue.size() >= limit) {
                queue.poll();
            }
            queue.offer(e);
        }


        /**
         * subList and toList expose the backing LinkedList rather than a copy, so notifyData
         * copies with addAll before reversing.
         */
        public List<E> subList(int fromIndex,
                               int toIndex) {
            return queue.subList(fromIndex, toIndex);
        }

        public List<E> toList() {
            return queue;
        }

        public int size() {
            return queue.size();
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_chat_headimg;
        TextView tv_chat_message;
        RelativeLayout rl_chat_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_chat_headimg = (SimpleDraweeView) itemView.findViewById(R.id.iv_chat_headimg);
            tv_chat_message = (TextView) itemView.findViewById(R.id.tv_chat_message);
            rl_chat_bg = (RelativeLayout) itemView.findViewById(R.id.rl_chat_bg);
        }
    }

}
