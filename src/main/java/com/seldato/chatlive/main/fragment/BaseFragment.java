/*
 * Common base type for the app's fragments; it adds nothing to Fragment itself.
 */
package com.seldato.chatlive.main.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
