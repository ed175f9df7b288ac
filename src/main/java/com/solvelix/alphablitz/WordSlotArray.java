package com.solvelix.alphablitz;

/**
 * Holds WordSlot entries filled from a source array, with count taken from that array's length.
 */
class WordSlotArray {
  int count = 0;
  static WordSlot emptyElement;
  WordSlot[] elements = new WordSlot[0];

  public final int getCount() {
    return this.count;
  }

  public final WordSlot getElement(int index) {
    return this.elements[index];
  }

  public final WordSlotArray setElements(WordSlot[] source) {
    // elements comes from StringUtil.copyFrom(source, 0) and count from the source length, so
    // getElement accepts 0 to count - 1.
    this.elements = (WordSlot[])((WordSlot[])StringUtil.copyFrom(source, 0));
    this.count = StringUtil.lengthOf(source);
    return this;
  }

  /**
   * Stores the slots and returns this for chaining.
   */
  public final WordSlotArray setSlots(WordSlot[] slots) {
    this.setElements(slots);
    return this;
  }
}
