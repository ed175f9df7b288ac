/*
 * Reads the default display's metrics from the activity reached through BBAndroidGame and caches
 * the physical width and height in inches, the horizontal dpi, the diagonal and whether the
 * display is wider than tall. Each public getter remeasures before returning its cached value, and
 * the lifecycle hooks do nothing.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

class DisplayUtil {
   private static float widthInches;
   private static float heightInches;
   private static float diagonalInches;
   private static boolean isLandscape;
   private static float dpi;

   public static void onStart() {
   }

   public static void onStop() {
   }

   public static void onPause() {
   }

   public static void onResume() {
   }

   public static float getWidthInches() {
      measureDisplay();
      return widthInches;
   }

   public static float getDpi() {
      measureDisplay();
      return dpi;
   }

   /**
    * Any exception is swallowed and leaves the values from the last successful measurement, or
    * zero before the first one.
    */
   static void measureDisplay() {
      try {
         Activity m_activity = BBAndroidGame.a.b;
         Display display = m_activity.getWindowManager().getDefaultDisplay();
         DisplayMetrics metrics = new DisplayMetrics();
         display.getMetrics(metrics);
         // Inches are pixels over dots per inch on each axis, so 1080 pixels at 400 xdpi give 2.7
         // inches.
         widthInches = metrics.widthPixels / metrics.xdpi;
         heightInches = metrics.heightPixels / metrics.ydpi;
         dpi = metrics.xdpi;
         diagonalInches = (float) Math.sqrt(widthInches * widthInches + heightInches * heightInches);
         isLandscape = widthInches > heightInches;
      } catch (Exception e) {
      }
   }

}
