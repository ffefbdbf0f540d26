/*
 * Wraps an OkHttp response body so that every read from its stream reports the running byte total
 * and the expected length to a DownloadProgressListener. Length and media type come straight from
 * the wrapped body.
 */
package com.evdanix.video.rxdownload.download.DownLoadListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 带进度的
 */

public class DownloadResponseBody extends ResponseBody
{
    private ResponseBody responseBody;
    private DownloadProgressListener progressListener;
    private BufferedSource bufferedSource;

    public DownloadResponseBody(ResponseBody responseBody, DownloadProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once and cached, so all reads share one running total and
        // the count is not reset by repeated source() calls.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            // The counter belongs to this forwarding source and grows across all read calls on the
            // body.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 marks end of stream and adds nothing. For example, reads of 8192
                // then -1 give totals of 8192 and 8192.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener!=null){
                    // The last argument is true only on the end-of-stream read. The listener
                    // therefore gets a final call whose total equals the previous one.
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }

                return bytesRead;
            }
        };
    }

}
