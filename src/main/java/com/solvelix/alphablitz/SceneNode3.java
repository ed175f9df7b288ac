/*
 * Represents one drawable entity in a tree of nodes. Each node keeps its children in a DrawList
 * sorted by order, while root nodes sit in a SceneRenderer depth layer instead of a parent's list.
 * updateNode walks the tree and links each enabled node's ownerCurrent into SceneRenderer's render
 * chain, with negative-order children before their parent and the rest after it. render then calls
 * updateFromParent and draw along that chain, comparing each node with the one drawn before it so
 * BoundsUpdater state that is already set is skipped. Structural changes go through refresh and
 * refreshOwner, which clear SceneRenderer's rebuild flag so the chain is rebuilt.
 */
package com.solvelix.alphablitz;

class SceneNode3 extends PooledObject {
    /**
     * Set by applyState and cleared by refresh; draw does nothing while it is false, and refresh
     * recurses into the children only when it was true.
     */
    boolean created = true;
    /**
     * Blocks re-entry into updateParent until the next refresh.
     */
    boolean updating = false;
    Sprite entity = null;
    SceneNode3 parent = null;
    boolean entityDirty = true;
    boolean disabled = false;
    /**
     * Set when setTransform changes a value and cleared by markClean; children read it through
     * isVisible to decide whether to call their entity's draw.
     */
    boolean visible = true;
    /**
     * Entries 4 and 5 give the entity position; all six are compared with the previous chain node
     * and passed to BoundsUpdater.setMatrix.
     */
    float[] transform = new float[]{0.0f, 1.0f, 2.0f, 3.0f, 4.0f, 5.0f};
    boolean transformDirty = true;
    boolean clipDirty = true;
    DrawList drawList = new DrawList().self();
    boolean clipped = false;
    boolean alphaDirty = true;
    /**
     * Clip rectangle that draw passes to BoundsUpdater.setClip while clipped is true; it starts as
     * the full Assets width and height.
     */
    float[] colorTransform = new float[]{0.0f, 0.0f, Assets.getWidth(), Assets.getHeight()};
    /**
     * ownerCurrent is this node's link in the render chain; ownerPrev is the chain link it was
     * last attached to, so updateOwner can skip relinking.
     */
    SceneNodeLink ownerCurrent = null;
    SceneNodeLink ownerPrev = null;
    boolean opacityDirty = true;
    boolean colorDirty = true;
    int depth = 0;
    boolean root = false;
    /**
     * The DrawList holding ownerNode, either a parent's list or a depth layer; null when in
     * neither.
     */
    DrawList owner = null;
    int order = 0;
    SceneNodeLink ownerNode = null;
    /**
     * True when the last update attached this node behind a different chain link, which makes
     * updateFromParent compare again.
     */
    boolean transformChanged = true;
    /**
     * Raised by applyState when transformDirty is set, and cleared by markClean after the next
     * chain node has compared against this one.
     */
    boolean dirtyFlag = false;
    /**
     * These four flags tell draw which BoundsUpdater state to set; each is true when this node
     * differs from the node drawn before it.
     */
    boolean parentTransformChanged = true;
    boolean colorTransformChanged = true;
    boolean tintChanged = true;
    boolean tintDirty = true;
    float scale = 1.0f;
    float rotation = 0.0f;
    boolean scaleChanged = true;
    boolean scaleDirty = true;
    float[] tint = new float[]{255.0f, 255.0f, 255.0f};
    int id = 0;
    static int nextId;

    public final boolean isVisible() {
        return this.visible;
    }

    public final float[] getTransform() {
        return this.transform;
    }

    public final boolean transformDiffers(float[] other) {
        return this.transform[0] != other[0] || this.transform[1] != other[1] || this.transform[2] != other[2] || this.transform[3] != other[3] || this.transform[4] != other[4] || this.transform[5] != other[5];
    }

    public final int applyTransform() {
        this.entity.setPosition(this.transform[4], this.transform[5]);
        return 0;
    }

    /**
     * Copies only when an entry differs, so an unchanged transform leaves the dirty flags alone;
     * the position is applied in either case.
     */
    public final int setTransform(float[] t) {
        if (transformDiffers(t)) {
            this.transform[0] = t[0];
            this.transform[1] = t[1];
            this.transform[2] = t[2];
            this.transform[3] = t[3];
            this.transform[4] = t[4];
            this.transform[5] = t[5];
            this.visible = true;
            this.transformDirty = true;
        }
        applyTransform();
        return 0;
    }

    /**
     * Walks up to the root first, then on the way back redraws the entity when it is dirty, when
     * it is disabled, or when its parent's transform just changed. Does nothing on a created node
     * or on one already visited since the last refresh.
     */
    public final int updateParent() {
        if (!this.created && !this.updating && this.entity != null) {
            this.updating = true;
            if (this.parent != null) {
                this.parent.updateParent();
                if (this.entityDirty || this.disabled || this.parent.isVisible()) {
                    this.entityDirty = false;
                    this.entity.draw();
                }
            } else if (this.entityDirty || this.disabled) {
                this.entityDirty = false;
                this.entity.draw();
            }
        }
        return 0;
    }

    /**
     * When created was set, clears it and repeats the refresh through the children; in every case
     * it reopens updateParent and makes the next render rebuild its chain.
     */
    public final int refresh() {
        if (this.created) {
            this.created = false;
            this.entity.updateChildrenClip();
            this.drawList.updateAll();
        }
        this.updating = false;
        SceneRenderer.clearRebuild();
        return 0;
    }

    public final int invalidateClip() {
        this.clipDirty = true;
        refresh();
        return 0;
    }

    public final boolean isClipped() {
        return this.clipped;
    }

    /**
     * alphaDirty makes the children rerun updateClipRect, and transformDirty makes applyState
     * raise dirtyFlag.
     */
    public final int setClipped(boolean b) {
        this.alphaDirty = true;
        this.transformDirty = true;
        this.clipped = b;
        return 0;
    }

    public final float[] getColorTransform() {
        return this.colorTransform;
    }

    public final boolean colorDiffers(float[] other) {
        return this.colorTransform[0] != other[0] || this.colorTransform[1] != other[1] || this.colorTransform[2] != other[2] || this.colorTransform[3] != other[3];
    }

    public final int setColor(float[] c) {
        if (colorDiffers(c)) {
            this.colorTransform[0] = c[0];
            this.colorTransform[1] = c[1];
            this.colorTransform[2] = c[2];
            this.colorTransform[3] = c[3];
            this.alphaDirty = true;
            this.transformDirty = true;
        }
        return 0;
    }

    /**
     * If this node is linked into the render chain, unlinks it and its whole subtree, and forgets
     * ownerPrev so the next updateOwner relinks it.
     */
    public final int refreshOwner() {
        if (!this.ownerCurrent.isUnlinked()) {
            this.ownerCurrent.unlink();
            this.drawList.drawAll();
            this.ownerPrev = null;
            SceneRenderer.clearRebuild();
        }
        return 0;
    }

    public final int setDisabled(boolean z) {
        if (this.disabled == z) {
            this.disabled = !z;
            // Becoming disabled takes the subtree out of the chain, and updateNode then skips it.
            // Re-enabling marks all four entity flags so applyState reapplies each step.
            if (this.disabled) {
                refreshOwner();
            } else {
                refresh();
                this.entityDirty = true;
                this.opacityDirty = true;
                this.colorDirty = true;
                this.clipDirty = true;
            }
        }
        return 0;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final int setParent(SceneNode3 n) {
        this.parent = n;
        refresh();
        return 0;
    }

    public final int attachChild(SceneNode3 n) {
        n.setParent(this);
        // Root children are parented but kept out of the list because they live in a depth layer;
        // other children take this node's depth.
        if (!n.root) {
            this.drawList.addNode(n);
            n.depth = this.depth;
        }
        return 0;
    }

    /**
     * True queues the node into the SceneRenderer layer for its depth. False puts it back into its
     * parent's list or, without a parent, only removes it from its current DrawList.
     */
    public final int setRoot(boolean z) {
        this.root = z;
        if (z) {
            SceneRenderer.queueNode(this, this.depth);
        } else if (this.parent != null) {
            this.parent.attachChild(this);
        } else if (this.owner != null) {
            this.owner.removeNode(this);
        }
        refresh();
        return 0;
    }

    /**
     * This also runs when the depth is unchanged but the node is a root at its parent's depth, so
     * it can rejoin the parent's list. Example: with the parent at depth 0, setDepth(2) makes the
     * node a root in layer 2, and setDepth(0) returns it to the parent's list.
     */
    public final int setDepth(int depth) {
        if (this.depth != depth || (this.root && this.parent != null && this.parent.depth == depth)) {
            int oldDepth = this.depth;
            this.depth = depth;
            if (this.parent != null) {
                if (this.parent.getDepth() == depth) {
                    setRoot(false);
                } else {
                    setRoot(true);
                }
            } else {
                setRoot(true);
            }
            if (oldDepth != depth) {
                this.entity.replaceChildKey(oldDepth, depth);
            }
            refresh();
            refreshOwner();
        }
        return 0;
    }

    public final int detachChild(SceneNode3 n) {
        n.setParent(null);
        if (!n.root) {
            this.drawList.removeNode(n);
        }
        return 0;
    }

    /**
     * Moves this node under e's renderer node unless that node is already its parent; a null e
     * only detaches it.
     */
    public final int setEntity(Sprite e) {
        if (this.entity != null && (e == null || e.getRenderer() != this.parent)) {
            if (this.parent != null) {
                this.parent.detachChild(this);
            }
            if (e != null) {
                e.getRenderer().attachChild(this);
            }
            refreshOwner();
            refresh();
        }
        return 0;
    }

    @Override
    public final int release() {
        // Detaching first leaves parent null, so setRoot(false) removes the node from any layer
        // instead of re-adding it to a parent. Children and the chain link are then dropped, and
        // the fields are reset before the object returns to its pool.
        if (this.entity != null) {
            if (this.parent != null) {
                this.parent.detachChild(this);
            }
            setRoot(false);
            this.drawList.clearNodes();
            refreshOwner();
            this.entity = null;
            this.created = false;
            this.transformDirty = true;
            this.transformChanged = true;
            this.dirtyFlag = false;
            this.disabled = false;
            this.depth = 0;
            this.order = 0;
            this.parentTransformChanged = true;
            this.visible = true;
            this.entityDirty = true;
            this.colorTransformChanged = true;
            this.alphaDirty = true;
            this.clipDirty = true;
            this.clipped = false;
            this.tintChanged = true;
            this.tintDirty = true;
            this.colorDirty = true;
            this.scale = 1.0f;
            this.rotation = 0.0f;
            this.scaleChanged = true;
            this.scaleDirty = true;
            this.opacityDirty = true;
            super.release();
        }
        return 0;
    }

    public final int setOrder(int o) {
        this.order = o;
        return 0;
    }

    /**
     * A parentless node reports 0 here, which getTopOrder and getBottomOrder read, while DrawList
     * sorting uses the raw order field.
     */
    public final int getOrder() {
        return this.parent != null ? this.order : 0;
    }

    /**
     * Both links are created once; release leaves them in place, so pooled reuse keeps them.
     */
    public final SceneNode3 init(int pi) {
        super.setPoolIndex(pi);
        this.ownerCurrent = new SceneNodeLink().init(this);
        this.ownerNode = new SceneNodeLink().init(this);
        return this;
    }

    /**
     * Runs in chain order during a rebuild. A locked, visible entity is added to SceneRenderer's
     * touch list. The link moves only when the node before it has changed; either way, this node
     * becomes the link the next node attaches behind.
     */
    public final int updateOwner() {
        if (this.entity.isLocked() && this.entity.isVisible()) {
            SceneRenderer.removeEntity(this.entity);
        }
        SceneNodeLink c = SceneRenderer.currentNode;
        if (c != this.ownerPrev) {
            this.ownerCurrent.link(c, null);
            this.ownerPrev = c;
            this.transformChanged = true;
        } else {
            this.transformChanged = false;
        }
        SceneRenderer.currentNode = this.ownerCurrent;
        return 0;
    }

    public final boolean isAlphaDirty() {
        return this.alphaDirty;
    }

    public final boolean isScaleDirty() {
        return this.scaleDirty;
    }

    public final float getScale() {
        return this.scale;
    }

    public final int setScale(float s) {
        if (this.scale != s) {
            this.scale = s;
            this.scaleDirty = true;
            this.transformDirty = true;
        }
        return 0;
    }

    public final int getRotation() {
        return (int) this.rotation;
    }

    public final int setRotation(int r) {
        if (this.rotation != r) {
            this.rotation = r;
            this.scaleDirty = true;
            this.transformDirty = true;
        }
        return 0;
    }

    public final boolean isTintDirty() {
        return this.tintDirty;
    }

    public final float[] getTint() {
        return this.tint;
    }

    public final boolean tintDiffers(float[] other) {
        return this.tint[0] != other[0] || this.tint[1] != other[1] || this.tint[2] != other[2];
    }

    public final int setTint(float[] t) {
        if (tintDiffers(t)) {
            this.tint[0] = t[0];
            this.tint[1] = t[1];
            this.tint[2] = t[2];
            this.tintDirty = true;
            this.transformDirty = true;
        }
        return 0;
    }

    /**
     * Applies pending entity updates once per refresh and always returns false. A child also
     * redoes a step when its parent's matching change flag is set; a root checks only its own
     * flags.
     */
    public final boolean applyState() {
        if (this.created) {
            return false;
        }
        if (this.parent != null) {
            if (this.entityDirty || this.parent.isVisible()) {
                this.entity.draw();
                this.entityDirty = false;
            }
            if (this.clipDirty || this.parent.isAlphaDirty()) {
                this.entity.updateClipRect();
                this.clipDirty = false;
            }
            if (this.opacityDirty || this.parent.isScaleDirty()) {
                this.entity.applyAlpha();
                this.opacityDirty = false;
            }
            if (this.colorDirty || this.parent.isTintDirty()) {
                this.entity.applyTint();
                this.colorDirty = false;
            }
        } else {
            if (this.entityDirty) {
                this.entity.draw();
                this.entityDirty = false;
            }
            if (this.clipDirty) {
                this.entity.updateClipRect();
                this.clipDirty = false;
            }
            if (this.opacityDirty) {
                this.entity.applyAlpha();
                this.opacityDirty = false;
            }
            if (this.colorDirty) {
                this.entity.applyTint();
                this.colorDirty = false;
            }
        }
        if (this.transformDirty) {
            this.dirtyFlag = true;
        }
        this.created = true;
        return false;
    }

    /**
     * Negative-order children enter the chain before this node and the rest after it; a disabled
     * node, or one without an entity, adds nothing.
     */
    public final int updateNode() {
        if (!this.disabled && this.entity != null) {
            this.drawList.updateNodes();
            updateOwner();
            this.drawList.updateNodesVisible();
            if (this.parent == null) {
                this.entity.finishUpdate();
            }
        }
        return 0;
    }

    public final boolean scaleDiffers(float s, int r) {
        return this.scale != s || this.rotation != r;
    }

    /**
     * The argument here is the node drawn just before this one, not the tree parent. Without a
     * tree parent or a predecessor, every flag is set so that draw sets all state. Otherwise the
     * flags are recomputed only after a relink or a dirtyFlag, and each one goes false when its
     * value matches the predecessor's.
     */
    public final int updateFromParent(SceneNode3 parent) {
        if (this.parent == null || parent == null) {
            this.parentTransformChanged = true;
            this.tintChanged = true;
            this.colorTransformChanged = true;
            this.scaleChanged = true;
            return 0;
        }
        if (this.transformChanged || this.dirtyFlag || parent.dirtyFlag) {
            this.parentTransformChanged = transformDiffers(parent.getTransform());
            this.scaleChanged = scaleDiffers(parent.getScale(), parent.getRotation());
            this.tintChanged = tintDiffers(parent.getTint());
            this.colorTransformChanged = colorDiffers(parent.getColorTransform());
        }
        return 0;
    }

    /**
     * Sets only the state flagged by updateFromParent: scale feeds setAlpha and rotation feeds
     * setBlendMode. Nothing is drawn until applyState has set created.
     */
    public final int draw() {
        if (this.created) {
            SpriteBatch.beginSprite();
            if (this.parentTransformChanged) {
                BoundsUpdater.setMatrix(this.transform);
            }
            if (this.colorTransformChanged) {
                if (this.clipped) {
                    BoundsUpdater.setClip(this.colorTransform[0], this.colorTransform[1], this.colorTransform[2], this.colorTransform[3]);
                } else {
                    BoundsUpdater.setClip(0.0f, 0.0f, Assets.getWidth(), Assets.getHeight());
                }
            }
            if (this.scaleChanged) {
                BoundsUpdater.setAlpha(this.scale);
                BoundsUpdater.setBlendMode((int) this.rotation);
            }
            if (this.tintChanged) {
                BoundsUpdater.setColor(this.tint[0], this.tint[1], this.tint[2]);
            }
            this.entity.prepareDraw();
            SpriteBatch.drawSprite(this.entity);
            return 0;
        }
        return 0;
    }

    /**
     * SceneRenderer.render calls this only after the next chain node has compared against this
     * one.
     */
    public final int markClean() {
        this.dirtyFlag = false;
        this.transformDirty = false;
        this.visible = false;
        this.tintDirty = false;
        this.scaleDirty = false;
        this.alphaDirty = false;
        return 0;
    }

    public static Object obtain() {
        Pool p = PooledObject.acquire(1);
        return p.size() > 0 ? p.pop() : new SceneNode3().init(1);
    }

    public final int initEntity(Sprite e) {
        this.entity = e;
        // Each call takes the next value of the static counter.
        this.id = nextId;
        nextId++;
        refresh();
        return 0;
    }

    public static SceneNode3 create(Sprite e) {
        SceneNode3 s = StringUtil.castTo(SceneNode3.class, obtain());
        s.initEntity(e);
        return s;
    }

    /**
     * The three mark methods each set one flag for applyState: entityDirty leads to draw,
     * opacityDirty to applyAlpha and colorDirty to applyTint.
     */
    public final int markTransformDirty() {
        this.entityDirty = true;
        refresh();
        return 0;
    }

    public final int markPositionDirty() {
        this.opacityDirty = true;
        refresh();
        return 0;
    }

    public final int markRotationDirty() {
        this.colorDirty = true;
        refresh();
        return 0;
    }

    public final int attachIfRoot() {
        if (this.parent == null) {
            setRoot(true);
        }
        return 0;
    }

    /**
     * Removing and re-adding the node puts it at the place its current order calls for, and drops
     * its chain link for the rebuild.
     */
    public final int refreshParent() {
        if (this.parent != null && !this.root) {
            SceneNode3 sn = this.parent;
            sn.detachChild(this);
            sn.attachChild(this);
            refreshOwner();
        }
        return 0;
    }

    /**
     * e's renderer node must be in this node's list, or moveNodeToBack ignores it.
     */
    public final int moveToBack(Sprite e) {
        this.drawList.moveNodeToBack(e.getRenderer());
        return 0;
    }

    /**
     * Moves e's node to the end of this node's list, so it draws after its siblings.
     */
    public final int bringToFront(Sprite e) {
        this.drawList.moveNodeToFront(e.getRenderer());
        return 0;
    }

    /**
     * A root is queued again into the layer for its new depth; a non-root keeps its place.
     */
    public final int addDepth(int d) {
        this.depth += d;
        if (this.root) {
            setRoot(true);
        }
        return 0;
    }
}
