/*
 * Onboarding screen that asks the user to find their device. It labels its views for either a
 * camera or a printer, and routes taps to skip, back, a "don't have one" web page, or a find
 * action. A find tap first picks a permission list by SDK level (API 33 and up, 31–32, or below
 * 31). It marks isPermissionDone when every entry in that list is granted and otherwise requests
 * them. Find and back are handed to the host activity through OnItemSelectedListener, which
 * onAttach requires. After a settings result with code 101, permissions are checked again and, if
 * all are granted, the saved find view is forwarded.
 */
package com.zenretia.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.helper.MultiClickPreventer;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppUrl;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.RequestPermissionUtil;
import com.zenretia.customevents.TutorialSkipEvent;
import com.zenretia.view.activity.BuyPaperActivity;
import com.zenretia.view.activity.MainActivity;

public
class OnBoardFindMyPrinterFragment
		extends Fragment
		implements View.OnClickListener {
	/**
	 * Static, so it holds the key from the most recent newInstance call. hadleSkip reads the key
	 * kept in the arguments bundle and falls back to this one. A null key makes hadleSkip throw
	 * at equals.
	 */
	public static String mKey = "";
	private TextView dontHavePrinterTextView;
	private TextView clickHereTextView;
	private TextView skipTextView;
	private TextView deviceTextView;
	private TextView titleTextView;
	private TextView subtitleTextView;
	/**
	 * Set in onAttach to the host activity; handleFindBluetooth and onBackImageClick call through
	 * it directly.
	 */
	private OnItemSelectedListener listener;
	private Button findPrinterButton;
	private LinearLayout backLinearLayout;
	private ImageView backImageView;
	private LinearLayout findPrinterLinearlayout;
	private ProgressBar findPrinterProgressBar;
	private LinearLayout ll_printer;
	private LinearLayout ll_camera;
	private long calcTime;
	/**
	 * Find button view from the latest find tap, kept so onActivityResult can forward it after the
	 * settings round trip; null until the first find tap.
	 */
	private View view1;
	/**
	 * Used below API 31; the check methods read indices 0 to 2 one by one, so the array's length
	 * and order must match those checks.
	 */
	private String[] PERMISSIONS = {
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.ACCESS_FINE_LOCATION
	};
	/**
	 * Request code sent with every runtime permission request this fragment issues.
	 */
	private static final int PERMISSION_ALL = 1;
	/**
	 * Only ever set to true, by a check method when every permission in the chosen list is
	 * granted; onClick reads it right after checkPermission, and once true it stays true for this
	 * instance.
	 */
	private boolean isPermissionDone;
	/**
	 * Private preference file handed to DeviceManager.openSettingsIfAskedBefore; reloaded by
	 * permission() on each find tap.
	 */
	private SharedPreferences permissionStatus;
	private RequestPermissionUtil requestUtil;
	/**
	 * Used on API 33 and up; the media image and video read permissions sit at indices 0 and 1,
	 * where the API 31–32 list has the storage pair, and all five indices are checked
	 * individually.
	 */
	private static final String[] ANDROID_13_BLE_PERMISSIONS = new String[]{
		Manifest.permission.READ_MEDIA_IMAGES,
		Manifest.permission.READ_MEDIA_VIDEO,
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.BLUETOOTH_SCAN,
		Manifest.permission.BLUETOOTH_CONNECT
	};
	/**
	 * Used on API 31 and 32; same five-slot layout as the API 33 list, with storage read and write
	 * at indices 0 and 1.
	 */
	private static final String[] ANDROID_12_BLE_PERMISSIONS = new String[]{
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.BLUETOOTH_SCAN,
		Manifest.permission.BLUETOOTH_CONNECT
	};

	public static
	OnBoardFindMyPrinterFragment newInstance(String key) {
		// The key goes both into the arguments bundle, which the framework restores when the
		// fragment is re-created, and into the static mKey.
		OnBoardFindMyPrinterFragment onBoardPrintingProcessFragment = new OnBoardFindMyPrinterFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		onBoardPrintingProcessFragment.setArguments(bundle);
		mKey = key;

		return onBoardPrintingProcessFragment;
	}

	@Override
	public
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public
	View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.on_board_find_myprinter_fragment, container, false);

		// Views must be bound before the next three calls, each of which dereferences fields that
		// initializeView assigns.
		initializeView(view);
		registerEvent();
		setTypeface();
		setData();

		return view;
	}

	private
	void initializeView(View view) {
		titleTextView = view.findViewById(R.id.titleTextView);
		deviceTextView = view.findViewById(R.id.deviceTextView);
		subtitleTextView = view.findViewById(R.id.subtitleTextView);
		dontHavePrinterTextView = view.findViewById(R.id.dontHavePrinterTextView);
		clickHereTextView = view.findViewById(R.id.clickHereTextView);
		skipTextView = view.findViewById(R.id.skipTextView);
		findPrinterButton = view.findViewById(R.id.findPrinterButton);
		findPrinterProgressBar = view.findViewById(R.id.findPrinterProgressBar);
		findPrinterLinearlayout = view.findViewById(R.id.findPrinterLinearlayout);
		ll_printer = view.findViewById(R.id.ll_printer);
		ll_camera = view.findViewById(R.id.ll_camera);
		backImageView = view.findViewById(R.id.backImageView);
		backLinearLayout = view.findViewById(R.id.backLinearLayout);
	}

	private
	void registerEvent() {
		findPrinterButton.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		backLinearLayout.setOnClickListener(this);
		skipTextView.setOnClickListener(this);
		clickHereTextView.setOnClickListener(this);
	}

	private
	void setTypeface() {
		// Fonts are loaded from assets on every view creation; getActivity() is non-null here
		// because onCreateView runs while attached.
		Typeface tfOtf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Regular.otf");
		Typeface tfOtfBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Bold.otf");

		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
		Typeface tfBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");

		titleTextView.setTypeface(tfOtf);
		subtitleTextView.setTypeface(tfOtf);
		deviceTextView.setTypeface(tfOtfBold);
		findPrinterButton.setTypeface(tfOtfBold);
		dontHavePrinterTextView.setTypeface(tf);
		clickHereTextView.setTypeface(tfBold);
	}

	private void setData() {
		// A match with this one device constant switches the labels to camera wording and shows
		// ll_camera; any other selected device gets printer wording and ll_printer, so exactly one
		// of the two layouts is visible afterwards.
		if (Constants.KODAK_SMILE_PLUS == Global.getSelectedDevice()) {
			deviceTextView.setText(getString(R.string.str_your_camera));
			dontHavePrinterTextView.setText(getString(R.string.str_dont_have_a_camera));
			findPrinterButton.setText(getString(R.string.str_find_my_camera));
			ll_camera.setVisibility(View.VISIBLE);
			ll_printer.setVisibility(View.GONE);
		} else {
			deviceTextView.setText(getString(R.string.str_your_printer));
			dontHavePrinterTextView.setText(getString(R.string.str_dont_have_a_printer));
			findPrinterButton.setText(getString(R.string.str_find_my_printer));
			ll_camera.setVisibility(View.GONE);
			ll_printer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public
	void onClick(View v) {
		switch (v.getId()) {
			case R.id.skipTextView:
				hadleSkip();
				break;
			case R.id.findPrinterButton:
				// Saved before the check so onActivityResult has a view to forward later.
				view1 = v;
				// permission() only loads the preference file and creates the util, and
				// checkPermission then sets isPermissionDone or issues a request. When a request
				// is issued instead, the listener is not called on this tap unless an earlier tap
				// already set the flag.
				permission();
				checkPermission();
				if (isPermissionDone) {
					// Blocks a repeated tap on the button before the listener call.
					MultiClickPreventer.avoidDoubleClicks(v);
					handleFindBluetooth(v);
				}
				break;
			case R.id.backImageView:
			case R.id.backLinearLayout:
				onBackImageClick();
				break;
			case R.id.clickHereTextView:
				handleDontHavePinter();
				break;
			default:
				break;
		}
	}

	private
	boolean isClickedLately(final long millisToWait) {
		return (System.currentTimeMillis() - calcTime) < millisToWait;
	}

	private
	void handleDontHavePinter() {
		// The web page is opened in BuyPaperActivity with an empty title only when a network is
		// available; otherwise the no-network popup is shown with the current Global.errorCode and
		// nothing is started.
		if (DeviceManager.isNetworkAvailable()) {
			Intent intent = new Intent(getActivity(), BuyPaperActivity.class);
			intent.putExtra("BUY_PAPER_LINK", AppUrl.DONT_HAVE_PRINTER_URL);
			intent.putExtra("BUY_PAPER_TITLE", "");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
		} else {
			AppUtil.showErrorMsgPopUP(getActivity(), R.drawable.no_network, getString(R.string.new_no_network), getString(
					R.string.new_no_network_desc),
					Global.errorCode);
		}
	}

	private
	void hadleSkip() {
		// Arguments take precedence; the static mKey is used when there are no arguments or the
		// "key" entry is absent or null.
		String key = getArguments() != null ? getArguments().getString("key", mKey) : mKey;
		// Example: key "quick_tips" skips the event, the preference writes and MainActivity, and
		// only finishes the activity; any other key takes the full skip path.
		if (!key.equals("quick_tips")) {
			// Logs a tutorial-skip event with argument "2", marks onboarding as done and
			// first-time as over, then opens MainActivity before the finish below.
			Copilot.getInstance().Report.logEvent(new TutorialSkipEvent("2"));
			SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME_ONBOARDING", true);
			SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME", false);

			startActivity(new Intent(getActivity(), MainActivity.class));
		}
		// Runs for every key, so a skip always closes the hosting activity.
		getActivity().finish();
	}

	@Override
	public
	void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the listener fails here at attach, rather than on the
		// first find or back tap.
		if (!(activity instanceof OnBoardFindMyPrinterFragment.OnItemSelectedListener)) {
			throw new ClassCastException(activity.toString() + " must implement MyListFragment.OnItemSelectedListener");
		}
		listener = (OnBoardFindMyPrinterFragment.OnItemSelectedListener) activity;
	}

	private
	void handleFindBluetooth(View v) {
		listener.onFindMyPrinterSelected(v);
	}

	public
	void onBackImageClick() {
		listener.onBackImageSelected();
	}

	/**
	 * Callbacks the host activity provides; the fragment itself performs no search or navigation
	 * for these two actions.
	 */
	public
	interface OnItemSelectedListener {
		void onFindMyPrinterSelected(View v);

		void onBackImageSelected();
	}

	/**
	 * Called on every find tap and again when a recheck after settings fails; it reloads the
	 * preference file and replaces requestUtil, and issues no request itself.
	 */
	private void permission() {
		permissionStatus = getActivity().getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
		requestUtil = new RequestPermissionUtil();

	}

	/**
	 * Example: SDK 32 is at least S (31) and below TIRAMISU (33), so the API 31–32 list is used;
	 * SDK 30 falls through to PERMISSIONS.
	 */
	private void checkPermission() {


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

			checkPermissionAboveAndroid13();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

			checkPermissionAboveAndroid12();
		} else {

			checkPermissionBelowAndroid12();
		}
	}


	/**
	 * All five must be granted for isPermissionDone. If any is missing, the same five-permission
	 * request is issued whether or not a rationale would be shown, and no settings screen is
	 * opened at this level.
	 */
	private void checkPermissionAboveAndroid13() {

		if (ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[3]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[4]) == PackageManager.PERMISSION_GRANTED) {
			isPermissionDone = true;

		} else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[0]) ||
				ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[1]) ||
				ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[2]) ||
				ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[3]) ||
				ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[4])) {

			ActivityCompat.requestPermissions(getActivity(), ANDROID_13_BLE_PERMISSIONS, PERMISSION_ALL);
		} else {

			ActivityCompat.requestPermissions(getActivity(), ANDROID_13_BLE_PERMISSIONS, PERMISSION_ALL);
		}
	}

	/**
	 * Same grant test as the API 33 method over the API 31–32 list; a rationale case only
	 * requests, while the other case may also open settings first.
	 */
	private void checkPermissionAboveAndroid12() {

		if (ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[3]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[4]) == PackageManager.PERMISSION_GRANTED) {
			isPermissionDone = true;

		} else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[0]) ||
				ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[1]) ||
				ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[2]) ||
				ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[3]) ||
				ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[4])) {

			ActivityCompat.requestPermissions(getActivity(), ANDROID_12_BLE_PERMISSIONS, PERMISSION_ALL);
		} else {

			// shouldShowRequestPermissionRationale is also false before anything has ever been
			// asked, so this branch runs on a first request as well as after a permanent denial.
			// The settings screen is opened with request code 101 only once a request has been
			// made before; the runtime request is issued either way.
			DeviceManager.openSettingsIfAskedBefore(getActivity(), 101, permissionStatus, ANDROID_12_BLE_PERMISSIONS[0]);
			ActivityCompat.requestPermissions(getActivity(), ANDROID_12_BLE_PERMISSIONS, PERMISSION_ALL);
		}
	}

	/**
	 * Three-permission version for SDK below 31, with the same rationale and settings split as the
	 * API 31–32 method; the settings decision keys off PERMISSIONS[0], the storage read
	 * permission.
	 */
	private void checkPermissionBelowAndroid12() {

		if (ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED) {
			isPermissionDone = true;

		} else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSIONS[0])
				|| ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSIONS[1])
				|| ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSIONS[2])) {

			ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
		} else {

			DeviceManager.openSettingsIfAskedBefore(getActivity(), 101, permissionStatus, PERMISSIONS[0]);
			ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
		}
	}

	/**
	 * Only RESULT_OK with code 101, the code used when opening settings, triggers a recheck; the
	 * SDK split matches checkPermission, though the branches are tested in a different order.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 101) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
				checkRequestPermissionAboveAndroid12();
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				checkRequestPermissionAboveAndroid13();
			} else {
				checkRequestPermissionBelowAndroid12();
			}
		}
	}

	private void checkRequestPermissionBelowAndroid12() {
		// When all are granted, the saved view1 goes straight to the listener without the
		// double-tap guard used on a normal tap; otherwise permission() only reloads state and
		// nothing is requested, so the user must tap find again.
		if (ActivityCompat.checkSelfPermission(getActivity(), PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(), PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(), PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED) {

			handleFindBluetooth(view1);
		} else {

			permission();
		}
	}

	private void checkRequestPermissionAboveAndroid12() {
		// API 31–32 form of the recheck after settings, with the same grant-or-reload outcome.
		if (ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[3]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[4]) == PackageManager.PERMISSION_GRANTED) {

			handleFindBluetooth(view1);
		} else {
			permission();
		}
	}

	private void checkRequestPermissionAboveAndroid13() {
		// API 33 form of the recheck after settings, forwarding view1 only when all five are
		// granted.
		if (ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[3]) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[4]) == PackageManager.PERMISSION_GRANTED) {

			handleFindBluetooth(view1);
		} else {
			permission();
		}
	}

}
