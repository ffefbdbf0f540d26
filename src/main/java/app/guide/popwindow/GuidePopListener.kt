package app.guide.popwindow

/**
 * Receives a guide pop-up's confirm, cancel or skip action with a JSON string.
 */
interface GuidePopListener {

    fun onConfirm(json:String)
    fun onCancel(json:String)
    fun onSkip(json:String)

}
