/*
 * Screen for composing a post and uploading it: a buy request when postType is 1, otherwise a
 * share post with pictures, optional tags and a recorded voice clip. Pictures come from the
 * scanner result (request 109), from a loaded post when editing, or, for account id "100", from
 * the application's picture set. addPictureItem keeps pictureContainer's children,
 * descriptionInputs and submitPics aligned by index, and goBack relies on that when it pairs
 * descriptions with pictures. Editing fetches the post with network task 68, and onResponse
 * refills the pictures and text. Voice recording runs through onTouch, two 200 ms Timers and
 * TouchTimerHandler; submitting hands everything to SubmitUploader, whose onResult opens the
 * success screen.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.protocol.models.GetPostResult;
import com.valvarel.feature.yabe.ui.view.AudioRecodeView;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;
import com.valvarel.feature.yabe.utils.AudioFocusHelper;
import com.valvarel.feature.yabe.utils.AudioPlayer;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.SpeechRecognizerHelper;
import com.valvarel.feature.yabe.utils.SubmitUploader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class SubmitPostActivity extends BaseActivity implements TextWatcher, View.OnTouchListener,
        AudioRecodeView.RecordFinishedListener, PromptDialogs.ChoiceCallback, SubmitUploader.UploadCallback,
        AudioPlayer.PlaybackCallback {

    /**
     * Created lazily in startRecording and released in stopRecording; keeps the screen dim-awake
     * while recording.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Requests and abandons audio focus around recording; both calls are skipped while it is null.
     */
    AudioFocusHelper audioPlayer = null;

    /**
     * The three tag rows exist only after setupTabs; onClick compares the clicked view against
     * them, so they stay null when no tags are shown.
     */
    private View tabRow1;
    private View tabRow2;
    private View tabRow3;

    /**
     * Children 0 to 2 of audio_btns: play/stop, speech to text, and delete the clip.
     */
    private View[] voiceButtons = new View[3];
    /**
     * Kept index-aligned with submitPics and with the children of pictureContainer; each entry is
     * the remark field of one picture.
     */
    private List<TextView> descriptionInputs;
    private LinearLayout pictureContainer;
    private View addPictureButton;
    private View voiceButton;
    private View voiceLayout;
    private TextView durationText;

    private ArrayList<SubmitActivity.SubmitPic> submitPics = new ArrayList<SubmitActivity.SubmitPic>();
    /**
     * True when no post is being edited; passed to SubmitUploader so it can tell creation from
     * update.
     */
    private boolean isNewPost = false;
    private boolean submitSuccess = false;

    /**
     * Non-null only when editing, read from the "param_post" extra; its object_id becomes the
     * Goods id.
     */
    private FeedUserNewResult.FeedItem editingPost;
    /**
     * Holds local file paths, or URLs rewritten to ImageConfig.baseUrl plus file name; sent to the
     * scanner, replaced by its result, and its first entry is preloaded after a successful submit.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();

    private String currentText = "";
    /**
     * Two labels per tag row, filled from each "left:right" label by setupTabs.
     */
    private TextView[] tabTextViews = new TextView[6];
    /**
     * Raw labels from setupTabs; tab number n (1 to 3) reads tabLabels[n - 1].
     */
    private String[] tabLabels = null;

    /**
     * 1 selects the buy layout and rules; any other value is a share post. It comes from the
     * "posttype" extra (default 0) and is replaced by the edited post's object_type.
     */
    private int postType;
    private String submittedId = "";

    /**
     * Inserts one picture row at position in all three parallel lists. A path containing "http" is
     * loaded as is; any other path is wrapped in the file scheme. The remark is shown only when
     * both remark and targetUrl are non-empty.
     */
    private void addPictureItem(String picturePath, int position, String remark, String targetUrl) throws IOException {
        RelativeLayout item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_pictures, null);
        ImageView uploadPic = (ImageView) item.findViewById(R.id.iv_picture);
        TextView inputField = (TextView) item.findViewById(R.id.et_input);

        if (!TextUtils.isEmpty(targetUrl) && !TextUtils.isEmpty(remark)) {
            inputField.setText(remark);
        }

        String uri = picturePath;
        if (!picturePath.contains("http")) {
            uri = ImageDownloader.Scheme.FILE.wrap(picturePath);
        }
        ImageLoader.getInstance().loadImage(uri, CommonUtils.imageOptions, new SubmitPostImageSizeListener(SubmitPostActivity.this, uploadPic));

        final ImageButton imageRemoveBtn = (ImageButton) item.findViewById(R.id.btn_del);
        pictureContainer.addView(item, position);
        descriptionInputs.add(position, inputField);
        SubmitActivity.SubmitPic pic = new SubmitActivity.SubmitPic();
        pic.path = picturePath;
        // Remote pictures are stored as ImageConfig.baseUrl plus the last path segment: a URL
        // ending in "/b.jpg" becomes baseUrl + "b.jpg", the same rewrite used for imagePaths.
        if (picturePath.contains("http")) {
            pic.path = ImageConfig.baseUrl + picturePath.substring(picturePath.lastIndexOf("/") + 1);
        }
        pic.targetUrl = targetUrl;
        submitPics.add(position, pic);
        // The tag records the insertion position for the remove listener.
        imageRemoveBtn.setTag(Integer.valueOf(position));
        imageRemoveBtn.setOnClickListener(new SubmitPostRemoveClickListener(SubmitPostActivity.this));
    }

    /**
     * Needs at least three labels, each containing a ':' with text on both sides; otherwise the
     * split arrays are too short and indexing [1] throws.
     */
    private void setupTabs(String[] tabs) {
        findViewById(R.id.tv_tab).setVisibility(View.VISIBLE);

        tabRow1 = findViewById(R.id.tv_tab_r1);
        tabRow2 = findViewById(R.id.tv_tab_r2);
        tabRow3 = findViewById(R.id.tv_tab_r3);
        tabRow1.setOnClickListener(this);
        tabRow2.setOnClickListener(this);
        tabRow3.setOnClickListener(this);

        String[] tabRow1String = tabs[0].split("\\:");
        String[] tabRow2String = tabs[1].split("\\:");
        String[] tabRow3String = tabs[2].split("\\:");

        tabTextViews[0] = (TextView) findViewById(R.id.tv_tab_r1_t1);
        tabTextViews[0].setText(tabRow1String[0]);
        tabTextViews[1] = (TextView) findViewById(R.id.tv_tab_r1_t2);
        tabTextViews[1].setText(tabRow1String[1]);
        tabTextViews[2] = (TextView) findViewById(R.id.tv_tab_r2_t1);
        tabTextViews[2].setText(tabRow2String[0]);
        tabTextViews[3] = (TextView) findViewById(R.id.tv_tab_r2_t2);
        tabTextViews[3].setText(tabRow2String[1]);
        tabTextViews[4] = (TextView) findViewById(R.id.tv_tab_r3_t1);
        tabTextViews[4].setText(tabRow3String[0]);
        tabTextViews[5] = (TextView) findViewById(R.id.tv_tab_r3_t2);
        tabTextViews[5].setText(tabRow3String[1]);
        tabLabels = tabs;

    }

    /**
     * Rebuilds the text as optional theme, then "#label#", then the text after the last '#'. With
     * theme "T", label "A:B" and text "X #C D#hi", the kept part is "hi", giving "T #A:B#hi" and
     * then "T #A B#hi" after colons become spaces. Text without '#' is kept whole, since
     * lastIndexOf gives -1. Only 1 to 3 are valid.
     */
    private void selectTab(int index) {
        currentText = contentEditText.getText().toString();
        currentText = currentText.substring(currentText.lastIndexOf("#") + 1, currentText.length());
        if (index == 0x01) {
            tabRow1.setSelected(true);
            tabRow2.setSelected(false);
            tabRow3.setSelected(false);
        } else if (index == 0x02) {
            tabRow2.setSelected(true);
            tabRow1.setSelected(false);
            tabRow3.setSelected(false);
        } else if (index == 0x03) {
            tabRow3.setSelected(true);
            tabRow2.setSelected(false);
            tabRow1.setSelected(false);
        }
        if (!TextUtils.isEmpty(ImageConfig.shareTheme)) {
            currentText = ImageConfig.shareTheme + " #" + tabLabels[index - 1] + "#" + currentText;
        } else {
            currentText = "#" + tabLabels[index - 1] + "#" + currentText;
        }
        // This also turns any colon the user typed into a space.
        currentText = currentText.replaceAll(":", " ");
        contentEditText.setText(currentText);
        contentEditText.setSelection(currentText.length());
    }

    /**
     * The description is trimmed; the id is set only when editing, so a new post's Goods carries
     * no id.
     */
    private Goods buildGoods() {
        String description = contentEditText.getText().toString().trim();

        Goods goods = new Goods();
        if (editingPost != null) {
            goods.setId(editingPost.object_id);
        }
        goods.setPosttype(postType);
        goods.setDesc(description);

        return goods;
    }

    /**
     * contentEditText must be bound before the branch below, because selectTab and onResponse
     * write into it.
     */
    private void initViews() {
        setRightText(getString(R.string.submit_title_submit));

        contentEditText = (EditText) this.findViewById(R.id.tv_content);

        pictureContainer = (LinearLayout) findViewById(R.id.viewGroup);
        addPictureButton = findViewById(R.id.add_picture);
        addPictureButton.setOnClickListener(this);

        // Voice: hold to record; once recorded, three buttons (play / to text / delete) and the
        // duration show
        voiceButton = findViewById(R.id.tv_audio_record);
        voiceButton.setOnTouchListener(this);
        voiceLayout = findViewById(R.id.fl_audio_btn_layout);
        durationText = (TextView) findViewById(R.id.tv_voice_long);
        ViewGroup voiceGroup = (ViewGroup) findViewById(R.id.audio_btns);
        for (int i = 0; i < voiceButtons.length; i++) {
            voiceButtons[i] = voiceGroup.getChildAt(i);
            voiceButtons[i].setOnClickListener(this);
        }

        // Editing takes its type from the post and fills the form asynchronously via
        // loadPostDetail. A new share post gets the share theme as a prefix and, if labels exist,
        // the tags with tab 2 preselected.
        if (editingPost != null) {
            postType = editingPost.object_type;
            loadPostDetail();
            isNewPost = false;
        } else {
            isNewPost = true;
            if (0x01 != postType) {
                if (!TextUtils.isEmpty(ImageConfig.shareTheme)) {
                    currentText = ImageConfig.shareTheme + " ";
                    contentEditText.setText(currentText);
                    contentEditText.setSelection(currentText.length());
                }
                if (ImageConfig.shareLabel != null && ImageConfig.shareLabel.length > 0) {
                    setupTabs(ImageConfig.shareLabel);
                    selectTab(0x02);
                }
            }
        }
    }

    /**
     * 打开扫一扫的界面
     */
    private void openScanner() {
        // Passes the current imagePaths so the scanner starts from them; the result returns
        // through onActivityResult with request 109.
        Intent intent = new Intent();
        intent.setClass(SubmitPostActivity.this, ScanBarZBarActivity.class);

        intent.putStringArrayListExtra("IMAGESPATH", imagePaths);
        startActivityForResult(intent, 109);

    }

    /**
     * 检查提交的输入内容是否正确
     */
    private String validateInput() {
        // Returns null when the input may be submitted, otherwise the message to show. Buy posts
        // always need text; share posts need text only when there is no picture.
        String error = null;
        String content = contentEditText.getText().toString().trim();
        if (0x01 == postType) {
            if (TextUtils.isEmpty(content)) {
                error = getResources().getString(R.string.submit_buy_hint);
            }
        } else {
            if (submitPics == null || submitPics.size() == 0) {
                if (TextUtils.isEmpty(content)) {
                    error = "至少需要一张图片或" + getResources().getString(R.string.submit_share_hint);
                }
            }
        }

        return error;
    }

    private void loadPostDetail() {
        // Request 68 carries the post id and the current user's id; the reply arrives in
        // onResponse, which also hides the loading dialog shown here.
        NetworkTask task = new NetworkTask(68);
        task.putParam("id", Integer.valueOf(editingPost.object_id));
        task.putParam("user_id", Integer.valueOf(ServiceManager.getInstance().getValidAccount().getId()));
        task.setHandler(handler);
        ServiceManager.getInstance().onResponse(task);
        showLoading(-1);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; the exit dialog's listener decides.
        showExitDialog();
    }

    Dialog exitDialog;

    private void showExitDialog() {
        exitDialog = PromptDialogs.DialogBuilder.create(SubmitPostActivity.this,
                new SubmitPostDialogListener(SubmitPostActivity.this)).setMessage("退出此次发布？")
                .setLastButtonText(getString(R.string.exit)).setFirstButtonText(getString(R.string.cancel)).create();
        exitDialog.show();
    }

    /**
     * Clears all three parallel lists together and re-adds every imagePaths entry at indices
     * 0..n-1, so indices stay aligned with imagePaths.
     */
    public void refreshPictures() {
        pictureContainer.removeAllViews();
        descriptionInputs.clear();
        submitPics.clear();

        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                try {
                    addPictureItem(imagePaths.get(i), i, null, null);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void goBack(int action) {
        // Action 1 asks before leaving; action 0 validates and submits.
        if (action == 1) {
            showExitDialog();
        } else if (action == 0) {
            String error = validateInput();
            if (error != null) {
                CommonUtils.showToast(this, error);
            } else {
                List<SubmitActivity.SubmitPic> paths = new ArrayList<SubmitActivity.SubmitPic>();
                // Copies each remark into the picture at the same index; this relies on
                // descriptionInputs and submitPics having equal length.
                for (int i = 0; i < descriptionInputs.size(); i++) {
                    SubmitActivity.SubmitPic pic = submitPics.get(i);
                    pic.des = descriptionInputs.get(i).getText().toString();
                    paths.add(pic);
                }

                // The upload reports back through onResult, which closes the dialog opened on the
                // next lines.
                SubmitUploader uploader = new SubmitUploader(paths, buildGoods(), voiceInfo, this, isNewPost);
                uploader.startUpload();
                openDialog(R.string.submiting, false);
            }
        }
    }

    @Override
    protected void onResponse(int requestCode, NetworkTask task) {

        switch (requestCode) {
        case 68: {
            hideDialog();
            // Only code 1 is handled as success; on any other code the dialog is just hidden and
            // the form stays empty.
            if (task.getCode() == 1) {
                GetPostResult result = (GetPostResult) task.getData();
                editingPost.description = result.data.post.getDescription();

                for (int i = 0; i < result.data.post.item_pics.length; i++) {
                    // imagePaths gets the baseUrl plus file name form, while addPictureItem
                    // receives the raw URL and applies the same rewrite to its own SubmitPic.
                    imagePaths.add(i, ImageConfig.baseUrl
                            + result.data.post.item_pics[i].getUrl().substring(
                                    result.data.post.item_pics[i].getUrl().lastIndexOf("/") + 1));
                    try {
                        addPictureItem(result.data.post.item_pics[i].getUrl(), i, null, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                contentEditText.setText(editingPost.description);
                // Tags are rebuilt only for type 2 posts when a share theme exists. The tab is
                // picked from the challenge phrase in the description, and selectTab then rewrites
                // the text it just set.
                if (!TextUtils.isEmpty(ImageConfig.shareTheme) && 0x02 == postType) {
                    setupTabs(ImageConfig.shareLabel);
                    if (editingPost.description.contains("挑战8个赞")) {
                        selectTab(0x01);
                    } else if (editingPost.description.contains("挑战32个赞")) {
                        selectTab(0x02);
                    } else if (editingPost.description.contains("挑战128个赞")) {
                        selectTab(0x03);
                    }
                }
            }
            break;
        }

        }
    }

    // voice recording

    AudioRecodeView recordView;
    /**
     * Set and cleared by the playback callbacks; decides whether the play button starts or stops
     * playback.
     */
    private boolean isPlaying;
    /**
     * Null until a recording finishes and again after delete; the play and speech buttons
     * dereference it.
     */
    private AudioRecodeView.VoiceRecordInfo voiceInfo;
    Handler touchTimerHandler;
    /**
     * Read in TouchTimerHandler to choose the argument passed to finishRecording.
     */
    private volatile boolean recordLocked;
    SubmitActivity.RecordState recordState;
    /**
     * volatile because the Timer threads and the main thread both use these references. A null
     * touchDownTimer means the finger was lifted; a null touchUpTimer means it was pressed again.
     */
    private volatile Timer touchDownTimer, touchUpTimer;
    EditText contentEditText;

    @Override
    public void onRecordFinished(AudioRecodeView.VoiceRecordInfo info) {
        // Swaps the record button for the play / to text / delete group and shows the duration
        // with a trailing quote, e.g. 5 becomes 5".
        voiceInfo = info;
        voiceLayout.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.GONE);
        durationText.setText(voiceInfo.voiceDur + "\"");
    }

    /** 发送已经录好的音频 **/
    public void stopRecording(boolean recording) {
        // The flag is passed on unchanged to finishRecording; wake lock and audio focus are
        // released whether or not a record view exists.
        if (recordView != null) {
            recordView.setFocusable(true);
            recordView.enableKeyInput();
            recordView.finishRecording(recording);
        }

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (audioPlayer != null) {
            audioPlayer.abandonFocus();
        }
        setRecordingState(false);
    }

    public void setRecordingState(boolean state) {
    }

    @Override
    public void onResult(boolean ok, String postId) {
        // On failure postId carries the message shown in the toast.
        hideDialog();
        submitSuccess = ok;
        if (ok) {
            // Account "100" started from the application's picture set in onCreate; clearing it
            // after success keeps those pictures out of the next post.
            if (ServiceManager.getInstance().getValidAccount().getId().equals("100")) {
                LinkeApplication.instance.getPicSet().clear();
            }
            Intent intent = new Intent(this, SubmitSuccessActivity.class);
            submittedId = postId;
            if (imagePaths.size() > 0) {
                String picturePath = imagePaths.get(0);

                // Local paths are turned into file URIs before loading, since the image loader
                // needs a scheme.
                if (!picturePath.contains("http")) {
                    Uri imageUri = Uri.fromFile(new File(imagePaths.get(0)));
                    picturePath = imageUri.toString();
                }

                ImageLoader.getInstance().loadImage(picturePath, CommonUtils.imageOptions, new SubmitPostImageListener(this));
            }
            // The Goods handed to the success screen carries the id the upload returned and the
            // current account as seller.
            Goods g = buildGoods();
            g.setId(submittedId);
            g.setSellerId(ServiceManager.getInstance().getValidAccount().getId());
            intent.putExtra("param_goods", g);
            intent.putExtra("type", postType);

            startActivity(intent);
            finish();
        } else {
            CommonUtils.showToast(this, postId);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(String inputName, View view) {

    }

    /**
     * Speech recognition has ended: closes the waiting dialog opened for it
     */
    void finishVoiceInput() {
        hideDialog();
    }

    @Override
    public void onPlaybackStart() {
        isPlaying = true;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onPlaybackStop() {
        isPlaying = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before the layout is chosen. The layout follows the intent's post
        // type, even though initViews may later replace postType with the edited post's type.
        postType = getIntent().getIntExtra("posttype", 0);
        editingPost = (FeedUserNewResult.FeedItem) getIntent().getSerializableExtra("param_post");

        // Must exist before initViews and before the picture prefill below, since addPictureItem
        // inserts into it.
        descriptionInputs = new ArrayList<TextView>();

        if (0x01 == postType) {
            setupLayout(R.layout.activity_submit_buy_alpha3);
            initViews();
            setTitle(R.string.submit_buy_title);
            contentEditText.setHint(R.string.submit_buy_hint);
        } else {
            setupLayout(R.layout.activity_submit_post);
            initViews();
            setTitle(R.string.submit_share_title);
            contentEditText.setHint(R.string.submit_share_hint);

        }

        touchTimerHandler = new TouchTimerHandler();
        // Prefills pictures for account "100" with their stored remark and target URL. imagePaths
        // gets the same baseUrl rewrite for URLs so it stays in step with the rows.
        if (ServiceManager.getInstance().getValidAccount().getId().equals("100")) {
            Iterator<Pic> iterator = LinkeApplication.instance.getPicSet().iterator();
            int i = 0;
            while (iterator.hasNext()) {
                try {
                    Pic pic = iterator.next();
                    addPictureItem(pic.getUrl(), i, pic.description, pic.target_url);
                    String picturePath = pic.getUrl();
                    if (picturePath.contains("http")) {
                        picturePath = ImageConfig.baseUrl + picturePath.substring(picturePath.lastIndexOf("/") + 1);
                    }
                    imagePaths.add(picturePath);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The counter advances even when a picture fails, so later rows are inserted at
                // their set order if the lists allow it.
                i++;
            }
        }
    }

    /**
     * Audio focus is requested as transient gain. The record view is created once and reused; its
     * dismiss listener is attached only on creation.
     */
    public void startRecording() {
        if (audioPlayer != null) {
            audioPlayer.requestFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        if (recordView == null) {
            recordView = new AudioRecodeView(SubmitPostActivity.this);
            recordView.setOnDismissListener(new SubmitPostPopupDismissListener(SubmitPostActivity.this));
        }
        recordView.setListener(this);
        recordView.show(voiceButton);
        if (wakeLock == null) {
            wakeLock = ((PowerManager) this.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "ChatMessageBar");
        }
        // The 900000 ms (15 minute) timeout frees the lock even if stopRecording never runs; with
        // reference counting off, one release in stopRecording frees it regardless of repeated
        // acquires.
        wakeLock.acquire(900000);
        wakeLock.setReferenceCounted(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the record button stops playback first.
        AudioPlayer.getInstance(this).stopPlayer();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new press cancels a pending stop, so a quick release and re-press within 200 ms
            // does not end the recording.
            if (touchUpTimer != null) {
                touchUpTimer.cancel();
                touchUpTimer.purge();
                touchUpTimer = null;
            }
            recordState = SubmitActivity.RecordState.Prepare;

            if (touchDownTimer != null) {
                touchDownTimer.cancel();
                touchDownTimer.purge();
            }
            touchDownTimer = new Timer();
            touchDownTimer.schedule(new SubmitPostPrepareRecordTask(this), 200);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Nulling touchDownTimer here makes TouchTimerHandler skip the start when the press
            // lasted under 200 ms.
            if (touchDownTimer != null) {
                touchDownTimer.cancel();
                touchDownTimer.purge();
                touchDownTimer = null;
            }
            if (touchUpTimer != null) {
                touchUpTimer.cancel();
                touchUpTimer.purge();
            }
            touchUpTimer = new Timer();
            touchUpTimer.schedule(new SubmitPostStopRecordTask(this), 200);
            break;

        }

        // Consumes every event so the button gets the whole down/up sequence.
        return true;

    }

    class TouchTimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // What 1 starts recording only while the press is still held; what 2 stops it only
            // while no new press has cleared touchUpTimer.
            switch (msg.what) {
            case 1:
                if (touchDownTimer != null) {
                    startRecording();
                    setRecordingState(true);
                }
                break;
            case 2:
                // state 3 means the record view has already finished
                if (touchUpTimer != null && (recordView == null || recordView.getState() != 3)) {
                    // recordLocked picks which finish mode is passed to the record view.
                    if (recordLocked) {
                        stopRecording(true);
                    } else {
                        stopRecording(false);
                    }
                    setRecordingState(false);
                }
                break;
            }
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 109:
            // 处理扫描结果（在界面上显示）
            if (resultCode == Activity.RESULT_OK) {
                // The scanner's list replaces the previous one instead of being merged; entries
                // containing "NOIMAGE" are dropped. Data is assumed non-null on RESULT_OK.
                imagePaths = new ArrayList<String>();
                for (String path : data.getStringArrayListExtra("pics")) {
                    if (!path.contains("NOIMAGE")) {
                        imagePaths.add(path);
                    }
                }
                refreshPictures();
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the tag rows then return early.
        super.onClick(v);
        if (v == tabRow1) {
            selectTab(0x01);
            return;
        } else if (v == tabRow2) {
            selectTab(0x02);
            return;
        } else if (v == tabRow3) {
            selectTab(0x03);
            return;
        }

        if (v == voiceButton) {
            if (recordView == null) {
                recordView = new AudioRecodeView(SubmitPostActivity.this);
            }
            recordView.showAtLocation(voiceButton, Gravity.CENTER, 0, 0);
        } else if (v == voiceButtons[0]) {
            // These buttons are visible only after onRecordFinished, so voiceInfo is set here. A
            // clip with no local path is played from its url.
            if (!isPlaying) {
                if (voiceInfo.voicePath == null) {
                    AudioPlayer.getInstance(getApplicationContext()).play(voiceInfo.url, this);
                } else {
                    AudioPlayer.getInstance(getApplicationContext()).play(voiceInfo.voicePath, this);
                }
            } else {
                AudioPlayer.getInstance(getApplicationContext()).stopPlayer();
            }
        } else if (v == voiceButtons[1]) {
            // Recognition reads the ".pcm" file beside the recorded clip; the loading dialog is
            // closed by finishVoiceInput.
            final SpeechRecognizerHelper speechRecognizerHelper = new SpeechRecognizerHelper(this);
            showLoading(-1);
            speechRecognizerHelper.startRecognition(voiceInfo.voicePath + ".pcm", new SubmitPostVoiceRecognizerListener(this));
        } else if (v == voiceButtons[2]) {
            // Deletes the local file only; a clip with just a url is dropped from the post without
            // deleting anything.
            if (voiceInfo != null) {
                AudioPlayer.getInstance(getApplicationContext()).stopPlayer();
                if (voiceInfo.voicePath != null) {
                    File file = new File(voiceInfo.voicePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                voiceInfo = null;
            }

            voiceLayout.setVisibility(View.GONE);
            voiceButton.setVisibility(View.VISIBLE);

        } else if (v == addPictureButton) {
            openScanner();
        } else {
            // Every other view routed here opens the gallery with the current pictures under
            // request 101.
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("param_image_res", submitPics);
            intent.putExtra("param_action", 1);
            startActivityForResult(intent, 101);
        }
    }

}
