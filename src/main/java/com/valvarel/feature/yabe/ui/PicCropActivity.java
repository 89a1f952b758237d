/*
 * Loads the picture named by the "portrait_path" extra on a background task, decoded with a sample
 * size based on the screen and rotated by the degrees BitmapUtils reports, and shows it in a
 * zoomable view fitted to cover the crop frame. Tapping OK redraws the part under the frame into a
 * square bitmap whose side comes from the "size" extra (640 by default), writes it as a quality-60
 * JPEG to a file the background task created, and returns its path. outputFile is set by the
 * background task and cleared when writing fails, and OK produces a result only when both it and
 * sourceBitmap are set; otherwise the activity just finishes.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.BitmapUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.FileUtils;
import com.valvarel.feature.yabe.utils.ImageSizeUtils;
import com.valvarel.feature.yabe.utils.StoragePaths;
import com.valvarel.feature.yabe.ui.view.PicCropViewFinder;
import com.valvarel.feature.yabe.ui.view.SplitTouchImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicCropActivity extends Activity implements View.OnClickListener {
    private View portraitRoot;
    SplitTouchImageView previewImage;
    PicCropViewFinder cropViewFinder;
    private Bitmap sourceBitmap;
    private TextView cancelButton;
    private TextView okButton;
    private String portraitPath;
    private File outputFile;
    /**
     * Set to the screen width and given to the crop frame as its height.
     */
    private int cropHeight = 0;
    /**
     * Side of the square output in pixels; onCreate replaces it with the "size" extra.
     */
    private int outputSize = 640;
    private LoadBitmapTask loadTask;


    private Bitmap loadBitmap(Context context, String filePath, int inSampleSizeRate) {
        // An empty path returns null, which decodeInBackground hands back without retrying.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        Rect screenRect = new Rect();
        AndroidUtils.getScreenRect(context, screenRect);
        File file = new File(filePath);
        Rect bitmapRect = new Rect();
        BitmapUtils.readFileImageSize(file, 1, bitmapRect);
        // inSampleSizeRate multiplies the screen-based value: with 2 from ImageSizeUtils and a
        // rate of 4 the decode asks for 8, about an eighth of the width and height.
        int inSampleSize =
                ImageSizeUtils.calculateInSampleSize(screenRect.width(), screenRect.height(), bitmapRect.width(), bitmapRect.height());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize * inSampleSizeRate;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        int rotation = BitmapUtils.getRotationDegrees(filePath);
        // Rotation applies only for a non-zero angle, and the rotated bitmap replaces the decoded
        // one.
        if (rotation != 0) {
            bitmap = BitmapUtils.rotateBitmap(bitmap, rotation, true);
        }
        return bitmap;
    }


    private void returnResult() {
        String resultPicPath = outputFile.getAbsolutePath();
        Intent intent = new Intent();
        // The caller reads the saved path from the "result pic" extra, including its space.
        intent.putExtra("result pic", resultPicPath);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void fitImageToCrop(Bitmap bitmap) {
        RectF cropRect = cropViewFinder.getCropRect();
        // The larger ratio makes the scaled image cover the crop frame on both sides. Example: a
        // 1080x1080 frame and a 540x720 bitmap give max(2.0, 1.5) = 2.0, so the image shows at
        // 1080x1440 and can zoom up to a scale of 16.
        float scale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        previewImage.setMinScale(scale);
        previewImage.setMaxScale(scale * 8);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale, 0, 0);// 实现原图放大动作
        int dy = 0, dx = 0;
        int afterHeight = (int) (bitmap.getHeight() * scale);
        // An image taller than the view is aligned to the top; a shorter one is centred
        // vertically.
        if (afterHeight > previewImage.getHeight()) {
            dy = 0;// 图片应显示区域
        } else {
            dy = (previewImage.getHeight() - afterHeight) / 2;
        }
        int afterWidth = (int) (bitmap.getWidth() * scale);
        // An image at least as wide as the view gets a negative dx that centres it, e.g. 1440 wide
        // in a 1080 view gives -180; a narrower image stays at the left.
        if (afterWidth >= previewImage.getWidth()) {
            dx = (previewImage.getWidth() - afterWidth) / 2;// 图片应显示区域
        } else {
            dx = 0;
        }

        matrix.postTranslate(dx, dy);
        previewImage.setImageMatrix(matrix);
    }


    private void drawShaderCrop(Canvas canvas, RectF cropRect, Paint paint) {
        // The preview's current matrix maps the source bitmap to view pixels, and shifting by the
        // frame's corner puts the frame's top-left at the canvas origin.
        Matrix drawMatrix = new Matrix(previewImage.getCurMatrix());
        drawMatrix.postTranslate(-cropRect.left, -cropRect.top);
        // CLAMP repeats the edge pixels, so any part of the frame beyond the image gets edge
        // colours instead of the white fill.
        BitmapShader bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(drawMatrix);
        paint.setShader(bitmapShader);
        canvas.drawRect(new RectF(0, 0, cropRect.width(), cropRect.height()), paint);
    }


    private void drawBitmapCrop(Canvas canvas, RectF cropRect, Paint paint) {
        Matrix drawMatrix = new Matrix(previewImage.getCurMatrix());
        drawMatrix.postTranslate(-cropRect.left, -cropRect.top);
        // Without a shader, any part of the frame beyond the image keeps the white background.
        canvas.drawBitmap(sourceBitmap, drawMatrix, paint);
    }


    private boolean isNotSamsung() {
        // True for an empty manufacturer or any maker other than samsung, compared in lower case;
        // saveCroppedImage then takes the shader path.
        return TextUtils.isEmpty(android.os.Build.MANUFACTURER)
                || !android.os.Build.MANUFACTURER.toLowerCase().equals("samsung");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            finish();
        } else if (v.getId() == R.id.btnOk) {
            // With no output file or no loaded bitmap the activity finishes without setting a
            // result.
            if (outputFile == null || sourceBitmap == null) {
                finish();
            } else {
                saveCroppedImage();
                // saveCroppedImage nulls outputFile when writing fails, so a failed save also
                // finishes without a result.
                if (outputFile != null) {
                    returnResult();
                } else {
                    finish();
                }
            }
        }

    }


    private void saveCroppedImage() {
        RectF cropRect = cropViewFinder.getCropRect();
        Bitmap croppedBitmap = Bitmap.createBitmap(outputSize, outputSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedBitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.WHITE);

        // Scales crop-frame units to output pixels: a 1080-pixel frame and a 640 output give about
        // 0.593 on each axis.
        float scaleX = (float) outputSize / cropRect.width(), scaleY = (float) outputSize / cropRect.height();
        canvas.scale(scaleX, scaleY);
        // The white fill is drawn first, so whatever the image does not cover stays white.
        canvas.drawRect(new RectF(0, 0, cropRect.width(), cropRect.height()), paint);

        if (isNotSamsung()) {
            drawShaderCrop(canvas, cropRect, paint);
        } else {
            drawBitmapCrop(canvas, cropRect, paint);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outputFile, false);
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.close();
            // Nulling out after a clean close keeps the finally block from closing it a second
            // time.
            out = null;
        } catch (IOException e) {
            e.printStackTrace();
            outputFile = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pic_crop);
        outputSize = getIntent().getIntExtra("size", 640);
        portraitRoot = findViewById(R.id.lyPortraitPreRoot);
        previewImage = (SplitTouchImageView) findViewById(R.id.ivPortraitPreview);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        okButton = (TextView) findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);
        cropViewFinder = (PicCropViewFinder) findViewById(R.id.vCropRect);
        previewImage.setDoubleClickDisable(true);

        cropViewFinder.getViewTreeObserver().addOnPreDrawListener(new PicCropPreDrawListener(this));
        // On recreation portraitPath is not read back, so it stays null and no load starts below.
        if (savedInstanceState != null) {
        } else {
            portraitPath = getIntent().getStringExtra("portrait_path");
            cropHeight = CommonUtils.getScreenWidth(this);
            cropViewFinder.setCropHeight(cropHeight);
            portraitRoot.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(portraitPath)) {
            // The task reference is kept so that onDestroy can cancel it.
            loadTask = new LoadBitmapTask();
            loadTask.execute(portraitPath);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // cancel(false) lets a running decode finish, but AsyncTask then calls onCancelled
            // instead of onPostExecute, so the bitmap is never shown.
            loadTask.cancel(false);
            loadTask = null;
        }
        // Detaches the bitmap from the preview.
        previewImage.setImageBitmap(null);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Locked to portrait on each resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    private class LoadBitmapTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        protected Bitmap decodeInBackground(Object... params) {
            String filePath = (String) (params[0]);

            // The output file is named after the source file without its extension, under the
            // portrait directory on external storage, and is created before any decoding.
            String newFilePath = AndroidUtils.getExternalStoragePath() + StoragePaths.portraitNewDir + AndroidUtils.getFileNameWithoutExt(filePath);
            FileUtils.createFile(newFilePath);
            // Set on the background thread and read later by onClick on the UI thread.
            outputFile = new File(newFilePath);

            Bitmap bitmap = null;
            // retry with a doubled sample size after each out-of-memory error
            for (int j = 0; j < 3; j++) {
                try {
                    // Rates 1, 2 and 4; a null from loadBitmap is returned at once without a
                    // retry, and three out-of-memory errors in a row give null.
                    int scaleSize = (int) Math.pow(2, j);
                    bitmap = loadBitmap(getApplication(), filePath, scaleSize);
                    return bitmap;
                } catch (OutOfMemoryError e) {
                    continue;
                }
            }
            return bitmap;
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Drops the reference once the task is cancelled.
            loadTask = null;
        }


        protected void showBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null or recycled bitmap leaves sourceBitmap null, so OK later just finishes.
            if (null != bitmap && !bitmap.isRecycled()) {
                previewImage.setImageBitmap(bitmap);
                // fitImageToCrop reads the crop frame and the preview's size, so both must already
                // be laid out for the fit to come out right.
                fitImageToCrop(bitmap);
                sourceBitmap = bitmap;
            }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return decodeInBackground(params);
        }


        @Override
        protected void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            showBitmap(bitmap);
        }
    }

}
