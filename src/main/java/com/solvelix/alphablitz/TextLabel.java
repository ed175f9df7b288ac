package com.solvelix.alphablitz;

/**
 * Sprite that draws a text in one of the fonts of TextRegistry. The font's nominal size is scaled
 * to the label's font size through the sprite's own scale, so the text is laid out in font units.
 * The alignment code places the text in the label box like a keypad: 1 top left, 2 top centre,
 * 3 top right, 4 middle left, 5 centre, 6 middle right, 7 bottom left, 8 bottom centre and 9 bottom
 * right. A wrapped label breaks its text at spaces into lines that fit the box width; fit mode 1
 * shrinks the text to the box width and fit mode 2 to the whole box.
 */
class TextLabel extends Sprite {
	String content = "";
	String fontName = "";
	float fontSize = 0.0f;
	BitmapFont2 font = null;
	float sizeScale = 1.0f;
	float fitScale = 1.0f;
	int align = 1;
	int fitMode = 0;
	boolean wrapText = false;
	boolean escapes = true;
	StringList lineTexts = new StringList().self();
	IntList lineStarts = new IntList().init();
	IntList lineEnds = new IntList().init();
	float textWidth = 0.0f;
	float textHeight = 0.0f;
	float boxWidth = -1.0f;
	float boxHeight = -1.0f;
	float offsetX2 = 0.0f;
	float offsetY2 = 0.0f;

	/**
	 * Tags a new instance with its pool index.
	 */
	public final TextLabel initFromPool(int poolIndex) {
		super.setPoolIndex(poolIndex);
		return this;
	}

	/**
	 * Reuses a free instance from pool 6, or tags a new one with pool id 6.
	 */
	public static Object obtain() {
		Pool pool = PooledObject.acquire(6);
		return pool.size() > 0 ? pool.pop() : new TextLabel().initFromPool(6);
	}

	/**
	 * Sets the label up inside template. color is the text colour, align the alignment code (1 to
	 * 9), fitMode 0, 1 or 2 and wrap whether long text breaks into lines.
	 */
	public int initFromFont(Sprite parent, int tag, Widget template, String text, String fontName, float fontSize, int color, int align, int fitMode, boolean wrap) {
		super.init(parent, tag, template, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		this.setupText(text, fontName, fontSize, color, align, fitMode, wrap);
		return 0;
	}

	/**
	 * Sets the label up as a box of width by height at x, y in parent.
	 */
	public final int initWithSize(Sprite parent, int tag, float x, float y, float width, float height, String text, String fontName, float fontSize, int color, int align, int fitMode, boolean wrap) {
		super.init(parent, tag, x, y, width, height, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		this.setupText(text, fontName, fontSize, color, align, fitMode, wrap);
		return 0;
	}

	public static TextLabel createWithFont(Sprite parent, int tag, Widget template, String text, String fontName, float fontSize, int color, int align, int fitMode, boolean wrap) {
		TextLabel label = StringUtil.castTo(TextLabel.class, obtain());
		label.initFromFont(parent, tag, template, text, fontName, fontSize, color, align, fitMode, wrap);
		return label;
	}

	public static TextLabel createWithSize(Sprite parent, int tag, float x, float y, float width, float height, String text, String fontName, float fontSize, int color, int align, int fitMode, boolean wrap) {
		TextLabel label = StringUtil.castTo(TextLabel.class, obtain());
		label.initWithSize(parent, tag, x, y, width, height, text, fontName, fontSize, color, align, fitMode, wrap);
		return label;
	}

	/**
	 * Stores the style, looks the font up at the registered size nearest fontSize and lays the text
	 * out. An unknown font name leaves the label without a font, and it draws nothing.
	 */
	public final int setupText(String text, String fontName, float fontSize, int color, int align, int fitMode, boolean wrap) {
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.align = align;
		this.fitMode = fitMode;
		this.wrapText = wrap;
		this.setTintColor(color);
		TextEntry entry = TextRegistry.findText(fontName, fontSize);
		this.font = entry != null ? entry.font : null;
		// Example: size 28 drawn with the 32 font gives a scale of 0.875.
		this.sizeScale = entry != null && entry.scale > 0.0f && fontSize > 0.0f ? fontSize / entry.scale : 1.0f;
		this.content = text;
		this.layoutText();
		return 0;
	}

	/**
	 * After this, a backslash followed by n stays two characters instead of breaking the line, so
	 * line positions index the content directly.
	 */
	public final int disableEscapes() {
		this.escapes = false;
		this.layoutText();
		return 0;
	}

	public String getContent() {
		return this.content;
	}

	/**
	 * Only a changed text is laid out again.
	 */
	public int setContent(String text) {
		if (text.compareTo(this.content) != 0) {
			this.content = text;
			this.layoutText();
		}
		return 0;
	}

	public final BitmapFont2 getFont() {
		return this.font;
	}

	public final boolean isWrapText() {
		return this.wrapText;
	}

	public final StringList getLineTexts() {
		return this.lineTexts;
	}

	public final IntList getLineStarts() {
		return this.lineStarts;
	}

	public final IntList getLineEnds() {
		return this.lineEnds;
	}

	public final float getOffsetX2() {
		return this.offsetX2;
	}

	public final float getOffsetY2() {
		return this.offsetY2;
	}

	/**
	 * The text as drawn: with escapes on, each backslash-n pair becomes a line break.
	 */
	public final String getShownText() {
		return this.escapes ? this.content.replace("\\n", "\n") : this.content;
	}

	/**
	 * Width of one character of the text on screen: the drawn width over the character count, or 0
	 * for an empty text.
	 */
	public final float getCharWidth() {
		int count = this.getShownText().length();
		return count == 0 ? 0.0f : this.textWidth * this.getScaleXBase() / count;
	}

	/**
	 * Changes the alignment code and places the text again.
	 */
	public final int setAnchorMode(int mode) {
		this.align = mode;
		this.computeOffsets();
		return 0;
	}

	/**
	 * With true, text wider than the box is shrunk to the box width (fit mode 1); with false it is
	 * drawn at its size.
	 */
	public final int setShrinkToFit(boolean shrink) {
		this.fitMode = shrink ? 1 : 0;
		this.layoutText();
		return 0;
	}

	/**
	 * Splits the text into lines, fits and places it. Without wrapping, lines break only at line
	 * breaks; with wrapping, also at the last space before the box width is passed, and a word
	 * longer than the box is cut where it passes the width.
	 */
	public final int layoutText() {
		this.boxWidth = this.getPivotXValue();
		this.boxHeight = this.getPivotYValue();
		this.lineTexts.clear();
		this.lineStarts.clear();
		this.lineEnds.clear();
		this.textWidth = 0.0f;
		this.textHeight = 0.0f;
		if (this.font != null) {
			String text = this.getShownText();
			float maxWidth = this.boxWidth / this.sizeScale;
			int paragraphStart = 0;
			while (paragraphStart <= text.length()) {
				int paragraphEnd = text.indexOf('\n', paragraphStart);
				if (paragraphEnd < 0) {
					paragraphEnd = text.length();
				}
				int lineStart = paragraphStart;
				int lastSpace = -1;
				if (this.wrapText && maxWidth > 0.0f) {
					for (int i = paragraphStart; i < paragraphEnd; i++) {
						if (text.charAt(i) == ' ') {
							lastSpace = i;
						}
						if (i > lineStart && this.font.measureWidth(text.substring(lineStart, i + 1)) > maxWidth) {
							if (lastSpace > lineStart) {
								this.addLine(text, lineStart, lastSpace);
								lineStart = lastSpace + 1;
							} else {
								this.addLine(text, lineStart, i);
								lineStart = i;
							}
							lastSpace = -1;
						}
					}
				}
				this.addLine(text, lineStart, paragraphEnd);
				paragraphStart = paragraphEnd + 1;
			}
			float lineStep = this.font.getLineHeight() + this.font.getColor().y;
			this.textHeight = this.lineTexts.getSize() * lineStep - this.font.getColor().y;
		}
		this.applyAutoFit();
		this.computeOffsets();
		return 0;
	}

	/**
	 * Adds the characters from start up to end as one line and widens the text to it.
	 */
	public final int addLine(String text, int start, int end) {
		String line = text.substring(start, end);
		this.lineTexts.add(line);
		this.lineStarts.add(start);
		this.lineEnds.add(end);
		float width = this.font.measureWidth(line);
		if (width > this.textWidth) {
			this.textWidth = width;
		}
		return 0;
	}

	/**
	 * Sets the drawing scale: the size scale, shrunk for fit mode 1 when the text is wider than the
	 * box and for fit mode 2 when it is wider or taller. Returns true when the text was shrunk.
	 */
	public boolean applyAutoFit() {
		this.fitScale = 1.0f;
		if (this.fitMode != 0 && this.textWidth > 0.0f) {
			float drawnWidth = this.textWidth * this.sizeScale;
			if (drawnWidth > this.boxWidth && this.boxWidth > 0.0f) {
				this.fitScale = this.boxWidth / drawnWidth;
			}
			float drawnHeight = this.textHeight * this.sizeScale * this.fitScale;
			if (this.fitMode == 2 && drawnHeight > this.boxHeight && this.boxHeight > 0.0f) {
				this.fitScale *= this.boxHeight / drawnHeight;
			}
		}
		this.setScaleX(this.sizeScale * this.fitScale);
		this.setScaleY(this.sizeScale * this.fitScale);
		return this.fitScale < 1.0f;
	}

	/**
	 * Places the text block in the box, in font units, from the alignment code. Example: a box 200
	 * wide at scale 1, a text 80 wide and code 5 give an x offset of 60.
	 */
	public int computeOffsets() {
		float scale = this.sizeScale * this.fitScale;
		float freeX = this.boxWidth / scale - this.textWidth;
		float freeY = this.boxHeight / scale - this.textHeight;
		int code = this.align < 1 || this.align > 9 ? 1 : this.align;
		this.offsetX2 = freeX * ((code - 1) % 3) / 2.0f;
		this.offsetY2 = freeY * ((code - 1) / 3) / 2.0f;
		return 0;
	}

	/**
	 * Draws each line in the label's colour; a box resized since the last layout is laid out first.
	 * Lines are aligned inside the text block like the block in the box.
	 */
	@Override
	public int onUpdate() {
		if (this.boxWidth != this.getPivotXValue() || this.boxHeight != this.getPivotYValue()) {
			this.layoutText();
		}
		if (this.font != null && this.lineTexts.getSize() != 0) {
			float[] oldRgb = BoundsUpdater.getColor();
			float[] rgb = ColorUtil.multiplyColors(this.getColorRgb(), ColorUtil.toRgbArray(this.getColor()));
			BoundsUpdater.setColor(rgb[0], rgb[1], rgb[2]);
			float lineStep = this.font.getLineHeight() + this.font.getColor().y;
			int code = this.align < 1 || this.align > 9 ? 1 : this.align;
			for (int i = 0; i < this.lineTexts.getSize(); i++) {
				String line = this.lineTexts.get(i);
				float lineX = this.offsetX2 + (this.textWidth - this.font.measureWidth(line)) * ((code - 1) % 3) / 2.0f;
				this.font.drawText(line, lineX, this.offsetY2 + i * lineStep, 1, 1, -1);
			}
			BoundsUpdater.setColor(oldRgb[0], oldRgb[1], oldRgb[2]);
		}
		return 0;
	}

	/**
	 * Lays the text out again for the box the label has when it is attached.
	 */
	public int onAdded() {
		this.layoutText();
		return 0;
	}

	/**
	 * Restores the defaults so a pooled instance starts clean.
	 */
	@Override
	public int onRemoved() {
		this.content = "";
		this.font = null;
		this.escapes = true;
		this.wrapText = false;
		this.fitMode = 0;
		this.align = 1;
		this.lineTexts.clear();
		this.lineStarts.clear();
		this.lineEnds.clear();
		this.boxWidth = -1.0f;
		this.boxHeight = -1.0f;
		super.onRemoved();
		return 0;
	}
}
