/*
 * Serves the sample data over HTTP on a free local port, passes its address to the app through a
 * system property and builds the launcher activity from the package manager's launch intent. After
 * the first screen is shown, an optional sign-in is driven by polling the main looper until an
 * activity is started, and that activity is then built and shown in turn. The server is stopped in
 * the finally block whatever fails before that.
 */
package net.cytanix.personaltracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import net.cytanix.personaltracker.retrofit.Retrofit2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.TrackerServer;

/**
 * The start (see README): starts the tracker server stand-in on the sample data, points the app at
 * it and opens the activity that the manifest declares as launcher, as Android's launcher would.
 * It prints the screen's visible texts and writes target/start.png. With -Duser and -Dpassword it
 * then types them into the sign-in form, presses its button and shows the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server's address
        // for the URL.
        HttpServer server = TrackerServer.start(0, Path.of("stubs/backend/sample-data.csv"));
        // Set before any activity is built, so the first request already goes to this server.
        System.setProperty(Retrofit2.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The launch intent names the class as a string; asSubclass checks it is an Activity
            // before setup creates, starts and resumes it.
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            show(activity, "start");
            String user = System.getProperty("user"), password = System.getProperty("password");
            if (user != null && password != null) {
                ((EditText) activity.findViewById(R.id.etUsername)).setText(user);
                ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
                activity.findViewById(R.id.btLogin).performClick();
                Intent next = null;
                // At most 500 rounds of 10 ms, about five seconds: each idles the main looper so
                // the sign-in reply's callbacks run, and the real sleep lets time pass for the
                // network reply.
                for (int i = 0; i < 500 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    next = shadowOf(activity).getNextStartedActivity();
                    Thread.sleep(10);
                }
                if (next != null) {
                    Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    // A fixed hundred rounds of 10 ms give the reached screen time to load its own
                    // data before it is drawn.
                    for (int i = 0; i < 100; i++) {
                        shadowOf(Looper.getMainLooper()).idle();
                        Thread.sleep(10);
                    }
                    show(reached, "signed-in");
                } else {
                    // When nothing was started, the sign-in screen is shown with whatever alert it
                    // raised.
                    show(activity, "signed-in");
                }
            }
        } finally {
            server.stop(0);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // A view that was never laid out has zero size; Math.max keeps the bitmap at least 1 by 1,
        // because createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath());
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text comes first; an empty text falls back to the hint in brackets, and with neither
            // the empty result is not printed.
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
