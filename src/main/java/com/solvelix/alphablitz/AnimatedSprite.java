/*
 * Plays a frame-based movie by replaying each frame's placement events into per-layer slots, then
 * draws every visible slot's image set and interleaves attached effects at their draw depths.
 * setAnimation loads the movie and optional sequence, builds one image set per movie image, sizes
 * the slot array and applies the starting frame. update advances m_frame once per frameDuration,
 * handles wrapping, looping and completion, and then calls applyFrame. applyFrame replays events
 * from m_frameLast + 1 through m_frame and rebuilds m_drawOrder through updateAttachments.
 * onUpdate renders the result. obtain, create and onRemoved let instances be reused from pool 9.
 */
package com.solvelix.alphablitz;

class AnimatedSprite extends Sprite {
    /**
     * When true, setAnimation sets the pivot size to the movie's width and height. When false, it
     * keeps the current size and scales the movie to fit through resetScale.
     */
    boolean      m_autoSize = true;
    String       m_animName = "";
    MovieData    m_anim = null;
    String       m_seqName = "";
    AvatarAnimation m_seq = null;
    /**
     * Current frame index. setAnimation may start it at a random frame.
     */
    int          m_frame = 0;
    /**
     * Frame that was current before the latest advance. -1 means nothing has been applied yet, so
     * applyFrame starts replaying at frame 0. applyFrame returns at once while this equals
     * m_frame.
     */
    int          m_frameLast = -1;
    /**
     * Time accumulated toward the next frame, in the units of dt and frameDuration. update keeps
     * only the remainder below one frame duration.
     */
    float        m_frameTime = 0;
    int          m_loopCount = 0;
    /**
     * Extra passes allowed after the last frame even when m_loop is false. update counts it down
     * once per wrap.
     */
    int          m_loopsLeft = 0;
    boolean      m_loop = true;
    /**
     * Set when a non-looping movie reaches its end with no loops left, or by setAnimation when no
     * movie is loaded. update advances nothing while it holds.
     */
    boolean      m_bDone = false;
    /**
     * True only during the update call in which playback ran past the last frame; the next update
     * clears it first.
     */
    boolean      m_finished = false;
    /**
     * One image set per movie image, indexed by FrameSlotData.imageIndex. An entry is null when
     * its image name or replacement is empty.
     */
    AnimationSet[] m_frameImages = new AnimationSet[0];

    /**
     * One entry per movie layer, indexed by FrameEvent.slot and created on first use in
     * applyFrame. A slot's own set, when present, is drawn instead of the shared image from
     * m_frameImages.
     */
    SpriteInstance[] m_slots = new SpriteInstance[0];
    /**
     * Effect controllers attached to this sprite. applyFrame passes their count as particleCount
     * to refreshSlotImage and updateAttachments.
     */
    AttachmentList m_attachments = ((new AttachmentList()).self());
    /**
     * Slot whose image is taken from m_eventImage rather than refreshed from attachments. With -1,
     * no event slot matches.
     */
    int          m_eventSlot = -1;
    AnimationSet  m_eventImage = null;

    /**
     * Attachments drawn as animations, kept in ascending mode (draw depth) order by
     * insertAttachment and rebuilt on every applyFrame.
     */
    AttachmentList m_drawOrder = ((new AttachmentList()).self());
    /**
     * While true, update advances no frames.
     */
    boolean      m_stopped = false;
    /**
     * Prepended to every image name or replacement that setAnimation loads.
     */
    String       m_framePrefix = "";

    public final AnimatedSprite withLayer(int v) { super.setPoolIndex(v); return this; }
  	
  	/**
  	 * Reuses a waiting instance from pool 9, or builds a new one marked through withLayer with the
  	 * same index 9.
  	 */
  	public static Object obtain() {
  		Pool pool = PooledObject.acquire(9);
  		return pool.size() > 0 ? pool.pop() : new AnimatedSprite().withLayer(9);
  	}
    
    public final int setLooping(boolean v) {m_loop = v; return 0; }
    public final int setUseAssetSize(boolean v) {m_autoSize = v; return 0; }
    @Override
    public final float getPivotXValue() {return super.getPivotXValue();}
    @Override
    public final int setPivotXValue(float v) { super.setPivotXValue(v); resetScale(true, false); return 0; }
    @Override
    public final float getPivotYValue() {return super.getPivotYValue();}
    @Override
    public final int setPivotYValue(float v) { super.setPivotYValue(v); resetScale(false, true); return 0; }

    /**
     * Scales each requested axis so the movie's native size maps onto the pivot size. For example,
     * a 200-wide movie with a pivot X value of 100 gets scaleX 0.5. With no movie, or a zero width
     * or height, the axis falls back to scale 1.
     */
    public final int resetScale(boolean x, boolean y) {
        if (x) {
            if (m_anim != null && m_anim.width > 0) {
                float desWidth = (float)m_anim.width;
                if (desWidth == getPivotXValue())
                	setScaleX(1);
                else
                	setScaleX(getPivotXValue() / desWidth);
            } else {
            	setScaleX(1);
            }
        }

        if (y) {
            if (m_anim != null && m_anim.height > 0) {
                float desHeight = (float)m_anim.height;
                if (desHeight == getPivotYValue())
                	setScaleY(1);
                else
                	setScaleY(getPivotYValue() / desHeight);
            } else {
            	setScaleY(1);
            }
        }
        return 0;
    }

    /**
     * Picks a slot-specific image set from the parts of the slot's shared image resource. The
     * first active part whose slot id equals the library count of an attachment with a disabled
     * library decides the result. If the movie has an accessory at that order, the part's named
     * set is loaded; an identical set already loaded is kept. Otherwise the override is cleared.
     * With no match, the override is released and cleared, so drawing falls back to m_frameImages.
     */
    public final int refreshSlotImage(SpriteInstance slot, int particleCount) {
        FrameSlotData slotdata = m_anim.shapes[slot.index];
        AnimationSet imageSet = m_frameImages[slotdata.imageIndex];

        if (imageSet != null) {
            ItemList parts = IdResolver.getResource(imageSet.name);
            if (parts != null) {
                int i;
                int count = parts.size();
                for (i = 0; i < count; i++) {
                    ItemEntry a = parts.get(i);
                    if (a.isActive()) {
                        int j;
                        for (j = 0; j < particleCount; j++) {
                            EffectController p = m_attachments.get(j);
                            if (a.getSlotId() == p.library.getCount() && !p.library.isEnabled()) {
                                if (m_anim.anim.findAccessoryByOrder(p.library.getCount()) != null) {
                                    if (slot.set != null && slot.set.name.compareTo(a.getName()) == 0)
                                        return 0;

                                    if (slot.set != null)
                                        slot.set.release();

                                    slot.set = new AnimationSet().load(a.getName());
                                    return 0;
                                }

                                if (slot.set != null)
                                    slot.set.release();

                                slot.set = null;
                                return 0;
                            }
                        }
                    }
                }
            }
        }

        if (slot.set != null)
            slot.set.release();

        slot.set = null;
        return 0;
    }

    /**
     * Stores the depth in p.mode and inserts p before the first entry with a larger mode. This
     * keeps the list sorted, with equal depths in insertion order: inserting depth 2 into modes
     * [0, 2, 5] gives [0, 2, 2, 5].
     */
    public final int insertAttachment(int observed, EffectController p) {
        p.mode = observed;

        int i;
        int count = m_drawOrder.size();
        for (i = 0; i < count; i++) {
            EffectController pp = m_drawOrder.get(i);
            if (pp.mode > observed) {
                m_drawOrder.insert(i, p);
                return 0;
            }
        }

        m_drawOrder.add(p);
        return 0;
    }

    /**
     * Positions each attachment whose library count matches a movie accessory. The anchor is
     * either the fixed ground point, or the part x and y from the first slot, in slot order, whose
     * image resource has a part with a matching slot id, combined with that slot's position and
     * rotation. Particle attachments receive the offset directly. Animation attachments are queued
     * into m_drawOrder at a depth derived from the accessory's count.
     */
    public final int updateAttachments(int particleCount) {
        int slotCount = StringUtil.lengthOf(m_slots);
        int i;

        for (i = 0; i < particleCount; i++) {
            EffectController p = m_attachments.get(i);
            ItemGroup q = p.library;

            Placement t = m_anim.anim.findAccessoryByOrder(q.getCount());
            if (t != null) {
                // An enabled library is always selected and anchored as ground, whatever name the
                // placement has.
                boolean epiphany = q.isEnabled();
                if (epiphany)
                    p.selectItem(this, "ground");
                else
                	p.selectItem(this, t.getName());

                if (p.animation != null || p.particles != null) {
                    float X = 0;
                    float Y = 0;
                    float rot = 0;
                    float x = 0;
                    float y = 0;
                    boolean has = false;

                    // Ground attachments use a fixed anchor point.
                    if (epiphany || t.getName().compareTo("ground") == 0) {
                        has = true;
                        x = 300; y = 375;
                    } else {
                        int j;
                        for (j = 0; j < slotCount && !has; j++) {
                            SpriteInstance slot = m_slots[j];
                            if (slot == null)
                                continue;

                            FrameSlotData slotdata = m_anim.shapes[slot.index];
                            AnimationSet imageset = slot.set;
                            if (imageset == null)
                                imageset = m_frameImages[slotdata.imageIndex];

                            if (imageset != null) {
                                ItemList parts = IdResolver.getResource(imageset.name);
                                if (parts != null) {
                                    int k;
                                    int count = parts.size();
                                    for (k = 0; k < count; k++) {
                                        ItemEntry a = parts.get(k);
                                        if (a.getSlotId() == q.getCount()) {
                                            has = true;
                                            x = a.getX();
                                            y = a.getY();
                                            X = slot.x;
                                            Y = slot.y;
                                            rot = slot.rotation;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Without an anchor, the attachment is skipped: particles are hidden and
                    // nothing is queued into m_drawOrder, so onUpdate does not draw it for this
                    // frame.
                    if (!has) {
                        if (p.particles != null)
                        	p.particles.setVisible(false);
                        continue;
                    }

                    // Subtracts the current item's scaled pivot, then rotates the point by -rot
                    // degrees before adding the slot position. Example: (10, 0) with rot 90 uses
                    // cos 0 and sin -1, becoming (0, -10).
                    x -= p.current.getLevel() * p.current.getRate();
                    y -= p.current.getCost() * p.current.getScale();
                    float xx = x * (float)Math.cos(-rot * StringUtil.degToRad) - y * (float)Math.sin(-rot * StringUtil.degToRad);
                    y = x * (float)Math.sin(-rot * StringUtil.degToRad) + y * (float)Math.cos(-rot * StringUtil.degToRad);

                    x = X + xx;
                    y = Y + y;

                    // Compensate for the attachment's own rotation around its pivot.
                    if (p.current.getOffset() != 0) {
                        float vX = p.current.getLevel() * p.current.getRate() * this.getScaleX();
                        float vY = p.current.getCost() * p.current.getScale() * this.getScaleY();

                        float vX2 = vX * (float)Math.cos(-rot * StringUtil.degToRad) - vY * (float)Math.sin(-rot * StringUtil.degToRad);
                        vY = vX * (float)Math.sin(-rot * StringUtil.degToRad) + vY * (float)Math.cos(-rot * StringUtil.degToRad);
                        vX = vX2;

                        float APrime = p.current.getOffset();
                        float vX3 = vX * (float)Math.cos(APrime * StringUtil.degToRad) - vY * (float)Math.sin(APrime * StringUtil.degToRad);
                        float vY3 = vX * (float)Math.sin(APrime * StringUtil.degToRad) + vY * (float)Math.cos(APrime * StringUtil.degToRad);

                        x += vX - vX3;
                        y += vY - vY3;

                        rot -= APrime;
                    }

                    p.offsetX = x;
                    p.offsetY = y;
                    p.rotation = rot;
                    p.scaleX = p.current.getRate();
                    p.scaleY = p.current.getScale();

                    if (p.particles != null) {
                    	// Particle emitters are positioned here rather than drawn in onUpdate.
                    	// Their offset and scale are multiplied by the sprite's base scale.
                    	p.particles.setOffset(p.offsetX * this.getScaleXBase(), p.offsetY * this.getScaleYBase());
                    	p.particles.setScaleBase(p.scaleX * this.getScaleXBase(), p.scaleY * this.getScaleYBase());
                    	p.particles.setRotation(p.rotation);
                    } else if (!q.isHidden() && !q.isEnabled()) {
                        // The accessory count picks the depth. Below 2, it draws before slot 0. At
                        // or above slotCount, it draws after every slot. Otherwise it goes just
                        // after slot count - 2, or after the nearest lower non-null slot. Example:
                        // count 5, m_slots[3] null and m_slots[1] set gives depth 2, between slots
                        // 1 and 2.
                        x = t.getCount();
                        if (x < 2) {
                            insertAttachment(0, p);
                            continue;
                        } else if (x >= slotCount) {
                            insertAttachment(slotCount, p);
                            continue;
                        } else {
                            int ind1 = (int)x - 2;
                            SpriteInstance slot1 = m_slots[ind1];
                            if (slot1 == null) {
                                int i1;
                                for (i1 = ind1 - 1; i1 >= 0; i1--) {
                                    if (m_slots[i1] != null) {
                                        slot1 = m_slots[i1];
                                        ind1 = i1;
                                        break;
                                    }
                                }
                            }

                            if (slot1 != null) {
                                insertAttachment(ind1 + 1, p);
                            } else {
                                insertAttachment(0, p);
                            }
                        }
                    } else {
                        // Hidden or enabled libraries draw above every slot.
                        insertAttachment(slotCount, p);
                    }
                }
            }
        }
        return 0;
    }

    public final int applyFrame() {
        if (m_frame == m_frameLast || StringUtil.lengthOf(m_anim.frames) == 0)
            return 0;

        // Example with 10 frames, m_frameLast 8 and m_frame 1: frames 9, 0 and 1 are replayed, and
        // the loop stops when f reaches 2. The f == frameTo check ends the loop after one full
        // cycle if m_frame + 1 is never reached.
        int frameTo = m_frameLast + 1;
        if (frameTo >= m_anim.frameCount)
        	frameTo = 0;

        int particleCount = m_attachments.size();
        int f = frameTo;
        // Replay the events of every frame from the last applied one up to the current one.
        while (true) {
            // Reaching frame 0 hides every slot, so the new cycle shows only what its own events
            // place.
            if (f == 0) {
                SpriteInstance[] slots = m_slots;
                int i;
                for (i = 0; i < StringUtil.lengthOf(slots); i++) {
                    SpriteInstance slot = slots[i];
                    if (slot != null)
                    	slot.visible = false;
                }
            }

            FrameEvent[] events = m_anim.frames[f].placements;
            int i;
            for (i = 0; i < StringUtil.lengthOf(events); i++) {
                FrameEvent ev = events[i];

                SpriteInstance slot = m_slots[ev.slot];
                if (slot == null) {
                    slot = new SpriteInstance().init();
                    m_slots[ev.slot] = slot;
                }

                // Kinds 1 and 3 both set the shape, transform, alpha and image. Kind 1 first hides
                // the slot, so it shows only if the event carries a transform. Kind 3 keeps the
                // previous visibility unless the transform or alpha changes it.
                if (ev.kind == 1 || ev.kind == 3) {
                    if (ev.kind == 1)
                    	slot.visible = false;

                    slot.index = ev.shapeIndex;

                    if (ev.hasTransform) {
                    	slot.x = ev.x;
                    	slot.y = ev.y;
                    	slot.scaleX = ev.scaleX;
                    	slot.scaleY = ev.scaleY;
                    	slot.rotation = ev.rotation;
                    	slot.visible = true;
                    }

                    if (ev.hasAlpha) {
                    	slot.alpha = ev.alpha;
                        if (ev.alpha == 0)
                        	slot.visible = false;
                    }

                    // The event slot takes m_eventImage. Other slots look for attachment overrides
                    // only when attachments exist.
                    if (m_eventSlot == ev.slot) {
                    	slot.set = m_eventImage;
                    } else if (particleCount != 0) {
                        refreshSlotImage(slot, particleCount);
                    }
                } else if (ev.kind == 2) {
                    if (ev.hasTransform) {
                    	slot.x = ev.x;
                    	slot.y = ev.y;
                    	slot.scaleX = ev.scaleX;
                    	slot.scaleY = ev.scaleY;
                    	slot.rotation = ev.rotation;
                    }

                    if (ev.hasAlpha) {
                    	slot.alpha = ev.alpha;
                        if (ev.alpha == 0)
                        	slot.visible = false;
                        else
                        	slot.visible = true;
                    }
                } else if (ev.kind == 4) {
                	slot.visible = false;
                }
            }

            f++;
            if (f == m_frame + 1) {
                break;
            } else {
                if (f >= m_anim.frameCount)
                	f = 0;

                if (f == frameTo)
                    break;
            }
        }

        // The draw order is rebuilt from scratch for the new frame.
        if (m_drawOrder.size() != 0)
        	m_drawOrder.clear();

        if (particleCount != 0)
            updateAttachments(particleCount);
        return 0;
    }

    /**
     * Reloads the movie and the sequence only when their names change; an empty name clears them.
     * Playback state is always reset and previous images and slots are released. When a movie
     * exists, its images and slots are rebuilt and the starting frame is applied at once.
     */
    public final int setAnimation(String animName, String seqName, boolean randomize) {
        if (m_animName.compareTo(animName) != 0) {
            m_animName = animName;
            if (animName.length() != 0)
            	m_anim = AssetCache.getMovie(animName);
            else
            	m_anim = null;

            if (m_autoSize) {
                if (m_anim != null && m_autoSize) {
                    setPivotValue(m_anim.width, m_anim.height);
                } else {
                    setPivotValue(0.0f, 0.0f);
                }
            } else {
                resetScale(true, true);
            }
        }

        if (m_seqName.compareTo(seqName) != 0) {
            m_seqName = seqName;
            if (seqName.length() != 0)
                m_seq = AssetCache.getAnim(seqName, "");
            else
                m_seq = null;
        }

        int i;
        m_frame = 0;
        m_frameLast = -1;
        m_frameTime = 0;
        m_loopCount = 0;
        m_loopsLeft = 0;
        m_finished = false;
        // With no movie, playback counts as done, so update skips it.
        m_bDone = m_anim != null ? false : true;

        for (i = 0; i < StringUtil.lengthOf(m_frameImages); i++) {
            if (m_frameImages[i] != null)
                m_frameImages[i].release();
            m_frameImages[i] = null;
        }
        for (i = 0; i < StringUtil.lengthOf(m_slots); i++) {
            if (m_slots[i] != null)
                m_slots[i].release();
        }

        if (m_anim != null) {
            if (randomize)
            	m_frame = (int)((StringUtil.lengthOf(m_anim.frames) - 1) * RandomUtil.nextFloat());

            int imageCount = m_anim.imageCount;
            m_frameImages = ((AnimationSet[])StringUtil.resizeArray(m_frameImages, imageCount, AnimationSet.class));
            for (i = 0; i < imageCount; i++) {
                String currImageName = m_anim.imageNames[i];
                AnimationSet imageSet;
                if (currImageName.length() != 0) {
                    // When the sequence has replacements, every image name is looked up there, and
                    // an empty replacement leaves that image null. Otherwise the movie's own names
                    // are used.
                    if (m_seq == null || m_seq.replacements.size() <= 0) {
                        imageSet = (new AnimationSet()).load(m_framePrefix + currImageName);
                    } else {
                        String replacement = m_seq.replacements.get(currImageName);
                        if (replacement.length() != 0)
                            imageSet = (new AnimationSet()).load(m_framePrefix + replacement);
                        else
                            imageSet = null;
                    }
                } else {
                    imageSet = null;
                }
                m_frameImages[i] = imageSet;
            }

            m_slots = new SpriteInstance[0];
            // Entries start null; applyFrame creates each one when an event first reaches it.
            m_slots = ((SpriteInstance[])StringUtil.resizeArray(m_slots, m_anim.layerCount, SpriteInstance.class));

            // m_frameLast is -1 here, so this replays from frame 0 up to the chosen start frame.
            applyFrame();
        } else {
            m_frameImages = new AnimationSet[0];
            m_slots = new SpriteInstance[0];
        }
        return 0;
    }

    /**
     * The prefix must be set before setAnimation loads images. Asset sizing is switched off first,
     * so the movie is scaled to the given width and height through resetScale.
     */
    public final int init(Sprite parent, int dispOrder, Widget shell, String animName, String seqName, String framePrefix, boolean randomStart, boolean looping, int priority, float x, float y, float width, float height) {
        super.init(parent, dispOrder, shell, x, y, width, height, 0.0f, 0, 1.0f, 16777215);
        setRenderOrder(priority);
        setLooping(looping);
        m_framePrefix = framePrefix;
        setUseAssetSize(false);
        setAnimation(animName, seqName, randomStart);
        setPaused(false);
        return 0;
    }
    
    public static AnimatedSprite create(Sprite parent, int dispOrder, Widget shell, String animName, String seqName, String framePrefix, boolean randomStart, boolean looping, int priority, float x, float y, float width, float height) {
    	// obtain supplies either a pooled instance or a new one; init then fully configures it.
    	AnimatedSprite newInstance = StringUtil.castTo(AnimatedSprite.class, obtain());
    	newInstance.init(parent, dispOrder, shell, animName, seqName, framePrefix, randomStart, looping, priority, x, y, width, height);
    	return newInstance;
  	}

    @Override
    public final int onRemoved() {
        m_animName = "";
        m_seqName = "";
        m_anim = null;
        m_seq = null;
        m_frame = 0;
        m_frameLast = -1;
        m_frameTime = 0;

        int i;
        for (i = 0; i < StringUtil.lengthOf(m_frameImages); i++) {
            AnimationSet imageSet = m_frameImages[i];
            if (imageSet != null)
                imageSet.release();
        }
        m_frameImages = ((AnimationSet[])StringUtil.resizeArray(m_frameImages, 0, AnimationSet.class));

        int j;
        for (j = 0; j < StringUtil.lengthOf(m_slots); j++) {
            SpriteInstance slot = m_slots[j];
            if (slot != null)
                slot.release();
        }
        m_slots = ((SpriteInstance[])StringUtil.resizeArray(m_slots, 0, SpriteInstance.class));

        ArrayIterator19 attachIter = m_attachments.iterator();
        while (attachIter.hasNext()) {
            EffectController pp = attachIter.next();
            if (pp != null)
                pp.dispose();
        }
        m_attachments.clear();

        ArrayIterator19 drawIter = m_drawOrder.iterator();
        while (drawIter.hasNext()) {
            EffectController pp = drawIter.next();
            if (pp != null)
                pp.dispose();
        }
        m_drawOrder.clear();

        if (m_eventImage != null)
            m_eventImage.release();

        m_frame = 0;
        m_frameLast = -1;
        m_frameTime = 0;
        m_loopCount = 0;
        m_loopsLeft = 0;
        m_autoSize = true;
        m_loop = true;
        m_finished = false;
        m_bDone = false;
        m_stopped = false;
        return 0;
    }

    @Override
    public final int update(float dt) {
        if (m_finished) {
        	m_finished = false;
        }

        if (!m_stopped && !m_bDone && m_anim != null) {
            if (m_anim.frameDuration > 0) {
                if (m_anim.frameCount > 0) {
                	m_frameTime += dt;
                    if (m_frameTime >= m_anim.frameDuration) {
                    	m_frameLast = m_frame;

                        while (m_frameTime >= m_anim.frameDuration) {
                        	m_frame += 1;

                            // Running past the last frame sets m_finished and posts an event
                            // through RenderQueue.executeLayer with this sprite's tag key, tag and
                            // tag value. Playback then ends if looping is off and no loops remain;
                            // otherwise it restarts at frame 0 and counts the loop.
                            if (m_frame >= m_anim.frameCount) {
                            	m_finished = true;
                                com.solvelix.alphablitz.RenderQueue.executeLayer(IntPacking.pack(104, getTagKey()), DrawParams.withInt(getTag()), DrawParams.withInt(getTagValue()), null);

                                if (!m_loop && m_loopsLeft == 0) {
                                	m_bDone = true;
                                } else {
                                    if (m_loopsLeft != 0)
                                    	m_loopsLeft -= 1;

                                    m_frame = 0;
                                    m_loopCount += 1;
                                }
                            }

                            m_frameTime -= m_anim.frameDuration;
                        }

                        // Called once after all advances; applyFrame replays every frame passed
                        // over.
                        applyFrame();
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public final int applyTint() {
        getRenderer().setTint(ColorUtil.toRgbArray(16777215));
        return 0;
    }

    @Override
    public final int onUpdate() {
        boolean tinted = getColor() != 16777215;

        float clrR = 0;
        float clrG = 0;
        float clrB = 0;

        if (tinted) {
            clrR = ColorUtil.red(getColor());
            clrG = ColorUtil.green(getColor());
            clrB = ColorUtil.blue(getColor());
        }

        boolean tint = false;
        int u = m_drawOrder.size();
        int l = StringUtil.lengthOf(m_slots);
        int k = 0;
        int i;

        // Draw slots in order, interleaving attachments at their draw depth.
        for (i = 0; i <= l; i++) {
            // Attachments with mode at most i draw before slot i. The extra pass at i == l draws
            // the rest above all slots.
            if (u != 0) {
                for (; k < u; k++) {
                    EffectController p = m_drawOrder.get(k);
                    if (p.mode > i)
                        break;

                    BoundsUpdater.pushMatrix();

                    if (p.offsetX != 0 || p.offsetY != 0)
                        BoundsUpdater.translate(p.offsetX, p.offsetY);
                    if (p.rotation != 0)
                        BoundsUpdater.rotate(p.rotation);
                    if (p.scaleX != 1.0f || p.scaleY != 1.0f)
                        BoundsUpdater.scale(p.scaleX, p.scaleY);

                    if (tinted && tint) {
                        BoundsUpdater.setColor(255.0f, 255.0f, 255.0f);
                        tint = false;
                    }

                    p.animation.drawAt(0, 0);
                    BoundsUpdater.popMatrix();
                }
            }

            if (i == l)
                break;

            SpriteInstance slot = m_slots[i];
            if (slot != null && slot.visible && slot.index != -1) {
                FrameSlotData slotdata = m_anim.shapes[slot.index];
                AnimationSet set = slot.set;
                if (set == null)
                    set = m_frameImages[slotdata.imageIndex];

                if (set != null) {
                    float oldA = 0;
                    boolean updated = false;

                    // The previous alpha is saved only when the slot changes it, and is restored
                    // after the slot is drawn.
                    if (slot.alpha != 1) {
                        oldA = BoundsUpdater.getAlpha();
                        updated = true;
                        BoundsUpdater.setAlpha(oldA * slot.alpha);
                    }

                    BoundsUpdater.pushMatrix();

                    if (slot.x != 0 || slot.y != 0)
                        BoundsUpdater.translate(slot.x, slot.y);
                    if (slot.rotation != 0)
                        BoundsUpdater.rotate(slot.rotation);
                    if (slot.scaleX != 1.0f || slot.scaleY != 1.0f)
                        BoundsUpdater.scale(slot.scaleX, slot.scaleY);
                    if (slotdata.offsetX != 0 || slotdata.offsetY != 0)
                        BoundsUpdater.translate(slotdata.offsetX, slotdata.offsetY);

                    if (set.baseAnim != null) {
                        if (tinted && tint) {
                            BoundsUpdater.setColor(255.0f, 255.0f, 255.0f);
                            tint = false;
                        }

                        set.baseAnim.drawAt(0, 0);
                    }

                    if (set.colorAnim != null) {
                        if (tinted && !tint) {
                            BoundsUpdater.setColor(clrR, clrG, clrB);
                            tint = true;
                        }

                        set.colorAnim.drawAt(0, 0);
                    }

                    if (set.shadowAnim != null) {
                        if (tinted && tint) {
                            BoundsUpdater.setColor(255.0f, 255.0f, 255.0f);
                            tint = false;
                        }

                        set.shadowAnim.drawAt(0, 0);
                    }

                    BoundsUpdater.popMatrix();
                    if (updated)
                        BoundsUpdater.setAlpha(oldA);
                }
            }
        }

        // Leaves the color white for whatever draws next.
        if (tinted && tint)
            BoundsUpdater.setColor(255.0f, 255.0f, 255.0f);
        return 0;
    }
}
