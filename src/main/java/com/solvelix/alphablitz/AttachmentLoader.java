/*
 * Creates the attachment for a given skin, type code and name.
 */
package com.solvelix.alphablitz;

interface AttachmentLoader {
Attachment newAttachment(Skin skin, int type, String name);
}
