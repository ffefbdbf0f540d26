/*
 * Receives the absolute path of the written picture file.
 */
package app.report.poster

/** Told the path of a picture that ShareImgHelper has saved. */
interface ShareCallback {
    fun onSuccess(path: String?)
}
