/*
 * Builds the home screen: two storage cards showing used and available space, plus a grid of tiles
 * made from storage volumes, selected bookmarks, quick-access categories and three tool entries.
 * onViewCreated binds the views and fills menuItems through refreshHomeScreen, then hands that
 * same list to a MenuAdapter. The adapter's click handler and the two storage cards send paths to
 * the host MainActivity to open. refreshHomeScreen records the first two storage directories in
 * firstPath and secondPath, and refreshStorageInfo runs on each onResume and reads secondPath. The
 * host activity must be a MainActivity, because onCreateView casts it.
 */
package com.syvonia.filemanager.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvonia.file.manager.R;
import com.syvonia.filemanager.adapters.MenuAdapter;
import com.syvonia.filemanager.adapters.data.StorageDirectoryParcelable;
import com.syvonia.filemanager.entities.MenuItem;
import com.syvonia.filemanager.filesystem.HybridFile;
import com.syvonia.filemanager.filesystem.files.FileUtils;
import com.syvonia.filemanager.ui.activities.MainActivity;
import com.syvonia.filemanager.ui.activities.PreferencesActivity;
import com.syvonia.filemanager.ui.activities.PremiumActivity;
import com.syvonia.filemanager.ui.fragments.preference_fragments.QuickAccessPref;
import com.syvonia.filemanager.ui.theme.AppTheme;
import com.syvonia.filemanager.utils.AdManager;
import com.syvonia.filemanager.utils.BookSorter;
import com.syvonia.filemanager.utils.DataUtils;
import com.syvonia.filemanager.utils.OpenMode;
import com.syvonia.filemanager.utils.TinyDB;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Home screen fragment; it needs its host cast to MainActivity before any other callback uses
 * mainActivity.
 */
public class HomeFragment extends Fragment {

	public HomeFragment() {
	}

	/**
	 * Shared singleton holding the storage list and bookmarks, read here and passed on to the
	 * menu.
	 */
	private DataUtils dataUtils;

	//0:Images 1:Videos 2:Audios 3:Documents 4:apks 5:QuickAcess 6:RecentFiles
	ArrayList<MenuItem> menuItems;
	/**
	 * Set in onCreateView and used by every callback afterwards, so nothing here works before that
	 * call.
	 */
	private MainActivity mainActivity;
	private RecyclerView recyclerView;
	private MenuAdapter mAdapter;
	private RecyclerView.LayoutManager layoutManager;
	private ConstraintLayout layout_phone_storage, layout_sdcard;
	TextView tvPhoneTitle, tvCardTitle, tvPhoneUsed, tvPhoneAvailable, tvCardUsed, tvCardAvailable;
	ProgressBar pbPhone, pbCard;
	/**
	 * Counts storage directories accepted by refreshHomeScreen. It is a field and is never reset,
	 * so the count carries over between calls and only the first two directories seen since
	 * creation fill firstPath and secondPath.
	 */
	private volatile int phoneStorageCount = 0;
	/**
	 * Paths opened by the phone and card tiles; either stays null until refreshHomeScreen finds
	 * enough storage directories, and storageClicked ignores a null path.
	 */
	private String firstPath = null, secondPath = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
		super.onCreateView(inflater, container, b);
		mainActivity = (MainActivity) getActivity();
		dataUtils = DataUtils.getInstance();
		setHasOptionsMenu(true);
		// The layout is inflated without attaching it, since the fragment manager attaches the
		// returned view itself.
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		menuItems = new ArrayList<>();

		recyclerView = view.findViewById(R.id.recyclerView);
		layoutManager = new LinearLayoutManager(getActivity());
		layout_phone_storage = view.findViewById(R.id.layout_phone_storage);
		layout_sdcard = view.findViewById(R.id.layout_sdcard);
		tvPhoneTitle = view.findViewById(R.id.tvPhoneTitle);
		tvCardTitle = view.findViewById(R.id.tvCardTitle);
		tvPhoneUsed = view.findViewById(R.id.tvPhoneUsed);
		tvPhoneAvailable = view.findViewById(R.id.tvPhoneAvailable);
		pbPhone = view.findViewById(R.id.progressBarPhone);
		tvCardUsed = view.findViewById(R.id.tvCardUsed);
		tvCardAvailable = view.findViewById(R.id.tvCardAvailable);
		pbCard = view.findViewById(R.id.progressBarCard);

		// Any theme other than DARK or BLACK gets the light-theme storage text colour; those two
		// get white text.
		if (!mainActivity.getAppTheme().equals(AppTheme.DARK) &&
				!mainActivity.getAppTheme().equals(AppTheme.BLACK)) {
			tvPhoneTitle.setTextColor(mainActivity.getResources().getColor(R.color.storage_text_light));
			tvCardTitle.setTextColor(mainActivity.getResources().getColor(R.color.storage_text_light));
			tvPhoneUsed.setTextColor(mainActivity.getResources().getColor(R.color.storage_text_light));
			tvCardUsed.setTextColor(mainActivity.getResources().getColor(R.color.storage_text_light));
			tvPhoneAvailable.setTextColor(mainActivity.getResources().getColor(R.color.storage_text_light));
			tvCardAvailable.setTextColor(mainActivity.getResources().getColor(R.color.storage_text_light));
		} else {
			tvPhoneTitle.setTextColor(mainActivity.getResources().getColor(R.color.colorWhite));
			tvCardTitle.setTextColor(mainActivity.getResources().getColor(R.color.colorWhite));
			tvPhoneUsed.setTextColor(mainActivity.getResources().getColor(R.color.colorWhite));
			tvCardUsed.setTextColor(mainActivity.getResources().getColor(R.color.colorWhite));
			tvPhoneAvailable.setTextColor(mainActivity.getResources().getColor(R.color.colorWhite));
			tvCardAvailable.setTextColor(mainActivity.getResources().getColor(R.color.colorWhite));
		}

		layoutPremium = view.findViewById(R.id.layout_premium);

		// Starts PremiumActivity and finishes the host activity, so the home screen is not left on
		// the back stack.
		layoutPremium.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mainActivity,
						PremiumActivity.class);
				mainActivity.startActivity(intent);
				mainActivity.finish();
			}
		});

		layout_phone_storage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				storageClicked(firstPath);
			}
		});

		layout_sdcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				storageClicked(secondPath);
			}
		});

		// Hides the floating action button on every scroll event and on every scroll-state change
		// while the tile grid is shown.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				mainActivity.getFAB().hide();
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				mainActivity.getFAB().hide();
			}
		});

		// Fills menuItems before the adapter is built; the adapter receives this same list, so it
		// shows these entries from the start.
		refreshHomeScreen();

		mAdapter = new MenuAdapter(getActivity(), menuItems, new MenuAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(MenuItem item) {

				// Type 2 marks the tool tiles added at the end of refreshHomeScreen; their titles
				// are matched case-insensitively against the literal names given there.
				if (item.getType() == 2) {
					if (item.getTitle().equalsIgnoreCase("FTP Server")) {
						FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
						ft.replace(R.id.content_frame, new FtpServerFragment());
						// Slides the app bar fully back into view before the new fragment takes
						// over the content frame.
						mainActivity.getAppbar().getAppbarLayout().animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
						ft.commit();
					}

					if (item.getTitle().equalsIgnoreCase("App Manager")) {
						FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
						ft.replace(R.id.content_frame, new AppsListFragment());
						mainActivity.getAppbar().getAppbarLayout().animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
						ft.commit();
					}

					if (item.getTitle().equalsIgnoreCase("Settings")) {
						Intent in = new Intent(mainActivity, PreferencesActivity.class);
						mainActivity.startActivity(in);
						mainActivity.finish();
					}
				} else {

					// A return other than -1 means the title and path pair is a stored bookmark,
					// so the path is checked through FileUtils before it is opened.
					if (dataUtils.containsBooks(new String[]{item.getTitle(), item.getPath()}) != -1) {
						FileUtils.checkForPath(mainActivity, item.getPath(), mainActivity.isRootExplorer());
					}

					// pendingPath is cleared after a file is opened or a listing is loaded. When
					// the host has to switch to its main view instead, pendingPath keeps the
					// value.
					pendingPath = item.getPath();
					if (pendingPath != null) {

						// Starts with OpenMode.UNKNOWN and lets generateMode work out the real
						// mode from the path, so the isSimpleFile check reflects the actual
						// target.
						final HybridFile f = new HybridFile(OpenMode.UNKNOWN, pendingPath);
						f.generateMode(mainActivity);
						if (f.isSimpleFile()) {
							FileUtils.openFile(new File(pendingPath), mainActivity, mainActivity.getPrefs());
							pendingPath = null;
							return;
						}
						// With no main fragment on screen, the host navigates there with the path;
						// otherwise the existing fragment reloads its list in place.
						MainFragment mainFragment = mainActivity.getCurrentMainFragment();
						if (mainFragment == null) {
							mainActivity.goToMain(item.getPath());
							return;
						}
						mainFragment.loadlist(pendingPath, false, OpenMode.UNKNOWN);
						pendingPath = null;
					}
					mainActivity.supportInvalidateOptionsMenu();
				}
			}
		});


		recyclerView.setAdapter(mAdapter);
		recyclerView.setLayoutManager(layoutManager);
		// The grid manager replaces the linear one set just before, so the tiles appear three per
		// row.
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

		layout_ads_view = view.findViewById(R.id.layout_ad_view);
		AdManager.getInstance().loadNativeAppInstall(getActivity(), layout_ads_view,
				AdManager.NativeAdType.POST_TYPE_MEDIUM_MEDIA);

		// A 75dp height is converted to pixels with +0.5 for rounding; at density 2.0 that gives
		// (int) 150.5 = 150 px. Without a card, the tile is hidden and its height set to 0 so it
		// takes up no space.
		if (checkSDCardAvailable(mainActivity)) {
			layout_sdcard.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams sdLayParam = layout_sdcard.getLayoutParams();
			int pixels = (int) (75 * getContext().getResources().getDisplayMetrics().density + 0.5f);
			sdLayParam.height = pixels;
			layout_sdcard.setLayoutParams(sdLayParam);
		} else {
			layout_sdcard.setVisibility(View.INVISIBLE);
			ViewGroup.LayoutParams sdLayParam = layout_sdcard.getLayoutParams();
			sdLayParam.height = 0;
			layout_sdcard.setLayoutParams(sdLayParam);
		}

	}

	/**
	 * Opens a storage root the same way the bookmark tiles do: a plain file opens directly,
	 * otherwise the path goes to the main fragment or the host navigates to it. The options menu
	 * is invalidated even when the path is null.
	 */
	public void storageClicked(String path) {
		if (path != null) {

			final HybridFile f = new HybridFile(OpenMode.UNKNOWN, path);
			f.generateMode(mainActivity);
			if (f.isSimpleFile()) {
				FileUtils.openFile(new File(path), mainActivity, mainActivity.getPrefs());
				return;
			}
			MainFragment mainFragment = mainActivity.getCurrentMainFragment();
			if (mainFragment == null) {
				mainActivity.goToMain(path);
				return;
			}
			mainFragment.loadlist(path, false, OpenMode.UNKNOWN);
		}
		mainActivity.supportInvalidateOptionsMenu();
	}

	public void refreshStorageInfo() {
		long availableSpace = getInternalAvailableSpace("");
		tvPhoneAvailable.setText("Available: " + convertBytes(availableSpace));
		long usedSpace = getInternalUsedSpace("");
		tvPhoneUsed.setText("Used: " + convertBytes(usedSpace));
		// Percent used equals used / (used + available); for example, 30 GB used and 10 GB free
		// gives 75. If both are zero the division yields NaN, and the int cast turns it into 0.
		int totalProgress = (int) (100 * ((double) usedSpace / ((double) usedSpace + availableSpace)));
		pbPhone.setProgress(totalProgress);

		availableSpace = getInternalAvailableSpace("sdcard");
		tvCardAvailable.setText("Available: " + convertBytes(availableSpace));
		usedSpace = getInternalUsedSpace("sdcard");
		tvCardUsed.setText("Used: " + convertBytes(usedSpace));
		// The card bar reads secondPath, the same volume that the card tile opens.
		totalProgress = (int) (100 * ((double) usedSpace / ((double) usedSpace + availableSpace)));
		pbCard.setProgress(totalProgress);
	}

	/**
	 * getExternalFilesDirs returns one entry per storage volume, and an entry is null when that
	 * volume is unavailable. A card counts as present only when there are at least two entries and
	 * neither of the first two is null.
	 */
	public static boolean checkSDCardAvailable(Activity context) {
		File[] files = ContextCompat.getExternalFilesDirs(context, null);
		return files.length > 1 && files[0] != null && files[1] != null;
	}

	/**
	 * "sdcard", in any case, selects the card that the card tile opens (primary external storage
	 * while there is none); any other value, including "", selects the data partition.
	 */
	public long getInternalAvailableSpace(String type) {
		File path;
		if (type.equalsIgnoreCase("sdcard")) {
			path = secondPath != null ? new File(secondPath) : Environment.getExternalStorageDirectory();
		} else {
			path = Environment.getDataDirectory();
		}
		StatFs statFs = new StatFs(path.getAbsolutePath());
		long availableSpace;
		// Before JELLY_BEAN_MR2 only the int getters exist. After that, the long getters avoid int
		// limits on block counts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			long bs = statFs.getBlockSizeLong();
			long aBlocks = statFs.getAvailableBlocksLong();
			// Free bytes equal free blocks times block size; for example, 1,000,000 blocks of 4096
			// bytes gives 4,096,000,000, which convertBytes shows as "3.81 GB".
			availableSpace = aBlocks * bs;
		} else {
			long bs = statFs.getBlockSize();
			int aBlocks = statFs.getAvailableBlocks();
			availableSpace = aBlocks * bs;
		}
		return availableSpace;
	}

	/**
	 * Uses the same volume choice as getInternalAvailableSpace; used bytes are total blocks minus
	 * available blocks, times the block size.
	 */
	public long getInternalUsedSpace(String type) {
		File path;
		if (type.equalsIgnoreCase("sdcard")) {
			path = secondPath != null ? new File(secondPath) : Environment.getExternalStorageDirectory();
		} else {
			path = Environment.getDataDirectory();
		}
		StatFs statFs = new StatFs(path.getAbsolutePath());
		long usedSpace;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			long bs = statFs.getBlockSizeLong();
			long dBlocks = statFs.getBlockCountLong();
			long aBlocks = statFs.getAvailableBlocksLong();
			usedSpace = (dBlocks * bs) - (aBlocks * bs);
		} else {
			long bs = statFs.getBlockSize();
			int dBlocks = statFs.getBlockCount();
			int aBlocks = statFs.getAvailableBlocks();
			usedSpace = (dBlocks * bs) - (aBlocks * bs);
		}
		return usedSpace;
	}

	/**
	 * Chooses the largest binary unit not greater than size and formats the quotient. For example,
	 * 1536 becomes "1.5 KB" and 500 becomes "500 byte".
	 */
	public static String convertBytes(long size) {
		long KB = 1024;
		long MB = KB * 1024;
		long GB = MB * 1024;
		long TB = GB * 1024;
		long PB = TB * 1024;
		long EB = PB * 1024;

		if (size < KB) {
			return floatForm(size) + " byte";
		}
		if (size >= KB && size < MB) {
			return floatForm((double) size / KB) + " KB";
		}
		if (size >= MB && size < GB) {
			return floatForm((double) size / MB) + " MB";
		}
		if (size >= GB && size < TB) {
			return floatForm((double) size / GB) + " GB";
		}
		if (size >= TB && size < PB) {
			return floatForm((double) size / TB) + " TB";
		}
		if (size >= PB && size < EB) {
			return floatForm((double) size / PB) + " PB";
		}
		if (size >= EB) {
			return floatForm((double) size / EB) + " EB";
		}
		return "";
	}

	/**
	 * Keeps at most two decimals and drops trailing zeros; for example, 2.0 prints "2" and 1/3
	 * prints "0.33".
	 */
	public static String floatForm(double d) {
		return new DecimalFormat("#.##").format(d);
	}

	private String pendingPath;

	/**
	 * Rebuilds menuItems in a fixed order: storage volumes, then matching bookmarks, then
	 * quick-access entries, then the three tool tiles. Only the storage paths are stored in
	 * DataUtils.
	 */
	public void refreshHomeScreen() {

		Log.d("MenuTest", "refreshHomeScreen");

		final ArrayList<StorageDirectoryParcelable> volumes = mainActivity.getStorageDirectories();
		ArrayList<String> storageDirectoryPaths = new ArrayList<>();
		menuItems.clear();
		for (StorageDirectoryParcelable storageDirectoryParcelable : volumes) {
			final String path = storageDirectoryParcelable.path;
			final File file = new File(path);
			final String name = storageDirectoryParcelable.name;
			int resImg = storageDirectoryParcelable.iconRes;

			storageDirectoryPaths.add(path);

			// Paths containing "otg:/" become a type-1 OTG tile with no path. Other volumes count
			// only if they are a directory or executable; the rest are left out of the menu but
			// stay in the list passed to setStorages.
			if (path.contains("otg:/")) {
				menuItems.add(new MenuItem("OTG", R.drawable.ic_usb_white_24dp, 1));
			} else if (file.isDirectory() || file.canExecute()) {
				menuItems.add(new MenuItem(name, R.drawable.ic_icon_internal_storage, path));
				if (phoneStorageCount == 0) {
					firstPath = path;
				} else if (phoneStorageCount == 1) {
					secondPath = path;
				}
				phoneStorageCount++;
			}

		}

		dataUtils.setStorages(storageDirectoryPaths);

		// Boolean flags read from preferences, falling back to QuickAccessPref.DEFAULT. The
		// indexes 0 to 6 map in turn to Quick access, Recent files, Images, Videos, Audio,
		// Documents and APKs.
		Boolean[] quickArray = TinyDB.getBooleanArray(mainActivity.getPrefs(), "quick access array", QuickAccessPref.DEFAULT);
		// Each bookmark is a title and path pair. Only titles matching dcim, download, movies,
		// music or pictures, case-insensitively, get a tile, in BookSorter order. The loop runs
		// while holding the list's lock.
		if (mainActivity.getBoolean("sidebar_folders_enable")) {
			if (dataUtils.getBooks().size() > 0) {
				Collections.sort(dataUtils.getBooks(), new BookSorter());
				synchronized (dataUtils.getBooks()) {
					for (String[] file : dataUtils.getBooks()) {
						if (file[0].equalsIgnoreCase("dcim"))
							menuItems.add(new MenuItem(file[0], R.drawable.ic_icon_dcim, file[1]));
						if (file[0].equalsIgnoreCase("download"))
							menuItems.add(new MenuItem(file[0], R.drawable.ic_icon_download, file[1]));
						if (file[0].equalsIgnoreCase("movies"))
							menuItems.add(new MenuItem(file[0], R.drawable.ic_icon_movies, file[1]));
						if (file[0].equalsIgnoreCase("music"))
							menuItems.add(new MenuItem(file[0], R.drawable.ic_icon_music, file[1]));
						if (file[0].equalsIgnoreCase("pictures"))
							menuItems.add(new MenuItem(file[0], R.drawable.ic_icon_pictures, file[1]));
					}
				}
			}
		}
		if (mainActivity.getBoolean("sidebar_quickaccess_enable")) {
			if (quickArray[0])
				menuItems.add(new MenuItem("Quick access", R.drawable.ic_icon_quick_access, "5"));
			if (quickArray[1])
				menuItems.add(new MenuItem("Recent files", R.drawable.ic_icon_recent_files, "6"));
			if (quickArray[2])
				menuItems.add(new MenuItem("Images", R.drawable.ic_icon_images, "0"));
			if (quickArray[3])
				menuItems.add(new MenuItem("Videos", R.drawable.ic_icon_videos, "1"));
			if (quickArray[4])
				menuItems.add(new MenuItem("Audio", R.drawable.ic_icon_audio, "2"));
			if (quickArray[5])
				menuItems.add(new MenuItem("Documents", R.drawable.ic_icon_documents, "3"));
			if (quickArray[6])
				menuItems.add(new MenuItem("APKs", R.drawable.ic_icon_apks, "4"));
		}

		menuItems.add(new MenuItem("FTP Server", R.drawable.ic_icon_ftp_server, 2));
		menuItems.add(new MenuItem("App Manager", R.drawable.ic_icon_app_manager, 2));
		menuItems.add(new MenuItem("Settings", R.drawable.ic_icon_settings, 2));
	}

	LinearLayout layoutPremium;
	FrameLayout layout_ads_view;

	@Override
	public void onResume() {
		super.onResume();
		// Storage figures are read again each time the fragment resumes, so space freed or used
		// elsewhere shows up on return.
		refreshStorageInfo();
	}

	@Override
	public void onActivityCreated(Bundle b) {
		super.onActivityCreated(b);
		mainActivity.getAppbar().setTitle("File Explorer");
		mainActivity.getFAB().hide();
		mainActivity.getAppbar().getBottomBar().setVisibility(View.GONE);
		mainActivity.supportInvalidateOptionsMenu();
		final int firstTabColor = mainActivity.getCurrentColorPreference().primaryFirstTab;
		final int secondTabColor = mainActivity.getCurrentColorPreference().primarySecondTab;
		// Tints the bars with the second tab's colour when MainActivity.currentTab is 1, and with
		// the first tab's colour otherwise.
		mainActivity.updateViews(new ColorDrawable(MainActivity.currentTab == 1 ? secondTabColor : firstTabColor));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears entries left by other fragments so only home_menu is shown.
		menu.clear();
		inflater.inflate(R.menu.home_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Returns true for every item, so every selection is treated as handled here. The settings
	 * entry starts PreferencesActivity and finishes the host, like the Settings tile.
	 */
	@Override
	public boolean onOptionsItemSelected(@NonNull android.view.MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.settings_menu:
				Intent in = new Intent(mainActivity, PreferencesActivity.class);
				mainActivity.startActivity(in);
				mainActivity.finish();
				break;

		}

		return true;
	}
}
