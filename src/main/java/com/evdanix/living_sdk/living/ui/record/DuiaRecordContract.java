/*
 * Contract through which the playback screen hands a player all its setup in one RecordParams: the
 * on-demand id, the container for the main picture, the draggable group for the small window, a
 * timing type and the control overlay.
 */
package com.evdanix.living_sdk.living.ui.record;

import android.widget.RelativeLayout;

import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;

/**
 * 回放页交给播放器的东西：点播id、放主画面和小窗的布局、控制层，以及计时类型(2只放视频)。
 */
public interface DuiaRecordContract {

    interface DuiaRecordView {
        RecordParams getRecordParams();
    }

    /**
     * Immutable holder whose fields are all final and set once in the constructor, so changing any
     * value means building a new instance. The getters return the same view objects that were
     * passed in.
     */
    class RecordParams {
        private final String vodId;
        private final RelativeLayout player_container;
        private final RelativeLayout view_can_drag_group;
        private final int timeCountType;
        private final DuiaSDKControlView new_control_view;

        public RecordParams(String vodId, RelativeLayout player_container, RelativeLayout view_can_drag_group,
                            int timeCountType, DuiaSDKControlView new_control_view) {
            this.vodId = vodId;
            this.player_container = player_container;
            this.view_can_drag_group = view_can_drag_group;
            this.timeCountType = timeCountType;
            this.new_control_view = new_control_view;
        }

        public String getVodId() {
            return vodId;
        }

        public RelativeLayout getPlayer_container() {
            return player_container;
        }

        public RelativeLayout getView_can_drag_group() {
            return view_can_drag_group;
        }

        public int getTimeCountType() {
            return timeCountType;
        }

        public DuiaSDKControlView getNew_control_view() {
            return new_control_view;
        }
    }
}
