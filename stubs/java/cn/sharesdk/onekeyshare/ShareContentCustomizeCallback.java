// Stand-in for the app's customised OnekeyShare (Mob ShareSDK), which is not served: the callback a share
// reports to, under the names the album screen uses. onShare = onStart, onSuccess = onComplete, onFail = onError;
// it is a ShareCallback too, so code that reports to a ShareCallback reports to it.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;
import onekeyshare.ShareCallback;

public abstract class ShareContentCustomizeCallback implements ShareCallback {

    public abstract void onShare(Platform platform, Platform.ShareParams paramsToShare);

    public abstract void onSuccess();

    public abstract void onFail();

    @Override
    public void onStart(Platform platform, Platform.ShareParams params) {
        onShare(platform, params);
    }

    @Override
    public void onComplete() {
        onSuccess();
    }

    @Override
    public void onError() {
        onFail();
    }
}
