package com.solvelix.alphablitz;

class Sprite extends PooledObject {
	// Shared buffer for the clip rectangle handed to the renderer
	static float[] clipRect;
	/**
	 * The one sprite holding focus across all sprites; focus() sets it and clearFocus nulls it
	 * before calling onFocusChanged on the previous holder.
	 */
	static Sprite focused;
	// Child changes requested while a child list is being iterated
	static SpanList pendingEvents;
	/**
	 * True only while dispatchEvents runs; cancelEvents does nothing while it is set, so the queue
	 * is not edited during that loop.
	 */
	static boolean dispatching;
	/**
	 * Layout source read by applyLayout and applyTemplate; attachTo and setTemplate store it.
	 */
	Widget template = null;
	/**
	 * Created in init and nulled at the end of release; release does nothing while it is null, so
	 * a second release is harmless. Most setters call it directly and need a live sprite.
	 */
	SceneNode3 renderer = null;
	/**
	 * Created lazily by getTouchHandler. When its hitTest claims a point, the whole touch sequence
	 * is forwarded to it instead of the sprite's own hooks.
	 */
	GameNode touchHandler = null;
	/**
	 * Read by applyLayout: when set and the duration is positive, the move uses PositionAction
	 * instead of MoveEffect.
	 */
	boolean smoothMove = false;
	/**
	 * Keyed lookup of descendants, filled by registerChild (template node id) and
	 * registerChildKey; separate from the children list, and the only structure findChild
	 * searches.
	 */
	IntDeltaOrder childMap = null;
	/**
	 * clipLeft, clipTop, clipWidth and clipHeight are the requested clip region; with clipRelative
	 * set they are fractions of the base size, and all four at zero means no explicit region.
	 */
	float clipLeft = 0.0f;
	float clipTop = 0.0f;
	float clipWidth = 0.0f;
	float clipHeight = 0.0f;
	boolean clipRelative = false;
	/**
	 * Unscaled size; width and height are these times the world scale, and the anchor shift is
	 * computed from them.
	 */
	float baseWidth = 0.0f;
	float baseHeight = 0.0f;
	Sprite parent = null;
	float posX = 0.0f;
	float posY = 0.0f;
	/**
	 * Applied last in draw and cancelled again for children in applyParentTransform, so it scales
	 * only this sprite's own drawing. It is not part of worldScaleX; a negative value makes
	 * setPosition subtract the width.
	 */
	float scaleFactorX = 1.0f;
	float width = 0.0f;
	float scaleFactorY = 1.0f;
	float height = 0.0f;
	/**
	 * True while clipRectX..clipRectHeight hold an active rectangle; it also makes position and
	 * size changes re-run updateLayout.
	 */
	boolean clipped = false;
	/**
	 * Added to the anchor shift in applyShift and subtracted again for children in
	 * applyParentTransform, so it moves this sprite's drawing but not its children.
	 */
	float contentOffsetX = 0.0f;
	float contentOffsetY = 0.0f;
	/**
	 * Translation applied right after the parent transform in draw; init fills it from the
	 * template position.
	 */
	float offsetX = 0.0f;
	float offsetY = 0.0f;
	float skewX = 0.0f;
	float skewY = 0.0f;
	float rotation = 0.0f;
	/**
	 * Local scale: multiplied into the matrix by applyScale and into worldScaleX along the parent
	 * chain.
	 */
	float scaleX = 1.0f;
	float scaleY = 1.0f;
	/**
	 * Always -(base size * anchor), kept current by updateShiftX and updateShiftY.
	 */
	float shiftX = 0.0f;
	float shiftY = 0.0f;
	/**
	 * Product of scaleX over this sprite and all its ancestors, as updateWorldScaleX computes it.
	 */
	float worldScaleX = 1.0f;
	float worldScaleY = 1.0f;
	/**
	 * Screen-space clip rectangle as x, y, width, height, written by setClipRect with 0.5 added to
	 * each value.
	 */
	float clipRectX = 0.0f;
	float clipRectY = 0.0f;
	float clipRectWidth = 0.0f;
	float clipRectHeight = 0.0f;
	/**
	 * Created on the first addChild and kept, only emptied, by release so the pooled sprite can
	 * reuse it.
	 */
	SpriteList children = null;
	/**
	 * When no explicit clip region is set, fillX clips to this sprite's horizontal extent over the
	 * full screen height and fillY to its vertical extent over the full screen width.
	 */
	boolean fillX = false;
	boolean fillY = false;
	/**
	 * Set by touchBegin and cleared by touchEnd or endDrag; while set, canTouch accepts any point
	 * so a drag stays on this sprite.
	 */
	boolean pressed = false;
	/**
	 * Set when touchBegin handed the touch to touchHandler; later hold, move and end calls go to
	 * the handler until the touch ends.
	 */
	boolean handlerDragging = false;
	boolean visible = true;
	/**
	 * Result of the touchHandler hit test in the last canTouch call; touchBegin reads it to decide
	 * whether the handler takes over.
	 */
	boolean handlerHit = false;
	/**
	 * Sum of rotation in degrees over the parent chain; isHit uses it to rotate the touch offset.
	 */
	float worldRotation = 0.0f;
	/**
	 * Touch position relative to posX/posY divided by the world scale, refreshed on begin, hold
	 * and end.
	 */
	float localTouchX = 0.0f;
	float localTouchY = 0.0f;
	/**
	 * enabled is this sprite's own switch; parentEnabled is the combined flag pushed down from
	 * ancestors. The sprite is effectively enabled only when both are true.
	 */
	boolean enabled = true;
	boolean parentEnabled = true;
	/**
	 * Counter raised and lowered by setPaused; while above zero, the setters publish changes to
	 * RenderQueue under keys built from a code and globalId.
	 */
	int watchCount = 0;
	/**
	 * Handle from EventScheduler.scheduleGlobal in init; -1 means none, and release cancels it and
	 * resets it to -1.
	 */
	int globalId = -1;
	/**
	 * True while advance or release walks children; addChild, removeChild, removeAllChildren and a
	 * child's release queue their work instead of changing the list mid-loop.
	 */
	boolean iterating = false;
	/**
	 * Descendant chosen by dispatchTouchBegin for the current touch; hold and end go to it until
	 * dispatchTouchEnd or clearHover nulls it.
	 */
	Sprite touched = null;
	/**
	 * Key under which the parent's childMap holds this sprite; attachTo sets it to the template
	 * node id.
	 */
	int childKey = 0;
	int tag = 0;
	/**
	 * Fractions of the base size that move the drawing origin: anchorX 0.5 with baseWidth 200
	 * gives shiftX -100.
	 */
	float anchorX = 0.0f;
	float anchorY = 0.0f;
	/**
	 * This sprite's alpha times the parent's worldAlpha, set by setAlphaFactor and passed on to
	 * children.
	 */
	float worldAlpha = 1.0f;
	float alpha = 1.0f;
	/**
	 * Extra alpha multiplier used only for this sprite in applyAlpha; it does not reach children.
	 */
	float alphaMul = 1.0f;
	/**
	 * Passed to renderer.setRotation by applyAlpha.
	 */
	int blendMode = 0;
	/**
	 * Packed RGB value; 16777215 is 0xFFFFFF, matching the 255 channels held in colorRgb. setColor
	 * keeps the two in step and pushes them to children.
	 */
	int color = 16777215;
	float[] colorRgb = {255.0f, 255.0f, 255.0f};
	/**
	 * Second colour, multiplied per channel with colorRgb in applyTint; it is not passed to
	 * children.
	 */
	int color2 = 16777215;
	GameNode2 listener = null;
	/**
	 * extraText, extraFlags and extraValue are fed to DrawParams.create by createDrawParams.
	 */
	String extraText = "";
	int extraFlags = 0;
	float extraValue = 0.0f;
	/**
	 * unlockChildren clears locked and sets wasLocked; findTouchTarget returns only sprites whose
	 * wasLocked is set.
	 */
	boolean locked = false;
	boolean wasLocked = false;

	public final boolean hasTemplate() {
		return this.template != null;
	}

	public final boolean isRoot() {
		return this.renderer == null;
	}

	public final GameNode getTouchHandler() {
		// Built on first request and reused until release frees it.
		if (this.touchHandler == null) {
			this.touchHandler = GameNode.create(this);
		}
		return this.touchHandler;
	}

	public final int refreshTouchHandler() {
		if (this.touchHandler != null) {
			// Steps the handler by zero time, so it updates to the current layout without
			// advancing any timing.
			this.touchHandler.step(0.0f);
		}
		return 0;
	}

	public final int setTemplate(Widget newTemplate) {
		this.template = newTemplate;
		return 0;
	}

	public final Widget getTemplate() {
		return this.template;
	}

	public int applyLayout(Widget newTemplate, float duration) {
		// A null template makes the whole call do nothing, which also ends the recursion for
		// children whose widget cannot be found.
		if (newTemplate != null) {
			boolean templateChanged = false;
			// With an existing template, a change is recorded only when the new one is a different
			// object. Without one, the layout counts as changed, but the field stays null.
			if (hasTemplate()) {
				templateChanged = newTemplate != this.template;
				this.template = newTemplate;
			} else {
				templateChanged = true;
			}
			// Starts a size animation toward the template's scaled size; the position move
			// follows, as a path or a plain move depending on smoothMove.
			MoveToEffect.spawn(this, newTemplate.getScaledWidth(), newTemplate.getScaledHeight(), duration, 1);
			if (this.smoothMove && duration > 0.0f) {
				PositionAction.createFor(this, newTemplate.getX(), newTemplate.getY(), duration, 1);
			} else {
				MoveEffect.createFromModel(this, newTemplate.getX(), newTemplate.getY(), duration, 1);
			}
			refreshTouchHandler();
			// Only descendants registered in childMap are laid out again, not every entry in the
			// children list.
			if (this.childMap != null) {
				EmNodeStack it = this.childMap.toStack();
				while (it.hasNext()) {
					Sprite elem = it.pop().getValue();
					Widget childWidget = elem.getTemplate();
					if (childWidget != null) {
						if (templateChanged) {
							// After a template change, each child's widget is looked up again by
							// node id inside the new template. A null result makes the recursive
							// applyLayout call do nothing.
							childWidget = newTemplate.findDescendant(childWidget.getNodeId(), false);
						}
						elem.applyLayout(childWidget, duration);
					} else {
						// Children without a template take the parent's new size and position
						// directly.
						MoveToEffect.spawn(elem, newTemplate.getScaledWidth(), newTemplate.getScaledHeight(), duration, 1);
						MoveEffect.createFromModel(elem, newTemplate.getX(), newTemplate.getY(), duration, 1);
						elem.refreshTouchHandler();
					}
				}
			}
		}
		return 0;
	}

	public int onCreate() {
		return 0;
	}

	public final SceneNode3 getRenderer() {
		return this.renderer;
	}

	public int setPosition(float newX, float newY) {
		// An unchanged request returns early. A mirrored axis then shifts the stored position back
		// by the size: scaleFactorX -1, width 80 and newX 300 store posX 220.
		if (!(this.posX == newX && this.posY == newY)) {
			this.posX = newX;
			this.posY = newY;
			if (this.scaleFactorX < 0.0f) {
				this.posX -= this.width;
			}
			if (this.scaleFactorY < 0.0f) {
				this.posY -= this.height;
			}
			// A clip is tied to the position, so an active clip is recomputed.
			if (this.clipped) {
				updateLayout();
			}
		}
		return 0;
	}

	public final int applyParentTransform() {
		if (this.parent != null) {
			// Starts from the parent's renderer matrix, then undoes the parent's scale factor and
			// content offset. A parent scale factor of 2 adds a 0.5 scale, so children do not
			// inherit it.
			BoundsUpdater.transform(this.parent.getRenderer().getTransform());
			if (!(this.parent.scaleFactorX == 1.0f && this.parent.scaleFactorY == 1.0f)) {
				BoundsUpdater.scale(1.0f / this.parent.scaleFactorX, 1.0f / this.parent.scaleFactorY);
			}
			if (!(this.parent.contentOffsetX == 0.0f && this.parent.contentOffsetY == 0.0f)) {
				BoundsUpdater.translate(-this.parent.contentOffsetX, -this.parent.contentOffsetY);
			}
		}
		return 0;
	}

	public int applyPivot() {
		if (!(this.offsetX == 0.0f && this.offsetY == 0.0f)) {
			BoundsUpdater.translate(this.offsetX, this.offsetY);
		}
		return 0;
	}

	public final int applySkew() {
		// Shear by the tangent of the angle in degrees; skewX 45 gives a shear factor of 1.
		if (this.skewX != 0.0f) {
			BoundsUpdater.transform(1.0f, 0.0f, (float) Math.tan(this.skewX * StringUtil.degToRad), 1.0f, 0.0f, 0.0f);
		}
		if (this.skewY != 0.0f) {
			BoundsUpdater.transform(1.0f, (float) Math.tan(this.skewY * StringUtil.degToRad), 0.0f, 1.0f, 0.0f, 0.0f);
		}
		return 0;
	}

	public final int applyRotation() {
		if (this.rotation != 0.0f) {
			BoundsUpdater.rotate(this.rotation);
		}
		return 0;
	}

	public final int applyScale() {
		if (!(this.scaleX == 1.0f && this.scaleY == 1.0f)) {
			BoundsUpdater.scale(this.scaleX, this.scaleY);
		}
		return 0;
	}

	public final int applyShift() {
		// The anchor shift and the content offset are combined into one translation.
		float shiftX = this.shiftX + this.contentOffsetX;
		float shiftY = this.shiftY + this.contentOffsetY;
		if (!(shiftX == 0.0f && shiftY == 0.0f)) {
			BoundsUpdater.translate(shiftX, shiftY);
		}
		return 0;
	}

	public final int applyScaleFactor() {
		if (!(this.scaleFactorX == 1.0f && this.scaleFactorY == 1.0f)) {
			BoundsUpdater.scale(this.scaleFactorX, this.scaleFactorY);
		}
		return 0;
	}

	/**
	 * Builds this sprite's matrix on a pushed stack frame and pops it again, so the shared
	 * BoundsUpdater matrix is left as it was. Changing the order of these steps changes the result.
	 */
	public int draw() {
		BoundsUpdater.pushMatrix();
		// The parent space comes first, so every later step is expressed inside it.
		applyParentTransform();
		applyPivot();
		applySkew();
		applyRotation();
		applyScale();
		applyShift();
		applyScaleFactor();
		// The matrix is read before popMatrix, while the stack still holds this sprite's frame.
		this.renderer.setTransform(BoundsUpdater.getMatrix());
		BoundsUpdater.popMatrix();
		return 0;
	}

	public final float getPosX() {
		// renderer.updateParent runs before the read, so this fails once release has nulled the
		// renderer.
		this.renderer.updateParent();
		return this.posX;
	}

	public final float getPosY() {
		this.renderer.updateParent();
		return this.posY;
	}

	/**
	 * Refreshes each direct child's renderer only; grandchildren are not visited.
	 */
	public final int updateChildrenClip() {
		if (this.children != null) {
			int childCount = this.children.getSize();
			for (int i = 0; i < childCount; i++) {
				this.children.get(i).getRenderer().refresh();
			}
		}
		return 0;
	}

	/**
	 * The arguments are stored as x, y, width and height, each plus 0.5: left 10 becomes 10.5. The
	 * renderer clip is then invalidated.
	 */
	public final int setClipRect(float left, float top, float right, float bottom) {
		this.clipRectX = left + 0.5f;
		this.clipRectY = top + 0.5f;
		this.clipRectWidth = right + 0.5f;
		this.clipRectHeight = bottom + 0.5f;
		this.clipped = true;
		this.renderer.invalidateClip();
		return 0;
	}

	public final float getWidth() {
		return this.width;
	}

	public final float getHeight() {
		return this.height;
	}

	public final int clearClip() {
		this.clipRectX = 0.0f;
		this.clipRectY = 0.0f;
		this.clipRectHeight = 0.0f;
		this.clipRectWidth = 0.0f;
		this.clipped = false;
		this.renderer.invalidateClip();
		return 0;
	}

	public final int updateLayout() {
		// sx, sy, sz and sw become clip x, y, width and height. With clipRelative they are first
		// multiplied by the base size.
		float sx = this.clipLeft;
		float sy = this.clipTop;
		float sz = this.clipWidth;
		float sw = this.clipHeight;
		if (this.clipRelative) {
			sx *= this.baseWidth;
			sy *= this.baseHeight;
			sz *= this.baseWidth;
			sw *= this.baseHeight;
		}
		// Precedence is: explicit region, then fill on both axes, fillX, fillY, and otherwise no
		// clip. Worked case: clipLeft 0.1, baseWidth 200, posX 50, screen scale 2 gives x
		// (20+50)*2 = 140; clipWidth 0.5 with world scale 1 gives width 100*2 = 200.
		if (!(sx == 0.0f && sy == 0.0f && sz == 0.0f && sw == 0.0f)) {
			float ssx = GameMain.getScaleX();
			float ssy = GameMain.getScaleY();
			setClipRect((sx + getPosX()) * ssx, (sy + getPosY()) * ssy, sz * ssx * this.worldScaleX, sw * ssy * this.worldScaleY);
		} else if (this.fillX && this.fillY) {
			float ssx2 = GameMain.getScaleX();
			float ssy2 = GameMain.getScaleY();
			// width and height already include the world scale, so only the screen scale is
			// applied here.
			setClipRect(getPosX() * ssx2, getPosY() * ssy2, ssx2 * getWidth(), ssy2 * getHeight());
		} else if (this.fillX) {
			float ssx3 = GameMain.getScaleX();
			// fillX alone keeps the sprite's horizontal extent and opens the clip to the whole
			// screen height from y 0.
			setClipRect(getPosX() * ssx3, 0.0f, ssx3 * getWidth(), GameMain.getScreenHeight());
		} else if (this.fillY) {
			float ssy3 = GameMain.getScaleY();
			setClipRect(0.0f, getPosY() * ssy3, GameMain.getScreenWidth(), ssy3 * getHeight());
		} else {
			clearClip();
		}
		return 0;
	}

	public int layoutChildren() {
		// Parents run onCreate and updateLayout before their children, depth first, in list order.
		onCreate();
		updateLayout();
		if (this.children != null) {
			int childCount = this.children.getSize();
			for (int i = 0; i < childCount; i++) {
				this.children.get(i).layoutChildren();
			}
		}
		return 0;
	}

	public final boolean isDragging() {
		return this.pressed;
	}

	public final int setPressed(boolean val) {
		this.pressed = val;
		return 0;
	}

	public int onDragEnd() {
		return 0;
	}

	public final int endDrag() {
		// Cancels a press without onTouchRelease: the handler gets releaseTouch, or else the
		// onDragEnd hook runs.
		if (this.pressed) {
			setPressed(false);
			if (this.handlerDragging) {
				this.touchHandler.releaseTouch();
				this.handlerDragging = false;
			} else {
				onDragEnd();
			}
		}
		return 0;
	}

	public boolean isHit(float hitX, float hitY, float touchOffsetX, float touchOffsetY) {
		boolean result = false;
		// A sprite without a renderer, either not initialised or released, is never hit.
		if (this.renderer != null) {
			if (this.renderer.isClipped()) {
				// For a clipped renderer, the array read here is the clip rectangle updateClipRect
				// hands over as x, y, width, height. Points outside it are rejected before the box
				// test.
				float[] rc = this.renderer.getColorTransform();
				if (rc.length != 0 && StringUtil.lengthOf(rc) >= 4) {
					if (hitX < rc[0] || hitY < rc[1] || hitX > rc[0] + rc[2] || hitY > rc[3] + rc[1]) {
						return false;
					}
				}
			}
			float dx = hitX - this.posX;
			float dy = hitY - this.posY;
			// The offset from the sprite origin is rotated by worldRotation in degrees so it can
			// be tested against the unrotated box.
			if (this.worldRotation != 0.0f) {
				float oldDx = dx;
				dx = (((float) Math.cos(this.worldRotation * StringUtil.degToRad)) * dx) - (((float) Math.sin(this.worldRotation * StringUtil.degToRad)) * dy);
				dy = (dy * ((float) Math.cos(this.worldRotation * StringUtil.degToRad))) + (oldDx * ((float) Math.sin(this.worldRotation * StringUtil.degToRad)));
			}
			// The box is widened by the touch offsets. The lower bound is inclusive and the upper
			// one exclusive: posX 100 and width 50 accept x 149 but not x 150.
			if (dx >= (-touchOffsetX) && dy >= (-touchOffsetY) && dx < this.width + touchOffsetX && dy < this.height + touchOffsetY) {
				result = true;
			}
		}
		return result;
	}

	public boolean canTouch(float touchX, float touchY) {
		// A pressed sprite accepts any point, so a drag continues when the finger leaves its
		// bounds.
		if (this.pressed) {
			return true;
		}
		if (this.visible) {
			// Reset on every test, so touchBegin sees the result of the latest canTouch call.
			this.handlerHit = false;
			if (this.touchHandler == null || !this.touchHandler.hitTest(touchX, touchY)) {
				return isHit(touchX, touchY, 0.0f, 0.0f);
			}
			this.handlerHit = true;
			return true;
		}
		return false;
	}

	public int onGesture(float x, float y, float amount) {
		return 0;
	}

	public static Sprite getFocused() {
		return focused;
	}

	public static boolean isFocusedSprite(Sprite sprite) {
		return focused == sprite;
	}

	public int onFocusChanged(boolean z) {
		return 0;
	}

	public static int clearFocus(boolean force) {
		if (Sprite.focused != null) {
			// The static field is nulled before the callback, so onFocusChanged sees no focused
			// sprite, and a focus() made inside it is not overwritten. force is passed through:
			// release passes true, the other callers false.
			Sprite focused = Sprite.focused;
			Sprite.focused = null;
			focused.onFocusChanged(force);
		}
		return 0;
	}

	public int onPress(float globalX, float globalY) {
		return 0;
	}

	public final int touchBegin(float touchX, float touchY) {
		// When the handler claimed the point in canTouch, the whole sequence goes to it from here
		// on.
		if (this.handlerHit) {
			this.touchHandler.touchBegin(touchX, touchY);
			this.handlerDragging = true;
		}
		setPressed(true);
		// Global offset divided by world scale: posX 100, worldScaleX 2 and touchX 140 give
		// localTouchX 20.
		this.localTouchX = (touchX - this.posX) / this.worldScaleX;
		this.localTouchY = (touchY - this.posY) / this.worldScaleY;
		onPress(touchX, touchY);
		return 0;
	}

	public int onTouchEnd(float globalX, float globalY) {
		return 0;
	}

	public final int touchMove(float touchX, float touchY) {
		// Unlike hold and end, a move does not update localTouchX/Y. Without a handler it calls
		// the onTouchEnd hook.
		if (this.pressed) {
			if (this.handlerDragging) {
				this.touchHandler.touchMove(touchX, touchY);
			} else {
				onTouchEnd(touchX, touchY);
			}
		}
		return 0;
	}

	public int onTouchHold(float touchX, float touchY) {
		return 0;
	}

	public final int touchHold(float globalX, float globalY) {
		// Ignored unless this sprite is pressed, that is, unless touchBegin reached it.
		if (this.pressed) {
			this.localTouchX = (globalX - this.posX) / this.worldScaleX;
			this.localTouchY = (globalY - this.posY) / this.worldScaleY;
			if (this.handlerDragging) {
				this.touchHandler.touchHold(globalX, globalY);
			} else {
				onTouchHold(globalX, globalY);
			}
		}
		return 0;
	}

	public int onTouchRelease(float globalX, float globalY) {
		return 0;
	}

	public final int touchEnd(float touchX, float touchY) {
		if (this.pressed) {
			this.localTouchX = (touchX - this.posX) / this.worldScaleX;
			this.localTouchY = (touchY - this.posY) / this.worldScaleY;
			// pressed is cleared before the hook or handler runs, so they see the touch as
			// finished.
			setPressed(false);
			if (this.handlerDragging) {
				this.touchHandler.touchEnd(touchX, touchY);
				this.handlerDragging = false;
			} else {
				onTouchRelease(touchX, touchY);
			}
		}
		return 0;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean isEnabledSelf() {
		// Returns the flag pushed down from ancestors, not this sprite's own enabled.
		return this.parentEnabled;
	}

	public final boolean isFocused() {
		return focused == this;
	}

	public int setParentEnabled(boolean enableState) {
		// A repeated value returns early, which also stops the walk down the tree.
		if (this.parentEnabled != enableState) {
			this.parentEnabled = enableState;
			if (this.children != null) {
				int childCount = this.children.getSize();
				for (int i = 0; i < childCount; i++) {
					// Children get the combined flag, so one disabled ancestor disables the whole
					// subtree even when each child's own enabled is true.
					this.children.get(i).setParentEnabled(this.enabled && this.parentEnabled);
				}
			}
			// The renderer receives the combined enabled flag. Focus is dropped when the sprite
			// becomes effectively disabled.
			this.renderer.setDisabled(this.enabled && this.parentEnabled);
			if ((!this.enabled || !this.parentEnabled) && isFocused()) {
				clearFocus(false);
			}
		}
		return 0;
	}

	public int setEnabled(boolean enableState) {
		if (this.enabled != enableState) {
			this.enabled = enableState;
			if (this.children != null) {
				int childCount = this.children.getSize();
				for (int i = 0; i < childCount; i++) {
					this.children.get(i).setParentEnabled(this.enabled && this.parentEnabled);
				}
			}
			this.renderer.setDisabled(this.enabled && this.parentEnabled);
			if ((!this.enabled || !this.parentEnabled) && isFocused()) {
				clearFocus(false);
			}
			// Publishes the new flag only while setPaused has raised watchCount.
			if (this.watchCount > 0) {
				RenderQueue.addBool(IntPacking.pack(300, this.globalId), this.enabled);
			}
		}
		return 0;
	}

	public int onTick(float delta) {
		return 0;
	}

	/**
	 * The per-frame hook that subclasses override; the base runs onTick.
	 */
	public int update(float delta) {
		return onTick(delta);
	}

	public final int advance(float delta) {
		// Order per frame: own update, then the handler, then children. Changes to this child list
		// requested meanwhile are queued because iterating is set.
		update(delta);
		if (this.touchHandler != null) {
			this.touchHandler.step(delta);
		}
		if (this.children != null) {
			this.iterating = true;
			// The count is read once; the list is not changed during the loop because removals are
			// deferred.
			int childCount = this.children.getSize();
			for (int i = 0; i < childCount; i++) {
				this.children.get(i).advance(delta);
			}
			this.iterating = false;
		}
		return 0;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public final int clearHover() {
		if (this.touched != null) {
			// The stored target's press is cancelled through endDrag, not finished through
			// touchEnd.
			this.touched.endDrag();
		}
		this.touched = null;
		return 0;
	}

	public int setVisible(boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;
			this.renderer.refresh();
			// Hiding a sprite cancels any touch in progress on it or on its stored target.
			if (!this.visible) {
				if (this.touched != null) {
					clearHover();
				}
				if (this.pressed) {
					endDrag();
				}
			}
			if (this.children != null) {
				int childCount = this.children.getSize();
				for (int i = 0; i < childCount; i++) {
					// Every child gets the same value, overwriting its own visibility, whether the
					// change is a hide or a show.
					this.children.get(i).setVisible(visible);
				}
			}
		}
		return 0;
	}

	public final int getChildKey() {
		// Both variants return the renderer depth, or 0 when there is no renderer.
		return this.renderer != null ? this.renderer.getDepth() : 0;
	}

	public final int getChildKeyAlt() {
		return this.renderer != null ? this.renderer.getDepth() : 0;
	}

	public final int replaceChildKey(int key, int newKey) {
		if (this.children != null) {
			int childCount = this.children.getSize();
			for (int i = 0; i < childCount; i++) {
				Sprite child = this.children.get(i);
				// Children at either depth are moved to newKey, so the old and new layers merge
				// into one.
				if (child.getChildKey() == key || child.getChildKey() == newKey) {
					child.setLayer(newKey);
				}
			}
		}
		return 0;
	}

	public final int setLayer(int layer) {
		if (this.renderer != null) {
			this.renderer.setDepth(layer);
		}
		return 0;
	}

	public static int scheduleEvent(int eventType, Sprite target, Sprite data) {
		// Type codes as dispatchEvents runs them: 0 add, 1 remove, 2 remove all, 3 release. first
		// holds the sprite acting and last the argument, if any.
		Span event = new Span().build();
		event.count = eventType;
		event.first = target;
		event.last = data;
		pendingEvents.add(event);
		return 0;
	}

	public static int cancelEvents(Sprite data) {
		if (!dispatching) {
			// Walks backwards so removeAt does not shift entries that have not been visited yet.
			for (int i = pendingEvents.getSize() - 1; i >= 0; i--) {
				Span event = pendingEvents.get(i);
				// Drops every queued event that names this sprite either as the actor or as the
				// argument.
				if (data == event.first) {
					pendingEvents.removeAt(i);
				} else if (data == event.last) {
					pendingEvents.removeAt(i);
				}
			}
		}
		return 0;
	}

	public int onRemoved() {
		return 0;
	}

	public final int unregisterChild(Sprite child) {
		// Removes the map entry only for a child that has a template, as attachTo registers those
		// under childKey.
		if (child.hasTemplate() && this.childMap != null) {
			this.childMap.remove(child.childKey);
		}
		return 0;
	}

	public final Sprite getParent() {
		return this.parent;
	}

	public final int updateWorldWidth() {
		// Example: baseWidth 100 and worldScaleX 1.5 give width 150.
		this.width = this.baseWidth * this.worldScaleX;
		if (this.clipped) {
			updateLayout();
		}
		return 0;
	}

	public final int updateWorldScaleX() {
		if (this.parent != null) {
			// The parent's world scale times the local one: 2 * 0.5 gives 1. It then recurses so
			// each descendant rebuilds from its updated parent.
			this.worldScaleX = this.parent.worldScaleX * this.scaleX;
		} else {
			this.worldScaleX = this.scaleX;
		}
		updateWorldWidth();
		if (this.children != null) {
			int childCount = this.children.getSize();
			for (int i = 0; i < childCount; i++) {
				this.children.get(i).updateWorldScaleX();
			}
		}
		return 0;
	}

	public final int updateWorldHeight() {
		this.height = this.baseHeight * this.worldScaleY;
		if (this.clipped) {
			updateLayout();
		}
		return 0;
	}

	public final int updateWorldScaleY() {
		if (this.parent != null) {
			this.worldScaleY = this.parent.worldScaleY * this.scaleY;
		} else {
			this.worldScaleY = this.scaleY;
		}
		updateWorldHeight();
		if (this.children != null) {
			int childCount = this.children.getSize();
			for (int i = 0; i < childCount; i++) {
				this.children.get(i).updateWorldScaleY();
			}
		}
		return 0;
	}

	/**
	 * Recomputes world scale, rotation and alpha against the new parent, or against the root
	 * values when detached.
	 */
	public final int setParent(Sprite newParent) {
		// The renderer is told about the new parent before the world values are recomputed, so it
		// needs a live renderer.
		this.parent = newParent;
		this.renderer.setEntity(newParent);
		updateWorldScaleX();
		updateWorldScaleY();
		updateWorldRotation();
		setAlphaFactor(newParent != null ? newParent.getAlphaFactor() : 1.0f);
		return 0;
	}

	public final int removeChild(Sprite child) {
		if (this.children != null) {
			// While this list is being walked, the removal is queued as type 1 and runs in
			// dispatchEvents.
			if (this.iterating) {
				scheduleEvent(1, this, child);
			} else {
				// A child that holds the current touch loses it before it leaves the tree.
				if (this.touched == child) {
					clearHover();
				}
				this.children.removeAll(child);
				// Detaches only if the child still points here; addChild may already have moved it
				// to another parent.
				if (child.getParent() == this) {
					child.setParent(null);
				}
			}
		}
		return 0;
	}

	@Override
	public int release() {
		if (this.renderer != null) {
			// If the parent is walking its children, the whole release is queued as type 3 so the
			// parent's list stays unchanged.
			if (this.parent != null && this.parent.iterating) {
				scheduleEvent(3, this, null);
			} else {
				// Queued events that name this sprite are dropped, except during dispatch, which
				// clears the queue itself.
				if (!dispatching) {
					cancelEvents(this);
				}
				if (isFocused()) {
					clearFocus(true);
				}
				onRemoved();
				if (this.touched != null) {
					clearHover();
				}
				if (this.pressed) {
					endDrag();
				}
				// Leaves the parent's map and list while the renderer still exists, because
				// setParent(null) inside removeChild uses it.
				if (this.parent != null) {
					this.parent.unregisterChild(this);
					this.parent.removeChild(this);
				}
				if (this.touchHandler != null) {
					this.touchHandler.release();
					this.touchHandler = null;
				}
				if (this.children != null) {
					// Each child's parent is nulled before its release, so the child does not call
					// removeChild on this list during the loop. iterating queues any other change
					// to the list made meanwhile.
					this.iterating = true;
					int childCount = this.children.getSize();
					for (int i = 0; i < childCount; i++) {
						Sprite child = this.children.get(i);
						child.setParent(null);
						child.release();
					}
					this.iterating = false;
					this.children.clear();
				}
				// The renderer is nulled after all uses; later release calls then return at once.
				this.renderer.release();
				this.renderer = null;
				if (this.globalId != -1) {
					EventScheduler.cancel(this.globalId);
					this.globalId = -1;
				}
				// Every field goes back to its declared default so the pooled object starts fresh
				// when reused. children is only emptied and stays allocated.
				this.tag = 0;
				this.offsetX = 0.0f;
				this.offsetY = 0.0f;
				this.baseWidth = 0.0f;
				this.baseHeight = 0.0f;
				this.scaleX = 1.0f;
				this.scaleY = 1.0f;
				this.scaleFactorX = 1.0f;
				this.scaleFactorY = 1.0f;
				this.contentOffsetX = 0.0f;
				this.contentOffsetY = 0.0f;
				this.rotation = 0.0f;
				this.skewY = 0.0f;
				this.skewX = 0.0f;
				this.anchorX = 0.0f;
				this.anchorY = 0.0f;
				this.shiftX = 0.0f;
				this.shiftY = 0.0f;
				this.posX = 0.0f;
				this.posY = 0.0f;
				this.width = 0.0f;
				this.height = 0.0f;
				this.worldScaleX = 1.0f;
				this.worldScaleY = 1.0f;
				this.worldRotation = 0.0f;
				this.worldAlpha = 1.0f;
				this.alpha = 1.0f;
				this.alphaMul = 1.0f;
				this.blendMode = 0;
				this.color = 16777215;
				this.colorRgb[0] = 255.0f;
				this.colorRgb[1] = 255.0f;
				this.colorRgb[2] = 255.0f;
				this.color2 = 16777215;
				this.fillX = false;
				this.fillY = false;
				this.clipRelative = false;
				this.clipLeft = 0.0f;
				this.clipTop = 0.0f;
				this.clipWidth = 0.0f;
				this.clipHeight = 0.0f;
				this.clipRectX = 0.0f;
				this.clipRectY = 0.0f;
				this.clipRectWidth = 0.0f;
				this.clipRectHeight = 0.0f;
				this.clipped = false;
				this.enabled = true;
				this.parentEnabled = true;
				this.listener = null;
				this.extraText = "";
				this.extraFlags = 0;
				this.extraValue = 0.0f;
				this.watchCount = 0;
				this.visible = true;
				this.pressed = false;
				this.handlerHit = false;
				this.handlerDragging = false;
				this.locked = false;
				this.wasLocked = false;
				this.localTouchX = 0.0f;
				this.localTouchY = 0.0f;
				this.iterating = false;
				this.childMap = null;
				this.template = null;
				this.childKey = 0;
				this.smoothMove = false;
				super.release();
			}
		}
		return 0;
	}

	public final int addChild(Sprite child) {
		// While iterating, the addition is queued as type 0 and runs in dispatchEvents.
		if (this.iterating) {
			scheduleEvent(0, this, child);
		} else {
			if (this.children == null) {
				this.children = new SpriteList().self();
			}
			// A sprite belongs to one parent at a time. Re-adding a current child removes it first
			// and appends it at the end.
			if (child.parent != null) {
				child.parent.removeChild(child);
			}
			child.setParent(this);
			this.children.add(child);
			// The new child takes the combined enabled state so a disabled parent disables it at
			// once.
			child.setParentEnabled(this.enabled && this.parentEnabled);
		}
		return 0;
	}

	public final int removeAllChildren() {
		if (this.children != null) {
			if (this.iterating) {
				scheduleEvent(2, this, null);
			} else {
				int childCount = this.children.getSize();
				// Each child's release calls removeChild on this list, so it shrinks as the loop
				// runs. Going from last to first keeps the remaining indices valid.
				for (int i = childCount - 1; i >= 0; i--) {
					this.children.get(i).release();
				}
				this.children.clear();
			}
		}
		return 0;
	}

	public static int dispatchEvents() {
		dispatching = true;
		// The count is read once. Events queued while the loop runs lie past it, are not run, and
		// are removed by the clear below.
		int eventCount = pendingEvents.getSize();
		for (int i = 0; i < eventCount; i++) {
			Span event = pendingEvents.get(i);
			int eventType = event.count;
			if (eventType == 0) {
				event.first.addChild(event.last);
			} else if (eventType == 1) {
				event.first.removeChild(event.last);
			} else if (eventType == 2) {
				event.first.removeAllChildren();
			} else if (eventType == 3) {
				event.first.release();
			}
		}
		pendingEvents.clear();
		dispatching = false;
		return 0;
	}

	public final boolean isLocked() {
		return this.locked;
	}

	public final int setLocked(boolean locked) {
		// Only a real change refreshes the renderer.
		if (this.locked != locked) {
			this.locked = locked;
			this.renderer.refresh();
		}
		return 0;
	}

	public final int updateClipRect() {
		// Without a clipping parent the sprite uses its own rectangle, or, when not clipped, the
		// whole asset area with clipping off.
		if (this.parent == null || !this.parent.getRenderer().isClipped()) {
			if (this.clipped) {
				clipRect[0] = this.clipRectX;
				clipRect[1] = this.clipRectY;
				clipRect[2] = this.clipRectWidth;
				clipRect[3] = this.clipRectHeight;
				this.renderer.setClipped(true);
			} else {
				clipRect[0] = 0.0f;
				clipRect[1] = 0.0f;
				clipRect[2] = Assets.getWidth();
				clipRect[3] = Assets.getHeight();
				this.renderer.setClipped(false);
			}
		} else {
			float[] parentRect = this.parent.getRenderer().getColorTransform();
			float finalX;
			float finalY;
			float finalW;
			float finalH;
			// Intersects this rectangle with the parent's. Parent (0,0,100,100) and child
			// (50,20,100,30) give x 50, width 50, y 20, and height 50-20 = 30. Each size is
			// floored at zero.
			if (this.clipped) {
				finalX = parentRect[0];
				finalY = parentRect[1];
				finalW = parentRect[2];
				finalH = parentRect[3];
				float parentX2 = parentRect[0] + parentRect[2];
				float childX2 = this.clipRectX + this.clipRectWidth;
				float parentY2 = parentRect[1] + parentRect[3];
				float childY2 = this.clipRectY + this.clipRectHeight;
				if (this.clipRectX > parentRect[0]) {
					finalX = this.clipRectX;
					finalW -= this.clipRectX - parentRect[0];
					if (finalW < 0.0f) {
						finalW = 0.0f;
					}
				}
				if (this.clipRectY > parentRect[1]) {
					finalY = this.clipRectY;
					finalH -= this.clipRectY - parentRect[1];
					if (finalH < 0.0f) {
						finalH = 0.0f;
					}
				}
				if (childX2 < parentX2) {
					finalW = childX2 - finalX;
					if (finalW < 0.0f) {
						finalW = 0.0f;
					}
				}
				if (childY2 < parentY2) {
					finalH = childY2 - finalY;
					if (finalH < 0.0f) {
						finalH = 0.0f;
					}
				}
				clipRect[0] = finalX;
				clipRect[1] = finalY;
				clipRect[2] = finalW;
				clipRect[3] = finalH;
			} else {
				clipRect[0] = parentRect[0];
				clipRect[1] = parentRect[1];
				clipRect[2] = parentRect[2];
				clipRect[3] = parentRect[3];
			}
			this.renderer.setClipped(true);
		}
		// The shared static clipRect is the array passed to the renderer on every call.
		this.renderer.setColor(clipRect);
		return 0;
	}

	public final int applyAlpha() {
		// Example: worldAlpha 0.5 and alphaMul 0.8 give the renderer 0.4.
		this.renderer.setScale(this.worldAlpha * this.alphaMul);
		this.renderer.setRotation(this.blendMode);
		return 0;
	}

	public int applyTint() {
		// Per-channel product of this sprite's colour and its second colour.
		this.renderer.setTint(ColorUtil.multiplyColors(this.colorRgb, ColorUtil.toRgbArray(this.color2)));
		return 0;
	}

	public final int markDirty() {
		// Marks this renderer and every descendant, as each child's matrix starts from its
		// parent's.
		this.renderer.markTransformDirty();
		if (this.children != null) {
			int childCount = this.children.getSize();
			for (int i = 0; i < childCount; i++) {
				this.children.get(i).markDirty();
			}
		}
		return 0;
	}

	public int onUpdate() {
		return 0;
	}

	/**
	 * Applies the renderer state left pending by the update to this sprite, then to its children,
	 * so each child compares against an already updated parent.
	 */
	public final int finishUpdate() {
		if (this.renderer != null) {
			// The parent applies its state before the recursion reaches its children.
			this.renderer.applyState();
		}
		if (this.children != null) {
			int childCount = this.children.getSize();
			for (int i = 0; i < childCount; i++) {
				this.children.get(i).finishUpdate();
			}
		}
		return 0;
	}

	/**
	 * Called just before onUpdate draws the sprite, once the renderer state is set. Does nothing
	 * here; subclasses may override it.
	 */
	public int prepareDraw() {
		return 0;
	}

	public final Sprite withPoolIndex(int val) {
		super.setPoolIndex(val);
		return this;
	}

	public final int getTag() {
		return this.tag;
	}

	public final int setTag(int tagId) {
		this.tag = tagId;
		return 0;
	}

	public final float getOffsetX() {
		return this.offsetX;
	}

	public final int setOffsetX(float v) {
		if (this.offsetX != v) {
			this.offsetX = v;
			this.renderer.markTransformDirty();
			// Published under code 300 only while watched.
			if (this.watchCount > 0) {
				RenderQueue.executeLayer(IntPacking.pack(300, this.globalId), null, null, null);
			}
		}
		return 0;
	}

	public final float getOffsetY() {
		return this.offsetY;
	}

	public final int setOffsetY(float v) {
		if (this.offsetY != v) {
			this.offsetY = v;
			this.renderer.markTransformDirty();
			if (this.watchCount > 0) {
				RenderQueue.executeLayer(IntPacking.pack(300, this.globalId), null, null, null);
			}
		}
		return 0;
	}

	public int setOffset(float newX, float newY) {
		setOffsetX(newX);
		setOffsetY(newY);
		return 0;
	}

	public float getPivotXValue() {
		return this.baseWidth;
	}

	public final int updateShiftX() {
		// Example: baseWidth 200 and anchorX 0.25 give shiftX -50.
		this.shiftX = -(this.baseWidth * this.anchorX);
		return 0;
	}

	public int setPivotXValue(float x) {
		// Changing the base size updates the world width, any active clip and the anchor shift.
		// Watchers get code 301.
		if (this.baseWidth != x) {
			this.baseWidth = x;
			updateWorldWidth();
			updateShiftX();
			this.renderer.markTransformDirty();
			if (this.watchCount > 0) {
				RenderQueue.executeLayer(IntPacking.pack(301, this.globalId), null, null, null);
			}
		}
		return 0;
	}

	public float getPivotYValue() {
		return this.baseHeight;
	}

	public final int updateShiftY() {
		this.shiftY = -(this.baseHeight * this.anchorY);
		return 0;
	}

	public int setPivotYValue(float y) {
		if (this.baseHeight != y) {
			this.baseHeight = y;
			updateWorldHeight();
			updateShiftY();
			this.renderer.markTransformDirty();
			if (this.watchCount > 0) {
				RenderQueue.executeLayer(IntPacking.pack(301, this.globalId), null, null, null);
			}
		}
		return 0;
	}

	public int setPivotValue(float xVal, float yVal) {
		setPivotXValue(xVal);
		setPivotYValue(yVal);
		return 0;
	}

	public final float getScaleX() {
		return this.scaleX;
	}

	public final int setScaleXBase(float scaleX) {
		// A new local scale is pushed into the world scale of the whole subtree. Watchers get code
		// 302.
		if (this.scaleX != scaleX) {
			this.scaleX = scaleX;
			updateWorldScaleX();
			this.renderer.markTransformDirty();
			if (this.watchCount > 0) {
				RenderQueue.executeLayer(IntPacking.pack(302, this.globalId), null, null, null);
			}
		}
		return 0;
	}

	public final float getScaleY() {
		return this.scaleY;
	}

	public final int setScaleYBase(float yScale) {
		if (this.scaleY != yScale) {
			this.scaleY = yScale;
			updateWorldScaleY();
			this.renderer.markTransformDirty();
			if (this.watchCount > 0) {
				RenderQueue.executeLayer(IntPacking.pack(302, this.globalId), null, null, null);
			}
		}
		return 0;
	}

	public final int setScaleBase(float newX, float newY) {
		setScaleXBase(newX);
		setScaleYBase(newY);
		return 0;
	}

	public final float getShiftX() {
		// Returns the anchor fraction, not the computed shift.
		return this.anchorX;
	}

	public final int setPivotXScale(float xScale) {
		if (this.anchorX != xScale) {
			this.anchorX = xScale;
			updateShiftX();
			this.renderer.markTransformDirty();
		}
		return 0;
	}

	public final float getShiftY() {
		return this.anchorY;
	}

	public final int setPivotYScale(float yScale) {
		if (this.anchorY != yScale) {
			this.anchorY = yScale;
			updateShiftY();
			this.renderer.markTransformDirty();
		}
		return 0;
	}

	public final int setPivotScale(float xScale, float yScale) {
		setPivotXScale(xScale);
		setPivotYScale(yScale);
		return 0;
	}

	public final float getRotation() {
		return this.rotation;
	}

	public final float getWorldRotation() {
		return this.worldRotation;
	}

	public final int updateWorldRotation() {
		if (this.parent != null) {
			// Degrees add up the chain: parent 30 and own 15 give 45.
			this.worldRotation = this.parent.getWorldRotation() + this.rotation;
		} else {
			this.worldRotation = this.rotation;
		}
		if (this.children != null) {
			int childCount = this.children.getSize();
			for (int i = 0; i < childCount; i++) {
				this.children.get(i).updateWorldRotation();
			}
		}
		return 0;
	}

	public final int setRotation(float rotation) {
		if (this.rotation != rotation) {
			this.rotation = rotation;
			updateWorldRotation();
			this.renderer.markTransformDirty();
		}
		return 0;
	}

	public final float getParentAlpha() {
		return this.alpha;
	}

	public final float getAlphaFactor() {
		return this.worldAlpha;
	}

	public final int setAlphaFactor(float alphaFactor) {
		// The argument is the parent's world alpha: alpha 0.5 under 0.6 gives 0.3, which children
		// then receive.
		this.worldAlpha = this.alpha * alphaFactor;
		if (this.children != null) {
			int childCount = this.children.getSize();
			for (int i = 0; i < childCount; i++) {
				this.children.get(i).setAlphaFactor(this.worldAlpha);
			}
		}
		this.renderer.markPositionDirty();
		return 0;
	}

	public final int setParentAlpha(float alpha) {
		// Sets this sprite's own alpha and recomputes against the parent, or against 1 at the
		// root.
		if (this.alpha != alpha) {
			this.alpha = alpha;
			if (this.parent != null) {
				setAlphaFactor(this.parent.getAlphaFactor());
			} else {
				setAlphaFactor(1.0f);
			}
		}
		return 0;
	}

	public final int setColor(float colorVal) {
		// The int field is compared with the float argument and then truncated into the field.
		if (this.color != colorVal) {
			this.color = (int) colorVal;
			this.colorRgb[0] = ColorUtil.red(this.color);
			this.colorRgb[1] = ColorUtil.green(this.color);
			this.colorRgb[2] = ColorUtil.blue(this.color);
			if (this.children != null) {
				int childCount = this.children.getSize();
				for (int i = 0; i < childCount; i++) {
					// Children get the same value, replacing their own colour.
					this.children.get(i).setColor(colorVal);
				}
			}
			this.renderer.markRotationDirty();
		}
		return 0;
	}

	public final int onInit() {
		return 0;
	}

	public final int init(Sprite parent, int tag, float offsetX, float offsetY, float width, float height, float anchorX, float anchorY, float scaleX, float scaleY, float rotation, int renderOrder, float alpha, int color) {
		// The renderer must exist before the setters below, since each marks it dirty. Setters
		// skip values equal to the pooled defaults, e.g. scale 1.
		setTag(tag);
		// Each init takes a new scheduler handle; release cancels it.
		this.globalId = EventScheduler.scheduleGlobal(this);
		this.renderer = SceneNode3.create(this);
		this.renderer.setOrder(renderOrder);
		setOffset(offsetX, offsetY);
		setPivotValue(width, height);
		setScaleBase(scaleX, scaleY);
		setPivotScale(anchorX, anchorY);
		setRotation(rotation);
		setParentAlpha(alpha);
		setColor(color);
		// Attaching comes last, so setParent derives world scale, rotation and alpha from the
		// final local values.
		if (parent != null) {
			parent.addChild(this);
		}
		onInit();
		return 0;
	}

	public final int init(Sprite parent, int tag, Widget template, float anchorX, float anchorY, float scaleX, float scaleY, float rotation, int renderOrder, float alpha, int color) {
		setTag(tag);
		this.globalId = EventScheduler.scheduleGlobal(this);
		this.renderer = SceneNode3.create(this);
		this.renderer.setOrder(renderOrder);
		// Without a template, offset and base size keep their defaults of zero.
		if (template != null) {
			setOffset(template.getX(), template.getY());
			setPivotValue(template.getScaledWidth(), template.getScaledHeight());
		}
		setScaleBase(scaleX, scaleY);
		setPivotScale(anchorX, anchorY);
		setRotation(rotation);
		setParentAlpha(alpha);
		setColor(color);
		if (parent != null) {
			parent.addChild(this);
		}
		onInit();
		return 0;
	}

	public final int setListener(GameNode2 listener) {
		this.listener = listener;
		return 0;
	}

	public final GameNode2 getListener() {
		return this.listener;
	}

	public final float getScaleXBase() {
		return this.scaleFactorX;
	}

	public final int setScaleX(float scaleX) {
		// Writes scaleFactorX only; draw and setPosition read it, and it is not part of
		// worldScaleX.
		this.scaleFactorX = scaleX;
		return 0;
	}

	public final int setPivotX(float pivotX) {
		this.contentOffsetX = pivotX;
		return 0;
	}

	public final float getScaleYBase() {
		return this.scaleFactorY;
	}

	public final int setScaleY(float scaleY) {
		this.scaleFactorY = scaleY;
		return 0;
	}

	public final int setPivotY(float pivotY) {
		this.contentOffsetY = pivotY;
		return 0;
	}

	public int getColor() {
		return this.color2;
	}

	public int setTintColor(int color) {
		if (this.color2 != color) {
			this.color2 = color;
			this.renderer.markRotationDirty();
		}
		return 0;
	}

	public final int registerChild(Sprite child) {
		if (this.childMap == null) {
			this.childMap = new IntDeltaOrder().init();
		}
		this.childMap.put(child.childKey, child);
		return 0;
	}

	public final float getAlphaMul() {
		return this.alphaMul;
	}

	public final int setAlphaMul(float val) {
		if (this.alphaMul != val) {
			this.alphaMul = val;
			this.renderer.markPositionDirty();
		}
		return 0;
	}

	public final int refreshChild(Sprite child) {
		// The renderer is asked to bring the child to front only when there are at least two
		// children.
		if (!(this.children == null || this.children.getSize() <= 1)) {
			this.renderer.bringToFront(child);
		}
		return 0;
	}

	public final int setFill(boolean fillX, boolean fillY) {
		// Re-runs updateLayout at once, though an explicit clip region still takes precedence over
		// fill.
		this.fillX = fillX;
		this.fillY = fillY;
		updateLayout();
		return 0;
	}

	public final int setRenderOrder(int order) {
		getRenderer().setOrder(order);
		getRenderer().refreshParent();
		return 0;
	}

	public final int getTagValue() {
		return this.extraFlags;
	}

	public final int setExtraFlags(int flags) {
		this.extraFlags = flags;
		return 0;
	}

	public final int applyTemplate() {
		if (this.template != null) {
			// The anchor fractions are taken from the template's scale values, and each property
			// found then overrides one setting. Property 15 reaches the parent, so it must be
			// non-null.
			setPivotScale(this.template.getScaleX(), this.template.getScaleY());
			if (this.template.hasProperty(1)) {
				setVisible(false);
			}
			if (this.template.hasProperty(2)) {
				setAlphaMul(this.template.getFloat(2, 1.0f));
			}
			if (this.template.hasProperty(3)) {
				setParentAlpha(this.template.getFloat(3, 1.0f));
			}
			if (this.template.hasProperty(20)) {
				setRotation(this.template.getFloat(20, 0.0f));
			}
			if (this.template.hasProperty(29)) {
				setScaleXBase(this.template.getFloat(29, 1.0f));
			}
			if (this.template.hasProperty(30)) {
				setScaleYBase(this.template.getFloat(30, 1.0f));
			}
			if (this.template.hasProperty(15)) {
				this.parent.refreshChild(this);
			}
			if (this.template.hasProperty(22)) {
				setFill(true, true);
			}
			if (this.template.hasProperty(38)) {
				setRenderOrder(this.template.getInt(38, 0));
			}
			if (this.template.hasProperty(39)) {
				setLayer(this.template.getInt(39, 0));
			}
			if (this.template.hasProperty(64)) {
				setExtraFlags(this.template.getInt(64, 0));
			}
		}
		return 0;
	}

	public int attachTo(Widget template, Sprite parent, GameNode2 l) {
		// With a template, the sprite is keyed by node id in the parent's map, rendered by the
		// template when a listener is given, and configured from it. Without one, it copies the
		// parent's base size. parent must be non-null.
		if (template != null) {
			this.childKey = template.getNodeId();
			this.template = template;
			parent.registerChild(this);
			if (l != null) {
				template.render(this, l);
			}
			applyTemplate();
		} else {
			setPivotValue(parent.getPivotXValue(), parent.getPivotYValue());
		}
		return 0;
	}

	public final ImageView2 newImageView(Widget template, int tag, GameNode2 l, String textureName, int renderOrder, boolean flipV) {
		ImageView2 view = ImageView2.createInRegion(this, tag, template, textureName, renderOrder, 0.0f, 0.0f, 1.0f, 1.0f, flipV);
		view.attachTo(template, this, l);
		return view;
	}

	public final int setTagFromInt(int val) {
		if (this.touchHandler != null) {
			this.touchHandler.finishLayer(val);
		}
		return 0;
	}

	public final int getTagKey() {
		return this.globalId;
	}

	public final TextButton newTextButton(Widget template, int tag, GameNode2 l, String renderMode, String text, boolean isDynamic, boolean flipH) {
		TextButton button = TextButton.create(this, tag, template, renderMode, text, isDynamic, flipH, l.getTouchHandler());
		button.attachTo(template, this, l);
		return button;
	}

	public static Object obtainSprite() {
		Pool pool = PooledObject.acquire(0);
		// Reuses a sprite from pool 0 when one is available, otherwise builds a new one tagged
		// with pool index 0.
		return pool.size() > 0 ? pool.pop() : new Sprite().withPoolIndex(0);
	}

	public static Sprite create(Sprite parent, int tag, float offsetX, float offsetY, float width, float height, float anchorX, float anchorY, float scaleX, float scaleY, float rotation, int renderOrder, float alpha, int color) {
		Sprite sprite = StringUtil.castTo(Sprite.class, obtainSprite());
		sprite.init(parent, tag, offsetX, offsetY, width, height, anchorX, anchorY, scaleX, scaleY, rotation, renderOrder, alpha, color);
		return sprite;
	}

	public static Sprite create(Sprite parent, int tag, Widget template, float anchorX, float anchorY, float scaleX, float scaleY, float rotation, int renderOrder, float alpha, int color) {
		Sprite sprite = StringUtil.castTo(Sprite.class, obtainSprite());
		sprite.init(parent, tag, template, anchorX, anchorY, scaleX, scaleY, rotation, renderOrder, alpha, color);
		return sprite;
	}

	public final Sprite newSprite(Widget template, int tag, GameNode2 l) {
		// The defaults are anchor 0, scale 1, rotation 0, order 0, alpha 1 and white, with size
		// and position from the template.
		Sprite child = create(this, tag, template, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		child.attachTo(template, this, l);
		return child;
	}

	public final SpriteLayer newSpriteLayer(Widget template, int tag, GameNode2 l, int offsetX) {
		SpriteLayer layer = SpriteLayer.createFromView(this, tag, template, offsetX);
		layer.attachTo(template, this, l);
		return layer;
	}

	public final SlicedImage newSlicedImage(Widget template, int tag, GameNode2 l, String textureName, int renderOrder, float insetLeft, float insetTop, float insetRight, float insetBottom, int mode) {
		SlicedImage image = SlicedImage.create(this, tag, template, textureName, renderOrder, insetLeft, insetTop, insetRight, insetBottom, mode);
		image.attachTo(template, this, l);
		return image;
	}

	public final int setPosition2(float x, float y) {
		setScaleX(x);
		setScaleY(y);
		return 0;
	}

	public final StretchImage newStretchImage(Widget template, int tag, GameNode2 l, String textureName, int renderOrder, float regionX, float regionY, float regionWidth, float regionHeight, float stretchX, float stretchY, int mode) {
		StretchImage image = StretchImage.create(this, tag, template, textureName, renderOrder, regionX, regionY, regionWidth, regionHeight, stretchX, stretchY, mode);
		image.attachTo(template, this, l);
		return image;
	}

	public final TextLabel newTextLabel(Widget template, int tag, GameNode2 l, String data, String fontName, float fontScale, int align, int textAlign, int width, boolean isBold) {
		int finalTextAlign = textAlign;
		// textAlign -1 means derive it: align 0 gives 4 and any other value gives 1. The same rule
		// appears in the text input, gauge and value factories, keyed on layer there.
		if (textAlign == -1) {
			finalTextAlign = align == 0 ? 4 : 1;
		}
		TextLabel label = TextLabel.createWithFont(this, tag, template, data, fontName, fontScale, align, finalTextAlign, width, isBold);
		label.attachTo(template, this, l);
		return label;
	}

	public final TextInput newTextInput(Widget template, int tag, GameNode2 l, String text, String renderMode, float height, int layer, int textAlign, int maxChars) {
		int finalTextAlign = textAlign;
		if (textAlign == -1) {
			finalTextAlign = layer == 0 ? 4 : 1;
		}
		TextInput input = TextInput.create(this, tag, template, text, renderMode, height, layer, finalTextAlign, maxChars, l.getTouchHandler());
		input.attachTo(template, this, l);
		return input;
	}

	public final PagedScroller newPagedScroller(Widget template, int tag, GameNode2 l, boolean isVertical, int snapSpeed) {
		PagedScroller scroller = PagedScroller.create(this, tag, template, isVertical, snapSpeed, l);
		scroller.attachTo(template, this, l);
		return scroller;
	}

	public final ScrollBase newScrollBase(Widget template, int tag, GameNode2 l, float viewWidth, float viewHeight, float maxX, float maxY, boolean enableX, boolean enableY) {
		ScrollBase scrollBase = ScrollBase.create(this, tag, template, viewWidth, viewHeight, maxX, maxY, enableX, enableY);
		scrollBase.attachTo(template, this, l);
		return scrollBase;
	}

	public final AnimatedSprite newAnimatedSprite(Widget template, int tag, GameNode2 l, String renderMode, String animName, String spriteSet, boolean flipH, boolean flipV, int layer) {
		AnimatedSprite sprite = AnimatedSprite.create(this, tag, template, renderMode, animName, spriteSet, flipH, flipV, layer, 0.0f, 0.0f, 1.0f, 1.0f);
		sprite.attachTo(template, this, l);
		return sprite;
	}

	public final JsonAnimation newJsonAnimation(Widget template, int tag, GameNode2 l, String fileName) {
		JsonAnimation anim = JsonAnimation.createFromLayer(this, tag, template, fileName);
		anim.attachTo(template, this, l);
		return anim;
	}

	public final Slider newSlider(Widget template, int tag, GameNode2 l, String textureName, String mode, boolean isHorizontal) {
		Slider slider = Slider.create(this, tag, template, textureName, mode, isHorizontal, l.getTouchHandler());
		slider.attachTo(template, this, l);
		return slider;
	}

	public final SpineActor newSpineActor(Widget template, int tag, GameNode2 l, String atlasName, String skelName, String boneName, String skinName) {
		SpineActor actor = SpineActor.create(this, tag, template, atlasName, skelName, boneName, skinName, 16777215);
		actor.attachTo(template, this, l);
		return actor;
	}

	public final EllipseHitSprite newEllipseHitSprite(Widget template, int tag, GameNode2 l, int flipX) {
		EllipseHitSprite sprite = EllipseHitSprite.create(this, tag, template, flipX);
		sprite.attachTo(template, this, l);
		return sprite;
	}

	public final FloatingLabel newFloatingLabel(Widget template, int tag, GameNode2 l, String text, int alignX, float alignY, float alignZ) {
		FloatingLabel label = FloatingLabel.create(this, tag, template, text, alignX, alignY, alignZ);
		label.attachTo(template, this, l);
		return label;
	}

	public final TiledSprite newTiledSprite(Widget template, int tag, GameNode2 l, String name, int param1, int param2, int param3, int param4, boolean flipH, boolean flipV, float originX, float originY, boolean tileX, boolean tileY) {
		TiledSprite sprite = TiledSprite.create(this, tag, template, name, param1, param2, param3, param4, flipH, flipV, originX, originY, tileX, tileY);
		sprite.attachTo(template, this, l);
		return sprite;
	}

	public final BasicSprite newBasicSprite(Widget template, int tag, GameNode2 l) {
		BasicSprite sprite = BasicSprite.create(this, tag, template);
		sprite.attachTo(template, this, l);
		return sprite;
	}

	public final TextSprite newTextSprite(Widget template, int tag, GameNode2 l, String fontTemplate, String text, int layerIndex) {
		TextSprite sprite = TextSprite.create(this, tag, template, fontTemplate, text, layerIndex);
		sprite.attachTo(template, this, l);
		return sprite;
	}

	public final ImageSprite newImageSprite(Widget template, int tag, GameNode2 l, String textureName) {
		ImageSprite sprite = ImageSprite.create(this, tag, template, textureName);
		sprite.attachTo(template, this, l);
		return sprite;
	}

	public final GaugeSprite newGaugeSprite(Widget template, int tag, GameNode2 l, String renderMode, String text, float height, int layer, int textAlign, int maxChars, boolean isStatic) {
		int finalTextAlign = textAlign;
		if (textAlign == -1) {
			finalTextAlign = layer == 0 ? 4 : 1;
		}
		GaugeSprite sprite = GaugeSprite.create(this, tag, template, renderMode, text, height, layer, finalTextAlign, maxChars, isStatic);
		sprite.attachTo(template, this, l);
		return sprite;
	}

	public final ValueSprite newValueSprite(Widget template, int tag, GameNode2 l, String renderMode, String type, float height, int layer, int textAlign, boolean isDynamic, boolean textUnder, boolean textOver) {
		int finalTextAlign = textAlign;
		if (textAlign == -1) {
			finalTextAlign = layer == 0 ? 4 : 1;
		}
		ValueSprite sprite = ValueSprite.create(this, tag, template, renderMode, type, height, layer, finalTextAlign, isDynamic, textUnder, textOver, l.getTouchHandler());
		sprite.attachTo(template, this, l);
		return sprite;
	}

	public final LevelActor newLevelActor(Widget template, int tag, GameNode2 l, String renderMode, String text) {
		LevelActor actor = LevelActor.create(this, tag, template, renderMode, text, false);
		actor.attachTo(template, this, l);
		return actor;
	}

	public final Sprite findChild(int searchKey, boolean posOnly, int maxDepth) {
		if (this.childMap == null) {
			return null;
		}
		// Direct children in the map are checked first, and only when posOnly is set is each
		// mapped child's own map searched, depth first.
		Sprite result = this.childMap.get(searchKey);
		if (result != null) {
			return result;
		}
		if (posOnly) {
			EmNodeStack it = this.childMap.toStack();
			while (it.hasNext()) {
				Sprite child = it.pop().getValue();
				Sprite found = child.findChild(searchKey, true, maxDepth + 1);
				if (found != null) {
					return found;
				}
			}
		}
		return result;
	}

	public final MoveAction fadeIn(String soundName, float duration, boolean flag) {
		// An empty sound name plays nothing. The same rule holds in each transition helper below.
		if (soundName.length() != 0) {
			SoundManager.playNamed(soundName, 0, 1.0f, 0, false, false);
		}
		// flag adds 262144 to the flag value passed to MoveAction.
		return MoveAction.createFor(this, 1.0f, duration, 65538 + (flag ? 262144 : 0));
	}

	public final AlphaEffect enterTop(String soundName, float duration) {
		if (soundName.length() != 0) {
			SoundManager.playNamed(soundName, 0, 1.0f, 0, false, false);
		}
		return AlphaEffect.create(this, duration, 262146);
	}

	public final AlphaEffect enterBottom(String soundName, float duration) {
		if (soundName.length() != 0) {
			SoundManager.playNamed(soundName, 0, 1.0f, 0, false, false);
		}
		return AlphaEffect.create(this, duration, 524290);
	}

	public final AlphaEffect enterLeft(String soundName, float duration) {
		if (soundName.length() != 0) {
			SoundManager.playNamed(soundName, 0, 1.0f, 0, false, false);
		}
		return AlphaEffect.create(this, duration, 65538);
	}

	public final AlphaEffect enterRight(String soundName, float duration) {
		if (soundName.length() != 0) {
			SoundManager.playNamed(soundName, 0, 1.0f, 0, false, false);
		}
		return AlphaEffect.create(this, duration, 131074);
	}

	public final MoveAction fadeOut(String soundName, float duration, boolean flag, boolean extraFlag) {
		if (soundName.length() != 0) {
			SoundManager.playNamed(soundName, 0, 1.0f, 0, false, false);
		}
		int flags;
		if (flag) {
			flags = 262144;
		} else {
			flags = 0;
		}
		// The flags start at 131074, plus 262144 for flag and 1048576 for extraFlag: flag true and
		// extraFlag false give 393218.
		return MoveAction.createFor(this, 0.0f, duration, (extraFlag ? flags + 1048576 : flags) + 131074);
	}

	public final FollowMover exitTop(String soundName, float duration) {
		if (soundName.length() != 0) {
			SoundManager.playNamed(soundName, 0, 1.0f, 0, false, false);
		}
		return FollowMover.create(this, duration, 262146);
	}

	public final FollowMover exitBottom(String soundName, float duration) {
		if (soundName.length() != 0) {
			SoundManager.playNamed(soundName, 0, 1.0f, 0, false, false);
		}
		return FollowMover.create(this, duration, 524290);
	}

	public final FollowMover exitLeft(String soundName, float duration) {
		if (soundName.length() != 0) {
			SoundManager.playNamed(soundName, 0, 1.0f, 0, false, false);
		}
		return FollowMover.create(this, duration, 65538);
	}

	public final FollowMover exitRight(String soundName, float duration) {
		if (soundName.length() != 0) {
			SoundManager.playNamed(soundName, 0, 1.0f, 0, false, false);
		}
		return FollowMover.create(this, duration, 131074);
	}

	public final TextLabel getTextLabel(int assetType, boolean childFlag) {
		// Looks the child up by a key packed from a type code and assetType; the typed getters
		// below differ only in code and cast.
		return StringUtil.castTo(TextLabel.class, findChild(IntPacking.pack(1011, assetType), childFlag, 0));
	}

	public final JsonAnimation getJsonAnimation(int assetType, boolean childFlag) {
		return StringUtil.castTo(JsonAnimation.class, findChild(IntPacking.pack(1015, assetType), childFlag, 0));
	}

	public final int registerChildKey(int key, Sprite sprite) {
		if (this.childMap == null) {
			this.childMap = new IntDeltaOrder().init();
		}
		this.childMap.put(key, sprite);
		return 0;
	}

	public final int unlockChildren() {
		// Only sprites that were locked gain wasLocked. The walk covers the whole subtree
		// regardless.
		if (this.locked) {
			setLocked(false);
			this.wasLocked = true;
		}
		if (this.children != null) {
			int childCount = this.children.getSize();
			for (int i = 0; i < childCount; i++) {
				this.children.get(i).unlockChildren();
			}
		}
		return 0;
	}

	public final IntDeltaOrder getChildMap() {
		return this.childMap;
	}

	public final int getChildCount() {
		return this.children != null ? this.children.getSize() : 0;
	}

	public final Sprite getChild(int index) {
		// Out-of-range indices and a missing list both return null instead of throwing.
		return (this.children == null || index < 0 || index >= this.children.getSize()) ? null : this.children.get(index);
	}

	public final float getWorldScaleX() {
		return this.worldScaleX;
	}

	public final float getWorldScaleY() {
		return this.worldScaleY;
	}

	public final boolean hasActiveChild(int key) {
		return this.touchHandler != null ? this.touchHandler.hasActiveChild(key, true) : false;
	}

	public final ImageView2 getImageView(int assetType, boolean childFlag) {
		return StringUtil.castTo(ImageView2.class, findChild(IntPacking.pack(1009, assetType), childFlag, 0));
	}

	public final TextButton getTextButton(int assetType, boolean childFlag) {
		return StringUtil.castTo(TextButton.class, findChild(IntPacking.pack(1010, assetType), childFlag, 0));
	}

	public final PulseEffect newPulseEffect(String soundName, float scaleA, float scaleB) {
		if (soundName.length() != 0) {
			SoundManager.playNamed(soundName, 0, 1.0f, 0, false, false);
		}
		return PulseEffect.create(this, 1, scaleB, scaleA, 16777215, 131072);
	}

	public final Sprite getSprite(int assetType, boolean childFlag) {
		return findChild(IntPacking.pack(1000, assetType), childFlag, 0);
	}

	public final SlicedImage getSlicedImage(int assetType, boolean childFlag) {
		return StringUtil.castTo(SlicedImage.class, findChild(IntPacking.pack(1008, assetType), childFlag, 0));
	}

	public final int setPositionAndPivot(float left, float top, float clipWidth, float clipHeight) {
		// Stores the region as fractions of the base size and forces clipRelative on; an unchanged
		// region returns early.
		if (!(this.clipLeft == left && this.clipTop == top && this.clipWidth == clipWidth && this.clipHeight == clipHeight)) {
			this.clipLeft = left;
			this.clipTop = top;
			this.clipWidth = clipWidth;
			this.clipHeight = clipHeight;
			this.clipRelative = true;
			updateLayout();
		}
		return 0;
	}

	public final EllipseHitSprite getEllipseHitSprite(int assetType, boolean childFlag) {
		return StringUtil.castTo(EllipseHitSprite.class, findChild(IntPacking.pack(1002, assetType), childFlag, 0));
	}

	public final Sprite findByTag(int searchTag) {
		if (this.children == null) {
			return null;
		}
		int childCount = this.children.getSize();
		// All direct children are checked before any subtree is searched; this sprite's own tag is
		// not checked.
		for (int i = 0; i < childCount; i++) {
			Sprite child = this.children.get(i);
			if (child.tag == searchTag) {
				return child;
			}
		}
		for (int i = 0; i < childCount; i++) {
			Sprite result = this.children.get(i).findByTag(searchTag);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	public final SpriteLayer getSpriteLayer(int assetType, boolean childFlag) {
		return StringUtil.castTo(SpriteLayer.class, findChild(IntPacking.pack(1001, assetType), childFlag, 0));
	}

	public final int setRendererState(int action) {
		if (this.renderer != null) {
			// The same action is applied to the renderer of every sprite in the subtree.
			this.renderer.addDepth(action);
		}
		if (this.children != null) {
			int childCount = this.children.getSize();
			for (int i = 0; i < childCount; i++) {
				this.children.get(i).setRendererState(action);
			}
		}
		return 0;
	}

	public final PingPongEffect newSoundDelay(String soundName, float delayDuration, float modifier) {
		if (soundName.length() != 0) {
			SoundManager.playNamed(soundName, 0, 1.0f, 0, false, false);
		}
		// A third of delayDuration goes with the count 3: 0.9 gives 0.3.
		return PingPongEffect.spawn(this, 3, modifier, 0.0f, delayDuration / 3.0f, 131072);
	}

	public final DrawParams createDrawParams() {
		return DrawParams.create(this.extraFlags, this.extraValue, this.extraText);
	}

	public final float[] getColorRgb() {
		return this.colorRgb;
	}

	public int onFocus() {
		return 0;
	}

	public final int focus() {
		// Focusing the current holder does nothing; otherwise the old holder is notified before
		// this one takes focus.
		if (focused != this) {
			clearFocus(false);
			focused = this;
			onFocus();
		}
		return 0;
	}

	public Sprite findTouchTarget(float touchX, float touchY) {
		// Only this sprite's own flag is checked. A disabled ancestor never recurses this far, so
		// its whole subtree is skipped.
		if (!isEnabled()) {
			return null;
		}
		if (this.children != null) {
			int childCount = this.children.getSize();
			// Children are tried first in list order, so the first child whose subtree accepts the
			// point wins over later ones and over this sprite.
			for (int i = 0; i < childCount; i++) {
				Sprite found = this.children.get(i).findTouchTarget(touchX, touchY);
				if (found != null) {
					return found;
				}
			}
		}
		// This sprite is returned only when wasLocked is set and canTouch accepts the point.
		if (!this.wasLocked || !canTouch(touchX, touchY)) {
			return null;
		}
		return this;
	}

	public final int dispatchTouchBegin(float touchX, float touchY) {
		if (this.children != null) {
			// A new touch first cancels any target left from the previous one.
			if (this.touched != null) {
				clearHover();
			}
			int childCount = this.children.getSize();
			for (int i = 0; i < childCount; i++) {
				// Only children are searched, never this sprite. When no child hits, touched ends
				// as null.
				this.touched = this.children.get(i).findTouchTarget(touchX, touchY);
				if (this.touched != null) {
					this.touched.touchBegin(touchX, touchY);
					return 0;
				}
			}
			return 0;
		}
		return 0;
	}

	public final int dispatchTouchHold(float touchX, float touchY) {
		if (this.touched != null) {
			this.touched.touchHold(touchX, touchY);
		}
		return 0;
	}

	public final int dispatchTouchEnd(float touchX, float touchY) {
		if (this.touched != null) {
			this.touched.touchEnd(touchX, touchY);
		}
		// Cleared even without a target, so the next begin starts empty.
		this.touched = null;
		return 0;
	}

	public final int dispatchGesture(float touchX, float touchY, float amount) {
		// Unlike dispatchTouchBegin, this search may return this sprite itself.
		Sprite target = findTouchTarget(touchX, touchY);
		if (target != null) {
			target.onGesture(touchX, touchY, amount);
		}
		return 0;
	}

	public final float getParentScaleX() {
		return this.parent != null ? this.parent.getWorldScaleX() : 1.0f;
	}

	public final float getParentScaleY() {
		return this.parent != null ? this.parent.getWorldScaleY() : 1.0f;
	}

	public boolean canInteract() {
		return true;
	}

	public final boolean allChildrenReady() {
		// True only when this sprite and every descendant report canInteract.
		if (!canInteract()) {
			return false;
		}
		if (this.children != null) {
			int childCount = this.children.getSize();
			for (int i = 0; i < childCount; i++) {
				if (!this.children.get(i).allChildrenReady()) {
					return false;
				}
			}
		}
		return true;
	}

	public final int setPaused(boolean active) {
		if (active) {
			// Raises or lowers the watch counter; it never goes below zero.
			this.watchCount++;
		} else if (this.watchCount > 0) {
			this.watchCount--;
		}
		return 0;
	}

	public final boolean isWasLocked() {
		return this.wasLocked;
	}

	/**
	 * With true the clip region is read as fractions of the base size, so it keeps its place on
	 * the sprite when the sprite is resized or scaled.
	 */
	public final int setKeepRelative(boolean relative) {
		if (this.clipRelative != relative) {
			this.clipRelative = relative;
			updateLayout();
		}
		return 0;
	}

	/**
	 * True once an entrance has placed this sprite at its start point; applyLayout then moves it
	 * along a path from there instead of jumping.
	 */
	public final boolean hasStartPosition() {
		// applyLayout reads this to choose PositionAction over MoveEffect when the duration is
		// positive.
		return this.smoothMove;
	}

	public final int setHasStartPosition(boolean smoothMove) {
		this.smoothMove = smoothMove;
		return 0;
	}
}
