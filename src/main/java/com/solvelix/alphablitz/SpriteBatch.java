package com.solvelix.alphablitz;

/**
 * Draws the sprites of the frame list one at a time for SceneNode3.draw.
 */
class SpriteBatch
{
    /**
     * Marks the start of one node's draw, before its state is set. GraphicsDevice draws every
     * call at once, so no batch is opened here.
     */
    public static int beginSprite()
    {
        return 0;
    }

    /**
     * Draws a sprite through its onUpdate, with the state its node has set.
     */
    public static int drawSprite(Sprite sprite)
    {
        sprite.onUpdate();
        return 0;
    }
}
