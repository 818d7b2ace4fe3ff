/*
 * Binds the privacy and feedback rows to this fragment's onClick and shows a fixed version string.
 * It also drives an image switch for the ongoing notification through NotificationHelper. The
 * switch state lives in default shared preferences. Each tap reads the state again, shows or
 * cancels the notification, flips the image and stores the inverted value. Feedback opens a mail
 * chooser, and privacy opens a web page in a viewer app.
 */
package com.message.mm.eywio.master.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.message.mm.eywio.master.NotificationHelper;
import com.message.mm.eywio.master.R;
import com.braralia.ghki.dc.esdgopnal.lockscreen.DebugLog;
import com.braralia.ghki.dc.esdgopnal.lockscreen.UnlockPrefs;

public class SetgFragment extends Fragment implements View.OnClickListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_about, null, false);
        try {
            DebugLog.logError("tag", "" + UnlockPrefs.randomPercent());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DebugLog.logError("tag", "" + UnlockPrefs.randomPercent());
        }
        bindViews(view);
        return view;
    }


    /**
     * Must run on the freshly inflated view, since it finds every row and the switch by id in it.
     */
    private void bindViews(View view) {


        View privacy = view.findViewById(R.id.rl_privacy);
        View feedback = view.findViewById(R.id.rl_feedback);
        privacy.setOnClickListener(this);
        feedback.setOnClickListener(this);
        TextView tvVersionNumber = view.findViewById(R.id.tv_verson_number);
        tvVersionNumber.setText("1.0.1");
        final ImageView notificationSwitch = view.findViewById(R.id.notification_switch);
        // The first image comes from the stored flag, read through the application context from
        // FacebookSdk. A key that was never written reads as false, so the switch starts off.
        boolean notificationIsEnabled = NotificationHelper.getInstance().isNotificationEnabled(FacebookSdk.getApplicationContext());
        notificationSwitch.setImageResource(notificationIsEnabled ? R.mipmap.switch_on : R.mipmap.switch_off);
        notificationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is read again on every tap instead of reusing the outer value, so the
                // image and the stored flag stay in step across repeated taps.
                boolean notificationIsEnabled = NotificationHelper.getInstance().isNotificationEnabled(FacebookSdk.getApplicationContext());

                if (!notificationIsEnabled) {
                    NotificationHelper.getInstance().showNotification(v.getContext());
                } else {
                    NotificationHelper.getInstance().cancelNotification(v.getContext());
                }

                // The image and the stored flag both take the inverted value: a stored false turns
                // the switch on and saves true.
                notificationSwitch.setImageResource(!notificationIsEnabled ? R.mipmap.switch_on : R.mipmap.switch_off);
                NotificationHelper.getInstance().setNotificationEnabled(v.getContext(), !notificationIsEnabled);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the two rows registered in bindViews route here; any other id falls to default and
        // does nothing.
        switch (v.getId()) {

            case R.id.rl_feedback:

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, "UA-XXXXXXXXX-X");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_CC, new String[]{"UA-XXXXXXXXX-X"});
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"UA-XXXXXXXXX-X"});
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // The message/rfc822 type limits the chooser to apps that handle email.
                emailIntent.setType("message/rfc822");
                // createChooser shows the app picker with the localized title each time, rather
                // than going straight to a default handler.
                startActivity(Intent.createChooser(emailIntent, getString(R.string.chose_the_software_to_send_email)));
                break;
            case R.id.rl_privacy:

                // When no app can open the URL, startActivity throws; the catch only prints the
                // trace and the tap does nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://policy-site.example/privacy-policy.html"));
                    startActivity(intent);
                    System.gc();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
        }
    }
}
