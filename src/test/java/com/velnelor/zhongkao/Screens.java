package com.velnelor.zhongkao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.velnelor.zhongkao.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as the device would: the launcher starts activity.MainActivity, and each
 * activity that a screen starts is created from the Intent it sent.
 */
public final class Screens {

    private Screens() {
    }

    /** Starts the launcher activity from its MAIN/LAUNCHER Intent. */
    public static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        return show(MainActivity.class, intent);
    }

    /**
     * Creates the activity; as on a device, one that finishes in onCreate is not resumed but
     * destroyed (so it stops hearing events).
     */
    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, delivered(intent)).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        } else {
            controller.destroy();
        }
        return controller.get();
    }

    /** The Intent as the activity gets it: a device passes it through a Parcel, so extras are copies. */
    private static Intent delivered(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Creates the activity from the next Intent that the app started; it must be of the type. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    public static Intent nextIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    private static Application servicesOf;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * Runs the services that the app stopped or started, as the device would: a start Intent
     * (explicit, or resolved from the manifest) reaches onStartCommand of the running instance,
     * created first if none runs; a stopped one, or one that stopped itself, is destroyed.
     */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesOf != app) {
            services.clear();
            servicesOf = app;
        }
        // stops first: one made before this call's starts was meant for what ran before them
        for (String name : new ArrayList<>(services.keySet())) {
            stopIfStopped(name);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> controller = services.remove(serviceName(app, intent));
            if (controller != null) {
                controller.destroy();
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = serviceName(app, intent);
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
            stopIfStopped(name);
        }
    }

    /** The running instance of the service, or null. */
    public static <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : type.cast(controller.get());
    }

    private static void stopIfStopped(String name) {
        ServiceController<? extends Service> controller = services.get(name);
        if (controller != null && shadowOf(controller.get()).isStoppedBySelf()) {
            services.remove(name).destroy();
        }
    }

    private static String serviceName(Application app, Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        assertNotNull("no service answers " + intent, info);
        return info.serviceInfo.name;
    }

    /** Lets the main looper run the given time, as the user waits. */
    public static void idle(Duration duration) {
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper, as the user waits, until the condition holds: replies from the
     * server arrive on background threads and are handed to the main looper.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next Intent that the app starts, waiting for it as {@link #until} does. */
    public static Intent awaitIntent() {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = nextIntent()) != null);
        return started[0];
    }

    /** Waits for the next activity that the app starts and creates it; it must be of the type. */
    public static <T extends Activity> T awaitNext(Class<T> type) {
        Intent intent = awaitIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    /**
     * The page's call of a method that the app's object "phoneListener" offers it: one marked
     * {@link JavascriptInterface}, as a page can reach no other. Under Robolectric the WebView runs
     * no script, so the test makes the call, from a thread of its own as the WebView's bridge does,
     * and then lets the main looper run what the call handed to it.
     */
    public static void js(WebView web, String name, Object... args) throws Exception {
        Object page = shadowOf(web).getJavascriptInterface("phoneListener");
        assertNotNull(page);
        for (Method m : page.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                Throwable[] failure = new Throwable[1];
                Thread bridge = new Thread(() -> {
                    try {
                        m.invoke(page, args);
                    } catch (ReflectiveOperationException e) {
                        failure[0] = e.getCause() != null ? e.getCause() : e;
                    }
                }, "JavaBridge");
                bridge.start();
                bridge.join();
                if (failure[0] != null) {
                    throw new AssertionError("the page's call failed", failure[0]);
                }
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no JS method " + name);
    }

    /** The text that the screen shows, one line per visible text view. */
    public static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The text that the dialog shows, as {@link #text(Activity)}; "" for none. */
    public static String text(android.app.Dialog dialog) {
        StringBuilder out = new StringBuilder();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        } else if (view.getContentDescription() != null) {
            out.append('(').append(view.getContentDescription()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
