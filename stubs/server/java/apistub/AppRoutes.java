// Stand-in for the app's API server, which can't be had: the app-wide routes (remote config, the
// welcome picture, analytics uploads).
package apistub;

import apistub.ApiServer.ApiError;
import apistub.ApiServer.Req;
import apistub.Store.Welcome;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class AppRoutes {

    static void register() {
        ApiServer.route("config_get", AppRoutes::configGet);
        ApiServer.route("welcome_get", AppRoutes::welcomeGet);
        ApiServer.route("analytics_log", AppRoutes::analyticsLog);
    }

    static Object configGet(Store s, Req r) {
        return s.config();
    }

    /** The welcome picture showing now. */
    static Object welcomeGet(Store s, Req r) {
        Welcome welcome = s.welcome(new Date());
        if (welcome == null) {
            throw new ApiError("1006", "暂无启动图");
        }
        return welcome;
    }

    /** Keeps one uploaded batch: request_time, log_id, log_data (as the client encrypted it), uid. */
    static Object analyticsLog(Store s, Req r) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("request_time", r.get("request_time"));
        entry.put("log_id", r.get("log_id"));
        entry.put("log_data", r.need("log_data"));
        entry.put("uid", r.uid() == null ? null : String.valueOf(r.uid()));
        s.addAnalyticsLog(entry);
        return null;
    }
}
