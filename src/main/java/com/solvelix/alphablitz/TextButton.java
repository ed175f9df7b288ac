/*
 * Pooled button whose text3 is an image path shown by a child label: a SlicedImage when
 * useRichText is set, an ImageView2 otherwise. onAdded is the single refresh routine. Every state
 * setter and touch handler calls it after changing a field, and it creates the label on first
 * need, swaps in the pressed variant path, and applies flips and scale. Touches flow through
 * onPress, then onTouchEnd while dragging, then onTouchRelease, which plays the click sound and
 * effect and, when a listener was given, runs RenderQueue layer pack(100, tag key). onRemoved
 * returns the object to its blank pooled state.
 */
package com.solvelix.alphablitz;

class TextButton extends Sprite
{

	public TextButton withLayer(int layer) {
		super.setLayer(layer);
		return this;
	}
	public TextButton() {
		useRichText = false;
		text3 = "";
		richLabel = null;
		plainLabel = null;
		pressed2 = false;
		dimmed = false;
		grayedOut = false;
		selected = false;
		active = false;
		clickSound = "";
		showsEffect = false;
		listener2 = null;
		scale = 0.f;
		anchorOffset = 0.f;
	}
	public boolean useRichText;
	public String text3;
	public SlicedImage richLabel;
	public ImageView2 plainLabel;
	/**
	 * True while the finger is down over the button, and it makes onAdded use the getSuffixedText
	 * path.
	 */
	public boolean pressed2;
	public boolean dimmed;
	public boolean grayedOut;
	public boolean selected;
	/**
	 * Sticky flag, read through hideAll. Together with selected, it halves the label scale.
	 */
	public boolean active;
	public String clickSound;
	public boolean showsEffect;
	public LayerRefTracker listener2;
	/**
	 * Touch padding is anchorOffset plus scale times width or height. For example, scale 0.1 on a
	 * 200-wide button with offset 4 pads 24.
	 */
	public float scale;
	public float anchorOffset;
	public static Object obtainInstance() {
		Pool pool = PooledObject.acquire(2);
		return (pool.size() > 0) ? pool.take() : new TextButton().withLayer(2);
	}
	public float getPivotXValue()
	{
		 return super.getPivotXValue() ; 
	}
	public  int update(float gameTime)
	{
		super.update(gameTime);
		if (plainLabel!=null) plainLabel.setPivotXValue(gameTime);
		if (richLabel!=null) richLabel.setPivotXValue(gameTime);
		return 0 ;
	}
	public float getPivotYValue()
	{
		 return super.getPivotYValue() ; 
	}
	public  int setPivotYValue(float gameTime)
	{
		super.setPivotYValue(gameTime);
		if (plainLabel!=null) plainLabel.setPivotYValue(gameTime);
		if (richLabel!=null) richLabel.setPivotYValue(gameTime);
		return 0 ;
	}
	/**
	 * Inserts 2 after the first dot-separated piece: "btn.png" gives "btn2.png" and "a.b.png"
	 * gives "a2.b.png". A name with no dot just gets 2 appended.
	 */
	public String getSuffixedText()
	{
		String str = "";
		if (text3.indexOf(".")!=-1)
		{
			String arr [] = StringUtil.split(text3, ".");
			if (StringUtil.lengthOf(arr)>0)
			{
				str = (arr[0] + "2");
				for (int i = 1 ; i<StringUtil.lengthOf(arr); i++)
				{
					str += ("." + arr[ i]);
				}
			}
		}
		else
		{
			str = (text3 + "2");
		}
		return str;
	}
	public boolean hideAll()
	{
		 return active; 
	}
	public boolean isSelected()
	{
		 return selected; 
	}
	/**
	 * Each label is created once, sized to the pivot values at that moment, and then reused on
	 * every refresh.
	 */
	public  int onAdded()
	{
		if (text3.length()!=0)
		{
			if (useRichText)
			{
				if (richLabel==null)
				{
					if (getTemplate()!=null)
					{
						richLabel = SlicedImage.create(this, 0, 0.f, 0.f, getPivotXValue(), getPivotYValue(), "", 0, 0.5f, 0.5f, getTemplate().getRatioX(), getTemplate().getRatioY(), 16777215);
					}
					else
					{
						richLabel = SlicedImage.create(this, 0, 0.f, 0.f, getPivotXValue(), getPivotYValue(), "", 0, 0.5f, 0.5f, 1.f, 1.f, 16777215);
					}
				}
				// A missing or failed pressed-variant image falls back to the plain path, so
				// buttons without a variant still show.
				if (pressed2)
				{
					richLabel.setImagePath(getSuffixedText());
					if (((richLabel.getImage()==null) || (richLabel.getImage().isFailed())))
					{
						richLabel.setImagePath(text3);
					}
				}
				else
				{
					richLabel.setImagePath(text3);
				}
			}
			else
			{
				if (plainLabel==null)
				{
					plainLabel = ImageView2.createAt(this, 0, 0.f, 0.f, getPivotXValue(), getPivotYValue(), "", 16777215, 0.f, 0.f, 1.f, 1.f, false);
				}
				if (pressed2)
				{
					plainLabel.setImagePath(getSuffixedText());
					if (((plainLabel.getImage()==null) || (plainLabel.getImage().isFailed())))
					{
						plainLabel.setImagePath(text3);
					}
				}
				else
				{
					plainLabel.setImagePath(text3);
				}
			}
		}
		else
		{
			// Empty text blanks any existing label but keeps it for reuse.
			if (plainLabel!=null) plainLabel.setImagePath("");
			if (richLabel!=null) richLabel.setImagePath("");
		}
		if (plainLabel!=null)
		{
			// The flips from dimmed and grayedOut apply only to the plain label.
			plainLabel.setFlipX(dimmed);
			plainLabel.setFlipY(grayedOut);
			// Half scale marks a selected sticky button; every other state resets the label to
			// full scale.
			if (selected && hideAll())
			{
				plainLabel.setScaleBase(0.5f, 0.5f);
			}
			else
			{
				plainLabel.setScaleBase(1.f, 1.f);
			}
		}
		if (richLabel!=null)
		{
			if (selected && hideAll())
			{
				richLabel.setScaleBase(0.5f, 0.5f);
			}
			else
			{
				richLabel.setScaleBase(1.f, 1.f);
			}
		}
		return 0 ;
	}
	/**
	 * Refreshes only on a real change, so repeated calls with the same text do no work.
	 */
	public  int setText(String t)
	{
		if (t.compareTo(text3)!=0)
		{
			text3 = t;
			onAdded();
		}
		return 0 ;
	}
	public  int setClickSound(String snd)
	{
		clickSound = snd;
		return 0 ;
	}
	public boolean isVisible()
	{
		 return super.isVisible() ; 
	}
	/**
	 * Hiding ends any drag and, with the effect on, calls setTagFromInt(65544), as setShowEffect
	 * and setSelected also do.
	 */
	public  int setVisible(boolean vis)
	{
		super.setVisible(vis);
		if (!vis)
		{
			endDrag();
			if (showsEffect)
			{
				setTagFromInt(65544);
			}
		}
		return 0 ;
	}
	/**
	 * The setTagFromInt call happens only when an enabled effect is switched off.
	 */
	public  int setShowEffect(boolean show)
	{
		if (show!=showsEffect)
		{
			if (showsEffect)
			{
				setTagFromInt(65544);
			}
			showsEffect = show;
		}
		return 0 ;
	}
	/**
	 * useRichText must be set before setText, because setText runs onAdded, which picks the label
	 * type.
	 */
	public  int initButton(Sprite parent, int layer, Widget t, String txt, String snd, boolean showsfx, boolean useRichText, LayerRefTracker listener)
	{
		super.init(parent, layer, t, 0.f, 0.f, 1.f, 1.f, 0.f,0 , 1.f, 16777215);
		this.useRichText = useRichText;
		setText(txt);
		setClickSound(snd);
		setLocked(true);
		this.listener2 = listener;
		// The packed key (100, pool index) must match the one released in onRemoved and the one
		// passed in onTouchRelease.
		if (listener!=null)
		{
			listener.retain(((IntPacking.pack(100, getTagKey()))));
		}
		setVisible(true);
		setShowEffect(showsfx);
		return 0 ;
	}
	public static TextButton create(Sprite parent, int layer, Widget t, String txt, String snd, boolean showsfx, boolean useRichText, LayerRefTracker listener)
	{
		TextButton child = (TextButton)StringUtil.castTo(TextButton.class, obtainInstance());
		child.initButton(parent, layer, t, txt, snd, showsfx, useRichText, listener);
		return child;
	}

	public  int onAttach(Widget t, Sprite parent, GameNode2 gameNode)
	{
		super.attachTo(t, parent, gameNode);
		if (getTemplate()!=null && richLabel!=null)
		{
			richLabel.setSliceRatios(0.5f, 0.5f, getTemplate().getRatioX(), getTemplate().getRatioY());
		}
		return 0 ;
	}
	public  int setGrayedOut(boolean gray)
	{
		grayedOut = gray;
		onAdded();
		return 0 ;
	}
	/**
	 * With true, a selected button keeps its pressed look: while the button is both selected and
	 * sticky, its label is drawn at half scale.
	 */
	public  int setSticky(boolean sticky)
	{
		active = sticky;
		onAdded();
		return 0 ;
	}
	public  int setDimmed(boolean dim)
	{
		dimmed = dim;
		onAdded();
		return 0 ;
	}
	public  int setScale(float scale1)
	{
		scale = scale1;
		return 0 ;
	}
	/**
	 * Selecting ends any drag, and isHit then refuses touches until the button is deselected.
	 */
	public  int setSelected(boolean sel)
	{
		if (selected!=sel)
		{
			if (sel)
			{
				endDrag();
				if (showsEffect)
				{
					setTagFromInt(65544);
				}
			}
			selected = sel;
			onAdded();
		}
		return 0 ;
	}

	/**
	 * Releases the listener with the same packed key that initButton retained.
	 */
	public  int onRemoved()
	{
		text3 = "";
		clickSound = "";
		pressed2 = false;
		plainLabel = null;
		richLabel = null;
		useRichText = false;
		anchorOffset = 0.f;
		scale = 0.f;
		selected = false;
		dimmed = false;
		grayedOut = false;
		active = false;
		showsEffect = false;
		if (listener2!=null)
		{
			listener2.release(((IntPacking.pack(100, getTagKey()))));
		}
		listener2 = null;
		return 0 ;
	}
	public  int pulse()
	{
		WobbleEffect.create(this, 0.020f, 1.f, 0.f);
		return 0 ;
	}
	/**
	 * Restarts the wobble whenever the button shows its effect, is unselected and visible, and
	 * hasActiveChild(0) is false.
	 */
	public  int tick(float gameTime)
	{
		super.update(gameTime);
		if (showsEffect && (!(selected)) && (!(hasActiveChild(0))) && isVisible())
		{
			pulse();
		}
		return 0 ;
	}

	public  int layoutChildren()
	{
		super.layoutChildren();
		if (getTemplate()!=null && richLabel!=null)
		{
			richLabel.setSliceRatios(0.5f, 0.5f, getTemplate().getRatioX(), getTemplate().getRatioY());
		}
		return 0 ;
	}
	public  int onUpdate()
	{
		super.onUpdate();
		return 0 ;
	}
	/**
	 * Selected buttons never hit, and a dragging button always does; otherwise the padded
	 * four-argument test decides. The press and release handlers call that four-argument test
	 * directly, so they skip these two checks.
	 */
	public boolean isHit(float tx, float ty)
	{
		boolean res = (false);
		if (!(isSelected()))
		{
			if (isDragging())
			{
				res = true;
			}
			else if (isVisible())
			{
				res = isHit(tx, ty, anchorOffset + (scale * getWidth()), anchorOffset + (scale * getHeight()));
			}
		}
		return res;
	}
	/**
	 * A press outside the padded area is ignored.
	 */
	public  int onPress(float tx, float ty)
	{
		if (isHit(tx, ty, anchorOffset + (scale * getWidth()), anchorOffset + (scale * getHeight())))
		{
			setPressed(true);
			pressed2 = (true);
			onAdded();
		}
		return 0 ;
	}
	/**
	 * Tracks the finger during a drag, toggling the pressed look as it leaves or re-enters the
	 * padded area, and refreshing only on a change.
	 */
	public  int onTouchEnd(float tx, float ty)
	{
		if ((isHit(tx, ty, anchorOffset + (scale * getWidth()), anchorOffset + (scale * getHeight()))))
		{
			if (!(pressed2))
			{
				pressed2 = (true);
				onAdded();
			}
		}
		else if (pressed2)
		{
			pressed2 = (false);
			onAdded();
		}
		return 0 ;
	}
	public  int playClickEffect()
	{
		PulseEffect.create(this, 1, 1.3f, 0.30f, 16777215, 0x00020000);
		return 0 ;
	}
	/**
	 * Clears the pressed look whether or not the release hits. Returns 1 only on a hit, after the
	 * sound, the optional effect and the listener's layer run.
	 */
	public  int onTouchRelease(float tx, float ty)
	{
		int res = (0);
		if (pressed2)
		{
			pressed2 = (false);
			onAdded();
		}
		if ((isHit(tx, ty, anchorOffset + (scale * getWidth()), anchorOffset + (scale * getHeight()))))
		{
			if (clickSound.length()!=0)
			{
				SoundManager.playNamed(clickSound, 0, 1.f, 2, false, false);
			}
			if (showsEffect)
			{
				playClickEffect();
			}
			if (listener2!=null)
			{
				DrawParams temp1;
				temp1 = createDrawParams();
				RenderQueue.executeLayer(((IntPacking.pack(100, getTagKey()))), DrawParams.withInt( getTag()), temp1, temp1);
		
			}
			res = 1;
		}
		return res;
	}
	/**
	 * Ending a drag also drops the pressed look.
	 */
	public  int onDragEnd()
	{
		super.onDragEnd();
			if (pressed2)
		{
			pressed2 = (false);
			onAdded();
		}
		return 0 ;
	}
}
