/*
 * Runs a scripted customer-service chat. It loads a dialogue config, then turns each
 * ChatClickEvent pushed into eventSubject into a timed series of view.showResult calls, or hands
 * off to a mini program page. startIntent should run before setUpState, since scene and position
 * feed the sales request and the mini program query. The config response fills the shared fields
 * (chatId, title, kefuLoginText, personConfigs), and then startDialogue subscribes and pushes the
 * first event. Events are handled one at a time, and each step waits for the one before it, mostly
 * with 1100 ms gaps between bubbles.
 */
package app.customerservice

import android.content.Context
import android.content.Intent
import android.util.Log
import com.evdanix.signature.MD5
import com.example.duia_customerService.salesqr.SalesQrHelper
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.schedulers.Schedulers
import base.ApiResult
import app.event.ChatClickEvent
import app.event.LoginStateEvent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kefu.dialogue.CustomerServiceBean
import qbank.sales.contact.AcqLinkBean
import kefu.dialogue.Dialogue
import kefu.dialogue.KefuLoginText
import kefu.dialogue.MiniProgramCard
import kefu.dialogue.Options
import kefu.dialogue.PersonConfigs
import kefu.dialogue.ReplyMsgs
import kefu.dialogue.ChatInfo
import provider.ApiServiceProvider
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody
import app.common.AppConfig
import com.evdanix.tool_core.helper.UserSession
import app.crm.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers

class CustomerServicePresenter<V : CustomerServiceEntView>(
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(compositeDisposable), CustomerServiceView<V> {

    /**
     * Set only from the intent's "entNumber" extra (0 when absent) and returned by getEntType.
     */
    private var entNumber: Int = 0

    /**
     * Read once when the presenter is built. appType and skuId go into the config request, the
     * signed sales request and the mini program query.
     */
    private var appType = CustomerServiceHelper.getSdkVersion()
    private var skuId = CustomerServiceHelper.getEntNumber()
    /**
     * Filled from the config response in handleConfigData and stays 0 until then.
     */
    private var chatId = 0
    private var scene = ""
    private var position = ""
    private var teacherImg: String? = ""
    private var title: String? = ""
    private var kefuLoginText: KefuLoginText? = null
    private var personConfigs: List<PersonConfigs> = ArrayList()
    /**
     * Makes the type 1 person config show once. showTypeOneConfig clears it only after it finds a
     * type 1 item, so with no such item every text event checks the list again.
     */
    private var personConfigPending = true
    /**
     * Set only by handleSalesInfo when a sales response has all five contact fields, and read by
     * the view through getSalesInfo.
     */
    private var salesInfo: AcqLinkBean? = null
    /**
     * Replaced by handleMiniProgramId only when the request returns non-null data. It is read when
     * a card is built and when the chat is opened.
     */
    private var miniProgramId: String = "YOUR_MINI_PROGRAM_ID"
    /**
     * startDialogue replaces this whenever no live subscription exists, so a caller of
     * getEntSubject must fetch it again after startDialogue instead of keeping an older reference.
     */
    private var eventSubject: PublishSubject<ChatClickEvent> = PublishSubject.create()

    /**
     * The eventSubject chain. It is null before the first startDialogue and after finishView.
     */
    private var subscription: Disposable? = null



    override fun getEntSubject(): PublishSubject<ChatClickEvent> {
        return eventSubject
    }

    override fun getEntId(): Int {
        return chatId
    }

    override fun getEntType(): Int {
        return entNumber
    }

    override fun getSkuId(): Int {
        return skuId
    }

    override fun getScene(): String {
        return scene
    }

    override fun getTeacherImg(): String? {
        return teacherImg
    }

    override fun getSalesInfo(): AcqLinkBean? {
        return salesInfo
    }

    override fun getTitle(): String? {
        return title
    }

    override fun getPosition(): String {
        return position
    }


    override fun startIntent(intent: Intent) {
        entNumber = intent.getIntExtra("entNumber", 0)
        // A missing extra falls back to the fixed scene name, which is then sent with sales and
        // mini program requests.
        scene = intent.getStringExtra("scene") ?: "fakechat_index"
        // For example, "home" becomes "jlt_home" when FeatureFlags.jlt is on. A missing extra
        // gives "" with no prefix.
        position = intent.getStringExtra("position")?.let {
            if (FeatureFlags.jlt) "$JLT_PREFIX$it" else it
        } ?: ""
        // handleConfigData may later overwrite this with the config's robotName.
        title = intent.getStringExtra("title") ?: TITLE_DEFAULT
    }

    override fun fetchMiniProgramId() {
        // There is no observeOn, so handleMiniProgramId stores the id on an IO thread. Failures
        // are only logged.
        RxUtils.addTo(
            ApiServiceProvider.instance.getApi()
            .fetchMiniProgramId()
            .subscribeOn(Schedulers.io())
            .subscribe({ this.handleMiniProgramId(it) }, { this.logSalesError(it) }),
            compositeDisposable
        )
    }

    /**
     * Non-pay chain after typeOutText: first reply message, sales-flagged follow-ups, options, the
     * one-off type 1 config, then handleEvent. Each stage is joined with concatMap and emits at
     * least once, so the next stage starts only after the previous one finishes and the chain
     * never stalls. The second parameters of these helpers are unused; the original event is
     * carried through.
     */
    private fun loadReplyMessages(event: ChatClickEvent, typedEvent: ChatClickEvent): Observable<ChatClickEvent> {
        return showReplyMessages(event)
            .concatMap { replyEvent -> loadCsReplays(event, replyEvent) }
    }

    private fun loadCsReplays(event: ChatClickEvent, replyEvent: ChatClickEvent): Observable<ChatClickEvent> {
        return loadReplayMessages(event, MESSAGE_IS_SALES)
            .concatMap { replayEvent -> showOptionsThenConfigs(event, replayEvent) }
    }

    private fun showOptionsThenConfigs(event: ChatClickEvent, replayEvent: ChatClickEvent): Observable<ChatClickEvent> {
        return showOptions(event)
            .concatMap { optionsEvent -> showConfigsThenHandle(event, optionsEvent) }
    }

    private fun showConfigsThenHandle(event: ChatClickEvent, optionsEvent: ChatClickEvent): Observable<ChatClickEvent> {
        return prepareTypeOneConfigs(event)
            .concatMap { configEvent -> handleEventAfterConfigs(event, configEvent) }
    }

    private fun handleEventAfterConfigs(event: ChatClickEvent, configEvent: ChatClickEvent): Observable<ChatClickEvent> {
        return handleEvent(event)
    }

    /**
     * Example: with configs [type 2, type 1] and the flag still set, the type 1 item is shown on
     * the main thread once. After that this stage just passes the event on.
     */
    private fun prepareTypeOneConfigs(event: ChatClickEvent): Observable<ChatClickEvent> {
        return if (personConfigPending && personConfigs.isNotEmpty()) {
            Observable.just(event)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { showTypeOneConfig(it) }
                .map { passEventAfterConfigs(event, it) }
        } else {
            Observable.just(event)
        }
    }

    /**
     * Sales chain after a complete sales response: first reply, sales-flagged follow-ups, a mini
     * program card from the first option, user-flagged follow-ups, options again, then the type 2
     * config.
     */
    private fun showSalesCards(event: ChatClickEvent): Observable<ChatClickEvent> {
        return showReplyMessages(event)
            .concatMap { salesReplyEvent -> loadReplyThenReplay(event, salesReplyEvent) }
    }

    private fun loadReplyThenReplay(event: ChatClickEvent, replyEvent: ChatClickEvent): Observable<ChatClickEvent> {
        return loadReplayMessages(event, MESSAGE_IS_SALES)
            .concatMap { sequentialEvent -> handleOptionCards(event, sequentialEvent) }
    }

    private fun loadReplayAfterOptions(event: ChatClickEvent, replayEvent: Any): Observable<ChatClickEvent> {
        return loadReplayMessages(event, MESSAGE_IS_USER)
            .concatMap { sequentialEvent -> loadOptionsAndCards(event, sequentialEvent) }
    }

    private fun handleOptionCards(event: ChatClickEvent, optionsEvent: ChatClickEvent): Observable<ChatClickEvent> {
        return showMiniProgramCard(event)
            .concatMap { cardEvent -> loadReplayAfterOptions(event, cardEvent) }
    }

    private fun loadOptionsAndCards(event: ChatClickEvent, sequentialEvent: ChatClickEvent): Observable<ChatClickEvent> {
        return showOptions(event)
            .concatMap { salesConfigEvent -> continueWithSalesConfigs(event, salesConfigEvent) }
    }

    private fun continueWithSalesConfigs(event: ChatClickEvent, salesConfigEvent: ChatClickEvent): Observable<ChatClickEvent> {
        return showSalesConfigs(event)
    }

    /**
     * Only text dialogues (CHAT_TYPE_TEXT) go through login handling; others pass unchanged.
     * handleLoginState can emit several items and each is mapped back to the event, so this may
     * emit the event more than once.
     */
    private fun handleEvent(event: ChatClickEvent): Observable<ChatClickEvent> {
        return if (CHAT_TYPE_TEXT == event.chatInfo.diaType) {
            Observable.just(event)
                .flatMap { handleLoginState(event, it) }
                .map { passEvent(event, it) }
        } else {
            Observable.just(event)
        }
    }

    /**
     * When logged in, it posts LoginStateEvent and shows the afterLogIn texts, a progress hide and
     * the type 2 config. When showType is 111, it only hides the progress indicator.
     */
    private fun handleLoginState(event: ChatClickEvent, clickEvent: ChatClickEvent): Observable<out Any> {
        return if (UserSession.isLogin()) {
            if (event.chatInfo.showType != 111) {
                EventBus.getDefault().post(LoginStateEvent())
                Observable.concat(
                    showLoginMessages(kefuLoginText?.afterLogIn!!),
                    delayThenNotify(),
                    showSalesConfigs(event)
                )
            } else {
                delayThenNotify()
            }
        } else {
            // Not logged in: beforeLogIn texts, progress hide, then the detail view 2 s later.
            // bindUntilEvent(PAUSE) ends that last step if the activity pauses first, so the
            // detail is then not shown. The view must be an RxAppCompatActivity for the cast.
            Observable.concat(
                showLoginMessages(kefuLoginText?.beforeLogIn!!),
                delayThenNotify(),
                Observable.just(clickEvent)
                    .compose((view as RxAppCompatActivity).bindUntilEvent(ActivityEvent.PAUSE))
                    .delay(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { view?.showEntDetail(event) }
            )
        }
    }

    private fun passEvent(event: ChatClickEvent, it: Any): ChatClickEvent {
        return event
    }

    private fun passEventAfterConfigs(event1: ChatClickEvent, event: ChatClickEvent): ChatClickEvent {
        return event1
    }

    /**
     * Shows only the first type 1 item, and clears the flag only when one is found.
     */
    private fun showTypeOneConfig(event: ChatClickEvent?) {
        for (item in personConfigs) {
            if (item.type == 1) {
                view?.showResult(ChatInfo(SHOW_PERSON_CONFIG_ONE, false, item))
                personConfigPending = false
                break
            }
        }
    }

    /**
     * Shows all options as one bubble 1100 ms after the previous step, using the event's own
     * showType as the bubble kind. With no options the event passes on at once.
     */
    private fun showOptions(event: ChatClickEvent): Observable<ChatClickEvent> {
        return event.chatInfo.options?.let {
            Observable.just(it)
                .delay(1100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { showOptionList(event, it) }
                .map { passEventAfterOptions(event, it) }
        } ?: Observable.just(event)
    }

    private fun passEventAfterOptions(event: ChatClickEvent, options: List<Options>): ChatClickEvent {
        return event
    }

    private fun showOptionList(event: ChatClickEvent, options: List<Options>) {
        view?.showResult(ChatInfo(event.chatInfo.showType, false, options))
    }

    /**
     * Shows only the first reply, as SHOW_REPLY_ONE; the rest are handled by loadReplayMessages. A
     * non-null list must be non-empty, since index 0 is read.
     */
    private fun showReplyMessages(event: ChatClickEvent): Observable<ChatClickEvent> {
        return event.chatInfo.replyMsgs?.let {
            Observable.just(it[0])
                .map { extractReplyMsg(it) }
                .delay(1100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { showReplyMsg(it) }
                .map { passEventAfterReply(event, it) }
        } ?: Observable.just(event)
    }

    private fun extractReplyMsg(it: ReplyMsgs): String {
        return it.replyMsg
    }

    private fun passEventAfterReply(event: ChatClickEvent, msg: String): ChatClickEvent {
        return event
    }

    private fun showReplyMsg(msg: String) {
        view?.showResult(ChatInfo(SHOW_REPLY_ONE, false, msg))
    }

    /**
     * Example: replies [a, b(isCsMsg 1), c(0), d(1)] with MESSAGE_IS_SALES show b, then d, 1100 ms
     * apart, as SHOW_REPLY_MORE. c appears only in the sales chain's MESSAGE_IS_USER pass. toList
     * emits one list even when the filter keeps nothing, so the chain still continues.
     */
    private fun loadReplayMessages(event: ChatClickEvent, isCsMsg: Int): Observable<ChatClickEvent> {
        return event.chatInfo.replyMsgs?.let {
            if (it.size > 1) {
                Observable.fromIterable(it.subList(1, it.size))
                    .filter { it.isCsMsg == isCsMsg }
                    .concatMap { item ->
                        Observable.just(item)
                            .map { extractReplayMsg(it) }
                            .delay(1100, TimeUnit.MILLISECONDS)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { showReplayMsg(it) }
                    .toList()
                    .toObservable()
                    .map { passEventAfterReplays(event, it) }
            } else {
                Observable.just(event)
            }
        } ?: Observable.just(event)
    }

    private fun passEventAfterReplays(event1: ChatClickEvent, event: MutableList<String>): ChatClickEvent {
        return event1
    }

    private fun showReplayMsg(msg: String) {
        view?.showResult(ChatInfo(SHOW_REPLY_MORE, false, msg))
    }

    private fun extractReplayMsg(replayMsg: ReplyMsgs): String {
        return replayMsg.replyMsg
    }

    /**
     * Shows the first type 2 config for text dialogues that have configs, except when showType is
     * CHAT_SHOW_EXTERNAL. Unlike type 1, it can repeat on every call.
     */
    private fun showSalesConfigs(event: ChatClickEvent): Observable<ChatClickEvent> {
        return if (event.chatInfo.diaType == CHAT_TYPE_TEXT && personConfigs.isNotEmpty() &&
            event.chatInfo.showType != CHAT_SHOW_EXTERNAL
        ) {
            Observable.just(event)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { showTypeTwoConfig(it) }
                .map { passEventAfterTypeTwo(event, it) }
        } else {
            Observable.just(event)
        }
    }

    private fun passEventAfterTypeTwo(event1: ChatClickEvent, it: ChatClickEvent): ChatClickEvent {
        return event1
    }

    private fun showTypeTwoConfig(it: ChatClickEvent?) {
        for (item in personConfigs) {
            if (item.type == 2) {
                view?.showResult(ChatInfo(SHOW_PERSON_CONFIG_TWO, false, item))
                break
            }
        }
    }

    /**
     * Example with three texts: the first appears at 1.1 s as SHOW_REPLY_ONE, the others at 2.2 s
     * and 3.3 s as SHOW_REPLY_MORE, and one list is emitted. An empty list emits "" at once, so a
     * surrounding concat moves on.
     */
    private fun showLoginMessages(chatMessageList: List<String>): Observable<out Any> {
        return when {
            chatMessageList.size > 1 -> {
                Observable.just(chatMessageList.get(0))
                    .delay(1100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { showLoginMessage(it) }
                    .flatMap { Observable.fromIterable(chatMessageList.subList(1, chatMessageList.size)) }
                    .concatMap {
                        // delay emits on a computation thread, which is why observeOn(mainThread)
                        // follows before the view is touched.
                        Observable.just(it)
                            .delay(1100, TimeUnit.MILLISECONDS)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { showDelayedMessage(it) }
                    .toList()
                    .toObservable()
            }
            chatMessageList.size == 1 -> {
                Observable.just(chatMessageList.get(0))
                    .delay(1100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { showSingleMessage(it) }
            }
            else -> {
                Observable.just("")
            }
        }
    }

    private fun showSingleMessage(msg: String) {
        view?.showResult(ChatInfo(SHOW_REPLY_ONE, false, msg))
    }

    private fun showDelayedMessage(it: String) {
        view?.showResult(ChatInfo(SHOW_REPLY_MORE, false, it))
    }

    private fun showLoginMessage(it: String) {
        view?.showResult(ChatInfo(SHOW_REPLY_ONE, false, it))
    }

    /**
     * Fixed 1100 ms pause, then a PROGRESSHIDE bubble. Used between message groups in the concats.
     */
    private fun delayThenNotify(): Observable<String> {
        return Observable.just("")
            .delay(1100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { postHide(it) }
    }

    private fun postHide(it: String) {
        view?.showResult(ChatInfo(PROGRESSHIDE, false, ""))
    }

    /**
     * The text is shown first, then the chain waits 80 ms per character. For example, 25
     * characters wait 2000 ms. A null text passes on with no pause.
     */
    private fun typeOutText(event: ChatClickEvent): Observable<ChatClickEvent> {
        return event.text?.let {
            Observable.just(it)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { showTypedText(it) }
                .delay((it.length * 80).toLong(), TimeUnit.MILLISECONDS)
                .map { passEventAfterTyping(event, it) }
        } ?: Observable.just(event)
    }

    private fun passEventAfterTyping(event: ChatClickEvent, it: String): ChatClickEvent {
        return event
    }

    private fun showTypedText(text: String) {
        view?.showResult(ChatInfo(SHOW_REPLY_TYPE, false, text))
    }

    /**
     * Config errors are dropped, so a failed request shows no dialogue; clicks then go to an
     * eventSubject that nothing reads.
     */
    override fun setUpState(chatType: Int) {
        RxUtils.addTo(
            ApiServiceProvider.instance.getApi()
                .fetchCustomerService(appType, skuId, chatType, API_VERSION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleConfigData(it) }, { ignoreError(it) }),
            compositeDisposable
        )
    }

    private fun ignoreError(it: Throwable?) {
        /* no-op */
    }

    /**
     * title is overwritten even when robotName is null, but the view refreshes only when it is
     * non-null. chatId requires the chat section to be present. personConfigs is replaced only
     * when the response has one, so an older list is otherwise kept.
     */
    private fun handleConfigData(it: ApiResult<CustomerServiceBean>) {
        teacherImg = it.data?.chat?.teacherImg
        title = it.data?.chat?.robotName
        if (title != null) {
            refreshTitle()
        }
        chatId = it.data?.chat?.id!!
        kefuLoginText = it.data.kefuLoginText
        it.data.personConfigs?.let {
            personConfigs = it
        }
        startDialogue(it.data.chat.dialogue)
    }

    fun startDialogue(dialogue: Dialogue) {
        // A disposed stream cannot be restarted, so a fresh subject is needed
        subscription.let {
            // The first call has no subscription, so it creates the subject; before then
            // getEntSubject returns one that nothing reads.
            if (it == null || it.isDisposed) {
                eventSubject = PublishSubject.create()
            }
        }

        // concatMap queues clicks: a new event's chain starts only after the previous event's
        // chain completes.
        subscription = eventSubject
            .concatMap { routeEvent(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ignoreEvent(it) }, { logError(it) })

        // Pushed only after subscribing, because a PublishSubject gives earlier items to no later
        // subscriber.
        eventSubject.onNext(ChatClickEvent(dialogue, null, CHAT_NEXT))
    }

    private fun ignoreEvent(it: Any) {
        /* no-op */
    }

    private fun logError(it: Throwable?) {
        Log.d("CustomerService", "error:${it?.message}")
    }

    private fun routeEvent(event: ChatClickEvent): Observable<out Any> {
        // Because of operator precedence, this reads as (text and CHAT_SHOW_PAY) or
        // CHAT_SHOW_BIND_APP. So showType 25 takes this branch for any diaType, while 24 takes it
        // only for text dialogues.
        return if (event.chatInfo.diaType == CHAT_TYPE_TEXT && event.chatInfo.showType == CHAT_SHOW_PAY ||
            event.chatInfo.showType == CHAT_SHOW_BIND_APP
        ) {
            if (UserSession.isLogin()) {
                EventBus.getDefault().post(LoginStateEvent())
                if (event.chatInfo.showType == CHAT_SHOW_PAY) {
                    requestSalesInfo(event)
                } else {
                    showCustomerPage()
                }
            } else {
                // Not logged in: the login prompts run through handleEvent. A non-text BIND_APP
                // event passes through it with nothing shown.
                handleEvent(event)
            }
        } else {
            typeOutText(event)
                .concatMap { showROperationResult -> loadReplyMessages(event, showROperationResult) }
        }
    }

    private fun requestSalesInfo(event: ChatClickEvent): Observable<Any> {
        // The JSON body is built by ApiClient from skuId, position and scene.
        return ApiClient.createApiService()
            .fetchSalesInfo(
                RequestBody.create(
                    MediaType.parse(CUSTOMER_MEDIA_TYPE),
                    ApiClient.buildSignedParams(skuId, position, scene)
                )
            )
            .subscribeOn(Schedulers.io())
            .map { extractSalesInfo(it) }
            .onErrorResumeNext(Observable.just(AcqLinkBean(1, null, null, null, null, null)))
            .concatMap { salesInfo -> handleSalesInfo(event, salesInfo) }
    }

    private fun logSalesError(it: Throwable?) {
        Log.d("aaa", "error:${it?.message}")
    }

    private fun extractSalesInfo(it: ApiResult<AcqLinkBean>): AcqLinkBean {
        // A null data field makes this cast throw inside map, which the fallback in
        // requestSalesInfo then catches.
        return it.data as AcqLinkBean
    }

    private fun handleSalesInfo(event: ChatClickEvent, salesInfo: AcqLinkBean): Observable<out Any> {
        // Only a response with chat, head image, name, phone and QR code all non-null leads to the
        // sales chain; anything else opens the mini program page.
        return if (salesInfo.salesChat != null && salesInfo.salesHeadImg != null && salesInfo.salesName != null && salesInfo.salesPhone != null && salesInfo.salesQRCode != null) {
            // The sales info is kept so the view can read it through getSalesInfo.
            this.salesInfo = salesInfo
            Observable.just(event)
                .concatMap { showSalesCards(event) }
        } else {
            showCustomerPage()
        }
    }

    private fun showCustomerPage(): Observable<String> {
        // Rebuilt on each call, so serialNum carries the time of this call.
        val miniProgramParams = buildMiniProgramParams()
        return Observable.just("${MINI_PROGRAM_PATH}?${miniProgramParams}")
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { openMiniProgram(it) }
    }

    private fun buildMiniProgramParams(): String {
        val channel = AppConfig.getChannel()
        val time = System.currentTimeMillis()
        val signStr = AppConfig.getDeviceId() + time
        // MD5 of the device id followed by the current milliseconds. For example, id "d1" at time
        // 1000 hashes "d11000".
        val serialNum = MD5.GetMD5Code(signStr)
        val phone = UserSession.getPhone()
        val deviceId = AppConfig.getDeviceId()
        return "sku=$skuId&position=$position&channel=$channel&serialNum=$serialNum&mobile=$phone&scene=$scene&deviceId=$deviceId&appType=$appType&$PLATFORM_CLIENT&$CUSTOMER_ACTION&$CUSTOMER_WX&$CUSTOMER_SCENE"
    }

    private fun openMiniProgram(miniProgramParams: String) {
        // Does nothing when the view or its content is null. The launch happens in the
        // asynchronous callback of the QR fetch.
        view?.getContent()?.let {
            SalesQrHelper.fetchSalesQr(
                CustomerServiceHelper.getEntNumber(),
                position,
                scene,
                false
            ) { salesQrUrl ->
                launchMiniProgram(it, miniProgramParams, salesQrUrl)
            }
        }
    }

    private fun launchMiniProgram(context: Context, miniProgramParams: String, salesQrUrl: String) {
        // Nothing is launched unless a callback has been registered on CustomerServiceHelper.
        CustomerServiceHelper.getCallBack()?.let {
            // miniProgramId keeps its default value until the fetchMiniProgramId request stores a returned
            // id.
            it.openChat(context, miniProgramParams, miniProgramId)
        }
    }

    fun refreshTitle() {
        view?.refreshView()
    }

    private fun buildMiniProgramCard(options: List<Options>): MiniProgramCard {
        // Card text comes from the first option's csMsg, so options must be non-empty.
        return MiniProgramCard(options[0].option.csMsg, "$MINI_PROGRAM_PATH?${buildMiniProgramParams()}", miniProgramId)
    }

    private fun showMiniProgramCard(event: ChatClickEvent): Observable<out Any> {
        // When options are null, the event passes on with no card.
        return event.chatInfo.options?.let { options ->
            Observable.just(options)
                .map { buildMiniProgramCard(it) }
                .delay(1100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { showCard(it) }
        } ?: Observable.just(event)
    }

    private fun showCard(card: Any) {
        view?.showResult(ChatInfo(SHOW_REPLY_CARD, false, card))
    }

    private fun handleMiniProgramId(it: ApiResult<String>) {
        it.data?.let {
            miniProgramId = it
        }
    }

    /**
     * Each branch is subscribed here directly. These streams therefore run outside the
     * eventSubject queue, and finishView, which disposes only subscription, does not stop them.
     */
    override fun showEntInfo(event: ChatClickEvent?) {
        EventBus.getDefault().post(LoginStateEvent())
        event?.let {
            when (it.chatInfo.showType) {
                CHAT_SHOW_EXTERNAL -> {
                    Observable.concat(
                        showLoginMessages(kefuLoginText?.afterLogIn!!),
                        delayThenNotify()
                    ).subscribe()
                }

                CHAT_SHOW_PAY -> {
                    Observable.concat(
                        showLoginMessages(kefuLoginText?.afterLogIn!!),
                        delayThenNotify(),
                        requestSalesInfo(event)
                    ).subscribe()
                }

                CHAT_SHOW_BIND_APP -> {
                    showCustomerPage().subscribe()
                }

                else -> {
                    Observable.concat(
                        showLoginMessages(kefuLoginText?.afterLogIn!!),
                        delayThenNotify(),
                        showSalesConfigs(event)
                    ).subscribe()
                }
            }
        }
    }

    override fun finishView() {
        // Disposes the dialogue chain and clears it, so the next startDialogue creates a new
        // subject and subscription.
        subscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            subscription = null
        }
    }

    companion object {
        // CHAT类型
        private const val CHAT_TYPE_TEXT = 2

        // CHAT ACTION 参数
        private const val CHAT_SHOW_PAY = 24
        private const val CHAT_SHOW_BIND_APP = 25
        private const val CHAT_SHOW_EXTERNAL = 22

        // PRESENTER 处理
        private const val SHOW_PERSON_CONFIG_ONE = 2
        /**
         * SHOW_* values and PROGRESSHIDE are the first ChatInfo argument passed to
         * view.showResult.
         */
        private const val SHOW_REPLY_ONE = 0
        private const val SHOW_REPLY_MORE = 30
        private const val SHOW_REPLY_CARD = 31
        private const val SHOW_PERSON_CONFIG_TWO = 3
        private const val SHOW_REPLY_TYPE = 1
        private const val PROGRESSHIDE = -1

        // 状态
        private const val CHAT_NEXT = -2
        /**
         * Compared with ReplyMsgs.isCsMsg to split follow-up replies into the sales pass and the
         * user pass.
         */
        private const val MESSAGE_IS_SALES = 1
        private const val MESSAGE_IS_USER = 0

        // API信息
        private const val API_VERSION = "1.1"
        /**
         * Joined with the built query by "?" for both the opened chat and the card.
         */
        private const val MINI_PROGRAM_PATH = "pages/customerService/index"
        private const val CUSTOMER_MEDIA_TYPE = "application/json; charset=utf-8"
        /**
         * These four pairs are appended verbatim to the end of every mini program query.
         */
        private const val PLATFORM_CLIENT = "platform=1"
        private const val CUSTOMER_ACTION = "action=5"
        private const val CUSTOMER_WX = "wx=-1"
        private const val CUSTOMER_SCENE = "sceneC=1"

        // 展示信息
        private const val TITLE_DEFAULT = "智能客服"
        /**
         * Added in front of position by startIntent when FeatureFlags.jlt is on.
         */
        private const val JLT_PREFIX = "jlt_"
    }
}
