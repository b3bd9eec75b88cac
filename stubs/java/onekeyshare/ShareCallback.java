// Stand-in for the app's customised OnekeyShare (Mob ShareSDK), which is not served: what a share reports back.
package onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareCallback {

    void onStart(Platform platform, Platform.ShareParams params);

    void onComplete();

    void onError();
}
