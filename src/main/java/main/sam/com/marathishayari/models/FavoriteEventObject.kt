/*
 * Wraps a single Quotes value so it can be passed as one event object.
 */
package main.sam.com.marathishayari.models

class FavoriteEventObject(
    var quotes: Quotes
)
