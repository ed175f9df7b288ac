/*
 * Loads one skeleton's texture atlas and skeleton data, tracking progress in state: 0 new, 2
 * waiting for the binary file, 3 waiting for the JSON file, 4 loaded, 1 failed. load starts the
 * chain, onComplete advances it, and setState performs each state's side effect. Sound preloads
 * requested before state 4 wait in pendingLoads and run when that state is entered.
 */
package com.solvelix.alphablitz;

class SpineResource implements CompletionCallback {
static String dataPath;
static String dataUrl;
static SkeletonBinaryLoader binaryLoader;
static SkeletonJson jsonLoader;
String skeletonName;
boolean deferred;
TextureAtlas atlas;
int state;
LoadQueue pendingLoads;
SkeletonData skeletonData;
public SpineResource() {
super();
this.skeletonName = "";
this.deferred = false;
this.atlas = null;
this.state = 0;
this.pendingLoads = new LoadQueue().init();
this.skeletonData = null;
}
public static int setDataPath(String path) {
dataPath = path;
// dataUrl is dataPath behind a fixed prefix, and setState builds the skeleton file requests from
// it.
dataUrl = "monkey://data/" + path;
return 0;
}
public final int preloadSoundEvents(SortedStringListI animations, String namePrefix, boolean preload) {
if (state == 4) {
// Events from the given animations are collected. Names starting with sound preload their string
// value with intValue variants; charSound names first prepend namePrefix, so hero_ and jump give
// hero_jump.
if (skeletonData != null && skeletonData.animations.length != 0) {
EventCollector events = new EventCollector().init();
skeletonData.collectEvents(events, animations);
ArrayIterator4 iterator = events.iterator();
while (iterator.hasNext()) {
AnimationEvent event = iterator.next();
if (event.data.name.startsWith("sound")) {
SoundManager.preload(event.stringValue, event.intValue, preload);
continue;
}
if (event.data.name.startsWith("charSound")) {
SoundManager.preload(namePrefix + event.stringValue, event.intValue, preload);
}
}
}
} else if (state != 1) {
pendingLoads.add(new ClickTarget().configure(animations, namePrefix, preload));
}
return 0;
}
public final int setState(int newState) {
// Setting the current state again does nothing, so no file is requested twice.
if (state != newState) {
state = newState;
int current = state;
if (current == 4) {
while (!pendingLoads.isEmpty()) {
ClickTarget pending = pendingLoads.poll();
preloadSoundEvents(pending.target, pending.text, pending.enabled);
}
} else if (current == 1) {
// Failure drops the atlas and the data, so both getters return null.
atlas = null;
skeletonData = null;
} else if (current == 2) {
DataBuffer.loadData(dataUrl + skeletonName + "/skeleton.skel", this);
} else if (current == 3) {
DataBuffer.loadData(dataUrl + skeletonName + "/skeleton.json", this);
}
}
return 0;
}
public final SpineResource load(String name, boolean wait) {
skeletonName = name;
deferred = !wait;
Assets2.loadFrames("spritesheet/", skeletonName + ".json", dataPath + skeletonName + "/", wait);
atlas = SlotListFactory.instance.createGroup(dataPath + skeletonName + "/", TextureFilter.defaultFilter);
setState(2);
return this;
}
public final boolean isFailed() {
return state == 1;
}
public final boolean isAvailable() {
return state == 4 || state == 1;
}
public final TextureAtlas getAtlas() {
return atlas;
}
public final SkeletonData getSkeletonData() {
return skeletonData;
}
public final int loadBinary(DataBuffer data) {
// The atlas is loaded before the read and reset after it, and the static binaryLoader must be set
// before this runs. A null result moves to the failed state.
atlas.load();
binaryLoader.setAtlas(atlas, TextureFilter.defaultFilter);
skeletonData = binaryLoader.readSkeletonData(data, skeletonName);
atlas.reset();
if (skeletonData != null) {
setState(4);
} else {
setState(1);
}
return 0;
}
public final int loadJson(DataBuffer data) {
atlas.load();
jsonLoader.setAtlas(atlas, TextureFilter.defaultFilter);
skeletonData = jsonLoader.readSkeletonFile(data, skeletonName);
atlas.reset();
if (skeletonData != null) {
setState(4);
} else {
setState(1);
}
return 0;
}
// The binary skeleton is tried first; the JSON one is the fallback.
@Override
public final void onComplete(DataBuffer data, String path) {
int current = this.state;
if (current == 2) {
if (data != null) {
loadBinary(data);
} else {
setState(3);
}
} else if (current == 3) {
if (data != null) {
loadJson(data);
} else {
setState(1);
}
}
}
public final boolean isLoadingSkeleton() {
return state == 2 || state == 3;
}
}
