package com.veldelor.imageswitcher

/**
 * Results of extracting the first frames of videos, in the order of the video list: as bitmaps
 * (onBitmapsLoaded), as saved file paths (onPathsChanged) or as base64 strings (onPathsSelected);
 * onMessage reports why nothing was extracted. It is the image selection callback under the name
 * VideoFirstFrameManager uses.
 */
typealias FrameListener = ImageSelectCallback
