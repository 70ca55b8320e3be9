package com.syvonia.filemanager.ui.fragments;

import androidx.fragment.app.Fragment;

public class AppsListFragment extends Fragment {
}
