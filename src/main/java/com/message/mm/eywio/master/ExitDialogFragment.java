/*
 * Shows an exit confirmation dialog with an ad in slot 64. The ad is loaded when the fragment is
 * created, placed into the container on each resume and released on destroy. Both buttons dismiss
 * the dialog and finish the host activity; the cancel button then also starts MnActivity.
 */
package com.message.mm.eywio.master;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.braralia.ghki.dc.ikjiskdfnal.service.AdService;

public class ExitDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 64 is the ad slot of the exit dialog
        AdService.loadAd(64);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

    }

    /**
     * Set in onCreateView and read in onResume, which the fragment lifecycle runs later, so
     * showAdIn receives the inflated container.
     */
    private FrameLayout adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_exit_tip, null, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        adContainer = view.findViewById(R.id.ad_container);
        View tvClose = view.findViewById(R.id.enter);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitDialogFragment.this.dismiss();
                // Finishing the activity after the dismiss also closes the screen that hosted the
                // dialog.
                ExitDialogFragment.this.getActivity().finish();

            }
        });
        View tvCancel = view.findViewById(R.id.cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitDialogFragment.this.dismiss();
                ExitDialogFragment.this.getActivity().finish();
                // Unlike the enter button, cancel starts MnActivity after finishing the host
                // activity.
                Intent intent = new Intent(ExitDialogFragment.this.getContext(), MnActivity.class);
                startActivity(intent);

            }
        });


        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the ad is placed into the same container each time the
        // dialog comes back to the foreground.
        AdService.showAdIn(64, adContainer);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the slot loaded in onCreate; all three ad calls must use the same slot number,
        // 64.
        AdService.releaseAd(64);
    }
}
