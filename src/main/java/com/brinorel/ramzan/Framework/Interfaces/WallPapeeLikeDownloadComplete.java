/*
 * Callback delivering one integer result plus an error flag and message.
 */
package com.brinorel.ramzan.Framework.Interfaces;

public interface WallPapeeLikeDownloadComplete {
    void OnWallPapeeLikeDownloadComplete(int outPut, boolean hasError, String msg);
}
