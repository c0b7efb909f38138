/*
 * Common base for the app's fragments; it adds no behaviour to the support Fragment.
 */
package com.garrotor.amreader.fragments;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public BaseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
