/*
 * A plain list of image items that adds nothing to ArrayList.
 */
package ixrelio.protocol;

import java.util.ArrayList;

public class ImageItemList<T extends ImageItem> extends ArrayList<T> {
}
