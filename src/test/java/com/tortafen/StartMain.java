package com.tortafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import app.util.MapPathManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The start command (see the README): Robolectric as the host runs the application and an
 * activity, the launcher unless -Dactivity names another, as `am start -n` would. It starts the
 * activities and services that the screens start, lets the main looper run, and prints the
 * activity on top and what its screen shows, one line a view. The app's web servers are the
 * loopback stand-in (stubs/webstub), started first, as they run beside the program.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

    /** The services running, one instance each, as the system keeps them. */
    private static final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();

    @Test
    public void start() throws Exception {
        webstub.LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (!"false".equals(System.getProperty("grant"))) {
            // as an install with -g: the manifest's permissions are granted (-Dgrant=false leaves them to the screens)
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        if (System.getProperty("map") != null) {
            // -Dmap=VERSION: map data as the download leaves it (the MAP folder with its version and check list)
            java.io.File map = new java.io.File(MapPathManager.getMapDirPath(app));
            map.mkdirs();
            java.nio.file.Files.writeString(new java.io.File(map, "version").toPath(), System.getProperty("map") + "\n");
            java.nio.file.Files.writeString(new java.io.File(map, "check_file_necessary").toPath(), "MAP/version\n");
        }
        // the engine service, created by the system when the app binds it, hands the app its binder
        Intent engine = new Intent(app, com.tortafen.service.EngineService.class);
        services.put(engine.getComponent().getClassName(), Robolectric.buildService(com.tortafen.service.EngineService.class, engine).create());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(engine, engine.getComponent(), services.get(engine.getComponent().getClassName()).get().onBind(engine));
        Intent intent = new Intent().setClassName(app, System.getProperty("activity", "com.tortafen.ui.OpeningActivity"));
        Activity top = null;
        for (int hop = 0; hop < 8 && intent != null && intent.getComponent() != null; hop++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start: " + cls.getName());
            top = Robolectric.buildActivity(cls, intent).setup().get();
            intent = next(top, app);
        }
        System.out.println("on top: " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) {
            print(top.getWindow().getDecorView(), "");
        }
    }

    /** Runs the looper and the services started meanwhile; returns the next activity's intent. */
    private static Intent next(Activity activity, Application app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null && service.getComponent() != null) {
            System.out.println("service: " + service.getComponent().getClassName());
            Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> running = services.get(cls.getName());
            if (running == null) {
                running = Robolectric.buildService(cls, service).create();
                services.put(cls.getName(), running);
            }
            running.withIntent(service).startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String line = null;
        if (view instanceof EditText) {
            line = "input: " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")";
        } else if (view instanceof CompoundButton) {
            line = "toggle: " + ((CompoundButton) view).getText() + (((CompoundButton) view).isChecked() ? " [on]" : " [off]");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                line = (view.isClickable() ? "button: " : "text: ") + text;
            }
        } else if (view instanceof ImageView && view.isClickable()) {
            line = "image button: " + idName(view);
        } else if (view instanceof ProgressBar) {
            line = "progress: " + ((ProgressBar) view).getProgress();
        } else if (!(view instanceof ViewGroup) && view.getClass().getName().startsWith("com.tortafen")) {
            line = "view: " + view.getClass().getSimpleName() + " " + idName(view);
        }
        if (line != null) {
            System.out.println(indent + line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
