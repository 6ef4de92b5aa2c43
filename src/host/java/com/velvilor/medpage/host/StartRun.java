/*
 * Starts one activity of the app under Robolectric and follows the activities it hands off to. It
 * then prints the final screen's view tree and any dialog showing over it, and writes that screen
 * to a PNG. The start.activity system property names the activity; when the property is empty, the
 * manifest's launcher activity is used.
 */
package com.velvilor.medpage.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Run by {@link Start}: starts one activity under Robolectric, prints its views and saves a PNG of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + context.getClass().getName());
        // Host.server() runs before the launch, so whatever it prepares is already in place when
        // the activity's onCreate runs.
        Host.server();
        Intent intent = launchIntent(context, System.getProperty("start.activity", ""));
        Activity shown = Host.launch(intent);
        // The loop makes at most three hops. The hop == 0 test forces one Host.follow call even
        // when the first activity stays; later hops continue only while the current activity is
        // finishing. For example, if a first activity finishes and a second one stays, the loop
        // stops after hop 0.
        for (int hop = 0; hop < 3 && (shown.isFinishing() || hop == 0); hop++) {
            Activity next = Host.follow(shown);
            // Getting the same activity back ends the chain; only a different activity is printed
            // and taken as the screen.
            if (next == shown) break;
            System.out.println(shown.getClass().getSimpleName() + " started " + next.getClass().getName());
            shown = next;
        }
        View root = shown.getWindow().getDecorView();
        // A window that was never laid out has width 0, and Bitmap.createBitmap below rejects a
        // zero size, so the view is laid out at a fixed 1080x1920 first.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        System.out.println("Screen: " + shown.getClass().getName());
        print(root, "");
        // The dialog's tree is printed but not drawn; the PNG holds only the activity's decor
        // view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            print(dialog.getWindow().getDecorView(), "");
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the parent directory is created so
        // the stream can open.
        File png = new File("target/screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG of the screen: " + png);
    }

    private static Intent launchIntent(Context context, String name) {
        if (!name.isEmpty()) {
            // A name containing a dot is taken as a full class name; otherwise the package name is
            // prefixed, so "Main" in package p becomes "p.Main".
            String className = name.contains(".") ? name : context.getPackageName() + "." + name;
            return new Intent().setClassName(context, className);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("The manifest declares no MAIN/LAUNCHER activity");
        }
        return main.setClassName(context, found.get(0).activityInfo.name);
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids that are not resources, such as generated ones, make getResourceEntryName
                // throw Resources.NotFoundException, so the numeric id is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The walk is depth-first, adding two spaces of indent per level, so a line reads
                // like: TextView #title "Hi" (gone).
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
