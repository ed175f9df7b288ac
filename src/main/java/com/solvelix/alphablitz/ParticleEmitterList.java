/*
 * Append-only list of particle emitters: add grows the backing array when it is full, count gives
 * how many are held, and iterate binds a new ArrayIterator2 to this list.
 */
package com.solvelix.alphablitz;

class ParticleEmitterList
{
	ParticleEmitter[] items = new ParticleEmitter[0];
	int size = 0;
	
	static ParticleEmitter empty;
	
	public final ParticleEmitterList init()
	{
		return this;
	}
	
	public final void add(ParticleEmitter v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (ParticleEmitter[])StringUtil.resizeArray(this.items, this.size * 2 + 10, ParticleEmitter.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int count()
	{
		return this.size;
	}
	
	public final ArrayIterator2 iterate()
	{
		return new ArrayIterator2().setSource(this);
	}
}
