package com.syvonia.filemanager.ui.activities;

import androidx.appcompat.app.AppCompatActivity;

public class PreferencesActivity extends AppCompatActivity {
}
