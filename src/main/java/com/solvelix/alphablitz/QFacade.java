package com.solvelix.alphablitz;

/**
 * Static pass-throughs to DeviceIdHelper; this class keeps no state.
 */
class QFacade {
  public static String getSnapshot() {
    return DeviceIdHelper.getDeviceId2();
  }

  public static void clear() {
    DeviceIdHelper.initUdid();
  }
}
