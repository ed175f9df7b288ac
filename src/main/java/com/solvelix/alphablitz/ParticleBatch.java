/*
 * Keeps up to capacity particles in parallel arrays indexed by particle, with freeIndices acting
 * as the pool: its first liveCount entries are live indices. acquireSlot hands out an index for
 * the caller to fill. update ages, moves, animates and retires each live particle through its
 * emitter definition. draw renders the particles with the shared graphics state, restores that
 * state afterwards and applies any offset queued by addOffsetX or addOffsetY.
 */
package com.solvelix.alphablitz;

class ParticleBatch {
   /**
    * Shared by every batch. update collects the slot positions of expired particles here and
    * empties it before returning, so releasing them does not reorder freeIndices while the loop is
    * still reading it.
    */
   static IntList freeSlots;
   int capacity = 0;
   JsonAnimation owner = null;
   float[] spawnAccumulator = StringUtil.emptyFloatArray;
   float[] durationTimer = StringUtil.emptyFloatArray;
   float[] delayTimer = StringUtil.emptyFloatArray;
   ParticleEmitter[] particleDefs = new ParticleEmitter[ 0 ];
   float[] posX = StringUtil.emptyFloatArray;
   float[] posY = StringUtil.emptyFloatArray;
   int[] frameIndex = StringUtil.emptyIntArray;
   float[] frameTimer = StringUtil.emptyFloatArray;
   float[] velX = StringUtil.emptyFloatArray;
   float[] velY = StringUtil.emptyFloatArray;
   float[] lifeLeft = StringUtil.emptyFloatArray;
   float[] lifeTotal = StringUtil.emptyFloatArray;
   float[] rotation = StringUtil.emptyFloatArray;
   float[] angularVel = StringUtil.emptyFloatArray;
   float[] scale = StringUtil.emptyFloatArray;
   float[] startScale = StringUtil.emptyFloatArray;
   float[] endScale = StringUtil.emptyFloatArray;
   int[] colorR = StringUtil.emptyIntArray;
   int[] colorG = StringUtil.emptyIntArray;
   int[] colorB = StringUtil.emptyIntArray;
   float[] alpha = StringUtil.emptyFloatArray;
   int[] startColorR = StringUtil.emptyIntArray;
   int[] startColorG = StringUtil.emptyIntArray;
   int[] startColorB = StringUtil.emptyIntArray;
   float[] startAlpha = StringUtil.emptyFloatArray;
   int[] endColorR = StringUtil.emptyIntArray;
   int[] endColorG = StringUtil.emptyIntArray;
   int[] endColorB = StringUtil.emptyIntArray;
   float[] endAlpha = StringUtil.emptyFloatArray;
   /**
    * Permutation of 0 to capacity-1. Positions below liveCount hold live particle indices, and
    * positions from liveCount up hold free ones.
    */
   int[] freeIndices = StringUtil.emptyIntArray;
   int liveCount = 0;
   /**
    * Set by addOffsetX or addOffsetY and consumed by the next draw, which shifts every live
    * particle once.
    */
   boolean hasPendingOffset = false;
   float pendingOffsetX = 0.0f;
   float pendingOffsetY = 0.0f;

   /**
    * Sets capacity to zero, so acquireSlot returns -1 until setCapacity or allocate gives the
    * batch room.
    */
   public final ParticleBatch withOwner(JsonAnimation owner) {
      capacity = 0;
      this.owner = owner;
      return this;
   }

   /**
    * Restores freeIndices to identity order and forgets every live particle; the per-particle
    * array contents stay as they were.
    */
   public final void resetFreeList() {
      {
         int limit = capacity;
         for (int i = 0; i < limit; ++i) {
            freeIndices[i] = i;
         }
      }
      liveCount = 0;
   }

   /**
    * Replaces every per-particle array with a new zeroed one of length cap, discarding existing
    * particle data, then resets the free list.
    */
   public final int allocate(int cap) {
      capacity = cap;
      spawnAccumulator = new float[ capacity ];
      durationTimer = new float[ capacity ];
      delayTimer = new float[ capacity ];
      particleDefs = new ParticleEmitter[ capacity ];
      posX = new float[ capacity ];
      posY = new float[ capacity ];
      frameIndex = new int[ capacity ];
      frameTimer = new float[ capacity ];
      velX = new float[ capacity ];
      velY = new float[ capacity ];
      lifeLeft = new float[ capacity ];
      lifeTotal = new float[ capacity ];
      rotation = new float[ capacity ];
      angularVel = new float[ capacity ];
      scale = new float[ capacity ];
      startScale = new float[ capacity ];
      endScale = new float[ capacity ];
      colorR = new int[ capacity ];
      colorG = new int[ capacity ];
      colorB = new int[ capacity ];
      alpha = new float[ capacity ];
      startColorR = new int[ capacity ];
      startColorG = new int[ capacity ];
      startColorB = new int[ capacity ];
      startAlpha = new float[ capacity ];
      endColorR = new int[ capacity ];
      endColorG = new int[ capacity ];
      endColorB = new int[ capacity ];
      endAlpha = new float[ capacity ];
      freeIndices = new int[ capacity ];
      resetFreeList();
      return 0;
   }

   /**
    * Reuses the existing arrays when posX is already at least cap long, so keeping or shrinking
    * the size allocates nothing. Either way every live particle is dropped.
    */
   public final int setCapacity(int cap) {
      capacity = cap;
      if (StringUtil.lengthOf(posX) >= capacity) {
         resetFreeList();
      }
      else {
         allocate(capacity);
      }
      return 0;
   }

   public final int getLiveCount() {
      return liveCount;
   }

   /**
    * Hands out the index at position liveCount and grows the live region by one. Returns -1 once
    * liveCount reaches capacity, so callers must check before writing to the arrays.
    */
   public final int acquireSlot() {
      if (liveCount >= capacity) {
         return -1;
      }
      ++liveCount;
      return freeIndices[liveCount - 1];
   }

   // Swaps the released slot with the last live one so live particles stay at the front.
   public final void releaseSlot(int idx) {
      // idx is a position in freeIndices, not a particle index. After the swap the freed index
      // sits just past the live region, where acquireSlot will return it next.
      --liveCount;
      int temp = freeIndices[idx];
      freeIndices[idx] = freeIndices[liveCount];
      freeIndices[liveCount] = temp;
   }

   /**
    * parentVelX and parentVelY are passed unchanged to every force field's move. A particle whose
    * lifeLeft is zero or below after the decrement is retired this call instead of moved.
    */
   public final void update(float dt, float parentVelX, float parentVelY) {
      int pi = 0;
      float lifeRatio = 0.0f;
      float speedRatio = 0.0f;
      float dvx = 0.0f;
      float dvy = 0.0f;
      ParticleEmitter defV = null;
      {
         for (int slot = 0; slot < liveCount; ++slot) {
            {
               pi = freeIndices[slot];
               defV = particleDefs[pi];
               // When life is zero or below, lifeLeft is not decremented here, so such a particle
               // expires only if its lifeLeft is already zero or below.
               if (defV.life > 0) {
                  lifeLeft[pi] -= dt;
               }
               if (lifeLeft[pi] > 0) {
                  // This is the fraction of the lifetime used so far: lifeTotal 2 and lifeLeft 0.5
                  // give 0.75. It drives every interpolation below.
                  lifeRatio = 1.0f - lifeLeft[pi] / lifeTotal[pi];
                  int forceCount = StringUtil.lengthOf(defV.forces);
                  for (int i = 0; i < forceCount; ++i) {
                     LightSource field = defV.forces[i];
                     {
                        // Each enabled field works on a copy of the particle's position and
                        // velocity. The copy is written back, so the next field and the
                        // integration below see its changes.
                        if (field.enabled) {
                           field.posX = posX[pi];
                           field.posY = posY[pi];
                           field.velX = velX[pi];
                           field.velY = velY[pi];
                           field.move(dt, parentVelX, parentVelY);
                           posX[pi] = field.posX;
                           posY[pi] = field.posY;
                           velX[pi] = field.velX;
                           velY[pi] = field.velY;
                        }
                     }
                  }
                  dvx = velX[pi] * dt;
                  dvy = velY[pi] * dt;
                  posX[pi] += dvx;
                  posY[pi] += dvy;
                  // Scale, colour and alpha interpolate only when start and end differ, so
                  // constant values set at spawn are left untouched.
                  if (startScale[pi] != endScale[pi]) {
                     scale[pi] = defV.lerpA(startScale[pi], endScale[pi], lifeRatio);
                  }
                  if (defV.multiplyAlpha) {
                     // Derives the angle from this step's displacement instead of spinning by
                     // angularVel.
                     rotation[pi] = (float) Math.atan2(-dvx, -dvy);
                  }
                  else {
                     rotation[pi] += angularVel[pi] * dt;
                  }
                  // Wraps the rotation into 0 to 2π radians; the loops handle any number of full
                  // turns.
                  while (rotation[pi] > 6.2831855f) {
                     rotation[pi] -= 6.2831855f;
                  }
                  while (rotation[pi] < 0) {
                     rotation[pi] += 6.2831855f;
                  }
                  if (defV.animStep > 0) {
                     frameTimer[pi] += dt;
                     // Advances one frame per whole animStep elapsed and keeps the remainder. With
                     // animStep 0.1, a timer of 0.05 plus dt 0.17 makes 0.22, which gives two
                     // advances and leaves 0.02; frameIndex wraps to 0 at frameCount.
                     while (frameTimer[pi] > defV.animStep) {
                        frameTimer[pi] -= defV.animStep;
                        ++frameIndex[pi];
                        if (frameIndex[pi] >= defV.frameCount) {
                           frameIndex[pi] = 0;
                        }
                     }
                  }
                  if (startColorR[pi] != endColorR[pi]) {
                     colorR[pi] = (int) defV.lerpB(startColorR[pi], endColorR[pi], lifeRatio);
                  }
                  if (startColorG[pi] != endColorG[pi]) {
                     colorG[pi] = (int) defV.lerpB(startColorG[pi], endColorG[pi], lifeRatio);
                  }
                  if (startColorB[pi] != endColorB[pi]) {
                     colorB[pi] = (int) defV.lerpB(startColorB[pi], endColorB[pi], lifeRatio);
                  }
                  if (startAlpha[pi] != endAlpha[pi]) {
                     alpha[pi] = defV.lerpC(startAlpha[pi], endAlpha[pi], lifeRatio);
                  }
                  else {
                     alpha[pi] = startAlpha[pi];
                  }
                  if (defV.subEmitter != null) {
                     defV.subEmitter.updateParticles(this, pi, dt);
                  }
                  // Fades over the first or last tenth of the lifetime.
                  if (defV.life > 0) {
                     // speedRatio is the time elapsed since spawn. With lifeTotal 2, the
                     // inheritSpeed fade-in lasts 0.2, so at 0.1 elapsed alpha is halved. The
                     // inheritScale fade-out likewise scales alpha by lifeLeft over 0.2.
                     speedRatio = lifeTotal[pi] - lifeLeft[pi];
                     if (defV.inheritSpeed && speedRatio < lifeTotal[pi] * 0.1f) {
                        alpha[pi] = (speedRatio / (lifeTotal[pi] * 0.1f)) * alpha[pi];
                     }
                     else
                     if (defV.inheritScale && lifeLeft[pi] < lifeTotal[pi] * 0.1f) {
                        alpha[pi] = alpha[pi] * (lifeLeft[pi] / (lifeTotal[pi] * 0.1f));
                     }
                  }
               }
               else {
                  // The death emitter is given this batch and the dying index before the slot
                  // position is queued for release after the loop.
                  if (defV.deathEmitter != null) {
                     defV.deathEmitter.spawnInitial(this, pi);
                  }
                  freeSlots.add(slot);
               }
            }
         }
      }
      while (freeSlots.isEmpty() == false) {
         releaseSlot(freeSlots.pop());
      }
   }

   /**
    * The current colour, alpha and blend mode are read first and restored at the end, so
    * per-particle colours do not carry into later drawing.
    */
   public final void draw() {
      float[] savedColor = null;
      float savedAlpha = 0.0f;
      int savedBlend = 0;
      ParticleEmitter defV = null;
      int curBlend = 0;
      float tintR = 0.0f;
      float tintG = 0.0f;
      float tintB = 0.0f;
      float baseAlpha = 0.0f;
      boolean hasTint = false;
      savedColor = BoundsUpdater.getColor();
      savedAlpha = BoundsUpdater.getAlpha();
      savedBlend = BoundsUpdater.getBlendMode();
      // If any channel of the current colour is below 255, each particle's colour is multiplied by
      // channel/255; a current red of 127.5 halves each particle's red.
      if (savedColor[0] < 255.0f || savedColor[1] < 255.0f || savedColor[2] < 255.0f) {
         hasTint = true;
         tintR = savedColor[0] / 255.0f;
         tintG = savedColor[1] / 255.0f;
         tintB = savedColor[2] / 255.0f;
      }
      else {
         hasTint = false;
         tintR = 1;
         tintG = 1;
         tintB = 1;
      }
      baseAlpha = savedAlpha;
      curBlend = savedBlend;
      int pi = 0;
      {
         int liveTotal = liveCount;
         for (int slot = 0; slot < liveTotal; ++slot) {
            {
               pi = freeIndices[slot];
               if (hasPendingOffset) {
                  posX[pi] += pendingOffsetX;
                  posY[pi] += pendingOffsetY;
               }
               if (hasTint) {
                  BoundsUpdater.setColor(colorR[pi] * tintR, colorG[pi] * tintG, colorB[pi] * tintB);
               }
               else {
                  BoundsUpdater.setColor(colorR[pi], colorG[pi], colorB[pi]);
               }
               BoundsUpdater.setAlpha(alpha[pi] * baseAlpha);
               // A non-positive scale is replaced by 1 and stored back, so it stays 1 on later
               // frames unless update interpolates it again.
               if (scale[pi] <= 0) {
                  scale[pi] = 1;
               }
               defV = particleDefs[pi];
               // The blend mode is switched only when it differs from the last one set, starting
               // from the mode current on entry.
               if (defV.blendType != curBlend) {
                  BoundsUpdater.setBlendMode(defV.blendType);
                  curBlend = defV.blendType;
               }
               if (defV.sprite != null) {
                  // Sheet cells are picked by frameIndex in row-major order: with framesX 4, frame
                  // 6 is column 2, row 1.
                  if (defV.frameCount > 1) {
                     BoundsUpdater.pushMatrix();
                     BoundsUpdater.translate(posX[pi], posY[pi]);
                     if (scale[pi] != 1) {
                        BoundsUpdater.scale(scale[pi], scale[pi]);
                     }
                     if (rotation[pi] != 0) {
                        BoundsUpdater.rotate(rotation[pi] * 57.29578f);
                     }
                     // Shifting by half the cell size centres the sprite on the particle before
                     // the cell is drawn at the origin.
                     BoundsUpdater.translate(-defV.halfTextureWidth, -defV.halfTextureHeight);
                     int animX = frameIndex[pi] % defV.framesX;
                     int animY = frameIndex[pi] / defV.framesX;
                     defV.sprite.draw(0, 0, (int) (animX * defV.textureWidth), (int) (animY * defV.textureHeight), (int) defV.textureWidth, (int) defV.textureHeight);
                     BoundsUpdater.popMatrix();
                  }
                  else
                  if (scale[pi] != 1 || rotation[pi] != 0) {
                     BoundsUpdater.pushMatrix();
                     BoundsUpdater.translate(posX[pi], posY[pi]);
                     if (scale[pi] != 1) {
                        BoundsUpdater.scale(scale[pi], scale[pi]);
                     }
                     if (rotation[pi] != 0) {
                        BoundsUpdater.rotate(rotation[pi] * 57.29578f);
                     }
                     BoundsUpdater.translate(-defV.halfTextureWidth, -defV.halfTextureHeight);
                     defV.sprite.drawAt(0, 0);
                     BoundsUpdater.popMatrix();
                  }
                  else {
                     defV.sprite.drawAt(posX[pi] - defV.halfTextureWidth, posY[pi] - defV.halfTextureHeight);
                  }
               }
               else
               if (defV.subEmitter == null) {
                  if (scale[pi] != 1 || rotation[pi] != 0) {
                     BoundsUpdater.pushMatrix();
                     BoundsUpdater.translate(posX[pi] - 1, posY[pi] - 1);
                     if (scale[pi] != 1) {
                        BoundsUpdater.scale(scale[pi], scale[pi]);
                     }
                     if (rotation[pi] != 0) {
                        BoundsUpdater.rotate(rotation[pi] * 57.29578f);
                     }
                     BoundsUpdater.drawRect(0, 0, 3f, 3f);
                     BoundsUpdater.popMatrix();
                  }
                  else {
                     BoundsUpdater.drawRect(posX[pi] - 1, posY[pi] - 1, 3f, 3f);
                  }
               }
            }
         }
      }
      BoundsUpdater.setColor(savedColor[0], savedColor[1], savedColor[2]);
      BoundsUpdater.setAlpha(savedAlpha);
      BoundsUpdater.setBlendMode(savedBlend);
      if (hasPendingOffset) {
         pendingOffsetX = 0;
         pendingOffsetY = 0;
         hasPendingOffset = false;
      }
   }

   public final int addOffsetX(float px) {
      pendingOffsetX += px;
      hasPendingOffset = true;
      return 0;
   }

   public final int addOffsetY(float py) {
      pendingOffsetY += py;
      hasPendingOffset = true;
      return 0;
   }

}
