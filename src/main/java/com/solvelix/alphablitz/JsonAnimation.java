/*
 * Plays a particle effect read from a JSON document as a pooled Sprite. loadFile normalises the
 * path and fetches a ParticleSystem from the shared documentCache. prepare then builds one
 * EmitterState per emitter into activeEffects, but only once the document reports loaded. Until
 * then needsReload stays true, and update keeps retrying prepare each frame. After that, update
 * advances the emitters and the ParticleBatch, draw supplies the renderer transform, and onUpdate
 * draws the batch. onRemoved returns emitter states to the static effectPool and restores the
 * constructor flags before the instance goes back to pool 10.
 */
package com.solvelix.alphablitz;

class JsonAnimation extends Sprite {

   ParticleBatch       animator;
   String              currentPath;
   ParticleSystem      document;
   EmitterStateStack   activeEffects;
   /**
    * Stays true until prepare has run on a loaded document. update, isAnimating, setPosition and
    * canInteract all branch on it.
    */
   boolean             needsReload;
   /**
    * When false, update stops advancing emitters, but the batch still simulates particles already
    * alive.
    */
   boolean             looping;
   /**
    * When true, emitters receive the world rotation and scale, and draw keeps only the translation
    * part of the matrix. When false, both use unit scale and zero rotation.
    */
   boolean             localCoords;
   /**
    * When set, update calls release once isAnimating turns false; isFinished reports it.
    */
   boolean             completeOnIdle;
   static String       basePath;
   /**
    * Holds EmitterStates handed back by onRemoved for queueEffect to restart.
    */
   static EmitterStateStack effectPool;
   static SortedStringListB documentCache;
   /** Set-up flag of the particle document module; only resetStatics writes it. */
   static boolean documentSetup;
   /**
    * Counted down by deltaTime in update; emitters and particles stay frozen until it reaches zero
    * or below.
    */
   float               delay;

   JsonAnimation() {
      super();
      this.animator = null;
      this.currentPath = "";
      this.document = null;
      this.activeEffects = new EmitterStateStack().init();
      this.needsReload = true;
      this.looping = true;
      this.localCoords = true;
      this.completeOnIdle = false;
      this.delay = 0.0f;
   }

   public static int setBasePath(String s) {
      JsonAnimation.basePath = s;
      return 0;
   }

   public final JsonAnimation withDepth(int newDepth) {
      super.setPoolIndex(newDepth);
      return this;
   }

   /**
    * A new instance is tagged with pool index 10, so release can return it to the same pool this
    * method reads.
    */
   public static Object obtainPooled() {
      Pool pool = PooledObject.acquire(10);
      return ((pool.count() > 0) ? pool.pop() : new JsonAnimation().withDepth(10));
   }

   // Documents are cached by path and shared between instances
   public static ParticleSystem loadDocument(String path) {
      // On a miss, the new document is cached whether or not it is loaded yet. Later callers share
      // that same object and see it become loaded.
      ParticleSystem doc = JsonAnimation.documentCache.get(path);
      if (doc == null) {
         doc = new ParticleSystem().load(path, "");
         JsonAnimation.documentCache.put(path, doc);
      }
      return doc;
   }

   /**
    * Pooled states are restarted with start and new ones built with init; both bind to this
    * sprite's animator.
    */
   public final int queueEffect(ParticleEmitter emitter) {
      if (JsonAnimation.effectPool.isEmpty()) {
         this.activeEffects.push(new EmitterState().init(this.animator, emitter));
      } else {
         this.activeEffects.push(JsonAnimation.effectPool.pop().start(this.animator, emitter));
      }
      return 0;
   }

   /**
    * Does nothing until the document is loaded, leaving needsReload true. When loaded, it rebuilds
    * activeEffects from scratch in the document's emitter order and sizes the batch to the
    * document's particle maximum.
    */
   public final int prepare() {
      if (this.document.isLoaded()) {
         this.animator.resetFreeList();
         this.animator.setCapacity(this.document.getMaxParticles());
         this.activeEffects.clear();
         ArrayIterator2 itr = this.document.emitters.iterate();
         while (itr.hasNext()) {
            this.queueEffect(itr.next());
         }
         this.getRenderer().markTransformDirty();
         this.needsReload = false;
      }
      return 0;
   }

   public final int hideAll() {
      ArrayIterator3 itr = this.activeEffects.iterator();
      while (itr.hasNext()) {
         itr.next().resetTimers();
      }
      return 0;
   }

   /**
    * Called by loadFile when the new document is not loaded yet, so leftover timers and particles
    * from the previous file do not keep playing.
    */
   public final int onAdded() {
      hideAll();
      this.animator.resetFreeList();
      return 0;
   }

   /**
    * Example: with basePath "fx/", "spark" becomes "fx/spark.json". Passing the path already
    * playing does nothing, so the effect is not restarted.
    */
   public final int loadFile(String path) {
      if (!path.endsWith(".json")) {
         path += ".json";
      }
      if (!path.startsWith(JsonAnimation.basePath)) {
         path = JsonAnimation.basePath + path;
      }
      if (this.currentPath.compareTo(path) != 0) {
         this.currentPath = path;
         this.document = loadDocument(this.currentPath);
         if (this.document.isLoaded()) {
            prepare();
         } else {
            onAdded();
            this.needsReload = true;
         }
      }
      return 0;
   }

   public final String getCurrentPath() {
      return this.currentPath;
   }

   /**
    * The animator is created only once and survives pool reuse. Only the document and the emitter
    * states change between uses.
    */
   public final int initAt(Sprite parent, int depth, float x, float y, String path, float scaleX, float scaleY) {
      super.init(parent, depth, x, y, 0.0f, 0.0f, 0.5f, 0.5f, scaleX, scaleY, 0.0f, 0, 1.0f, 16777215);
      if (this.animator == null) {
         this.animator = new ParticleBatch().withOwner(this);
      }
      loadFile(path);
      this.getRenderer().markTransformDirty();
      return 0;
   }

   public final int initFromLayer(Sprite parent, int depth, Widget layerWidget, String path) {
      super.init(parent, depth, layerWidget, 0.5f, 0.5f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
      if (getPivotXValue() > 0) {
         setPivotXValue(getPivotXValue());
      }
      if (getPivotYValue() > 0) {
         setPivotYValue(getPivotYValue());
      }
      if (this.animator == null) {
         this.animator = new ParticleBatch().withOwner(this);
      }
      loadFile(path);
      return 0;
   }

   /**
    * Uses depth 0, the parent's origin and unit scale.
    */
   public static JsonAnimation create(Sprite parent, String path) {
      JsonAnimation result = StringUtil.castTo(JsonAnimation.class, JsonAnimation.obtainPooled());
      result.initAt(parent, 0, 0.0f, 0.0f, path, 1.0f, 1.0f);
      return result;
   }

   public static JsonAnimation createAt(Sprite parent, int depth, float x, float y, String path, float scaleX, float scaleY) {
      JsonAnimation result = StringUtil.castTo(JsonAnimation.class, JsonAnimation.obtainPooled());
      result.initAt(parent, depth, x, y, path, scaleX, scaleY);
      return result;
   }

   public static JsonAnimation createFromLayer(Sprite parent, int depth, Widget layerWidget, String path) {
      JsonAnimation result = StringUtil.castTo(JsonAnimation.class, JsonAnimation.obtainPooled());
      result.initFromLayer(parent, depth, layerWidget, path);
      return result;
   }

   /**
    * A pending reload or any live particle counts as animating. With no particles left, only a
    * looping sprite with at least one active emitter still counts; a non-looping sprite reports
    * false.
    */
   public final boolean isAnimating() {
      if (!this.needsReload && this.animator.getLiveCount() <= 0) {
         if (this.looping) {
            ArrayIterator3 itr = this.activeEffects.iterator();
            while (itr.hasNext()) {
               if (itr.next().isActive() != 0) {
                  return true;
               }
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int onRemoved() {
      this.animator.resetFreeList();
      ArrayIterator3 itr = this.activeEffects.iterator();
      while (itr.hasNext()) {
         EmitterState e = itr.next();
         e.stop();
         JsonAnimation.effectPool.push(e);
      }
      this.activeEffects.clear();
      this.localCoords = true;
      this.looping = true;
      this.needsReload = true;
      this.currentPath = "";
      this.completeOnIdle = false;
      return 0;
   }

   @Override
   public final int update(float deltaTime) {
      // The base update always runs, even while the document is still loading.
      super.update(deltaTime);
      if (this.needsReload) {
         if (!this.document.isLoaded()) {
            return 0;
         }
         prepare();
      }
      if (this.isVisible()) {
         // Example: delay 0.5 with frames of 0.2 leaves 0.3, then 0.1, then -0.1. The third frame
         // carries on in the same call.
         if (this.delay > 0) {
            this.delay -= deltaTime;
            if (this.delay > 0) {
               return 0;
            }
         }
         if (this.looping) {
            this.getRenderer().markTransformDirty();
            ArrayIterator3 itr = this.activeEffects.iterator();
            while (itr.hasNext()) {
               EmitterState e = itr.next();
               if (this.localCoords) {
                  // The rotation is negated so emitters work in the sprite's own frame.
                  e.update(deltaTime, -this.getWorldRotation(), this.getWorldScaleX(), this.getWorldScaleY());
               } else {
                  e.update(deltaTime, 0.0f, 1.0f, 1.0f);
               }
            }
         }
         if (this.localCoords) {
            this.animator.update(deltaTime, this.getWorldScaleX(), this.getWorldScaleY());
         } else {
            this.animator.update(deltaTime, 1.0f, 1.0f);
         }
         if (this.completeOnIdle && !this.isAnimating()) {
            this.release();
         }
      }
      return 0;
   }

   @Override
   public final int draw() {
      // In local mode, the parent transform and pivot are applied on the shared matrix stack. The
      // first four matrix entries are then overwritten with 1,0,0,1 before the matrix goes to the
      // renderer. Rotation and scale reach the particles through the update arguments instead.
      // push and pop keep the stack balanced.
      if (!this.localCoords) {
         super.draw();
      } else {
         BoundsUpdater.pushMatrix();
         this.applyParentTransform();
         this.applyPivot();
         float[] col = BoundsUpdater.getMatrix();
         col[0] = 1.0f;
         col[1] = 0.0f;
         col[2] = 0.0f;
         col[3] = 1.0f;
         this.getRenderer().setTransform(col);
         BoundsUpdater.popMatrix();
      }
      return 0;
   }

   @Override
   public final int onUpdate() {
      this.animator.draw();
      return 0;
   }

   @Override
   public final int setPosition(float x, float y) {
      float ox = this.getPosX();
      float oy = this.getPosY();
      super.setPosition(x, y);
      if (!this.needsReload && this.localCoords && this.animator != null && this.animator.getLiveCount() > 0) {
         this.animator.addOffsetX(ox - this.getPosX());
         this.animator.addOffsetY(oy - this.getPosY());
      }
      return 0;
   }

   @Override
   public final int applyLayout(Widget anchor, float offset) {
      super.applyLayout(anchor, offset);
      if (anchor != null) {
         float s = anchor.getScaledWidth();
         if (s > 0) {
            this.setScaleBase(s, s);
         }
      }
      return 0;
   }

   public final int setLooping(boolean looping) {
      this.looping = looping;
      return 0;
   }

   public final int setLocalCoords(boolean enabled) {
      this.localCoords = enabled;
      // The renderer can be null before init, hence the check.
      if (this.getRenderer() != null) {
         this.getRenderer().markTransformDirty();
      }
      return 0;
   }

   public final boolean isFinished() {
      return this.completeOnIdle;
   }

   public static String getBasePath() {
      return JsonAnimation.basePath;
   }

   @Override
   public final boolean canInteract() {
      if (this.document.isFailed()) {
         return true;
      }
      if (!this.needsReload) {
         ArrayIterator3 itr = this.activeEffects.iterator();
         while (itr.hasNext()) {
            if (!itr.next().isSpriteReady()) {
               return false;
            }
         }
         return true;
      }
      return false;
   }
}
