// Stand-in for the CC live SDK's com.bokecc.sdk.mobile.live.DWLiveListener: what a live room tells the app (stream, chat,
// questions, votes, practice, broadcasts, ...). Each callback is empty here; a listener overrides those it handles.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BroadCastAction;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.SettingInfo;
import com.bokecc.sdk.mobile.live.pojo.TeacherInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class DWLiveListener {
    public void onInitFinished() {}

    public void onStatisticsParams(Map<String, String> map) {}

    public void onLiveStatus(DWLive.PlayStatus playStatus) {}

    public void isPlayedBack(boolean isPlayedBack) {}

    public void onLivePlayedTime(int second) {}

    public void onLivePlayedTimeException(Exception exception) {}

    public void onStreamStart() {}

    public void onStreamEnd(boolean censorFlag) {}

    public void onException(DWLiveException e) {}

    public void onQuestion(Question question) {}

    public void onInformation(String information) {}

    public void onNotification(String notification) {}

    public void onAnswer(Answer answer) {}

    public void onPageChange(String docId, String docName, int pageIndex, int pageCount, int newPageIndex,
                             int newMcPageCount) {}

    public void onCustomMessage(String event) {}

    public void onSwitchVideoDoc(boolean isMainVideo) {}

    public void onSwitchSource(String source) {}

    public void onRollCall(int time) {}

    public void onUserCountMessage(int number) {}

    public void onRoomSettingInfo(SettingInfo settingInfo) {}

    public void onOnlineTeachers(List<TeacherInfo> teachers) {}

    public void onQuestionnairePublish(QuestionnaireInfo questionnaireInfo) {}

    public void onQuestionnaireStatis(QuestionnaireStatisInfo statisInfo) {}

    public void onQuestionnaireStop(String questionnaireId) {}

    public void onExeternalQuestionnairePublish(String type, String url) {}

    public void onKickOut(int reason) {}

    public void onLotteryResult(boolean far, String userId, String curStatus, String luckNums) {}

    public void onPrizeSend(int status, String prizeTime, String msg) {}

    public void onStartLottery(String id) {}

    public void onStopLottery(String id) {}

    public void onChatMessageStatus(String status) {}

    public void onPublicChatMessage(ChatMessage chatMessage) {}

    public void onSilenceUserChatMessage(ChatMessage chatMessage) {}

    public void onPrivateChat(PrivateChatInfo info) {}

    public void onPrivateChatSelf(PrivateChatInfo info) {}

    public void onBanChat(int status) {}

    public void onUnBanChat(int status) {}

    public void onBanDeleteChat(String chatId) {}

    public void onHistoryChatMessage(ArrayList<ChatMessage> chatMessages) {}

    public void onAnnouncement(boolean type, String title) {}

    public void onVoteStart(int type, int time) {}

    public void onVoteStop() {}

    public void onVoteResult(JSONObject result) {}

    public void onBanStream(String user) {}

    public void onUnbanStream() {}

    public void onPublishQuestion(String id) {}

    public void onPracticePublish(PracticeInfo practiceInfo) {}

    public void onPracticStatis(PracticeStatisInfo practiceStatisInfo) {}

    public void onPracticeSubmitResult(PracticeSubmitResultInfo practiceSubmitResultInfo) {}

    public void onPracticeStop(String id) {}

    public void onPracticeClose(String id) {}

    public void onPracticRanking(PracticeRankInfo ranking) {}

    public void onHistoryQuestionAnswer(List<Question> questionList, List<Answer> answerList) {}

    public void onBroadcastMsg(String msg) {}

    public void onBroadcastMsg(BroadCastMsg msg) {}

    public void onBroadcastMsgAction(BroadCastAction action) {}

    public void onHistoryBroadcastMsg(ArrayList<BroadCastMsg> msgs) {}
}
