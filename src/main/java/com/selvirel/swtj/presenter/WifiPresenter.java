/*
 * Drives the WiFi screen: it checks WiFi, location permission and location services, starts scans
 * through the WiFiHelper singleton, and renders each scan result on the view. Scan requests either
 * start a scan or lead to a permission request, a location-settings screen or a hint. Results come
 * back through onScanChanged, which updates the connected-network display, any open connect
 * dialog, and the hasConnectedWifi flag. The host Fragment or Activity must forward
 * onActivityResult and onRequestPermissionsResult here, and must call onDestroy so the scan
 * listener is removed.
 */
package com.selvirel.swtj.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.selvirel.swtj.manager.WiFiHelper;
import com.selvirel.swtj.model.WifiModel;
import com.selvirel.swtj.view.IWifiView;
import com.selvirel.swtj.views.dialog.WifiConnectDialog;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.config.ColdStartManager;
import com.selvirel.video.qkdbase.load.QBasePresenter;
import com.selvirel.video.qkdbase.permission.PermissionUtils;

import java.util.List;

public class WifiPresenter extends QBasePresenter<IWifiView> implements WiFiHelper.OnScanChangedListener {

    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    private PermissionManager permissionManager;
    /**
     * Stays null until the permission manager first reports a change; only an explicit false makes
     * a user-initiated request open the app settings instead of asking again.
     */
    private Boolean permissionGranted;
    private WifiConnectDialog connectDialog;
    private boolean hasConnectedWifi;

    public WifiPresenter(@NonNull IWifiView view) {
        super(view);
        // Added here and removed in onDestroy; if onDestroy is skipped, the singleton keeps
        // calling a presenter whose view is gone.
        WiFiHelper.getInstance().addScanListener(this);
    }

    public void startScan() {
        startScanIfAllowed();
    }

    /**
     * Unlike startScan, this also requires WiFi to be on, and it shows a hint instead of asking
     * for permission.
     */
    public void scanIfReady() {
        if (WiFiHelper.getInstance().isWifiEnabled() && hasLocationPermission() && isLocationEnabled()) {
            startScan();
        } else {
            showPermissionOrGpsHint();
        }
    }

    /**
     * Because the WiFi-enabled check already failed, the else branch reports the WiFi-off state to
     * the view.
     */
    public void refreshWifi() {
        if (WiFiHelper.getInstance().isWifiEnabled()) {
            startScanIfAllowed();
        } else {
            view.displayNoWifi(WiFiHelper.getInstance().isWifiEnabled());
        }
    }

    public void enableWifi() {
        WiFiHelper.getInstance().enableWifi();
    }

    public boolean isWifiConnected() {
        return hasConnectedWifi;
    }

    public void showConnectDialog(WifiModel wifiModel) {
        connectDialog = new WifiConnectDialog(view.getContext());
        // Clearing the field on dismiss stops onScanChanged from sending results to a closed
        // dialog, and lets the empty-list case show the no-WiFi view again.
        connectDialog.setOnDismissListener(dialog -> connectDialog = null);
        connectDialog.setWifiModel(wifiModel);
        connectDialog.show();
    }

    private void startScanning() {
        // Loads the current list first so the view has data while the new scan runs; the scan
        // result arrives later through onScanChanged.
        WiFiHelper.getInstance().updateWifiList();
        view.updateScanning(true);
        WiFiHelper.getInstance().startScan();
    }

    @Override
    public void onScanChanged() {
        view.updateScanning(false);
        List<WifiModel> wifiModels = WiFiHelper.getInstance().getWifiModels();
        boolean connected = false;
        // While a connect dialog is open, an empty list does not replace the screen with the
        // no-WiFi state.
        if (wifiModels.isEmpty()) {
            if (connectDialog == null) {
                view.displayNoWifi(WiFiHelper.getInstance().isWifiEnabled());
            }
        } else {
            // No break, so every entry marked connected is shown and reported to the dialog; the
            // dialog gets null only when none is connected.
            for (WifiModel wifiModel : wifiModels) {
                if (wifiModel.isConnected()) {
                    connected = true;
                    view.displayWifi(wifiModel);
                    if (connectDialog != null) {
                        connectDialog.onConnectResult(wifiModel.getSsid());
                    }
                }
            }
            if (!connected) {
                view.displayNoWifi(WiFiHelper.getInstance().isWifiEnabled());
                if (connectDialog != null) {
                    connectDialog.onConnectResult(null);
                }
            }
        }
        // An empty list caused by missing permission or location is shown as a hint instead of an
        // empty list, and the connected flag is cleared. Any other result, even an empty one, is
        // passed to the view.
        if (wifiModels.isEmpty() && (!hasLocationPermission() || !isLocationEnabled())) {
            showPermissionOrGpsHint();
            hasConnectedWifi = false;
        } else {
            hasConnectedWifi = connected;
            view.displayWifiList(wifiModels);
        }
    }

    @Override
    public void onDestroy() {
        WiFiHelper.getInstance().removeScanListener(this);
        super.onDestroy();
    }

    /**
     * Shows nothing when permission is held and location is on, so callers may call it without
     * first checking why a scan did not run.
     */
    private void showPermissionOrGpsHint() {
        if (!hasLocationPermission()) {
            view.displayNoWifi(WiFiHelper.getInstance().isWifiEnabled());
            view.displayNoPermission("开启定位权限");
        } else if (!isLocationEnabled()) {
            view.displayNoWifi(WiFiHelper.getInstance().isWifiEnabled());
            view.displayNoPermission("打开GPS服务");
        }
    }

    /**
     * The automatic path: without permission it calls requestScanPermission with false, which may
     * only show a hint.
     */
    private void startScanIfAllowed() {
        if (hasLocationPermission()) {
            if (isLocationEnabled()) {
                startScanning();
            } else {
                showPermissionOrGpsHint();
            }
        } else {
            requestScanPermission(false);
        }
    }

    /**
     * Either the GPS or the network provider counts as location being on; with no context,
     * location counts as off.
     */
    private boolean isLocationEnabled() {
        boolean enabled = false;
        Context context = view.getContext();
        if (context != null) {
            LocationManager locationManager
                    = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            enabled = gpsEnabled || networkEnabled;
        }
        return enabled;
    }

    private static final int REQUEST_CODE_GPS = 1010;

    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // A view that is neither a Fragment nor an Activity opens nothing, and no result comes
        // back.
        if (view instanceof Fragment) {
            ((Fragment) view).startActivityForResult(intent, REQUEST_CODE_GPS);
        } else if (view instanceof Activity) {
            ((Activity) view).startActivityForResult(intent, REQUEST_CODE_GPS);
        }
    }

    /**
     * The user-initiated path: a missing permission is requested with fromUser true, and a
     * disabled location service opens the system settings, whose return is handled in
     * onActivityResult.
     */
    public void requestScan() {
        if (hasLocationPermission()) {
            if (isLocationEnabled()) {
                startScanning();
            } else {
                openLocationSettings();
            }
        } else {
            requestScanPermission(true);
        }
    }

    /**
     * Created lazily from the view's concrete type; if the view is neither a Fragment nor an
     * Activity it stays null, and every permission check then reports false.
     */
    private void initPermissionManager() {
        if (permissionManager == null) {
            if (view instanceof Fragment) {
                permissionManager = new PermissionManager((Fragment)view);
            } else if (view instanceof Activity) {
                permissionManager = new PermissionManager((Activity)view);
            }
        }
    }

    private boolean hasLocationPermission() {
        initPermissionManager();
        return permissionManager == null ? false : permissionManager.hasPermissions(LOCATION_PERMISSIONS);
    }

    private void requestScanPermission(boolean fromUser) {
        if (!fromUser) {
            // Automatic requests prompt only after the WiFi guide and the cold start are both
            // complete; before that they show a hint and never open the system dialog.
            boolean guideCompleted = SpUtil.getBoolean("key_wifi_net_guide_completed", false);
            if (!guideCompleted || !ColdStartManager.getInstance().isColdStartCompleted()) {
                showPermissionOrGpsHint();
                return;
            }
        }
        initPermissionManager();
        if (permissionManager != null) {
            // After an earlier denial, a user request opens the app's permission settings, because
            // asking again may not show a dialog.
            if (fromUser && permissionGranted != null && !permissionGranted) {
                PermissionUtils.openPermissionSettings(view.getContext());
            } else {
                permissionManager.requestPermissions(LOCATION_PERMISSIONS,
                        1009,
                        new PermissionManager.OnPermissionListener() {
                            @Override
                            public void onGranted() {
                                super.onGranted();
                                // On grant, requestScan runs again so the location-service check
                                // happens before the scan starts.
                                requestScan();
                            }

                            @Override
                            public void onDenied() {
                                super.onDenied();
                                showPermissionOrGpsHint();
                            }

                            @Override
                            public void onPermissionChanged(boolean granted) {
                                super.onPermissionChanged(granted);
                                permissionGranted = granted;
                            }
                        });
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent results) {
        // Rescans only if location was actually turned on in settings; otherwise nothing changes
        // until the next request.
        if (requestCode == REQUEST_CODE_GPS && isLocationEnabled()) {
            startScanning();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results, boolean rationale, boolean perpetualRationale) {
        // The manager exists only after a permission check or request, so results that arrive
        // before then are ignored.
        if (permissionManager != null) {
            permissionManager.onRequestPermissionsResult(requestCode, permissions, results, rationale, perpetualRationale);
        }
    }

}
