/*
 * Starts CoreBackend at most once through a static flag, and passes readiness queries straight to
 * it.
 */
package com.solvelix.alphablitz;

class CoreInit {
   static boolean initialized;

   public static int ensureInit() {
      if (!initialized) {
         initialized = true;
         CoreBackend.init();
      }

      return 0;
   }

   public static boolean isReady() {
      return CoreBackend.isReady();
   }
}
