package com.branevex.phnews;

import androidx.fragment.app.Fragment;

/**
 * Fragment whose back handling MainActivity calls for the back key and the toolbar's up arrow.
 */
public class BaseFragment extends Fragment {

    /**
     * Goes back one screen by popping the top back-stack entry.
     */
    public void onBackPressed() {
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }
}
