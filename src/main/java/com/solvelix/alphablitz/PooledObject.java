/*
 * Registry of object pools indexed by class id. release returns an object to the pool of its
 * poolIndex unless that index is -1. acquire grows the array and creates pools lazily, and
 * tickPool ticks every pool that exists.
 */
package com.solvelix.alphablitz;

class PooledObject
{
	int poolIndex = -1;
	static Pool[] pool;
	/** Set-up flag of the pooled scene module; only resetStatics writes it. */
	static boolean sceneSetup;

	public final PooledObject setPoolIndex(int poolIndex)
	{
		this.poolIndex = poolIndex;
		return this;
	}

	// Pooling
	public int release()
	{
		if (poolIndex!=-1)  { 
			Pool pp = acquire(poolIndex);	
			if (pp!=null)
			{
				pp.add(this);
			}
		}
		
		return 0;
	}
	
	public static Pool acquire( int clsID)
	{
		Pool newPool;
		// Negative ids fail.
		if (clsID < 0) StringUtil.fail("1");

		// Growth adds 500 past the id. Example: id 114 on a 100-slot array gives 614 slots.
		if ( clsID >= StringUtil.lengthOf(pool))
		{
			pool = (Pool[]) StringUtil.resizeArray(pool, clsID+500, Pool.class);
		}
		
		if (pool[clsID]==null)
		{
			newPool = new Pool().init();
			pool[clsID] = newPool;
		}
		
		return pool[clsID];
	}
	
	public static int tickPool()
	{
		Pool[] pools = PooledObject.pool;
		int i = 0;
		while (i < StringUtil.lengthOf(pools)) {
			Pool p = pools[i];
			i++;
			if(p != null) {
				p.tick();
			}
		}
		
		return 0;		
	}
	

	public final int getPoolIndex() { return poolIndex; }
	
}
