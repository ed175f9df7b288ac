package com.solvelix.alphablitz;

/**
 * Scroll view: a sprite that shows part of a larger content node and moves it by touch. A drag
 * moves the content, a release lets it glide on at the last drag speed and slow down, and content
 * taken past an end springs back on an axis that bounces or stops at the end on one that does not.
 * Scroll positions run from 0 to the content size minus the view size.
 */
class ScrollBase extends Sprite {
	/**
	 * Glide slow-down per second: the speed falls by e^(-4 dt), so a glide covers speed / 4.
	 */
	static final float FRICTION = 4.0f;
	/**
	 * Share of the way back to the end that a spring-back covers per second.
	 */
	static final float SPRING = 10.0f;
	/**
	 * Glides slower than this many units per second stop.
	 */
	static final float MIN_SPEED = 5.0f;

	Sprite content = null;
	float scrollX = 0.0f;
	float scrollY = 0.0f;
	float contentWidth = 0.0f;
	float contentHeight = 0.0f;
	float velocityX = 0.0f;
	float velocityY = 0.0f;
	boolean horizontalEnabled = false;
	boolean verticalEnabled = false;
	boolean bounceX = true;
	boolean bounceY = true;
	boolean scrollEnabled = true;
	boolean tracking = false;
	boolean bouncing = false;
	float lastTouchX = 0.0f;
	float lastTouchY = 0.0f;
	float dragX = 0.0f;
	float dragY = 0.0f;

	/**
	 * Tags a new instance with its pool index.
	 */
	public final ScrollBase withPool(int poolIndex) {
		super.setPoolIndex(poolIndex);
		return this;
	}

	/**
	 * Reuses a free instance from pool 8, or tags a new one with pool id 8.
	 */
	public static Object obtain() {
		Pool pool = PooledObject.acquire(8);
		return pool.size() > 0 ? pool.pop() : new ScrollBase().withPool(8);
	}

	/**
	 * Sets the view up in template, or as viewWidth by viewHeight without one, with a content node
	 * of contentWidth by contentHeight at scroll position 0, 0. Only the enabled axes scroll.
	 */
	public final int initScroll(Sprite parent, int tag, Widget template, float viewWidth, float viewHeight, float contentWidth, float contentHeight, boolean enableX, boolean enableY) {
		super.init(parent, tag, template, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		if (template == null) {
			this.setPivotValue(viewWidth, viewHeight);
		}
		this.content = Sprite.create(this, 0, 0.0f, 0.0f, contentWidth, contentHeight, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		this.contentWidth = contentWidth;
		this.contentHeight = contentHeight;
		this.horizontalEnabled = enableX;
		this.verticalEnabled = enableY;
		this.scrollX = 0.0f;
		this.scrollY = 0.0f;
		this.stopScrolling();
		return 0;
	}

	public static ScrollBase create(Sprite parent, int tag, Widget template, float viewWidth, float viewHeight, float contentWidth, float contentHeight, boolean enableX, boolean enableY) {
		ScrollBase view = StringUtil.castTo(ScrollBase.class, obtain());
		view.initScroll(parent, tag, template, viewWidth, viewHeight, contentWidth, contentHeight, enableX, enableY);
		return view;
	}

	/**
	 * The content node that scrolls; items are added to it.
	 */
	public final Sprite getSprite() {
		return this.content;
	}

	public final float getScrollX() {
		return this.scrollX;
	}

	public final float getScrollY() {
		return this.scrollY;
	}

	/**
	 * Moves the content so that x is at the view's left edge. The value is not clamped.
	 */
	public final int setScrollX(float x) {
		this.scrollX = x;
		this.placeContent();
		return 0;
	}

	public final int setScrollY(float y) {
		this.scrollY = y;
		this.placeContent();
		return 0;
	}

	/**
	 * Offsets the content node by minus the scroll position.
	 */
	public final int placeContent() {
		if (this.content != null) {
			this.content.setOffset(-this.scrollX, -this.scrollY);
		}
		return 0;
	}

	public final float getContentWidth() {
		return this.contentWidth;
	}

	public final float getContentHeight() {
		return this.contentHeight;
	}

	public final int setContentWidth(float width) {
		this.contentWidth = width;
		if (this.content != null) {
			this.content.setPivotValue(this.contentWidth, this.contentHeight);
		}
		return 0;
	}

	public final int setContentHeight(float height) {
		this.contentHeight = height;
		if (this.content != null) {
			this.content.setPivotValue(this.contentWidth, this.contentHeight);
		}
		return 0;
	}

	/**
	 * The largest horizontal position: content width minus view width, never below 0.
	 */
	public final float getMaxScrollX() {
		return Math.max(0.0f, this.contentWidth - this.getWidth());
	}

	public final float getMaxScrollY() {
		return Math.max(0.0f, this.contentHeight - this.getHeight());
	}

	public final boolean isHorizontalEnabled() {
		return this.horizontalEnabled;
	}

	public final boolean isVerticalEnabled() {
		return this.verticalEnabled;
	}

	public final int setHorizontalEnabled(boolean enabled) {
		this.horizontalEnabled = enabled;
		return 0;
	}

	public final int setVerticalEnabled(boolean enabled) {
		this.verticalEnabled = enabled;
		return 0;
	}

	/**
	 * Chooses the axes that may be dragged past their ends and spring back.
	 */
	public final int setScrollAxes(boolean bounceX, boolean bounceY) {
		this.bounceX = bounceX;
		this.bounceY = bounceY;
		return 0;
	}

	/**
	 * With false, touches no longer drag the content; positions set in code still apply.
	 */
	public final int setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
		if (!enabled) {
			this.tracking = false;
		}
		return 0;
	}

	public final float getVelocityX() {
		return this.velocityX;
	}

	public final float getVelocityY() {
		return this.velocityY;
	}

	public final int setVelocityX(float velocity) {
		this.velocityX = velocity;
		return 0;
	}

	public final int setVelocityY(float velocity) {
		this.velocityY = velocity;
		return 0;
	}

	/**
	 * Ends any drag, glide and spring-back where the content is now.
	 */
	public final int stopScrolling() {
		this.velocityX = 0.0f;
		this.velocityY = 0.0f;
		this.dragX = 0.0f;
		this.dragY = 0.0f;
		this.tracking = false;
		this.bouncing = false;
		return 0;
	}

	/**
	 * True when an enabled axis is before 0 or past its largest position.
	 */
	public final boolean isOutOfBounds() {
		return (this.horizontalEnabled && (this.scrollX < 0.0f || this.scrollX > this.getMaxScrollX())) || (this.verticalEnabled && (this.scrollY < 0.0f || this.scrollY > this.getMaxScrollY()));
	}

	/**
	 * True while content dragged past an end springs back.
	 */
	public final boolean isBouncing() {
		return this.bouncing;
	}

	/**
	 * Jumps to x, or with animate glides there: the start speed is chosen so that the slow-down ends
	 * on x.
	 */
	public final int scrollToX(float x, boolean animate) {
		if (animate) {
			this.velocityX = (x - this.scrollX) * FRICTION;
		} else {
			this.velocityX = 0.0f;
			this.setScrollX(x);
		}
		return 0;
	}

	public final int scrollToY(float y, boolean animate) {
		if (animate) {
			this.velocityY = (y - this.scrollY) * FRICTION;
		} else {
			this.velocityY = 0.0f;
			this.setScrollY(y);
		}
		return 0;
	}

	/**
	 * The horizontal position as a share of the largest one, 0 at the start and 1 at the end; 0 when
	 * the content fits the view.
	 */
	public final float getSlideOffsetX() {
		float max = this.getMaxScrollX();
		return max > 0.0f ? this.scrollX / max : 0.0f;
	}

	public final float getSlideOffsetY() {
		float max = this.getMaxScrollY();
		return max > 0.0f ? this.scrollY / max : 0.0f;
	}

	/**
	 * A press on a view that scrolls starts a drag and stops any glide.
	 */
	@Override
	public int onPress(float x, float y) {
		if (this.scrollEnabled && (this.horizontalEnabled || this.verticalEnabled)) {
			this.stopScrolling();
			this.tracking = true;
			this.lastTouchX = x;
			this.lastTouchY = y;
		}
		return 0;
	}

	/**
	 * Moves the content with the finger on the enabled axes. Past an end the content follows at
	 * half the finger's speed on a bouncing axis and stops at the end on the other.
	 */
	@Override
	public int onTouchEnd(float x, float y) {
		if (this.tracking) {
			if (this.horizontalEnabled) {
				float move = -(x - this.lastTouchX) / this.worldScaleX;
				this.scrollX = this.dragAxis(this.scrollX, move, this.getMaxScrollX(), this.bounceX);
				this.dragX += move;
			}
			if (this.verticalEnabled) {
				float move = -(y - this.lastTouchY) / this.worldScaleY;
				this.scrollY = this.dragAxis(this.scrollY, move, this.getMaxScrollY(), this.bounceY);
				this.dragY += move;
			}
			this.lastTouchX = x;
			this.lastTouchY = y;
			this.placeContent();
		}
		return 0;
	}

	/**
	 * One axis of a drag: pos moved by move, halved while outside 0..max, or clamped to 0..max
	 * without bounce. Example: pos 0, move -20 and bounce give -10.
	 */
	public final float dragAxis(float pos, float move, float max, boolean bounce) {
		float next = pos + move;
		if (next < 0.0f || next > max) {
			if (!bounce) {
				return next < 0.0f ? 0.0f : max;
			}
			next = pos + move / 2.0f;
		}
		return next;
	}

	/**
	 * The finger leaves: the drag ends and the content glides on at the speed measured on the last
	 * tick.
	 */
	@Override
	public int onTouchRelease(float x, float y) {
		this.tracking = false;
		return 0;
	}

	@Override
	public int onDragEnd() {
		this.tracking = false;
		return 0;
	}

	/**
	 * While dragging, measures the drag speed. Otherwise glides, slows down and springs back or stops
	 * at the ends.
	 */
	@Override
	public int onTick(float dt) {
		if (dt <= 0.0f) {
			return 0;
		}
		if (this.tracking) {
			this.velocityX = this.dragX / dt;
			this.velocityY = this.dragY / dt;
			this.dragX = 0.0f;
			this.dragY = 0.0f;
			return 0;
		}
		boolean springX = false;
		boolean springY = false;
		if (this.horizontalEnabled) {
			this.scrollX += this.velocityX * dt;
			this.velocityX = this.slowDown(this.velocityX, dt);
			springX = this.scrollX < 0.0f || this.scrollX > this.getMaxScrollX();
			if (springX) {
				if (this.bounceX) {
					this.velocityX = 0.0f;
					this.scrollX = this.springBack(this.scrollX, this.getMaxScrollX(), dt);
					springX = this.scrollX < 0.0f || this.scrollX > this.getMaxScrollX();
				} else {
					this.scrollX = this.scrollX < 0.0f ? 0.0f : this.getMaxScrollX();
					this.velocityX = 0.0f;
					springX = false;
				}
			}
		}
		if (this.verticalEnabled) {
			this.scrollY += this.velocityY * dt;
			this.velocityY = this.slowDown(this.velocityY, dt);
			springY = this.scrollY < 0.0f || this.scrollY > this.getMaxScrollY();
			if (springY) {
				if (this.bounceY) {
					this.velocityY = 0.0f;
					this.scrollY = this.springBack(this.scrollY, this.getMaxScrollY(), dt);
					springY = this.scrollY < 0.0f || this.scrollY > this.getMaxScrollY();
				} else {
					this.scrollY = this.scrollY < 0.0f ? 0.0f : this.getMaxScrollY();
					this.velocityY = 0.0f;
					springY = false;
				}
			}
		}
		this.bouncing = springX || springY;
		this.placeContent();
		return 0;
	}

	/**
	 * The glide speed after dt seconds of slow-down; below MIN_SPEED it is 0.
	 */
	public final float slowDown(float velocity, float dt) {
		float next = velocity * (float)Math.exp(-FRICTION * dt);
		return Math.abs(next) < MIN_SPEED ? 0.0f : next;
	}

	/**
	 * Moves pos a step back toward the nearer end of 0..max and lands on it when less than half a
	 * unit remains.
	 */
	public final float springBack(float pos, float max, float dt) {
		float end = pos < 0.0f ? 0.0f : max;
		float next = pos + (end - pos) * Math.min(1.0f, SPRING * dt);
		return Math.abs(end - next) < 0.5f ? end : next;
	}

	/**
	 * Resets the view so a pooled instance starts clean.
	 */
	@Override
	public int release() {
		this.stopScrolling();
		this.scrollX = 0.0f;
		this.scrollY = 0.0f;
		this.contentWidth = 0.0f;
		this.contentHeight = 0.0f;
		this.horizontalEnabled = false;
		this.verticalEnabled = false;
		this.bounceX = true;
		this.bounceY = true;
		this.scrollEnabled = true;
		this.content = null;
		super.release();
		return 0;
	}
}
