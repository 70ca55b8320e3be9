package com.syvonia.filemanager.ui.fragments;

import androidx.fragment.app.Fragment;

public class FtpServerFragment extends Fragment {
}
