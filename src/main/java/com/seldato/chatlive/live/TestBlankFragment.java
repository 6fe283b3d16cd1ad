/*
 * A fragment that inflates a fixed layout and reads two optional string arguments. Nothing in the
 * class reads those arguments back.
 */
package com.seldato.chatlive.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.seldato.chatlive.R;

public class TestBlankFragment extends Fragment {

    private String firstParam;
    private String secondParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle, both fields stay null. A missing key also gives null.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the layout is not attached to the container here; the fragment manager
        // adds the returned view itself.
        return inflater.inflate(R.layout.fragment_test_blank, container, false);
    }
}
