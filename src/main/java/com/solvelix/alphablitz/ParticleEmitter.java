/*
 * Holds one particle emitter's configuration and spawns particles from it into the parallel arrays
 * of a ParticleBatch. loadConfig reads a DataMap through the setters. Those setters clamp values,
 * convert degrees to radians, keep min/max pairs ordered and switch between polar and Cartesian
 * velocity. init must set the owning ParticleSystem first, because sub-emitter names are looked up
 * through it. EmitterState drives an emitter each frame through emitAt, while updateParticles and
 * spawnInitial let an existing particle act as a source by passing its position, rotation, scale
 * and colour on. All spawning ends in emitParticles, which fills one batch slot per particle until
 * the count is reached or the batch has no free slot.
 */
package com.solvelix.alphablitz;

class ParticleEmitter {
   
    /**
     * Owning system. findEmitter is called on it whenever a non-empty sub-emitter or death-emitter
     * name is set or resolved, so it has to be assigned before those calls, as init does.
     */
    ParticleSystem system;
    
    // Velocity
    float  velocityX;
    float  velocityXSpread;
    float  velocityY;
    float  velocityYSpread;
    /**
     * Base speed for polar emission, written by setVelocityX. setPolar(false) zeroes it together
     * with speedSpread, angle and angleSpread.
     */
    float  speed;
    float  speedSpread;
    
    // Spawn area
    float  spawnMinX;
    /**
     * Together with spawnMinX, this is the radius range of the ring around the emit point where
     * particles appear. The two setters keep spawnMinX no larger than spawnMaxX.
     */
    float  spawnMaxX;
    /**
     * Width and height of an extra box jitter centred on the spawn point, added on top of the ring
     * offset and scaled with it.
     */
    float  spawnWidth;
    float  spawnHeight;
    
    // Spawn origin
    float  originX;
    float  originY;
    
    // Angular
    float  angle;
    float  angleSpread;
    /**
     * Angular velocity given to each new particle, stored in radians by the setters.
     */
    float  spinSpeed;
    float  spinSpread;
    float  rotation;
    float  rotationSpread;
    
    // Scale and physics
    float  scaleX;
    /**
     * emitParticles uses scaleX and scaleXSpread for each particle's start scale, and scaleY and
     * scaleYSpread for its end scale, rather than for separate axes.
     */
    float  scaleY;
    float  scaleXSpread;
    float  scaleYSpread;
    boolean inheritSpeed;
    boolean inheritScale;
    
    // Rate and timing
    float  rate;
    /**
     * Emission time limit. It is only counted down when positive, so zero or less means emission
     * never stops on time.
     */
    float  duration;
    /**
     * Wait before emitting. Like duration, it is only counted down when positive.
     */
    float  delay;
    /**
     * Starting value of the spawn accumulator, and the truncated particle count used by
     * spawnInitial.
     */
    float  initialBurst;
    
    // Lifetime
    float  life;
    float  lifeSpread;
    
    // Opacity
    float  opacityMin;       // Start alpha min/max
    float  opacityMax;
    float  fadeMin;          // End alpha min/max
    float  fadeMax;

    // Color channel min/max ranges
    int    blueMin;          // Start blue min/max
    int    blueMax;
    int    greenMin;         // End blue min/max
    int    greenMax;
    int    redMin;           // Start green min/max
    int    redMax;
    int    alphaMin;         // End green min/max
    int    alphaMax;
    int    tintRedMin;       // Start red min/max
    int    tintRedMax;
    int    tintGreenMin;     // End red min/max
    int    tintGreenMax;
    
    // Position state
    boolean polar;
    /**
     * When true, EmitterState.update and isActive return 0 at once, so no emission happens through
     * that path. loadConfig reads it from key seo.
     */
    boolean seo;
    
    // Sprite
    String name;
    String imageName;
    TextureRequest sprite;
    /**
     * Set when a sprite is loaded. emitParticles recomputes the per-frame texture size once the
     * sprite is available, then clears it.
     */
    boolean sizeStale;
    
    // Animation
    float  emitAngle;
    int    framesX;
    int    framesY;
    int    frameCount;
    float  animSpeed;
    /**
     * animSpeed divided by frameCount, recomputed whenever either changes. Zero makes
     * emitParticles give each particle a random fixed frame.
     */
    float  animStep;
    
    // Sub-emitters
    String subEmitterName;
    /**
     * Resolved from subEmitterName. It stays null if the lookup fails, until resolveSprites tries
     * again.
     */
    ParticleEmitter subEmitter;
    String deathEmitterName;
    ParticleEmitter deathEmitter;
    
    // Rendering
    boolean multiplyAlpha;
    int     blendType;
    
    // Computed values (not serialized)
    float  textureWidth;
    /**
     * Size of one animation frame (sprite size divided by framesX and framesY), with the halves
     * kept below.
     */
    float  textureHeight;
    float  halfTextureWidth;
    float  halfTextureHeight;
    
    // Forces
    LightSource[] forces;

    /**
     * Defaults are unit scale, start alpha 1, end alpha 0, every colour channel at 255 and a 1x1
     * frame grid. speed, speedSpread and the scale spreads are not assigned and keep Java's
     * default of 0. forces starts as an empty array so addForce can grow it without a null check.
     */
    ParticleEmitter() {
        system = null;
        velocityX = 0;
        velocityXSpread = 0;
        velocityY = 0;
        velocityYSpread = 0;
        spawnMinX = 0;
        spawnMaxX = 0;
        spawnWidth = 0;
        spawnHeight = 0;
        originX = 0;
        originY = 0;
        angle = 0;
        angleSpread = 0;
        spinSpeed = 0;
        spinSpread = 0;
        rotation = 0;
        rotationSpread = 0;
        rate = 0;
        life = 0;
        scaleX = 1;
        scaleY = 1;
        imageName = "";
        sprite = null;
        sizeStale = false;
        seo = false;
        inheritSpeed = true;
        inheritScale = true;
        opacityMin = 1.0f;
        opacityMax = 1.0f;
        fadeMin = 0.0f;
        fadeMax = 0.0f;
        blueMin = 255;
        blueMax = 255;
        greenMin = 255;
        greenMax = 255;
        redMin = 255;
        redMax = 255;
        alphaMin = 255;
        alphaMax = 255;
        tintRedMin = 255;
        tintRedMax = 255;
        tintGreenMin = 255;
        tintGreenMax = 255;
        lifeSpread = 0;
        duration = 0;
        multiplyAlpha = false;
        name = "";
        emitAngle = 0;
        initialBurst = 0;
        delay = 0;
        framesX = 1;
        framesY = 1;
        frameCount = 1;
        animSpeed = 0;
        animStep = 0;
        polar = false;
        subEmitterName = "";
        subEmitter = null;
        deathEmitterName = "";
        deathEmitter = null;
        blendType = 0;
        textureWidth = 0;
        textureHeight = 0;
        halfTextureWidth = 0;
        halfTextureHeight = 0;
        forces = new LightSource[0];
    }
    
   //========================================================================
    // Property Setters — store raw config values
    //========================================================================

    public final void setPolar(boolean value) {
        // Turning polar on zeroes the Cartesian velocity fields, and turning it off zeroes speed,
        // speedSpread, angle and angleSpread. Through these setters, the model emitParticles does
        // not read is therefore left at zero.
        if (value) {
            velocityX = 0;
            velocityY = 0;
            velocityXSpread = 0;
            velocityYSpread = 0;
        } else {
            speed = 0;
            speedSpread = 0;
            angle = 0;
            angleSpread = 0;
        }
        polar = value;
    }

    public final void setVelocityXSpread(float value) {
        velocityXSpread = value;
        // A non-zero Cartesian spread switches to Cartesian mode, which clears any polar speed and
        // angle already set. Zero leaves the mode as it is.
        if (value != 0) setPolar(false);
    }

    public final void setVelocityYSpread(float value) {
        velocityYSpread = value;
        if (value != 0) setPolar(false);
    }

    public final void setLife(float value) {
        life = value;
    }

    /**
     * The configured name gets a .png suffix. An empty imageName leaves sprite null, so
     * isSpriteDone reports true and updates never wait for a texture.
     */
    public final int loadImage() {
        sprite = null;
        if (imageName.length() != 0) {
            sprite = Assets2.loadImage(imageName + ".png", true, true);
        }
        if (sprite != null) {
            // Frame size can only be read from an available texture, so the computation is
            // deferred to emitParticles.
            sizeStale = true;
        }
        return 0;
    }

    public final int setImageName(String value) {
        imageName = value;
        loadImage();
        return 0;
    }

   
   
   
   
    public final void setLifeSpread(float value) {
        lifeSpread = value;
    }

    public final void setOpacity(float value) {
        // -1 is the value loadConfig passes for absent keys, so it leaves the field untouched.
        // Other values are clamped to 0..1.
        if(value==-1) return;
        opacityMin = opacityMax = Interpolation.min(Interpolation.max(value, 0), 1.0f);
    }

    public final void setOpacityMax(float value) {
        if(value==-1) return;
        opacityMax = Interpolation.min(Interpolation.max(value, 0), 1.0f);
        // Keeps min no larger than max by lowering min to the same value. The check uses the raw
        // value: with min 0.8, a call with 0.5 sets both to 0.5. The nested setOpacityMin then
        // stops, because max is not below 0.5.
        if (opacityMin > value) setOpacityMin(value);
    }

    public final void setOpacityMin(float value) {
        if(value==-1) return;
        opacityMin = Interpolation.min(Interpolation.max(value, 0), 1.0f);
        // Mirror of setOpacityMax: raising min above max raises max too. With max 0.3 and value
        // 0.6, both end at 0.6.
        if (opacityMax < value) setOpacityMax(value);
    }

    public final void setFade(float value) {
        if(value==-1) return;
        fadeMin = fadeMax = Interpolation.min(Interpolation.max(value, 0), 1.0f);
    }

    public final void setFadeMax(float value) {
        if(value==-1) return;
        fadeMax = Interpolation.min(Interpolation.max(value, 0), 1.0f);
        if (fadeMin > value) setFadeMin(value);
    }

    public final void setFadeMin(float value) {
        if(value==-1) return;
        fadeMin = Interpolation.min(Interpolation.max(value, 0), 1.0f);
        if (fadeMax < value) setFadeMax(value);
    }

    /**
     * The colour-channel setters below follow the opacity pattern, with a 0..255 clamp and the
     * same -1 skip.
     */
    public final void setBlue(int value) {
        if(value==-1) return;
        blueMin = blueMax = Interpolation.min(Interpolation.max(value, 0), 255);
    }
    public final void setBlueMax(int value) {
        if(value==-1) return;
        blueMax = Interpolation.min(Interpolation.max(value, 0), 255);
        if (blueMin > value) setBlueMin(value);
    }
    public final void setBlueMin(int value) {
        if(value==-1) return;
        blueMin = Interpolation.min(Interpolation.max(value, 0), 255);
        if (blueMax < value) setBlueMax(value);
    }
    
    public final void setGreen(int value) {
        if(value==-1) return;
        greenMin = greenMax = Interpolation.min(Interpolation.max(value, 0), 255);
    }
    public final void setGreenMax(int value) {
        if(value==-1) return;
        greenMax = Interpolation.min(Interpolation.max(value, 0), 255);
        if (greenMin > value) setGreenMin(value);
    }
    public final void setGreenMin(int value) {
        if(value==-1) return;
        greenMin = Interpolation.min(Interpolation.max(value, 0), 255);
        if (greenMax < value) setGreenMax(value);
    }
    public final void setRed(int value) {
        if(value==-1) return;
        redMin = redMax = Interpolation.min(Interpolation.max(value, 0), 255);
    }
    public final void setRedMax(int value) {
        if(value==-1) return;
        redMax = Interpolation.min(Interpolation.max(value, 0), 255);
        if (redMin > value) setRedMin(value);
    }
    public final void setRedMin(int value) {
        if(value==-1) return;
        redMin = Interpolation.min(Interpolation.max(value, 0), 255);
        if (redMax < value) setRedMax(value);
    }

     public final void setAlpha(int value) {
        if(value==-1) return;
        alphaMin = alphaMax = Interpolation.min(Interpolation.max(value, 0), 255);
    }
    
    public final void setAlphaMax(int value) {
        if(value==-1) return;
        alphaMax = Interpolation.min(Interpolation.max(value, 0), 255);
        if (alphaMin > value) setAlphaMin(value);
    }
    
    public final void setAlphaMin(int value) {
        if(value==-1) return;
        alphaMin = Interpolation.min(Interpolation.max(value, 0), 255);
        if (alphaMax < value) setAlphaMax(value);
    }

    public final void setTintRed(int value) {
        if(value==-1) return;
        tintRedMin = tintRedMax = Interpolation.min(Interpolation.max(value, 0), 255);
    }

    public final void setTintRedMax(int value) {
        if(value==-1) return;
        tintRedMax = Interpolation.min(Interpolation.max(value, 0), 255);
        if (tintRedMin > value) setTintRedMin(value);
    }

    public final void setTintRedMin(int value) {
        if(value==-1) return;
        tintRedMin = Interpolation.min(Interpolation.max(value, 0), 255);
        if (tintRedMax < value) setTintRedMax(value);
    }

    public final void setTintGreen(int value) {
        if(value==-1) return;
        tintGreenMin = tintGreenMax = Interpolation.min(Interpolation.max(value, 0), 255);
    }

    public final void setTintGreenMax(int value) {
        if(value==-1) return;
        tintGreenMax = Interpolation.min(Interpolation.max(value, 0), 255);
        if (tintGreenMin > value) setTintGreenMin(value);
    }

    public final void setTintGreenMin(int value) {
        if(value==-1) return;
        tintGreenMin = Interpolation.min(Interpolation.max(value, 0), 255);
        if (tintGreenMax < value) setTintGreenMax(value);
    }

    public final void setSpawnMaxX(float value) {
        // Lowering max below min drags min down with it, so the radius range used in emitParticles
        // stays ordered.
        if (spawnMinX > value) spawnMinX = value;
        spawnMaxX = value;
    }

    public final void setSpawnMinX(float value) {
        if (spawnMaxX < value) spawnMaxX = value;
        spawnMinX = value;
    }

    public final void setSpawnWidth(float value) {
        spawnWidth = value;
    }

    public final void setSpawnHeight(float value) {
        spawnHeight = value;
    }

    public final void setOriginY(float value) {
        originY = value;
    }

    public final void setAngle(float value) {
        angle = 0.017453292f * value; // Declared as degrees in config, stored as radians for trig
        if (value != 0) {
        	// If we provide any angle value, assume we want to
        	// switch to polar input.
            setPolar(true);
        }
    }

    public final void setAngleSpread(float value) {
        angleSpread = 0.017453292f * value; // Declared as degrees in config, stored as radians for trig
        if (value != 0) {
        	// If we provide any angle value, assume we want to
        	// switch to polar input.
            setPolar(true);
        }
    }

    public final void setSpinSpeed(float value) {
        // Degrees to radians like the angle setters, but without switching the velocity mode.
        spinSpeed = 0.017453292f * value; 
    }

    public final void setSpinSpread(float value) {
        spinSpread = 0.017453292f * value; 
    }

    public final void setRotation(float value) {
        rotation = 0.017453292f * value; 
    }

    public final void setRotationSpread(float value) {
        rotationSpread =  0.017453292f* value; 
    }
    
    /**
     * Null forces are ignored. Otherwise the array is resized via StringUtil to length index+1 and
     * the force is stored at the old length, so forces keep insertion order.
     */
    public final int addForce(LightSource force) {
        if (force != null) {
            int index = StringUtil.lengthOf(forces);
            forces = (LightSource[])StringUtil.resizeArray(forces, index + 1, LightSource.class);
            forces[index] = force;
        }
        return 0;
    }

    public final void setVelocityX(float value) {
        // Writes the polar speed, not velocityX; loadConfig feeds it key pv. A non-zero value
        // switches to polar mode and clears any Cartesian velocity.
        speed = value;
        if (value != 0) setPolar(true);
    }

    public final void setVelocityY(float value) {
        // Writes the polar speed spread (key pv_r) and, when non-zero, also switches to polar
        // mode.
        speedSpread = value;
        if (value != 0) setPolar(true);
    }

    public final void setScaleX(float value) {
        // -1 means the key was absent, so sscale only overrides what setScaleBoth stored when the
        // key is present.
        if (value != -1) scaleX = value;
    }

    public final void setScaleXSpread(float value) {
        if (value != -1) scaleXSpread = value;
    }

    public final void setScaleY(float value) {
        if (value != -1) scaleY = value;
    }

    public final void setScaleYSpread(float value) {
        if (value != -1) scaleYSpread = value;
    }

    public final String getName() { return name;  }

    public final int setName(String a0) {
        name = a0;
        return 0;
    }

    // Particle emission properties
    public final void setEmitAngle(float value) {
        emitAngle = 0.017453292f * value; 
    }

    // Velocity
    public final void setVelocityXValue(float value) {
        // Cartesian X velocity (key vx). A non-zero value switches to Cartesian mode and zeroes
        // the polar speed and angles.
        velocityX = value;
        if (value != 0) setPolar(false);
    }

    public final void setVelocityYValue(float value) {
        velocityY = value;
        if (value != 0) setPolar(false);
    }

    // Animation
    public final int setFramesX(int value) {
        // Non-positive or unchanged values are ignored, so frameCount stays positive and animStep
        // never divides by zero. For example, animSpeed 8 with a 2x2 grid gives frameCount 4 and
        // animStep 2. A loaded sprite is reloaded so that sizeStale forces the frame size to be
        // recomputed for the new grid.
        if (value > 0 && value != framesX) {
            framesX = value;
            frameCount = framesX * framesY;
            animStep = animSpeed / (float)frameCount;
            if (sprite != null) loadImage();
        }
        return 0;
    }

    public final int setFramesY(int value) {
        if (value > 0 && value != framesY) {
            framesY = value;
            frameCount = framesX * framesY;
            animStep = animSpeed / (float)frameCount;
            if (sprite != null) loadImage();
        }
        return 0;
    }

    public final int setAnimSpeed(float value) {
        // Only a changed speed recomputes animStep, using the current frameCount.
        if (value != animSpeed) {
            animSpeed = value;
            animStep = animSpeed / (float)frameCount;
        }
        return 0;
    }

    // Sub-emitters
    public final int setSubEmitterName(String value) {
        // A non-empty name is looked up right away through system, so system must already be set.
        // If the lookup returns null, the reference stays null until resolveSprites runs.
        subEmitterName = value;
        if (subEmitterName.compareTo("") != 0) {
            subEmitter = system.findEmitter(value);
        } else {
            subEmitter = null;
        }
        return 0;
    }

    public final int setDeathEmitterName(String value) {
        deathEmitterName = value;
        if (deathEmitterName.compareTo("") != 0) {
            deathEmitter = system.findEmitter(value);
        } else {
            deathEmitter = null;
        }
        return 0;
    }

    // Physics
    public final void setInheritSpeed(boolean value) {
        inheritSpeed = value;
    }

    public final void setInheritScale(boolean value) {
        inheritScale = value;
    }

    // Scale both at once
    public final void setScaleBoth(float value) {
        // Sets start and end scale together (key scale). loadConfig may then override each one
        // with sscale or escale.
        scaleX = value;
        scaleY = value;
    }

    public final void setScaleRandomBoth(float value) {
        scaleXSpread = value;
        scaleYSpread = value;
    }

    // Rendering
    public final void setMultiplyAlpha(boolean value) {
        multiplyAlpha = value;
    }

    // Color setters — set start and end of one channel at once
    public final void setTintAll(int value) {
        // Sets tintRed and tintGreen, which emitParticles uses as the red channel of the start and
        // end colour (key r).
        if (value != -1) {
            value = Interpolation.min(Interpolation.max(value, 0), 255);
            tintRedMin = value;
            tintRedMax = value;
            tintGreenMin = value;
            tintGreenMax = value;
        }
    }

    public final void setColorAll(int value) {
        if (value != -1) {
            value = Interpolation.min(Interpolation.max(value, 0), 255);
            // Sets the red and alpha ranges, which emitParticles maps to start green and end green
            // (key g).
            redMin = value;
            redMax = value;
            alphaMin = value;
            alphaMax = value;
        }
    }

    public final void setStartColorAll(int value) {
        if (value != -1) {
            value = Interpolation.min(Interpolation.max(value, 0), 255);
            // Sets the blue and green ranges, which emitParticles maps to start blue and end blue
            // (key b).
            blueMin = value;
            blueMax = value;
            greenMin = value;
            greenMax = value;
        }
    }

    public final void setOpacityAll(float value) {
        if (value != -1) {
            value = Interpolation.min(Interpolation.max(value, 0), 1.0f);
            // Sets the start (opacity) and end (fade) alpha ranges together from key a.
            opacityMin = value;
            opacityMax = value;
            fadeMin = value;
            fadeMax = value;
        }
    }

    //========================================================================
    // Config Loading
    //========================================================================

    /**
     * Loads emitter properties from a configuration map.
     */
    public final int loadConfig(DataMap config) {
        // Each field goes through its setter in a fixed order, so side effects such as mode
        // switches and sub-emitter lookups happen as each key is read.
        setName(config.getString("name", ""));
        seo = config.getBoolean("seo", false);

        // Position
        originX = config.getFloat("x", 0.0f);
        setOriginY(config.getFloat("y", 0.0f));
        setEmitAngle(config.getFloat("ang", 0.0f));

        // Timing
        rate = config.getFloat("rate", 10.0f);
        initialBurst = config.getFloat("init", 0.0f);
        delay = config.getFloat("delay", 0.0f);
        duration = config.getFloat("duration", 0.0f);

        // Cartesian velocity
        setVelocityXValue(config.getFloat("vx", 0.0f));
        setVelocityYValue(config.getFloat("vy", 0.0f));
        setVelocityXSpread(config.getFloat("vx_r", 0.0f));
        setVelocityYSpread(config.getFloat("vy_r", 0.0f));

        // Polar velocity (pv=speed, pv_r=speedSpread, pva=angle, pva_r=angleSpread)
        setVelocityX(config.getFloat("pv", 0.0f));
        setVelocityY(config.getFloat("pv_r", 0.0f));
        setAngle(config.getFloat("pva", 0.0f));
        setAngleSpread(config.getFloat("pva_r", 0.0f));

        // Spawn area
        setSpawnMinX(config.getFloat("spwn_mn", 0.0f));
        setSpawnMaxX(config.getFloat("spwn_mx", 0.0f));
        setSpawnWidth(config.getFloat("spwn_xs", 0.0f));
        setSpawnHeight(config.getFloat("spwn_ys", 0.0f));

        // Lifetime
        setLife(config.getFloat("life", 1.0f));
        setLifeSpread(config.getFloat("life_r", 0.0f));

        // Animation
        setFramesX(config.getInt("fr_x", 1));
        setFramesY(config.getInt("fr_y", 1));
        setImageName(config.getString("image", ""));
        setAnimSpeed(config.getFloat("anim", 0.0f));

        // Sub-emitters
        setSubEmitterName(config.getString("sub_em", ""));
        setDeathEmitterName(config.getString("dth_em", ""));

        // Physics flags
        setInheritSpeed(config.getBoolean("ss", true));
        setInheritScale(config.getBoolean("se", true));

        // Scale
        setScaleBoth(config.getFloat("scale", 1.0f));
        setScaleRandomBoth(config.getFloat("scale_r", 0.0f));
        // The -1 defaults keep the values from scale and scale_r unless the sscale/escale keys are
        // present.
        setScaleX(config.getFloat("sscale", -1.0f));
        setScaleXSpread(config.getFloat("sscale_r", -1.0f));
        setScaleY(config.getFloat("escale", -1.0f));
        setScaleYSpread(config.getFloat("escale_r", -1.0f));

        // Rotation
        setRotation(config.getFloat("rot", 0.0f));
        setRotationSpread(config.getFloat("rot_r", 0.0f));
        setSpinSpeed(config.getFloat("rots", 0.0f));
        setSpinSpread(config.getFloat("rots_r", 0.0f));

        // Rendering
        setMultiplyAlpha(config.getBoolean("ma", false));

        // Color
        setTintAll(config.getInt("r", -1));
        setColorAll(config.getInt("g", -1));
        setStartColorAll(config.getInt("b", -1));

        // Start color per-channel
        // setTintRed/setRed/setBlue → startColorR, startColorG, startColorB
        setTintRed(config.getInt("sr", -1));
        setRed(config.getInt("sg", -1));
        setBlue(config.getInt("sb", -1));

        // End color per-channel
        // setTintGreen/setAlpha/setGreen → endColorR, endColorG, endColorB
        setTintGreen(config.getInt("er", -1));
        setAlpha(config.getInt("eg", -1));
        setGreen(config.getInt("eb", -1));

        // Start color per-channel randomization range
        // sr_mn/sr_mx → startColorR, sg_mn/sg_mx → startColorG, sb_mn/sb_mx → startColorB
        setTintRedMin(config.getInt("sr_mn", -1));
        setTintRedMax(config.getInt("sr_mx", -1));
        setRedMin(config.getInt("sg_mn", -1));
        setRedMax(config.getInt("sg_mx", -1));
        setBlueMin(config.getInt("sb_mn", -1));
        setBlueMax(config.getInt("sb_mx", -1));

        // End color per-channel randomization range
        // er_mn/er_mx → endColorR, eg_mn/eg_mx → endColorG, eb_mn/eb_mx → endColorB
        setTintGreenMin(config.getInt("er_mn", -1));
        setTintGreenMax(config.getInt("er_mx", -1));
        setAlphaMin(config.getInt("eg_mn", -1));
        setAlphaMax(config.getInt("eg_mx", -1));
        setGreenMin(config.getInt("eb_mn", -1));
        setGreenMax(config.getInt("eb_mx", -1));

        // Opacity
        setOpacityAll(config.getFloat("a", -1.0f));
        setOpacity(config.getFloat("sa", -1.0f));
        setFade(config.getFloat("ea", -1.0f));
        setOpacityMin(config.getFloat("sa_mn", -1.0f));
        setOpacityMax(config.getFloat("sa_mx", -1.0f));
        setFadeMin(config.getFloat("ea_mn", -1.0f));
        setFadeMax(config.getFloat("ea_mx", -1.0f));

        // Blend type
        blendType = config.getInt("bt", 0);

        // Forces
        JsonArray forcesList = config.getList("forces");
        if (forcesList != null) {
            int count = forcesList.size();
            for (int i = 0; i < count; i++) {
                DataMap forceConfig = forcesList.getObject(i);
                if (forceConfig != null) {
                    LightSource force = LightSource.parse(forceConfig);
                    addForce(force);
                }
            }
        }

        return 0;
    }

    /**
     * Initialize emitter with config and system reference.
     */
    public final ParticleEmitter init(ParticleSystem sys, DataMap config) {
        // system is assigned first because loadConfig's sub-emitter and death-emitter setters look
        // names up through it.
        system = sys;
        loadConfig(config);
        return this;
    }

    /**
     * Resolve sub-emitter references that are still missing.
     */
    public final int resolveSprites() {
        // Resolve sub-emitter name to reference
        if (subEmitterName.compareTo("") != 0 && subEmitter == null) {
            // Only names whose reference is still null are looked up again. A call made once all
            // emitters exist can therefore fill references that failed during loadConfig.
            subEmitter = system.findEmitter(subEmitterName);
        }
        // Resolve death emitter name to reference
        if (deathEmitterName.compareTo("") != 0 && deathEmitter == null) {
            deathEmitter = system.findEmitter(deathEmitterName);
        }
        return 0;
    }

    // Acquire our TextureRequest.
    public final int onLoopStart() {
        // EmitterState.start calls this and EmitterState.stop calls onLoopEnd, so acquire and
        // release come in pairs for each state. With no sprite, both do nothing.
        if (sprite != null) sprite.acquire();
        return 0;
    }

    // Release our TextureRequest.
    public final int onLoopEnd() {
        if (sprite != null) sprite.release();
        return 0;
    }

    // True if there is no sprite or the sprite is available.
    public final boolean isSpriteDone() {
        // A pending texture blocks EmitterState.update until it becomes available.
        return sprite != null ? sprite.isAvailable() : true;
    }

    // Emit particles at a given position with all configured properties.
    public final void emitParticles(ParticleBatch batch, int count, float emitX, float emitY,
                      float emitAngleOffset, float emitRotation, float emitScaleX, float emitScaleY,
                      boolean applyColors, float alphaScale, float colorR, float colorG, float colorB) {
        float x; float y;
        float spawnAngle;
        float spawnRadius;
        float velAngle;
        float velSpeed;
        float velX;
        float velY;

        // Frame size is computed on the first emission after the sprite becomes available. A
        // 256x128 sprite with a 4x2 grid gives 64x64 frames and halves of 32.
        if(sizeStale)
        {
            if(sprite!=null)
            {
                if(sprite.isAvailable())
                {
                    textureWidth = sprite.getWidth() / framesX;
                    textureHeight = sprite.getHeight() / framesY;
                    halfTextureWidth = textureWidth / 2.0f;
                    halfTextureHeight = textureHeight / 2.0f;
                    sizeStale = false;
                }
            }
        }

        // Compute smallest scale for rotation/scale interactions
        float scaleMin;
        // Particle size uses the smaller of the two emit scales: scales 2 and 0.5 give 0.5.
        if (emitScaleX < emitScaleY) {
            scaleMin = emitScaleX;
        } else {
            scaleMin = emitScaleY;
        }


        // Standard 2D rotation of the emit point by emitRotation radians. It is skipped when it
        // would change nothing, that is, zero rotation or a point at the origin.
        if (emitRotation != 0 && (emitX != 0 || emitY != 0)) {
            // Transform emit position by emitter rotation
            x = (float)Math.cos(emitRotation) * emitX - (float)Math.sin(emitRotation) * emitY;
            y = (float)Math.sin(emitRotation) * emitX + (float)Math.cos(emitRotation) * emitY;
            emitX = x;
            emitY = y;
        }

        // Spawn particles
        for (int i = 0; i < count; i++) {
            // A negative slot means the batch has no room. The loop stops and the rest of count is
            // dropped.
            int slot = batch.acquireSlot();
            if (slot < 0) {
                break;
            }

            // Initialize timers if sub-emitter will be used
            if (subEmitter != null) {
                // Seeds the slot's emission timers from the sub-emitter config, the same three
                // values EmitterState.resetTimers uses, so per-particle updates start from them.
                batch.delayTimer[slot] = subEmitter.delay;
                batch.durationTimer[slot] = subEmitter.duration;
                batch.spawnAccumulator[slot] = subEmitter.initialBurst;
            }

            // Random position within spawn area
            spawnAngle = RandomUtil.random() * 2.0f * (float)Math.PI;
            spawnRadius = spawnMinX + (RandomUtil.random() * (spawnMaxX - spawnMinX));

            // Animation frame initialization
            batch.frameTimer[slot] = 0;
            // animStep zero means no animation, so each particle keeps a random frame. Otherwise
            // every particle starts at frame 0.
            if (frameCount > 0 && animStep == 0.0) {
                // No animation: pick a random frame per particle
                batch.frameIndex[slot] = (int)RandomUtil.randomUpTo(frameCount);
            } else {
                // Animated: start at frame 0
                batch.frameIndex[slot] = 0;
            }

            // Position with spawn area and emitter transform
            batch.posX[slot] = ((float)Math.cos(spawnAngle) * spawnRadius + emitX +
                              (spawnWidth * 0.5f - RandomUtil.random() * spawnWidth)) * emitScaleX;
            // Each spread term is spread*0.5 - random*spread, an offset centred on zero. With
            // spawnHeight 4 and random 0.25, it is 2-1 = +1. The ring offset, emit point and
            // jitter are all multiplied by the emit scale.
            batch.posY[slot] = ((float)Math.sin(spawnAngle) * spawnRadius + emitY +
                              (spawnHeight * 0.5f - RandomUtil.random() * spawnHeight)) * emitScaleY;

            // Only the velocity model selected by polar is read. The other model's fields are
            // ignored here.
            if (polar) {
                // Polar velocity: angle-based emission
                velAngle = angle + emitAngleOffset +
                           (angleSpread * 0.5f - RandomUtil.random() * angleSpread);
                velSpeed = speed + (speedSpread * 0.5f - RandomUtil.random() * speedSpread);

                // Velocity is scaled per axis by the emit scale, so a parent with scale 2 gives
                // its children twice the speed.
                batch.velX[slot] = (float)Math.cos(velAngle) * velSpeed * emitScaleX;
                batch.velY[slot] = (float)Math.sin(velAngle) * velSpeed * emitScaleY;
            } else {
                // Cartesian velocity: X,Y with optional rotation
                velX = velocityX + (velocityXSpread * 0.5f - RandomUtil.random() * velocityXSpread);
                velY = velocityY + (velocityYSpread * 0.5f - RandomUtil.random() * velocityYSpread);

                // Apply emit angle rotation to velocity
                if (emitAngleOffset != 0) {
                    // Cartesian velocity is rotated by the same angle offset that polar mode adds
                    // to its angle, so both modes turn with the emitter.
                    float newVelX = (float)Math.cos(emitAngleOffset) * velX - (float)Math.sin(emitAngleOffset) * velY;
                    float newVelY = velX * (float)Math.sin(emitAngleOffset) + velY * (float)Math.cos(emitAngleOffset);
                    velX = newVelX;
                    velY = newVelY;
                }

                batch.velX[slot] = velX * emitScaleX;
                batch.velY[slot] = velY * emitScaleY;
            }

            // Initialize lifetime
            if (life <= 0.0f) {
                // Non-positive life falls back to 1, with no spread applied.
                batch.lifeLeft[slot] = 1.0f;
            } else {
                // Lifetime with optional spread
                batch.lifeLeft[slot] = life + (lifeSpread * 0.5f - RandomUtil.random() * lifeSpread);
                // A spread can push life below zero: life 1, spread 4 and random 0.9 give 1+2-3.6
                // = -0.6, which becomes 0.01. A result of exactly zero is not raised.
                if (batch.lifeLeft[slot] < 0.0f)
                {
                    batch.lifeLeft[slot]  =  0.01f; // Keep lifetime positive
                }
            }
            // Store original life value for lifetime ratio calculations
            batch.lifeTotal[slot] = batch.lifeLeft[slot];

            // Initialize rotation and spin
            batch.rotation[slot] = -emitRotation + rotation +
                                  (rotationSpread * 0.5f - RandomUtil.random() * rotationSpread);
            // Spin gets the same centred spread. The rotation just above subtracts emitRotation
            // from the configured rotation.
            batch.angularVel[slot] = spinSpeed + (spinSpread * 0.5f - RandomUtil.random() * spinSpread);

            // Scale with clamping (minimum scale is 0.01)
            batch.startScale[slot] = (scaleX + (scaleXSpread * 0.5f - RandomUtil.random() * scaleXSpread)) * scaleMin;
            // End scale uses the scaleY pair; both scales are multiplied by scaleMin. For example,
            // scaleX 1 with no spread and scaleMin 0.5 gives a start scale of 0.5.
            batch.endScale[slot] = (scaleY + (scaleYSpread * 0.5f - RandomUtil.random() * scaleYSpread)) * scaleMin;

            // Clamp scale to minimum 0.01 (prevent invisible/negative particles)
            if (batch.startScale[slot] < 0.01f) {
                batch.startScale[slot] = 0.01f;
            }
            if (batch.endScale[slot] < 0.01f) {
                batch.endScale[slot] = 0.01f;
            }

            // Current scale starts at startScale. updateParticles and spawnInitial divide
            // positions by it, and the 0.01 floor keeps that division finite.
            batch.scale[slot] = batch.startScale[slot];

            // Per-particle emitter reference
            batch.particleDefs[slot] = this;

            // === Start Colors (min/max interpolation) ===
            // tintRed→startRed, red→startGreen, blue→startBlue
            if (tintRedMin != tintRedMax) {
                // A random value between min and max, truncated to int and clamped to 0..255. A
                // range of 100..200 with random 0.5 gives 150. Equal bounds skip the random draw.
                batch.startColorR[slot] = Interpolation.max(0, Interpolation.min(255, (int)(tintRedMin + RandomUtil.random() * (tintRedMax - tintRedMin))));
            } else {
                batch.startColorR[slot] = tintRedMin;
            }

            if (redMin != redMax) {
                batch.startColorG[slot] = Interpolation.max(0, Interpolation.min(255, (int)(redMin + RandomUtil.random() * (redMax - redMin))));
            } else {
                batch.startColorG[slot] = redMin;
            }

            if (blueMin != blueMax) {
                batch.startColorB[slot] = Interpolation.max(0, Interpolation.min(255, (int)(blueMin + RandomUtil.random() * (blueMax - blueMin))));
            } else {
                batch.startColorB[slot] = blueMin;
            }

            // Current color starts at the start color
            batch.colorR[slot] = batch.startColorR[slot];
            batch.colorG[slot] = batch.startColorG[slot];
            batch.colorB[slot] = batch.startColorB[slot];

            // === End Colors (min/max interpolation) ===
            // tintGreen→endRed, alpha→endGreen, green→endBlue
            if (tintGreenMin != tintGreenMax) {
                batch.endColorR[slot] = Interpolation.max(0, Interpolation.min(255, (int)(tintGreenMin + RandomUtil.random() * (tintGreenMax - tintGreenMin))));
            } else {
                batch.endColorR[slot] = tintGreenMin;
            }

            if (alphaMin != alphaMax) {
                batch.endColorG[slot] = Interpolation.max(0, Interpolation.min(255, (int)(alphaMin + RandomUtil.random() * (alphaMax - alphaMin))));
            } else {
                batch.endColorG[slot] = alphaMin;
            }

            if (greenMin != greenMax) {
                batch.endColorB[slot] = Interpolation.max(0, Interpolation.min(255, (int)(greenMin + RandomUtil.random() * (greenMax - greenMin))));
            } else {
                batch.endColorB[slot] = greenMin;
            }

            // === Start Alpha (min/max interpolation) ===
            if (opacityMin != opacityMax) {
                // Same scheme as the colours, in 0..1 and without truncation.
                batch.startAlpha[slot] = Interpolation.max(0.0f, Interpolation.min(1.0f,opacityMin + RandomUtil.random() * (opacityMax - opacityMin)));
            } else {
                batch.startAlpha[slot] = opacityMin;
            }
            batch.alpha[slot] = batch.startAlpha[slot];

            // === End Alpha (min/max interpolation) ===
            if (fadeMin != fadeMax) {
                batch.endAlpha[slot] = Interpolation.max(0.0f, Interpolation.min(1.0f,fadeMin + RandomUtil.random() * (fadeMax - fadeMin)));
            } else {
                batch.endAlpha[slot] = fadeMin;
            }

            // Apply color tinting if requested
            // This happens AFTER all other initialization, including start/end colors/alphas
            if (applyColors) {
                // The parent's colour fractions multiply current, start and end values alike, with
                // truncation: start red 255 with colorR 0.5 becomes 127. All three alphas are
                // multiplied by alphaScale.
                batch.colorR[slot] = (int)(batch.colorR[slot] * colorR);
                batch.startColorR[slot] = (int)(batch.startColorR[slot] * colorR);
                batch.endColorR[slot] = (int)(batch.endColorR[slot] * colorR);

                batch.colorG[slot] = (int)(batch.colorG[slot] * colorG);
                batch.startColorG[slot] = (int)(batch.startColorG[slot] * colorG);
                batch.endColorG[slot] = (int)(batch.endColorG[slot] * colorG);

                batch.colorB[slot] = (int)(batch.colorB[slot] * colorB);
                batch.startColorB[slot] = (int)(batch.startColorB[slot] * colorB);
                batch.endColorB[slot] = (int)(batch.endColorB[slot] * colorB);

                batch.alpha[slot] *= alphaScale;
                batch.startAlpha[slot] *= alphaScale;
                batch.endAlpha[slot] *= alphaScale;
            }
        }
    }

    // Emit particles at the emitter origin, rotated by the given angle
    public final void emitAt(ParticleBatch batch, int count,
                       float emitAngleOffset, float emitScaleX, float emitScaleY) {

        // The configured emitAngle plus the caller's angle turns the velocity. The caller's angle
        // alone rotates the origin and is subtracted from particle rotation. Colours are not
        // tinted.
        emitParticles(batch, count, originX, originY, emitAngle + emitAngleOffset,
                     emitAngleOffset, emitScaleX, emitScaleY, false, 1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * Linear interpolation: t 0 gives p and t 1 gives q. For example, p 2, q 6 and t 0.25 give 3.
     */
    public final float lerpA(float p,float q, float t)
    {
        return p + (q - p) * t;
    }
    /**
     * Same formula as lerpA.
     */
    public final float lerpB(float p,float q, float t)
    {
        return p + (q - p) * t;
    }
    /**
     * Same formula as lerpA.
     */
    public final float lerpC(float p,float q, float t)
    {
        return p + (q - p) * t;
    }


   
    /**
     * Emit particles from a parent particle, tinting them with the given
     * alpha and color.
     */
    public final void emitWithDelay(ParticleBatch batch, int count,
                                 float emitX, float emitY,
                                 float emitAngleOffset, float parentScaleX, float parentScaleY,
                                 float alphaMin, float colorR, float colorG, float colorB) {
        // Delegate to emitParticles with applyColors=true
        emitParticles(batch, count, emitX, emitY, emitAngleOffset, 0,
                     parentScaleX, parentScaleY, true, alphaMin, colorR, colorG, colorB);
    }

    // ========== PER-FRAME UPDATES ==========

    // Advance the emission timers of one particle and spawn sub-particles from it.
    public final int updateParticles(ParticleBatch batch, int particleIdx, float deltaTime) {
        // Skip update if sprite isn't available yet
        if (sprite == null || sprite.isAvailable() ) {

            // Same countdown as EmitterState.update, but kept per particle in the batch arrays;
            // none of it advances while the sprite is still loading. If the delay runs out
            // mid-frame, only the overshoot is used: timer 0.05 with deltaTime 0.1 reaches -0.05,
            // so 0.05 is used for emission.
            if (delay > 0.0f && batch.delayTimer[particleIdx] > 0.0f) {
                batch.delayTimer[particleIdx] -= deltaTime;
                if (batch.delayTimer[particleIdx] >= 0.0f) {
                    return 0;
                }
                // Delay finished this frame, use the remaining time for emission
                deltaTime = -batch.delayTimer[particleIdx];
            }

            // A positive duration caps emission, and the last step is shortened to what remains.
            // Timer 0.03 with deltaTime 0.1 emits for 0.03 and leaves 0, after which every call
            // returns early.
            if (duration > 0.0f) {
                // Apply duration if used
                if (batch.durationTimer[particleIdx] <= 0.0f) {
                    return 0;
                }
                if (batch.durationTimer[particleIdx] < deltaTime) {
                    deltaTime = batch.durationTimer[particleIdx];
                    batch.durationTimer[particleIdx] = 0.0f;
                } else {
                    batch.durationTimer[particleIdx] -= deltaTime;
                }
            }

            // Fractional spawns carry over: rate 10 and deltaTime 0.25 add 2.5, two particles
            // spawn and 0.5 remains.
            batch.spawnAccumulator[particleIdx] += rate * deltaTime;
            int spawnCount = (int)batch.spawnAccumulator[particleIdx];
            // Position is divided by the parent's scale because emitParticles multiplies it by the
            // scale passed in: posX 40 with scale 2 gives 20, which becomes 40 again. Colours are
            // turned into 0..1 fractions for tinting.
            if (spawnCount > 0) {
                // Spawn particles positioned at the current particle position and rotation,
                // tinted with its alpha and color
                emitWithDelay(batch, spawnCount,
                            batch.posX[particleIdx] / batch.scale[particleIdx],
                            batch.posY[particleIdx] / batch.scale[particleIdx],
                            batch.rotation[particleIdx], batch.scale[particleIdx],
                            batch.scale[particleIdx], batch.alpha[particleIdx],
                            batch.colorR[particleIdx] / 255.0f,
                            batch.colorG[particleIdx] / 255.0f,
                            batch.colorB[particleIdx] / 255.0f);

                batch.spawnAccumulator[particleIdx] -= spawnCount;
            }
        }

        return 0;
    }

    // Spawn the initial burst from a particle.
    public final int spawnInitial(ParticleBatch batch, int idx) {
        // initialBurst is truncated, so 2.7 spawns 2. Unlike updateParticles, the children get
        // alpha scale 1.0 instead of the parent's alpha.
        if (initialBurst > 0.0f) {
            // Tint with full alpha and the particle's RGB
            emitWithDelay(batch, (int)initialBurst,
                       batch.posX[idx] / batch.scale[idx],
                       batch.posY[idx] / batch.scale[idx],
                       batch.rotation[idx], batch.scale[idx],
                       batch.scale[idx], 1.0f,
                       batch.colorR[idx] / 255.0f,
                       batch.colorG[idx] / 255.0f,
                       batch.colorB[idx] / 255.0f);
        }
        return 0;
    }

} // ParticleEmitter
