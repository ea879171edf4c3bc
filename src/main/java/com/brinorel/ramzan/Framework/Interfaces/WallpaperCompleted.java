/*
 * Callback delivering a Wallpapers list plus an error flag and message.
 */
package com.brinorel.ramzan.Framework.Interfaces;

import com.brinorel.ramzan.Framework.Models.Wallpapers;

import java.util.ArrayList;

public interface WallpaperCompleted {
    void OnWallpaperCompleted(ArrayList<Wallpapers> wallpapers,boolean hasError, String msg);
}
