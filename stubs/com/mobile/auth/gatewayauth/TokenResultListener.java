// Stand-in for the one-tap phone login SDK (outside code that can't be had here): the answer of a token request, as JSON text.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
