/*
 * Glide's ImageHeaderParser under a local name, adding no methods.
 */
package app.load;

import com.bumptech.glide.load.ImageHeaderParser;

public interface HeaderParser extends ImageHeaderParser {}
