package com.solvelix.alphablitz;

/**
 * Editable label with a blinking cursor; keys are read on each update while focused, and the
 * result goes to the listener when focus is lost.
 */
class TextInput extends TextLabel {
   public TextInput setMaxLength(int i) { super.initFromPool(i); this.disableEscapes(); return this; }
   /**
    * Reuses a free instance from pool 4, or tags a new one with pool id 4.
    */
   public static Object obtain8() { Pool pool = PooledObject.acquire(4); return pool.size() > 0 ? pool.pop() : new TextInput().setMaxLength(4);}
   @Override
   public String getContent() { return super.getContent(); }

   @Override
   public int setContent( String s ) 
   {
      // Unchanged text is ignored; when not focused, the cursor jumps to the end of the new text.
      if ( (s.compareTo(this.getContent()) != 0) ) 
      {
         super.setContent(s);
         if ( !this.isFocused() ) { this.setCursorPos( this.getContent().length() ); }
      }

      return 0;
   }

   /**
    * Turns cursorPos into a pixel position and line index, starting from a 2-pixel inset. For
    * wrapped text it walks the line ranges and adds one line pitch for each line the cursor has
    * passed.
    */
   public int updateCursor() { 
      TextInput deref = this; 

      // determine cursor position in general text
      BitmapFont2 font = deref.getFont();

      if (font != null) 
      {
         deref.cursorX = 2; deref.cursorY = 2; 

         deref.lineIndex = 0; deref.lineHeight = deref.getFont().getLineHeight();
   
         // based on number of lines and index of cursor, compute amt of text before cursor
         if (deref.cursorPos > 0)
         {
            // Clamps the cursor to the text length.
            if (deref.cursorPos > deref.getContent().length()) { deref.cursorPos = deref.getContent().length(); }
            String str = ""; IntList starts; IntList ends;
            if (deref.getLineTexts() != null)
            {
               starts = deref.getLineStarts(); ends = deref.getLineEnds();

               float textHeight = deref.getFont().getLineHeight(); 
               float lineHeight = textHeight + deref.getFont().getColor().y;
            
               int ilen = starts.size(); for (int i=0; i<ilen; i++){

                 int skipped = starts.get(i); int ended = ends.get(i);

                  // A cursor past the end of a line that is not the last moves on to the next
                  // line.
                  if (deref.cursorPos < skipped)  { break; }
                  else // cursor pos is inside range
                  {
                     if ( deref.cursorPos < ended ) // inside line before end
                     {
                        str = StringUtil.substringRange(deref.getLineTexts().get(i), 0, (deref.cursorPos - skipped));
                        break;
                     }
                     else if ( deref.cursorPos == ended ) // at very end
                     {
                        str = deref.getLineTexts().get(i); break;
                     }
                     else if (i == (ilen-1)) { str = deref.getLineTexts().get(i); break; } // last line

                     deref.cursorY += lineHeight; // new line

                     deref.lineIndex += 1; // index next line
                     
                  } // else 
              
               } // for
            }
            else 
            {
               if (deref.getContent().length() != 0) { str = StringUtil.substringRange(deref.getContent(), 0, deref.cursorPos); }
            } 


            // Find X-pos
            if (str.length() != 0) 
            { 
               // width of the text before the cursor
               float x1 = font.measureWidth(str + "X"); // add dummy char
               float x2 = font.measureWidth("X"); // add dummy to first
               float x3 = x1 - x2;
               deref.cursorX = deref.cursorX + x3; 
            }
         }
      }
      else
      {
         deref.cursorX = 0; deref.cursorY = 0;
         deref.lineIndex = 0; deref.lineHeight = 0; 
      }
   
      return 0;
   }
   /**
    * Every position change recomputes the cursor's pixel position.
    */
   public int setCursorPos(int i) { TextInput deref = this; deref.cursorPos = i;this.updateCursor(); return 0; }
   /**
    * The cursor starts at the end of the initial text. The listener is keyed by packing 100 with
    * the pool index, and the same key is used for unregistering and for the focus-lost callback.
    */
   public int init(Sprite parent, int tag, Widget widget, String text, String fn, float fs, int hjust, int vjust, int col, LayerRefTracker ct) { 
      super.initFromFont(parent, tag, widget, text, fn, fs, hjust, vjust, col, false);       

      // reposition cursor position
      if (text.length() != 0) this.setCursorPos(text.length());

      // store listener
      this.setLocked(true);  this.listener = ct;
   
      // register with the listener
      if (ct != null) { ct.retain(IntPacking.pack(100, getTagKey())); }

      // set keep-relative for scaling
      this.setKeepRelative(true);
      return 0;  
   } 
   public static TextInput create(Sprite parent, int tag, Widget widget, String text, String fn, float fs, int hjust, int vjust, int col,                     LayerRefTracker ct) { 
      Object obj = obtain8(); 
      TextInput ti = StringUtil.castTo(TextInput.class, obj);
      ti.init(parent, tag, widget, text, fn, fs, hjust, vjust, col, ct); 
      return ti;
   }

   @Override
   public int onRemoved() { 
      TextInput denref = this; 

      // remove cursor 
      denref.cursorPos = 0; denref.cursorX = 0; denref.cursorY = 0; denref.lineHeight = 0; denref.offsetX = 0;

      // unregister from tracker
      if (denref.listener != null) { denref.listener.release(IntPacking.pack(100, getTagKey())); }
      // The listener is cleared before super.onRemoved so a reused instance cannot report to an
      // old tracker.
      denref.listener = null; 
      
      

      // remove super 
      super.onRemoved();

      return 0;
   }

   @Override
   public int onFocus() {
      Keyboard.show(); return 0; 
   }

   @Override
   public int onFocusChanged(boolean gainedFocus) { TextInput deref = this; 
      Keyboard.hide();
      // Only when gainedFocus is false, reports the tag and either 0 (escape) or the current text,
      // then clears both flags.
      if ((!gainedFocus) && (deref.listener != null)) 
      {
        if ( deref.cancelled ) 
           RenderQueue.executeLayer(IntPacking.pack(100, getTagKey()), DrawParams.withInt(deref.getTag()), DrawParams.withInt(0), deref.createDrawParams());
        else
           RenderQueue.executeLayer(IntPacking.pack(100, getTagKey()), DrawParams.withInt(deref.getTag()), DrawParams.withString(deref.getContent()), deref.createDrawParams());
        deref.cancelled = false; deref.submitted = false;
      } 
      return 0; 
   }

   @Override
   public int update(float delta) { 
      TextInput deref = this;
   
      // only perform if focused
      if ( deref.isFocused() )
      {
         // capture keypress
         int c = Keyboard.nextKey(); if ( c != 0 )
         {
            int len = deref.getContent().length();
            // Backspace removes the character before the cursor. Example: "abc" with the cursor at
            // 2 becomes "ac" with the cursor at 1.
            if (c == 8) // backspace
            {
               if (( deref.cursorPos > 0 ) && (len > 0))
               {
                  if ( deref.cursorPos >= len ) // at end
                  {
                     // setContent leaves the cursor alone while focused, so it must be moved here
                     // explicitly.
                     deref.setContent(StringUtil.substringRange(deref.getContent(), 0, len-1));
                     deref.setCursorPos(len-1);
                  }
                  else if ( deref.cursorPos == 1 ) // at beginning (special case)
                  {
                     deref.setContent(StringUtil.substringRange(deref.getContent(),  1, len ));
                     deref.setCursorPos(0 );
                  }
                  else // middle segment
                  {
                     // build substrings
                     String s1 = StringUtil.substringRange(deref.getContent(), 0, (deref.cursorPos-1));
                     String s2 = StringUtil.substringRange(deref.getContent(), deref.cursorPos, len);

                     // recombine
                     deref.setContent(s1 + s2); deref.setCursorPos(deref.cursorPos - 1 );
                  } 
               }
 
            }
            else if ( c == 127 ) // delete
            {
               // Delete removes the character after the cursor, and the cursor stays where it is.
               if ( deref.cursorPos < len ) // only when not at end
               { 
                  if (deref.cursorPos == 0) // at beginning, remove 1st char
                  {
                     deref.setContent(StringUtil.substringRange( deref.getContent(), 1, len ));
                  }
                  else // remove character after the cursor
                  {
                     // build substrings
                     String s1 = StringUtil.substringRange(deref.getContent(), 0, deref.cursorPos);
                     String s2 = StringUtil.substringRange(deref.getContent(), deref.cursorPos+1, len);

                     // recombine
                     deref.setContent(s1 + s2);
                  }
               }
            }
            else if ( c == 65573 ) // LEFTARROW
            {
               // if within range of string, decrement pointer
               if ( deref.cursorPos > 0 ) deref.setCursorPos( deref.cursorPos-1 );
            }
            else if ( c == 65575 ) // RIGHTARROW
            {
               // if within range of string, increment pointer
               if ( deref.cursorPos < deref.getContent().length() ) deref.setCursorPos( deref.cursorPos+1 );
            }
            else if ( c == 65574 ) // UPARROW
            {
               // with wrapping on and not on the first line, move to the same column of the previous line
               if ( deref.isWrapText() )
                 if ( deref.lineIndex > 0 ) deref.setCursorPos( Math.min( deref.getLineStarts().get(deref.lineIndex-1) + (deref.cursorPos-deref.getLineStarts().get(deref.lineIndex)), deref.getLineEnds().get(deref.lineIndex-1) ) );
            }
            else if ( c == 65576 ) // DOWNARROW
            {
               // with wrapping on and not on the last line, move to the same column of the next line
               if ( deref.isWrapText() )
                 if ( deref.lineIndex < deref.getLineTexts().getSize()-1 ) deref.setCursorPos( Math.min( deref.getLineStarts().get(deref.lineIndex+1) + (deref.cursorPos-deref.getLineStarts().get(deref.lineIndex)), deref.getLineEnds().get(deref.lineIndex+1) ) );
            }
            else if ( c == 65572 ) // HOME
            {
               deref.setCursorPos( 0 );
            }
            else if ( c == 65571 ) // END
            {
               if ( deref.getContent().length() != 0 ) deref.setCursorPos( deref.getContent().length() );
            }
            else if ( c == 13 ) // ENTER
            {
               // submit unless the text wraps and enter is not accepted
               if ( !deref.isWrapText() || deref.acceptEnter ) 
               {
                  deref.cancelled = false; deref.submitted = true; 
                  
                  // close
                  Sprite.clearFocus(false);
               }
            }
            else if ( c == 27 ) // ESCAPE
            {
               deref.cancelled = true; deref.submitted = false;
               
               // close
               Sprite.clearFocus(false);
            }
            else if ((c >= 32) && (c <= 127) && ( !deref.readOnly )) // any other printable char 
            {
               if ( deref.cursorPos >= len ) // at end
               {
                  deref.setContent(deref.getContent() + String.valueOf((char)c));
                  deref.setCursorPos(len+1);
               }
               else  
               {
                  // build substrings
                  String s1 = StringUtil.substringRange( deref.getContent(), 0, deref.cursorPos);
                  String s2 = StringUtil.substringRange( deref.getContent(), deref.cursorPos, len );

                  // place character in middle
                  deref.setContent(s1 + String.valueOf((char)c) + s2);
                  deref.setCursorPos( deref.cursorPos + 1 );
               }
            }
         }
      } 
   
      return 0;
   }

   /**
    * Turns a world point into local text coordinates, chooses the line from y, then the character
    * from x. A point past the line's width puts the cursor at the line end; a point left of or
    * above the text puts it at the line start.
    */
   public int moveCursorTo(float x, float y) { TextInput deref = this;
      deref.setCursorPos(0);

      // for each character in the field, test X until we are within range
      String lastLine = deref.getContent(); int lineStart = 0; 
      if (lastLine.length() > 0)
      {
         BitmapFont2 font = deref.getFont();
         if (font != null) {

            // base on number of lines if lines > 1 
            int x2 = (int)((x - deref.getPosX()) / deref.getWorldScaleX() - deref.getOffsetX2());
            int y2 = (int)((y - deref.getPosY()) / deref.getWorldScaleY() - deref.getOffsetY2());

            float scaleX = deref.getScaleXBase(); 

            StringList lines = deref.getLineTexts();
        
            if ( (y2 > 0) && (lines != null) ) 
            {
               int cnt = lines.getSize();   
               if (cnt > 0) 
               {
                  IntList starters = deref.getLineStarts();
                  // A point below the text box selects the last line.
                  if ( y2 > deref.getPivotYValue() )
                  {
                     lastLine = lines.get(cnt-1); 
                     lineStart = starters.get(cnt-1);
                  }
                  else // text line definitely within range
                  {
                     int lineNum = (int)(((float)y2) / ((deref.getFont().getLineHeight() + deref.getFont().getColor().y) * scaleX));
                     if (lineNum > (cnt-1)) lineNum = (cnt-1);
                     lastLine = lines.get(lineNum);
                     lineStart = starters.get(lineNum);
                  }
               }
            } 
        
            // for each character, find position in between cursor
            if ( x2 > 0 )
            {
               String s;

               if ( x2 > (int)(font.measureWidth(lastLine) * scaleX) ) 
               {
                  deref.setCursorPos(lastLine.length() + lineStart);
                  return 0;
               }
              
               // strip each character from the end and see if string is short enough to make cursor
               float dummy = font.measureWidth("X");
               for(int i=lastLine.length(); i>0; i--){
                  s = StringUtil.substringRange(lastLine, 0, i );
                  String s2 = StringUtil.substringRange(lastLine, i-1, i );

                  float w = (font.measureWidth( s + "X" ) - dummy) * scaleX;
                  float w2 = (font.measureWidth( s2 + "X" ) - dummy) * scaleX;

                  // The cursor goes after character i once the point is past the first third of
                  // that character. Example: a character spanning 40 to 50 has its threshold at
                  // 46.7.
                  if ( x2 > (w - (w2 * 0.33f)) )  // cursor nearer end
                  {
                     deref.setCursorPos( i + lineStart ); 
                     return 0;
                  } 
               }
            }

            // 1st char case
            deref.setCursorPos( lineStart );
         }
      } 
   
      return 0;
   }

   @Override
   public int onPress(float x, float y)  { TextInput deref = this; deref.cancelled = false;  deref.submitted = false;
      
      // take focus and move the cursor to the touch
      deref.focus(); deref.moveCursorTo(x, y);   
      return 0;
   }

   @Override
   public int onTouchEnd(float x, float y)  { TextInput deref = this; 
      deref.moveCursorTo(x, y); return 0; 
   }
   
   @Override
   public int onUpdate() 
   {
      TextInput deref = this;

      // cursor is shown for half of every second while focused
      boolean shouldBlink = (deref.isFocused() && (Assets.engine.getElapsedMillis() % 1000 < 500));


      // use superclass to draw text
      super.onUpdate();

      if ( shouldBlink )
      {  
         // store rgb for later restore
         float[] oldRgb = BoundsUpdater.getColor();
            
         float[] rgb = ColorUtil.multiplyColors(deref.getColorRgb(), ColorUtil.toRgbArray(deref.getColor()));
         BoundsUpdater.setColor(rgb[0], rgb[1], rgb[2]); 

         // draw cursor
         BoundsUpdater.drawRect( deref.cursorX + deref.getOffsetX2(), 
                                deref.cursorY + deref.getOffsetY2(),1, 
                                deref.lineHeight-4);
                     
         // restore rgb
         BoundsUpdater.setColor(oldRgb[0], oldRgb[1], oldRgb[2]);
      } 


      return 0;
   }

   @Override
   public int onAdded() { super.onAdded(); return 0; }

   /**
    * Refitting and recomputing offsets move the text, so the cursor position is recomputed after
    * each.
    */
   @Override
   public boolean applyAutoFit() { super.applyAutoFit(); this.updateCursor(); return false; }
   @Override
   public int computeOffsets()  { super.computeOffsets(); this.updateCursor(); return 0;  }





   /**
    * Shows the soft keyboard that text inputs type into (true) or hides it (false).
    */
   public static int enable(boolean on) {
      if (on) { Keyboard.show(); } else { Keyboard.hide(); }
      return 0;
   }

   /**
    * Moves the cursor of the focused text input to pos. A negative pos takes the focus from it,
    * which reports its text; without a focused text input nothing happens.
    */
   public static int select(int pos) {
      Sprite focused = Sprite.getFocused();
      if (focused instanceof TextInput) {
         if (pos < 0) { Sprite.clearFocus(false); } else { ((TextInput)focused).setCursorPos(pos); }
      }
      return 0;
   }

   /**
    * Replaces the text of the focused text input; without one nothing happens.
    */
   public static int setText(String text) {
      Sprite focused = Sprite.getFocused();
      if (focused instanceof TextInput) { ((TextInput)focused).setContent(text); }
      return 0;
   }

   int cursorPos = 0; //!< current position of cursor in text 
   float cursorX = 0, cursorY = 0; //!< current position of cursor end in text 
   int lineIndex= 0;  //!< current line cursor is on
   float lineHeight = 0; //!< current height of cursor line
   LayerRefTracker listener = null; //!< listener for unique field 
   float offsetX = 0;

   boolean cancelled = false, submitted = false;
   boolean acceptEnter = false, readOnly = false; 
}
