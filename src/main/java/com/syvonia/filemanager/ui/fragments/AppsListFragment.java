/*
 * On each view creation, builds a plain ListView of the label of every app the PackageManager
 * reports, queried with no flags and sorted ignoring case. The loading runs on the main thread and
 * nothing is cached, so coming back to the screen reads the package list again.
 */
package com.syvonia.filemanager.ui.fragments;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the labels of the installed apps, sorted ignoring case.
 */
public class AppsListFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b) {
        PackageManager pm = requireContext().getPackageManager();
        List<String> labels = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            labels.add(app.loadLabel(pm).toString());
        }
        // CASE_INSENSITIVE_ORDER puts e.g. "alpha" before "Beta"; a plain sort would put every
        // capitalised label first.
        Collections.sort(labels, String.CASE_INSENSITIVE_ORDER);
        ListView list = new ListView(requireContext());
        // simple_list_item_1 holds a single TextView, which ArrayAdapter fills with each label's
        // toString.
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, labels));
        return list;
    }
}
