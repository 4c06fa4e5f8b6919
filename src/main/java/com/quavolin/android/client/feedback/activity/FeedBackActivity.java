/*
 * Activity for writing and sending feedback text with an optional contact. Input flows from the
 * edit fields through readInputs into the content field and the static contact field. trySubmit
 * checks the network and empty content, submitFeedback appends device details, and uploadFeedback
 * locks the inputs, shows loading and sends the request through DownloadAdder. The response
 * callback either swaps the form for the success layout or shows a toast and unlocks the inputs. A
 * TextWatcher keeps a live length counter and lets the content box grow past five lines, while the
 * contact box's touch listener scrolls the page to the bottom.
 */
package com.quavolin.android.client.feedback.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavolin.android.client.component.activity.WrapActivity;
import com.quavolin.android.client.component.config.MainActivityConfig;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.android.client.feedback.R;
import com.quavolin.android.client.feedback.view.FeedbackDialog;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.FeedBackBean;
import com.quavolin.core.bean.UploadFileBean;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;

import app.common.biz.api.request.feedback.DownloadAdder;
import app.messagebus.bus.MessageBus;
import app.network.dispatch.signing.ResponseCallback;
import app.helper.Logger;
import app.helper.NetworkUtils;
import app.helper.DeviceUtils;
import app.helper.TipUtils;
import app.helper.ToastUtils;

/**
 * 意见反馈界面
 *
 */
public class FeedBackActivity extends WrapActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener {

    public TextView submitView;
    public EditText contentEdit;
    public EditText contactEdit;
    public LinearLayout successLayout;
    public LinearLayout bodyLayout;
    public Button backToMainButton;
    public ImageView backView;
    public PublicLoadLayout loadLayout;
    public TextView numberView;
    public ScrollView scrollView;
    public String content;//反馈内容
    /**
     * Static, so the last contact read is shared by every instance of this activity and outlives
     * it; readInputs overwrites it on each submit.
     */
    public static String contact;//联系方式
    /**
     * The limit is measured in countChars units, where non-ASCII characters count twice.
     */
    public final int maxLength = 500;//最大字数
    /**
     * -1 means the content box's layout height has not been captured yet; afterTextChanged stores
     * it on the first edit.
     */
    public int originalHeight = -1;
    /**
     * Tied to the looper of the thread that creates the activity, which is where the scroll
     * runnable from onTouch later runs.
     */
    public Handler handler = new Handler();

    public UploadFileBean [] attachments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page layout is wrapped in a PublicLoadLayout and kept in loadLayout, which the
        // loading helpers later drive.
        setContentView(loadLayout = PublicLoadLayout.createPage(this, R.layout.setting_center_feedback_layout));
        initViews();
        // Must come after initViews, because it uses the edit fields and the submit view found
        // there.
        setInputsEnabled(true);
    }

    public final void initViews() {
        scrollView = (ScrollView) findViewById(R.id.feedback_scroll_view);
        numberView = (TextView) findViewById(R.id.text_number);
        backView = (ImageView) findViewById(R.id.back_my);
        backView.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        submitView = (TextView) findViewById(R.id.feedback_submit);
        contactEdit = (EditText) findViewById(R.id.feedback_contact);
        successLayout = (LinearLayout) findViewById(R.id.submit_success);
        backToMainButton = (Button) findViewById(R.id.back_to_main);
        bodyLayout = (LinearLayout) findViewById(R.id.feedback_body);
        backToMainButton.setOnClickListener(this);
        contactEdit.setOnClickListener(this);
        contactEdit.setOnTouchListener(this);
        submitView.setOnClickListener(this);
        contentEdit.setOnClickListener(this);
        contentEdit.addTextChangedListener(this);
    }


    /**
     * 提交意见反馈
     */
    public final void trySubmit() {
        // Trimmed inputs are read first, so content made only of whitespace counts as empty below.
        readInputs();
        if (NetworkUtils.isNetworkAvailable()) {
            if (TextUtils.isEmpty(content)) {
                // The tip key looks up a configured message, and the literal text is used when
                // none is found.
                String sms = TipUtils.getTipMessageOrDefault("600009", "信息为空");
                ToastUtils.showToastTextFrom(getActivity(), sms);
            } else {
                submitFeedback();
            }
        } else {
            ToastUtils.showToastResFrom(getActivity(), R.string.net_error);
        }
    }

    //提交意见反馈
    public final void submitFeedback() {
        loadLayout.loading(true);
        String lastContent = content;
        // Appends device details to the text, so content "hi" becomes "hi " followed by the
        // platform, an underscore, the version, an underscore and the model.
        String platform = " " + DeviceUtils.getPlatform() + "_";
        String version = DeviceUtils.getVersion() + "_";
        String model = DeviceUtils.getModel();
        lastContent += platform + version + model;
        uploadFeedback(contact, lastContent ,attachments);

    }

    public final void showLoading(boolean show) {
        if (loadLayout != null) {
            // Sets the upload message as the loading text before showing it; the null check covers
            // calls made before onCreate has set loadLayout.
            loadLayout.getLoadingText().setText(getResources().getString(R.string.feedback_uploading_1));
            loadLayout.loading(show);
        }
    }

    public final void dismissLoading() {
        if (loadLayout != null) {
            loadLayout.finishLoading();
        }
    }

    public final void uploadFeedback(String contact,
            String content,UploadFileBean [] attachments) {
        // The network is checked again here because this public method can be called directly. On
        // failure it returns before the inputs are locked.
        if (!NetworkUtils.isNetworkAvailable()) {
            String sms = TipUtils.getTipMessageOrDefault("600008", getString(R.string.net_no));
            ToastUtils.showToastTextFrom(getActivity(), sms);
            return;
        }
        showLoading(true);
        // The inputs stay disabled until the callback unlocks them on failure. On success they
        // stay disabled and the form is hidden.
        setInputsEnabled(false);

        // The anonymous callback reaches the activity's fields through the static helpers defined
        // below.
        DownloadAdder.requestFeedback(this, contact, content,attachments, new ResponseCallback<FeedBackBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<FeedBackBean> request, FeedBackBean result,
                    DataHull dataHull, VolleyResponse.NetworkResponseState state) {
                Logger.debug("FeedBackActivity", "requestFocusImageTask == " + state);
                if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                    dismissActivityLoading(FeedBackActivity.this);
                    // Success swaps the form for the success layout and hides the submit view. The
                    // view is re-enabled but stays hidden, and onClick ignores submit taps while
                    // the success layout is visible.
                    getSuccessLayout(FeedBackActivity.this).setVisibility(View.VISIBLE);
                    getBodyLayout(FeedBackActivity.this).setVisibility(View.GONE);
                    getSubmitView(FeedBackActivity.this).setVisibility(View.GONE);
                    getSubmitView(FeedBackActivity.this).setEnabled(true);
                } else {
                    // Any state other than SUCCESS ends loading, shows a toast and unlocks the
                    // inputs so the user can try again.
                    dismissActivityLoading(FeedBackActivity.this);
                    String sms = TipUtils.getTipMessageOrDefault("600013", getString(R.string.exception_dialog_null_feedback));
                    ToastUtils.showToastTextFrom(FeedBackActivity.this.getActivity(), sms);
                    setInputsEnabledFor(FeedBackActivity.this, true);
                }

            }

        });
    }

    public final void setInputsEnabled(boolean enabled) {
        contactEdit.setEnabled(enabled);
        contentEdit.setEnabled(enabled);
        submitView.setEnabled(enabled);
    }

    public static LinearLayout getSuccessLayout(FeedBackActivity activity) {
        return activity.successLayout;
    }

    public static LinearLayout getBodyLayout(FeedBackActivity activity) {
        return activity.bodyLayout;
    }

    public static TextView getSubmitView(FeedBackActivity activity) {
        return activity.submitView;
    }

    public static void setInputsEnabledFor(FeedBackActivity activity, boolean enabled) {
        activity.setInputsEnabled(enabled);
    }

    public static void dismissActivityLoading(FeedBackActivity activity) {
        activity.dismissLoading();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public final void readInputs() {
        content = contentEdit.getText().toString().trim();
        contact = contactEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_my) {
            finish();

        } else if (i == R.id.feedback_submit) {
            // Once the success layout is showing, further submit taps do nothing.
            if (successLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            // The raw, untrimmed contact must be empty or exactly 11 characters, so "12345" is
            // rejected before any length or network check.
            String phoneStr = contactEdit.getText().toString();
            if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() != 11) {
                ToastUtils.showToastRes(R.string.phone_number_error);
                return;
            }
            // Uses the same 500-unit limit as maxLength; above it a dialog explains the limit and
            // nothing is sent.
            if (countChars(contentEdit.getText().toString()) > 500) {
                String sms3 = TipUtils.getTipMessageOrDefault("600012", getString(R.string.content_exceed_limit));
                Dialog dialog;
                FeedbackDialog.Builder builder = new FeedbackDialog.Builder(this);
                builder.setMessage(sms3)
                        .setPositiveButton(getString(R.string.dialog_btn_yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                dialog = builder.create();
                // -2 is WRAP_CONTENT for both width and height, so the dialog sizes itself to its
                // content.
                dialog.getWindow().setLayout(-2, -2);
                dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rounded_black_white_border));
                dialog.show();
            } else {
                // Blocks the UI thread, where click callbacks run, for 100 ms before submitting.
                SystemClock.sleep(100);
                trySubmit();
            }


        } else if (i == R.id.feedback_contact) {
        } else if (i == R.id.feedback_content) {
        } else if (i == R.id.back_to_main) {
            // Posts a message carrying a home-page config on the message bus, then closes this
            // screen.
            MessageBus.getInstance().sendMessage(new BBMessage(1, new MainActivityConfig(this).createForHome()));
            finish();

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debug("FeedbackLog", "ontouch");
        return super.onTouchEvent(event);
    }

    public final int countChars(String input) {
        // Weighted count: each char at 0x80 or above adds 2, each other char adds 1, and newlines
        // add nothing. For example, "ab", a newline and one Chinese character give 1 + 1 + 0 + 2 =
        // 4.
        int ChineseCount = 0;
        char[] temp = input.toCharArray();
        for (int i = 0; i < temp.length; i++) {
            if (temp[i] >= 0x80) {
                ChineseCount += 2;
            } else {
                if (temp[i] != '\n') {
                    ChineseCount += 1;
                }
            }
        }
        return ChineseCount;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString();
        int count = countChars(input);
        // The watcher is detached while this method runs and re-added at the end, so nothing done
        // here can re-enter afterTextChanged.
        contentEdit.removeTextChangedListener(this);
        // The warning colour is used only above maxLength, so exactly 500 units still shows the
        // normal colour.
        if (count > maxLength) {
            numberView.setTextColor(getResources().getColor(R.color.bb_color_ef4443));
        } else {
            numberView.setTextColor(getResources().getColor(R.color.bb_color_cccccc));
        }
        // Shows half the weighted count using integer division, so 5 units display as 2.
        numberView.setText(String.valueOf(count / 2));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentEdit.getLayoutParams();
        // Captured only once, on the first edit, so the XML height can be restored when the text
        // shrinks back.
        if (originalHeight == -1) {
            originalHeight = params.height;
        }
        // Above five lines the box wraps its content (-2 is WRAP_CONTENT); at five lines or fewer
        // it goes back to the captured height.
        if (contentEdit.getLineCount() > 5) {
            params.height = -2;
            contentEdit.setLayoutParams(params);
        } else {
            params.height = originalHeight;
            contentEdit.setLayoutParams(params);
        }
        contentEdit.addTextChangedListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Scroll to the bottom once the touch has been handled
        handler.post(new Runnable() {
            @Override
            public void run() {
                getScrollView(FeedBackActivity.this).fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        // Returning false leaves the touch unconsumed, so the edit field still takes focus and
        // places the cursor.
        return false;
    }


    public static ScrollView getScrollView(FeedBackActivity activity) {
        return activity.scrollView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //do nothing
    }

    @Override
    public String getActivityName() {
        return FeedBackActivity.class.getName();
    }

}
