// Stand-in for the Youzan app SDK (gen-2 app: YouzanBrowser), which is not served. AbsChooserEvent is
// the browser's request to pick a file for a page's <input type=file>: the app starts the intent for
// the request code and hands the result back with YouzanBrowser.receiveFile.
package com.youzan.sdk.event;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

public abstract class AbsChooserEvent {

    public abstract void call(View view, Intent intent, int requestCode) throws ActivityNotFoundException;
}
