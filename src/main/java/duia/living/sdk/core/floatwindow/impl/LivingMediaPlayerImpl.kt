/*
 * Gives every CC live SDK listener callback an empty body, so a subclass overrides only the room,
 * chat, lottery, vote, practice, questionnaire and broadcast events it needs and inherits a
 * do-nothing handler for the rest. No state is kept and nothing is forwarded: when the SDK calls a
 * method that no subclass overrides, the event is simply dropped. Being abstract and internal, the
 * class can only serve as a base inside this module and cannot be instantiated itself.
 */
package duia.living.sdk.core.floatwindow.impl

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.Answer
import com.bokecc.sdk.mobile.live.pojo.BroadCastAction
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg
import com.bokecc.sdk.mobile.live.pojo.ChatMessage
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo
import com.bokecc.sdk.mobile.live.pojo.Question
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo
import com.bokecc.sdk.mobile.live.pojo.SettingInfo
import com.bokecc.sdk.mobile.live.pojo.TeacherInfo
import org.json.JSONObject

/**
 * A subclass that leaves out an event it needs gets no compile error, because each listener method
 * already has an empty body here.
 */
internal abstract class LivingMediaPlayerImpl :DWLiveListener() {

    override fun onInitFinished() {}

    override fun onStatisticsParams(map: Map<String, String>?) {}

    /**
     * Branches on the reported status, but PREPARING, PLAYING and every other value, null
     * included, land in empty branches, so this override acts like the others.
     */
    override fun onLiveStatus(playStatus: DWLive.PlayStatus?) {
        when(playStatus){
            DWLive.PlayStatus.PREPARING -> {}
            DWLive.PlayStatus.PLAYING -> {}
            else -> {}
        }
    }

    override fun isPlayedBack(isPlayedBack: Boolean) {

    }

    /**
     * The played-time count in seconds is discarded unless a subclass overrides this.
     */
    override fun onLivePlayedTime(second: Int) {

    }

    /**
     * A failure to fetch the played time is ignored here; the exception may be null.
     */
    override fun onLivePlayedTimeException(exception: Exception?) {

    }

    override fun onStreamStart() {
    }

    /**
     * The censorFlag passed with the end-of-stream event is dropped; a subclass must override this
     * to read it.
     */
    override fun onStreamEnd(censorFlag: Boolean) {
    }

    /**
     * SDK errors are swallowed at this level; the exception argument may be null.
     */
    override fun onException(e: DWLiveException?) {
    }

    override fun onQuestion(question: Question?) {
    }

    override fun onInformation(infomation: String?) {
    }

    override fun onNotification(notification: String?) {
    }

    override fun onAnswer(answer: Answer?) {
    }

    /**
     * All six page arguments are discarded by default.
     */
    override fun onPageChange(docId: String?, docName: String?, pageIndex: Int, pageCount: Int, newPageIndex: Int, newMcPageCount: Int) {
    }

    override fun onCustomMessage(event: String?) {
    }

    override fun onSwitchVideoDoc(isMainVideo: Boolean) {
    }

    /**
     * Despite its name, isMainSource arrives as a nullable String, not a Boolean.
     */
    override fun onSwitchSource(isMainSource: String?) {

    }

    override fun onRollCall(time: Int) {

    }

    override fun onUserCountMessage(number: Int) {

    }

    override fun onRoomSettingInfo(settingInfo: SettingInfo?) {

    }

    override fun onOnlineTeachers(teachers: MutableList<TeacherInfo>?) {

    }

    override fun onQuestionnairePublish(questionnaireInfo: QuestionnaireInfo?) {

    }

    override fun onQuestionnaireStatis(statisEntity: QuestionnaireStatisInfo?) {

    }

    override fun onQuestionnaireStop(questionnaireId: String?) {

    }

    /**
     * Removal from the room causes no reaction here, and the reason code is ignored.
     */
    override fun onKickOut(reason: Int) {

    }

    /**
     * All four lottery values are nullable or unused; a subclass reading them must handle null
     * strings.
     */
    override fun onLotteryResult(far: Boolean, userId: String?, curStatus: String?, lunckNums: String?) {

    }

    override fun onPrizeSend(status: Int, prizeTime: String?, msg: String?) {

    }

    /**
     * 聊天事件
     * */

    override fun onChatMessageStatus(status: String?) {

    }

    override fun onPublicChatMessage(chatMessage: ChatMessage?) {

    }

    override fun onSilenceUserChatMessage(chatMessage: ChatMessage?) {

    }

    // 私聊信息
    override fun onPrivateChat(teacherId: PrivateChatInfo?) {
    }

    // 自行发送私聊信息的回调
    override fun onPrivateChatSelf(teacherId: PrivateChatInfo?) {
    }

    override fun onStartLottery(id: String?) {
    }

    override fun onStopLottery(id: String?) {
    }

    override fun onBanChat(status: Int) {

    }

    /**
     * The history list may be null as well as empty.
     */
    override fun onHistoryChatMessage(chatMessages: ArrayList<ChatMessage>?) {

    }

    // 扩展更多事件
    override fun onAnnouncement(type: Boolean, title: String?) {
    }

    override fun onVoteStart(type: Int, time: Int) {
    }

    override fun onVoteStop() {
    }

    /**
     * The vote result arrives as a raw, possibly null JSONObject that a subclass has to parse
     * itself.
     */
    override fun onVoteResult(result: JSONObject?) {
    }

    override fun onUnbanStream() {
    }

    override fun onUnBanChat(status: Int) {
    }

    override fun onBanStream(user: String?) {
    }

    override fun onPublishQuestion(id: String?) {
    }

    /**
     * The id of the chat message to delete is ignored unless a subclass overrides this.
     */
    override fun onBanDeleteChat(chatId: String?) {
    }


    /* 练习 */
    // 收到练习发布事件
    override fun onPracticePublish(practiceInfo: PracticeInfo?) {
    }

    // 收到练习统计数据
    override fun onPracticStatis(practiceStatisInfo: PracticeStatisInfo?) {
    }

    // 收到练习提交回执信息
    override fun onPracticeSubmitResult(practiceSubmitResultInfo: PracticeSubmitResultInfo?) {
    }

    // 收到练习停止事件
    override fun onPracticeStop(id: String?) {
    }

    // 收到练习关闭事件
    override fun onPracticeClose(id: String?) {
    }

    // 收到练习排行榜事件
    override fun onPracticRanking(ranking: PracticeRankInfo?) {
    }

    // 历史问答回调
    override fun onHistoryQuestionAnswer( questionList: List<Question>?, answerList: List<Answer>?) {
    }

    /* 外部问卷 */

    override fun onExeternalQuestionnairePublish(type: String?, url: String?) {

    }


    /* 广播消息*/
    override fun onBroadcastMsg(msg: String?) {
    }

    /**
     * 获取广播消息事件
     */
    override fun onBroadcastMsg(msg: BroadCastMsg?) {
    }

    /**
     * 获取广播消息操作事件
     */
    override fun onBroadcastMsgAction(action: BroadCastAction?) {
    }

    /**
     * 收到历史广播信息
     */
    override fun onHistoryBroadcastMsg(msgs: ArrayList<BroadCastMsg>?) {
    }

}
