/*
 * Pooled sprite whose hit test is an ellipse inscribed in its pivot-size box, applied after a
 * clip-rect reject and after rotating the touch offset by the world rotation. onUpdate draws that
 * box's bounds.
 */
package com.solvelix.alphablitz;

class EllipseHitSprite extends Sprite
{

	public EllipseHitSprite withLayer(int layer) {
		super.setLayer(layer);
		return this;
	}
	public EllipseHitSprite() {
	}
	/**
	 * Reuses an instance from pool 17 when one is free; otherwise it makes a new one on layer 17.
	 */
	public static Object obtainInstance() {
		Pool pool = PooledObject.acquire(17);
		return (pool.size() > 0) ? pool.take() : new EllipseHitSprite().withLayer(17);
	}
	public  int initSprite(Sprite parent, int layer, Widget t, int touchOrder)
	{
		super.init(parent, layer, t, 0.f, 0.f, 1.f, 1.f, 0.f,0 , 1.f, 16777215);
		
			setColor(touchOrder);
		
		return 0 ;
	}
	public static EllipseHitSprite create(Sprite parent, int layer, Widget t, int touchOrder)
	{
		EllipseHitSprite child = (EllipseHitSprite)StringUtil.castTo(EllipseHitSprite.class, obtainInstance());
		child.initSprite(parent, layer, t, touchOrder);
		return child;
	}
	/**
	 * The radii are half the pivot sizes, and padding widens them. With pivot 100×50 and no
	 * padding, local point (50,25) gives r0=r1=0, a hit; (100,25) gives r0=1, which is on the edge
	 * and still a hit.
	 */
	public boolean isHit(float tx, float ty, float padX, float padY)
	{
		boolean res = (false);
		SceneNode3 sprite;
		sprite = getRenderer();
		if (sprite!=null)
		{
			// A clipped renderer rejects points outside its x, y, width, height rect first.
			if (sprite.isClipped())
			{
				float clipRect[] = (sprite.getColorTransform());
				if (clipRect.length!=0 && StringUtil.lengthOf(clipRect) >= 4)
				{
					if ((tx < clipRect[0]) || (ty < clipRect[1]) || (tx > (clipRect[0] + clipRect[2])) || (ty > (clipRect[1] + clipRect[3])))
					{
						return res;
					}
				}
			}
			float x1 = tx - getPosX();
			float y1 = ty - getPosY();
			float x2 = x1;
			float y2 = y1;
			float rot = getWorldRotation();
			if (rot!=0.f)
			{
				x2 = ((float)Math.cos(((rot*StringUtil.degToRad)))*x1) - ((float)Math.sin(((rot*StringUtil.degToRad)))*y1);
				y2 = (x1*(float)Math.sin(((rot*StringUtil.degToRad)))) + (y1*(float)Math.cos(((rot*StringUtil.degToRad))));
			}
			float xr = getPivotXValue()/2.f;
			float yr = getPivotYValue()/2.f;
			float r0 = (x2 - xr)/(xr+padX);
			float r1 = (y2 - yr)/(yr+padY);
			res = (((r0*r0) + (r1*r1)) <= 1.f);
			
		}
		return res;
	}
	public  int onUpdate()
	{
		BoundsUpdater.drawRect(0.f, 0.f, getPivotXValue(), getPivotYValue());
		return 0 ;
	}
}
