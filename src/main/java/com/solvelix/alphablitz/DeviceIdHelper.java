/*
 * Produces a device identifier string, preferring the OpenUDID value and, only when that comes
 * back empty, trying the telephony device id, Build.SERIAL and the secure Android id in turn.
 * initUdid starts OpenUDID_manager.sync; until the manager reports it is initialized, getDeviceId2
 * leaves the id empty and goes down the fallback chain. Each fallback candidate is checked with
 * isValidId, and an empty string is returned when none passes.
 */
package com.solvelix.alphablitz;

import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solvelix.engine.OpenUDID.OpenUDID_manager;

class DeviceIdHelper {

    public static void initUdid() {
        OpenUDID_manager.sync(BBAndroidGame.a().f());
    }

    /**
     * Rejects null, the empty string, "0", "unknown" and a string of fifteen zeros.
     */
    private static boolean isValidId(String id) {
        return id != null && id.length() != 0 && !id.equals("000000000000000") && !id.equals("0") && !id.equals("unknown");
    }

    public static String getDeviceId2() {
        String deviceId = "";
        boolean invalid = false;

        try {
            if(OpenUDID_manager.isInitialized()) {
                deviceId = OpenUDID_manager.getOpenUDID();
            }
        }
        catch(Exception e) {
            ;
        }

        // Here invalid is true exactly when OpenUDID gave a non-empty id, so the fallback block
        // below runs only when that id is empty, and a non-empty OpenUDID id is returned without
        // isValidId.
        invalid = !deviceId.isEmpty();

        // fall back to the telephony id, the serial number and finally the Android id
        if(!invalid) {
            try {
                // "phone" is the TELEPHONY_SERVICE name; any exception here, such as a
                // SecurityException or a null manager, marks the id invalid so the serial is tried
                // next.
                TelephonyManager telephony = (TelephonyManager) BBAndroidGame.a().f().getApplicationContext().getSystemService("phone");
                deviceId = telephony.getDeviceId();
                invalid = !isValidId(deviceId);
            }
            catch(Exception e) {
                invalid = true;
            }

            try {
                // Build.SERIAL exists only from API level 9; if parsing the SDK string throws,
                // invalid keeps its value and the Android id is tried.
                if(invalid && Integer.parseInt(Build.VERSION.SDK) >= 9) {
                    deviceId = Build.SERIAL;
                    invalid = !isValidId(deviceId);
                }
            }
            catch(Exception e) {
                ;
            }

            if(invalid) {
                try {
                    deviceId = Settings.Secure.getString(BBAndroidGame.a().f().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                catch(Exception e) {
                    ;
                }

                invalid = !isValidId(deviceId);
            }

            if(invalid) {
                deviceId = "";
            }
        }

        return deviceId;
    }
}
