package com.tortafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import app.util.MapPathManager;
import java.util.HashMap;
import java.util.Map;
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

    @Test
    public void start() throws Exception {
        webstub.LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (!"false".equals(System.getProperty("grant"))) {
            // as an install with -g: the manifest's permissions are granted (-Dgrant=false leaves them to the screens)
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        for (android.content.pm.ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            if (info.name.startsWith("com.tortafen")) {
                // bindService hands over the service's binder, as the system would
                android.content.ComponentName name = new android.content.ComponentName(app, info.name);
                // the engine service's binder is its local one, which the app casts: that service starts with the app
                Intent bind = new Intent().setComponent(name);
                IBinder binder = info.name.equals("com.tortafen.service.EngineService") ? service(bind).get().onBind(bind) : new ServiceBinder(name);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, binder);
            }
        }
        if (System.getProperty("map") != null) {
            // -Dmap=VERSION: map data as the download leaves it (the MAP folder with its version and check list)
            java.io.File map = new java.io.File(MapPathManager.getMapDirPath(app));
            map.mkdirs();
            java.nio.file.Files.writeString(new java.io.File(map, "version").toPath(), System.getProperty("map") + "\n");
            java.nio.file.Files.writeString(new java.io.File(map, "check_file_necessary").toPath(), "MAP/version\n");
        }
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
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            if (request != null) {
                System.out.println("permission request: " + String.join(", ", request.requestedPermissions));
            }
        }
    }

    /** Runs the looper and the services started meanwhile; returns the next activity's intent. */
    private static Intent next(Activity activity, Application app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null && service.getComponent() != null) {
            System.out.println("service: " + service.getComponent().getClassName());
            service(service).withIntent(service).startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();

    /** The running service of the intent's component, created when first started or bound. */
    private static ServiceController<? extends Service> service(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = SERVICES.get(name);
        if (controller == null) {
            controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            SERVICES.put(name, controller);
        }
        return controller;
    }

    /** A bound service's binder: the service is created and bound when the app first uses it. */
    private static final class ServiceBinder extends Binder {
        private final android.content.ComponentName name;
        private IBinder target;

        ServiceBinder(android.content.ComponentName name) {
            this.name = name;
        }

        private IBinder target() {
            if (target == null) {
                try {
                    Intent intent = new Intent().setComponent(name);
                    target = service(intent).get().onBind(intent);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            return target;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return target() == null ? null : target().queryLocalInterface(descriptor);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return target() != null && target().transact(code, data, reply, flags);
        }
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
        if (view instanceof ViewRootForTest) {
            // a Compose host shows no views: its semantics tree holds the texts and clickable labels
            semantics(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), indent, false);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    /** A Compose node: its field, its clickable label (the texts under it) or its text, one a line. */
    private static void semantics(SemanticsNode node, String indent, boolean labelled) {
        SemanticsConfiguration config = node.getConfig();
        boolean click = config.contains(SemanticsActions.INSTANCE.getOnClick());
        if (config.contains(SemanticsProperties.INSTANCE.getEditableText())) {
            System.out.println(indent + "input: " + config.get(SemanticsProperties.INSTANCE.getEditableText()).getText());
        } else if (click) {
            System.out.println(indent + "button: " + label(node).trim());
        } else if (!labelled && config.contains(SemanticsProperties.INSTANCE.getText())) {
            System.out.println(indent + "text: " + texts(config).trim());
        }
        for (SemanticsNode child : node.getChildren()) {
            semantics(child, indent, labelled || click);
        }
    }

    private static String label(SemanticsNode node) {
        StringBuilder label = new StringBuilder(texts(node.getConfig()));
        for (SemanticsNode child : node.getChildren()) {
            if (!child.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                label.append(label(child));
            }
        }
        return label.toString();
    }

    private static String texts(SemanticsConfiguration config) {
        StringBuilder texts = new StringBuilder();
        if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : config.get(SemanticsProperties.INSTANCE.getText())) {
                texts.append(text.getText()).append(' ');
            }
        }
        return texts.toString();
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
