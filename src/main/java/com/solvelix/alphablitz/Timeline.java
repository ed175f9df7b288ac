/*
 * Animation track interface; readAnimation collects the implementations into an Animation, and
 * apply poses the skeleton weighted by alpha.
 */
package com.solvelix.alphablitz;

interface Timeline
{
  void apply(Skeleton skeleton, float lastTime, float time, float alpha, EventCollector events, boolean fastForward);

  void applyEvents(Skeleton skeleton, float lastTime, EventCollector events);

  void reset(EventCollector events);
}
