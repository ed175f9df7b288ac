package com.solvelix.alphablitz;

/**
 * Plays animations on one skeleton. One animation is current; a new one mixes in over the given
 * time while the one it replaces mixes out, and queued animations start when the current one
 * reaches its end (a looping one at the end of its cycle). Bones go back to the setup pose on every
 * update, and the timelines add to it.
 */
class SkeletonPlayer {
    TextureAtlas atlas = null;
    SkeletonData data = null;
    Skeleton skeleton = null;
    SkeletonListener listener = null;
    Animation current = null;
    boolean currentLoop = false;
    float currentTime = 0.0f;
    Animation previous = null;
    boolean previousLoop = false;
    float previousTime = 0.0f;
    float mixTime = 0.0f;
    float mixDuration = 0.0f;
    Animation[] queued = new Animation[0];
    boolean[] queuedLoop = new boolean[0];
    float[] queuedMix = StringUtil.emptyFloatArray;
    int queueCount = 0;
    EventCollector events = new EventCollector().init();
    EventCollector mixEvents = new EventCollector().init();

    /**
     * Builds the skeleton in its setup pose; the atlas is only kept, never disposed, since the
     * resource that made it is shared.
     */
    public final SkeletonPlayer load(TextureAtlas atlas, SkeletonData data) {
        this.atlas = atlas;
        this.data = data;
        skeleton = new Skeleton().init(data);
        skeleton.updateWorldTransform();
        return this;
    }

    public final void setListener(SkeletonListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null when the skeleton has no animation of this name.
     */
    public final Animation findAnimation(String name) {
        return data.findAnimation(name);
    }

    /**
     * Returns null when the skeleton has no bone of this name.
     */
    public final Bone findBone(String name) {
        return skeleton.findBone(name);
    }

    /**
     * Returns null when the skeleton has no skin of this name.
     */
    public final Skin findSkin(String name) {
        return data.findSkin(name);
    }

    public final void setSkin(Skin skin) {
        skeleton.setSkin(skin);
    }

    /**
     * Plays the animation now, mixing from the current one over mix seconds, and drops the queue.
     */
    public final void setAnimation(Animation animation, boolean loop, float mix) {
        queueCount = 0;
        start(animation, loop, mix);
    }

    /**
     * Queues the animation after the current one, or plays it now when nothing plays.
     */
    public final void addAnimation(Animation animation, boolean loop, float mix) {
        if (current == null) {
            start(animation, loop, mix);
            return;
        }
        if (queueCount == StringUtil.lengthOf(queued)) {
            queued = (Animation[]) StringUtil.resizeArray(queued, queueCount * 2 + 10, Animation.class);
            queuedLoop = (boolean[]) StringUtil.resizeArray(queuedLoop, queueCount * 2 + 10, boolean.class);
            queuedMix = (float[]) StringUtil.resizeArray(queuedMix, queueCount * 2 + 10, float.class);
        }
        queued[queueCount] = animation;
        queuedLoop[queueCount] = loop;
        queuedMix[queueCount] = mix;
        queueCount++;
    }

    /**
     * Makes the animation current from time 0. The replaced one mixes out when mix is above 0; the
     * listener is told the new animation's name.
     */
    public final void start(Animation animation, boolean loop, float mix) {
        previous = null;
        if (current != null && mix > 0.0f) {
            previous = current;
            previousLoop = currentLoop;
            previousTime = currentTime;
        }
        mixTime = 0.0f;
        mixDuration = mix;
        current = animation;
        currentLoop = loop;
        currentTime = 0.0f;
        if (listener != null) {
            listener.onSkinChanged(animation.name);
        }
    }

    public final Animation getAnimation() {
        return current;
    }

    /**
     * "" when nothing plays.
     */
    public final String getAnimationName() {
        return current == null ? "" : current.name;
    }

    public final boolean isPlaying() {
        return current != null;
    }

    /**
     * True once a non-looping current animation has reached its end; a looping one never completes.
     */
    public final boolean isAnimationComplete() {
        return current != null && !currentLoop && currentTime >= current.duration;
    }

    /**
     * True when the image of every attachment shown is loaded.
     */
    public final boolean isLoaded() {
        if (skeleton == null) {
            return false;
        }
        for (int i = 0; i < StringUtil.lengthOf(skeleton.slots); i++) {
            QuadMesh mesh = StringUtil.castTo(QuadMesh.class, skeleton.slots[i].getAttachment());
            if (mesh != null && !mesh.slot.isLoaded()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the point, in skeleton space, is in the bounds of a shown attachment grown by
     * margin on every side.
     */
    public final boolean hitTest(float x, float y, int margin) {
        for (int i = 0; i < StringUtil.lengthOf(skeleton.slots); i++) {
            Slot slot = skeleton.slots[i];
            QuadMesh mesh = StringUtil.castTo(QuadMesh.class, slot.getAttachment());
            if (mesh == null) {
                continue;
            }
            mesh.transformCorners(slot);
            float[] c = mesh.transformedCorners;
            float minX = Math.min(Math.min(c[0], c[2]), Math.min(c[4], c[6])) - margin;
            float maxX = Math.max(Math.max(c[0], c[2]), Math.max(c[4], c[6])) + margin;
            float minY = Math.min(Math.min(c[1], c[3]), Math.min(c[5], c[7])) - margin;
            float maxY = Math.max(Math.max(c[1], c[3]), Math.max(c[5], c[7])) + margin;
            if (x >= minX && x <= maxX && y >= minY && y <= maxY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Time within the animation: wrapped into its duration when it loops.
     */
    public static float playTime(Animation animation, boolean loop, float time) {
        if (loop && animation.duration > 0.0f) {
            return time % animation.duration;
        }
        return time;
    }

    /**
     * Advances the animations by dt seconds, poses the skeleton and reports the events passed. The
     * next queued animation starts once the current one has run to its end.
     */
    public final void update(float dt) {
        if (skeleton == null) {
            return;
        }
        skeleton.time += dt;
        if (current == null) {
            return;
        }
        float lastTime = currentTime;
        currentTime += dt;
        events.clear();
        mixEvents.clear();
        skeleton.setBonesToSetupPose();
        float weight = 1.0f;
        if (previous != null) {
            float previousLast = previousTime;
            previousTime += dt;
            mixTime += dt;
            weight = mixTime / mixDuration;
            if (weight >= 1.0f) {
                weight = 1.0f;
                previous = null;
            } else {
                previous.applyTimelines(skeleton, playTime(previous, previousLoop, previousLast), playTime(previous, previousLoop, previousTime), previousLoop, mixEvents, 1.0f - weight, true);
            }
        }
        current.applyTimelines(skeleton, playTime(current, currentLoop, lastTime), playTime(current, currentLoop, currentTime), currentLoop, events, weight, false);
        skeleton.updateWorldTransform();
        if (listener != null && events.count() > 0) {
            listener.onEventStart(this, current.name);
            for (int i = 0; i < events.count(); i++) {
                AnimationEvent event = events.items[i];
                listener.onEvent(this, event.data.name, event.intValue, event.floatValue, event.stringValue);
            }
        }
        boolean ended;
        if (currentLoop) {
            ended = current.duration <= 0.0f || (int) (lastTime / current.duration) != (int) (currentTime / current.duration);
        } else {
            ended = currentTime >= current.duration;
        }
        if (ended && queueCount > 0) {
            Animation next = queued[0];
            boolean nextLoop = queuedLoop[0];
            float nextMix = queuedMix[0];
            queueCount--;
            for (int i = 0; i < queueCount; i++) {
                queued[i] = queued[i + 1];
                queuedLoop[i] = queuedLoop[i + 1];
                queuedMix[i] = queuedMix[i + 1];
            }
            queued[queueCount] = null;
            start(next, nextLoop, nextMix);
        }
    }

    /**
     * Draws the attachments in draw order, each tinted by the skeleton and slot colours.
     */
    public final void render() {
        if (skeleton == null) {
            return;
        }
        for (int i = 0; i < StringUtil.lengthOf(skeleton.drawOrder); i++) {
            Slot slot = skeleton.drawOrder[i];
            QuadMesh mesh = StringUtil.castTo(QuadMesh.class, slot.getAttachment());
            if (mesh == null) {
                continue;
            }
            mesh.update(slot);
            TextureRegion region = mesh.slot;
            BoundsUpdater.setColor(mesh.colorR * 255.0f, mesh.colorG * 255.0f, mesh.colorB * 255.0f);
            BoundsUpdater.setAlpha(mesh.colorA);
            // The image is centred on the attachment and stretched to its size.
            float sx = mesh.worldScaleX * mesh.width / region.getImageWidth();
            float sy = mesh.worldScaleY * mesh.height / region.getImageHeight();
            region.draw(mesh.worldX, mesh.worldY, mesh.worldRotation, sx, sy, 0.0f, 1.0f, 1.0f, region.getOffsetX() - region.getImageWidth() / 2.0f, region.getOffsetY() - region.getImageHeight() / 2.0f, mesh.uvCoords);
        }
    }

    public final void setAlpha(float alpha) {
        skeleton.alpha = alpha;
    }

    /**
     * Channels are 0 to 255.
     */
    public final void setColor(int red, int green, int blue) {
        skeleton.red = red / 255.0f;
        skeleton.green = green / 255.0f;
        skeleton.blue = blue / 255.0f;
    }

    /**
     * Stops playing: no current, mixing or queued animation is left.
     */
    public final void stop() {
        current = null;
        previous = null;
        queueCount = 0;
    }

    public final void dispose() {
        stop();
        listener = null;
        skeleton = null;
        data = null;
        atlas = null;
    }
}
