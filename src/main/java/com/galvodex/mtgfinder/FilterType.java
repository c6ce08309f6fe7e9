package com.galvodex.mtgfinder;

/**
 * The categories a card search can be filtered by; Rairly is spelled as declared.
 */
enum FilterType {
    Cost, Color, Type, Rairly, Land,
}
