/*
 * One quote category; defaults of empty strings and a null icon allow construction with no
 * arguments.
 */
package main.sam.com.marathishayari.models

data class QuoteCategoryModel(
    val name: String = "",
    val id: String = "",
    val bgColor: String = "",
    val icon: String? = null
)
