/*
 * Reads the typed text, refuses blank input with a short message, renders the text into a bitmap
 * and passes it as a drawable to FrameActivity.addStickerFromDrawable before finishing with
 * RESULT_OK. The bitmap is sized from the measured text, so each sticker fits its own words.
 */
package com.garmetec.photo.editorfordancer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garmetec.photo.editorfordancer.frame.FrameActivity;

/**
 * Turns typed text into a picture on a transparent ground and adds it to the editor as a sticker.
 */
public class TextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText input = findViewById(R.id.textInput);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // Because of trim, text made only of spaces counts as empty, while spaces around
                // other text are still drawn.
                if (text.trim().isEmpty()) {
                    Toast.makeText(TextActivity.this, R.string.text_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                FrameActivity.addStickerFromDrawable(new BitmapDrawable(getResources(), drawText(text)));
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private static Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(96);
        paint.setColor(Color.YELLOW);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // A 4 px margin on each side leaves room for the shadow, which falls 2 px right and down
        // with a 4 px blur.
        int width = (int) Math.ceil(paint.measureText(text)) + 8;
        int height = (int) Math.ceil(metrics.bottom - metrics.top) + 8;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // metrics.top is negative, so the baseline at 4 - top leaves the tallest glyph 4 px below
        // the edge; e.g. if top is -100, the baseline is at y = 104.
        new Canvas(bitmap).drawText(text, 4, 4 - metrics.top, paint);
        return bitmap;
    }
}
