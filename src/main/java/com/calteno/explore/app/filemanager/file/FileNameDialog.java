/*
 * Asks for a name for a new file or directory. The constructor inflates R.layout.dh, fills a
 * spinner from R.array.d and keeps the selected entry in suffix. show2 shows the dialog and then
 * setUpContent applies the mode. Mode 0 shows the spinner; any other mode hides it and clears
 * suffix. Confirm passes the trimmed input plus suffix to the TextInputListener if one is set,
 * then dismisses.
 */
package com.calteno.explore.app.filemanager.file;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.applog.tracker.Tracker;
import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

import java.util.ArrayList;

/**
 * FileNameDialog
 *
 */
public class FileNameDialog extends Dialog {

    /**activity*/
    private Activity activity;

    /**context*/
    private Context context;

    /**输入监听*/
    private TextInputListener listener;


    /**mode = 0 文件输入, mode = 1 输入目录名称*/
    private int mode = 0;

    /**标题*/
    private TextView titleView;

    /**输入框*/
    private EditText inputView;

    /**消息提示框*/
    private TextView messageView;

    /**取消按钮*/
    private TextView cancelButton;

    /**确认按钮*/
    private TextView confirmButton;

    private Spinner suffixSpinner;

    /**
     * Holds the text of the last spinner selection and is appended to the typed name on confirm.
     */
    private String suffix;

    /**
     * 设置监听
     */
    public void setListener(TextInputListener listener) {
        this.listener = listener;
    }

    /**
     * 设置模式
     */
    public void setMode(int mode) {
        // Read only in setUpContent, so a change takes effect at the next show2.
        this.mode = mode;
    }

    public FileNameDialog(@NonNull Context context) {
        this(context, R.style.zh);
    }

    public FileNameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        new ArrayList<>();
        suffix = StringDecoder.decode("");

        this.context = context;
        View view = View.inflate(context, R.layout.dh, null);
        setContentView(view);

        titleView = (TextView) view.findViewById(R.id.ad6);
        inputView = (EditText) view.findViewById(R.id.na);
        messageView = (TextView) view.findViewById(R.id.aci);
        cancelButton = (TextView) view.findViewById(R.id.acd);
        confirmButton = (TextView) view.findViewById(R.id.ach);
        suffixSpinner = (Spinner) view.findViewById(R.id.a8p);

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The window fills the screen's width but wraps its height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this.context, R.array.d, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        suffixSpinner.setAdapter(adapter);
        // Each selection replaces suffix with the entry's text. Until a selection callback
        // arrives, suffix keeps the value set above.
        suffixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Tracker.onItemSelected(parent, view, position, id);
                suffix = adapter.getItem(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 设置显示的内容
     */
    public void show2( Activity activity) {
        // Returns without showing for a null or finishing activity, since that activity's window
        // may be going away.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        this.activity = activity;
        show();
        // Content is applied after show(), and each show2 call reapplies the title, hint, spinner
        // visibility and button listeners.
        setUpContent();
    }

    /**
     * 设置内容
     */
    private void setUpContent() {

        if (mode == 0) {
            titleView.setText(StringDecoder.decode(""));
            inputView.setHint(StringDecoder.decode(""));
        } else {
            titleView.setText(StringDecoder.decode(""));
            inputView.setHint(StringDecoder.decode(""));
        }
        // Makes the field focusable, focuses it and puts the cursor at 0, so the soft keyboard
        // request below has a target.
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        inputView.setSelection(0);

        if (mode == 0) {
            suffixSpinner.setVisibility(View.VISIBLE);
        } else {
            suffixSpinner.setVisibility(View.GONE);
            // Without this, an entry picked earlier in mode 0 would still be appended to a
            // directory name.
            suffix = "";
        }

        InputMethodManager imm =
                (InputMethodManager) inputView.getContext().getSystemService(StringDecoder.decode(""));
        if (imm != null) { // the service name is a hidden string
            // Flag 0 requests the keyboard for the focused field with no extra behavior.
            imm.showSoftInput(inputView, 0);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);

                if (listener != null) {
                    // Only the typed text is trimmed. For example, input " notes " with suffix
                    // "ext" gives "notesext". Empty input is still passed on.
                    listener.onTextConfirmed(inputView.getText().toString().trim() + suffix);
                }

                // 关闭对话框
                dismiss();
            }
        });
    }

}
