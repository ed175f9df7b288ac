/*
 * Atlas contract; SpineResource calls load before reading skeleton data and reset after it.
 */
package com.solvelix.alphablitz;

interface TextureAtlas {
TextureRegion findRegion(String name);
void dispose();
void setLinear(boolean isLinear);
void load();
void reset();
}
