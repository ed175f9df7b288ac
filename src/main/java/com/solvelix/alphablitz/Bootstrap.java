package com.solvelix.alphablitz;

/**
 * Holds the launch entry point and the routine that returns every static field to its starting
 * value, so state from a previous run does not carry into the next.
 */
class Bootstrap{

	/**
	 * Launches the game; the return value is always 0.
	 */
	public static int start(){
		Game.launch();
		return 0;
	}

	/**
	 * Resets every static field to its initial value.
	 */
	public static int resetStatics(){
	    // Assets.updateSize(true) calls app.onCreate(), so app must be set again before a size
	    // change is handled with that flag.
	    Assets.app=null;
	    Assets.screen=null;
	    // The engine is fetched again rather than cleared, so Assets methods that call through
	    // engine can still be used right after a reset.
	    Assets.engine=GameEngine.getInstance();
	    Game.activity=null;
	    GameMain.instance=null;
	    GameMain.pendingRestart=false;
	    DrawContext.current=null;
	    // A new DrawState replaces the old one; code that kept the previous object still holds the
	    // old copy.
	    DrawContext.drawState=new DrawState().self();
	    IdGenerator.nextId=0;
	    // After this line every AudioEngine call that goes through m_manager needs setManager
	    // first.
	    AudioEngine.m_manager=null;
	    ClipStore.clips=null;
	    Assets.width=0;
	    Assets.height=0;
	    // Array fields start empty, not null, so their length reads 0 until they are filled.
	    Assets.points=new Point2i[0];
	    Assets.current=null;
	    DrawContext.pending=null;
	    GameMain.liveEntities=new EntityList().self();
	    GameMain.screenWidth=0.0f;
	    GameMain.screenHeight=0.0f;
	    GameMain.viewWidth=0.0f;
	    GameMain.viewHeight=0.0f;
	    // Scale factors reset to 1 while the sizes above reset to 0.
	    GameMain.scaleX=1.0f;
	    GameMain.scaleY=1.0f;
	    EntityList.instance=null;
	    Scene.pool=new SceneNode[0];
	    SceneNode.instance=null;
	    NodeHandle.instance=null;
	    SceneSetup.enabled=false;
	    BatchSystem.listPool=new ListPool().self();
	    ListPool.instance=null;
	    PooledList.instance=null;
	    ListSetup.enabled=false;
	    BatchRegistry.batches=new BatchMap().create();
	    BatchSystem.batchPool=new BatchPool().self();
	    QuadCache.pool=new QuadPool().self();
	    GameMain.inactiveEntities=new EntityList().self();
	    SlotAllocator.freePool=new SlotPool().self();
	    SlotPool.nullItem=null;
	    SlotAllocator.usedPool=new SlotPool().self();
	    EntityArray.instance=null;
	    RenderQueue.needsRebuild=false;
	    // The same fixed seed is restored on every reset.
	    RandomSource.seed=1234;
	    // The camera defaults to 640 by 960, not to the origin.
	    GameMain.cameraX=640.0f;
	    GameMain.cameraY=960.0f;
	    ImageLoader.imageCache=null;
	    ImageLoader.frameCache=null;
	    ImageLoader.loadQueue=null;
	    ImageLoader.pendingQueue=null;
	    FontCache.cache=null;
	    FontCache.fallback=null;
	    // Two different file endings are kept: ".wav" and ".mp3".
	    SoundSystem.fileExtension=".wav";
	    SoundSystem.fileSuffix=".mp3";
	    SoundSystem.soundConfig=null;
	    SoundSystem.soundCache=null;
	    SoundSystem.delayedQueue=null;
	    SoundSystem.delayedPool=null;
	    SoundSystem.playQueue=null;
	    SoundSystem.eventQueue=null;
	    // Sixteen channel slots; every entry of a new array starts null.
	    SoundSystem.channels=new SoundChannel[16];
	    MovieStore.movieCache=null;
	    MovieStore.animCache=null;
	    MovieSetup.loaded=false;
	    TextureStore.cache=null;
	    GameMain.touchPointsA=new Vec2[0];
	    GameMain.touchPointsB=new Vec2[0];
	    // This field starts at -1, unlike the other GameMain counters, which start at 0.
	    GameMain.pendingTrack=-1;
	    SoundSystem.loopList=new LoopList().self();
	    SoundSystem.cacheEnabled=false;
	    GameMain.filterEnabled=false;
	    // Both filter thresholds are 0.3 and filterSize is 25; lastY starts at 0.5 rather than 0.
	    GameMain.filterThreshold=0.3f;
	    GameMain.speedFilter=null;
	    MotionFilter.defaultValue=0.0f;
	    GameMain.filterSize=25;
	    GameMain.averageSpeed=0.0f;
	    GameMain.lastY=0.5f;
	    GameMain.turnThreshold=0.3f;
	    GameMain.turnFilter=null;
	    GameMain.averageTurn=0.0f;
	    GameMain.tickCount=0;
	    // The shared constant boxes are rebuilt, so a reference kept from before the reset is no
	    // longer == to the current one.
	    StringBox.empty=new StringBox().withValue("");
	    NumberBox.ZERO=new NumberBox().withValue("0");
	    BoolBox.TRUE=new BoolBox().withValue(true);
	    BoolBox.FALSE=new BoolBox().withValue(false);
	    NullBox.INSTANCE=new NullBox().initNull();
	    NodeFactory.nodeRegistry=new NodeRegistry().self();
	    AsyncEvents.current=null;
	    AsyncEvents.sources=new SourceList().self();
	    SourceList.instance=null;
	    GameMain.pendingEffect=null;
	    GameMain.pendingArg=0;
	    GameMain.lastTime=0;
	    GameMain.frameDelta=0;
	    GameMain.prevTime=0;
	    GameMain.timeScale=1.0f;
	    GameMain.deltaSeconds=0.0f;
	    GameMain.elapsed=0.0f;
	    SoundSystem.pendingName="";
	    SoundSystem.pendingLoop=false;
	    SoundSystem.paused=false;
	    SoundSystem.pauseDepth=0;
	    SoundSystem.basePath="";
	    SoundSystem.volume=1.0f;
	    SoundSystem.queueCooldown=0;
	    SlotTable.emptySlot=null;
	    ResourceManager.resourceCache=new ResourceMap().clear();
	    SoundSystem.reservedCount=0;
	    EntryList.instance=null;
	    SoundSystem.disabled=false;
	    SoundSystem.preloadMode=false;
	    SoundSystem.filePrefix="";
	    SoundTemplate.template=null;
	    SoundSystem.cacheAll=false;
	    SoundSystem.warnUnloaded=false;
	    SoundSystem.playbackScale=1.0f;
	    SoundSystem.maxLoops=0;
	    SoundSystem.lastChannel=0;
	    // bestChannel starts at -1 while bestScore starts at 0.
	    SoundSystem.bestChannel=-1;
	    SoundSystem.bestScore=0;
	    SoundBank.pool=new SoundBankList().self();
	    SoundBankList.instance=null;
	    TaskRunner.taskPool=new TaskList().self();
	    TaskList.instance=null;
	    TaskRunner.entryPool=new EntryList().create();
	    SoundSystem.queuedPlays=0;
	    ResourceManager.imageLoader=new ImageLoadQueue().self();
	    ImageRequest.instance=null;
	    ImageResponse.instance=null;
	    GameMain.touchCount=0;
	    GameMain.touchHeld=false;
	    GameMain.touchEntity=null;
	    RenderQueue.entities=new EntityArray().create();
	    GameMain.touchPoint=new Vec2().set(0.0f,0.0f);
	    GameMain.lastTouchPoint=new Vec2().set(0.0f,0.0f);
	    UiManager.focused=null;
	    SceneGraph.director=new Director().self();
	    GameMain.removalQueue=new EntityList().self();
	    RenderQueue.queueing=false;
	    RenderQueue.commandPool=new CommandList().self();
	    CommandList.instance=null;
	    RenderQueue.commandQueue=new CommandList().self();
	    RenderQueue.drawListMap=new DrawListMap().self();
	    RenderQueue.drawListPool=new DrawListPool().self();
	    DrawListPool.instance=null;
	    RenderBatcher.listPool=new RenderListPool().self();
	    RenderListPool.instance=null;
	    RenderBatcher.commandPool=new RenderCommandPool().self();
	    RenderCommandPool.instance=null;
	    UiManager.eventQueue=new UiEventQueue().self();
	    UiManager.dispatchingEvents=false;
	    UiEventQueue.instance=null;
	    InputState.instance=new InputState().self();
	    EventSetup.enabled=false;
	    InputSetup.enabled=false;
	    InputEvent.instance=null;
	    ImageLoader.activeLoads=0;
	    FrameSlots.emptySlot=null;
	    ImageEntry.instance=null;
	    ImageLoader.pathPrefix="";
	    ResourceManager.loadQueue=new LoadQueue().self();
	    // processing starts true, unlike the setup flags reset here, which start false.
	    ImageLoader.processing=true;
	    GameMain.frameCost=0;
	    FrameQueue.queue=new FrameTaskList().self();
	    FrameTaskList.emptyItem=null;
	    GameMain.lastFrameTick=0;
	    GameMain.fpsValue=0.0f;
	    GameMain.fpsIndex=0;
	    // Thirty zeroed samples; fpsIndex and fpsSampleCount also start at 0.
	    GameMain.fpsSamples=new float[]{0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,
	            0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f};
	    GameMain.fpsSampleCount=0;
	    GameMain.avgFps=0.0f;
	    GameMain.originX=0.0f;
	    GameMain.originY=0.0f;
	    GameMain.originZ=0.0f;
	    RenderQueue.nodeList=new NodeList().self();
	    RenderQueue.currentNode=null;
	    UiManager.clipRect=new float[4];
	    GameMain.timerStart=0;
	    GameMain.idleTime=0;
	    GameMain.renderTime=0;
	    GameMain.timeType3=0;
	    GameMain.timeType6=0;
	    GameMain.timeType9=0;
	    GameMain.timeType10=0;
	    GameMain.timeType16=0;
	    GameMain.lastDrawCost=0;
	    GameMain.debugMode=0;
	    GameMain.active=false;
	    RenderSetup.initialized=false;
	    QuadPool.nullItem=null;
	    Game.eventBus=null;
	    BatchPool.EMPTY=null;
	    BatchItem.EMPTY=null;
	    VertexBatch.instance=null;
	    Tracker.listener=null;
	    Tracker.busy=false;
	    Tracker.label="";
	    Tracker.category="";
	    Tracker.action="";
	    Tracker.itemName="";
	    Tracker.detail="";
	    Tracker.extra="";
	    Tracker.eventCount=0;
	    GameState.sessionKey="";
	    GameState.counterA=0;
	    GameState.counterB=0;
	    GameState.counterC=0;
	    GameState.lastError="";
	    GameState.connecting="";
	    GameState.loginPending=false;
	    GameState.loginActive=false;
	    GameState.loginDone=false;
	    GameState.userTag="";
	    GameState.messages=new MessageList().self();
	    MessageList.instance=null;
	    GameState.messagesLoaded=false;
	    GameState.friends=new FriendList().self();
	    FriendList.instance=null;
	    GameState.friendsLoaded=false;
	    GameState.neighbors=new FriendList().self();
	    GameState.neighborsLoaded=false;
	    GameState.pendingUrl="";
	    GameState.pendingFlag=false;
	    GameState.settings=new StringMap().clear();
	    GameState.pendingUser=null;
	    // This is the only pending string given a non-empty default.
	    GameState.pendingStatus="declined";
	    GameState.pendingReason="";
	    GameState.retryCount=0;
	    GameState.lastUrl="";
	    GameState.emptyStrings=StringUtil.emptyStrings;
	    GameState.extraCount=0;
	    GameState.launchArgs="";
	    GameState.mode=0;
	    AnalyticsClient.gameId="";
	    AnalyticsClient.queryParams="";
	    AnalyticsClient.sessionKey="";
	    AnalyticsClient.instance=null;
	    AnalyticsEvent.eventCategory="";
	    AnalyticsEvent.eventAction="";
	    AnalyticsEvent.eventLabel="";
	    AnalyticsEvent.eventTarget="";
	    AnalyticsEvent.eventValue=0;
	    AudioBridge.soundListener=null;
	    AudioBridge.instance=null;
	    Assets.mode=0;
	    DataLoader.dataPath="";
	    DataLoader.dataUrl="";
	    DocumentStore.basePath="";
	    GameMain.zoomLevel=1.0f;
	    TipEntry.instance=null;
	    Tips.tipList=new StringList().self();
	    StringList.defaultValue="";
	    PowerUps.powerList=new PowerList().self();
	    PowerList.instance=null;
	    PowerUps.superList=new PowerList().self();
	    Levels.levelRegistry=new LevelRegistry().self();
	    LevelRegistry.instance=null;
	    NameLists.boyNames=new StringList().self();
	    NameLists.girlNames=new StringList().self();
	    Store.items=new StoreItemList().self();
	    Game.config=null;
	    Store.offers=new StoreItemList().self();
	    StoreItemList.instance=null;
	    // Twelve amounts; the entries at index 9 and index 11 are both 5000.
	    Rewards.rewardAmounts=new int[]{700,800,900,1000,1100,1200,2000,3000,4000,5000,6000,5000};
	    GameRules.scoreIncrement=25;
	    GameRules.baseScore=100;
	    GameRules.chargeMax=36;
	    GameRules.chargeStart=4;
	    GameRules.chargeThreshold=18;
	    GameRules.frameOffset=3;
	    GameRules.framesPerStep=2;
	    GameRules.frameScale=25;
	    GameRules.fullFrame=250;
	    GameRules.resetDelay=3.0f;
	    // Each decay step is half the one before: 0.5, 0.25, 0.125.
	    GameRules.chargeDecaySteps=new float[]{0.5f,0.25f,0.125f};
	    GameRules.cooldownTime=10.0f;
	    GameRules.initialSpeed=5;
	    GameRules.initialAcceleration=5;
	    Scoring.pointsPerLetter=1;
	    // Sixteen entries; indices 0 to 2 are 0 and every index from 7 up is 2500.
	    GameRules.scoreTable=new int[]{0,0,0,50,250,1000,2000,2500,2500,2500,2500,2500,2500,2500,2500,2500};
	    GameConfig.mode=1;
	    GameConfig.variant=0;
	    GameConfig.region=0;
	    GameConfig.tier=1;
	    GameConfig.threshold=200;
	    GameConfig.lives=2;
	    GameConfig.retries=5;
	    GameConfig.timeout=90;
	    GameTables.minCount=2;
	    GameTables.maxCount=48;
	    InstanceLimits.instanceCount=3000;
	    Offers.tutorialIcon=5000;
	    Offers.chanceThreshold=40;
	    Offers.streakDiscountPercent=75;
	    Offers.discountPercent=50;
	    PlayerProfile.instance=null;
	    ServerSync.host=null;
	    ServerSync.primary=false;
	    ServerSync.secondary=false;
	    ServerSync.offline=false;
	    ServerSync.serverUrlSuffix="";
	    ServerSync.clockBias=0;
	    ServerSync.instance=null;
	    AccountInfo.instance=null;
	    AccountInfo.active=false;
	    AccountInfo.minVersion=0;
	    AccountInfo.needsUpdate=false;
	    ServerSync.items=new SyncItemList().self();
	    ServerSync.protoItems=new ProtoItemList().self();
	    ProtoItemList.instance=null;
	    PlayerProfile.levelScores=StringUtil.emptyInts;
	    PlayerProfile.itemIds=new StringList().self();
	    PlayerProfile.coins=0;
	    PlayerProfile.level=0;
	    PlayerProfile.tutorialDone=false;
	    // Sound and music default to on; vibration defaults to off.
	    PlayerProfile.soundOn=true;
	    PlayerProfile.musicOn=true;
	    PlayerProfile.vibrationOn=false;
	    // energy and maxEnergy (set further down) both start at 100; change them together if a
	    // fresh profile should begin with energy equal to its maximum.
	    PlayerProfile.energy=100;
	    ServerSync.fastReset=false;
	    ServerSync.resetTimer=0.0f;
	    ServerSync.slowReset=false;
	    ServerSync.userName="";
	    ServerSync.userSyncLocked=false;
	    ServerSync.userSyncTimer=0.0f;
	    PlayerProfile.maxEnergy=100;
	    PlayerProfile.lastPlayDate="";
	    PlayerProfile.gamesPlayed=0;
	    PlayerProfile.wordsFound=0;
	    PlayerProfile.bestScore=0;
	    PlayerProfile.totalScore=0;
	    PlayerProfile.reviewed=false;
	    PlayerProfile.bestLevel=0;
	    PlayerProfile.streak=0;
	    PlayerProfile.dailyIndex=0;
	    PlayerProfile.lastRewardDay=0;
	    PlayerProfile.playTime=0.0f;
	    // serverPoints starts at -1 while the other server counters start at 0.
	    ServerSync.serverPoints=-1;
	    ServerSync.serverTime=0;
	    ServerSync.oldUserName="";
	    SlotList.count=0;
	    SyncTask.instance=null;
	    SyncManager.activeTasks=new SyncTaskList().self();
	    SyncTaskList.instance=null;
	    ServerSync.profile=null;
	    SyncItemList.instance=null;
	    ServerSync.taskList=new ServerTaskList().self();
	    Game.remoteConfig=null;
	    Game.abConfig=null;
	    PlayerProfile.achievementCount=0;
	    PlayerProfile.firstRun=false;
	    AdService.instance=null;
	    AdService.provider=null;
	    Game.storeRegistered=false;
	    Billing.addItem=new BillingItemList().self();
	    Billing.instance=null;
	    Billing.gameId="";
	    Billing.currency="";
	    Billing.userKey="";
	    Billing.callback=null;
	    BillingItemList.instance=null;
	    Billing.items=new Product[0];
	    Billing.purchasePending=false;
	    BillingRequest.instance=null;
	    SpriteNode.nextId=0;
	    ParticleList.instance=null;
	    Particles.pool=new ParticleList().self();
	    Particle.instance=null;
	    TextParser.separatorCharA=10;
	    TextParser.separatorCharB=13;
	    // The separator codes 10 and 13 are '\n' and '\r'; the escape prefix is the one-character
	    // string "~".
	    TextParser.escapePrefix=String.valueOf('~');
	    TextNode.instance=null;
	    TextToken.instance=null;
	    TextResources.idMap=new KeyValueStore().clear();
	    ResourceEntry.instance=null;
	    TextResources.resourceTable=new ResourceTable().clear();
	    ResourceLink.instance=null;
	    TextEntry.instance=null;
	    TextStyle.instance=null;
	    DocumentSetup.enabled=false;
	    DocumentStore.documentCache=new DocumentCache().clear();
	    DocumentNode.instance=null;
	    DocumentAttr.instance=null;
	    EffectList.instance=null;
	    DocumentStore.effectPool=new EffectList().self();
	    EffectPlayer.pool=new EffectInstanceList().self();
	    EffectSetup.enabled=false;
	    NameTable.names=new NameSet().clear();
	    AtlasLoader.instance=new AtlasLoader().self();
	    FontLoader.instance=new FontLoader().self();
	    AtlasPage.instance=null;
	    AtlasRegion.instance=null;
	    FontGlyph.instance=null;
	    TextureLoader.instance=new TextureLoader().self();
	    SkeletonLoader.jsonLoader=new JsonLoader().self();
	    SkeletonLoader.skeletonJson=new SkeletonReader().self();
	    TaggedValue.instance=new TaggedValue().of(-1,(Object)null);
	    SkeletonData.instance=null;
	    SkeletonSetup.ready=false;
	    EffectInstanceList.instance=null;
	    EffectInstance.instance=null;
	    SkeletonBone.instance=null;
	    SkeletonSlot.instance=null;
	    SkeletonSkin.instance=null;
	    Attachment.instance=null;
	    WordDictionary.state=0;
	    WordDictionary.instance=null;
	    Game.analyticsStarted=false;
	    AccountInfo.busy=false;
	    AccountInfo.userId="";
	    Game.sessionStarted=false;
	    Game.accountSynced=false;
	    AccountInfo.email="";
	    AccountInfo.gender="";
	    Billing.purchaseHistory=new PurchaseMap().clear();
	    Tracker.sessionCount=0;
	    ServerSync.pendingRequest=null;
	    ServerSync.requestTimer=0.0f;
	    // autoSync and online start true; the other ServerSync flags here start false.
	    ServerSync.autoSync=true;
	    ServerSync.retryCount=0;
	    ServerSync.online=true;
	    ServerSync.lastResponse=null;
	    ServerSync.lastError=null;
	    ServerSync.syncing=false;
	    ServerSync.dirty=false;
	    SyncRequest.instance=null;
	    ServerTaskList.instance=null;
	    Billing.availableItems=new ProductInfo[0];
	    Billing.consumableItems=new ProductInfo[0];
	    Billing.nonConsumableItems=new ProductInfo[0];
	    Billing.restorePending=false;
	    Billing.pendingOrderId="";
	    Billing.purchaseInFlight=false;
	    Billing.lastOrderId="";
	    Billing.pendingSku="";
	    Billing.pendingRequest=null;
	    Billing.restoreRequested=false;
	    Billing.restoreCallback=null;
	    Billing.currentItem=null;
	    Billing.purchaseCallback=null;
	    Game.adTimer=0;
	    Game.adDelay=0;
	    AudioBridge.pendingAudioA=null;
	    Game.sessionStartTime=0;
	    Notifications.instance=null;
	    ShareService.instance=null;
	    RequestEntry.EMPTY=null;
	    ResourceManager.pendingCount=0;
	    ResourceManager.pendingRequests=new RequestList().self();
	    RequestList.instance=null;
	    ResponseEntry.EMPTY=null;
	    ResourceManager.loadedCount=0;
	    DownloadEntry.EMPTY=null;
	    AudioBridge.pendingAudioB=null;
	    AudioBridge.pendingToggleA=null;
	    AudioBridge.pendingToggleB=null;
	    AudioBridge.pendingVolumeA=null;
	    AudioBridge.pendingVolumeB=null;
	    SlotManager.freeSlots=new SlotList().create();
	    // Thirty-two entries with values from 0 to 11, the same range as the indices of the
	    // 12-entry rewardAmounts; keep the ranges matched when either table changes.
	    Rewards.dayToReward=new int[]{6,3,1,7,0,4,2,8,2,4,0,3,9,5,4,1,2,10,3,1,2,4,8,3,2,0,1,11,2,5,1,4};
	    LetterNode.EMPTY=null;
	    LetterLink.EMPTY=null;
	    LetterSlot.EMPTY=null;
	    LetterCell.EMPTY=null;
	    Element.emptyElement=null;
	    Game.rewardIndex=0;
	    Game.adPending=false;
	    WordSet.EMPTY=null;
	    WordNode.EMPTY=null;
	    // Sixteen thresholds in ascending order, from 0 to 2500000; levelIds on the next line also
	    // has sixteen entries.
	    GameTables.scoreThresholds=new int[]{0,5000,10000,15000,25000,50000,75000,100000,150000,250000,500000,750000,1000000,1500000,2000000,2500000};
	    GameTables.levelIds=new int[]{2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,33};
	    WordLink.EMPTY=null;
	    WordSlot.EMPTY=null;
	    WordCell.EMPTY=null;
	    WordPool.pool=new WordSet().self();
	    WordDictionary.lengthOffsets=StringUtil.emptyInts;
	    WordDictionary.trieData=StringUtil.emptyInts;
	    WordDictionary.nibbleCounts=StringUtil.emptyInts;
	    GameRules.letterBag=new LetterBag().self();
	    // Twenty-six counts, totalling 96.
	    GameRules.letterCounts=new int[]{8,2,2,5,11,2,4,3,7,1,1,4,2,4,7,2,1,6,5,6,4,2,2,1,3,1};
	    Game.adReady=false;
	    Game.paused=false;
	    Game.active2=false;
	    Game.inBackground=false;
	    SceneGraph.focusedNode=null;
	    FocusEntry.instance=null;
	    SceneGraph.previousFocusedNode=null;
	    GameTables.charmIds=new int[]{17,18,19,20,21,22,39};
	    TabEntry.EMPTY=null;
	    TabBar.currentTab=-1;
	    AccountInfo.name="";
	    AccountInfo.firstName="";
	    AccountInfo.locale="";
	    AccountInfo.ageRange="";
	    AccountInfo.loggedIn=false;
	    AccountInfo.loginRequested=false;
	    AccountInfo.permissionsGranted=false;
	    AccountInfo.publishGranted=false;
	    AccountInfo.inviteSent=false;
	    AccountInfo.shareSent=false;
	    AccountInfo.profileLoaded=false;
	    AccountInfo.friendsLoaded=false;
	    AccountInfo.friendCount=0;
	    AccountInfo.requestPending=false;
	    AccountInfo.requestCount=0;
	    AccountInfo.connectRewarded=false;
	    AccountInfo.promptShown=false;
	    AccountInfo.promptInterval=2;
	    ServerSync.syncRequested=false;
	    AccountInfo.promptCount=0;
	    LayerManager.rootLayer=new Layer().self();
	    Popup.instance=null;
	    Game.popupShown=false;
	    LetterTiles.pool=new TilePool().reset();
	    TutorialSteps.tempQueue=new StringList().self();
	    WordDictionary.dataFile=null;
	    WordDictionary.nibbleTable=new int[]{0,1,1,2,1,2,2,3,1,2,2,3,2,3,3,4};
	    WordTile.instance=null;
	    SyncManager.queuedTasks=new SyncTaskList().self();
	    AnalyticsEvent.gameId="";
	    AnalyticsEvent.gameName="";
	    AnalyticsEvent.userId="";
	    AnalyticsEvent.userName="";
	    DialogLayer.dialogSprites=new Layer().self();
	    // The scratch buffer is allocated with size 4.
	    ByteScratch.buffer=new DataBuffer().allocate2(4);
	    OverlayLayer.layer=new Layer().self();
	    MessageEntry.instance=null;
	    LayerList.instance=null;
	    AnalyticsClient.eventTarget=null;
	    AnalyticsClient.storage=new StringMap().clear();
	    AnalyticsClient.statusStore=new KeyValueStore().clear();
	    AnalyticsClient.state=0;
	    AnalyticsClient.queue=new RequestQueue().clear();
	    AnalyticsClient.retryStatusStore=new KeyValueStore().clear();
	    AnalyticsClient.retryQueue=new RequestQueue().clear();
	    DataLoader.jsonLoader=new JsonLoader().self();
	    DataLoader.binaryLoader=new SkeletonReader().self();
	    // Always returns 0.
	    return 0;
	}
}
