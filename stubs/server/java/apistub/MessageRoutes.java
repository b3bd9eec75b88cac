// Stand-in for the app's API server, which can't be had: the in-app messages (user_mymessage, user_readmessage)
// from data/messages.json. A message with user_id 0 goes to every user; read marks are kept per user.
package apistub;

import apistub.ApiServer.Req;
import apistub.Store.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageRoutes {

    /** MessageModel keys. */
    static class Message implements Cloneable {
        int id;
        int type;
        String title;
        String message;
        String param;
        int param_type;
        String ext_name;
        int ext_id;
        int album_id;
        String avatar;
        String url;
        int browser;
        int action;
        int is_read;
        String create_time;
        int user_id;

        Message copy() {
            try {
                return (Message) clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static List<Message> messages;
    private static final Map<Integer, Set<Integer>> read = new HashMap<>();

    static void register() {
        Store.onReset(MessageRoutes::load);
        ApiServer.route("user_mymessage", MessageRoutes::myMessage);
        ApiServer.route("user_readmessage", MessageRoutes::readMessage);
    }

    static void load(Store s) {
        messages = MeRoutes.seedList(MeRoutes.seedObject(s, "messages.json").get("messages"), Message.class);
        read.clear();
    }

    /** uid, mid: the caller's messages newer than mid, oldest first, with the caller's read marks. */
    static Object myMessage(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        Integer mid = r.optInt("mid");
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if ((m.user_id == 0 || m.user_id == user.id) && m.id > (mid == null ? 0 : mid)) {
                Message copy = m.copy();
                copy.is_read = isRead(user.id, m.id) ? 1 : 0;
                list.add(copy);
            }
        }
        return list;
    }

    /** uid, mid, type: the caller has read the messages of that type up to mid. */
    static Object readMessage(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        int mid = r.needInt("mid");
        int type = r.needInt("type");
        for (Message m : messages) {
            if (m.type == type && m.id <= mid && (m.user_id == 0 || m.user_id == user.id)) {
                read.computeIfAbsent(user.id, k -> new HashSet<>()).add(m.id);
            }
        }
        return null;
    }

    public static synchronized boolean isRead(int uid, int messageId) {
        Set<Integer> ids = read.get(uid);
        return ids != null && ids.contains(messageId);
    }
}
