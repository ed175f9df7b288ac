package com.solvelix.alphablitz;

/**
 * An int tag paired with an object. resetStatics keeps the pair (-1, null) in instance.
 */
class TaggedValue {
	/** The default pair; only resetStatics writes it. */
	static TaggedValue instance;
	int tag = 0;
	Object value = null;

	/**
	 * Sets the tag and the object.
	 */
	public final TaggedValue of(int tag, Object value) {
		this.tag = tag;
		this.value = value;
		return this;
	}
}
