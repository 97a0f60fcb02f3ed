/*
 * Drives FrameActivity end to end under Robolectric, as a user would. Every test starts the
 * editor, which at once launches a gallery picker; most answer it with a generated photo, so
 * loading, background removal and display all run. Picker screens (spiral, frame, sticker, text)
 * are built as real activities from the intent the editor started, clicked, and their result fed
 * back through receiveResult, after which the main looper is idled so posted work lands before the
 * assertions. Touches go to MainLayout, and the image matrices of the photo and spiral layers show
 * which layer moved. Saving and sharing are checked on the file written and the intents they
 * start.
 */
package com.garmetec.photo.editorfordancer.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.photo.editorfordancer.R;
import com.garmetec.photo.editorfordancer.ShareActivity;
import com.garmetec.photo.editorfordancer.Sticker.StickerView;
import com.garmetec.photo.editorfordancer.TextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

/**
 * The editor's jobs, driven through its buttons, pickers and touches as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    private FrameActivity editor;

    @Before
    public void startEditor() {
        // LoadImageTask runs in the test's thread; its result still arrives through the looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        editor = Robolectric.buildActivity(FrameActivity.class).setup().get();
    }

    /** Answers the gallery picker with a red figure on a white ground, 60 x 80. */
    private void pickPhoto() throws IOException {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 60; x++) {
                // The red block covers x 20 to 39 and y 20 to 59, the middle of the 60 x 80
                // picture, and the white ground reaches the top-left pixel, which Module.forward
                // scores every pixel against, so the ground gets zero saliency and the figure does
                // not.
                image.setRGB(x, y, x >= 20 && x < 40 && y >= 20 && y < 60 ? 0xD02020 : 0xFFFFFF);
            }
        }
        File photo = new File(editor.getCacheDir(), "dancer.png");
        // A real PNG file, so the editor decodes it from a file Uri as it would a gallery pick.
        ImageIO.write(image, "png", photo);
        IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(111, picker.requestCode);
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // Idling runs the load task's result on the main thread, so the photo is in place when
        // pickPhoto returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item at index in the picker the editor has just started, and hands back its result. */
    private void pick(Class<? extends Activity> pickerClass, int index) {
        IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(pickerClass.getName(), started.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(pickerClass, started.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.thumbGrid);
        // findViewHolderForAdapterPosition gives null for an item that has no view yet, so index
        // must be among the thumbnails the grid has laid out.
        grid.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.thumb_img).performClick();
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are passed back unchanged, so the editor sees
        // exactly what the click set.
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        // Idling lets anything the click handler posted run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a touch into the editing area at MainLayout's coordinates. */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        editor.findViewById(R.id.MainLayout).dispatchTouchEvent(event);
        // dispatchTouchEvent returns only once the views have handled the event, so it can be
        // recycled here.
        event.recycle();
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private Matrix imageMatrix(int id) {
        return ((ImageView) editor.findViewById(id)).getImageMatrix();
    }

    @Test
    public void startLaysOutTheEditorAndAsksForAPhoto() {
        assertNotNull(editor.findViewById(R.id.adView));
        // The filter gallery stays hidden until btn_filter is pressed.
        assertEquals(View.GONE, editor.findViewById(R.id.filterGallery).getVisibility());
        // onCreate has already launched the picker, so it is the first activity started.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
    }

    @Test
    public void pickedPhotoIsShownWithItsBackgroundRemovedOnPosterZero() throws IOException {
        pickPhoto();
        Bitmap cutOut = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainImgview)).getDrawable()).getBitmap();
        assertEquals(60, cutOut.getWidth());
        assertEquals(80, cutOut.getHeight());
        // Alpha is the top byte of the pixel: 0 at (2, 2) means the white ground was cut away.
        assertEquals(0, cutOut.getPixel(2, 2) >>> 24);
        // The figure keeps its red, with alpha FF, fully opaque.
        assertEquals(0xFFD02020, cutOut.getPixel(30, 40));
        // Poster 0 is square: MainLayout takes the screen's width both ways.
        View mainLayout = editor.findViewById(R.id.MainLayout);
        assertEquals(mainLayout.getLayoutParams().width, mainLayout.getLayoutParams().height);
        // Poster 0 also supplies the frame layer's background.
        assertNotNull(editor.findViewById(R.id.frameLayout).getBackground());
    }

    @Test
    public void modelThatFailsToLoadIsReportedAndNoPhotoIsShown() throws IOException {
        // A folder where the model's copy belongs cannot be loaded. The task runs on a worker
        // thread, as on a device.
        assertTrue(new File(editor.getFilesDir(), "u2netp.pt").mkdir());
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // The worker is joined at once, so execute still returns only after the background
                // work has finished, yet the failure happens off the main thread.
                Thread worker = new Thread(command);
                worker.start();
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        pickPhoto();
        // The toast names the model file, tying the message to the failed load.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("u2netp.pt"));
        // No dialog may be left on screen after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ImageView) editor.findViewById(R.id.mainImgview)).getDrawable());
    }

    @Test
    public void filterAndFlipWithoutAPhotoLeaveTheEditorAsItIs() {
        IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        // Cancelling the picker leaves the editor without a photo, the state the filter and flip
        // below must tolerate.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        click(R.id.btn_filter);
        ((Gallery) editor.findViewById(R.id.filterGallery)).performItemClick(null, 1, 1);
        click(R.id.btn_flip);
        assertNull(((ImageView) editor.findViewById(R.id.mainImgview)).getDrawable());
        assertNull(editor.findViewById(R.id.frameLayout).getBackground());
    }

    @Test
    public void draggingThePhotoMovesItsImageOnly() throws IOException {
        pickPhoto();
        // The drag moves by +30 in x and -10 in y, from (100, 100) to (130, 90), which must show
        // up as the photo matrix's translation.
        drag(100, 100, 130, 90);
        float[] values = new float[9];
        imageMatrix(R.id.mainImgview).getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(-10f, values[Matrix.MTRANS_Y], 0.01f);
        // The spiral front layer stays put: with no spiral chosen, drags go to the photo.
        assertTrue(imageMatrix(R.id.spiral_iv_2).isIdentity());
    }

    @Test
    public void pinchingThePhotoScalesIt() throws IOException {
        pickPhoto();
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pointers[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 100;
        coords[0].y = 100;
        coords[1].x = 200;
        coords[1].y = 100;
        View mainLayout = editor.findViewById(R.id.MainLayout);
        // First finger down at (100, 100); with a pointer count of 1, only the first entry of each
        // array is read.
        mainLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Second finger, id 1, down at (200, 100); its pointer index 1 is packed into the action
        // above ACTION_POINTER_INDEX_SHIFT.
        mainLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Moving the second finger to (300, 100) puts the fingers 200 apart instead of 100, so the
        // expected scale is 200 / 100 = 2.
        coords[1].x = 300;
        mainLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(2f, imageMatrix(R.id.mainImgview).mapRadius(1f), 0.01f);
    }

    @Test
    public void filterFromTheGalleryReRendersThePhotoOncePerFilter() throws IOException {
        pickPhoto();
        click(R.id.btn_filter);
        Gallery gallery = editor.findViewById(R.id.filterGallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        ImageView photo = editor.findViewById(R.id.mainImgview);
        gallery.performItemClick(null, 1, 1);
        Bitmap filtered = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        gallery.performItemClick(null, 1, 1);
        // Picking the same position again must not re-render: the very same Bitmap object stays.
        assertSame(filtered, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        gallery.performItemClick(null, 2, 2);
        // A different position must produce a new bitmap.
        assertNotEquals(filtered, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void seamlessTilesThePhotoAndRedrawsOnSeekBarRelease() throws IOException {
        pickPhoto();
        click(R.id.btn_seamless);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seamlessContainer).getVisibility());
        ImageView photo = editor.findViewById(R.id.mainImgview);
        // The tiled width is the photo's 60 plus n steps of spacing s; by default n is 5 and s is
        // 30, giving 210.
        assertEquals(60 + 5 * 30, photo.getDrawable().getIntrinsicWidth());
        SeekBar spacing = editor.findViewById(R.id.spaceSeekBar);
        spacing.setProgress(10);
        // setProgress alone changes nothing: the photo is re-tiled only when tracking stops.
        assertEquals(60 + 5 * 30, photo.getDrawable().getIntrinsicWidth());
        shadowOf(spacing).getOnSeekBarChangeListener().onStopTrackingTouch(spacing);
        // s is now 10: 60 + 5 x 10 = 110.
        assertEquals(60 + 5 * 10, photo.getDrawable().getIntrinsicWidth());
        SeekBar count = editor.findViewById(R.id.numberSeekBar);
        count.setProgress(1);
        shadowOf(count).getOnSeekBarChangeListener().onStopTrackingTouch(count);
        // numberSeekBar at progress 1 gives two steps, 60 + 2 x 10 = 80, so the step count is not
        // the raw progress.
        assertEquals(60 + 2 * 10, photo.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void spiralPickSetsBothLayersThatThenDragTogether() throws IOException {
        pickPhoto();
        click(R.id.btn_spiral);
        pick(SpiralRecyclerActivity.class, 3);
        ImageView back = editor.findViewById(R.id.spiral_iv_1);
        ImageView front = editor.findViewById(R.id.spiral_iv_2);
        // One pick sets both layers, the background and the front of the same spiral.
        assertEquals(R.drawable.spiral_background_3, shadowOf(back.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.spiral_front_3, shadowOf(front.getDrawable()).getCreatedFromResId());
        drag(100, 100, 120, 100);
        // Equal matrices show that the two layers moved as one.
        assertEquals(front.getImageMatrix(), back.getImageMatrix());
        assertFalse(front.getImageMatrix().isIdentity());
        // While the spiral layers take the drag, the photo does not move.
        assertTrue(imageMatrix(R.id.mainImgview).isIdentity());
        // After another menu button the photo takes the touches again.
        click(R.id.btn_seamless);
        drag(100, 100, 100, 150);
        assertFalse(imageMatrix(R.id.mainImgview).isIdentity());
    }

    @Test
    public void flipMirrorsTheFrame() throws IOException {
        pickPhoto();
        click(R.id.btn_flip);
        Bitmap frame = ((BitmapDrawable) editor.findViewById(R.id.frameLayout).getBackground()).getBitmap();
        float[] values = new float[9];
        // getCreatedFromMatrix is Robolectric's record of the matrix the frame bitmap was made
        // with; a scale X of -1 is a horizontal mirror.
        shadowOf(frame).getCreatedFromMatrix().getValues(values);
        assertEquals(-1f, values[Matrix.MSCALE_X], 0f);
    }

    @Test
    public void framePickBecomesTheFrameAndResizesMainLayout() throws IOException {
        pickPhoto();
        click(R.id.btn_frame);
        // Poster 2 (index 1) is 90 x 60: MainLayout takes its 3:2.
        pick(FrameGridActivity.class, 1);
        assertEquals(R.drawable.background_poster_2,
                shadowOf(editor.findViewById(R.id.frameLayout).getBackground()).getCreatedFromResId());
        View mainLayout = editor.findViewById(R.id.MainLayout);
        // Integer check of the 3:2 ratio: a width of 480, for example, must give a height of 320.
        assertEquals(mainLayout.getLayoutParams().width * 2 / 3, mainLayout.getLayoutParams().height);
    }

    @Test
    public void stickerPickIsAddedToTheStickerView() throws IOException {
        pickPhoto();
        click(R.id.btn_sticker);
        pick(StickerRecyclerActivity.class, 4);
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.getStickers().size());
    }

    @Test
    public void typedTextBecomesASticker() throws IOException {
        pickPhoto();
        click(R.id.btn_text);
        IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The text screen is started with request code 1.
        assertEquals(1, started.requestCode);
        TextActivity text = Robolectric.buildActivity(TextActivity.class, started.intent).setup().get();
        ((EditText) text.findViewById(R.id.textInput)).setText("Salsa");
        // The sticker is already in the editor's view before any result is delivered, so Done adds
        // it there itself.
        text.findViewById(R.id.btn_done).performClick();
        assertTrue(text.isFinishing());
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.getStickers().size());
        // An OK result opens the text screen once more.
        shadowOf(editor).receiveResult(started.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        assertEquals(TextActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyTextIsRefused() {
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        text.findViewById(R.id.btn_done).performClick();
        assertFalse(text.isFinishing());
        assertEquals(text.getString(R.string.text_empty), ShadowToast.getTextOfLatestToast());
        // The editor from startEditor is still running, so its empty sticker view shows that a
        // refused Done added nothing.
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        assertTrue(stickers.getStickers().isEmpty());
    }

    /** Adds a sticker, saves, and returns the intent that opens the share screen. */
    private Intent save() throws IOException {
        // The save path lies under external storage, checked in the next test, so the storage is
        // reported mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pickPhoto();
        click(R.id.btn_sticker);
        pick(StickerRecyclerActivity.class, 0);
        click(R.id.btn_save);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return share;
    }

    @Test
    public void saveWritesMainLayoutAndOpensShare() throws IOException {
        File saved = new File(save().getStringExtra("ImageUri"));
        // The picture is written into a folder named after the app, under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)),
                saved.getParentFile());
        BufferedImage picture = ImageIO.read(saved);
        View mainLayout = editor.findViewById(R.id.MainLayout);
        // The saved picture has MainLayout's size, so the whole editing area is what gets saved.
        assertEquals(mainLayout.getWidth(), picture.getWidth());
        assertEquals(mainLayout.getHeight(), picture.getHeight());
        // The path is handed to the media scanner so the picture shows up among the device's
        // media.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        // The toast starts with the folder and a slash; the file name after it is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image save at " + saved.getParent() + "/"));
        // A successful save also finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveThatCannotWriteTheFileSaysSoAndStaysOpen() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A file in place of the app's folder, which the editor made at start.
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
        // The folder is emptied of its temp file and removed, then a plain file takes its name, so
        // nothing can be written under it.
        assertTrue(new File(folder, "temp").delete() && folder.delete() && folder.createNewFile());
        pickPhoto();
        // Clearing what the editor started so far means getNextStartedActivity below sees only
        // what the save starts.
        shadowOf(editor).clearNextStartedActivities();
        click(R.id.btn_save);
        assertEquals("Image could not be saved.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void shareShowsTheSavedPictureAndSendsIt() throws IOException {
        Intent opened = save();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, opened).setup().get();
        View mainLayout = editor.findViewById(R.id.MainLayout);
        // The share screen shows the saved picture at its full width.
        assertEquals(mainLayout.getWidth(),
                ((ImageView) share.findViewById(R.id.sharedImage)).getDrawable().getIntrinsicWidth());
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is a file Uri built from the ImageUri path extra.
        assertEquals(Uri.fromFile(new File(opened.getStringExtra("ImageUri"))),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backAsksBeforeExiting() {
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative button dismisses and keeps the editor open; the positive one below finishes
        // it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }
}
