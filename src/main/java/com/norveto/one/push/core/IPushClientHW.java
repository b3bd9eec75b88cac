/*
 * Push client contract adding an Activity-based register call to the methods inherited from
 * PushClientBase.
 */
package com.norveto.one.push.core;

import android.app.Activity;

public interface IPushClientHW extends PushClientBase {
    void register(final Activity context);
}
