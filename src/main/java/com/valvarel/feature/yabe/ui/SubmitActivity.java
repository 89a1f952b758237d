/*
 * Lets the user create or edit a goods listing with a title, a description, two prices, picture
 * rows, a separate strip of extra pictures and an optional voice note. Without a "param_product"
 * extra it starts a new listing and opens the picture picker at once; with one it requests the
 * item as network task 35 and fills the form in onResponse. Picker results go through
 * onActivityResult, which keeps picPaths and the rows of picContainer aligned by index, while
 * camera or gallery images pass through cropping and background compression into submitPics.
 * Submitting validates the form, builds a Goods from the fields and hands it to GoodsSubmitter
 * with the pictures and voiceInfo; GoodsSubmitter's callbacks report progress and the result.
 * Touches on the record button schedule a delayed start or stop of recording, and RecordHandler
 * acts on the resulting messages.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.protocol.models.FindEmUsersResult;
import com.valvarel.feature.yabe.protocol.models.GetItemResult;
import com.valvarel.feature.yabe.ui.view.AudioRecodeView;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;
import com.valvarel.feature.yabe.ui.view.FlagImageView;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.AudioFocusHelper;
import com.valvarel.feature.yabe.utils.AudioPlayer;
import com.valvarel.feature.yabe.utils.BitmapUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.FileUtils;
import com.valvarel.feature.yabe.utils.GoodsSubmitter;
import com.valvarel.feature.yabe.utils.SpeechRecognizerHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Serves as its own text watcher, touch listener, record-finished listener, playback callback and
 * submit callback, so each of those events arrives as a method call on this activity; the three
 * text watcher methods do nothing.
 */
public class SubmitActivity extends BaseActivity implements TextWatcher,
        View.OnTouchListener, AudioRecodeView.RecordFinishedListener, AudioPlayer.PlaybackCallback,
        GoodsSubmitter.SubmitCallback {

    /**
     * Request codes that onActivityResult uses to tell results apart: picture removal from
     * GalleryActivity, the multi-picture picker, the camera or gallery chooser, and the crop
     * screen.
     */
    private static final int REQUESTCODE_DELPIC = 101;
    private static final int REQUESTCODE_PHOTO = 109;
    private static final int REQUESTCODE_PICK_IMAGE = 100;
    private static final int REQUESTCODE_CROP_IMAGE = 102;

    /**
     * Purpose codes passed to goBack: the right-hand title text submits the form, and the other
     * asks before leaving.
     */
    private static final int BUTTON_RIGHT_TEXT = 0;
    private static final int BUTTON_BACK_TO_BAR = 1;

    /**
     * Message codes that RecordHandler acts on.
     */
    private static final int RECORDING_STARTED = 1;// 开始录音
    private static final int RECORDING_COMPLETED = 2;// 完成录音

    /**
     * Indexes into audioButtons. initViews fills that array with the TextView children of the
     * audio button row in layout order, so the layout order decides which button plays, previews
     * or deletes.
     */
    private static final int PANEL_AUDIO_PLAYER = 0;
    private static final int PANEL_AUDIO_PREVIEW = 1;
    private static final int PANEL_AUDIO_DELETE = 2;

    /**
     * Picture limit; a new listing tells the picker that MAXPIC minus picPaths.size() pictures
     * remain.
     */
    private static final int MAXPIC = 9;


    /**
     * One picture in the extra strip, held either as a local path or as a url. It is Serializable
     * so lists of it can travel as intent extras to and from GalleryActivity.
     */
    public static class SubmitPic implements Serializable {
        public String path;
        public String url;
        public String des;
        public String targetUrl;


        /**
         * Equality compares only path and url; des and targetUrl are ignored. This lets items
         * returned in the "delete" extra match entries in submitPics by value rather than by
         * reference.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null)
                return false;
            if (getClass() != o.getClass())
                return false;
            SubmitPic other = (SubmitPic) o;
            // Two null paths count as equal; a null path and a non-null path do not.
            if (path == null) {
                if (other.path != null)
                    return false;
            } else if (!path.equals(other.path))
                return false;
            if (url == null) {
                if (other.url != null)
                    return false;
            } else if (!url.equals(other.url))
                return false;
            return true;
        }

    }

    /**
     * Item passed in as param_product. It is null for a new listing, and both onResult and
     * buildGoods test it.
     */
    MixedGoods goods;
    private boolean isNewGoods = false;
    /**
     * True only until the picker that onCreate opens for a new listing returns; cancelling that
     * picker closes the activity.
     */
    private boolean firstPickerOpen;
    Dialog exitDialog;

    AudioRecodeView audioRecordView;
    private View audioRecordBtn;


    private View audioBtnLayout;
    private FrameLayout audioLayout;
    private View[] audioButtons = new View[3];
    private TextView voiceLongText;


    private View addPictureView;
    ViewGroup picContainer;
    private EditText titleEdit;
    private View addPicBtn;
    EditText contentEdit;
    private EditText originalPriceEdit;
    private EditText minPriceEdit;
    private LinearLayout flagContainer;
    /**
     * Most recent finished recording, or null before any recording and after a delete. Playback
     * uses voicePath when it is set and url otherwise.
     */
    AudioRecodeView.VoiceRecordInfo voiceInfo;
    /**
     * Camera output file. createCaptureIntent sets it before the chooser opens, and it is read
     * back when the result carries no data URI.
     */
    private String photoPath;
    /**
     * Pictures of the fetched item; renderPicPaths reads their descriptions by the same index as
     * picPaths.
     */
    private Pic[] pics;
    Handler uiHandler;
    AudioFocusHelper audioController = null;
    private boolean isPlaying;

    private PowerManager.WakeLock wakeLock = null;

    /**
     * Paths of the picture rows, one per child of picContainer at the same index; every removal or
     * addition has to change both together.
     */
    ArrayList<String> picPaths = new ArrayList<String>();
    /**
     * Last path list returned by the picker.
     */
    private ArrayList<String> pickedPaths = new ArrayList<String>();
    /**
     * Pictures in the extra strip, drawn by showSubmitPics and sent ahead of the row pictures on
     * submit.
     */
    ArrayList<SubmitPic> submitPics = new ArrayList<SubmitPic>();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {}

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancel from the picker that a new listing opens at once closes this activity.
        if (resultCode == RESULT_CANCELED && requestCode == REQUESTCODE_PHOTO && firstPickerOpen) {
            finish();
        } else if (requestCode == REQUESTCODE_PHOTO && resultCode == RESULT_OK) {
            firstPickerOpen = false;
            loadPicsFromIntent(data);
        } else if (requestCode == REQUESTCODE_PICK_IMAGE && resultCode == RESULT_OK) {
            String filePath;
            Uri selectedImage = (data != null && resultCode == RESULT_OK) ? data.getData() : null;
            // A gallery pick returns a data URI. The camera branch below runs when the result
            // carries no data URI.
            if (selectedImage != null) {
                String[] filePathColumn = {
                    MediaStore.Images.Media.DATA
                };
                // Resolves the content URI to a file path through the MediaStore DATA column, then
                // passes that path to the crop screen.
                Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                cursor.moveToFirst();
                filePath = cursor.getString(column_index);
                Intent intent = new Intent(this, PicCropActivity.class);
                intent.putExtra("portrait_path", filePath);
                startActivityForResult(intent, REQUESTCODE_CROP_IMAGE);
            } else {
                // createCaptureIntent set photoPath when it built the chooser, and the file exists
                // only if the camera wrote to it.
                if ((new File(photoPath)).exists()) {
                    Intent intent = new Intent(this, PicCropActivity.class);
                    intent.putExtra("portrait_path", photoPath);
                    // Only the camera branch passes a size to the crop screen.
                    intent.putExtra("size", 640);
                    startActivityForResult(intent, REQUESTCODE_CROP_IMAGE);
                    // Broadcasts a media scan for the new photo file.
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(photoPath))));

                }
            }
        } else if (requestCode == REQUESTCODE_CROP_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                // The crop screen returns its output file under the "result pic" key; a blank
                // value adds nothing.
                String path = data.getStringExtra("result pic");
                if (!TextUtils.isEmpty(path)) {
                    compressPicture(path);
                }
            }

        } else if (requestCode == REQUESTCODE_DELPIC && resultCode == RESULT_OK && data != null) {


            // GalleryActivity returns the pictures chosen for removal. Each one is removed from
            // submitPics through SubmitPic.equals, and the strip is then redrawn.
            List<SubmitPic> list = (ArrayList<SubmitPic>) data.getSerializableExtra("delete");

            if (list != null) {

                for (SubmitPic submitPic : list) {
                    submitPics.remove(submitPic);
                }
                showSubmitPics(submitPics);
            }

        }
    }

    /**
     * Compresses on a background thread; the result is appended to submitPics in onPostExecute.
     */
    private void compressPicture(String path) {
        ImageCompressTask task = new ImageCompressTask();
        task.execute(path);

    }

    /**
     * Downscales one image into the send-images directory and returns the new file's path, or null
     * if that fails.
     */
    private class ImageCompressTask extends AsyncTask<String, Void, String> {

        private String outputPath;

        @Override
        protected String doInBackground(String... params) {
            String sourcePath = params[0];
            File outPut;
            try {
                BitmapFactory.Options imageBounds = BitmapUtils.readImageBounds(new File(sourcePath));
                // The output name is the send-images directory followed by "s" and the current
                // time in milliseconds.
                outPut = new File(AndroidUtils.getSendImagesDir(getApplicationContext()) + "s"
                        + System.currentTimeMillis());

                int degree = imageBounds.outHeight > imageBounds.outWidth ? imageBounds.outWidth : imageBounds.outHeight;
                int max = imageBounds.outHeight < imageBounds.outWidth ? imageBounds.outWidth : imageBounds.outHeight;
                // Integer shrink factor that brings the longer side near 640 pixels. A 1920x1080
                // image has max 1920 and scale 3. A 1279-pixel side gives 1, and a 500x400 image
                // gives 0, which is raised to 1 so the factor is never zero.
                int scale = max / 640;
                scale = scale == 0 ? 1 : scale;
                if (BitmapUtils.compressImageFile(new File(sourcePath), outPut, scale)) {
                    outputPath = outPut.getAbsolutePath();
                }
            } catch (IOException e) {
            }


            // On IOException or a failed compression outputPath stays null, and onPostExecute then adds nothing.
            return outputPath;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread, so submitPics and the strip are changed there, after the
            // background work has finished.
            if (result != null) {
                hideDialog();
                SubmitPic s = new SubmitPic();
                s.path = outputPath;
                submitPics.add(s);
                showSubmitPics(submitPics);
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

    }

    @Override
    public void onBackPressed() {
        // The back key shows an exit confirmation instead of closing, and
        // SubmitActivityDialogListener handles the user's choice.
        exitDialog =
                PromptDialogs.DialogBuilder.create(this, new SubmitActivityDialogListener(this)).setMessage("退出此次发布？").setLastButtonText(getString(R.string.exit)).setFirstButtonText(getString(R.string.cancel)).create();
        exitDialog.show();
    }

    /**
     * Reconciles picPaths with the list the picker returned: paths no longer picked are removed
     * along with their rows, and newly picked paths are appended and given rows.
     */
    private void loadPicsFromIntent(Intent data) {
        ArrayList<String> newPaths = new ArrayList<String>();
        ArrayList<String> removePaths = new ArrayList<String>();
        picContainer = (ViewGroup) findViewById(R.id.viewGroup);
        if (data.getStringArrayListExtra("pics") != null) {
            pickedPaths = data.getStringArrayListExtra("pics");
            // Example: picPaths [a, b] and picked [b, c] give removePaths [a] and newPaths [c], so
            // picPaths ends as [b, c].
            removePaths = pathsMissingFrom(pickedPaths, picPaths);
            newPaths = pathsNotIn(pickedPaths, picPaths);

            for (String removeItem : removePaths) {
                // Each match removes the row at the same index before the path itself, so the two
                // lists stay aligned; the comparison ignores case.
                for (int i = 0; i < picPaths.size(); i++) {
                    if (removeItem.equalsIgnoreCase(picPaths.get(i))) {
                        picContainer.removeViewAt(i);
                        picPaths.remove(i);
                        break;
                    }
                }
            }
            // New paths are appended only after all removals, so they sit at the end, matching the
            // rows added to the end of picContainer below.
            picPaths.addAll(newPaths);
        }
        if (newPaths != null && newPaths.size() > 0) {
            picContainer = (ViewGroup) findViewById(R.id.viewGroup);
            for (int i = 0; i < newPaths.size(); i++) {
                try {
                    addPictureView(newPaths.get(i), "", isNewGoods);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns the items of list2 that list lacks, skipping any that contain "NOIMAGE". The order
     * follows list2, and each duplicate in list2 is kept.
     */
    public ArrayList<String> pathsMissingFrom(List<String> list, List<String> list2) {
        ArrayList<String> results = new ArrayList<String>();
        for (String readLater : list2) {
            if (!list.contains(readLater)
                    && !readLater.contains("NOIMAGE")) {
                results.add(readLater);
            }

        }
        return results;
    }

    /**
     * Mirror of pathsMissingFrom: returns the items of list that list2 lacks, again skipping any
     * that contain "NOIMAGE".
     */
    public ArrayList<String> pathsNotIn(List<String> list, List<String> list2) {
        ArrayList<String> results = new ArrayList<String>();
        for (String listString : list) {
            if (!list2.contains(listString) && !listString.contains("NOIMAGE")) {
                results.add(listString);
            }
        }
        return results;
    }

    /**
     * Inflates one picture row, starts loading its image, fills in the description and appends the
     * row to picContainer. The row's delete button is given the row and its path.
     */
    private void addPictureView(String path, String desc, boolean isNew) throws IOException {
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_pictures,
                null);
        ImageView picImageView = (ImageView) view.findViewById(R.id.iv_picture);
        ImageButton delBtn = (ImageButton) view.findViewById(R.id.btn_del);
        EditText descEdit = (EditText) view.findViewById(R.id.et_input);
        String s = "";
        // A path containing "http" is loaded as a URL; any other path is wrapped as a file URI for
        // the image loader.
        s = path.contains("http") ? path : ImageDownloader.Scheme.FILE.wrap(path);
        ImageLoader.getInstance().loadImage(s, CommonUtils.imageOptions,
                new SubmitImageLoadingListener(this, picImageView));
        descEdit.setText(desc);
        picContainer.addView(view);
        delBtn.setOnClickListener(new SubmitRemoveImageClickListener(this, view, path));
    }

    private void startSaveThread() {
        new SubmitCleanupThread(this).start();

    }

    /**
     * Takes audio focus, shows the recording popup anchored to the record button and holds a
     * dim-screen wake lock for at most 15 minutes; finishRecording gives up both the focus and the
     * lock.
     */
    public void startRecording() {

        if (audioController != null) {
            audioController.requestFocus(2);
        }
        // The popup is created once and reused, so the dismiss listener is attached only when it
        // is created.
        if (audioRecordView == null) {
            audioRecordView = new AudioRecodeView(SubmitActivity.this);
            audioRecordView.setOnDismissListener(new SubmitPopupDismissListener(this));
        }
        audioRecordView.setListener(SubmitActivity.this);
        audioRecordView.show(audioRecordBtn);

        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ChatMessageBar");
        }
        wakeLock.acquire(15 * 60 * 1000L);// Max 15 minutes
        // With reference counting off, a single release in finishRecording frees the lock even
        // after repeated acquires.
        wakeLock.setReferenceCounted(false);
    }

    @Override
    public void onRecordFinished(AudioRecodeView.VoiceRecordInfo voiceDuration) {
        // Replaces the record button with the play, preview and delete buttons, and shows the
        // duration followed by a double quote, so 12 is shown as 12".
        voiceInfo = voiceDuration;
        audioBtnLayout.setVisibility(View.VISIBLE);
        audioRecordBtn.setVisibility(View.GONE);
        voiceLongText.setText(voiceInfo.voiceDur + "\"");
    }

    /**
     * processRecord tells the popup whether to keep or discard the recording; the wake lock and
     * audio focus are released either way.
     */
    public void finishRecording(boolean processRecord) {
        if (audioRecordView != null) {
            audioRecordView.setFocusable(true);
            audioRecordView.enableKeyInput();
            audioRecordView.finishRecording(processRecord);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (audioController != null) {
            audioController.abandonFocus();
        }
        setSubmitting(false);

    }

    /**
     * Speech recognition has ended: closes the waiting dialog opened for it
     */
    void finishRecognition() {
        hideDialog();
    }

    @Override
    public void onPlaybackStart() {
        isPlaying = true;

    }

    @Override
    public void onPlaybackStop() {
        isPlaying = false;
    }

    /**
     * Created in onCreate, so it handles messages on the main thread. Each case first checks that
     * its timer field is still set, so a message that arrives after onTouch has cleared that timer
     * does nothing.
     */
    class RecordHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECORDING_STARTED:
                    if (null != prepareTimer) {
                        startRecording();
                        setSubmitting(true);
                    }
                    break;
                case RECORDING_COMPLETED:
                    if (null != releaseTimer) {
                        // Finishing is skipped while the popup reports state 3; otherwise
                        // isPressed decides whether the recording is kept.
                        if (null == audioRecordView
                                || audioRecordView.getState() != 3) {
                            if (isPressed) {
                                finishRecording(true);

                            } else {
                                finishRecording(false);
                            }
                            setSubmitting(false);
                        }

                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_submit);
        setTitle(getString(R.string.submit_title));
        setRightText((CharSequence) getString(R.string.submit_title_submit));

        initViews();
        uiHandler = new RecordHandler();

        // When this extra is missing, a new listing starts and the picker opens straight away with
        // REQUESTCODE_PHOTO.
        goods = (MixedGoods) getIntent().getSerializableExtra("param_product");
        if (goods == null) {
            isNewGoods = true;
            firstPickerOpen = true;
            Intent intent = new Intent(this, ScanBarZBarActivity.class);
            // picPaths is empty on first creation, so the picker is offered MAXPIC pictures.
            if(picPaths != null && picPaths.size()>0){
                intent.putExtra("overplus", MAXPIC - picPaths.size());
            }else{
                intent.putExtra("overplus", MAXPIC);
            }
            startActivityForResult(intent, REQUESTCODE_PHOTO);

        } else {

            isNewGoods = false;
            requestItemDetail();
        }

    }


    /**
     * Requests the item as message type 35 with its id and seller id, and shows a loading dialog;
     * onResponse fills the form when the answer arrives.
     */
    private void requestItemDetail() {
        NetworkTask networkTask = new NetworkTask(35);
        networkTask.putParam("id", goods.getId());
        networkTask.putParam("sellerId", goods.seller_id);
        networkTask.setHandler(handler);

        ServiceManager.getInstance().onResponse(networkTask);
        showLoading(-1);
    }

    /**
     * On success for a new listing, builds the Goods for the success screen with the returned id
     * and the current account as seller. Editing only finishes. On failure, goodsId carries the
     * message that is shown in the toast.
     */
    @Override
    public void onResult(boolean isSucceed, String goodsId) {

        if (isSucceed) {
            if (goods == null) {
                hideDialog();
                Intent intent = new Intent(this, SubmitSuccessActivity.class);
                Goods good = buildGoods();
                if (!TextUtils.isEmpty(goodsId)) {
                    good.setId(goodsId);
                }
                good.setSellerId(ServiceManager.getInstance().getValidAccount().getId());
                intent.putExtra("param_goods", good);
                // Reaches the first row's image through child 0 of child 0. This depends on the
                // item_pictures layout order and needs at least one row, which validateForm
                // requires before any submit.
                RelativeLayout layout =
                        (RelativeLayout) ((RelativeLayout) picContainer.getChildAt(0)).getChildAt(0);
                View child = layout.getChildAt(0);
                ImageView im = (ImageView) layout.getChildAt(0);

                // The bitmap is passed through a static field of SubmitSuccessActivity rather than
                // in the intent.
                SubmitSuccessActivity.cachedIcon = ((BitmapDrawable) im.getDrawable()).getBitmap();

                // The cleanup thread starts and finish is called before the success screen is
                // started, all within this same call.
                startSaveThread();
                finish();
                startActivity(intent);
            } else {
                startSaveThread();
                finish();
            }

        } else {
            hideDialog();
            CommonUtils.showToast(SubmitActivity.this, goodsId);
        }
    }


    public void setSubmitting(boolean flag) {
    }

    /**
     * Builds a chooser around the camera intent and puts the gallery GET_CONTENT intent in its
     * EXTRA_INTENT; both choices return with REQUESTCODE_PICK_IMAGE.
     */
    private void pickImage() {
        if (FileUtils.isExternalStorageMounted()) {
            Intent captureIntent = createCaptureIntent();
            Intent chooserIntent = AndroidUtils.createChooser(new Intent[]{captureIntent});
            Intent galleryIntent = AndroidUtils.createGetContentIntent("image/*");
            chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
            startActivityForResult(chooserIntent, REQUESTCODE_PICK_IMAGE);
        } else {
            CommonUtils.showToast(this, getString(R.string.pls_insert_sdcard));
        }

    }

    /**
     * Each call picks a new photoPath under CommonUtils.cameraDir, named from the current time in
     * milliseconds, creates the directory if needed and asks the camera to write there.
     */
    private Intent createCaptureIntent() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File filePath = new File(CommonUtils.cameraDir);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        photoPath = filePath.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        return intent;
    }

    @Override
    public void goBack(int purpose) {
        switch (purpose) {
            case BUTTON_RIGHT_TEXT:
                // A non-null message stops the submit and is shown as a toast.
                String errorMessage = validateForm();
                if (errorMessage != null) {
                    CommonUtils.showToast(this, errorMessage);
                } else {

                    // Rows in picContainer are read by the same index as picPaths. Child 2 of each
                    // row is the description field. Each attempt sends them after the pictures in
                    // submitPics, in a list of its own.
                    ArrayList<SubmitPic> sendPics = new ArrayList<SubmitPic>(submitPics);
                    for (int i = 0; i < picPaths.size(); i++) {
                        if (picPaths.get(i) != null && picPaths.get(i).length() > 0) {
                            RelativeLayout layout = (RelativeLayout) picContainer.getChildAt(i);
                            SubmitPic submitPic = new SubmitPic();
                            EditText descText = (EditText) layout.getChildAt(2);
                            submitPic.path = picPaths.get(i);
                            submitPic.des = descText.getText().toString().trim();
                            sendPics.add(submitPic);

                        }
                    }

                    GoodsSubmitter.SubmitCallback mCallback = this;


                    // Upload starts before the progress dialog opens; onProgress updates the
                    // dialog text and onResult handles the outcome.
                    GoodsSubmitter goodsSubmitter =
                            new GoodsSubmitter(sendPics, buildGoods(), voiceInfo, mCallback, isNewGoods);
                    goodsSubmitter.startUpload();

                    openDialog(R.string.submiting, false);

                }


                break;
            case BUTTON_BACK_TO_BAR:
                // Same exit confirmation as the back key, but handled by SubmitDialogListener.
                exitDialog =
                        PromptDialogs.DialogBuilder.create(this, new SubmitDialogListener(this)).setMessage("退出此次发布？").setLastButtonText(getString(R.string.exit)).setFirstButtonText(getString(R.string.cancel)).create();
                exitDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Prices are entered in units and stored as int hundredths, rounded to the fen: "129.9"
     * becomes 12990. A blank or unparsable field becomes 0.
     */
    final Goods buildGoods() {
        String title = titleEdit.getText().toString().trim();
        String desc = contentEdit.getText().toString().trim();

        String minPriceStr = minPriceEdit.getText().toString().trim();
        String originalPriceStr = originalPriceEdit.getText().toString().trim();


        int minPrice = 0;
        int originalPrice = 0;
        try {
            // Example: "12.345" times 100 is 1234.5, which rounds to 1235; a blank field fails to
            // parse and leaves 0.
            minPrice = (int) Math.round(Double.parseDouble(minPriceStr) * 100);
        } catch (NumberFormatException e) {}
        try {
            originalPrice = (int) Math.round(Double.parseDouble(originalPriceStr) * 100);
        } catch (NumberFormatException e) {}

        Goods productToSend = new Goods();
        productToSend.setTitle(title);
        productToSend.setDesc(desc);
        productToSend.setMinPrice(minPrice);
        productToSend.setOriginal_price(originalPrice);

        // The id is set only when editing, so a new listing is sent without one.
        if (goods != null) {
            productToSend.setId(goods.getId());
        }
        productToSend.setVisible("" + 15);
        return productToSend;
    }

    static String titleStr = null;
    static String priceStr = null;
    static String descStr = null;

    /**
     * 表单验证，返回值非null表示验证失败
     */
    private String validateForm() {
        String error = null;

        String title = titleEdit.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            return "标题不能为空";
        }
        // Parses as float, while buildGoods parses as double; a blank or non-numeric price fails
        // here and is reported.
        String priceStr = originalPriceEdit.getText().toString().trim();
        int price = 0;
        try {
            price = Math.round(Float.parseFloat(priceStr) * 100);
        } catch (NumberFormatException e) {
            // price error

            return "请填写正确的购入价";
        }
        // Catches inputs that round to zero as well. "0.001" gives 0.1, which becomes 0 and is
        // rejected.
        if (price == 0) {
            return "购入价不能为0";
        }


        // Only picPaths is counted, so pictures in submitPics alone do not pass this check.
        if (!(picPaths != null && picPaths.size() > 0)) {
            error = "至少需要选定一张图片";
        }
        return error;
    }

    @Override
    protected void onResponse(int messageType, NetworkTask task) {
        // Type 57: when the first returned user's alipay field is empty, a toast is shown.
        if (messageType == 57) {
            int resultCode = task.getCode();
            if (resultCode == 1) {
                FindEmUsersResult result = (FindEmUsersResult) task.getData();
                String aliPay = result.data.users[0].alipay;
                if (TextUtils.isEmpty(aliPay)) {
                    CommonUtils.showToast(SubmitActivity.this, "你的支付宝不存在");
                }
            }
        } else if (messageType == 35) {
            // Type 35 answers requestItemDetail and fills the title, description, price and
            // pictures from the item.
            hideDialog();
            int resultCode = task.getCode();
            if (resultCode == 1) {
                GetItemResult result = (GetItemResult) task.getData();
                contentEdit.setText(result.data.item.getDesc());
                titleEdit.setText(result.data.item.getTitle());
                originalPriceEdit.setText(CommonUtils.formatPrice(result.data.item.getOriginal_price()) + "");
                pics = result.data.itemsPic;
                // Server URLs are appended to whatever picPaths already holds, and renderPicPaths
                // then adds a row for each entry.
                for (int i = 0; i < pics.length; i++) {
                    picPaths.add(pics[i].getUrl());
                }
                renderPicPaths();
            } else {
                CommonUtils.showToast(SubmitActivity.this, task.getMessage());
            }
        }
    }

    /**
     * Adds a row for each path with the matching description from pics, then replaces the entry
     * with ImageConfig.IMAGE_PATH_PREFIX plus the part after the last slash, so ".../img/abc.jpg"
     * becomes the prefix followed by "abc.jpg". The row keeps the image it began loading from the
     * full URL.
     */
    private void renderPicPaths() {
        if (picPaths != null && picPaths.size() > 0) {
            picContainer = (ViewGroup) findViewById(R.id.viewGroup);
            for (int i = 0; i < picPaths.size(); i++) {
                try {
                    addPictureView(picPaths.get(i), pics[i].getDescription(), isNewGoods);
                    picPaths.set(
                            i,
                            ImageConfig.IMAGE_PATH_PREFIX
                                    + picPaths.get(i).substring(
                                            picPaths.get(i).lastIndexOf("/") + 1));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == audioRecordBtn) {
            if (audioRecordView == null) {
                audioRecordView = new AudioRecodeView(SubmitActivity.this);
            }
            audioRecordView.showAtLocation(audioRecordBtn, Gravity.CENTER, 0, 0);
        } else if (v == addPictureView) {
            Intent intent = new Intent(this, ScanBarZBarActivity.class);
            intent.putStringArrayListExtra("IMAGESPATH", picPaths);
            startActivityForResult(intent, REQUESTCODE_PHOTO);

        } else if (v == audioButtons[PANEL_AUDIO_PLAYER]) {
            // Plays the local file if there is one, otherwise the url; a tap while playing stops
            // playback instead.
            if (!isPlaying) {
                if (voiceInfo.voicePath == null) {
                    AudioPlayer.getInstance(getApplicationContext()).play(voiceInfo.url,
                            SubmitActivity.this);
                } else {
                    AudioPlayer.getInstance(getApplicationContext()).play(voiceInfo.voicePath,
                            SubmitActivity.this);
                }

            } else {
                AudioPlayer.getInstance(getApplicationContext()).stopPlayer();
            }
        } else if (v == audioButtons[PANEL_AUDIO_PREVIEW]) {
            SpeechRecognizerHelper helper = new SpeechRecognizerHelper(this);
            showLoading(-1);
            // Recognition reads voicePath with ".pcm" appended; finishRecognition closes the
            // loading dialog opened here.
            helper.startRecognition(voiceInfo.voicePath + ".pcm", new SubmitRecognizerListener(this));
        } else if (v == audioButtons[PANEL_AUDIO_DELETE]) {
            // Stops playback, deletes the local file and clears voiceInfo, then shows the record
            // button again.
            if (voiceInfo != null) {
                AudioPlayer.getInstance(getApplicationContext()).stopPlayer();
                if (voiceInfo.voicePath != null) {
                    File voiceFile = new File(voiceInfo.voicePath);
                    if (voiceFile.exists()) {
                        voiceFile.delete();
                    }
                }
                voiceInfo = null;
            }
            audioBtnLayout.setVisibility(View.GONE);
            audioRecordBtn.setVisibility(View.VISIBLE);

        } else if (v == addPicBtn) {
            pickImage();
        } else {
            // Every other view routed here, including the strip images set up in showSubmitPics,
            // opens GalleryActivity in action 1 with submitPics; removals come back with
            // REQUESTCODE_DELPIC.
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("param_image_res", submitPics);
            intent.putExtra("param_action", 1);
            startActivityForResult(intent, REQUESTCODE_DELPIC);
        }

    }


    /**
     * Progress reported by GoodsSubmitter is appended to the dialog text as a percentage.
     */
    @Override
    public void onProgress(int progress) {
        setDialogText(getString(R.string.submiting) + progress + "%");
    }



    private volatile boolean isPressed = false;

    enum RecordState {
        Idle, Prepare, Recording
    }

    RecordState recordState;

    /**
     * Non-null while a delayed start or stop is pending; RecordHandler checks them before acting.
     */
    private volatile Timer prepareTimer;
    private volatile Timer releaseTimer;

    /**
     * A press cancels any pending stop and schedules PrepareRecordTask after 200 ms; a release or
     * cancel drops any pending start and schedules StopRecordTask after 200 ms. A tap shorter than
     * 200 ms therefore clears prepareTimer before the start can act. Every event stops playback
     * and is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AudioPlayer.getInstance(this).stopPlayer();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null != releaseTimer) {
                    releaseTimer.cancel();
                    releaseTimer.purge();
                    releaseTimer = null;
                }
                recordState = RecordState.Prepare;
                if (null != prepareTimer) {
                    prepareTimer.cancel();
                    prepareTimer.purge();

                }
                prepareTimer = new Timer();
                prepareTimer.schedule(new PrepareRecordTask(this), 200);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (null != prepareTimer) {
                    prepareTimer.cancel();
                    prepareTimer.purge();
                    prepareTimer = null;
                }
                if (null != releaseTimer) {
                    releaseTimer.cancel();
                    releaseTimer.purge();
                }
                releaseTimer = new Timer();
                releaseTimer.schedule(new StopRecordTask(this), 200);
                break;

        }
        return true;
    }

    private void initViews() {
        addPictureView = findViewById(R.id.add_picture);
        addPictureView.setOnClickListener(this);

        flagContainer = (LinearLayout) findViewById(R.id.ll_imgs);

        addPicBtn = findViewById(R.id.btn_add);
        addPicBtn.setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.tv_title);
        titleEdit.addTextChangedListener(this);
        contentEdit = (EditText) findViewById(R.id.tv_content);
        contentEdit.addTextChangedListener(this);

        audioLayout = (FrameLayout) findViewById(R.id.fl_audiolayout);
        audioBtnLayout = findViewById(R.id.fl_audio_btn_layout);

        minPriceEdit = (EditText) findViewById(R.id.minimum_price);
        minPriceEdit.setText(null);
        minPriceEdit.addTextChangedListener(new MinPriceWatcher(this));
        originalPriceEdit = (EditText) findViewById(R.id.original_price);
        originalPriceEdit.addTextChangedListener(new OriginalPriceWatcher(this));
        audioRecordBtn = findViewById(R.id.tv_audio_record);
        audioRecordBtn.setOnTouchListener(this);

        // Audio focus helper used by startRecording and finishRecording.
        audioController = new AudioFocusHelper(this, null);

        ViewGroup layoutGroup = (ViewGroup) findViewById(R.id.audio_btns);
        int count = 0;
        // Only TextView children are taken, in order, into the audioButtons slots, and each of
        // them gets this activity as its click listener.
        for (int i = 0; i < layoutGroup.getChildCount(); i++) {
            View view = layoutGroup.getChildAt(i);
            if (view instanceof TextView) {
                audioButtons[count] = view;
                view.setOnClickListener(this);
                count++;
            }
        }
        voiceLongText = (TextView) findViewById(R.id.tv_voice_long);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no view consumes hides the soft keyboard; the return value is whether the
        // keyboard was actually hidden.
        return ((InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Rebuilds the strip from scratch. Each picture becomes a FlagImageView that loads its local
     * path if set and its url otherwise; the first is flagged as the main image and inserted at
     * the front, and the add button goes last only while fewer than 5 views are shown.
     */
    private void showSubmitPics(ArrayList<SubmitPic> newPics) {
        submitPics = newPics;
        flagContainer.removeAllViews();
        for (int i = 0; i < submitPics.size(); i++) {
            ImageView view = new FlagImageView(SubmitActivity.this);

            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.notice_small_height),
                            getResources().getDimensionPixelSize(R.dimen.notice_small_height));
            lp.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(lp);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (!TextUtils.isEmpty(submitPics.get(i).path))
                ImageLoader.getInstance().displayImage(
                        Uri.fromFile(new File(submitPics.get(i).path)).toString(), view,
                        CommonUtils.imageOptions);
            else
                ImageLoader.getInstance().displayImage(submitPics.get(i).url, view,
                        CommonUtils.imageOptions);

            // the first picture is marked as the main image
            if (i == 0) {
                ((FlagImageView) view).setFlagType(FlagImageView.FlagType.TopLeft);
                ((FlagImageView) view).setFlag(getResources().getDrawable(R.drawable.main_image_icon));
                flagContainer.addView(view, 0);
            } else {
                flagContainer.addView(view);
            }
            // The child at i is the view just added: the first view goes in at index 0 and each
            // later one is appended after the previous i children.
            LinearLayout.LayoutParams p =
                    (LinearLayout.LayoutParams) flagContainer.getChildAt(i).getLayoutParams();
            p.leftMargin = getResources().getDimensionPixelSize(R.dimen.bottom_tab_padding_up);
            view.setOnClickListener(this);
        }
        // Example: 4 pictures give 4 children, so the add button is appended; with 5 or more
        // pictures it is left out.
        if (flagContainer.getChildCount() < 5) {
            LinearLayout.LayoutParams addButtonParams = (LinearLayout.LayoutParams) addPicBtn.getLayoutParams();
            addButtonParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.bottom_tab_padding_up);
            flagContainer.addView(addPicBtn);
        }
    }
}
