/*
 * Shows a three-column grid of apps built from three parallel resource arrays holding labels, URLs
 * and logo ids. Tapping a tile tries to show the ad in slot 8 and opens NtActiivty with that
 * tile's URL. The page opens after the ad closes, or at once when no ad is shown. The arrays are
 * static and filled in onCreate, then read by the adapter and the click handlers. appUrls and
 * appLogoIds must be at least as long as appLabels, because only its length sets the item count.
 */
package com.message.mm.eywio.master.Fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.message.mm.eywio.master.NtActiivty;
import com.message.mm.eywio.master.R;
import com.braralia.ghki.dc.esdgopnal.lockscreen.DebugLog;
import com.braralia.ghki.dc.esdgopnal.lockscreen.UnlockPrefs;
import com.braralia.ghki.dc.ikjiskdfnal.ad.callback.AdCallbacks;
import com.braralia.ghki.dc.ikjiskdfnal.service.AdService;

public class FeApFragment extends Fragment {


    public static String[] appLabels;
    public static String[] appUrls;
    public static int[] appLogoIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLabels = getContext().getResources().getStringArray(R.array.app_labels);
        appUrls = getContext().getResources().getStringArray(R.array.app_urls);
        // Logo ids are copied out of the TypedArray so it can be recycled; an entry that is not a
        // resource falls back to fp_facebook.
        TypedArray logos = getContext().getResources().obtainTypedArray(R.array.app_logos);
        appLogoIds = new int[logos.length()];
        for (int i = 0; i < logos.length(); i++) {
            appLogoIds[i] = logos.getResourceId(i, R.mipmap.fp_facebook);
        }
        try {
            DebugLog.logError("tag", "" + UnlockPrefs.randomPercent());
        } catch(Exception e){
            e.printStackTrace();
        }
        // Recycled only after the loop, because appLogoIds already holds plain ints and the
        // TypedArray is not read again.
        logos.recycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid is built in code with the application context rather than inflated from a
        // layout.
        GridView gridView = new GridView(getActivity().getApplicationContext());
        gridView.setNumColumns(3);

        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The count comes only from appLabels; appUrls and appLogoIds are indexed by the
                // same position.
                return appLabels.length;
            }

            @Override
            public Object getItem(int position) {
                return appLabels[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }


            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A recycled row keeps its inflated view, and only the logo, the name and the
                // click listener are reset below.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_watched_app, parent, false);
                }

                ImageView logo = convertView.findViewById(R.id.logo);
                TextView name = convertView.findViewById(R.id.app_name);

                logo.setImageResource(appLogoIds[position]);
                name.setText(appLabels[position]);




                // A new listener is set on each bind, so a recycled view opens the URL for its
                // current position and not for the one it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // open the page right away when no ad was shown, else once the ad is closed
                        boolean showed = AdService.showAd(8, v.getContext(), new AdCallbacks.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                NtActiivty.start(v.getContext(), FeApFragment.appUrls[position]);
                                // After the ad closes, slot 8 is released and loaded again so an
                                // ad is ready for the next tap.
                                AdService.releaseAd(8);
                                AdService.loadAd(8);
                            }
                        });
                        if (!showed) {
                            NtActiivty.start(v.getContext(), FeApFragment.appUrls[position]);
                        }


                    }
                });

                return convertView;
            }
        });

        return gridView;
    }
}
