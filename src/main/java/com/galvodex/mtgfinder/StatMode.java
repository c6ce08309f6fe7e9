/*
 * Five groupings a statistics chart can use, with ordinals 0 to 4 in declared order.
 */
package com.galvodex.mtgfinder;

/**
 * The statistics chart modes; Rairly is spelled as declared.
 */
enum StatMode {
    Cost, Color, Type, Rairly, Land,
}
