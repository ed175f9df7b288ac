package com.solvelix.alphablitz;

class WordSlotArray extends SlotArray {
	/**
	 * Stores the slots through SlotArray and returns this for chaining.
	 */
	public final WordSlotArray setSlots(WordSlot[] slots) {
		super.setElements(slots);
		return this;
	}
}
