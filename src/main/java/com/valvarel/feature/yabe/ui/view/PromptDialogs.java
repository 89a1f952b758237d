/*
 * Builds styled prompt dialogs entirely in code, with no layout files. A DialogBuilder, started by
 * one of two static create methods, collects text, callbacks and flags, and its create() returns a
 * PromptDialog that keeps the builder. On the first show, the dialog's onCreate picks a mode from
 * the builder. It then asks the title, content and button-group factories supplied by a
 * ViewFactory for views and stacks them vertically. show() then fixes the window width and, in
 * titled mode, attaches a WindowHeightAdjuster. BottomDialogHost builds the button row; its click
 * listeners dismiss the dialog through it and report to the ButtonCallback.
 */
package com.valvarel.feature.yabe.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvarel.R;

/**
 * 弹出框工具类，提供各种样式的弹出框
 */
public class PromptDialogs {

    /**
     * 定制的弹出框
     */
    public static class PromptDialog extends Dialog {
        /**
         * Read lazily by onCreate, show, onKeyDown and the click listeners, so it must be set
         * before the dialog is first shown; create() sets it.
         */
        public DialogBuilder builder;

        /**
         * Title, content and button views built for the current mode; each stays null when the
         * mode does not build that part, e.g. the title in modes 2 and 3.
         */
        public ViewGroup titleView = null;
        public ViewGroup contentView = null;
        public ViewGroup buttonView = null;

        /**
         * 1 is a titled button dialog, 2 an untitled button dialog, 3 a choice list; it is
         * assigned in buildContent, so it stays 0 until the dialog has been created.
         */
        public int mode;

        public PromptDialog(Context context, int theme) {
            super(context, theme);
        }

        public void setBuilder(DialogBuilder builder) {
            this.builder = builder;
        }

        /**
         * Decides the mode from the builder, then assembles the dialog body as a vertical stack of
         * only the pieces that mode needs.
         */
        private View buildContent(Context context) {
            // A button-callback builder with a non-empty title gives mode 1, and the same builder
            // with a null or empty title gives 2; a choice-callback builder always gives 3.
            if (builder.callbackMode) {
                if (!TextUtils.isEmpty(builder.getTitle())) {
                    mode = 1;
                    // Build title bar
                } else {
                    mode = 2;
                    // do not show title bar, only message
                }
            } else {
                mode = 3;
            }
            // the whole dialog
            LinearLayout resultLayout = new LinearLayout(getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            resultLayout.setLayoutParams(lp);
            resultLayout.setOrientation(LinearLayout.VERTICAL);

            // 在mode确定的情况下，真正构建布局
            TitleFactory titleFactory = builder.getViewFactory().createTitleFactory(
                    getContext(), this);
            ContentFactory contentFactory = builder.getViewFactory().createContentFactory(getContext(),
                    this);
            ButtonGroupFactory buttonGroupFactory = builder.getViewFactory().createButtonGroupFactory(
                    getContext(), this);
            switch (mode) {
                case 1:
                    titleView = titleFactory.createTitle(builder.getTitle());
                    resultLayout.addView(titleView);

                    // In mode 1 the message area has layout weight 1 and is wrapped in a scroll
                    // container unless noScroll is set.
                    contentView = contentFactory.createMessageContent(
                            builder.getMessage(), builder.getCustomView());
                    resultLayout.addView(contentView);

                    // The button row is optional here: it is added only when at least one of the
                    // three button texts is non-empty.
                    if (!TextUtils.isEmpty(builder.getFirstButtonText()) || !TextUtils.isEmpty(builder.getMiddleButtonText()) || !TextUtils.isEmpty(builder.getLastButtonText())) {
                        buttonView = buttonGroupFactory.createButtonGroup(
                                builder.getFirstButtonText(), builder.getMiddleButtonText(), builder.getLastButtonText(),
                                builder.getButtonCallback());
                        resultLayout.addView(buttonView);
                    }

                    break;
                case 2:
                    // Mode 2 uses a content area of fixed height and always adds the button row,
                    // even when every button text is empty.
                    contentView = contentFactory.createFixedHeightContent(
                            builder.getMessage(), builder.getCustomView());
                    resultLayout.addView(contentView);

                    buttonView = buttonGroupFactory.createButtonGroup(
                            builder.getFirstButtonText(), builder.getMiddleButtonText(), builder.getLastButtonText(),
                            builder.getButtonCallback());
                    resultLayout.addView(buttonView);
                    break;
                case 3:
                    // Mode 3 shows only the choice list; the choices array must have been set,
                    // because its length is read while the rows are built.
                    contentView = contentFactory.createChoiceContent(
                            builder.getChoices(), builder.getChoiceCallback());
                    resultLayout.addView(contentView);
                    break;
            }
            return resultLayout;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Dialog runs onCreate on the first show, so the body reflects the builder's state at
            // that moment, not at create() time.
            setContentView(buildContent(getContext()));
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The cancel callback hears about the back key, with a null view, before the default
            // handling; this happens whether or not the dialog is cancelable.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (builder.getCancelCallback() != null) {
                    builder.getCancelCallback().onCancel(null);
                }
            }
            // Returning super's result keeps the normal back-key handling in place after the
            // callback.
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public void show() {
            // super.show() runs first because on the first show it triggers onCreate, which sets
            // mode before mode is read below.
            super.show();
            int dialogWidth = getContext().getResources().getDimensionPixelSize(R.dimen.prompt_dialog_width);
            int dialogMargin = getContext().getResources().getDimensionPixelSize(R.dimen.prompt_dialog_bg_frame_width);
            // The window is the content width plus the background frame on both sides; e.g. a
            // width of 280 px and a frame of 8 px give 296 px.
            int realWidth = dialogWidth + 2 * dialogMargin;
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.width = realWidth;
            // Replaces any gravity from the theme with only these clip flags.
            p.gravity = Gravity.CLIP_VERTICAL | Gravity.CLIP_HORIZONTAL;
            getWindow().setAttributes(p);

            // Text mode skips the height cap entirely.
            if (builder.isTextMode()) {
                return;
            }

            // Only the titled mode, whose message area scrolls, gets a height cap.
            if (mode == 1) {
                Window window = getWindow();
                // A positive maxHeight from the builder wins; zero or a negative value falls back
                // to the dimension resource.
                int maxHeight = (builder.getMaxHeight() > 0) ? builder.getMaxHeight() : getContext().getResources()
                        .getDimensionPixelSize(R.dimen.prompt_dialog_max_height);
                // The adjuster re-checks the decor height on every layout pass, so the cap still
                // applies when the content changes after showing.
                window.getDecorView().getViewTreeObserver()
                        .addOnGlobalLayoutListener(new WindowHeightAdjuster(this, maxHeight));
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }
    }

    /**
     * Base for building the title bar; the context and dialog are kept for subclasses.
     */
    public static abstract class TitleFactory {

        protected Context context;
        protected PromptDialog dialog;

        public TitleFactory(Context context, PromptDialog dialog) {
            super();
            this.context = context;
            this.dialog = dialog;
        }

        public abstract ViewGroup createTitle(String title);
    }

    public static class DefaultTitleFactory extends TitleFactory {

        public DefaultTitleFactory(Context context, PromptDialog dialog) {
            super(context, dialog);
        }

        @Override
        public ViewGroup createTitle(String title) {
            // The bar's height is the header height plus the frame width, and the text is pushed
            // down from its top by the header top padding.
            LinearLayout titleLayout = new LinearLayout(context);
            int marginWidth = context.getResources()
                    .getDimensionPixelSize(R.dimen.prompt_dialog_bg_frame_width);
            int height = context.getResources()
                    .getDimensionPixelSize(R.dimen.prompt_dialog_header_height)
                    + marginWidth;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            titleLayout.setOrientation(LinearLayout.VERTICAL);
            titleLayout.setLayoutParams(lp);
            titleLayout.setBackgroundDrawable(
                    context.getResources().getDrawable(R.drawable.pop_titlebar_background));

            // The title is a single line at 18sp, cut off with an ellipsis at the end once it
            // reaches the title max width.
            TextView titleText = new TextView(context);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleText.setText(title);
            titleText.setTextColor(context.getResources().getColor(
                    R.color.main_content_text_color));
            titleText.setSingleLine(true);
            titleText.setMaxWidth(context.getResources().getDimensionPixelSize(
                    R.dimen.visitor_dialog_title_maxwidth));
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleTextLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            titleTextLayoutParams.topMargin = context.getResources().
                    getDimensionPixelSize(R.dimen.prompt_dialog_header_top_padding);

            titleLayout.addView(titleText, titleTextLayoutParams);

            return titleLayout;
        }
    }

    /**
     * Supplies the three factories a PromptDialog uses; a subclass can override any of these
     * protected hooks to change one part of the layout.
     */
    public static class ViewFactory {
        protected TitleFactory createTitleFactory(Context context,
                                                  PromptDialog dialog) {
            return new DefaultTitleFactory(context, dialog);
        }

        protected ContentFactory createContentFactory(Context context,
                                                      PromptDialog dialog) {
            return new DefaultContentFactory(context, dialog);
        }

        protected ButtonGroupFactory createButtonGroupFactory(
                Context context, PromptDialog dialog) {
            // BottomDialogHost is the button-group factory; the button click listeners keep it to
            // reach the dialog and its builder.
            return new BottomDialogHost(context, dialog);
        }
    }

    /**
     * Builds the middle part of the dialog for each mode: a scrolling message (mode 1), a
     * fixed-height message (mode 2) and a choice list (mode 3).
     */
    public static abstract class ContentFactory {

        protected Context context;
        protected PromptDialog dialog;

        public ContentFactory(Context context, PromptDialog dialog) {
            this.context = context;
            this.dialog = dialog;
        }

        public abstract ViewGroup createMessageContent(String message,
                                                       View customView);

        public abstract ViewGroup createChoiceContent(ChoiceItem[] choices,
                                                      ChoiceCallback callback);

        public abstract ViewGroup createFixedHeightContent(String message,
                                                           View customView);

    }

    /**
     * Builds the bottom row of up to three buttons for the two button-callback modes.
     */
    public static abstract class ButtonGroupFactory {

        protected Context context;
        protected PromptDialog dialog;

        public ButtonGroupFactory(Context context, PromptDialog dialog) {
            this.context = context;
            this.dialog = dialog;
        }

        public abstract ViewGroup createButtonGroup(String firstButtonText, String middleButtonText, String lastButtonText,
                                                    ButtonCallback callback);
    }

    /**
     * Default button row: each non-empty text becomes an equal-width button, and each click goes
     * to a listener that holds this factory.
     */
    public static class BottomDialogHost extends ButtonGroupFactory {

        public BottomDialogHost(Context context, PromptDialog dialog) {
            super(context, dialog);
        }

        @Override
        public ViewGroup createButtonGroup(String firstButtonText, String middleButtonText, String lastButtonText,
                                           ButtonCallback buttonCallback) {
            // hasAll switches to the three-button padding and margin dimensions; any smaller set
            // of buttons uses the regular ones.
            boolean hasFirst = !TextUtils.isEmpty(firstButtonText);
            boolean hasMiddle = !TextUtils.isEmpty(middleButtonText);
            boolean hasLast = !TextUtils.isEmpty(lastButtonText);
            boolean hasAll = hasFirst && hasMiddle && hasLast;

            LinearLayout layout = new LinearLayout(context);
            int widthMargin = context.getResources()
                    .getDimensionPixelSize(R.dimen.prompt_dialog_bg_frame_width);
            // The row height is the button group height plus the frame width, the same frame that
            // is then added to each side's padding.
            int layoutHeight = context
                    .getResources().getDimensionPixelSize(
                            R.dimen.prompt_dialog_button_group_height)
                    + widthMargin;
            int paddingLeft = widthMargin;
            int paddingRight = widthMargin;
            if (hasAll) {
                paddingLeft += context
                        .getResources()
                        .getDimensionPixelSize(
                                R.dimen.prompt_dialog_button_group_left_padding2);
                paddingRight += context
                        .getResources()
                        .getDimensionPixelSize(
                                R.dimen.prompt_dialog_button_group_right_padding2);
            } else {
                paddingLeft += context
                        .getResources()
                        .getDimensionPixelSize(
                                R.dimen.prompt_dialog_button_group_left_padding);
                paddingRight += context
                        .getResources()
                        .getDimensionPixelSize(
                                R.dimen.prompt_dialog_button_group_right_padding);
            }

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    layoutHeight);
            // A horizontal row with the frame plus side padding on the left and right, and no
            // vertical padding.
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(lp);
            layout.setBackgroundDrawable(context
                    .getResources().getDrawable(R.drawable.pop_following_background));

            layout.setPadding(paddingLeft, 0, paddingRight, 0);

            // Indexes 0, 1 and 2 are the first, middle and last button; continue skips an empty
            // text, so that button takes no slot at all.
            for (int i = 0; i < 3; i++) {

                TextView button = new TextView(context);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                button.setGravity(Gravity.CENTER);
                if (i == 0) {
                    if (TextUtils.isEmpty(firstButtonText)) {
                        continue;
                    }
                    button.setTextColor(context
                            .getResources().getColor(
                                    R.color.main_content_text_color));
                    button.setText(firstButtonText);
                    button.setBackgroundDrawable(context
                            .getResources().getDrawable(R.drawable.pop_dialog_btn_white_background));
                    // The first button's white background is swapped for orange only when its text
                    // equals the literal here, ignoring case.
                    if (firstButtonText.equalsIgnoreCase("确认")) {
                        button.setBackgroundDrawable(context
                                .getResources().getDrawable(R.drawable.pop_dialog_btn_orange_background));

                    }
                    // The first button's clicks go to ConfirmButtonClickListener along with the
                    // callback.
                    button.setOnClickListener(new ConfirmButtonClickListener(this, buttonCallback));

                } else if (i == 1) {
                    if (TextUtils.isEmpty(middleButtonText)) {
                        continue;
                    }
                    button.setTextColor(context
                            .getResources().getColor(
                                    R.color.main_content_text_color));
                    button.setText(middleButtonText);
                    button.setBackgroundDrawable(context
                            .getResources().getDrawable(R.drawable.pop_dialog_btn_white_background));
                    button.setOnClickListener(new MiddleButtonClickListener(this, buttonCallback));

                } else if (i == 2) {
                    if (TextUtils.isEmpty(lastButtonText)) {
                        continue;
                    }
                    button.setTextColor(context
                            .getResources().getColorStateList(
                                    R.color.main_content_text_color));
                    button.setText(lastButtonText);
                    // Labels on the last button longer than 12 characters drop from 15sp to 14sp;
                    // e.g. a 13-character label renders at 14sp.
                    if (lastButtonText.length() > 12) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                    // The last button defaults to orange and turns white only when its text equals
                    // the literal checked next, ignoring case.
                    button.setBackgroundDrawable(context
                            .getResources().getDrawable(R.drawable.pop_dialog_btn_orange_background));
                    if (lastButtonText.equalsIgnoreCase("取消")) {
                        button.setBackgroundDrawable(context
                                .getResources().getDrawable(R.drawable.pop_dialog_btn_white_background));

                    }
                    // The last button's clicks go to DismissClickListener with this factory and
                    // the callback.
                    button.setOnClickListener(new DismissClickListener(this, buttonCallback));

                }

                // Every added button has weight 1 and the same margins, so the buttons split the
                // width evenly; e.g. two buttons each take half of the space left after padding
                // and margins.
                LinearLayout.LayoutParams btnLP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                int left = 0;
                int right = 0;
                // With all three buttons, both side margins use the three-button left padding
                // value; otherwise the separate left and right button margins apply.
                if (hasAll) {
                    left = right = context.getResources().getDimensionPixelSize(
                            R.dimen.prompt_dialog_button_group_left_padding2);
                } else {
                    left = context.getResources().getDimensionPixelSize(
                            R.dimen.prompt_dialog_button_margin_left);
                    right = context.getResources().getDimensionPixelSize(
                            R.dimen.prompt_dialog_button_margin_right);
                }
                int top = context.getResources().getDimensionPixelSize(
                        R.dimen.prompt_dialog_button_margin_top);
                // The bottom margin adds the frame width, matching the extra frame added to the
                // row height.
                int bottom = context
                        .getResources()
                        .getDimensionPixelSize(
                                R.dimen.prompt_dialog_button_margin_bottom)
                        + widthMargin;
                btnLP.leftMargin = left;
                btnLP.rightMargin = right;
                btnLP.topMargin = top;
                btnLP.bottomMargin = bottom;
                btnLP.weight = 1;
                layout.addView(button, btnLP);
            }
            return layout;
        }

    }

    /**
     * Default content views: each of the three methods wraps its content in a FrameLayout when the
     * builder's noScroll is set and in a ScrollView otherwise, with scroll bars and fading edges
     * turned off.
     */
    public static class DefaultContentFactory extends ContentFactory {

        public DefaultContentFactory(Context context, PromptDialog dialog) {
            super(context, dialog);
        }

        @Override
        public ViewGroup createMessageContent(String message, View customView) {
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the message area take the height left over by the title and the
            // buttons.
            lp.weight = 1;
            layout.setLayoutParams(lp);
            layout.setBackgroundDrawable(context
                    .getResources().getDrawable(R.drawable.pop_middle_background));
            // followingBackground replaces the default middle background.
            if (dialog.builder.followingBackground) {
                layout.setBackgroundDrawable(context
                        .getResources().getDrawable(R.drawable.pop_following_background));
            }

            ViewGroup scroll;
            // The custom view is only a fallback: a non-empty message replaces it with a new
            // TextView, so one of the two must be present for the addView below.
            View messageTextView = customView;
            FrameLayout.LayoutParams scrollParam;

            if (dialog.builder.noScroll) {
                scroll = new FrameLayout(context);
                // Both branches give the child FrameLayout parameters, which also fit a ScrollView
                // because it extends FrameLayout.
                scrollParam = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            } else {
                scroll = new ScrollView(context);
                scrollParam = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            scroll.setVerticalFadingEdgeEnabled(false);
            scroll.setHorizontalFadingEdgeEnabled(false);
            scroll.setVerticalScrollBarEnabled(false);
            scroll.setHorizontalScrollBarEnabled(false);

            LinearLayout.LayoutParams scrollLayoutParam = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int marginWidth = context.getResources()
                    .getDimensionPixelSize(R.dimen.prompt_dialog_bg_frame_width);
            // The side margins add the frame width to the content margins; the top and bottom
            // margins use the content margins alone.
            scrollLayoutParam.leftMargin = context.getResources()
                    .getDimensionPixelSize(R.dimen.prompt_dialog_content_left_margin) + marginWidth;
            scrollLayoutParam.rightMargin = marginWidth + context.getResources()
                    .getDimensionPixelSize(R.dimen.prompt_dialog_content_right_margin);
            scrollLayoutParam.topMargin = context.getResources()
                    .getDimensionPixelSize(R.dimen.prompt_dialog_content_top_margin);
            scrollLayoutParam.bottomMargin = context.getResources()
                    .getDimensionPixelSize(R.dimen.prompt_dialog_content_bottom_margin);
            scroll.setLayoutParams(scrollLayoutParam);

            if (!TextUtils.isEmpty(message)) {
                TextView textView = new TextView(context);
                messageTextView = textView;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                textView.setText(message);
                textView.setLineSpacing(context.getResources().getDimensionPixelSize(R.dimen.prompt_dialog_content_line_space), 1.0f);
                textView.setTextColor(
                        context.getResources().getColor(R.color.main_content_text_color));

                // The text is centered only when centerText is set; otherwise the TextView keeps
                // its default gravity.
                if (dialog.builder.centerText) {
                    textView.setGravity(Gravity.CENTER);
                }
            }

            // The child also gets equal top and bottom margins inside the scroll container.
            scrollParam.topMargin = scrollParam.bottomMargin = context.getResources()
                    .getDimensionPixelSize(R.dimen.prompt_dialog_content_margin);

            messageTextView.setLayoutParams(scrollParam);
            scroll.addView(messageTextView);
            layout.addView(scroll);

            return layout;
        }

        @Override
        public ViewGroup createChoiceContent(ChoiceItem[] choices, ChoiceCallback callback) {

            // Unlike the other two methods, this one returns the scroll container itself, holding
            // a vertical LinearLayout of rows.
            ViewGroup scroll;
            if (dialog.builder.noScroll) {
                scroll = new FrameLayout(context);
            } else {
                scroll = new ScrollView(context);
            }
            scroll.setVerticalFadingEdgeEnabled(false);
            scroll.setVerticalScrollBarEnabled(false);
            scroll.setHorizontalFadingEdgeEnabled(false);
            scroll.setHorizontalScrollBarEnabled(false);

            scroll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout layout = new LinearLayout(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(lp);
            layout.setOrientation(LinearLayout.VERTICAL);

            int marginWidth = context.getResources()
                    .getDimensionPixelSize(R.dimen.prompt_dialog_bg_frame_width);
            int height = context.getResources()
                    .getDimensionPixelSize(R.dimen.choice_dialog_item_height);
            int leftPadding = context.getResources()
                    .getDimensionPixelSize(R.dimen.prompt_dialog_content_left_margin);
            int rightPadding = context.getResources()
                    .getDimensionPixelSize(R.dimen.prompt_dialog_content_right_margin);
            for (int i = 0; i < choices.length; i++) {
                ChoiceItem item = choices[i];
                View child = null;
                if (TextUtils.isEmpty(item.text) && item.customView != null) {
                    child = item.customView;
                } else {
                    TextView t = new TextView(context);
                    child = t;
                    t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    t.setText(item.text);
                    t.setSingleLine(true);
                    t.setEllipsize(TextUtils.TruncateAt.END);

                    // A textColor of 0 means no color was chosen, so the default text color is
                    // used.
                    if (item.textColor != 0) {
                        t.setTextColor(item.textColor);
                    } else {
                        t.setTextColor(context.getResources().getColor(
                                R.color.main_content_text_color));
                    }
                }
                int resultHeight = height;

                // Background, height and padding depend on position, so the frame drawn around the
                // list is added only at its outer edges.
                if (i == 0) {
                    // A single row is both top and bottom, so it gets twice the frame width in
                    // height; e.g. an item height of 48 and a frame of 4 give 56.
                    if (choices.length == 1) {
                        child.setBackgroundDrawable(context
                                .getResources().getDrawable(R.drawable.pop_dialog_btn_background));
                        resultHeight = height + 2 * marginWidth;
                        child.setPadding(leftPadding + marginWidth, 0, rightPadding
                                + marginWidth, 0);
                    } else {
                        child.setBackgroundDrawable(context
                                .getResources().getDrawable(R.drawable.pop_dialog_above_background));
                        // The first of several rows gains one frame width in height, spent as top
                        // padding.
                        resultHeight = height + marginWidth;
                        child.setPadding(leftPadding + marginWidth, marginWidth, rightPadding
                                + marginWidth, 0);
                    }
                } else if (i == choices.length - 1) {
                    child.setBackgroundDrawable(context
                            .getResources().getDrawable(R.drawable.pop_dialog_following_background));
                    // The last row gains one frame width, spent as bottom padding; e.g. three rows
                    // of height 48 with a frame of 4 become 52, 48 and 52.
                    resultHeight = height + marginWidth;
                    child.setPadding(leftPadding + marginWidth, 0, rightPadding
                            + marginWidth, marginWidth);
                } else {
                    // Rows between the first and the last keep the plain item height with no
                    // vertical padding.
                    child.setBackgroundDrawable(context
                            .getResources().getDrawable(R.drawable.pop_dialog_middle_background));
                    child.setPadding(leftPadding + marginWidth, 0, rightPadding
                            + marginWidth, 0);
                }

                // Each row's click listener receives this factory, the callback, the item and the
                // row view.
                child.setOnClickListener(new DialogClickListener(this, callback, item, child));

                LinearLayout.LayoutParams childLP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, resultHeight);
                layout.addView(child, childLP);
            }
            scroll.addView(layout);
            return scroll;
        }

        @Override
        public ViewGroup createFixedHeightContent(String message, View customView) {
            LinearLayout layout = new LinearLayout(context);
            int marginWidth = context.getResources()
                    .getDimensionPixelSize(R.dimen.prompt_dialog_bg_frame_width);
            // Fixed height: the content height plus the frame width, with weight 1 and the
            // above-style background.
            int layoutHeight = context
                    .getResources().getDimensionPixelSize(
                            R.dimen.prompt_dialog_content_height) + marginWidth;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    layoutHeight);
            lp.weight = 1;
            layout.setLayoutParams(lp);
            layout.setBackgroundDrawable(context
                    .getResources().getDrawable(R.drawable.pop_above_background));

            ViewGroup scroll;
            View messageTextView = customView;
            FrameLayout.LayoutParams scrollParam;

            if (dialog.builder.noScroll) {
                scroll = new FrameLayout(context);
                scrollParam = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            } else {
                scroll = new ScrollView(context);
                scrollParam = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            scroll.setVerticalFadingEdgeEnabled(false);
            scroll.setVerticalScrollBarEnabled(false);
            scroll.setHorizontalFadingEdgeEnabled(false);
            scroll.setHorizontalScrollBarEnabled(false);

            LinearLayout.LayoutParams scrollLayoutParam = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            scrollLayoutParam.leftMargin = marginWidth
                    + context.getResources().getDimensionPixelSize(
                    R.dimen.prompt_dialog_content_left_margin);
            scrollLayoutParam.rightMargin = marginWidth
                    + context.getResources().getDimensionPixelSize(
                    R.dimen.prompt_dialog_content_right_margin);
            // In mode 2 this area is the top of the dialog, and its top margin adds the frame
            // width, unlike the message content in mode 1.
            scrollLayoutParam.topMargin = marginWidth
                    + context.getResources().getDimensionPixelSize(
                    R.dimen.prompt_dialog_content_top_margin);
            scrollLayoutParam.bottomMargin = context.getResources()
                    .getDimensionPixelSize(R.dimen.prompt_dialog_content_bottom_margin);
            // The scroll container is centered inside the fixed-height layout.
            scrollLayoutParam.gravity = Gravity.CENTER;
            scroll.setLayoutParams(scrollLayoutParam);

            if (!TextUtils.isEmpty(message)) {
                TextView textView = new TextView(context);
                messageTextView = textView;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                textView.setText(message);
                textView.setLineSpacing(context.getResources().getDimensionPixelSize(R.dimen.prompt_dialog_content_line_space), 1.0f);
                // The fixed-height message is always centered, whatever centerText says.
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(context.getResources().getColor(
                        R.color.main_content_text_color));
            }

            messageTextView.setLayoutParams(scrollParam);
            scroll.addView(messageTextView);
            layout.addView(scroll);
            return layout;
        }

    }

    /**
     * 这个类是用来定制弹出框的。一般创建弹出框的方式有2种：<br /> 1、按钮回调，例如：{@link #create(Context, ButtonCallback)}<br /> 2、选择列表回调，例如：{@link #create(Context, ChoiceCallback)}<br />
     *
     * @see #create(Context, ButtonCallback)
     * @see #create(Context, ChoiceCallback)
     */
    public static class DialogBuilder {

        private Context context;
        private String title;
        private String message;
        /**
         * When true, the content goes in a plain FrameLayout instead of a ScrollView; the content
         * factory reads it directly.
         */
        private boolean noScroll;
        /* default is empty */
        private String middleButtonText = "";
        private String lastButtonText;
        private String firstButtonText;
        /**
         * Applied in create() to both the back-key cancel and cancelling on a touch outside the
         * window.
         */
        private boolean cancelable = true;
        /**
         * Read by the button click listeners to decide whether a press also dismisses the dialog.
         */
        private boolean dismissOnClick = true;
        /**
         * When set, show() skips attaching the height adjuster.
         */
        private boolean textMode;
        /**
         * Fixed by the static create method that was used: true leads to mode 1 or 2, false to the
         * choice-list mode 3.
         */
        private boolean callbackMode;        //是否给予特定的返回接口，true为按钮回调模式；false为列表选择模式
        /**
         * 背景颜色这个默认是中间背景
         */
        private boolean followingBackground = false;
        //是否居中
        private boolean centerText = false;
        /**
         * Height cap for titled dialogs; 0 or less means the dimension resource is used instead.
         */
        private int maxHeight;
        /**
         * Stays null until create(), which fills in a default ViewFactory if none was set.
         */
        private ViewFactory viewFactory;
        /**
         * Used by the message contents only when the message is empty.
         */
        private View customView;

        private ButtonCallback buttonCallback;
        private ChoiceCallback choiceCallback;
        private ChoiceItem[] choices;
        /**
         * Notified from onKeyDown when the back key is pressed.
         */
        private ViewCallback cancelCallback;

        /**
         * Private, so every builder comes from one of the two static create methods, which fix
         * callbackMode.
         */
        private DialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * 创建一个提示框，提供3个按钮选择。
         *
         * @param context        　上下文环境
         * @param buttonCallback 　按钮回调
         * @return 窗口创建器。
         */
        public static DialogBuilder create(Context context,
                                           ButtonCallback buttonCallback) {
            DialogBuilder instance = new DialogBuilder(context);
            // callbackMode true makes buildContent pick mode 1 or 2, depending on the title.
            instance.callbackMode = true;
            instance.buttonCallback = buttonCallback;

            return instance;
        }

        /**
         * 创建一个提示框，提供1个选择列表，{@link ChoiceCallback}中分别的返回值为选择的文字。
         *
         * @param context        　上下文环境
         * @param choiceCallback 　选择列表回调
         * @return 窗口创建器。
         */
        public static DialogBuilder create(Context context,
                                           ChoiceCallback choiceCallback) {
            DialogBuilder instance = new DialogBuilder(context);
            // callbackMode false makes buildContent pick mode 3, the choice list, which needs
            // setChoices to have been called.
            instance.callbackMode = false;
            instance.choiceCallback = choiceCallback;

            return instance;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置选择列表内容。
         */
        public DialogBuilder setChoices(String[] array) {
            // Each string becomes an item with textColor 0 and no custom view, so its row uses a
            // TextView in the default color; any earlier choices are replaced.
            this.choices = new ChoiceItem[array.length];
            for (int i = 0; i < array.length; i++) {
                ChoiceItem item = new ChoiceItem();
                item.text = array[i];
                this.choices[i] = item;
            }
            return this;
        }

        public String getTitle() {
            return title;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public String getMessage() {
            return message;
        }

        public View getCustomView() {
            return customView;
        }

        public DialogBuilder setLastButtonText(String lastButtonText) {
            this.lastButtonText = lastButtonText;
            return this;
        }

        public DialogBuilder setFirstButtonText(String firstButtonText) {
            this.firstButtonText = firstButtonText;
            return this;
        }

        public ChoiceItem[] getChoices() {
            return choices;
        }

        public String getLastButtonText() {
            return lastButtonText;
        }

        public String getMiddleButtonText() {
            return middleButtonText;
        }

        public String getFirstButtonText() {
            return firstButtonText;
        }

        public boolean isDismissOnClick() {
            return dismissOnClick;
        }

        public ButtonCallback getButtonCallback() {
            return buttonCallback;
        }

        public ChoiceCallback getChoiceCallback() {
            return choiceCallback;
        }

        public ViewCallback getCancelCallback() {
            return cancelCallback;
        }

        public ViewFactory getViewFactory() {
            return viewFactory;
        }

        public boolean isTextMode() {
            return textMode;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        /**
         * Returns the dialog before any view exists; the builder is kept and read on the first
         * show, so setters called after create() but before show() still take effect.
         */
        public Dialog create() {
            // A ViewFactory is created only if none was set, so buildContent can rely on it being
            // non-null.
            if (viewFactory == null) {
                viewFactory = new ViewFactory();
            }

            if (callbackMode) {
                PromptDialog dialog = new PromptDialog(context, R.style.PromptDialogTheme);
                // cancelable drives both the back-key cancel and cancelling on an outside touch.
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(cancelable);
                dialog.setBuilder(this);
                return dialog;
            }

            PromptDialog dialog = new PromptDialog(context, R.style.PromptDialogTheme);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setBuilder(this);
            return dialog;
        }
    }

    /**
     * Receives the back-key press; the dialog always passes a null view.
     */
    public static interface ViewCallback {
        /**
         * 返回键的点击事件
         */
        void onCancel(View view);
    }

    /**
     * @see DialogBuilder#create(Context, ChoiceCallback)
     */
    public static interface ChoiceCallback {

        /**
         * 选择某一行的点击事件
         *
         * @param label 某一行的值
         * @param view  对应的界面展示视图
         */
        void onClick(String label, View view);
    }

    /**
     * @see DialogBuilder#create(Context, ButtonCallback)
     */
    public static interface ButtonCallback {

        /**
         * 按钮中的点击事件
         *
         * @param middlePressed 第2个按钮是否被点击
         */
        void onResult(boolean firstPressed, boolean middlePressed,
                      boolean lastPressed);
    }

    /**
     * One row of the choice list: non-empty text always wins, customView is used only when text is
     * empty and the view is non-null, and a textColor of 0 means the default color.
     */
    public static final class ChoiceItem {
        public String text;
        public int textColor;
        /* used when text is empty */
        public View customView;
    }

}
