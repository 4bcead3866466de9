/*
 * All-default parameters give Firebase its no-argument constructor; toString is the list label.
 */
package main.sam.com.marathishayari.models

class Quotes(var quoteText: String = "", var bgUrl: String = "") {
    override fun toString() = quoteText
}
