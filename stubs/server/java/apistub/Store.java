// Stand-in for the app's API server, which can't be had: its in-memory store, seeded from the JSON
// files in stubs/server/data ("${base}" in them becomes the server's base URL). Field names are the
// JSON keys the client's beans read.
package apistub;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** UserModel keys (both client generations: grade2 is the gen-2 name). */
    public static class User {
        public int id;
        public String nickname;
        public String password;
        public String avatar;
        public int type;
        public int age;
        public int gender;
        public String phone;
        public int province;
        public String address;
        public int grade3;
        public String grade;
        public int grade2;
        public String uuid;
    }

    /** ProvinceModel keys; grade2_type is the gen-2 name of grade3_type. */
    public static class Province {
        public int id;
        public String name;
        public String wm;
        public int grade3_type;
        public int grade2_type;
    }

    /** Grade3Model keys, plus the province grade3_type the grade belongs to. */
    public static class Grade3 {
        public int id;
        public String name;
        public int grade3_type;
    }

    /** WelcomeModel keys (gen-2 adds url..param_type); times are "yyyy-MM-dd HH:mm:ss". */
    public static class Welcome {
        public int id;
        public String image;
        public String begin_time;
        public String end_time;
        public String url;
        public int album_id;
        public int action;
        public int browser;
        public int param_type;
    }

    private final File dataDir;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();

    private List<User> users;
    private List<Province> provinces;
    private List<Grade3> grades;
    private List<Welcome> welcomes;
    private JsonObject config;
    private final Map<String, String> codes = new HashMap<>();
    private final List<Map<String, String>> analyticsLogs = new ArrayList<>();
    private int nextUserId;

    private static final List<java.util.function.Consumer<Store>> resetHooks = new ArrayList<>();

    /** A feature's own data registers here to be (re)loaded from its seed with the rest. */
    public static synchronized void onReset(java.util.function.Consumer<Store> hook) {
        resetHooks.add(hook);
    }

    Store(File dataDir, String baseUrl) {
        this.dataDir = dataDir;
        this.baseUrl = baseUrl;
        reset();
    }

    /** Restores the seed data and forgets codes and logs. */
    public synchronized void reset() {
        users = load("users.json", User[].class);
        provinces = load("provinces.json", Province[].class);
        grades = load("grade3.json", Grade3[].class);
        welcomes = load("welcome.json", Welcome[].class);
        config = ApiServer.GSON.fromJson(read("config.json"), JsonObject.class);
        codes.clear();
        analyticsLogs.clear();
        // By index: a hook may load a class that registers another hook.
        for (int i = 0; i < resetHooks.size(); i++) {
            resetHooks.get(i).accept(this);
        }
        nextUserId = 1;
        for (User user : users) {
            fillNames(user);
            nextUserId = Math.max(nextUserId, user.id + 1);
        }
        for (Province province : provinces) {
            province.grade2_type = province.grade3_type;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    // ---- users

    public synchronized List<User> users() {
        return users;
    }

    public synchronized User user(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userBySns(String snsUuid, int type) {
        for (User user : users) {
            if (snsUuid.equals(user.uuid) && user.type == type) {
                return user;
            }
        }
        return null;
    }

    /** Gives the user a new id and the default avatar if it has none, and keeps it. */
    public synchronized User addUser(User user) {
        user.id = nextUserId++;
        if (user.avatar == null) {
            user.avatar = baseUrl + "files/avatar/default.png";
        }
        fillNames(user);
        users.add(user);
        return user;
    }

    /** address and grade are the names of the user's province and grade3. */
    public synchronized void fillNames(User user) {
        Province province = province(user.province);
        Grade3 grade = grade3(user.grade3);
        user.address = province == null ? null : province.name;
        user.grade = grade == null ? null : grade.name;
    }

    // ---- SMS codes

    /** Makes a new random 6-digit code for the phone, remembers it and returns it. */
    public synchronized String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** The last code "sent by SMS" to the phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized boolean checkCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    public synchronized void useCode(String phone) {
        codes.remove(phone);
    }

    // ---- provinces and grades

    public synchronized List<Province> provinces() {
        return provinces;
    }

    public synchronized Province province(int id) {
        for (Province province : provinces) {
            if (province.id == id) {
                return province;
            }
        }
        return null;
    }

    public synchronized Grade3 grade3(int id) {
        for (Grade3 grade : grades) {
            if (grade.id == id) {
                return grade;
            }
        }
        return null;
    }

    /** The grades of the province's grade3_type. */
    public synchronized List<Grade3> grades(Province province) {
        List<Grade3> list = new ArrayList<>();
        for (Grade3 grade : grades) {
            if (grade.grade3_type == province.grade3_type) {
                list.add(grade);
            }
        }
        return list;
    }

    // ---- config, welcome, analytics

    public synchronized JsonObject config() {
        return config;
    }

    public synchronized List<Welcome> welcomes() {
        return welcomes;
    }

    /** The welcome record with the highest id whose time window holds the moment, or null. */
    public synchronized Welcome welcome(Date now) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Welcome found = null;
        for (Welcome welcome : welcomes) {
            try {
                if (!now.before(format.parse(welcome.begin_time)) && !now.after(format.parse(welcome.end_time))
                        && (found == null || welcome.id > found.id)) {
                    found = welcome;
                }
            } catch (ParseException e) {
                throw new IllegalStateException("bad welcome time in welcome.json", e);
            }
        }
        return found;
    }

    public synchronized void addAnalyticsLog(Map<String, String> entry) {
        analyticsLogs.add(entry);
    }

    public synchronized List<Map<String, String>> analyticsLogs() {
        return new ArrayList<>(analyticsLogs);
    }

    // ---- helpers

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A seed list from data/<file>. */
    <T> List<T> load(String file, Class<T[]> type) {
        return new ArrayList<>(Arrays.asList(ApiServer.GSON.fromJson(read(file), type)));
    }

    private String read(String file) {
        try {
            String text = new String(Files.readAllBytes(new File(dataDir, file).toPath()), StandardCharsets.UTF_8);
            return text.replace("${base}", baseUrl);
        } catch (IOException e) {
            throw new IllegalStateException("apistub: cannot read seed " + file, e);
        }
    }
}
