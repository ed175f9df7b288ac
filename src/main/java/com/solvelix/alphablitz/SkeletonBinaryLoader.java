/*
 * Reads a skeleton by walking one buffer with a single cursor. readSkeletonData stores the buffer
 * in input, sets position to 0 and reads each section in turn, and every read helper takes its
 * bytes at position and moves it on, so the sections must be read in their stored order. setAtlas
 * has to run first, because it creates the attachment loader that readAttachment uses; without
 * that loader readSkeletonData returns null. readAnimation collects timelines into an array that
 * addTimeline grows, and it takes the animation's duration as the latest last-frame time among
 * them. When every section is read, the data is resolved and input is cleared.
 */
package com.solvelix.alphablitz;

/**
 * Builds SkeletonData from a binary skeleton (.skel): the same sections as the JSON form, in the
 * order bones, slots, default skin, skins, events, animations. Numbers are big-endian; counts and
 * indexes are variable-length ints; a string is its length plus one (0 for none) then its UTF-8
 * bytes. Positions and sizes are multiplied by scale.
 */
class SkeletonBinaryLoader
{
  /**
   * Set by setAtlas. While it is null, readSkeletonData reads nothing.
   */
  AttachmentLoader attachmentLoader = null;
  FileLoader fileLoader = null;
  float scale = 1.0f;
  DataBuffer input = null;
  /**
   * Read cursor shared by every read method. Each read advances it by the bytes it consumed.
   */
  int position = 0;

  /**
   * The atlas is checked first, so a null atlas is reported before a null file loader.
   */
  public final void setAtlas(TextureAtlas atlas, FileLoader newFileLoader)
  {
    if (atlas == null)
    {
      throw new SkeletonException().withMessage("atlas cannot be null.");
    }
    if (newFileLoader == null)
    {
      throw new SkeletonException().withMessage("file loader cannot be null.");
    }
    attachmentLoader = new AtlasAttachmentLoader().setAtlas(atlas);
    fileLoader = newFileLoader;
    // Each call to setAtlas puts scale back to 1.
    scale = 1.0f;
  }

  public final int readByte()
  {
    // The mask keeps the result in 0..255 whatever sign the stored byte has.
    return input.getByte(position++) & 0xFF;
  }

  public final boolean readBoolean()
  {
    return readByte() != 0;
  }

  public final int readInt()
  {
    // Java evaluates the operands left to right, so the first byte becomes the high byte. Example:
    // bytes 00 00 01 02 give 258.
    return (readByte() << 24) | (readByte() << 16) | (readByte() << 8) | readByte();
  }

  /**
   * Seven bits a byte, low bits first; the high bit marks another byte. Signed values are
   * zig-zag coded, so 1 reads as -1 and 2 as 1.
   */
  public final int readVarInt(boolean optimizePositive)
  {
    int result = 0;
    // Five bytes at most, at shifts 0, 7, 14, 21 and 28, cover 32 bits. Example: bytes 0x96 0x01
    // give 0x16 | (1 << 7) = 150.
    for (int shift = 0; shift < 35; shift += 7)
    {
      int b = readByte();
      result |= (b & 0x7F) << shift;
      if ((b & 0x80) == 0)
      {
        break;
      }
    }
    // Zig-zag decoding. Example: a raw 3 gives (3 >>> 1) ^ -1 = -2, and a raw 4 gives 2.
    return optimizePositive ? result : ((result >>> 1) ^ -(result & 1));
  }

  public final float readFloat()
  {
    return Float.intBitsToFloat(readInt());
  }

  /**
   * Null for a stored 0, "" for 1.
   */
  public final String readString()
  {
    int length = readVarInt(true);
    if (length == 0)
    {
      return null;
    }
    // The stored length is one more than the byte count. Example: a stored 4 reads 3 bytes, and
    // position moves past exactly those bytes.
    length--;
    String text = input.readString(position, length, "utf8");
    position += length;
    return text;
  }

  // Reads an RGBA8888 int as four channels in 0..1.
  public final float[] readColor()
  {
    int rgba = readInt();
    // Red is the top byte. Example: 0xFF8000FF gives 1, 128/255 (about 0.5), 0, 1.
    return new float[] { ((rgba >>> 24) & 0xFF) / 255.0f, ((rgba >>> 16) & 0xFF) / 255.0f, ((rgba >>> 8) & 0xFF) / 255.0f, (rgba & 0xFF) / 255.0f };
  }

  /**
   * A stored 1 marks the frame stepped and 2 gives its Bezier control points; 0 keeps it linear.
   */
  public final void readCurve(CurveTimeline timeline, int frameIndex)
  {
    // Callers read a curve only for frames before the last one, since a curve shapes the span to
    // the next frame.
    int curveType = readByte();
    if (curveType == 1)
    {
      timeline.setStepped(frameIndex);
    }
    else if (curveType == 2)
    {
      timeline.setCurve(frameIndex, readFloat(), readFloat(), readFloat(), readFloat());
    }
  }

  /**
   * Only region attachments (type 0) are read; the loader rejects any other type.
   */
  public final Attachment readAttachment(Skin skin, String attachmentName)
  {
    String name = readString();
    if (name == null)
    {
      // A null name falls back to the skin key, and a null path falls back to the resolved name.
      name = attachmentName;
    }
    int type = readByte();
    String path = readString();
    if (path == null)
    {
      path = name;
    }
    Attachment attachment = attachmentLoader.newAttachment(skin, type, path);
    // The transform fields are read into the result as a QuadMesh regardless of the type byte.
    QuadMesh quad = StringUtil.castTo(QuadMesh.class, attachment);
    quad.originX = readFloat() * scale;
    quad.originY = readFloat() * scale;
    quad.scaleX = readFloat();
    quad.scaleY = readFloat();
    quad.rotation = readFloat();
    quad.width = readFloat() * scale;
    quad.height = readFloat() * scale;
    // This int is read and not kept, so the cursor moves past it to the next attachment.
    readInt();
    // Runs only after origin, scale, rotation and size are all set, because the corners are
    // computed from them.
    quad.computeCorners();
    return attachment;
  }

  /**
   * Null when the skin has no slots.
   */
  public final Skin readSkin(String skinName)
  {
    int slotCount = readVarInt(true);
    if (slotCount == 0)
    {
      // Returning before a Skin is built lets the callers skip empty skins.
      return null;
    }
    Skin skin = new Skin().setName(skinName);
    for (int i = 0; i < slotCount; i++)
    {
      int slotIndex = readVarInt(true);
      for (int ii = 0, n = readVarInt(true); ii < n; ii++)
      {
        String name = readString();
        // The key is read before readAttachment, because that method continues from the cursor
        // right after it.
        skin.setAttachment(slotIndex, name, readAttachment(skin, name));
      }
    }
    return skin;
  }

  /**
   * Slot timelines (3 attachment, 4 colour), then bone timelines (0 scale, 1 rotate,
   * 2 translate), the draw order frames and the event frames.
   */
  public final void readAnimation(String name, SkeletonData skeletonData)
  {
    // Starts empty and grows by one per timeline. Duration keeps the largest last-frame time seen.
    Timeline[] timelines = new Timeline[0];
    float duration = 0;
    for (int i = 0, n = readVarInt(true); i < n; i++)
    {
      int slotIndex = readVarInt(true);
      for (int ii = 0, nn = readVarInt(true); ii < nn; ii++)
      {
        int timelineType = readByte();
        int frameCount = readVarInt(true);
        if (timelineType == 4)
        {
          ColorTimeline timeline = new ColorTimeline().setFrameCount(frameCount);
          timeline.slot = slotIndex;
          for (int frameIndex = 0; frameIndex < frameCount; frameIndex++)
          {
            float time = readFloat();
            float[] color = readColor();
            timeline.setFrame(frameIndex, time, color[0], color[1], color[2], color[3]);
            if (frameIndex < frameCount - 1)
            {
              readCurve(timeline, frameIndex);
            }
          }
          timelines = addTimeline(timelines, timeline);
          // Indexed as five floats per frame with the time first. Example: 3 frames put the last
          // time at index 10.
          duration = Interpolation.max(duration, timeline.frames[frameCount * 5 - 5]);
        }
        else if (timelineType == 3)
        {
          AttachmentTimeline timeline = new AttachmentTimeline().setFrameCount(frameCount);
          timeline.slot = slotIndex;
          for (int frameIndex = 0; frameIndex < frameCount; frameIndex++)
          {
            float time = readFloat();
            String attachmentName = readString();
            timeline.setFrame(frameIndex, time, attachmentName == null ? "" : attachmentName);
          }
          timelines = addTimeline(timelines, timeline);
          // One time per frame, so the last frame's time is at frameCount - 1.
          duration = Interpolation.max(duration, timeline.times[frameCount - 1]);
        }
        else
        {
          throw new BaseException().withMessage("Invalid type:timeline for a slot: " + String.valueOf(timelineType));
        }
      }
    }
    for (int i = 0, n = readVarInt(true); i < n; i++)
    {
      int boneIndex = readVarInt(true);
      for (int ii = 0, nn = readVarInt(true); ii < nn; ii++)
      {
        int timelineType = readByte();
        int frameCount = readVarInt(true);
        if (timelineType == 1)
        {
          RotateTimeline timeline = new RotateTimeline().setFrameCount(frameCount);
          timeline.boneIndex = boneIndex;
          for (int frameIndex = 0; frameIndex < frameCount; frameIndex++)
          {
            float time = readFloat();
            timeline.setKeyframe(frameIndex, time, readFloat());
            if (frameIndex < frameCount - 1)
            {
              readCurve(timeline, frameIndex);
            }
          }
          timelines = addTimeline(timelines, timeline);
          // Two floats per frame with the time first. Example: 4 frames put the last time at index
          // 6.
          duration = Interpolation.max(duration, timeline.keyframes[frameCount * 2 - 2]);
        }
        else if (timelineType == 0 || timelineType == 2)
        {
          TranslateTimeline2 timeline = null;
          float timelineScale = 1.0f;
          if (timelineType == 0)
          {
            timeline = new TranslateTimeline().setFrameCount2(frameCount);
          }
          else
          {
            timeline = new TranslateTimeline2().setFrameCount(frameCount);
            // Only type 2 values are multiplied by scale; type 0 values are kept as stored.
            timelineScale = scale;
          }
          timeline.boneIndex = boneIndex;
          for (int frameIndex = 0; frameIndex < frameCount; frameIndex++)
          {
            float time = readFloat();
            float x = readFloat() * timelineScale;
            timeline.setFrame(frameIndex, time, x, readFloat() * timelineScale);
            if (frameIndex < frameCount - 1)
            {
              readCurve(timeline, frameIndex);
            }
          }
          timelines = addTimeline(timelines, timeline);
          // Indexed as three floats per frame, so frameCount * 3 - 3 is the last frame's time.
          duration = Interpolation.max(duration, timeline.curves[frameCount * 3 - 3]);
        }
        else
        {
          throw new BaseException().withMessage("Invalid type:timeline for a bone: " + String.valueOf(timelineType));
        }
      }
    }
    int drawOrderCount = readVarInt(true);
    if (drawOrderCount > 0)
    {
      int slotCount = skeletonData.slotCount;
      DrawOrderTimeline timeline = new DrawOrderTimeline().setFrameCount(drawOrderCount);
      for (int i = 0; i < drawOrderCount; i++)
      {
        int offsetCount = readVarInt(true);
        // Each entry starts at -1 to mark a place that no moved slot has taken.
        int[] drawOrder = new int[slotCount];
        for (int ii = slotCount - 1; ii >= 0; ii--)
        {
          drawOrder[ii] = -1;
        }
        // Holds the slots that were not moved, in their original order.
        int[] unchanged = new int[slotCount - offsetCount];
        int originalIndex = 0;
        int unchangedIndex = 0;
        for (int ii = 0; ii < offsetCount; ii++)
        {
          int slotIndex = readVarInt(true);
          // Slots before the moved one keep their place.
          while (originalIndex != slotIndex)
          {
            unchanged[unchangedIndex++] = originalIndex++;
          }
          // The offset is relative to the slot's own index. Example: with 4 slots, slot 1 moved by
          // +2 goes to place 3; slot 0 and then slots 2 and 3 go into unchanged.
          drawOrder[originalIndex + readVarInt(true)] = originalIndex++;
        }
        while (originalIndex < slotCount)
        {
          unchanged[unchangedIndex++] = originalIndex++;
        }
        // Filling the gaps from the end with unchanged taken from its end keeps unmoved slots in
        // their order. The example above gives 0, 2, 3, 1.
        for (int ii = slotCount - 1; ii >= 0; ii--)
        {
          if (drawOrder[ii] == -1)
          {
            drawOrder[ii] = unchanged[--unchangedIndex];
          }
        }
        // The frame's time comes after its offsets in the stream.
        timeline.setFrame(i, readFloat(), drawOrder);
      }
      timelines = addTimeline(timelines, timeline);
      duration = Interpolation.max(duration, timeline.getTimes()[drawOrderCount - 1]);
    }
    int eventCount = readVarInt(true);
    if (eventCount > 0)
    {
      EventTimeline timeline = new EventTimeline().setFrameCount(eventCount);
      for (int i = 0; i < eventCount; i++)
      {
        float time = readFloat();
        // The index points into the events read by readSkeletonData before the animations. The int
        // after it is signed.
        EventData eventData = skeletonData.events[readVarInt(true)];
        AnimationEvent event = new AnimationEvent().init(eventData);
        event.intValue = readVarInt(false);
        event.floatValue = readFloat();
        // A flag says whether the frame has its own string; otherwise the declared one is kept.
        if (readBoolean())
        {
          event.stringValue = readString();
        }
        timeline.setFrame(i, time, event);
      }
      timelines = addTimeline(timelines, timeline);
      duration = Interpolation.max(duration, timeline.getTimes()[eventCount - 1]);
    }
    // Only a fully read animation is added, with every timeline and the final duration.
    skeletonData.addAnimation(new Animation().configure(name, timelines, duration));
  }

  // Returns timelines with timeline appended.
  public static Timeline[] addTimeline(Timeline[] timelines, Timeline timeline)
  {
    // Each call grows the array by exactly one slot and puts the timeline in that last slot.
    timelines = (Timeline[])StringUtil.resizeArray(timelines, StringUtil.lengthOf(timelines) + 1, Timeline.class);
    timelines[StringUtil.lengthOf(timelines) - 1] = timeline;
    return timelines;
  }

  /**
   * Returns null without reading when no attachment loader is set or the buffer is empty. A bone's
   * parent is stored as its index plus one, 0 for none.
   */
  public final SkeletonData readSkeletonData(DataBuffer buffer, String name)
  {
    if (attachmentLoader == null || buffer == null || buffer.getSize() == 0)
    {
      return null;
    }
    input = buffer;
    // Resetting the cursor lets one loader read several buffers in turn.
    position = 0;
    SkeletonData skeletonData = new SkeletonData().init();
    skeletonData.name = name;
    for (int i = 0, n = readVarInt(true); i < n; i++)
    {
      String boneName = readString();
      // Example: a stored 0 means no parent, and a stored 3 means bones[2]. A parent must come
      // before its child, since only bones already added can be indexed.
      int parentIndex = readVarInt(true) - 1;
      BoneData parent = parentIndex == -1 ? null : skeletonData.bones[parentIndex];
      BoneData boneData = new BoneData().init(boneName, parent);
      boneData.x = readFloat() * scale;
      boneData.y = readFloat() * scale;
      boneData.scaleX = readFloat();
      boneData.scaleY = readFloat();
      boneData.rotation = readFloat();
      boneData.length = readFloat() * scale;
      boneData.inheritScale = readBoolean();
      boneData.inheritRotation = readBoolean();
      skeletonData.addBone(boneData);
    }
    for (int i = 0, n = readVarInt(true); i < n; i++)
    {
      String slotName = readString();
      // The bone index refers to the bones read above.
      BoneData boneData = skeletonData.bones[readVarInt(true)];
      SlotData slotData = new SlotData().init(slotName, boneData);
      float[] color = readColor();
      slotData.red = color[0];
      slotData.green = color[1];
      slotData.blue = color[2];
      slotData.alpha = color[3];
      String attachmentName = readString();
      // A missing setup attachment is kept as "" rather than null.
      slotData.attachmentName = attachmentName == null ? "" : attachmentName;
      skeletonData.addSlot(slotData);
    }
    // The default skin is stored without a name or a count in front of it.
    Skin defaultSkin = readSkin("default");
    if (defaultSkin != null)
    {
      skeletonData.defaultSkin = defaultSkin;
      skeletonData.addSkin(defaultSkin);
    }
    for (int i = 0, n = readVarInt(true); i < n; i++)
    {
      String skinName = readString();
      Skin skin = readSkin(skinName);
      if (skin != null)
      {
        skeletonData.addSkin(skin);
      }
    }
    for (int i = 0, n = readVarInt(true); i < n; i++)
    {
      EventData eventData = new EventData().init(readString());
      eventData.intValue = readVarInt(false);
      eventData.floatValue = readFloat();
      String stringValue = readString();
      // A missing event string becomes "", so each event's data holds a string.
      eventData.stringValue = stringValue == null ? "" : stringValue;
      skeletonData.addEvent(eventData);
    }
    for (int i = 0, n = readVarInt(true); i < n; i++)
    {
      readAnimation(readString(), skeletonData);
    }
    // Resolving waits until all bones, slots, skins, events and animations have been added.
    skeletonData.resolve();
    // Drops the buffer once the read is done; the cursor is reset on the next read.
    input = null;
    return skeletonData;
  }
}
