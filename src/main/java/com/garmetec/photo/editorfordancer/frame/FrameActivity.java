/*
 * A photo-editing screen that asks the user to pick an image as soon as it opens. It copies the
 * pick to a temp file and removes the background in a background task. The result is shown in
 * mainImageView, inside a layout sized to the first poster. Menu buttons either toggle the filter
 * and tiling panels or open picker screens for frames, stickers, spirals and text, and each pick
 * returns through onActivityResult keyed by request code. Two touch listeners move, scale and
 * rotate the photo and the spiral pair through saved and current matrix pairs. Saving captures
 * mainLayout as a JPEG and hands its path to ShareActivity.
 */
package com.garmetec.photo.editorfordancer.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garmetec.photo.editorfordancer.AdManager;
import com.garmetec.photo.editorfordancer.R;
import com.garmetec.photo.editorfordancer.ShareActivity;
import com.garmetec.photo.editorfordancer.Sticker.DeleteIconEvent;
import com.garmetec.photo.editorfordancer.Sticker.DrawableSticker;
import com.garmetec.photo.editorfordancer.Sticker.FlipIconEvent;
import com.garmetec.photo.editorfordancer.Sticker.Sticker;
import com.garmetec.photo.editorfordancer.Sticker.StickerIcon;
import com.garmetec.photo.editorfordancer.Sticker.StickerView;
import com.garmetec.photo.editorfordancer.Sticker.ZoomIconEvent;
import com.garmetec.photo.editorfordancer.TextActivity;
import com.garmetec.photo.editorfordancer.filters.FilterAdapter;
import com.garmetec.photo.editorfordancer.filters.FilterProvider;
import com.garmetec.photo.editorfordancer.segmentation.AssetCopier;
import com.garmetec.photo.editorfordancer.segmentation.BackgroundRemover;
import com.garmetec.photo.editorfordancer.segmentation.SegmentationModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class FrameActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	/**
	 * Assigned in LoadImageTask.doInBackground on the worker thread for each picked image. It
	 * stays null if building the model throws.
	 */
	public SegmentationModel segmentationModel;
	private static final String TAG = FrameActivity.class.getSimpleName();
	/**
	 * Filled in onCreate from the default display. setFrame uses screenWidth as the first target
	 * width.
	 */
	private int screenWidth, screenHeight;
	private Display display;
	private Point screenSize;
	/**
	 * Static, so LoadImageTask reaches it as FrameActivity.mainImageView. The most recent onCreate
	 * decides which view it holds.
	 */
	static ImageView mainImageView;
	/**
	 * setFrame sets the size of this layout and saveImage captures it, so the saved picture has
	 * the layout's size.
	 */
	static RelativeLayout mainLayout;
	private ImageView backSpiralImageView, frontSpiralImageView;
	private TextView spaceText, countText;
	/**
	 * originalBitmap is the background-removed photo set in onPostExecute, and filters and tiling
	 * always start from it. filteredBitmap holds the last filter output. frameBitmap is the
	 * decoded poster, which btn_flip mirrors.
	 */
	private Bitmap originalBitmap, filteredBitmap, frameBitmap;
	/**
	 * Set to a plain GPUImageFilter in setupFilterGallery before any photo can load, and replaced
	 * only through applyFilter.
	 */
	private GPUImageFilter filter;
	/**
	 * Never renders itself. applyFilterToBitmap copies its flip flags into each one-off renderer
	 * and then hands it the latest filter and photo.
	 */
	private GPUImageRenderer sharedRenderer;

	/**
	 * Each saved matrix is the snapshot taken when a gesture starts. Each move rebuilds the
	 * current matrix from it, so deltas measured from the gesture start never add up twice.
	 */
	private Matrix mainSavedMatrix = new Matrix();
	private Matrix mainMatrix = new Matrix();
	private Matrix spiralSavedMatrix = new Matrix();
	private Matrix spiralMatrix = new Matrix();
	private AdManager adManager;
	/**
	 * The layout may use at most three quarters of the screen height. For example, 1920 px gives
	 * 1920 - 480 = 1440.
	 */
	int maxImageHeight;
	/**
	 * Set by saveImage and passed on to ShareActivity as an absolute path.
	 */
	public File outputFile = null;

	/**
	 * Static because addStickerFromDrawable is static. It is usable only after onCreate has
	 * assigned it.
	 */
	private static StickerView stickerView;
	private SeekBar spaceSeekBar, numberSeekBar;

	/**
	 * Indexed by the "result" extra from FrameGridActivity, and by setFrame(0) once a photo loads.
	 * An index outside the array throws.
	 */
	private Integer[] posterIds = { R.drawable.background_poster_1,
			R.drawable.background_poster_2, R.drawable.background_poster_3,
			R.drawable.background_poster_4, R.drawable.background_poster_5,
			R.drawable.background_poster_6, R.drawable.background_poster_7,
			R.drawable.background_poster_8, R.drawable.background_poster_9,
			R.drawable.background_poster_10, R.drawable.background_poster_11,
			R.drawable.background_poster_12, R.drawable.background_poster_13,
			R.drawable.background_poster_14, R.drawable.background_poster_15,
			R.drawable.background_poster_16, R.drawable.background_poster_17,
			R.drawable.background_poster_18, R.drawable.background_poster_19,
			R.drawable.background_poster_20, R.drawable.background_poster_21,
			R.drawable.background_poster_22, R.drawable.background_poster_23,
			R.drawable.background_poster_24, R.drawable.background_poster_25,
			R.drawable.background_poster_26, R.drawable.background_poster_27,
			R.drawable.background_poster_28, R.drawable.background_poster_29 };

	/**
	 * Indexed by the "result" extra from StickerRecyclerActivity in onActivityResult. An index
	 * outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private Integer[] stickerIds = { R.drawable.cap_1, R.drawable.cap_2,
			R.drawable.cap_3, R.drawable.cap_4, R.drawable.cap_5,
			R.drawable.cap_6, R.drawable.cap_7, R.drawable.cap_8,
			R.drawable.cap_9, R.drawable.cap_10, R.drawable.cap_11,
			R.drawable.cap_12, R.drawable.cap_13, R.drawable.cap_14,
			R.drawable.cap_15, R.drawable.cap_16, R.drawable.cap_17,
			R.drawable.cap_18, R.drawable.cap_19, R.drawable.cap_20,
			R.drawable.cap_21, R.drawable.cap_22, R.drawable.cap_23,
			R.drawable.cap_24, R.drawable.cap_25, R.drawable.cap_26,
			R.drawable.cap_27, R.drawable.cap_28, R.drawable.cap_29,
			R.drawable.cap_30, R.drawable.cap_31, R.drawable.cap_32,
			R.drawable.cap_33, R.drawable.cap_34, R.drawable.cap_35,
			R.drawable.cap_36, R.drawable.cap_37, R.drawable.cap_38,
			R.drawable.cap_39, R.drawable.cap_40, R.drawable.cap_41,
			R.drawable.cap_42, R.drawable.cap_43, R.drawable.cap_44,
			R.drawable.cap_45,
			R.drawable.d_sticker_31,
			R.drawable.d_sticker_32,
			R.drawable.d_sticker_33,
			R.drawable.d_sticker_34,
			R.drawable.d_sticker_35,
			R.drawable.d_sticker_36,
			R.drawable.d_sticker_37,
			R.drawable.d_sticker_38,
			R.drawable.d_sticker_39,
			R.drawable.d_sticker_40,
			R.drawable.d_sticker_41,
			R.drawable.d_sticker_42,
			R.drawable.d_sticker_43,
			R.drawable.d_sticker_44,
			R.drawable.d_sticker_45,
			R.drawable.d_sticker_46,
			R.drawable.d_sticker_47,
			R.drawable.d_sticker_48,
			R.drawable.d_sticker_49,
			R.drawable.d_sticker_50,
			R.drawable.d_sticker_51,
			R.drawable.d_sticker_52,
			R.drawable.d_sticker_53,
			R.drawable.d_sticker_54,
			R.drawable.d_sticker_55,
			R.drawable.d_sticker_56,
			R.drawable.d_sticker_57,
			R.drawable.d_sticker_58,
			R.drawable.d_sticker_59,
			R.drawable.d_sticker_1,
			R.drawable.d_sticker_2,
			R.drawable.d_sticker_3,
			R.drawable.d_sticker_4,
			R.drawable.d_sticker_5,
			R.drawable.d_sticker_6,
			R.drawable.d_sticker_7,
			R.drawable.d_sticker_8,
			R.drawable.d_sticker_9,
			R.drawable.d_sticker_10,
	R.drawable.d_sticker_11,
	R.drawable.d_sticker_12,
	R.drawable.d_sticker_13,
	R.drawable.d_sticker_14,
	R.drawable.d_sticker_15,
	R.drawable.d_sticker_16,
	R.drawable.d_sticker_17,
	R.drawable.d_sticker_18,
	R.drawable.d_sticker_19,
	R.drawable.d_sticker_20,
	R.drawable.d_sticker_21,
	R.drawable.d_sticker_22,
	R.drawable.d_sticker_23,
	R.drawable.d_sticker_24,
	R.drawable.d_sticker_25,
	R.drawable.d_sticker_26,
	R.drawable.d_sticker_27,
	R.drawable.d_sticker_28,
	R.drawable.d_sticker_29,
	R.drawable.d_sticker_30,
	R.drawable.new_stickers_1,
			R.drawable.new_stickers_2,
			R.drawable.new_stickers_3,
			R.drawable.new_stickers_4,
			R.drawable.new_stickers_5,
			R.drawable.new_stickers_6,
			R.drawable.new_stickers_7,
			R.drawable.new_stickers_3,
			R.drawable.new_stickers_4,
			R.drawable.new_stickers_5,
			R.drawable.new_stickers_6,
			R.drawable.new_stickers_7,
			R.drawable.new_stickers_8,
			R.drawable.new_stickers_9,
			R.drawable.new_stickers_10,
			R.drawable.new_stickers_11,
			R.drawable.new_stickers_12,
			R.drawable.new_stickers_13,
			R.drawable.new_stickers_14,
			R.drawable.new_stickers_15,
			R.drawable.new_stickers_16,
			R.drawable.new_stickers_17,
			R.drawable.new_stickers_18,
			R.drawable.new_stickers_19,
			R.drawable.new_stickers_20,
			R.drawable.new_stickers_21,
			R.drawable.new_stickers_22,
			R.drawable.new_stickers_23,
			R.drawable.new_stickers_24,
			R.drawable.new_stickers_25,
			R.drawable.new_stickers_26,
			R.drawable.new_stickers_27,
			R.drawable.new_stickers_28,
			R.drawable.stickers_1,
			R.drawable.stickers_2,
			R.drawable.stickers_3,
			R.drawable.stickers_4,
			R.drawable.stickers_5,
			R.drawable.stickers_6,
			R.drawable.stickers_7,
			R.drawable.stickers_8,
			R.drawable.stickers_9,
			R.drawable.stickers_10,
			R.drawable.stickers_11,
			R.drawable.stickers_12,
			R.drawable.stickers_13,
			R.drawable.stickers_14,
			R.drawable.stickers_15,
			R.drawable.stickers_16,
			R.drawable.stickers_17,
			R.drawable.stickers_18,
			R.drawable.stickers_19,
			R.drawable.stickers_20,
			R.drawable.stickers_21,
			R.drawable.stickers_22,
			R.drawable.stickers_23,
			R.drawable.stickers_24,
			R.drawable.stickers_25,
			R.drawable.stickers_26,
			R.drawable.stickers_27,
			R.drawable.stickers_28,
			R.drawable.stickers_29,
			R.drawable.stickers_30,
			R.drawable.stickers_31,
			R.drawable.stickers_32,
			R.drawable.stickers_33,
			R.drawable.stickers_34,
			R.drawable.stickers_35,
			R.drawable.stickers_36,
			R.drawable.stickers_37,
			R.drawable.stickers_38,
			R.drawable.stickers_39,
			R.drawable.stickers_40,
			R.drawable.stickers_41,
			R.drawable.stickers_42,
			R.drawable.stickers_43,
			R.drawable.stickers_44,
			R.drawable.stickers_45,
			R.drawable.stickers_46,
			R.drawable.stickers_47,
			R.drawable.stickers_48,
			R.drawable.stickers_49,
			R.drawable.stickers_50,
			R.drawable.stickers_51,
			R.drawable.stickers_52,
			R.drawable.stickers_53,
			R.drawable.stickers_54,
			R.drawable.stickers_55,
			R.drawable.stickers_56,
			R.drawable.stickers_57,
			R.drawable.stickers_58,
			R.drawable.stickers_59,
			R.drawable.stickers_60,
			R.drawable.stickers_61,
			R.drawable.stickers_62,
			R.drawable.stickers_63,
			R.drawable.stickers_64,
			R.drawable.stickers_65,
			R.drawable.stickers_66,
			R.drawable.stickers_67,
			R.drawable.stickers_68,
			R.drawable.stickers_69,
			R.drawable.stickers_70,
			R.drawable.stickers_71,
			R.drawable.stickers_72,
			R.drawable.stickers_73,
			R.drawable.stickers_74,
			R.drawable.stickers_75,
			R.drawable.stickers_76,
			R.drawable.stickers_77,
			R.drawable.stickers_78,
			R.drawable.stickers_79,
			R.drawable.smily_1,
			R.drawable.smily_2,
			R.drawable.smily_3,
			R.drawable.smily_4,
			R.drawable.smily_5,
			R.drawable.smily_6,
			R.drawable.smily_7,
			R.drawable.sticker_3,
			R.drawable.sticker_4,
			R.drawable.sticker_5,
			R.drawable.sticker_6,
			R.drawable.sticker_7,
			R.drawable.sticker_8,
			R.drawable.sticker_9,
			R.drawable.sticker_10,
			R.drawable.sticker_11,
			R.drawable.sticker_12,
			R.drawable.sticker_13,
			R.drawable.sticker_14,
			R.drawable.sticker_15,
			R.drawable.sticker_16,
			R.drawable.sticker_17,
			R.drawable.sticker_18,
			R.drawable.sticker_19,
			R.drawable.sticker_20,
			R.drawable.sticker_21,
			R.drawable.sticker_22,
			R.drawable.sticker_23,
			R.drawable.sticker_24,
			R.drawable.sticker_25
	};

	/**
	 * Parallel with backSpiralIds. One spiral pick indexes both arrays, and each holds 19 entries,
	 * so an index valid in one is valid in the other. Index 0 is R.drawable.transperent in both.
	 */
	private Integer[] frontSpiralIds = { R.drawable.transperent,
			R.drawable.spiral_front_1, R.drawable.spiral_front_2,
			R.drawable.spiral_front_3, R.drawable.spiral_front_4,
			R.drawable.spiral_front_5, R.drawable.spiral_front_6,
			R.drawable.spiral_front_7, R.drawable.spiral_front_8,
			R.drawable.spiral_front_9, R.drawable.spiral_front_10,
			R.drawable.spiral_front_11, R.drawable.spiral_front_12,
			R.drawable.spiral_front_13, R.drawable.spiral_front_14,
			R.drawable.spiral_front_15, R.drawable.spiral_front_16,
			R.drawable.spiral_front_17, R.drawable.spiral_front_18 };

	private Integer[] backSpiralIds = { R.drawable.transperent,
			R.drawable.spiral_background_1, R.drawable.spiral_background_2,
			R.drawable.spiral_background_3, R.drawable.spiral_background_4,
			R.drawable.spiral_background_5, R.drawable.spiral_background_6,
			R.drawable.spiral_background_7, R.drawable.spiral_background_8,
			R.drawable.spiral_background_9, R.drawable.spiral_background_10,
			R.drawable.spiral_background_11, R.drawable.spiral_background_12,
			R.drawable.spiral_background_13, R.drawable.spiral_background_14,
			R.drawable.spiral_background_15, R.drawable.spiral_background_16,
			R.drawable.spiral_background_17, R.drawable.spiral_background_18 };
	/**
	 * Set by prepareTempFile, written by the 111 result and read by LoadImageTask. Its name is
	 * fixed, so each new pick overwrites the previous copy.
	 */
	public File tempFile = null;
	/**
	 * The defaults of 5 copies and 30 px spacing last until a seek bar moves. clickCounter counts
	 * events toward the next ad.
	 */
	private int tileCount = 5;
	private int tileSpacing = 30;
	private int clickCounter = 0;

	/**
	 * Re-renders only when no filter is set yet or the new filter is of a different class. Picking
	 * the same filter class twice is a no-op, even if its parameters differ. A null filter is
	 * ignored once one is set. Nothing happens before a photo is loaded.
	 */
	private void applyFilter(GPUImageFilter filter) {
		if (originalBitmap == null) {
			return;
		}
		// After setupFilterGallery this.filter is a plain GPUImageFilter. Picking any filter of
		// another class therefore renders, while picking a second filter of that class does not.
		if (this.filter == null
				|| (filter != null && !this.filter.getClass().equals(
						filter.getClass()))) {
			this.filter = filter;
			// The render runs right here on the UI thread. Only the view shows the result, and the
			// later save captures whatever the view holds.
			filteredBitmap = applyFilterToBitmap(originalBitmap);
			mainImageView.setImageBitmap(filteredBitmap);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position in the gallery chooses the filter through FilterProvider, and applyFilter's
		// class check then decides whether anything is rendered.
		applyFilter(FilterProvider.createFilter(this, position));
	}

	/**
	 * Every onClick case calls this first and then marks its own button normal. Any state it
	 * clears, such as spiral touch being disabled, must be set again after the call, as the spiral
	 * case does.
	 */
	private void resetMenuButtons() {
		frontSpiralImageView.setEnabled(false);
		findViewById(R.id.btn_filter).setBackgroundResource(
				R.drawable.btn_effect_hover);
		findViewById(R.id.btn_seamless).setBackgroundResource(
				R.drawable.btn_seamless_hover);
		findViewById(R.id.btn_flip).setBackgroundResource(
				R.drawable.btn_flip_hover);
		findViewById(R.id.btn_frame).setBackgroundResource(
				R.drawable.btn_frame_hover);
		findViewById(R.id.btn_sticker).setBackgroundResource(
				R.drawable.btn_sticker_hover);
		findViewById(R.id.btn_text).setBackgroundResource(
				R.drawable.btn_text_hover);
		findViewById(R.id.btn_spiral).setBackgroundResource(
				R.drawable.btn_spiral_hover);
		findViewById(R.id.filterGallery).setVisibility(View.GONE);
		findViewById(R.id.seamlessContainer).setVisibility(View.GONE);
	}

	/**
	 * Draws count copies of the bitmap, each shifted spacing px to the right. The canvas grows by
	 * count * spacing. For example, a 400 px bitmap with count 5 and spacing 30 gives 550 px. The
	 * alpha is 255 / 5 = 51, so the copies drawn at x 0, 30, 60, 90 and 120 use alpha 51, 102,
	 * 153, 204 and 255. The output is only shown in the view, and originalBitmap is left
	 * unchanged.
	 */
	private void applySeamlessTiling(int count, int spacing, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// This is integer division, so count 4 gives 63 and the last copy has alpha 252, not 255.
		// Count comes from 1 + progress or the default 5, so it is at least 1.
		int alpha = 255 / count;
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + count * spacing,
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();

		// Draw the bitmap repeatedly, shifted by the spacing and increasingly opaque
		for (int i = 0; i < count; i++) {
			paint.setAlpha(alpha * (i + 1));
			canvas.drawBitmap(bitmap, i * spacing, 0, paint);
		}
		mainImageView.setImageBitmap(result);
	}

	/**
	 * Counts calls from frame, sticker and spiral results together. The third call shows an ad and
	 * resets the counter, so ads come on every third such event.
	 */
	private void maybeShowAd() {
		clickCounter++;
		if (clickCounter == 3) {
			clickCounter = 0;
			adManager.showAd();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The filter and tiling cases only toggle panels on this screen. The frame, sticker,
		// spiral and text cases open pickers whose results return through onActivityResult.
		case R.id.btn_filter:
			resetMenuButtons();
			findViewById(R.id.filterGallery).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_filter).setBackgroundResource(
					R.drawable.btn_effect_normal);
			break;
		case R.id.btn_seamless:
			resetMenuButtons();
			findViewById(R.id.seamlessContainer).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_seamless).setBackgroundResource(
					R.drawable.btn_seamless_normal);
			applySeamlessTiling(tileCount, tileSpacing, originalBitmap);
			break;
		case R.id.btn_spiral:
			// Request code 4 matches the spiral case in onActivityResult. Touch is enabled after
			// resetMenuButtons, so the spiral can be dragged once the pick returns.
			Intent spiralIntent = new Intent(getBaseContext(),
					SpiralRecyclerActivity.class);
			startActivityForResult(spiralIntent, 4);
			resetMenuButtons();
			findViewById(R.id.btn_spiral).setBackgroundResource(
					R.drawable.btn_spiral_normal);
			frontSpiralImageView.setEnabled(true);
			break;
		case R.id.btn_flip:
			resetMenuButtons();
			Matrix m = new Matrix();
			// A scale of -1 on x mirrors the frame horizontally. A second tap restores the first
			// orientation. Nothing happens until setFrame has set frameBitmap.
			if (frameBitmap == null) {
				break;
			}
			m.postScale(-1, 1);
			// A new bitmap replaces frameBitmap on each tap, so flips build on each other. This is
			// why a second tap restores the first orientation.
			frameBitmap = Bitmap.createBitmap(frameBitmap, 0, 0,
					frameBitmap.getWidth(), frameBitmap.getHeight(), m, true);
			// Replaces the background resource set by setFrame with the flipped bitmap.
			findViewById(R.id.frameLayout).setBackgroundDrawable(
					new BitmapDrawable(frameBitmap));
			findViewById(R.id.btn_flip).setBackgroundResource(
					R.drawable.btn_flip_normal);
			break;
		case R.id.btn_frame:
			Intent intentFrame = new Intent(getBaseContext(),
					FrameGridActivity.class);
			// Request code 2 matches the case in onActivityResult that calls setFrame.
			intentFrame.putExtra("SelectObjectCode", 2);
			startActivityForResult(intentFrame, 2);
			resetMenuButtons();
			findViewById(R.id.btn_frame).setBackgroundResource(
					R.drawable.btn_frame_normal);
			break;

		case R.id.btn_sticker:
			Intent intentSticker = new Intent(getBaseContext(),
					StickerRecyclerActivity.class);
			// Request code 3 matches the case in onActivityResult that adds a sticker.
			intentSticker.putExtra("SelectObjectCode", 3);
			startActivityForResult(intentSticker, 3);
			resetMenuButtons();
			findViewById(R.id.btn_sticker).setBackgroundResource(
					R.drawable.btn_sticker_normal);
			break;
		case R.id.btn_text:
			Intent textIntent=new Intent(this, TextActivity.class);
			textIntent.putExtra("activityCode", 4);
			// Request code 1. Unlike frames, stickers and spirals, every tap here shows an ad
			// directly instead of going through maybeShowAd.
			startActivityForResult(textIntent,1);
			resetMenuButtons();
			findViewById(R.id.btn_text).setBackgroundResource(R.drawable.btn_text_normal);
			adManager.showAd();
			break;
		case R.id.btn_save:
			// Stickers are locked before the capture. saveImage unlocks them only when the save
			// fails; otherwise the activity finishes.
			stickerView.setLocked(true);
			resetMenuButtons();
			saveImage();
			adManager.showAd();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// When TextActivity returns OK, it is opened once more as a plain activity, with
				// no result expected back.
				Intent textIntent=new Intent(this, TextActivity.class);
				textIntent.putExtra("activityCode", 4);
				startActivity(textIntent);
				break;
			case 2:
				// This expects data with an extras bundle. A missing "result" key makes getInt
				// return 0, which selects the first poster.
				Bundle resultBundle = data.getExtras();
				int res = resultBundle.getInt("result");
				setFrame(res);
				break;
			case 3:
				Bundle stickerBundle = data.getExtras();
				int value = stickerBundle.getInt("result");
				// The returned index is looked up in stickerIds, and the drawable goes straight
				// onto the sticker view.
				addStickerFromDrawable(ContextCompat.getDrawable(this,
						stickerIds[value]));
				maybeShowAd();
				break;
			case 4:
				Bundle result = data.getExtras();
				int resultSpiral = result.getInt("result");
				// The same index sets both the back and the front spiral images. Because the two
				// arrays are parallel, the two layers always come from the same pair.
				backSpiralImageView.setImageResource(backSpiralIds[resultSpiral]);
				frontSpiralImageView.setImageResource(frontSpiralIds[resultSpiral]);
				maybeShowAd();
				break;
			case 111:
				// Copies the picked content into tempFile on the UI thread and only then starts
				// the task that reads it. If the copy throws, the error is logged and the task
				// never starts.
				try {
					InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							tempFile);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					new LoadImageTask().execute();
				} catch (Exception e) {
					Log.e(TAG, "Error while creating temp file", e);
				}
				break;
			}
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. Neither stream is closed here, so the caller
	 * must close both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * Creates the app-name/temp folder on external storage. If storage is mounted, the file goes
	 * there; otherwise it goes to the internal files folder. Either way its name is Image_1.jpg.
	 */
	private void prepareTempFile() {
		String sdCard = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(sdCard + "/" + getString(R.string.app_name)
				+ "/temp");
		myDir.mkdirs();

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			tempFile = new File(sdCard + "/" + getString(R.string.app_name)
					+ "/temp/", "Image_1.jpg");
		} else {
			tempFile = new File(getFilesDir(), "Image_1.jpg");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_frame);

		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Loads the banner ad. adManager handles the full-screen ads shown by maybeShowAd and by
		// the text and save buttons.
		adView.loadAd(adRequest);
		adManager = new AdManager(this);

		display = ((WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);

		screenWidth = screenSize.x;
		screenHeight = screenSize.y;
		mainLayout = findViewById(R.id.MainLayout);
		// For example, a 1920 px tall screen gives 1440, which caps the height setFrame chooses.
		maxImageHeight = screenHeight - screenHeight / 4;
		findViewById(R.id.btn_filter).setOnClickListener(this);
		findViewById(R.id.btn_seamless).setOnClickListener(this);
		findViewById(R.id.btn_spiral).setOnClickListener(this);
		findViewById(R.id.btn_flip).setOnClickListener(this);
		findViewById(R.id.btn_frame).setOnClickListener(this);
		findViewById(R.id.btn_sticker).setOnClickListener(this);
		findViewById(R.id.btn_text).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);

		backSpiralImageView = findViewById(R.id.spiral_iv_1);
		frontSpiralImageView = findViewById(R.id.spiral_iv_2);
		frontSpiralImageView.setOnTouchListener(new SpiralTouchListener());
		// Spiral dragging starts disabled. Only the btn_spiral case enables it, and
		// resetMenuButtons disables it again.
		frontSpiralImageView.setEnabled(false);

		spaceText = findViewById(R.id.spaceTv);
		countText = findViewById(R.id.countTv);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Request code 111 matches the case that copies the image and starts LoadImageTask.
		startActivityForResult(intent, 111);
		prepareTempFile();
		mainImageView = findViewById(R.id.mainImgview);
		mainImageView.setOnTouchListener(new MainImageTouchListener());
		findViewById(R.id.frameLayout).setEnabled(false);
		// Must run before any filter is applied, because it creates sharedRenderer, which
		// applyFilterToBitmap reads.
		setupFilterGallery();

		stickerView = findViewById(R.id.sticker_view);

		Drawable drawableDelete = ContextCompat.getDrawable(this,
				R.mipmap.sticker_ic_close_white_18dp);
		StickerIcon deleteIcon = new StickerIcon(drawableDelete, 0);
		deleteIcon.setIconEvent(new DeleteIconEvent());

		Drawable drawableMove = ContextCompat.getDrawable(this,
				R.mipmap.sticker_ic_scale_white_18dp);
		StickerIcon zoomIcon = new StickerIcon(drawableMove, 3);
		zoomIcon.setIconEvent(new ZoomIconEvent());

		Drawable drawableFlip = ContextCompat.getDrawable(this,
				R.mipmap.sticker_ic_flip_white_18dp);
		StickerIcon flipIcon = new StickerIcon(drawableFlip, 1);
		flipIcon.setIconEvent(new FlipIconEvent());

		// The three icons carry delete, zoom and flip events. The sticker view handles the
		// gestures on them itself.
		stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
		// Stickers start unlocked for editing. The save case locks them before the capture.
		stickerView.setLocked(false);
		stickerView.setConstrained(true);
		// Each callback only logs or does nothing. Sticker changes never reach any other state of
		// this activity.
		stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
			@Override
			public void onStickerDeleted(Sticker sticker) {
				Log.d(TAG, "onStickerDeleted");
			}

			@Override
			public void onStickerDoubleTapped(Sticker sticker) {
				Log.d(TAG, "onDoubleTapped: double tap will be with two click");
			}

			@Override
			public void onStickerClicked(Sticker sticker) {

			}

			@Override
			public void onStickerZoomFinished(Sticker sticker) {
				Log.d(TAG, "onStickerZoomFinished");
			}

			@Override
			public void onStickerDragFinished(Sticker sticker) {
				Log.d(TAG, "onStickerDragFinished");
			}

			@Override
			public void onStickerTouchedDown(Sticker sticker) {
				Log.d(TAG, "onStickerTouchedDown");
			}

			@Override
			public void onStickerAdded(Sticker sticker) {
				Log.d(TAG, "onStickerAdded");
			}

			@Override
			public void onStickerFlipped(Sticker sticker) {
				Log.d(TAG, "onStickerFlipped");
			}
		});

		spaceSeekBar = findViewById(R.id.spaceSeekBar);
		numberSeekBar = findViewById(R.id.numberSeekBar);
		// Moving the thumb only updates tileSpacing and its label. The costly retiling runs once,
		// when the thumb is released.
		spaceSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				applySeamlessTiling(tileCount, tileSpacing, originalBitmap);
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean arg2) {
				tileSpacing = progress;
				spaceText.setText(tileSpacing + "");
			}
		});
		numberSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						applySeamlessTiling(tileCount, tileSpacing,
								originalBitmap);
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar arg0, int progress,
							boolean arg2) {
						// The +1 keeps the count at 1 or more, so applySeamlessTiling never
						// divides by zero. Progress 0 gives a single, fully opaque copy.
						tileCount = 1 + progress;
						countText.setText(tileCount + "");
					}
				});
	}

	/**
	 * Wraps the drawable in a DrawableSticker and adds it to the static stickerView, so it must
	 * not be called before onCreate.
	 */
	public static void addStickerFromDrawable(Drawable drawable) {
		Sticker imageSticker = new DrawableSticker(drawable);
		stickerView.addSticker(imageSticker);
	}

	/**
	 * One finger drags the spiral. A second finger switches to scaling around the midpoint of the
	 * fingers and rotating around the center of the view. touchMode 0 means idle, 1 means dragging
	 * and 2 means pinching.
	 */
	class SpiralTouchListener implements OnTouchListener {
		ImageView touchedImageView;
		int touchMode = 0;
		PointF startPoint = new PointF();
		PointF midPoint = new PointF();
		float startDistance = 1f;
		private float startRotation;

		private void midPoint(PointF point, MotionEvent event) {
			point.set((event.getX(0) + event.getX(1)) / 2,
					(event.getY(0) + event.getY(1)) / 2);
		}

		/**
		 * Gives the angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180.
		 * For example, deltaX 100 and deltaY 100 give 45.
		 */
		private float rotationAngle(MotionEvent event) {
			double deltaX = (event.getX(0) - event.getX(1));
			double deltaY = (event.getY(0) - event.getY(1));
			double radians = Math.atan2(deltaY, deltaX);
			return (float) Math.toDegrees(radians);
		}

		/**
		 * Gives the distance between the first two pointers. For example, offsets of 30 and 40
		 * give 50.
		 */
		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt((x * x) + (y * y));
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			touchedImageView = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Takes the snapshot that every ACTION_MOVE of this drag rebuilds from.
				spiralSavedMatrix.set(spiralMatrix);
				startPoint.set(event.getX(), event.getY());
				touchMode = 1;
				break;
			case MotionEvent.ACTION_UP:
				touchMode = 0;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = 0;
				break;
			// Records the starting angle, distance and midpoint of the two fingers. Scale and
			// rotation are measured against these.
			case MotionEvent.ACTION_POINTER_DOWN: {

				startRotation = rotationAngle(event);
				startDistance = spacing(event);
				spiralSavedMatrix.set(spiralMatrix);
				midPoint(midPoint, event);
				touchMode = 2;
			}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 1) {
					// Translates by the total offset from the down point, applied to the snapshot,
					// not to the previous move.
					spiralMatrix.set(spiralSavedMatrix);
					spiralMatrix.postTranslate(event.getX() - startPoint.x,
							event.getY() - startPoint.y);
				} else if (touchMode == 2) {
					float distance = spacing(event);
					spiralMatrix.set(spiralSavedMatrix);
					// Skips scaling while the fingers are 10 px apart or less. For example, a
					// start distance of 200 and a current distance of 300 give a scale of 1.5.
					if (distance > 10f) {
						float scale = distance / startDistance;
						spiralMatrix.postScale(scale, scale, midPoint.x,
								midPoint.y);
					}
					float angle = rotationAngle(event);
					// Gives the rotation since the second finger went down. For example, a start
					// of 30 degrees and a current 50 degrees rotate by 20 degrees.
					float rotate = angle - startRotation;
					spiralMatrix.postRotate(rotate,
							touchedImageView.getMeasuredWidth() / 2,
							touchedImageView.getMeasuredHeight() / 2);
				}
				break;
			}
			// The same matrix goes to the touched view and the back spiral, so both layers always
			// move together.
			touchedImageView.setImageMatrix(spiralMatrix);
			backSpiralImageView.setImageMatrix(spiralMatrix);
			return true;
		}
	}

	/**
	 * Shows the poster at index as the frame background and sizes mainLayout to the poster's
	 * aspect ratio. It fills the screen width unless that would exceed maxImageHeight. For
	 * example, a 1000x1500 poster on a 1080 px screen with a cap of 1440 first gives a height of
	 * 1620. That is over the cap, so the height becomes 1440 and the width 1000 * 1440 / 1500 =
	 * 960.
	 */
	public void setFrame(int index) {
		findViewById(R.id.frameLayout).setBackgroundResource(posterIds[index]);
		frameBitmap = BitmapFactory.decodeResource(getResources(),
				posterIds[index]);
		int width = frameBitmap.getWidth();
		int height = frameBitmap.getHeight();
		int targetWidth = screenWidth;
		int targetHeight = height * targetWidth / width;

		if (targetHeight > maxImageHeight) {
			targetHeight = maxImageHeight;
			targetWidth = width * targetHeight / height;
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				targetWidth, targetHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		mainLayout.setLayoutParams(params);
		// setFrame also runs once after each photo loads, so that call counts toward the ad
		// counter as well.
		maybeShowAd();
	}

	protected void setupFilterGallery() {
		Gallery gallery = findViewById(R.id.filterGallery);
		gallery.setAdapter(new FilterAdapter(this));
		gallery.setOnItemClickListener(this);
		// Starts from the plain GPUImageFilter, so applyFilter re-renders on the first pick of any
		// other filter class.
		filter = new GPUImageFilter();
		sharedRenderer = new GPUImageRenderer(filter);
	}

	/**
	 * Renders offscreen into a PixelBuffer the size of the bitmap, using this.filter, not a
	 * parameter. Callers must set the field first, as applyFilter does. Flip flags come from
	 * sharedRenderer, and the buffer is destroyed once its bitmap has been read.
	 */
	public Bitmap applyFilterToBitmap(Bitmap bitmap) {

		GPUImageRenderer renderer = new GPUImageRenderer(filter);
		renderer.setRotation(Rotation.NORMAL,
				sharedRenderer.isFlippedHorizontally(), sharedRenderer.isFlippedVertically());
		PixelBuffer buffer = new PixelBuffer(bitmap.getWidth(),
				bitmap.getHeight());
		buffer.setRenderer(renderer);
		renderer.setImageBitmap(bitmap, false);
		Bitmap bm = buffer.getBitmap();
		buffer.destroy();
		sharedRenderer.setFilter(filter);
		if (originalBitmap != null)
			sharedRenderer.setImageBitmap(originalBitmap, false);
		return bm;
	}

	/**
	 * Saves the composed layout under the app-name folder, with a name of app name plus time and
	 * date (HH_mm_ss_dd_MM_yyyy). It then opens ShareActivity with the file path and closes this
	 * screen. If the file cannot be written, it says so and the screen stays open.
	 */
	@SuppressLint("NewApi")
	protected void saveImage() {
		// The name changes each second, so two saves within one second use the same file name.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"HH_mm_ss_dd_MM_yyyy");
		String dateTime = dateFormat.format(new Date());
		String fileName = getString(R.string.app_name) + dateTime;
		String sdCard = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(sdCard + "/" + getString(R.string.app_name));
		// mkdir creates only the last folder level, unlike the mkdirs in prepareTempFile.
		myDir.mkdir();
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			outputFile = new File(sdCard + "/" + getString(R.string.app_name)
					+ "/" + fileName + ".jpg");
			try {
				// Opening and closing the stream creates or empties the file before the capture.
				// An error here is only printed, and the real write below still runs.
				FileOutputStream outputStream = new FileOutputStream(outputFile);
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// The internal fallback has a fixed name, so each save there replaces the last one.
			outputFile = new File(getFilesDir(), "frame_");
		}
		mainLayout.setDrawingCacheEnabled(true);
		int width = mainLayout.getMeasuredWidth();
		int height = mainLayout.getMeasuredHeight();

		// Lays the layout out at its measured size, so the drawing cache matches what is on
		// screen, including the frame background and stickers.
		mainLayout.layout(0, 0, width, height);
		Bitmap bitmap = mainLayout.getDrawingCache(true);

		try {
			FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
			// Writes JPEG at quality 90. An IOException here leads to the recovery path below.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Nothing was saved: the editor stays open, with its stickers unlocked again.
			mainLayout.setDrawingCacheEnabled(false);
			stickerView.setLocked(false);
			Toast.makeText(FrameActivity.this, "Image could not be saved.",
					Toast.LENGTH_LONG).show();
			return;
		}

		mainLayout.setDrawingCacheEnabled(false);
		Toast.makeText(
				FrameActivity.this,
				String.format("Image save at %s/%s.", sdCard + "/"
						+ getString(R.string.app_name), fileName),
				Toast.LENGTH_LONG).show();

		try {
			// Asks the media scanner to index the new file. The completion callback does nothing,
			// and any exception is only logged.
			MediaScannerConnection.scanFile(getApplicationContext(),new String[] { outputFile.getAbsolutePath() }, null,new OnScanCompletedListener() {
			
			@Override
			public void onScanCompleted(String path, Uri uri) {
			}
		});
		}catch(Exception e){
			Log.i("inCathc Block","Hello welcome in catch blocke");
			System.out.println("error is=="+e);
		}
		
		Intent shareIntent = new Intent(getApplicationContext(),
				ShareActivity.class);
		// The extra named "ImageUri" carries a plain absolute path, not a Uri.
		shareIntent.putExtra("ImageUri",outputFile.getAbsolutePath());
		startActivity(shareIntent);
		// Finishing here means the editor is gone once ShareActivity opens.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void showExitDialog() {
		// Exit finishes the activity. Cancel only closes the dialog.
		new AlertDialog.Builder(FrameActivity.this)
				.setMessage("Are you sure you want to exit?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();
							}
						})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * onPreExecute shows a progress dialog on the UI thread. doInBackground builds the model and
	 * removes the background off that thread. onPostExecute dismisses the dialog and shows the
	 * result.
	 */
	public class LoadImageTask extends
			AsyncTask<Void, Void, Drawable> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(FrameActivity.this);
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();
		}

		@Override
		protected Drawable doInBackground(Void... params) {
			try {
				// A new model is built from the "u2netp.pt" asset path for each picked image.
				segmentationModel = new SegmentationModel(
						AssetCopier.assetFilePath(FrameActivity.this,
								"u2netp.pt"));
			} catch (final Exception e) {
				// A toast needs the main thread. Without a model nothing is removed, and
				// onPostExecute leaves the editor as it was.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(FrameActivity.this, "" + e, Toast.LENGTH_LONG)
								.show();
					}
				});
				return null;
			}

			// Reads the copy written by the 111 result through a file Uri, and returns whatever
			// drawable BackgroundRemover produces.
			return BackgroundRemover.removeBackground(
					Uri.fromFile(tempFile.getAbsoluteFile()), FrameActivity.this,
					segmentationModel);
		}

		@SuppressLint("WrongThread")
		@Override
		protected void onPostExecute(Drawable d) {
			super.onPostExecute(d);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();

			}
			// A null or non-BitmapDrawable result throws inside this try. The error is printed,
			// and originalBitmap and the layout stay as they were.
			try {
				originalBitmap = ((BitmapDrawable) d).getBitmap();
				FrameActivity.mainImageView.setImageBitmap(originalBitmap);
				// Sizes mainLayout to the first poster and shows it as the frame.
				setFrame(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Same gesture handling as SpiralTouchListener, but for the main image only. mainSavedMatrix is
	 * the snapshot at the start of each gesture.
	 */
	class MainImageTouchListener implements OnTouchListener {
		ImageView touchedImageView;
		int touchMode = 0;
		PointF startPoint = new PointF();
		PointF midPoint = new PointF();
		float startDistance = 1f;
		private float startRotation;

		private void midPoint(PointF point, MotionEvent event) {
			point.set((event.getX(0) + event.getX(1)) / 2,
					(event.getY(0) + event.getY(1)) / 2);
		}

		private float rotationAngle(MotionEvent event) {
			double deltaX = (event.getX(0) - event.getX(1));
			double deltaY = (event.getY(0) - event.getY(1));
			double radians = Math.atan2(deltaY, deltaX);
			return (float) Math.toDegrees(radians);
		}

		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt((x * x) + (y * y));
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			touchedImageView = (ImageView) v;

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// The snapshot is mainSavedMatrix, so this gesture never touches spiralMatrix.
				mainSavedMatrix.set(mainMatrix);
				startPoint.set(event.getX(), event.getY());
				touchMode = 1;
				break;
			case MotionEvent.ACTION_UP:
				touchMode = 0;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = 0;
				break;
			case MotionEvent.ACTION_POINTER_DOWN: {

				startRotation = rotationAngle(event);
				startDistance = spacing(event);
				mainSavedMatrix.set(mainMatrix);
				midPoint(midPoint, event);
				touchMode = 2;
			}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 1) {
					mainMatrix.set(mainSavedMatrix);
					mainMatrix.postTranslate(event.getX() - startPoint.x,
							event.getY() - startPoint.y);
				} else if (touchMode == 2) {
					float distance = spacing(event);
					mainMatrix.set(mainSavedMatrix);
					// Uses the same 10 px threshold as the spiral listener, and the scale is again
					// the current distance over the start distance.
					if (distance > 10f) {
						float scale = distance / startDistance;
						mainMatrix.postScale(scale, scale, midPoint.x,
								midPoint.y);
					}
					float angle = rotationAngle(event);
					float rotate = angle - startRotation;
					mainMatrix.postRotate(rotate,
							touchedImageView.getMeasuredWidth() / 2,
							touchedImageView.getMeasuredHeight() / 2);
				}
				break;
			}
			// Only the main image view receives the matrix. The frame background and the stickers
			// are not transformed.
			touchedImageView.setImageMatrix(mainMatrix);
			return true;
		}
	}
}
