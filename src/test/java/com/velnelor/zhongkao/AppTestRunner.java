package com.velnelor.zhongkao;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import java.lang.reflect.Method;
import java.net.ServerSocket;

import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import apistub.ApiServer;

/**
 * Robolectric runner for the app: starts the API server stand-in once per JVM on a free port of
 * 127.0.0.1 and points the app's setting at it, restores its seed data before each test, and
 * leaves org.apache.http to the class path's httpclient, not the old copy inside android-all.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        if (System.getProperty("apistub.port") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("apistub.port", String.valueOf(socket.getLocalPort()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String base = ApiServer.start();
        System.setProperty("zhongkao.apiBaseUrl", base);
        System.setProperty("zhongkao.webBaseUrl", base + "web/");
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** The device's rule for service Intents without a component (see DeviceContextImpl), and Fresco's host part. */
    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        List<Class<?>> shadows = new ArrayList<>(Arrays.asList(super.getExtraShadows(method)));
        shadows.add(DeviceContextImpl.class);
        shadows.add(ShadowFresco.class);
        return shadows.toArray(new Class<?>[0]);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("apistub.")
                .addInstrumentedClass("com.facebook.drawee.backends.pipeline.Fresco")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ApiServer.reset();
        resetSingletons(sandbox.getRobolectricClassLoader());
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // after super.beforeTest, which would clear it; an @Before would run too late
        sandbox.getRobolectricClassLoader().loadClass(AppTestRunner.class.getName() + "$HostMedia").getMethod("install").invoke(null);
        sandbox.getRobolectricClassLoader().loadClass(AppTestRunner.class.getName() + "$HostDisk").getMethod("install").invoke(null);
    }

    /**
     * The host's disks: as on a device, the shared storage is mounted and has room (Robolectric's
     * reports it removed, and StatFs none).
     */
    public static class HostDisk {
        public static void install() {
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            org.robolectric.shadows.ShadowStatFs.registerStats("/", 4 << 20, 2 << 20, 2 << 20);
        }
    }

    /**
     * The host's media player: as a device would, it reads what it is given to play (a URL or a
     * file path) and knows its length from the WAV header; one it cannot read fails as soon as it
     * starts, with MEDIA_ERROR_IO. Loaded inside the sandbox, where ShadowMediaPlayer lives.
     */
    public static class HostMedia {
        /** Paths the device can't reach now (a test cuts them off). */
        public static final Set<String> unreachable = new HashSet<>();

        public static void install() {
            unreachable.clear();
            ShadowMediaPlayer.setMediaInfoProvider(source -> {
                int duration = 2000;
                try {
                    Field field = DataSource.class.getDeclaredField("dataSource");
                    field.setAccessible(true);
                    String path = (String) field.get(source);
                    if (unreachable.contains(path)) {
                        throw new IOException("unreachable: " + path);
                    }
                    URLConnection connection = (path.contains("://") ? new URL(path) : new File(path).toURI().toURL()).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] header = new byte[44];
                        int n = in.readNBytes(header, 0, 44);
                        long length = connection.getContentLengthLong();
                        if (n == 44 && new String(header, 0, 4, "US-ASCII").equals("RIFF") && length > 44) {
                            int byteRate = ByteBuffer.wrap(header, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                            duration = (int) ((length - 44) * 1000 / byteRate);
                        }
                    }
                } catch (Exception e) {
                    ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(duration, 0);
                    failing.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    return failing;
                }
                // the completion falls at the duration given here
                return new ShadowMediaPlayer.MediaInfo(duration, 0);
            });
        }
    }

    /**
     * A sandbox's classes live on from test to test, and so would the app's singletons and the
     * EventBus subscribers of a test's screens: each test starts as a new process does.
     */
    private static void resetSingletons(ClassLoader loader) throws Exception {
        Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        findLoaded.setAccessible(true);
        List<String> names = new ArrayList<>();
        names.add("org.greenrobot.eventbus.EventBus");
        Path classes = Paths.get("target", "classes");
        String dir = System.getProperty("app.classes");
        if (dir != null) {
            classes = Paths.get(dir);
        }
        try (Stream<Path> files = Files.walk(classes.resolve("com/velnelor"))) {
            files.map(classes::relativize).map(Path::toString).filter(f -> f.endsWith(".class"))
                    .forEach(f -> names.add(f.substring(0, f.length() - 6).replace('/', '.')));
        }
        for (String name : names) {
            Class<?> type = (Class<?>) findLoaded.invoke(loader, name);
            if (type == null) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Class<?> imageLoader = (Class<?>) findLoaded.invoke(loader, "com.nostra13.universalimageloader.core.ImageLoader");
        if (imageLoader != null) {
            Object instance = imageLoader.getMethod("getInstance").invoke(null);
            imageLoader.getMethod("destroy").invoke(instance);
        }
    }
}
