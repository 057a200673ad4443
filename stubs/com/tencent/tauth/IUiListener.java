// Stand-in for the QQ SDK (outside code that can't be had here): the answer of a request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
