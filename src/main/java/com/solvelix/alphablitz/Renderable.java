/*
 * Contract for anything a DrawBatch draws, which receives the batch layer and up to three
 * parameter objects.
 */
package com.solvelix.alphablitz;

interface Renderable {
    int draw(int layer,DrawParams a,DrawParams b,DrawParams c);
}
