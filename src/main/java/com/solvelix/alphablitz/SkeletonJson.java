/*
 * Builds SkeletonData from skeleton JSON text: readSkeleton parses the text, reads bones, slots,
 * skins, events and animations in that order, and then calls resolve. The order matters because
 * each section looks up names from earlier ones: slots find bones, skins find slots, and animation
 * event keys find events. Attachments come from the loader set by setLoaders or setAtlas, and the
 * scale field multiplies lengths and positions but not rotations or scale factors. readAnimation
 * turns each animation into timelines and a duration equal to the latest key time.
 */
package com.solvelix.alphablitz;

class SkeletonJson
{
  /**
   * readSkeleton returns null while this is unset; readAttachment calls it for every skin
   * attachment.
   */
  AttachmentLoader attachmentLoader = null;
  /**
   * Within this class only readSkeletonFile uses it, to turn a DataBuffer into SkeletonInput.
   */
  FileLoader fileLoader = null;
  /**
   * Applied to bone length, x and y, to attachment x, y, width and height, and to translate keys;
   * setLoaders resets it to 1, so set scale after choosing loaders.
   */
  float scale = 1.0f;
  /** Shared JSON skeleton reader of the spine module; SpineResource keeps its own. */
  static SkeletonJson jsonLoader;
  /** Shared binary skeleton reader of the spine module; SpineResource keeps its own. */
  static SkeletonBinaryLoader binaryLoader;
  /** Set-up flag of the spine module; only resetStatics writes it. */
  static boolean skeletonSetup;

  public final SkeletonJson self()
  {
    return this;
  }

  /**
   * Both arguments are required; a null one throws SkeletonException before any field changes.
   */
  public final void setLoaders(AttachmentLoader newAttachmentLoader, FileLoader newFileLoader)
  {
    if (newAttachmentLoader == null)
    {
      throw new SkeletonException().withMessage("attachment loader cannot be null.");
    }
    if (newFileLoader == null)
    {
      throw new SkeletonException().withMessage("file loader cannot be null.");
    }
    attachmentLoader = newAttachmentLoader;
    fileLoader = newFileLoader;
    scale = 1.0f;
  }

  /**
   * A null atlas throws; otherwise the atlas is wrapped in an AtlasAttachmentLoader and handed to
   * setLoaders, which also checks the file loader and resets scale.
   */
  public final void setAtlas(TextureAtlas atlas, FileLoader newFileLoader)
  {
    if (atlas == null)
    {
      throw new SkeletonException().withMessage("atlas cannot be null.");
    }
    setLoaders(new AtlasAttachmentLoader().setAtlas(atlas), newFileLoader);
  }

  // Reads the i-th two-digit hex component of an RRGGBBAA string as a value in 0..1.
  public static float parseColorComponent(String hexRgba, int i)
  {
    // Only an 8-character string is accepted, so alpha must be present; i selects the pair (0 red,
    // 1 green, 2 blue, 3 alpha). Example: for "FF8000C0" and i = 1 the loop reads '8' then '0',
    // giving 8*16 + 0 = 128, and 128/255 is about 0.502.
    if (hexRgba.length() != 8)
    {
      throw new SkeletonException().withMessage("Color hexidecimal length must be 8, recieved: " + hexRgba);
    }
    int color = 0;
    for (int ii = i * 2, ending = ii + 2; ii < ending; ii++)
    {
      // Shifts the digit read so far up one hex place before the next digit is added.
      color *= 16;
      // Upper-casing lets lower-case digits a to f work as well.
      if ((hexRgba.toUpperCase().charAt(ii) >= '0') && (hexRgba.toUpperCase().charAt(ii) <= '9'))
      {
        color += hexRgba.toUpperCase().charAt(ii) - '0';
      }
      else
      {
        // Letters A to F map to 10 to 15.
        color += 10 + (hexRgba.toUpperCase().charAt(ii) - 'A');
      }
    }
    return (float)color / 255;
  }

  /**
   * The JSON key is the default attachment name, and a "name" entry overrides it; a missing "type"
   * passes type 0 to the loader.
   */
  public final Attachment readAttachment(Skin skin, String defaultName, JsonObject json)
  {
    int type = 0;
    String name = defaultName;
    Entity nameItem = json.get("name");
    if (nameItem != null)
    {
      name = nameItem.asString();
    }
    Entity typeItem = json.get("type");
    if (typeItem != null)
    {
      type = AttachmentTypeParser.parseType(typeItem.asString());
    }
    Attachment attachment = attachmentLoader.newAttachment(skin, type, name);
    QuadMesh quad = StringUtil.castTo(QuadMesh.class, attachment);
    // Attachments that are not a QuadMesh are returned without reading any geometry.
    if (quad == null)
    {
      return attachment;
    }
    // Defaults are position 0, scale 1, rotation 0 and a size of 32 by 32 before scaling; with
    // scale 0.5 a missing width becomes 16.
    quad.originX = json.getFloat("x", 0) * scale;
    quad.originY = json.getFloat("y", 0) * scale;
    quad.scaleX = json.getFloat("scaleX", 1);
    quad.scaleY = json.getFloat("scaleY", 1);
    quad.rotation = json.getFloat("rotation", 0);
    quad.width = json.getFloat("width", 32) * scale;
    quad.height = json.getFloat("height", 32) * scale;
    quad.computeCorners();
    return attachment;
  }

  public final void readCurve(CurveTimeline timeline, int frameIndex, JsonObject json)
  {
    // Without a "curve" entry the frame's curve is left as the timeline already has it.
    Entity curveItem = json.get("curve");
    if (curveItem == null)
    {
      return;
    }
    JsonArray2 jCurve = StringUtil.castTo(JsonArray2.class, curveItem);
    // An array is read as four values passed to setCurve in order and must have at least four
    // entries; the string "stepped" marks the frame stepped, and any other string is ignored.
    if (jCurve != null)
    {
      Entity[] curveValues = jCurve.children.toArray();
      timeline.setCurve(frameIndex, curveValues[0].asFloat(), curveValues[1].asFloat(), curveValues[2].asFloat(), curveValues[3].asFloat());
    }
    else if (curveItem.asString().compareTo("stepped") == 0)
    {
      timeline.setStepped(frameIndex);
    }
  }

  /**
   * Builds one Animation from the bones, slots, events and draworder sections. Each timeline is
   * appended to a local array that grows 0, 10, 30, 70 as needed, and duration keeps the largest
   * final key time over all timelines.
   */
  public final void readAnimation(String name, JsonObject json, SkeletonData skeletonData)
  {
    JsonObject typeMap = null;
    float duration = 0;
    Timeline[] timelines = new Timeline[0];
    int timelineCount = 0;
    // Bone entries map a bone name to its timelines; non-object entries and non-array timelines
    // are skipped, but an unknown bone name throws.
    typeMap = StringUtil.castTo(JsonObject.class, json.get("bones"));
    if (typeMap != null)
    {
      JsonKeyIterator entryIterator = typeMap.keys().iterator();
      while (entryIterator.hasNext())
      {
        String boneName = entryIterator.next();
        JsonObject timelineMap = StringUtil.castTo(JsonObject.class, typeMap.get(boneName));
        if (timelineMap == null)
        {
          continue;
        }
        int boneIndex = skeletonData.findBoneIndex(boneName);
        if (boneIndex == -1)
        {
          throw new BaseException().withMessage("SpineBone not found: " + boneName);
        }
        JsonKeyIterator entryIterator_1 = timelineMap.keys().iterator();
        while (entryIterator_1.hasNext())
        {
          String timelineName = entryIterator_1.next();
          JsonArray2 values = StringUtil.castTo(JsonArray2.class, timelineMap.get(timelineName));
          if (values == null)
          {
            continue;
          }
          // Rotate keys hold time and angle, two floats per frame, so with 3 frames the last time
          // sits at index 3*2-2 = 4.
          if (timelineName.compareTo("rotate") == 0)
          {
            RotateTimeline timeline = new RotateTimeline().setFrameCount(values.children.size());
            timeline.boneIndex = boneIndex;
            int frameIndex = 0;
            ListIterator1 valueIterator = values.iterator();
            while (valueIterator.hasNext())
            {
              JsonObject value = StringUtil.castTo(JsonObject.class, valueIterator.next());
              timeline.setKeyframe(frameIndex, value.getFloat("time", 0), value.getFloat("angle", 0));
              readCurve(timeline, frameIndex, value);
              frameIndex++;
            }
            if (timelineCount >= StringUtil.lengthOf(timelines))
            {
              timelines = (Timeline[])StringUtil.resizeArray(timelines, StringUtil.lengthOf(timelines) * 2 + 10, Timeline.class);
            }
            timelines[timelineCount] = timeline;
            timelineCount++;
            duration = Interpolation.max(duration, timeline.keyframes[timeline.getFrameCount() * 2 - 2]);
          }
          else if ((timelineName.compareTo("translate") == 0) || (timelineName.compareTo("scale") == 0))
          {
            TranslateTimeline2 timeline = null;
            float timelineScale = 1.0f;
            // Scale keys keep their raw x and y, while translate keys are multiplied by the
            // reader's scale; both use three floats per frame, so the last time is at
            // frameCount*3-3.
            if (timelineName.compareTo("scale") == 0)
            {
              timeline = new TranslateTimeline().setFrameCount2(values.children.size());
            }
            else
            {
              timeline = new TranslateTimeline2().setFrameCount(values.children.size());
              timelineScale = scale;
            }
            timeline.boneIndex = boneIndex;
            int frameIndex = 0;
            ListIterator1 valueIterator_1 = values.iterator();
            while (valueIterator_1.hasNext())
            {
              JsonObject value = StringUtil.castTo(JsonObject.class, valueIterator_1.next());
              timeline.setFrame(frameIndex, value.getFloat("time", 0), value.getFloat("x", 0) * timelineScale, value.getFloat("y", 0) * timelineScale);
              readCurve(timeline, frameIndex, value);
              frameIndex++;
            }
            if (timelineCount >= StringUtil.lengthOf(timelines))
            {
              timelines = (Timeline[])StringUtil.resizeArray(timelines, StringUtil.lengthOf(timelines) * 2 + 10, Timeline.class);
            }
            timelines[timelineCount] = timeline;
            timelineCount++;
            duration = Interpolation.max(duration, timeline.curves[timeline.getFrameCount() * 3 - 3]);
          }
          else
          {
            // Any other bone timeline name throws, naming both the timeline and the bone.
            throw new BaseException().withMessage("Invalid type:timeline for a bone: " + timelineName + " (" + boneName + ")");
          }
        }
      }
    }
    // Slot entries: an unknown slot name throws, and only "color" and "attachment" timelines are
    // accepted.
    typeMap = StringUtil.castTo(JsonObject.class, json.get("slots"));
    if (typeMap != null)
    {
      JsonKeyIterator entryIterator_2 = typeMap.keys().iterator();
      while (entryIterator_2.hasNext())
      {
        String slotName = entryIterator_2.next();
        JsonObject timelineMap = StringUtil.castTo(JsonObject.class, typeMap.get(slotName));
        if (timelineMap == null)
        {
          continue;
        }
        int slotIndex = skeletonData.findSlotIndex(slotName);
        if (slotIndex == -1)
        {
          throw new BaseException().withMessage("Slot not found: " + slotName);
        }
        JsonKeyIterator entryIterator_3 = timelineMap.keys().iterator();
        while (entryIterator_3.hasNext())
        {
          String timelineName = entryIterator_3.next();
          JsonArray2 values = StringUtil.castTo(JsonArray2.class, timelineMap.get(timelineName));
          // Color keys use five floats per frame (time, r, g, b, a); every key needs an 8-digit
          // "color" string, since the empty default makes parseColorComponent throw.
          if (timelineName.compareTo("color") == 0)
          {
            ColorTimeline timeline = new ColorTimeline().setFrameCount(values.children.size());
            timeline.slot = slotIndex;
            ListIterator1 valueIterator_2 = values.iterator();
            int frameIndex = 0;
            while (valueIterator_2.hasNext())
            {
              JsonObject value = StringUtil.castTo(JsonObject.class, valueIterator_2.next());
              String s = value.getString("color", "");
              timeline.setFrame(frameIndex, value.getFloat("time", 0), parseColorComponent(s, 0), parseColorComponent(s, 1), parseColorComponent(s, 2), parseColorComponent(s, 3));
              readCurve(timeline, frameIndex, value);
              frameIndex++;
            }
            if (timelineCount >= StringUtil.lengthOf(timelines))
            {
              timelines = (Timeline[])StringUtil.resizeArray(timelines, StringUtil.lengthOf(timelines) * 2 + 10, Timeline.class);
            }
            timelines[timelineCount] = timeline;
            timelineCount++;
            duration = Interpolation.max(duration, timeline.frames[timeline.getFrameCount() * 5 - 5]);
          }
          else if (timelineName.compareTo("attachment") == 0)
          {
            // Attachment keys hold a time and a name, one time per frame, and read no curve; a
            // missing name is stored as the empty string.
            AttachmentTimeline timeline = new AttachmentTimeline().setFrameCount(values.children.size());
            timeline.slot = slotIndex;
            int frameIndex = 0;
            ListIterator1 valueIterator_3 = values.iterator();
            while (valueIterator_3.hasNext())
            {
              JsonObject value = StringUtil.castTo(JsonObject.class, valueIterator_3.next());
              timeline.setFrame(frameIndex, value.getFloat("time", 0), value.getString("name", ""));
              frameIndex++;
            }
            if (timelineCount >= StringUtil.lengthOf(timelines))
            {
              timelines = (Timeline[])StringUtil.resizeArray(timelines, StringUtil.lengthOf(timelines) * 2 + 10, Timeline.class);
            }
            timelines[timelineCount] = timeline;
            timelineCount++;
            duration = Interpolation.max(duration, timeline.times[timeline.getFrameCount() - 1]);
          }
          else
          {
            throw new BaseException().withMessage("Invalid type:timeline for a slot: " + timelineName + " (" + slotName + ")");
          }
        }
      }
    }
    // Every event key must name an event already in skeletonData, so readSkeleton has to read the
    // root events before animations.
    JsonArray2 jEvents = StringUtil.castTo(JsonArray2.class, json.get("events"));
    if (jEvents != null)
    {
      EventTimeline timeline = new EventTimeline().setFrameCount(jEvents.children.size());
      int frameIndex = 0;
      ListIterator1 valueIterator_4 = jEvents.iterator();
      while (valueIterator_4.hasNext())
      {
        JsonObject value = StringUtil.castTo(JsonObject.class, valueIterator_4.next());
        String eventName = value.get("name").asString();
        int eventIndex = skeletonData.findEventIndex(eventName);
        if (eventIndex == -1)
        {
          throw new BaseException().withMessage("Event not found: " + eventName);
        }
        // Each key gets its own AnimationEvent whose int, float and string values start from the
        // event's setup values and are replaced by any values the key gives.
        AnimationEvent event = new AnimationEvent().init(skeletonData.events[eventIndex]);
        event.intValue = value.getInt("int", skeletonData.events[eventIndex].getInt());
        event.floatValue = value.getFloat("float", skeletonData.events[eventIndex].getFloat());
        event.stringValue = value.getString("string", skeletonData.events[eventIndex].getString());
        timeline.setFrame(frameIndex, value.getFloat("time", 0), event);
        frameIndex++;
      }
      if (timelineCount >= StringUtil.lengthOf(timelines))
      {
        timelines = (Timeline[])StringUtil.resizeArray(timelines, StringUtil.lengthOf(timelines) * 2 + 10, Timeline.class);
      }
      timelines[timelineCount] = timeline;
      timelineCount++;
      duration = Interpolation.max(duration, timeline.getTimes()[timeline.getFrameCount() - 1]);
    }
    // Each draworder key lists offsets that move named slots; every other slot keeps its relative
    // order and fills the positions left over.
    JsonArray2 jDrawOrder = StringUtil.castTo(JsonArray2.class, json.get("draworder"));
    if (jDrawOrder != null)
    {
      int slotCount = skeletonData.slotCount;
      DrawOrderTimeline timeline = new DrawOrderTimeline().setFrameCount(jDrawOrder.children.size());
      int frameIndex = 0;
      ListIterator1 valueIterator_5 = jDrawOrder.iterator();
      while (valueIterator_5.hasNext())
      {
        JsonObject value = StringUtil.castTo(JsonObject.class, valueIterator_5.next());
        JsonArray2 offsets = StringUtil.castTo(JsonArray2.class, value.get("offsets"));
        int offsetCount = 0;
        if (offsets != null)
        {
          offsetCount = offsets.children.size();
        }
        // -1 marks a position not yet filled.
        int[] drawOrder = new int[slotCount];
        for (int ii = slotCount - 1; ii >= 0; ii--)
        {
          drawOrder[ii] = -1;
        }
        // Holds the slots not named in offsets, slotCount - offsetCount of them, so each slot may
        // appear in offsets at most once.
        int[] unchanged = new int[slotCount - offsetCount];
        int originalIndex = 0;
        int unchangedIndex = 0;
        if (offsetCount > 0)
        {
          ListIterator1 offsetIterator = offsets.iterator();
          while (offsetIterator.hasNext())
          {
            JsonObject offset = StringUtil.castTo(JsonObject.class, offsetIterator.next());
            String offsetSlotName = offset.get("slot").asString();
            // Offsets must be listed in ascending slot order, because the catch-up loop below only
            // moves originalIndex forward.
            int offsetSlotIndex = skeletonData.findSlotIndex(offsetSlotName);
            if (offsetSlotIndex == -1)
            {
              throw new BaseException().withMessage("Slot not found: " + offsetSlotName);
            }
            // Collect the slots before the moved one that keep their place.
            while (originalIndex != offsetSlotIndex)
            {
              unchanged[unchangedIndex] = originalIndex;
              unchangedIndex++;
              originalIndex++;
            }
            // The moved slot goes to its own index plus its offset, so slot 2 with offset -2 lands
            // at position 0.
            drawOrder[originalIndex + offset.getInt("offset", 0)] = originalIndex;
            originalIndex++;
          }
        }
        // Slots after the last offset also keep their place.
        while (originalIndex < slotCount)
        {
          unchanged[unchangedIndex] = originalIndex;
          originalIndex++;
          unchangedIndex++;
        }
        // Fill the remaining positions from the back with the unchanged slots.
        for (int ii = slotCount - 1; ii >= 0; ii--)
        {
          if (drawOrder[ii] == -1)
          {
            unchangedIndex--;
            drawOrder[ii] = unchanged[unchangedIndex];
          }
        }
        // Example with 4 slots and one offset {slot 2, offset -2}: unchanged is [0, 1, 3],
        // position 0 holds slot 2, and filling positions 3, 2 and 1 from the back gives [2, 0, 1,
        // 3].
        timeline.setFrame(frameIndex, value.getFloat("time", 0), drawOrder);
        frameIndex++;
      }
      if (timelineCount >= StringUtil.lengthOf(timelines))
      {
        timelines = (Timeline[])StringUtil.resizeArray(timelines, StringUtil.lengthOf(timelines) * 2 + 10, Timeline.class);
      }
      timelines[timelineCount] = timeline;
      timelineCount++;
      duration = Interpolation.max(duration, timeline.getTimes()[timeline.getFrameCount() - 1]);
    }
    // Trims spare capacity so the Animation gets exactly timelineCount entries.
    if (timelineCount < StringUtil.lengthOf(timelines))
    {
      timelines = (Timeline[])StringUtil.resizeArray(timelines, timelineCount, Timeline.class);
    }
    skeletonData.addAnimation(new Animation().configure(name, timelines, duration));
  }

  /**
   * Returns null when there is no attachment loader or the input is empty; text that does not
   * parse to a JSON object throws "Invalid JSON.".
   */
  public final SkeletonData readSkeleton(SkeletonInput input, String name)
  {
    if (attachmentLoader == null)
    {
      return null;
    }
    if (input.isEmpty())
    {
      return null;
    }
    SkeletonData skeletonData = new SkeletonData().init();
    skeletonData.name = name;
    Entity parsed = EntityParser.parse(input.getText());
    JsonObject root = StringUtil.castTo(JsonObject.class, parsed);
    if (root == null)
    {
      throw new BaseException().withMessage("Invalid JSON.");
    }
    JsonArray2 bones = StringUtil.castTo(JsonArray2.class, root.get("bones"));
    if (bones != null)
    {
      ListIterator1 boneIterator = bones.iterator();
      while (boneIterator.hasNext())
      {
        JsonObject boneMap = StringUtil.castTo(JsonObject.class, boneIterator.next());
        if (boneMap == null)
        {
          continue;
        }
        BoneData parent = null;
        // A parent must come earlier in the bones array than its children, since it is looked up
        // among the bones already added.
        Entity parentNameItem = boneMap.get("parent");
        if (parentNameItem != null)
        {
          String parentName = parentNameItem.asString();
          parent = skeletonData.findBone(parentName);
          if (parent == null)
          {
            throw new BaseException().withMessage("Parent not:bone found: " + parentName);
          }
        }
        BoneData boneData = new BoneData().init(boneMap.getString("name", ""), parent);
        // Length and position are scaled; rotation, scale factors and the inherit flags (both true
        // by default) are not.
        boneData.length = boneMap.getFloat("length", 0) * scale;
        boneData.x = boneMap.getFloat("x", 0) * scale;
        boneData.y = boneMap.getFloat("y", 0) * scale;
        boneData.rotation = boneMap.getFloat("rotation", 0);
        boneData.scaleX = boneMap.getFloat("scaleX", 1);
        boneData.scaleY = boneMap.getFloat("scaleY", 1);
        boneData.inheritRotation = boneMap.getBoolean("inheritRotation", true);
        boneData.inheritScale = boneMap.getBoolean("inheritScale", true);
        skeletonData.addBone(boneData);
      }
    }
    JsonArray2 slots = StringUtil.castTo(JsonArray2.class, root.get("slots"));
    if (slots != null)
    {
      ListIterator1 slotIterator = slots.iterator();
      while (slotIterator.hasNext())
      {
        JsonObject slotMap = StringUtil.castTo(JsonObject.class, slotIterator.next());
        if (slotMap == null)
        {
          continue;
        }
        // SlotData.init throws for a missing name, and the named bone must already exist.
        String slotName = slotMap.getString("name", "");
        String boneName = slotMap.getString("bone", "");
        BoneData boneData = skeletonData.findBone(boneName);
        if (boneData == null)
        {
          throw new BaseException().withMessage("SpineSlot not:bone found: " + boneName);
        }
        SlotData slotData = new SlotData().init(slotName, boneData);
        Entity colorItem = slotMap.get("color");
        // Without a color entry the slot keeps the opaque white set by SlotData.init.
        if (colorItem != null)
        {
          String color = colorItem.asString();
          slotData.red = parseColorComponent(color, 0);
          slotData.green = parseColorComponent(color, 1);
          slotData.blue = parseColorComponent(color, 2);
          slotData.alpha = parseColorComponent(color, 3);
        }
        Entity attachmentNameItem = slotMap.get("attachment");
        if (attachmentNameItem != null)
        {
          slotData.attachmentName = attachmentNameItem.asString();
        }
        skeletonData.addSlot(slotData);
      }
    }
    // Each skin maps slot names to attachment maps; each attachment is stored under its JSON key
    // even when its own "name" entry differs.
    JsonObject skins = StringUtil.castTo(JsonObject.class, root.get("skins"));
    if (skins != null)
    {
      JsonKeyIterator entryIterator = skins.keys().iterator();
      while (entryIterator.hasNext())
      {
        String skinName = entryIterator.next();
        JsonObject skinMap = StringUtil.castTo(JsonObject.class, skins.get(skinName));
        Skin skin = new Skin().setName(skinName);
        JsonKeyIterator entryIterator_1 = skinMap.keys().iterator();
        while (entryIterator_1.hasNext())
        {
          String slotName = entryIterator_1.next();
          JsonObject slotMap = StringUtil.castTo(JsonObject.class, skinMap.get(slotName));
          int slotIndex = skeletonData.findSlotIndex(slotName);
          JsonKeyIterator entryIterator_2 = slotMap.keys().iterator();
          while (entryIterator_2.hasNext())
          {
            String attachmentName = entryIterator_2.next();
            JsonObject attachmentMap = StringUtil.castTo(JsonObject.class, slotMap.get(attachmentName));
            Attachment attachment = readAttachment(skin, attachmentName, attachmentMap);
            skin.setAttachment(slotIndex, attachmentName, attachment);
          }
        }
        skeletonData.addSkin(skin);
        // The skin keyed "default" also becomes the skeleton's default skin.
        if (skin.name.compareTo("default") == 0)
        {
          skeletonData.defaultSkin = skin;
        }
      }
    }
    // Root events carry setup int, float and string values, which default to 0, 0 and the empty
    // string; animation event keys copy them.
    JsonObject events = StringUtil.castTo(JsonObject.class, root.get("events"));
    if (events != null)
    {
      JsonKeyIterator entryIterator_3 = events.keys().iterator();
      while (entryIterator_3.hasNext())
      {
        String eventName = entryIterator_3.next();
        JsonObject eventMap = StringUtil.castTo(JsonObject.class, events.get(eventName));
        EventData eventData = new EventData().init(eventName);
        eventData.intValue = eventMap.getInt("int", 0);
        eventData.floatValue = eventMap.getFloat("float", 0);
        eventData.stringValue = eventMap.getString("string", "");
        skeletonData.addEvent(eventData);
      }
    }
    // Animations are read last because their timelines look up bones, slots and events by name.
    JsonObject animations = StringUtil.castTo(JsonObject.class, root.get("animations"));
    if (animations != null)
    {
      for (JsonKeyIterator entryIterator_4 = animations.keys().iterator(); entryIterator_4.hasNext();)
      {
        String value = entryIterator_4.next();
        readAnimation(value, StringUtil.castTo(JsonObject.class, animations.get(value)), skeletonData);
      }
    }
    skeletonData.resolve();
    return skeletonData;
  }

  /**
   * setLoaders or setAtlas must have run first; fileLoader.load turns the buffer into the
   * SkeletonInput that readSkeleton parses.
   */
  public final SkeletonData readSkeletonFile(DataBuffer buffer, String name)
  {
    return readSkeleton(fileLoader.load(buffer), name);
  }
}
