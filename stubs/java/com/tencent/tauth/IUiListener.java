// Stand-in for the QQ Connect SDK (Tencent open SDK), which is not served: the listener a request reports to.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
