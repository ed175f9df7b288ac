/*
 * Shows a skeleton animation as a sprite whose data loads asynchronously. setAnimationState
 * requests the resource, and hideAll builds the SkeletonPlayer once it is available, either at
 * once or when onTick or canInteract later find it ready. Until then, animation, skin and attach
 * requests are stored as pending values or queued entries, and hideAll replays them. While
 * playing, onTick advances the skeleton and repositions every attached sprite kept in
 * playbackTable by key, onUpdate renders with the current global colour, and onEvent turns
 * skeleton events into sounds, actions, attachment toggles or effect animations.
 */
package com.solvelix.alphablitz;

class SpineActor extends Sprite implements SkeletonListener {
    /**
     * Shared by all instances; onTick drains it completely before returning, so it carries nothing
     * between ticks.
     */
    static StringList tempQueue;
    SortedStringListC playbackTable = null;
    SkeletonPlayer skeleton = null;
    /**
     * Set when there is nothing to load (an empty path or a failed resource); it blocks pending
     * requests and polling.
     */
    boolean finished = false;
    String pendingAnim = "";
    String pendingSkin = "";
    boolean pendingLoop = false;
    SpineResource animState = null;
    boolean queuedFlag = false;
    PendingAttachList queuedEvents = null;
    SoundInstanceList soundList = null;
    boolean flipped = false;
    boolean hasEvent = false;
    String soundPrefix = "";
    boolean soundLoop = false;
    /**
     * Numbers effect attachments so each auto_fx gets its own key: temp_fx_0, temp_fx_1 and so on.
     */
    int fxCounter = 0;

    public final SpineActor withLayer(int layer) {
        super.setPoolIndex(layer);
        return this;
    }

    /**
     * Reuses an instance from the pool at index 16 when one is free, and otherwise makes one with
     * pool index 16.
     */
    public static Object obtainPooled() {
        Pool pool = PooledObject.acquire(16);
        return pool.size() <= 0 ? new SpineActor().withLayer(16) : pool.take();
    }

    @Override
    public final void onSkinChanged(String skinName) {
        clearSounds();
        soundLoop = queuedFlag;
        queuedFlag = false;
    }

    @Override
    public final void onEventStart(SkeletonPlayer src, String event) {
        hasEvent = true;
    }

    @Override
    public final void onEvent(SkeletonPlayer src, String event, int trackIdx, float time, String data) {
        // Events match by prefix, so soundStep counts as sound. charSound plays the stored prefix
        // plus the data name, action pushes the data as a string entry, and fx shows the
        // attachment named by data when the int argument is non-zero and hides it otherwise.
        if (StringUtil.substringRange(event, 0, 5).compareTo("sound") == 0) {
            LoadTask2 snd = SoundManager.playNamed(data, trackIdx, 1.0f, 1, soundLoop, false);
            if (snd != null) {
                addSound(snd);
            }
        } else if (StringUtil.substringRange(event, 0, 9).compareTo("charSound") == 0) {
            LoadTask2 snd = SoundManager.playNamed(soundPrefix + data, trackIdx, 1.0f, 1, soundLoop, false);
            if (snd != null) {
                addSound(snd);
            }
        } else if (StringUtil.substringRange(event, 0, 6).compareTo("action") == 0) {
            RenderQueue.addString(401, data);
        } else if (StringUtil.substringRange(event, 0, 2).compareTo("fx") == 0) {
            setSlotFlag(data, trackIdx != 0);
        } else if (StringUtil.substringRange(event, 0, 7).compareTo("auto_fx") == 0) {
            // Data holds an effect name, a bone name, then optional x=, y=, scale_x=, scale_y= and
            // r= values and the words detached or behind. For spark, hand, x=10, behind, offX is
            // 10 and behind is set. Fewer than two parts does nothing, unknown keys are skipped,
            // and a value that is not a number makes Float.parseFloat throw.
            String[] parts = StringUtil.split(data, ",");
            if (StringUtil.lengthOf(parts) >= 2) {
                String fxName = parts[0].trim();
                String boneName = parts[1].trim();
                float offX = 0.0f;
                float offY = 0.0f;
                float sclX = 1.0f;
                float sclY = 1.0f;
                float rot = 0.0f;
                boolean detached = false;
                boolean behind = false;
                int i = 2;
                while (i < StringUtil.lengthOf(parts)) {
                    String p = parts[i].trim();
                    if (p.compareTo("detached") == 0) {
                        detached = true;
                    } else if (p.compareTo("behind") == 0) {
                        behind = true;
                    } else {
                        String[] kv = StringUtil.split(parts[i], "=");
                        if (StringUtil.lengthOf(kv) >= 2) {
                            String k = kv[0].trim();
                            if (k.compareTo("x") == 0) {
                                offX = Float.parseFloat(kv[1].trim());
                            } else if (k.compareTo("y") == 0) {
                                offY = Float.parseFloat(kv[1].trim());
                            } else if (k.compareTo("scale_x") == 0) {
                                sclX = Float.parseFloat(kv[1].trim());
                            } else if (k.compareTo("scale_y") == 0) {
                                sclY = Float.parseFloat(kv[1].trim());
                            } else if (k.compareTo("r") == 0) {
                                rot = Float.parseFloat(kv[1].trim());
                            }
                        }
                    }
                    i++;
                }
                // detached only selects local coordinates for the effect; the attachment itself is
                // made visible and active under a fresh temp_fx key.
                JsonAnimation json2d = JsonAnimation.create(this, JsonAnimation.getBasePath() + fxName);
                json2d.setLocalCoords(detached);
                if (behind) {
                    json2d.setRenderOrder(-1);
                }
                attachActor(json2d, "temp_fx_" + String.valueOf(fxCounter), boneName, offX, offY, sclX, sclY, rot, true, true);
                fxCounter++;
            }
        } else {
            StringUtil.print("!!error!!: unknown spine event (" + event + ")");
        }
    }

    public final int stopSkeleton() {
        if (skeleton != null) {
            skeleton.stop();
        }
        return 0;
    }

    @Override
    public final boolean canInteract() {
        if (finished) {
            return true;
        }
        if (animState == null) {
            return true;
        }
        if (animState.isLoadingSkeleton()) {
            return false;
        }
        if (skeleton == null && animState.isAvailable()) {
            hideAll();
        }
        if (skeleton == null) {
            return true;
        }
        return skeleton.isLoaded();
    }

    public final int addSound(LoadTask2 snd) {
        if (soundList == null) {
            soundList = new SoundInstanceList().init();
        }
        soundList.add(snd);
        return 0;
    }

    /**
     * Does nothing before the skeleton exists or for names with no attachment.
     */
    public final int setSlotFlag(String boneName, boolean flag) {
        if (skeleton == null) {
            return 0;
        }
        if (playbackTable == null) {
            return 0;
        }
        BoneAttachment ba = playbackTable.get(boneName);
        if (ba == null) {
            return 0;
        }
        ba.setVisible(flag);
        return 0;
    }

    /**
     * boneName is the table key, slotName is the bone to follow, and detached sets the initial
     * visibility. Before the skeleton exists, the request is queued for hideAll to replay and
     * false is returned. Once the skeleton exists, an earlier attachment under the same key is
     * released first. If the bone is not found, the actor is added as a child and then released.
     */
    public final boolean attachActor(Sprite actor, String boneName, String slotName, float offX, float offY, float sclX, float sclY, float rot, boolean detached, boolean active) {
        if (actor == null) {
            return false;
        }
        if (actor == this) {
            return false;
        }
        if (skeleton == null) {
            if (finished) {
                return false;
            }
            // Skeleton not loaded yet: remember the request and replay it once it is
            if (queuedEvents == null) {
                queuedEvents = new PendingAttachList().init();
            }
            queuedEvents.add(new PendingAttachment().init(actor, boneName, slotName, offX, offY, sclX, sclY, rot, detached, active));
            return false;
        }
        addChild(actor);
        Bone bone = skeleton.findBone(slotName);
        if (bone == null) {
            actor.release();
            return false;
        }
        if (playbackTable == null) {
            playbackTable = new SortedStringListC().clear();
        }
        releaseSlot(boneName);
        BoneAttachment ba = BoneAttachment.obtain(boneName, actor, slotName, bone, rot, offX, offY, sclX, sclY);
        ba.setVisible(detached);
        ba.setActive(active);
        playbackTable.put(boneName, ba);
        return true;
    }

    /**
     * Builds the player from the loaded resource and replays what was stored while loading: the
     * pending animation with a computed blend time (mix -1), the pending skin, then each queued
     * attachment in order. It returns without change if the resource is missing, not yet available
     * or failed.
     */
    public final int hideAll() {
        if (animState == null || !animState.isAvailable() || animState.isFailed()) {
            return 0;
        }
        skeleton = new SkeletonPlayer().load(animState.getAtlas(), animState.getSkeletonData());
        skeleton.setListener(this);
        playAnimation(pendingAnim, pendingLoop, -1.0f, false);
        setSkin(pendingSkin);
        applyPending();
        finished = false;
        if (queuedEvents != null) {
            int n = queuedEvents.length();
            for (int i = 0; i < n; i++) {
                PendingAttachment qe = queuedEvents.get(i);
                if (qe != null) {
                    attachActor(qe.actor, qe.name, qe.slotName, qe.x, qe.y, qe.scaleX, qe.scaleY, qe.rotation, qe.visible, qe.active);
                }
            }
            queuedEvents.clear();
        }
        return 0;
    }

    /**
     * Releases every attachment and the old player first. An empty path marks the actor finished.
     * Otherwise the names are stored as pending with looping on, and the player is built now if
     * the resource is already available, or later by onTick.
     */
    public final int setAnimationState(String path, String extra, String animName, String skinName) {
        if (playbackTable != null) {
            AttachmentCursor bas = playbackTable.values();
            while (bas.hasHead()) {
                BoneAttachment ba = bas.pop();
                ba.release();
            }
            playbackTable.clear();
        }
        if (skeleton != null) {
            skeleton.dispose();
            skeleton = null;
        }
        if (path.compareTo("") == 0) {
            finished = true;
        } else {
            pendingAnim = animName;
            pendingSkin = skinName;
            pendingLoop = true;
            animState = SpineResourceCache.load(path, true);
            finished = false;
            if (animState.isFailed()) {
                finished = true;
            } else if (animState.isAvailable()) {
                hideAll();
            }
        }
        return 0;
    }

    /**
     * Positive pivot values from the template become the initial scale before the animation is
     * requested.
     */
    public final int init(Sprite parent, int layer, Widget tpl, String path, String extra, String animName, String skinName, int flags) {
        super.init(parent, layer, tpl, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        if (getPivotXValue() > 0.0f) {
            setScaleX(getPivotXValue());
        }
        if (getPivotYValue() > 0.0f) {
            setScaleY(getPivotYValue());
        }
        setAnimationState(path, extra, animName, skinName);
        return 0;
    }

    public static SpineActor create(Sprite parent, int layer, Widget tpl, String path, String extra, String animName, String skinName, int flags) {
        SpineActor act = StringUtil.castTo(SpineActor.class, obtainPooled());
        act.init(parent, layer, tpl, path, extra, animName, skinName, flags);
        return act;
    }

    /**
     * True only while a named animation is playing; queueAnimation uses this to choose between
     * starting and appending.
     */
    public final boolean onAdded() {
        if (skeleton == null) return false;
        if (skeleton.getAnimationName().compareTo("") == 0) return false;
        return skeleton.isPlaying();
    }

    public final boolean isComplete() {
        if (skeleton == null) return false;
        if (!skeleton.isPlaying()) return false;
        return skeleton.isAnimationComplete();
    }

    public final Animation findBone(String name) {
        if (skeleton == null) return null;
        return skeleton.findAnimation(name);
    }

    /**
     * A negative mix asks computeBlendTime for the crossfade length.
     */
    public final int playTrack(Animation track, boolean loop, float mix, boolean queued) {
        if (skeleton == null) return 0;
        if (track == null) return 0;
        queuedFlag = queued;
        if (mix < 0.0f) {
            mix = computeBlendTime(track);
        }
        skeleton.setAnimation(track, loop, mix);
        return 0;
    }

    /**
     * Before the skeleton exists, only the last requested name and loop flag are kept; mix and
     * queued are dropped.
     */
    public final int queueAnimation(String name, boolean loop, float mix, boolean queued) {
        if (skeleton == null) {
            if (finished) return 0;
            pendingAnim = name;
            pendingLoop = loop;
            return 0;
        }
        queuedFlag = queued;
        if (!onAdded()) {
            playAnimation(name, loop, mix, false);
        } else {
            Animation track = skeleton.findAnimation(name);
            if (track != null) {
                if (mix < 0.0f) {
                    mix = computeBlendTime(track);
                }
                skeleton.addAnimation(track, loop, mix);
            }
        }
        return 0;
    }

    /**
     * Animations of 1.5 s and 3 s give 0.15; 0.5 s gives 0.05, raised to 0.1; 5 s and 6 s give
     * 0.5, cut to 0.2. With no current animation the result is 0, an immediate switch.
     */
    public final float computeBlendTime(Animation track) {
        float look = 0.2f;
        Animation current = skeleton.getAnimation();
        if (current == null) {
            return 0.0f;
        }
        if (track == null) {
            return 0.0f;
        }
        // A tenth of the shorter animation, kept within [0.1, 0.2]
        if (current.duration < track.duration) {
            look = current.duration * 0.1f;
        } else {
            look = track.duration * 0.1f;
        }
        if (look < 0.1f) look = 0.1f;
        if (look > 0.2f) look = 0.2f;
        return look;
    }

    /**
     * Removes and releases the attachment under the key; removing it from the table first frees
     * the key for reuse.
     */
    public final int releaseSlot(String boneName) {
        if (skeleton == null) return 0;
        if (playbackTable == null) return 0;
        BoneAttachment ba = playbackTable.remove(boneName);
        if (ba == null) return 0;
        ba.release();
        return 0;
    }

    /**
     * Follows the same pending rule as queueAnimation. An empty name plays nothing, and playTrack
     * ignores an unknown name.
     */
    public final int playAnimation(String animName, boolean loop, float mix, boolean queued) {
        if (skeleton == null) {
            if (finished) return 0;
            pendingAnim = animName;
            pendingLoop = loop;
            return 0;
        }
        if (animName.compareTo("") != 0) {
            playTrack(skeleton.findAnimation(animName), loop, mix, queued);
        }
        return 0;
    }

    public final int applyPending() {
        if (skeleton == null) {}
        return 0;
    }

    /**
     * Stops and recycles every tracked sound, then empties the list for reuse.
     */
    public final int clearSounds() {
        if (soundList != null) {
            int n = soundList.size();
            if (n > 0) {
                for (int i = 0; i < n; i++) {
                    LoadTask2 snd = soundList.get(i);
                    if (snd != null) {
                        SoundManager.stopInstance(snd);
                        snd.recycle();
                    }
                }
                soundList.clear();
            }
        }
        return 0;
    }

    /**
     * Before the skeleton exists, a non-empty name is stored as pending; once it exists, an
     * unknown skin is ignored.
     */
    public final int setSkin(String skinName) {
        if (skeleton == null) {
            if (finished) return 0;
            if (skinName.compareTo("") == 0) return 0;
            pendingSkin = skinName;
            return 0;
        }
        Skin skin = skeleton.findSkin(skinName);
        if (skin == null) return 0;
        skeleton.setSkin(skin);
        return 0;
    }

    @Override
    public final int onRemoved() {
        if (playbackTable != null) {
            AttachmentCursor bas = playbackTable.values();
            while (bas.hasHead()) {
                BoneAttachment ba = bas.pop();
                ba.release();
            }
            playbackTable.clear();
        }
        clearSounds();
        if (skeleton != null) {
            skeleton.dispose();
        }
        skeleton = null;
        finished = false;
        flipped = false;
        hasEvent = false;
        soundPrefix = "";
        if (queuedEvents != null) {
            queuedEvents.clear();
        }
        return 0;
    }

    @Override
    public final int applyLayout(Widget tpl, float viewportW) {
        super.applyLayout(tpl, viewportW);
        if (getTemplate().getScaledWidth() > 0.0f) {
            setScaleX(getTemplate().getScaledWidth());
        }
        if (getTemplate().getScaledHeight() > 0.0f) {
            setScaleY(getTemplate().getScaledHeight());
        }
        return 0;
    }

    @Override
    public final boolean isHit(float x, float y, float z, float w) {
        if (skeleton == null) {
            boolean hit = super.isHit(x, y, z, w);
            return hit;
        }
        float sx = (x - getPosX()) / getParentScaleX();
        float sy = (y - getPosY()) / getParentScaleY();
        boolean hit = skeleton.hitTest(sx, sy, 0);
        return hit;
    }

    @Override
    public final int onTick(float dt) {
        if (skeleton == null) {
            if (finished) return 0;
            if (animState.isFailed()) {
                finished = true;
                return 0;
            }
            if (animState.isAvailable()) {
                hideAll();
            }
        } else {
            skeleton.update(dt);
            if (playbackTable != null) {
                AttachmentCursor bas = playbackTable.values();
                while (bas.hasHead()) {
                    BoneAttachment ba = bas.pop();
                    if (ba.apply(flipped, false)) {
                        tempQueue.add(ba.getName());
                    }
                }
                // Release finished attachments after iterating, not while iterating
                while (!tempQueue.isEmpty()) {
                    String nm = tempQueue.removeFirst();
                    releaseSlot(nm);
                }
            }
        }
        return 0;
    }

    @Override
    public final int onUpdate() {
        if (skeleton != null) {
            float[] restored = BoundsUpdater.getColor();
            float saved = BoundsUpdater.getAlpha();
            skeleton.setAlpha(saved);
            skeleton.setColor((int) restored[0], (int) restored[1], (int) restored[2]);
            skeleton.render();
            BoundsUpdater.setColor(restored[0], restored[1], restored[2]);
            BoundsUpdater.setAlpha(saved);
        }
        return 0;
    }

}
