/*
 * Binds one mock-exam schedule row in a RecyclerView. bind() resolves the row's child views, fills
 * in the exam name and, once a graded report exists, the score as digit images. It then hands the
 * exam half to bindExamState and the live-lecture half to bindLiveState. Each half picks its
 * label, icon and click handler from the bean's status fields and the current time; the handlers
 * either show a toast or navigate through MockReportHelper or the MockHelper callback. mockType,
 * fixed at construction, decides which click paths check enableStatus, and clickListener, replaced
 * on each bind, receives only red-envelope taps.
 */
package app.mock.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.mock.entity.ClassMockExamRecordBean
import com.evdanix.mock.entity.ClassMockExamsBean
import com.evdanix.mock.other.ClickCourseWareEvent
import com.evdanix.mock.utils.MockReportHelper
import com.evdanix.module_frame.mock.MockHelper
import com.evdanix.textdown.TextDownBean
import com.evdanix.tool_core.base.ClickCallback
import com.evdanix.qbank.utils.EventTracker
import com.evdanix.tool_core.helper.ActivityTracker
import com.evdanix.tool_core.helper.EventStatHelper
import com.evdanix.tool_core.helper.ImageHelper
import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix_mock.R
import com.facebook.drawee.view.SimpleDraweeView
import java.text.DecimalFormat
import util.DateUtil
import app.utils.StringUtils2

/**
 * mockType stays fixed for the holder's lifetime and drives the enableStatus checks in the exam
 * click handlers; the bean, download map, position and flags all arrive with each bind call.
 */
class MockExamViewHolder(
        private var activity: FragmentActivity?, itemView: View, private var mockType: Int) : RecyclerView.ViewHolder(itemView) {
    /**
     * The view fields below are nullable and reassigned by bindViews on every bind. All uses go
     * through safe calls, except the digit images in bind, which are asserted with !! once the
     * score row is shown.
     */
    private var examLayout: RelativeLayout? = null;

    private var livingLayout: RelativeLayout? = null;

    private var courseTextbookImage: SimpleDraweeView? = null;

    private var courseTextbookLayout: LinearLayout? = null;

    private var livingStateImage: SimpleDraweeView? = null;

    private var redEnvelopeImage: ImageView? = null;

    private var livingText: TextView? = null;

    private var examText: TextView? = null;

    private var examRankLayout: LinearLayout? = null;

    private var examStateIcon: ImageView? = null;

    private var examStateText: TextView? = null;

    private var livingStateText: TextView? = null;

    private var examTimeText: TextView? = null;

    private var livingTimeText: TextView? = null;

    private var livingStateLayout: LinearLayout? = null;

    private var examStateLayout: LinearLayout? = null;

    private var examNameText: TextView? = null;

    private var onesImage: ImageView? = null;

    private var tensImage: ImageView? = null;

    private var hundredsImage: ImageView? = null;

    private var spotImage: ImageView? = null;

    private var decimalImage: ImageView? = null;

    private var scoreLayout: LinearLayout? = null;

    private var topLine: View? = null;

    private var middleLine: View? = null;

    private var drivingMiddleLine: View? = null;

    private var drivingView: LinearLayout? = null;

    /**
     * Overwritten by each bind and by setClickListener. It is read only by onRedEnvelopeClick,
     * which passes the red envelope image rather than the tapped view.
     */
    private var clickListener: ClickCallback? = null;

    // Looks up all child views of the item; called on every bind
    private fun bindViews(view: View) {
        middleLine = view.findViewById(R.id.middle_line);
        // Most lookups use non-null casts, so an item layout without one of these ids throws here.
        // The exam layout, driving view and both courseware views use nullable casts and may be
        // absent.
        livingLayout = view.findViewById<View>(R.id.rl_living_layout) as RelativeLayout;
        examLayout = view.findViewById<View>(R.id.rl_exam_layout) as RelativeLayout?;
        examStateLayout = view.findViewById<View>(R.id.ll_exam_state) as LinearLayout;
        livingStateLayout = view.findViewById<View>(R.id.ll_living_state) as LinearLayout;
        examTimeText = view.findViewById<View>(R.id.tv_exam_time) as TextView;
        livingTimeText = view.findViewById<View>(R.id.tv_living_time) as TextView;
        examStateText = view.findViewById<View>(R.id.tv_exam_state) as TextView;
        livingStateText = view.findViewById<View>(R.id.tv_living_state) as TextView;
        examStateIcon = view.findViewById<View>(R.id.iv_exam_state) as ImageView;
        livingStateImage = view.findViewById<View>(R.id.iv_living_state) as SimpleDraweeView;
        examRankLayout = view.findViewById<View>(R.id.ll_exam_rank) as LinearLayout;
        examText = view.findViewById<View>(R.id.tv_exam) as TextView;
        livingText = view.findViewById<View>(R.id.tv_living) as TextView;
        redEnvelopeImage = view.findViewById<View>(R.id.iv_living_red_envelope) as ImageView;
        scoreLayout = view.findViewById<View>(R.id.ll_score) as LinearLayout;
        examNameText = view.findViewById<View>(R.id.tv_exam_name) as TextView;
        hundredsImage = view.findViewById<View>(R.id.iv_hundred) as ImageView;
        tensImage = view.findViewById<View>(R.id.iv_ten) as ImageView;
        onesImage = view.findViewById<View>(R.id.iv_one) as ImageView;
        spotImage = view.findViewById<View>(R.id.iv_spot) as ImageView;
        decimalImage = view.findViewById<View>(R.id.iv_decimal) as ImageView;
        drivingMiddleLine = view.findViewById(R.id.view_middle_driving);
        topLine = view.findViewById(R.id.view_top_line);
        drivingView = view.findViewById<View>(R.id.view_driving) as LinearLayout?;
        courseTextbookLayout = view.findViewById<View>(R.id.ll_course_textbook) as LinearLayout?;
        courseTextbookImage = view.findViewById<View>(R.id.iv_course_textbook) as SimpleDraweeView?;
        // Default courseware image set on every bind. updateCoursewareState replaces it when the
        // bean has a PDF courseware URL.
        courseTextbookImage?.setImageResource(R.drawable.mock_v3_0_schedule_courseware);
    }

    /**
     * Maps a single digit 0 to 9 to its drawable. Any other value returns before setImageResource,
     * so the view keeps its previous image; for example, a score of 1000 gives a hundreds digit of
     * 10 and leaves that image unchanged.
     */
    private fun setDigitImage(iv: ImageView, i: Int) {
        var resource: Int = when (i) {
            0 -> R.drawable.mock_v3_0_mockexam_zero;
            1 -> R.drawable.mock_v3_0_mockexam_one;
            2 -> R.drawable.mock_v3_0_mockexam_two;
            3 -> R.drawable.mock_v3_0_mockexam_three;
            4 -> R.drawable.mock_v3_0_mockexam_four;
            5 -> R.drawable.mock_v3_0_mockexam_five;
            6 -> R.drawable.mock_v3_0_mockexam_six;
            7 -> R.drawable.mock_v3_0_mockexam_seveb;
            8 -> R.drawable.mock_v3_0_mockexam_eight;
            9 -> R.drawable.mock_v3_0_mockexam_nine;
            else -> return;
        }
        iv.setImageResource(resource);
    }

    /**
     * Fills the live-lecture half. The live row appears only when the bean carries a usable
     * schedule, and the states field picks one of three click behaviours. The courseware icon and
     * its click handler are refreshed at the end whether or not the live row is shown.
     */
    private fun bindLiveState(classMockExamsBean: ClassMockExamsBean, textDownMap: Map<Long, TextDownBean>, position: Int, noClassId: Boolean, sourceType: Int) {
        val self = this;
        // The row needs all four values: a positive classDate and type, plus non-empty start and
        // end times. If any is missing, the whole live block and the middle divider are hidden.
        if (classMockExamsBean.classDate > 0L && classMockExamsBean.type > 0
                && StringUtils2.isNotEmpty(classMockExamsBean.classStartTime) && StringUtils2.isNotEmpty(classMockExamsBean.classEndTime)) {
            livingLayout?.visibility = View.VISIBLE;
            livingStateLayout?.visibility = View.VISIBLE;

            // redpackNotice 1 shows the red envelope image and routes its tap to clickListener;
            // any other value hides it.
            if (classMockExamsBean.redpackNotice == 1) {
                redEnvelopeImage?.visibility = View.VISIBLE;
                ViewClickHelper.setOnClick(redEnvelopeImage, {
                    self.onRedEnvelopeClick(self, it);
                });
            } else {
                redEnvelopeImage?.visibility = View.GONE;
            }
            // states 0 shows a not-started icon with a toast on tap. States 1 shows an animated
            // live icon that opens the live room. States 2 shows a replay icon that opens the
            // recording.
            if (classMockExamsBean.states == 0) {
                livingText?.text = "直播讲解";
                livingText?.setTextColor(0xFF333333.toInt());
                livingStateText?.text = "未开始";
                ImageHelper.loadStatic(livingStateImage, R.drawable.mock_ai_service_living_not_begun);

                ViewClickHelper.setOnClick(livingStateLayout, {
                    self.onLiveNotStartedClick(it);
                });
            } else if (classMockExamsBean.states == 1) {
                livingText?.text = "直播讲解";
                livingText?.setTextColor(0xFF333333.toInt());
                livingStateText?.text = "直播";
                ImageHelper.loadAnimated(livingStateImage, R.drawable.mock_ai_service_living);

                ViewClickHelper.setOnClick(livingStateLayout, {
                    self.onLivePlayClick(classMockExamsBean, self, noClassId, sourceType, it);
                });
            } else if (classMockExamsBean.states == 2) {
                livingText?.text = "直播讲解";
                livingText?.setTextColor(0xFF333333.toInt());
                livingStateText?.text = "回放";
                ImageHelper.loadStatic(livingStateImage, R.drawable.mock_ai_service_living_record);

                ViewClickHelper.setOnClick(livingStateLayout, {
                    self.onRecordPlayClick(self, classMockExamsBean, noClassId, sourceType, it);
                });
            }
        } else {
            // The middle divider is hidden here as well, because it separates the exam and live
            // halves and has nothing to separate without the live block.
            livingStateLayout?.visibility = View.GONE;
            middleLine?.visibility = View.GONE;
            livingLayout?.visibility = View.GONE;
        }

        // The time range is written even when the live block is hidden, combining classDate with
        // each time string before formatting.
        livingTimeText?.text = "" +
                DateUtil.formatTime(DateUtil.combineDateTime(classMockExamsBean.classDate, classMockExamsBean.classStartTime)) +
                "-  " +
                DateUtil.formatTime(DateUtil.combineDateTime(classMockExamsBean.classDate, classMockExamsBean.classEndTime));

        // Refreshes the courseware icon from the download map, then binds the courseware tap. That
        // tap posts an event carrying the bean and row position instead of acting directly.
        updateCoursewareState(classMockExamsBean, textDownMap);
        ViewClickHelper.bindClick(courseTextbookLayout, {
            onCourseWareClick(classMockExamsBean, position, it);
        });
    }

    /**
     * Forwards the bean's room, playback and teacher fields to the app-level living callback, then
     * records a statistics event.
     */
    private fun openLiveRoom(classMockExamsBean: ClassMockExamsBean, noClassId: Boolean, sourceType: Int) {
        // When noClassId is true, 0 is sent in place of the bean's classId; the same rule applies
        // in openLiveRecord.
        MockHelper.getInstance().mockCallBack.toMockLiving(classMockExamsBean.classStartTime, classMockExamsBean.classEndTime,
                if (noClassId) 0 else classMockExamsBean.classId, classMockExamsBean.id, classMockExamsBean.type, classMockExamsBean.ccRoomId, classMockExamsBean.playPass,
                classMockExamsBean.genseeId, classMockExamsBean.name, classMockExamsBean.authorityUserId, classMockExamsBean.teacherName, classMockExamsBean.liveRoomSignature,
                classMockExamsBean.talkType, classMockExamsBean.redpackNotice, sourceType);
        // The tracking call runs after the navigation request, so it is recorded even if the
        // callback does not open a room.
        EventStatHelper.trackLiving("模考大赛", "1");
    }

    /**
     * A null bean returns without navigating. Otherwise it passes the replay fields (videoId,
     * ccLiveId) in place of the live-only talkType and redpackNotice.
     */
    private fun openLiveRecord(classMockExamsBean: ClassMockExamsBean?, noClassId: Boolean, sourceType: Int) {
        if (classMockExamsBean == null) return;
        MockHelper.getInstance().mockCallBack.toMockRecord(classMockExamsBean.classStartTime, classMockExamsBean.classEndTime,
                if (noClassId) 0 else classMockExamsBean.classId, classMockExamsBean.id, classMockExamsBean.type, classMockExamsBean.ccRoomId,
                classMockExamsBean.videoId, classMockExamsBean.ccLiveId, classMockExamsBean.playPass,
                classMockExamsBean.genseeId, classMockExamsBean.name, classMockExamsBean.authorityUserId, classMockExamsBean.teacherName, classMockExamsBean.liveRoomSignature,
                sourceType);
    }

    /**
     * Fills the exam half. The current time is read once here and also handed to the report click
     * handler. By default the rank layout is hidden and shown only for in-progress or
     * not-yet-started records.
     */
    private fun bindExamState(classMockExamsBean: ClassMockExamsBean) {
        val now = TimeHelper.now();
        val self = this;

        examRankLayout?.visibility = View.GONE;

        examText?.text = "模拟考试";
        examText?.setTextColor(0xFF333333.toInt());
        // The displayed window runs from examStartTime to reportTime, not to examEndTime.
        examTimeText?.text = "" + DateUtil.formatTime(classMockExamsBean.examStartTime) + "- " +
                DateUtil.formatTime(classMockExamsBean.reportTime);

        val classMockExamRecordBean = classMockExamsBean.classMockExamRecordBean;
        // Both conditions must hold for an actionable state. Before examStartTime, or when no
        // record exists even after the start, the row shows a waiting state whose tap only shows a
        // toast.
        if (now >= classMockExamsBean.examStartTime && classMockExamRecordBean != null) {
            examStateLayout?.visibility = View.VISIBLE;

            // status 100 means a report exists; 2 or 4 means an exam in progress that can be
            // continued; any other value is treated as not started.
            if (classMockExamRecordBean.status == 100) {
                examStateText?.text = "查看报告";
                examStateIcon?.setImageResource(R.drawable.mock_ai_service_mock_see_report);
                ViewClickHelper.setOnClick(examStateLayout, {

                    // now is the value captured at bind time, not at tap time. A row bound before
                    // reportTime keeps showing the "not yet" toast until it is bound again.
                    self.onReportClick(now, classMockExamsBean, self, classMockExamRecordBean, it);
                });
            } else {
                examText?.text = "模拟考试";
                examText?.setTextColor(0xFF333333.toInt());

                // Both the state layout and the rank layout become clickable here. The state
                // layout goes to the exam screen through toExam, and the rank layout goes to the
                // report screen through toReport.
                if (classMockExamRecordBean.status == 2 || classMockExamRecordBean.status == 4) {
                    examStateText?.text = "继续考试";

                    ViewClickHelper.setOnClick(examStateLayout, {
                        self.onContinueExamClick(self, classMockExamRecordBean, classMockExamsBean, it);
                    });

                    examRankLayout?.visibility = View.VISIBLE;
                    ViewClickHelper.setOnClick(examRankLayout, {

                        self.onContinueExamButtonClick(self, classMockExamRecordBean, classMockExamsBean, it);
                    });
                } else {
                    examRankLayout?.visibility = View.VISIBLE;
                    examStateText?.text = "立即考试";

                    ViewClickHelper.setOnClick(examStateLayout, {
                        self.onStartExamClick(self, classMockExamRecordBean, classMockExamsBean, it);
                    });
                    ViewClickHelper.setOnClick(examRankLayout, {
                        self.onStartExamButtonClick(self, classMockExamRecordBean, classMockExamsBean, it);
                    });
                }

                // The in-progress and not-started branches share the same go icon; only the label
                // and handlers differ.
                examStateIcon?.setImageResource(R.drawable.mock_ai_service_mock_go);
            }
        } else {
            examStateLayout?.visibility = View.VISIBLE;
            examStateText?.text = "等待考试";
            examStateIcon?.setImageResource(R.drawable.mock_ai_service_mock_wait);

            ViewClickHelper.setOnClick(examStateLayout, {

                self.onExamNotStartedClick(it);
            });
        }
    }

    /**
     * Public so the courseware icon can be refreshed without a full bind. It needs
     * courseTextbookLayout and courseTextbookImage to be already resolved by bindViews; before
     * that they are null and the safe calls do nothing.
     */
    fun updateCoursewareState(classMockExamsBean: ClassMockExamsBean, textDownMap: Map<Long, TextDownBean>?) {
        // Only a non-empty URL ending in ".pdf" shows the courseware entry; any other URL, or an
        // empty one, hides it.
        if (StringUtils2.isNotEmpty(classMockExamsBean.pptUrl) && classMockExamsBean.pptUrl.endsWith(".pdf")) {
            courseTextbookLayout?.visibility = View.VISIBLE;

            // The map is keyed by the bean id widened to Long. A null map behaves like a missing
            // entry and shows the not-downloaded icon.
            val textDownBean = textDownMap?.get(classMockExamsBean.id.toLong());
            if (textDownBean != null) {
                // downloadState 1 shows the downloaded icon. Any other value for a present entry
                // shows the animated downloading icon.
                if (textDownBean.downloadState() != 1) {
                    ImageHelper.loadAnimated(courseTextbookImage, R.drawable.mock_ai_service_courseware_downloading);
                } else {
                    courseTextbookImage?.setImageResource(R.drawable.mock_ai_service_courseware_downloaded);
                }
            } else {
                courseTextbookImage?.setImageResource(R.drawable.mock_ai_service_courseware_undownload);
            }
        } else {
            courseTextbookLayout?.visibility = View.GONE;
        }
    }

    fun setClickListener(clickListener: ClickCallback?) {
        this.clickListener = clickListener
    }

    /**
     * Entry point from the adapter. It resolves views, sets title spacing, name and score, then
     * binds the exam and live halves in that order. Because both halves can hide the shared middle
     * divider, the order of those steps matters.
     */
    fun bind(classMockExamsBean: ClassMockExamsBean?, hasTitle: Boolean, textDownMap: Map<Long, TextDownBean>,
             position: Int, noClassId: Boolean, sourceType: Int, clickListener: ClickCallback?) {
        this.clickListener = clickListener
        bindViews(itemView);

        // With a title row above, the driving view is hidden; otherwise it is shown.
        if (hasTitle) {
            drivingView?.visibility = View.GONE;
        } else {
            drivingView?.visibility = View.VISIBLE;
        }

        val now = TimeHelper.now();

        // A null bean or a blank name falls back to the default exam label.
        if (StringUtils2.isNotEmpty(classMockExamsBean?.name)) {
            examNameText?.text = classMockExamsBean?.name;
        } else {
            examNameText?.text = "模拟考试";
        }

        val classMockExamRecordBean = classMockExamsBean?.classMockExamRecordBean;
        // The score is shown only when the record has enableStatus 3, the report is ready (status
        // 100) and the exam end time has passed; otherwise the score row is hidden and the driving
        // separator line takes its place.
        if (classMockExamsBean != null && classMockExamRecordBean != null && classMockExamRecordBean.enableStatus == 3
                && classMockExamRecordBean.status == 100 && now >= classMockExamsBean.examEndTime) {
            scoreLayout?.visibility = View.VISIBLE;
            drivingMiddleLine?.visibility = View.GONE;

            // The "#.0" pattern keeps one fractional digit, which is shown as a separate image.
            // For 87.5 the text is "87.5", the decimal becomes 5, and the row shows 8, 7, a dot
            // and 5. For 90.0 the text contains ".0", so the decimal stays 0 and the dot is
            // hidden.
            val format = DecimalFormat("#.0").format(classMockExamRecordBean.score);
            var decimal = 0;
            if (format.contains(".") && !format.contains(".0")) {
                decimal = format.substring(format.length - 1).toInt();
            }
            onesImage?.visibility = View.VISIBLE;
            // toInt truncates, so the integer digits come from the whole part and the fractional
            // digit comes only from the formatted string above.
            val score:Int = classMockExamRecordBean.score.toInt();
            when {
                score >= 100 -> {
                    hundredsImage?.visibility = View.VISIBLE;
                    tensImage?.visibility = View.VISIBLE;

                    // For a score of 123, hundredsDigit is 1, tensDigit is (123 - 100) / 10 = 2,
                    // and ones is 123 % 10 = 3.
                    val hundredsDigit = score / 100;
                    val tensDigit = (score - (hundredsDigit * 100)) / 10;
                    setDigitImage(hundredsImage!!, hundredsDigit);
                    setDigitImage(tensImage!!, tensDigit);
                    setDigitImage(onesImage!!, score % 10);
                }
                score >= 10 -> {
                    hundredsImage?.visibility = View.GONE;
                    tensImage?.visibility = View.VISIBLE;

                    setDigitImage(tensImage!!, score / 10);
                    setDigitImage(onesImage!!, score % 10);
                }
                else -> {
                    hundredsImage?.visibility = View.GONE;
                    tensImage?.visibility = View.GONE;

                    setDigitImage(onesImage!!, score);
                }
            }

            // A decimal of 0 hides both the dot and the decimal image, so whole scores show no
            // ".0".
            if (decimal > 0) {
                spotImage?.visibility = View.VISIBLE;
                decimalImage?.visibility = View.VISIBLE;
                setDigitImage(decimalImage!!, decimal);
            } else {
                spotImage?.visibility = View.GONE;
                decimalImage?.visibility = View.GONE;
            }
        } else {
            scoreLayout?.visibility = View.GONE;
            drivingMiddleLine?.visibility = View.VISIBLE;
        }

        // Reset to visible before the two halves, so that either the exam branch or the live
        // branch can hide it for this bind.
        middleLine?.visibility = View.VISIBLE;
        // A paperId of 0 means the row has no exam half. In that case the exam layout and the
        // divider are hidden, and bindExamState is skipped.
        val isExamGone = classMockExamsBean?.paperId == 0
        if (!isExamGone) {
            examLayout?.visibility = View.VISIBLE;
            bindExamState(classMockExamsBean!!);
        } else {
            examLayout?.visibility = View.GONE;
            middleLine?.visibility = View.GONE;
        }

        // A non-zero authorityUserId enables the live half. bindLiveState may still hide it when
        // the schedule fields are incomplete.
        if (classMockExamsBean!!.authorityUserId != 0) {
            livingLayout?.visibility = View.VISIBLE;
            bindLiveState(classMockExamsBean, textDownMap, position, noClassId, sourceType);
        } else {
            livingLayout?.visibility = View.GONE;
            middleLine?.visibility = View.GONE;
        }
    }

    /**
     * Passes the red envelope image view itself to the listener, not the view argument.
     */
    private fun onRedEnvelopeClick(self: MockExamViewHolder, view: View) {
        self.clickListener?.onClick(self.redEnvelopeImage);
    }

    /**
     * Rank-layout handler for a record that has not started. It opens the report flow with mode 1
     * and the bean's own id and paperId, whereas onReportClick uses the record's examId and
     * paperId.
     */
    private fun onStartExamButtonClick(self: MockExamViewHolder, classMockExamRecordBean: ClassMockExamRecordBean, classMockExamsBean: ClassMockExamsBean, view: View) {
        EventTracker.trackClick("全部试题");
        // For mockType 0 or 1 a record whose enableStatus is not 3 blocks the exam with a toast; other
        // mock types skip this check.
        if ((self.mockType == 0 || self.mockType == 1) && classMockExamRecordBean.enableStatus != 3) {
            ToastUtil.show("试卷已禁用");
            return;
        }
        // The final false and the leading 1 differ from onReportClick's true and 0. These two
        // arguments are all that distinguish the calls on the MockReportHelper side.
        MockReportHelper.toReport(1, classMockExamsBean.paperId.toString(), classMockExamRecordBean.status, classMockExamRecordBean.userPaperId,
                classMockExamsBean.id, classMockExamsBean.reportTime, self.mockType, classMockExamsBean.name, false);
    }

    /**
     * Opens the finished report only once reportTime has passed, measured against the bind-time
     * now. Earlier taps show a long toast with the release time.
     */
    private fun onReportClick(now: Long, classMockExamsBean: ClassMockExamsBean, self: MockExamViewHolder, classMockExamRecordBean: ClassMockExamRecordBean, view: View) {

        if (now >= classMockExamsBean.reportTime) {
            // Unlike the other exam handlers, this check applies to every non-negative mockType,
            // not just 0 and 1.
            if (self.mockType >= 0 && classMockExamRecordBean.enableStatus != 3) {
                ToastUtil.show("试卷已禁用");
                return;
            }
            MockReportHelper.toReport(0, classMockExamRecordBean.paperId, classMockExamRecordBean.status, classMockExamRecordBean.userPaperId,
                    classMockExamRecordBean.examId, classMockExamsBean.reportTime, self.mockType, classMockExamsBean.name, true);
        } else {
            // The release time is formatted as year-month-day hours:minutes in the toast text.
            ToastUtil.showLong("本次考试报告于" + DateUtil.format(classMockExamsBean.reportTime,
                    "yyyy-MM-dd HH:mm") + "后可以查看");
        }
    }

    /**
     * State-layout handler for an in-progress record (status 2 or 4). It goes to the exam screen
     * using the record's paperId and examId, after the same enableStatus check as the start
     * handlers.
     */
    private fun onContinueExamClick(self: MockExamViewHolder, classMockExamRecordBean: ClassMockExamRecordBean, classMockExamsBean: ClassMockExamsBean, view: View) {
        EventTracker.trackClick("全部试题");

        if ((self.mockType == 0 || self.mockType == 1) && classMockExamRecordBean.enableStatus != 3) {
            ToastUtil.show("试卷已禁用");
            return;
        }
        MockReportHelper.toExam(classMockExamRecordBean.paperId, classMockExamRecordBean.examId,
                classMockExamRecordBean.status, classMockExamRecordBean.userPaperId, classMockExamsBean.reportTime, self.mockType);
    }

    /**
     * Rank-layout handler for an in-progress record. It matches onStartExamButtonClick, going to
     * the report flow with mode 1 and bean identifiers.
     */
    private fun onContinueExamButtonClick(self: MockExamViewHolder, classMockExamRecordBean: ClassMockExamRecordBean, classMockExamsBean: ClassMockExamsBean, view: View) {
        EventTracker.trackClick("全部试题");

        if ((self.mockType == 0 || self.mockType == 1) && classMockExamRecordBean.enableStatus != 3) {
            ToastUtil.show("试卷已禁用");
            return;
        }
        MockReportHelper.toReport(1, classMockExamsBean.paperId.toString(), classMockExamRecordBean.status, classMockExamRecordBean.userPaperId,
                classMockExamsBean.id, classMockExamsBean.reportTime, self.mockType, classMockExamsBean.name, false);
    }

    /**
     * State-layout handler for a not-started record. It is identical to onContinueExamClick, and
     * the record's status passed to toExam tells the two cases apart.
     */
    private fun onStartExamClick(self: MockExamViewHolder, classMockExamRecordBean: ClassMockExamRecordBean, classMockExamsBean: ClassMockExamsBean, view: View) {
        EventTracker.trackClick("全部试题");
        if ((self.mockType == 0 || self.mockType == 1) && classMockExamRecordBean.enableStatus != 3) {
            ToastUtil.show("试卷已禁用");
            return;
        }
        MockReportHelper.toExam(classMockExamRecordBean.paperId, classMockExamRecordBean.examId,
                classMockExamRecordBean.status, classMockExamRecordBean.userPaperId, classMockExamsBean.reportTime, self.mockType);
    }

    private fun onExamNotStartedClick(view: View) {
        ToastUtil.show("考试尚未开始");
    }

    private fun onLiveNotStartedClick(view: View) {
        ToastUtil.show("直播未开始");
    }

    /**
     * A live room opens only when the bean's provider has its room id: type 1 needs ccRoomId and
     * type 2 needs genseeId. Any other type, or a missing id, shows a failure toast.
     */
    private fun onLivePlayClick(classMockExamsBean: ClassMockExamsBean, self: MockExamViewHolder, noClassId: Boolean, sourceType: Int, view: View) {
        if ((classMockExamsBean.type == 1 && StringUtils2.isNotEmpty(classMockExamsBean.ccRoomId))
                || (classMockExamsBean.type == 2 && StringUtils2.isNotEmpty(classMockExamsBean.genseeId))) {
            self.openLiveRoom(classMockExamsBean, noClassId, sourceType);
        } else {
            ToastUtil.showLong("打开直播失败！");
        }
    }

    private fun onRecordPlayClick(self: MockExamViewHolder, classMockExamsBean: ClassMockExamsBean, noClassId: Boolean, sourceType: Int, view: View) {
        self.openLiveRecord(classMockExamsBean, noClassId, sourceType);
    }

    /**
     * Posts the bean and its adapter position as an event. Downloading or opening the courseware
     * happens in whatever handles that event.
     */
    private fun onCourseWareClick(classMockExamsBean: ClassMockExamsBean, position: Int, view: View) {
        ActivityTracker.post(ClickCourseWareEvent(classMockExamsBean, position))
    }
}
