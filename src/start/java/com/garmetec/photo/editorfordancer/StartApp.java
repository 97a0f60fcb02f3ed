/*
 * Runs the editor's start-up in one test: it builds the launcher activity from the package's
 * launch intent, answers the picker request it records with a file URI, and polls the main looper
 * until the editor's main image view gets a drawable. It then reads results straight off the
 * views: the share of fully transparent pixels in the cut-out, the editing area's size and
 * background resource, and an indented tree of the visible views. A run needs the photo system
 * property set and an existing target directory to write into.
 */
package com.garmetec.photo.editorfordancer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric, its host here (see the README): opens the launcher activity,
 * answers the gallery picker with the photo named by -Dphoto, waits for the background removal,
 * prints what the editor shows and writes the screen to target/screen.png and the photo as shown
 * to target/photo.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A device's external storage is mounted; Robolectric's is not until told.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The launcher is read from the package's launch intent rather than named, so the test
        // follows whatever activity the manifest marks for launch.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume, so the editor has already
        // asked for a picture when this returns.
        Activity editor = Robolectric.buildActivity(launcher, launch).setup().get();
        // The first activity started for a result is taken as the picker; its intent is also what
        // receiveResult uses to match the reply.
        IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        System.out.println("Started " + launcher.getSimpleName() + "; it asks for " + picker.intent.getAction()
                + " " + picker.intent.getType());

        File photo = new File(System.getProperty("photo"));
        // The reply carries only a data URI, the file URI of the given photo.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageView shown = editor.findViewById(R.id.mainImgview);
        // Sleeping lets work on other threads progress and idling the main looper runs what they
        // post back; the loop ends once the view has a drawable, or fails after two minutes.
        for (long end = System.currentTimeMillis() + 120_000; shown.getDrawable() == null; Thread.sleep(100)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The background removal did not finish");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        Bitmap cutOut = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        int transparent = 0;
        for (int y = 0; y < cutOut.getHeight(); y++) {
            for (int x = 0; x < cutOut.getWidth(); x++) {
                // A pixel counts only when its alpha, the top byte, is exactly 0; partly
                // transparent edge pixels do not.
                transparent += cutOut.getPixel(x, y) >>> 24 == 0 ? 1 : 0;
            }
        }
        View mainLayout = editor.findViewById(R.id.MainLayout);
        System.out.println("Photo " + photo + ": " + cutOut.getWidth() + " x " + cutOut.getHeight() + ", "
                + 100 * transparent / (cutOut.getWidth() * cutOut.getHeight()) + "% made transparent");
        System.out.println("Editing area (MainLayout): " + mainLayout.getWidth() + " x " + mainLayout.getHeight()
                + " on " + editor.getResources().getResourceEntryName(
                shadowOf(editor.findViewById(R.id.frameLayout).getBackground()).getCreatedFromResId()));
        describe(editor.getWindow().getDecorView(), "");

        View screen = editor.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole decor view into an offscreen bitmap of the window's size, since
        // Robolectric has no real screen to capture.
        screen.draw(new Canvas(picture));
        write(picture, "target/screen.png");
        write(cutOut, "target/photo.png");
    }

    private static void describe(View view, String indent) {
        // Invisible and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a positive id are looked up by resource name; the rest print no name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void write(Bitmap bitmap, String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path);
    }
}
