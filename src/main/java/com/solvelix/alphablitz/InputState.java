package com.solvelix.alphablitz;

/**
 * Button slots: keys sit below 256, pad buttons at 256 plus 32 per pad (pads 0 to 3 fill 256 to
 * 383), and pointers start at 384.
 */
class InputState {
   /** The input device that Input, Keyboard and InputDriver use. */
   static InputState instance;
   /** Set-up flag of the event module; only resetStatics writes it. */
   static boolean eventSetup;
   /** Set-up flag of the input module; only resetStatics writes it. */
   static boolean inputSetup;
   PadState pads[] = new PadState[4]; //!< dpads
   boolean buttons[] = new boolean[512]; //!< bool states for dpad and mouse
   int changeCount = 0; //!< count of changes
   int changedKeys[] = new int[33]; //!< changed buttons since last poll
   int pressCounts[] = new int[512]; //!< press counts
   int readIndex = 0; //!< beginning of queue
   int writeIndex = 0; //!< end of queue
   int events[] = new int[32]; //!< press queue

   float touchX = 0, touchY = 0; //!< last touch
   float pointerX[] = new float[32]; //!< last pointer x in queue
   float pointerY[] = new float[32]; //!< last pointer y in queue

   float tiltX, tiltY, tiltZ;
   
   /** Returns this. */
   public final InputState self() {
      return this;
   }

   public InputState init() {
      // init pads
      for (int i=0; i<4; i++) { 
         pads[i] = new PadState().init(); 
      }

      // return state
      return this;
   }

   /**
    * At most 33 changes are kept per cycle; further presses are dropped and do not raise their
    * press count.
    */
   public void recordChange(int i) { InputState deref = this;
      // add key to changes list
     if ( deref.changeCount != StringUtil.lengthOf(deref.changedKeys) )
     {
         deref.pressCounts[i] = deref.pressCounts[i]+1;
         deref.changedKeys[deref.changeCount] = i;
         deref.changeCount = deref.changeCount + 1;
     }
   }

   public void poll() { InputState deref = this;
      // poll devices
      for (int i=0; i<4; i++) 
      {
         PadState pad = deref.pads[i];
         // Polling stops at the first pad that hitTest rejects, so pads after it are not read.
         if ( !GameEngine.getInstance().hitTest(i, pad.leftStick, pad.rightStick, pad.triggers, pad.buttons) ) break;
        
         // look for button states
         for (int j=0; j<32; j++) 
         { 
            // Example: pad 1, button 5 maps to slot 256 + 32 + 5 = 293.
            int k = 256 + (i*32) + j;
            if ( pad.buttons[j] )
            {
               if ( deref.buttons[k] != true ) 
               {
                  deref.buttons[k] = true; deref.recordChange(k);
               }
            }
            else 
            {
               deref.buttons[k] = false; // turn "false" to avoid double recording
            }
         }
      }
   }

   /**
    * Zeroes only the press counts that were recorded and empties the event queue.
    */
   public void clearChanges() { InputState deref = this;
      for (int i=0; i<deref.changeCount; i++) 
         deref.pressCounts[deref.changedKeys[i]] = 0;
      deref.changeCount = 0; deref.readIndex = 0; deref.writeIndex = 0;
   }

   public void handleEvent(int action, int key) { InputState deref = this;
      // Action 1 presses, 2 releases and 3 queues a key event; only the change from released to
      // pressed is recorded.
      if (action == 1) 
      { 
         if (deref.buttons[key] != true) 
         {
            deref.buttons[key] = true; deref.recordChange(key);

            // key 1 and pointer key 384 mirror each other
            if ( key == 1 ) { deref.buttons[384] = true; deref.recordChange(384); } else if ( key == 384 ) { deref.buttons[1] = true; deref.recordChange(1); }
         }
      }
      else if (action == 2 ) 
      { 
         if (deref.buttons[key]) { deref.buttons[key] = false;
            if ( key == 1 ) { deref.buttons[384] = false; } else if ( key == 384 ) { deref.buttons[1] = false; }
         }
      }
      else if (action == 3) 
      { 
         // The queue holds 32 events until clearChanges; events beyond that are dropped.
         if ( deref.writeIndex < StringUtil.lengthOf(deref.events) )
         {
            deref.events[deref.writeIndex] = key; deref.writeIndex = deref.writeIndex + 1;
         }
      }
   }

   /**
    * Action 7 is pointer down, 8 is up and 9 is move; anything else is ignored. A release returns
    * before the stored coordinates change.
    */
   public void handlePointer(int action, int index, float x, float y) { InputState deref = this;
      // pointer action
      if ( action == 7 ) { deref.handleEvent(1, 384 + index); }
      else if ( action == 8 ) { deref.handleEvent(2, 384 + index); return; }
      else if ( action == 9 ) { /* nothing */ } else { return; }
   
      deref.pointerX[index] = x;
      deref.pointerY[index] = y;
      if (index == 0) { deref.touchX = x; deref.touchY = y; }
   }

   public void handleMotion(int action, int index, float x, float y, float z) {
      if ( action == 10 ) { this.tiltX = x; this.tiltY = y; this.tiltZ = z; }
   }

   public float getTiltX() {
      return this.tiltX;
   }
   
   public float getTiltY() {
      return this.tiltY;
   }

   public boolean isPressed(int i) { InputState deref = this;
      // Slot 0 and out-of-range slots always report not pressed.
      if ( ((i>0) && (i<512)) ) return deref.buttons[i]; 
      return false;
   }

   public int getPressCount(int i) { InputState deref = this;
      if ( ((i>0) && (i<512)) ) return deref.pressCounts[i]; 
      return 0;
   }

   public float getPointerX(int i) { InputState deref = this;
      if ( ((i>=0) && (i<32)) ) return deref.pointerX[i];
      return 0;
   }

   public float getPointerY(int i) { InputState deref = this;
      if ( ((i>=0) && (i<32)) ) return deref.pointerY[i];
      return 0;
   }

   public float getTouchX() { InputState deref = this;
      return deref.touchX;
   }

   public float getTouchY() { InputState deref = this;
      return deref.touchY;
   }

   public int nextEvent() { InputState deref = this;
      int result = 0; 
      // Returns 0 when the queue is empty.
      if ( deref.readIndex == deref.writeIndex ) { result = 0; } else { result = deref.events[deref.readIndex]; deref.readIndex += 1; }
      return result;
   }

   public int setEnabled(boolean enabled) { 
      GameEngine.getInstance().setKeyboardShown(enabled);
      return 1; 
   }

   // constructor
   InputState() {}
}
