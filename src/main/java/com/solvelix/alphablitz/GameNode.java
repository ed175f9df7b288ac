/*
 * Pooled tree node that runs timed effects on a shared Sprite model. A parent's step first calls
 * update on every child, which waits out any delay or a busy layer and then calls begin. It then
 * steps the children that are still running and releases the ones that are done. begin makes older
 * siblings on the same layer finish, or drops the node when a newer one holds that layer, and then
 * calls onBegin; onTick receives the time. release clears every field, releases children
 * recursively and returns the node to its pool. Touch input goes to the child that accepted
 * touchBegin.
 */
package com.solvelix.alphablitz;

class GameNode extends PooledObject implements Renderable
{
	/**
	 * 100 is the pool slot that obtain draws GameNodes from.
	 */
	public final GameNode withPoolIndex(int poolIndex)
	{
		super.setPoolIndex(poolIndex);
		return this;
	}
	Sprite model = null;
	public final int attachModel( Sprite model)
	{
		this.model = model;
		parent = null;
		// Root nodes start as already started, so update never calls begin on them.
		started = true; //not awaiting start event
		
		return 0;
	}
	public final Sprite getModel() { return model; }
	int flags = 0;
	public final boolean hasFlag(int flags) { return (this.flags&flags)!=0; }
	
	boolean started = false;
	
	GameNode parent = null; //for attached nodes only
	
	int layer = 0;	
	int order = 0;
	
	
	GameNodeList children = null;
	public final int addChild(GameNode child, int z)
	{
		if (children==null)
		{
			// The child list is created on the first addChild.
			children = new GameNodeList().init();
			children.add( child);
		}
		else
		{
			children.add( child);
		}
		
		return 0;
	}
	
	public final int attachTo( GameNode parent, int layer, int flags, int z)
	{
		this.parent = parent;
		// An attached node acts on its parent's sprite.
		this.model = parent.getModel();
		this.layer = layer;
		this.flags = flags;
		this.order = z;
		// flags also carries the easing bits read by applyEasing; 64 is the bit that makes the
		// node wait for its layer.
		if ( hasFlag(64)) {
			delayed = true; //start waits until earlier nodes on the same layer are done
		}
		parent.addChild(this, z);
		
		return 0;
	}
	
	boolean done = false;
	public final boolean isDone() { return done; }
	public final int setDone( boolean done)
	{
		this.done = done;
		
		return 0;
	}
	
	static public Object obtain()
	{
		// acquire creates the pool if it is missing, so the pool is never null here.
		Pool pool = PooledObject.acquire( 100);
		if( pool.size() > 0)
		{
			return pool.pop();
		}
		else
			return new GameNode().withPoolIndex(100);
	}
	
	static public GameNode create( Sprite model)
	{
		GameNode newPtr1 = StringUtil.castTo(GameNode.class, obtain());
		
		newPtr1.attachModel(model);
		return newPtr1;
	}
	
	
	//reset hook for subclasses, called on release
	public int onInit()
	{
		return 0;
	}
	
	@Override
	public final int release()
	{
		// Subclasses reset their own fields first; MoveNode zeroes its motion values here.
		onInit();

		if ( children!=null)
		{
			int len = children.size();
			{
				int ii = 0;
				while (ii < len)
				{
					// Children go back to their pools before the list is cleared.
					children.get( ii).release();
					ii++;
				}
			}
			children.clear();
		}
		if (behaviour!=null) {
			behaviour.flush();
			behaviour = null;
		}
		parent = null;
		layer = 0;
		done = false;
		model = null;
		flags = 0;
		touchable = false;
		touched = null;
		// A reused node is active again and unstarted, so it must pass through begin again.
		active = true;
		delayed = false;
		delay = 0.f;
		started = false;
		
		super.release();
		return 0;
	}
	
	//***********advance
	
	public final int advance( float dt) {
		// Used instead of step while the node is inactive: children are neither updated nor
		// ticked, and done children are only swept out.
		if ( children!=null) {
			int len = children.size();
			{
				int ii = 0;
				while (ii < len) {
					GameNode e = children.get( ii);
					if (e.isDone()) {
						if ( e==touched) touched =null;
						children.remove( ii);
						e.release(); //removes references
						// Stepping back keeps the index on the element that moved into the removed
						// slot. Example: removing index 2 of 5 checks index 2 again with len 4.
						ii--;
						len--;
					}
					else e.advance(dt);
					ii++;
				}
			}
		}
		
		return 0;
	}

	public final int getLayer() { return layer; }
	
	
	public final boolean hasActiveChild(int layerTest, boolean allEntries)
	{
		if (children==null) return false;
		if (children.isEmpty()) return false;
		// With no layer filter and all entries counted, any nonempty list is enough.
		if (layerTest == 0 && allEntries) return true; //nonzero test
		
		final int len = children.size();
        int ii = 0;
        while (ii < len) {
			GameNode ch = children.get( ii);
			// layerTest 0 matches every child; otherwise any shared bit matches.
			if (layerTest == 0 || (ch.getLayer() & layerTest) != 0) {
				// With allEntries false only started children count, so nodes still waiting do not
				// block one another.
				if (allEntries || ch.started) {
					return true;
				}
			}
            ii++;
        }
		
	
		return false;
	}
	
	public int finish()
	{
		this.done = true;
		if (children!=null) {
			ArrayIterator10 iter = children.iterator();
			while (iter.hasNext()) {
				iter.next().finish();	
			}
		}
		
		return 0;
	}
	
	public final boolean finishChildren(int layerTest, int ptOrder, boolean allEntries)
	{
		if (children==null) return true;
		
		final int l = children.size();
		int n = 0;
		while (n < l) {
			GameNode ch = children.get( n);
			if (
				((ch.getLayer() & layerTest) != 0 && !ch.isDone())
			&& (allEntries || ch.started)
			) {
				// Siblings earlier in the list may already have been finished before a newer one
				// is found; those stay finished. Example: order 3 meets a sibling with order 5,
				// returns false, and the caller marks itself done.
				if (ch.order>ptOrder) return false; //a newer node already holds this layer
				
				// Started nodes get finish, so a subclass can jump to its end state; unstarted
				// ones are only marked done.
				if (ch.started) ch.finish();
				else ch.setDone(true);
			}
			n++;
		}
		
		return true;
	}
	
	public int onBegin()
	{
		return 0;
	}
	
	public final int begin()
	{
		
		// Layer 1 nodes and parentless nodes skip the layer check and run alongside others.
		if ( layer != 1
		&& parent!=null
		)
		{
			//finish older nodes on this layer; drop this one if a newer one is there
			if (!parent.finishChildren(layer, order, false))
			{
				this.done = true;
			}
		}
		
		if ( !this.done) onBegin();
		// Set even when the node was dropped, so update does not retry it; the parent's next sweep
		// releases it.
		started = true;
		
		return 0;
	}
	
	boolean delayed = false;
	float delay = 0.f;
	public final int update(float delta)
	{
		if (!started && !done)
		{

			// The countdown can pass zero, and the negative rest stays in delay for step to use.
			// Example: delay 0.1 and delta 0.25 leave -0.15, so the first step runs with delta
			// 0.15.
			if ( delayed)
			{
				if (delay > 0)
				{
					delay-= delta;
					if (delay>=0) return 0; //not yet
				}

				if ( this.hasFlag(64))
				{
					if (null!=parent && parent.hasActiveChild(layer, false))
					{
						// While it waits for its layer, any remaining delay is dropped, so the
						// first step after it starts uses the full delta.
						delay=0.f;
						return 0; //'not yet'
					}
				}
			}

			begin();
		}

		return 0;
	}

	public int onTick(float delta)
	{
		return 0;
	}

	boolean active = true;
	public final int step( float delta)
	{
		
		
		// Nothing runs before begin or after done.
		if ( !started ||  done) return 0;

		// An inactive node only sweeps its children through advance.
		if ( active) {


			//do we have a delay ?
			if ( delayed)
			{
				if ( delay < 0)
					delta = -delay;
				delayed = false;
			}

			if (children!=null)
			{

				int len = children.size();
				{
					int ii = 0;
					while (ii < len) {
						// All children are updated before any are stepped, so a child that starts
						// this frame also steps this frame.
						children.get( ii).update(delta);
						ii++;
					}
				}

				{
					int ii = 0;
					while (ii < len) {
						GameNode e = children.get( ii);
						if (e.isDone()) {
							if ( e == touched) touched = null;
							children.remove( ii);
							e.release(); //removes references
							ii--;
							len--;
						}
						else e.step(delta);
						ii++;
					}
				}
			}

			// Zero-delta steps still start and sweep children but do not tick this node.
			if ( delta>0)
				onTick(delta);
		}
		else
			advance( delta);

		return 0;
	}
	
	//************mouse/touch evts
	boolean touchable = false;
	GameNode touched = null; //child that took the current touch


	public final int releaseTouch()
	{
		if (touched!=null) {
			touched.releaseTouch();
			touched = null;
		}
		
		return 0;
	}
	
	
	public final boolean hitTest( float x, float y)
	{
		// Only touchable nodes test, and they report a hit from any child; the node's own bounds
		// are not tested here.
		if ( touchable)
		if ( children!=null)
		{
			final int len = children.size();
			{
				int ii = 0;
				while (ii < len) {
					if ( children.get( ii).hitTest(x,y))
						return true;
					ii++;
				}
			}
		}
		return false;
	}
	
	public final int touchBegin( float x, float y)
	{
		if ( children!=null) {
			final int len = children.size();
			{
				int ii = 0;
				while (ii < len) {
					GameNode e = children.get( ii);
					if ( 0!=e.touchBegin(x,y) ) {
						// The first child that accepts the touch receives the later move, hold and
						// end calls.
						touched = e;
						return 1;
					}
					ii++;
				}
			}
		}
			
		return 0;	
	}
	
	public final int touchMove( float x, float y)
	{
		if ( touched!=null) {
			touched.touchMove(x, y);
		}
		
		return 0;	
	}
	
	public final int touchHold( float x, float y)
	{
			if ( touched!=null) {
				touched.touchHold(x, y);
			}
		
		return 0;	
	}
	
	public final int touchEnd( float x, float y)
	{
		if ( touched!=null) {
			touched.touchEnd(x, y);
			touched = null;
		}
		
		
		return 0;	
	}
	
	public final int finishLayer(int layerMask)
	{
		if ( children!=null) {
			final int len = children.size();
			int ii = 0;
			while (ii < len) {
				GameNode ch = children.get( ii);
				// All mask bits must match here, unlike the any-bit test in finishChildren.
				if ((ch.getLayer() & layerMask) == layerMask && !ch.isDone())
					ch.finish();
				ii++;
			}
		}
		
		return 0;
	}
	
	public final GameNode withDelay(float delay)
	{
		// Zero, negative and NaN delays leave the node undelayed.
		if (!(delay <= 0.f)) {
			delayed = true;
			this.delay = delay;
		}
		return this;
	}
	
	/**
	 * Starts the node time seconds in: its first step after starting uses time as its delta.
	 */
	public final int seek(float time)
	{
		delayed = true;
		this.delay = -time;
		return 0;
	}
	
	//***********RENDERING
	
	@Override
	public int draw( int portIndex, DrawParams params, DrawParams uVdParams, DrawParams parentParams) { return 0; }
	
	
	//*************************easing	
	public final float applyEasing(float a)
	{
		// The first set flag in this order wins. Example: flags 8|2 ease with easeOutQuad.
		if ( hasFlag(8))
			a = FormatUtil.easeOutQuad(a);
		else if ( hasFlag(16))
			a = FormatUtil.easeInQuad(a);
		else if ( hasFlag(4))
			a = FormatUtil.easeInOutBack(a);
		else if ( hasFlag(2))
				a = FormatUtil.easeInOutQuad(a);
		else if ( hasFlag(32))
			a = FormatUtil.easeInOutQuart(a);
		else if ( hasFlag(128))
			a = FormatUtil.easeOutBounce(a);

		return a;
	}

	public final int getFlags() { return flags; }
	
	
	public final GameNode withOrder(int order)
	{
		this.order = order;
		return this;
	}

	public final int stopEffect(int layer)
	{
		if (behaviour!=null)
		{
			behaviour.release( layer);
		}
		
		return 0;		
	}
	
	public final int playEffect(int layer)
	{
		
	
		// The tracker is obtained on first use and retained per layer; stopEffect releases that
		// layer.
		if ( null==behaviour)
			behaviour = LayerRefTracker.obtain(this);
		behaviour.retain( layer);
		
		return 0;
	}
	
	LayerRefTracker behaviour = null;
}
