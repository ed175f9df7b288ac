package com.solvelix.alphablitz;

interface FileLoader {
/**
 * Turns a loaded file into the input a skeleton reader parses.
 */
SkeletonInput load(DataBuffer buffer);
}
