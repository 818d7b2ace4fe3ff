/*
 * Dialog that inflates layout_intad_tip. On each show it sets its window to the system-alert type,
 * colors the LVFunnyBar white and starts the bar's animation. stopLoading only halts the
 * animation; dismissing is left to the caller.
 */
package com.braralia.ghki.adkit;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.adlib.R;

public class LoadingDialog extends Dialog {
    private LVFunnyBar funnyBar;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_intad_tip, null);
        funnyBar = view.findViewById(R.id.lv_funnybar);

        setContentView(view);
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            // Set before super.show(), so the type is in place when the window is added.
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        super.show();
        startLoading();
    }

    private void startLoading() {
        funnyBar.setViewColor(getContext().getResources().getColor(R.color.white));
        funnyBar.startAnimation();
    }

    public void stopLoading() {
        if (null != funnyBar) {
            funnyBar.stopAnimation();
        }
    }
}
