package com.solvelix.alphablitz;

/**
 * One tournament slot of Account.taskList: the running tournament (currentTier), the one that
 * follows it (nextTier) and the one the player took part in last (lastTier). Each is null while
 * unknown. Saved under "c", "n" and "l".
 */
class TournamentSlot
{
	int slotIndex = 0;
	Tournament currentTier = null;
	Tournament nextTier = null;
	Tournament lastTier = null;

	/**
	 * Sets the 1-based slot index that the tournaments of this slot get.
	 */
	public final TournamentSlot setSlotIndex(int index)
	{
		this.slotIndex = index;
		return this;
	}

	/**
	 * Restores the tournaments that toNetworkData wrote. A missing key leaves that one null.
	 */
	public final int loadFromData(DataMap data)
	{
		DataMap current = data.getObject("c");
		if (current != null)
		{
			this.currentTier = new Tournament().init().setIndex(this.slotIndex);
			this.currentTier.load(current);
		}
		DataMap next = data.getObject("n");
		if (next != null)
		{
			this.nextTier = new Tournament().init().setIndex(this.slotIndex);
			this.nextTier.load(next);
		}
		DataMap last = data.getObject("l");
		if (last != null)
		{
			this.lastTier = new Tournament().init().setIndex(this.slotIndex);
			this.lastTier.load(last);
		}
		return 0;
	}

	/**
	 * Merges a server reply: "c" and "n" hold the current and next tournament as the "tn"/"tu"
	 * blocks Tournament.apply reads. A tournament the slot does not hold yet is created first.
	 */
	public final int mergeFromServer(DataMap data)
	{
		DataMap current = data.getObject("c");
		if (current != null)
		{
			if (this.currentTier == null)
			{
				this.currentTier = new Tournament().init().setIndex(this.slotIndex);
			}
			this.currentTier.apply(current, true);
		}
		DataMap next = data.getObject("n");
		if (next != null)
		{
			if (this.nextTier == null)
			{
				this.nextTier = new Tournament().init().setIndex(this.slotIndex);
			}
			this.nextTier.apply(next, true);
		}
		return 0;
	}

	/**
	 * What the upload sends for this slot: the summaries (id, spot, score) of the current and the
	 * last tournament, under "c" and "l", where they are set.
	 */
	public final DataMap toSaveData()
	{
		DataMap data = new DataMap().init();
		if (this.currentTier != null)
		{
			data.put("c", this.currentTier.toSummary());
		}
		if (this.lastTier != null)
		{
			data.put("l", this.lastTier.toSummary());
		}
		return data;
	}

	/**
	 * The full slot as loadFromData reads it back.
	 */
	public final DataMap toNetworkData()
	{
		DataMap data = new DataMap().init();
		if (this.currentTier != null)
		{
			data.put("c", this.currentTier.toJson());
		}
		if (this.nextTier != null)
		{
			data.put("n", this.nextTier.toJson());
		}
		if (this.lastTier != null)
		{
			data.put("l", this.lastTier.toJson());
		}
		return data;
	}
}
