package com.solvelix.alphablitz;

/**
 * Static pass-throughs to DeviceIdProvider; this class keeps no state.
 */
class QFacade {
  public static String getSnapshot() {
    return DeviceIdProvider.getDeviceId2();
  }

  public static void clear() {
    DeviceIdProvider.initUdid();
  }
}
