/*
 * A yes/no dialog. The constructor inflates R.layout.ht, finds the cancel and confirm views, and
 * sets a transparent wrap-content window. show3 shows the dialog and only then wires the buttons.
 * Confirm calls the ConfirmListener if one is set, then dismisses; cancel, an outside touch or
 * back only dismisses.
 */
package com.calteno.explore.app.filemanager.file;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.applog.tracker.Tracker;
import com.calteno.mobile.file.master.R;

/**
 * ConfirmDialog
 *
 */
public class ConfirmDialog extends Dialog {

    /**activity*/
    private Activity activity;

    /**context*/
    private Context context;

    /**确认后事件*/
    private ConfirmListener listener;

    /**取消按钮*/
    private TextView cancelButton;

    /**确认按钮*/
    private TextView confirmButton;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }


    public ConfirmDialog(@NonNull Context context) {
        // Uses the R.style.zh theme.
        this(context, R.style.zh);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        View view = View.inflate(context, R.layout.ht, null);
        setContentView(view);

        cancelButton = (TextView) view.findViewById(R.id.acd);
        confirmButton = (TextView) view.findViewById(R.id.acw);

        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * 设置显示的内容
     */
    public void show3( Activity activity) {
        // Showing a dialog over a null or finishing activity would use a window that is going
        // away, so the call returns without showing.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        this.activity = activity;
        show();
        // The buttons get listeners only here, so a dialog opened with plain show() ignores their
        // clicks.
        setUpListeners();
    }

    /**
     * 设置监听
     */
    private void setUpListeners() {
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

                // The listener is read at click time, so setListener still takes effect after
                // show3.
                if (listener != null) {
                    listener.onConfirm();
                }

                // 关闭对话框
                dismiss();
            }
        });
    }

}
