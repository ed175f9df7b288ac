/*
 * Scene base class that owns a root SceneNode and forwards ticks, input, start and stop, events
 * and drawables down that tree. Two integer stacks hold state. pendingQueue saves z-orders, so
 * pushState and processQueue set and restore them in last-in-first-out order. stateStack records
 * screen ids that clearQueue later releases. initRoot must run before the tree methods, because
 * they dereference root.
 */
package com.solvelix.alphablitz;

class Scene2 extends GameNode2
{
    SceneNode root = null;
    IntList pendingQueue = new IntList().init();
    IntList stateStack = new IntList().init();

    public final int spawn(int parentType, int effectType, String name, float x, float y, float spawnX, float spawnY, int count, boolean resourceId)
    {
        SceneNode node = this.root.findById(parentType);
        if ((node != null))
        {
            node.emitParticles(effectType, name, x, y, spawnX, spawnY, count, resourceId);
        }
        return 0;
    }

    public final int release(int type, boolean ok)
    {
        this.root.release(type, ok);
        return 0;
    }

    public final int processQueue()
    {
        if ((this.pendingQueue.isEmpty() == false))
        {
            // Restores the z-order saved by the latest pushState, and leaves it unchanged when
            // nothing is saved. For example, z 10 followed by pushState(3) and then processQueue
            // gives back 10.
            super.setZOrder(this.pendingQueue.pop());
        }
        return 0;
    }

    public final int pushState(int type)
    {
        this.pendingQueue.push(super.getZOrder());
        super.setZOrder(type);
        return 0;
    }

    public final SceneNode getRoot()
    {
        return this.root;
    }

    public final Scene2 initRoot(String icon)
    {
        super.initNode(icon);
        SceneNode node = new SceneNode();
        // The node is attached with mask 0. attachTo still finds getRoot null at this point, so
        // the root has no parent and mask 0 keeps it out of press counting.
        this.root = node.attachTo(this, 0, "icon scene");
        return this;
    }

    /**
     * The back root is passed down first with false, then the front root with true.
     */
    public final int refreshRoot()
    {
        this.root.dispatchEvent(super.getBackChild(), false);
        this.root.dispatchEvent(super.getFrontChild(), true);
        return 0;
    }

    @Override
    public final int applyActive()
    {
        // The base class runs first, then every child of root looks up its drawable within the
        // renderer sprite.
        super.applyActive();
        this.root.propagateDrawable(super.getRenderer());
        return 0;
    }

    public final int clearQueue()
    {
        while ((this.stateStack.size() > 0))
        {
            // Each popped id is released non-exclusively, which undoes the count added by the
            // matching non-exclusive press.
            int state = this.stateStack.pop();
            this.root.release(state, false);
        }
        return 0;
    }

    public final int setPressed(int screenId, boolean pressed, boolean flag)
    {
        this.root.press(screenId, pressed);
        // Only non-exclusive presses with flag set are remembered for clearQueue.
        if ((pressed == false) && (flag))
        {
            this.stateStack.push(screenId);
        }
        return 0;
    }

    @Override
    public final int tick(float elapsedTime)
    {
        // The tree updates before the base tick runs.
        this.root.update(elapsedTime);
        super.tick(elapsedTime);
        return 0;
    }

    @Override
    public final int resume()
    {
        this.root.start();
        return 0;
    }

    @Override
    public final int suspend()
    {
        this.root.stop();
        return 0;
    }

    @Override
    public final int onInput(int type, DrawParams first, DrawParams second)
    {
        this.root.dispatchInput(type, first, second);
        return 0;
    }
}
