/*
 * Turns one resource into another under the given options.
 */
package app.transcode;

import app.engine.Resource;
import app.load.Options;

public interface ResourceTranscoder {
    Resource transformDrawable(Resource toTransform, Options options);
}
