/*
 * Shows one texture as a pooled sprite, scaling it to the view's pivot values, which the code uses
 * as the view's width and height. Setting a path hard-reloads the image, and a pending image is
 * refit again from update() once it finishes loading. fitImage stretches each axis to the view and
 * mirrors it when flipped. When autoFit is on, scaleToFit instead shrinks one axis to keep the
 * image's aspect ratio, centers it, and runs again after size or position changes. The create
 * methods take an instance from pool 3 or build one, then init sets the filter before the path so
 * the load uses it.
 */
package com.solvelix.alphablitz;

class ImageView2 extends Sprite {
   public ImageView2 setDepth(int i) { super.setPoolIndex(i); return this; }
   /**
    * Pops a pooled instance when pool 3 has one, else builds a new one tagged with pool index 3,
    * so both paths yield objects belonging to the same pool.
    */
   public static Object obtain() { Pool pool = PooledObject.acquire(3); return pool.size() > 0 ? pool.pop() : new ImageView2().setDepth(3); }
   @Override
   public float getPivotXValue() { float value = super.getPivotXValue(); return value; }
   @Override
   public float getPivotYValue() { float value = super.getPivotYValue(); return value; }
   /**
    * Storing a new height refits only the vertical scale; the horizontal scale is left as it was.
    */
   @Override
   public int setPivotYValue(float height) { super.setPivotYValue(height); this.fitImage(false, true); return 0; }

   /**
    * Sets each requested axis scale to view size over image size, e.g. a 200-wide view over a
    * 100-wide image gives scaleX 2; an axis with no image or a zero image size is left untouched.
    */
   public int fitImage(boolean bFitWidth, boolean bFitHeight) 
   {
      ImageView2 deref = this; 

      if (bFitWidth)
      {
         if ((deref.image != null) && (deref.image.getWidth() > 0)) 
         {  
            float size = deref.getPivotXValue(); float imageSize = deref.image.getWidth(); // view width and image width

            // Equal sizes give scale 1. When flipped, the scale is negated and the offset moved to
            // the full size so the mirrored image still spans 0 to size; unflipped resets the
            // offset to 0.
            if ((imageSize != size) && (imageSize != 0))  { deref.setScaleX( size / imageSize ); } else { deref.setScaleX( 1.0f ); }

            // flip if necessary
            if (deref.flipX) { deref.setScaleX( -1.0f * deref.getScaleXBase() ); deref.setOffsetX( size ); } else { deref.setOffsetX( 0 ); }
         } 
      }

      if (bFitHeight)
      {
         if ((deref.image != null) && (deref.image.getHeight() > 0)) 
         {  
            float size = deref.getPivotYValue(); float imageSize = deref.image.getHeight(); // view height and image height

            // resize to fit
            if ((imageSize != size) && (imageSize != 0))  { deref.setScaleY( size / imageSize ); } else { deref.setScaleY( 1.0f ); }

            // flip if necessary
            if (deref.flipY) { deref.setScaleY( -1.0f * deref.getScaleYBase() ); deref.setOffsetY( size ); } else { deref.setOffsetY( 0 ); }
         } 
      }

      // Marks the transform dirty once, after both axes are set, so the new scales and offsets are
      // picked up together.
      deref.getRenderer().markTransformDirty();
      return 0;
   }

   @Override
   public int setPivotXValue(float width) { super.setPivotXValue(width); this.fitImage(true, false); return 0; }

   /**
    * Needs an image with both sides positive; otherwise size and offsets are left as they are.
    */
   public int scaleToFit() 
   {
      if ((this.image != null) && (this.image.getWidth() > 0) && (this.image.getHeight() > 0)) 
      {
         float imageRatio = ((float)this.image.getWidth()) / ((float)this.image.getHeight()); // image ratio

         // determine desired size
         float width = 0.0f, height = 0.0f; Widget tmpl = this.getTemplate(); // host view
	 if (tmpl != null) { width = tmpl.getScaledWidth(); height = tmpl.getScaledHeight(); } 
         else { width = this.getPivotXValue(); height = this.getPivotYValue(); } // size of view 
         // Resetting both sizes first refits both axes to the full area before one of them is
         // shrunk below.
         this.setPivotXValue(width); this.setPivotYValue(height);

         // set size
         float fit = imageRatio / (width / height);
         // fit compares the image ratio with the view ratio; e.g. a 100x200 image (0.5) in a
         // 200x200 view (1) gives 0.5, so the width becomes 100 and offsetX 50.
         if (fit < 1.0f) 
         {
            float fitted = width * fit; this.setPivotXValue(fitted); // scale down
            this.setOffsetX(( width - fitted) / 2.0f); // recenter
         } 
         else // scale vertically if too wide
         {
            // Here the image is relatively wider; e.g. a 200x100 image in a 200x200 view gives fit
            // 2, so the height becomes 100 and offsetY 50.
            float fitted = height / fit; this.setPivotYValue(fitted);
             this.setOffsetY(( height - fitted) / 2.0f); // recenter
         } 
      }  

      return 0;
   }


   /**
    * After the base stores both sizes, autoFit reapplies the aspect-preserving fit.
    */
   @Override
   public int setPivotValue(float width, float height) { super.setPivotValue(width, height); if (this.autoFit) { this.scaleToFit(); } return 0; }
   /**
    * A hard reload drops the texture and loads it again from imagePath; a soft reload (false) only
    * refits the current image, which is how flips and finished loads are applied.
    */
   public int reloadImage(boolean bHardReload) {
      ImageView2 deref = this; 

      // load image
      if ( bHardReload ) {
         // The old texture is released before the field is cleared, balancing the acquire made
         // when it was loaded.
         if ( deref.image != null ) {  
            deref.image.release();
         }
         deref.image = null; 
         deref.loaded = false;
         // An empty path leaves the view with no image.
         if (deref.imagePath.length() != 0) {
            deref.image = Assets2.loadImage(deref.imagePath, deref.linearFilter, true);
            
            deref.image.acquire();
            // loaded records that the texture is still pending, so update() will soft-reload once
            // it is ready.
            if ((deref.image != null) && deref.image.isPending()) { deref.loaded = true; } 
         }
      }

      // size view to the image when no size is set
      if ((deref.getPivotXValue() == 0) && (deref.getPivotYValue() == 0)) {
         // With both sizes zero, the view takes the image's own width and height; that call also
         // runs scaleToFit when autoFit is on.
         if (deref.image != null) {
            deref.setPivotValue( deref.image.getWidth(), deref.image.getHeight() );
         } else {
            deref.fitImage(true, true);
         }
      } else {
         deref.fitImage(true, true);
      }

      // reposition if necessary
      if ( deref.autoFit ) { deref.scaleToFit(); }

      return 0;
   }

   /**
    * Any path, even the current one, forces a hard reload.
    */
   public int setImagePath(String str) { ImageView2 deref = this; deref.imagePath = str;this.reloadImage( true ); return 0; }
   /**
    * linearFilter is set before setImagePath because the load reads it; the color is applied
    * afterwards.
    */
   public int init(Sprite parent, int tag, float x, float y, float width, float height,  String path, int color, float offsetX, float offsetY, float scaleX, float scaleY, boolean linear) { super.init(parent, tag, x, y, width, height, offsetX, offsetY, scaleX, scaleY, 0, 0, 1.0f, 16777215); this.linearFilter = linear; this.setImagePath(path); this.setColor(color); return 0;  }
   public int init2(Sprite parent, int tag, Widget widget, String path, int color, float offsetX, float offsetY, float scaleX, float scaleY, boolean linear) { super.init(parent, tag, widget, offsetX, offsetY, scaleX, scaleY, 0, 0, 1.0f, 16777215); this.linearFilter = linear; this.setImagePath(path); this.setColor( color ); return 0;  }
   public static ImageView2 create(Sprite parent, String path, boolean linear) { 
      Object obj = obtain(); ImageView2 view = StringUtil.castTo(ImageView2.class, obj);
      // Uses zero position and size, color 0xffffff, no offsets and unit scale.
      view.init(parent, 0, 0, 0, 0, 0, path, 0xffffff, 0, 0, 1.0f, 1.0f, linear); 
      return view;
   }
   public static ImageView2 createAt(Sprite parent, int tag, float x, float y, float width, float height, String path, int color, float offsetX, float offsetY, float scaleX, float scaleY, boolean linear) { 
      Object obj = obtain(); ImageView2 view = StringUtil.castTo(ImageView2.class, obj); 
      view.init(parent, tag, x, y, width, height, path, color, offsetX, offsetY, scaleX, scaleY, linear); 
      return view; 
   }
   public static ImageView2 createInRegion(Sprite parent, int layer, Widget widget, String path, int color, float offsetX, float offsetY, float scaleX, float scaleY, boolean linear) { 
      Object obj = obtain(); ImageView2 view = StringUtil.castTo(ImageView2.class, obj); 
      view.init2(parent, layer, widget, path, color, offsetX, offsetY, scaleX, scaleY, linear); 
      return view; 
   }

   /**
    * Flipping reruns the soft reload, so fitImage applies the new sign and offset without
    * reloading the texture.
    */
   public int setFlipY(boolean flip) { ImageView2 deref = this; deref.flipY = flip; this.reloadImage(false); return 0; }
   public int setFlipX(boolean flip) { ImageView2 deref = this; deref.flipX = flip; this.reloadImage(false); return 0; }
   public int setAutoFit(boolean fit) { 
      ImageView2 deref = this;
      // Only a real change acts. Turning fit on runs scaleToFit; turning it off restores the
      // template's scaled size when there is a template and clears both offsets that scaleToFit
      // used for centering.
      if (deref.autoFit != fit) { deref.autoFit = fit;
         if (deref.autoFit) { 
            deref.scaleToFit();
         } else {
            if (deref.getTemplate() != null) {
               deref.setPivotValue( deref.getTemplate().getScaledWidth(), deref.getTemplate().getScaledHeight() );
            }

            // reset
            deref.setOffsetX( 0 );
            deref.setOffsetY( 0 );

         } 
      } 
      return 0; 
   }

   // getters
   public TextureRequest getImage() { ImageView2 deref = this; return deref.image; }

   /**
    * Under autoFit the fit is recomputed after every move.
    */
   @Override
   public int setPosition(float x, float y) { super.setPosition(x, y); if (this.autoFit) { this.scaleToFit(); }  return 0; }

   @Override
   public int onRemoved()  
   {
      // Releases the texture and clears the path, autoFit and both flips; linearFilter keeps its
      // value.
      ImageView2 deref = this; 

      // release image and reset state
      if (deref.image != null) deref.image.release();
      deref.image = null; deref.imagePath = ""; deref.autoFit = false;
      deref.flipX = false; deref.flipY = false;
      return 0;
   }

   @Override
   public int update(float delta) 
   {
      ImageView2 deref = this;

      // reload if pending image has loaded
      if (deref.loaded && !deref.image.isPending()) { 
         // The flag is cleared before the soft reload, so the refit to the loaded dimensions
         // happens once.
         deref.loaded = false; deref.reloadImage(false); 
      }

      // finish update action
      super.update(delta);
      return 0;
   }

   @Override
   public int onUpdate() 
   {
      ImageView2 deref = this; 
      // Nothing is drawn without an image; the image is drawn at the local origin.
      if (deref.image != null) {

         // draw view
         deref.image.drawAt( 0, 0 );
      }
     
      return 0;
   }

   @Override
   public int onCreate() { ImageView2 deref = this;   if ( deref.autoFit ) { deref.scaleToFit(); } return 0; }
   @Override
   public boolean canInteract() { 
      ImageView2 deref = this; 


      boolean available = true; 
      // Without an image the view allows interaction; with one, it follows the image's
      // availability.
      if ( deref.image != null ) { available = deref.image.isAvailable(); } 

      return available;
   }






   /**
    * Read by the loader on each hard reload, so changing it alone leaves the current texture as it
    * is.
    */
   boolean linearFilter = false; //!< filter type
   ImageView2() {}//!< constructor

   // image resource
   String imagePath = "";//!< path of the image resource

   // image
   TextureRequest image = null;//!< image
   /**
    * update() clears it when loading finishes and then refits the view.
    */
   boolean loaded = false;//!< set while the image is still pending

   // image flip
   boolean flipX = false;//!< flips X
   boolean flipY = false;//!< flips Y 

   // auto fit
   boolean autoFit = false;
}
