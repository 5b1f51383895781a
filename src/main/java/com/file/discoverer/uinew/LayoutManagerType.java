/*
 * Two choices for arranging the file list: a single linear column of rows, or a grid.
 */
package com.file.discoverer.uinew;

/** How the file list is laid out. */
public enum LayoutManagerType {
    LINEAR_LAYOUT_MANAGER,
    GRID_LAYOUT_MANAGER
}
