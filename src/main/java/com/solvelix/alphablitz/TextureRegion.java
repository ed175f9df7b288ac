package com.solvelix.alphablitz;

/**
 * A named region of an atlas image (ImageSlot): its size, its offset inside the original image,
 * the original image size, whether its image has loaded, and drawing under a bone's transform.
 */
interface TextureRegion {
int getOffsetX();
int getOffsetY();
int getWidth();
int getHeight();
int getImageWidth();
int getImageHeight();
boolean isLoaded();
void draw(float x, float y, float rot, float sclx, float scly, float origin_rot, float origin_x, float origin_y, float p9, float p10, float[] vertices);
}
