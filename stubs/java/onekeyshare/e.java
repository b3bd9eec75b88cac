// Stand-in for the app's customised OnekeyShare (Mob ShareSDK), which is not served. `e` is the obfuscated twin of
// ShareCallback: a(Platform, ShareParams) = onStart, a() = onComplete, b() = onError; it is a ShareCallback too,
// so code that reports to a ShareCallback reports to it.
package onekeyshare;

import cn.sharesdk.framework.Platform;

public abstract class e implements ShareCallback {

    public abstract void a(Platform platform, Platform.ShareParams params);

    public abstract void a();

    public abstract void b();

    @Override
    public void onStart(Platform platform, Platform.ShareParams params) {
        a(platform, params);
    }

    @Override
    public void onComplete() {
        a();
    }

    @Override
    public void onError() {
        b();
    }
}
