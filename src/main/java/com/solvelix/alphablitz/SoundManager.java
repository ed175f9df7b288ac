/*
 * Static sound-effect and music controller. Sounds are cached by name in soundCache as
 * ResourceLoader entries. playSound puts a ready sound on one of 16 channels and records the owner
 * in channels, or queues a loading sound on playQueue. update, called with elapsed time, retries
 * pending music, opens one queued sound every three calls, fires delayed sounds, disposes
 * eventQueue and trims loopList. init must run first; it fills 16 entries of channels, which must
 * already have room for them.
 */
package com.solvelix.alphablitz;

class SoundManager {
static int lastChannel;
static int bestChannel;
static int bestScore;
/**
 * Number of plays waiting in playQueue; playSound uses it as the insert position, and update
 * lowers it but never below 0.
 */
static int queuedPlays;
static String fileExtension;
static String fileSuffix;
static SoundConfigMap soundConfig;
static SoundMap soundCache;
static DelayedSoundQueue delayedQueue;
static DelayedSoundQueue delayedPool;
static RingQueue playQueue;
static ResourceLoaderList eventQueue;
static TouchTracker[] channels;
static SoundLoopList loopList;
static boolean cacheEnabled;
static String pendingName;
static boolean pendingLoop;
static boolean musicDisabled;
static int pauseDepth;
static String basePath;
static float volume;
static int queueCooldown;
static int reservedCount;
static boolean disabled;
static boolean cacheAll;
static String filePrefix;
static boolean preloadMode;
static boolean warnUnloaded;
static float playbackScale;
static int maxLoops;
public SoundManager() {
super();
}
public static int init() {
fileExtension = FormatUtil.getSoundExtension();
fileSuffix = FormatUtil.getMusicExtension();
soundConfig = new SoundConfigMap().init();
soundCache = new SoundMap().init();
delayedQueue = new DelayedSoundQueue().init();
delayedPool = new DelayedSoundQueue().init();
playQueue = new RingQueue().self();
eventQueue = new ResourceLoaderList().self();
for (int channel = 0; channel < 16; channel++) {
channels[channel] = new TouchTracker().self();
}
return 0;
}
public static int addLoopSound(LinkNode node) {
loopList.add(node);
return 0;
}
public static int enqueueEvent(ResourceLoader resource) {
if (resource != null) {
eventQueue.add(resource);
}
return 0;
}
public static int flushSounds() {
if (soundCache != null) {
SjNodeStack iterator = soundCache.toStack();
while (iterator.hasNext()) {
iterator.pop().getValue().dispose();
}
}
return 0;
}
public static boolean isEngineReady() {
return AudioEngine.musicState() == 1;
}
public static int playFile(String fileName, boolean isLoop) {
// The pending request is cleared first, so it is dropped even when music is disabled or paused.
pendingName = "";
pendingLoop = false;
if (!musicDisabled && pauseDepth == 0) {
int loopFlag = isLoop ? 1 : 0;
AudioEngine.playMusic(basePath + fileName + fileSuffix, loopFlag);
AudioEngine.setMusicVolume(volume);
}
return 0;
}
public static int startup() {
return 0;
}
public static int enqueueSequential(ResourceLoader resource) {
if (resource != null) {
playQueue.add(resource);
}
return 0;
}
public static String buildVariantName(String baseName, int variant, boolean numbered) {
// A variant of 0 or less leaves the name unchanged; otherwise a two-digit suffix is added, so hit
// with 3 gives hit_03 and with 12 gives hit_12.
if (variant > 0) {
if (!numbered) {
// When not numbered, variant becomes the truncated random float between 1 and variant + 1, so
// repeated calls can pick different suffixes.
variant = (int) RandomUtil.randomFloat(1.0F, variant + 1);
}
if (variant > 9) {
baseName = baseName + "_" + String.valueOf(variant);
} else {
baseName = baseName + "_0" + String.valueOf(variant);
}
}
return baseName;
}
public static ResourceLoader getSound(String baseName, int variant, boolean numbered, boolean isPreload, EmptyListener callback) {
ResourceLoader sound;
if (baseName.compareTo("") == 0) {
sound = soundCache.get(baseName);
if (sound == null) {
sound = new ResourceLoader().init(null, "", "");
soundCache.put(baseName, sound);
}
} else {
String soundName = buildVariantName(baseName, variant, numbered);
sound = soundCache.get(soundName);
if (sound == null) {
String path;
// On a miss the path is filePrefix + name + the sound extension. The new entry is loaded now when
// isPreload is set, created empty with a printed warning when warnUnloaded is set, or otherwise
// built from ResourceManager.getTexture.
if ("".length() == 0) {
path = filePrefix + soundName + fileExtension;
} else {
path = "";
}
if (isPreload) {
sound = new ResourceLoader().load(soundName, path);
soundCache.put(soundName, sound);
} else if (warnUnloaded) {
sound = new ResourceLoader().init(null, soundName, path);
soundCache.put(soundName, sound);
StringUtil.print("******** NON PRELOADED SOUND DETECTED: " + path);
} else {
AsyncLoader data = ResourceManager.getTexture(path);
sound = new ResourceLoader().init(data, soundName, path);
soundCache.put(soundName, sound);
}
} else if (sound.isDone()) {
if (warnUnloaded) {
StringUtil.print("******** DISCARDED and NOT PRELOADED SOUND DETECTED: " + soundName);
} else {
sound.retain();
}
}
}
return sound;
}
public static int removeLoopSound(LinkNode node) {
loopList.remove(node);
return 0;
}
// Returns true when the channel is free; otherwise remembers the oldest busy channel the priority may take over.
public static boolean canUseChannel(int index, int priority) {
boolean free = true;
if (AudioEngine.channelState(index) == 1) {
// Among busy channels whose tracker id is at most priority, the one with the smallest timestamp is
// kept as the takeover candidate.
if (channels[index].id <= priority && (bestChannel < 0 || channels[index].timestamp < bestScore)) {
bestChannel = index;
bestScore = channels[index].timestamp;
}
free = false;
}
return free;
}
public static int findFreeChannel(int priority) {
int channel = 0;
int found = -1;
// The scan wraps: with lastChannel 5 it checks 6 to 15, then 0 to 5. The first free channel wins;
// if none is free, the candidate from canUseChannel is used, and otherwise the result is -1.
int next = lastChannel + 1;
int last = lastChannel;
bestChannel = -1;
bestScore = 0;
for (; next <= 15; next++) {
if (canUseChannel(next, priority)) {
lastChannel = next;
found = lastChannel;
return found;
}
}
for (; channel <= last; channel++) {
if (canUseChannel(channel, priority)) {
lastChannel = channel;
return lastChannel;
}
}
if (bestChannel != -1) {
lastChannel = bestChannel;
found = lastChannel;
}
return found;
}
public static LoadTask2 playSound(ResourceLoader resource, float volumeScale, int priority, boolean wantsCallback, boolean loop) {
float channelVolume = 1.0F;
LoadTask2 instance = null;
if (!disabled && pauseDepth == 0) {
int tick = GameMain.getTickCount();
int loopFlag = loop ? 1 : 0;
// Effect volume is playbackScale times volumeScale, but stays at 1 when the product is above 1:
// 0.8 * 1.5 gives 1, while 0.5 * 1 gives 0.5.
float scaled = playbackScale * volumeScale;
if (!(scaled > 1.0F)) {
channelVolume = scaled;
}
// lastPlayedTick lets a resource start at most once per tick; a second request in the same tick
// returns null.
if (resource != null && resource.lastPlayedTick != tick) {
resource.lastPlayedTick = tick;
if (maxLoops > 0) {
resource.schedule();
}
// State 2 plays now, state 1 is queued until loaded, and state 4 only logs. A handle comes back
// only when wantsCallback is set and, for state 2, a channel was found.
if (resource.state == 2) {
int channel = findFreeChannel(priority);
if (channel >= 0) {
// The channel is stopped and centred before the resource takes it; channels then records the
// resource and priority so the handle methods can check ownership.
AudioEngine.stopChannel(channel);
AudioEngine.setChannelVolume(channel, channelVolume);
AudioEngine.setChannelPan(channel, 0.0F);
resource.source.setPosition(channel, loopFlag);
channels[channel].set(resource, priority);
if (wantsCallback) {
instance = LoadTask2.obtain(channel, resource, tick);
}
}
} else if (resource.state == 1) {
if (wantsCallback) {
instance = LoadTask2.obtain(-1, resource, 0);
} else {
instance = null;
}
resource.enqueue(instance, priority, channelVolume, loop);
if (playQueue != null) {
playQueue.moveElement(resource, queuedPlays);
}
queuedPlays++;
} else if (resource.state == 4) {
StringUtil.print("******** UN-LOADED SOUND DETECTED: " + resource.path);
}
}
}
return instance;
}
public static LoadTask2 playNamed(String name, int variant, float volumeScale, int priority, boolean wantsCallback, boolean loop) {
LoadTask2 instance = null;
if (!disabled && pauseDepth == 0) {
// numbered false picks a random variant, and cacheAll decides whether a miss is loaded at once.
ResourceLoader sound = getSound(name, variant, false, cacheAll, null);
if (sound != null) {
instance = playSound(sound, volumeScale, priority, wantsCallback, loop);
}
}
return instance;
}
public static int update(float elapsed) {
if (soundCache != null) {
// Pending music is retried only while musicState is not 1.
if (pendingName.length() != 0 && !isEngineReady()) {
playFile(pendingName, pendingLoop);
}
if (!playQueue.isEmpty()) {
// At queueCooldown 0 one resource is polled and the counter resets to 3, then counts 2, 1, 0 over
// the following calls. So one resource opens every three calls while the queue is non-empty.
if (queueCooldown <= 0) {
queueCooldown = 3;
ResourceLoader resource = playQueue.poll();
if (resource != null) {
resource.openSource();
}
if (queuedPlays > 0) {
queuedPlays--;
}
}
queueCooldown--;
}
int index = delayedQueue.size();
if (index > 0) {
index--;
// Walking from the end keeps removeAt from shifting entries not yet visited.
for (; index >= 0; index--) {
DelayedSound delayed = delayedQueue.get(index);
delayed.delay -= elapsed;
if (delayed.delay <= 0.0F) {
// Expired entries play at volume 1, unlooped. A waiting handle receives a copy of the new handle,
// which is then recycled, and the entry returns to delayedPool for scheduleSound.
if (delayed.callback != null) {
LoadTask2 instance = playNamed(delayed.name, delayed.index, 1.0F, delayed.priority, true, false);
if (instance != null) {
delayed.callback.copyFrom(instance);
instance.recycle();
}
} else {
playNamed(delayed.name, delayed.index, 1.0F, delayed.priority, false, false);
}
delayedPool.add(delayed);
delayedQueue.removeAt(index);
}
}
}
if (!eventQueue.isEmpty()) {
ArrayIterator20 iterator = eventQueue.iterator();
while (iterator.hasNext()) {
iterator.next().dispose();
}
eventQueue.clear();
}
if (maxLoops > 0) {
// Each pass unlinks the oldest entry while loopList holds more than maxLoops; a maxLoops of 0
// turns trimming off.
while (loopList.size() > maxLoops) {
loopList.oldest().unlink();
}
}
}
return 0;
}
public static int reset() {
return 0;
}
public static int teardown() {
return 0;
}
public static int setVolume(float volume) {
SoundManager.volume = volume;
AudioEngine.setMusicVolume(SoundManager.volume);
return 0;
}
public static int setSpeed(float playbackScale) {
SoundManager.playbackScale = playbackScale;
return 0;
}
public static int preload(String soundName, int variants, boolean enable) {
// A positive count preloads each exact variant 1 to variants, so 3 gives _01 to _03; otherwise
// only the base name is preloaded. preloadMode decides whether loading is immediate.
if (variants > 0) {
for (int variant = 1; variant <= variants; variant++) {
ResourceLoader sound = getSound(soundName, variant, true, preloadMode, null);
if (sound != null && enable) {
sound.setEnabled(true);
}
}
} else {
ResourceLoader sound = getSound(soundName, 0, false, preloadMode, null);
if (sound != null && enable) {
sound.setEnabled(true);
}
}
return 0;
}
public static boolean stopInstance(LoadTask2 instance) {
boolean stopped = false;
// A handle acts only when its slot is 0 to 15 and that channel's tracker still matches its owner
// and priority. A handle whose channel has since been reused does nothing and returns false.
if (instance != null && instance.slot >= 0 && instance.slot < 16 && channels[instance.slot].matches(instance.owner, instance.priority)) {
AudioEngine.stopChannel(instance.slot);
stopped = true;
}
return stopped;
}
public static int getPendingCount() {
return playQueue.size() + reservedCount;
}
public static int setFilePrefix(String filePrefix) {
SoundManager.filePrefix = filePrefix;
return 0;
}
public static int setBasePath(String basePath) {
SoundManager.basePath = basePath;
return 0;
}
public static int enablePreloadMode() {
preloadMode = true;
return 0;
}
public static int enableCacheAll() {
cacheAll = true;
return 0;
}
public static int pushPause() {
pauseDepth++;
// Only the first push pauses and only the last matching pop resumes; channels 0 to 30 are paused,
// and a pop at depth 0 is ignored.
if (pauseDepth == 1) {
AudioEngine.pauseAll();
for (int channel = 0; channel < 31; channel++) {
AudioEngine.pauseChannel(channel);
}
}
return 0;
}
public static int popPause() {
if (pauseDepth > 0) {
pauseDepth--;
if (pauseDepth == 0) {
AudioEngine.resumeAll();
for (int channel = 0; channel < 31; channel++) {
AudioEngine.resumeChannel(channel);
}
}
}
return 0;
}
public static boolean pauseInstance(LoadTask2 instance) {
boolean paused = false;
if (instance != null && instance.slot >= 0 && instance.slot < 16 && channels[instance.slot].matches(instance.owner, instance.priority)) {
AudioEngine.pauseChannel(instance.slot);
paused = true;
}
return paused;
}
public static boolean resumeInstance(LoadTask2 instance) {
boolean resumed = false;
if (instance != null && instance.slot >= 0 && instance.slot < 16 && channels[instance.slot].matches(instance.owner, instance.priority)) {
AudioEngine.resumeChannel(instance.slot);
resumed = true;
}
return resumed;
}
public static LoadTask2 scheduleSound(String name, float delay, int index, int priority, boolean wantsCallback) {
LoadTask2 instance = null;
if (wantsCallback) {
instance = LoadTask2.obtain(-1, null, 0);
}
// A DelayedSound from delayedPool is reused when one exists. A requested handle has slot -1 until
// update plays the sound and copies the result into it.
DelayedSound delayed = delayedPool.isEmpty() ? new DelayedSound().configure(name, delay, priority, index, instance) : delayedPool.poll().configure(name, delay, priority, index, instance);
delayedQueue.add(delayed);
return instance;
}
public static int clearPending() {
AudioEngine.stopMusic();
pendingName = "";
pendingLoop = false;
return 0;
}
// Defers the request while the engine is busy; update() plays it later.
public static int setPendingMusic(String pendingName, boolean pendingLoop) {
if (isEngineReady()) {
SoundManager.pendingName = pendingName;
SoundManager.pendingLoop = pendingLoop;
} else {
playFile(pendingName, pendingLoop);
}
return 0;
}
public static boolean isIdle() {
return playQueue.size() == 0 && reservedCount <= 0;
}
public static boolean isDisabled() {
return disabled;
}
public static boolean setInstanceVolume(LoadTask2 instance, float volumeScale) {
boolean changed = false;
if (instance != null && instance.slot >= 0 && instance.slot < 16 && channels[instance.slot].matches(instance.owner, instance.priority)) {
AudioEngine.setChannelVolume(instance.slot, volumeScale);
changed = true;
}
return changed;
}
public static int releaseReserved() {
// Not bounded below; isIdle treats any value at or below 0 as idle.
reservedCount--;
return 0;
}
}
