package com.solvelix.alphablitz;

class ParticleSystem implements CompletionCallback {
   int maxParticles = 0;
   ParticleEmitterList emitters = new ParticleEmitterList().init();
   boolean loaded = false;
   boolean failed = false;

   public final int getMaxParticles() {
      return maxParticles;
   }

   /**
    * Linear search that returns the first emitter whose name matches exactly, or null if none
    * does.
    */
   public final ParticleEmitter findEmitter(String name) {
      ParticleEmitter emitterFound = null;
      ArrayIterator2 emitterIter = emitters.iterate();
      while (emitterIter.hasNext()) {
         ParticleEmitter emitter = emitterIter.next();
         if (emitter.getName().compareTo(name) == 0) {
            return emitter;
         }
      }
      return emitterFound;
   }

   public final int onLoadFailed() {
      loaded = false;
      failed = true;
      return 0;
   }

   public final int parseConfig(String jsonContent) {
      DataMap root = new DataMap().parse(jsonContent);
      ParticleEmitter emConfig = null;
      if (root != null) {
         // maxParticles defaults to 100 when absent, and entries of the emitters array that are
         // not objects are skipped.
         maxParticles = root.getInt("maxParticles", 100);
         JsonArray emArray = root.getArray("emitters");
         if (emArray != null) {
            int count = emArray.size();
            {
               int limit = count;
               for (int i = 0; i < limit; ++i) {
                  DataMap emObj = emArray.getObject(i);
                  if (emObj != null) {
                     emConfig = new ParticleEmitter().init(this, emObj);
                     emitters.add(emConfig);
                  }
               }
            }
         }
         // Emitters are linked only after all of them have been parsed.
         ArrayIterator2 emitterIter = emitters.iterate();
         while (emitterIter.hasNext()) {
            emitterIter.next().resolveSprites();
         }
      }
      else {
         onLoadFailed();
      }
      loaded = true;
      return 0;
   }

   public final int loadFile(String filename) {
      String path = "monkey://data/" + filename;
      DataBuffer.loadData(path, this);
      return 0;
   }

   public final ParticleSystem load(String filename, String jsonData) {
      // A non-empty string is parsed before load returns. An empty one starts the file load, so
      // parsing happens only when onComplete runs.
      if (jsonData.compareTo("") != 0) {
         parseConfig(jsonData);
      }
      else {
         loadFile(filename);
      }
      return this;
   }

   public final boolean isLoaded() {
      return loaded;
   }

   public final boolean isFailed() {
      return failed;
   }

   @Override
   public final void onComplete(DataBuffer buffer, String url) {
      String rawString = "";
      if (buffer != null) {
         rawString = buffer.readString(0, buffer.size(), "utf8");
         parseConfig(rawString);
      }
      else {
         onLoadFailed();
      }
   }

}
