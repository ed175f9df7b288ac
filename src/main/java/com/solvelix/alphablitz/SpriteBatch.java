package com.solvelix.alphablitz;

/**
 * Draws the sprites of the frame list one at a time for SceneNode3.draw.
 */
class SpriteBatch
{
    static Sprite current = null;

    /**
     * Starts the next sprite: the one drawn before it is no longer current.
     */
    public static int beginSprite()
    {
        SpriteBatch.current = null;
        return 0;
    }

    /**
     * Draws a sprite through its onUpdate with the state its node has set.
     */
    public static int drawSprite(Sprite sprite)
    {
        SpriteBatch.current = sprite;
        sprite.onUpdate();
        return 0;
    }
}
