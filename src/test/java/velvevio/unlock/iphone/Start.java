/*
 * Keeps the app's open activities as a stack whose top is the current screen, and after each step
 * calls report, which first settles the app: it runs pending main-thread work, opens the
 * activities this app asked for, keeps intents meant for other apps and drops finished screens.
 * report then prints the top screen's visible views, any showing dialog, a new toast, the outside
 * intents and the clipboard, and saves a picture. Taps and back go to a showing dialog before the
 * screen under it, as on a phone.
 */
package velvevio.unlock.iphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

/**
 * Runs the app as a phone would, under Robolectric: starts the manifest's launcher activity, then
 * the user's steps from -Dsteps, parted by ';': "tap ID [N]" taps the Nth shown view with that id
 * (the first by default), "wait MS" runs the clock, "back" presses back. Each activity that the app
 * starts is opened. After each step it prints what the screen shows and saves it as
 * target/screens/STEP.png. Run it with: mvn -q test -Dtest=Start -Dsteps='...'
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * ArrayDeque push and peek work on its head, so the last opened screen is the current one.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Collected by settle, printed and emptied by the next report.
     */
    private final List<Intent> sent = new ArrayList<>();
    /**
     * Toasts already reported, so only a newer one is printed.
     */
    private int toasts;
    /**
     * Numbers the report lines and picture files; start is 1.
     */
    private int step;

    @Test
    public void run() throws Exception {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        report("start");
        // An unset or blank property, or a blank piece between two ';', yields an empty first word
        // and is skipped.
        for (String line : System.getProperty("steps", "").split(";")) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            switch (words[0]) {
                case "tap":
                    // "tap okay 2" taps the second shown okay view.
                    find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1).performClick();
                    break;
                case "wait":
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                    break;
                case "back":
                    if (dialog() != null) {
                        dialog().onBackPressed();
                    } else {
                        screens.peek().get().onBackPressed();
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + line);
            }
            report(line.trim());
        }
    }

    private void open(Intent intent) throws Exception {
        // Needs an explicit component; the class is loaded by that name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Opens the app's own activities that were started, keeps the others' intents, closes finished ones. */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Implicit intents such as share and dial have no component, so they go to sent.
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                open(intent);
            } else {
                sent.add(intent);
            }
        }
        // destroy returns the controller, so finishing screens are destroyed and then removed.
        screens.removeIf(screen -> screen.get().isFinishing() && screen.destroy() != null);
        // Lets work posted by opening or destroying screens run before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void report(String what) throws Exception {
        settle();
        System.out.println("== " + ++step + ". " + what);
        // Empty once back has finished the last screen.
        if (screens.isEmpty()) {
            System.out.println("  (the app is closed)");
            return;
        }
        View screen = screens.peek().get().getWindow().getDecorView();
        System.out.println("  " + screens.peek().get().getClass().getSimpleName());
        walk(screen, view -> print(view, "    "));
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("  dialog");
            walk(dialog.getWindow().getDecorView(), view -> print(view, "    "));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent : sent) {
            System.out.println("  sent to another app: " + intent.getAction() + " " + intent.getType() + " " + intent.getData()
                    + " " + intent.getStringExtra(Intent.EXTRA_TEXT));
        }
        sent.clear();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        if (clipboard.hasPrimaryClip()) {
            System.out.println("  clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
        }
        save(screen, dialog);
    }

    private void print(View view, String indent) {
        // Ids whose top byte is 0x7f are the app's own resources; framework ids and NO_ID (-1
        // shifts to 0xff) get no tag.
        String id = view.getId() >>> 24 == 0x7f ? "[" + app.getResources().getResourceEntryName(view.getId()) + "] " : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (view instanceof Checkable) {
            text = (((Checkable) view).isChecked() ? "(ticked) " : "(not ticked) ") + text;
        }
        // && binds before ||: a view prints if it has text, or if it has an app id and can be
        // tapped.
        if (!text.isEmpty() || !id.isEmpty() && view.isClickable()) {
            System.out.println(indent + id + text.replace("\n", " / "));
        }
    }

    private void save(View screen, Dialog dialog) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen: a 480 px wide screen and a 400 px dialog shift
            // it by 40 px.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screens/" + step + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + file);
    }

    private View find(String id, int n) {
        Dialog dialog = dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : screens.peek().get().getWindow().getDecorView();
        // An unknown id name yields 0 from getIdentifier.
        int resId = app.getResources().getIdentifier(id, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        walk(root, view -> {
            if (view.getId() == resId) {
                found.add(view);
            }
        });
        // n counts from 1 in depth-first order of the shown views, as walk visits them.
        if (found.size() < n) {
            throw new IllegalArgumentException("no " + id + " number " + n + " on the screen");
        }
        View view = found.get(n - 1);
        // Climbs to the nearest clickable ancestor, e.g. from a label to its row; the root's
        // parent is not a View, so the loop ends there.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void walk(View view, Consumer<View> visit) {
        // A hidden view is skipped with all its children.
        if (view.isShown()) {
            visit.accept(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    walk(((ViewGroup) view).getChildAt(i), visit);
                }
            }
        }
    }

    private static Dialog dialog() {
        // Only the latest dialog counts, and only while it shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
