package com.solvelix.alphablitz;

/**
 * Growable list of JsonValue items that adds at the end.
 */
class ObjectList {
  static JsonValue template;
  JsonValue[] items = new JsonValue[0];
  int count = 0;

  public final ObjectList self() {
    return this;
  }

  public final void add(JsonValue value) {
    // When full, capacity becomes count * 2 + 10, so it grows 0, 10, 30, 70.
    if(this.count == StringUtil.lengthOf(this.items)) {
      this.items = (JsonValue[])((JsonValue[])StringUtil.resizeArray(this.items, this.count * 2 + 10, JsonValue.class));
    }

    this.items[this.count] = value;
    ++this.count;
  }

  public final int size() {
    return this.count;
  }

  /**
   * Valid indexes are 0 to size() - 1.
   */
  public final JsonValue get(int index) {
    return this.items[index];
  }
}
