/*
 * Forwards upload outcomes to the one static listener and does nothing while none is set.
 */
package com.belletec.eventAnalyzer.upload;

import com.belletec.eventAnalyzer.model.CollectRequest;

import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicLong;

public class UploadNotifier {
    public static AtomicLong nextRequestId = new AtomicLong(0L);
    public static UploadListener listener;

    public static void notifySuccess(long requestId,
                                     HttpURLConnection connection,
                                     CollectRequest request) {
        // The field is read once into a local, so a listener cleared by another thread between the
        // check and the call cannot cause a null dereference.
        UploadListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onSuccess(requestId, connection, request);
        }
    }

    public static void notifyFailure(long requestId,
                                     HttpURLConnection connection,
                                     CollectRequest request,
                                     Exception exception,
                                     String response) {
        UploadListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onFailure(requestId, connection, request, exception, response);
        }
    }
}
