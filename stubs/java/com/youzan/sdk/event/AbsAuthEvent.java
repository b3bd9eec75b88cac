// Stand-in for the Youzan app SDK (gen-2 app: YouzanBrowser), which is not served. AbsAuthEvent is the
// browser's request for the shop's authorisation: the app fetches a token and answers with
// YouzanBrowser.sync(token). needLogin tells whether the shop wants the app's user or a guest.
package com.youzan.sdk.event;

import android.view.View;

public abstract class AbsAuthEvent {

    public abstract void call(View view, boolean needLogin);
}
